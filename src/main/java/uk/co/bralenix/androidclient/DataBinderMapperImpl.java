/*
 * Turns the root view of an inflated layout into the matching binding object and answers the
 * reverse lookups a DataBinderMapper must serve. getDataBinder first translates a layoutId through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 19, which picks a switch case. That case
 * then checks the root view's tag against the exact "layout/<name>_0" string before building the
 * binding. getLayoutId goes the other way, from tag string to layoutId, through
 * InnerLayoutIdLookup, and convertBrIdToString maps BR ids to property names through
 * InnerBrLookup. The three tables are filled once in static initializers and only read afterwards.
 */
package uk.co.bralenix.androidclient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.bralenix.androidclient.databinding.BottomSheetCertificateBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentAddReviewBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentBabysittingJobPostingBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentBabysittingsJobsListBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentCertificatesBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentConversationBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentDocumentContainerBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentDocumentImageBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentDocumentMetadataBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentDocumentsBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentEditProfileBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentEditProfileEditTextBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentListBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentListsBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentMyDetailsBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentOpportunitiesBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentReviewReplyBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentSettingsBindingImpl;
import uk.co.bralenix.androidclient.databinding.FragmentWebinarsBindingImpl;

/**
 * Unknown layouts give null and known layouts with a wrong or missing tag throw, so callers can
 * tell "not mine" apart from "mine but malformed".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local indices run from 1 to 19 and never use 0, because SparseIntArray.get returns 0 for a
   * key it does not hold. A 0 from the lookup therefore always means the layoutId is not handled
   * here.
   */
  private static final int LAYOUT_BOTTOMSHEETCERTIFICATE = 1;

  private static final int LAYOUT_FRAGMENTADDREVIEW = 2;

  private static final int LAYOUT_FRAGMENTBABYSITTINGJOBPOSTING = 3;

  private static final int LAYOUT_FRAGMENTBABYSITTINGSJOBSLIST = 4;

  private static final int LAYOUT_FRAGMENTCERTIFICATES = 5;

  private static final int LAYOUT_FRAGMENTCONVERSATION = 6;

  private static final int LAYOUT_FRAGMENTDOCUMENTCONTAINER = 7;

  private static final int LAYOUT_FRAGMENTDOCUMENTIMAGE = 8;

  private static final int LAYOUT_FRAGMENTDOCUMENTMETADATA = 9;

  private static final int LAYOUT_FRAGMENTDOCUMENTS = 10;

  private static final int LAYOUT_FRAGMENTEDITPROFILE = 11;

  private static final int LAYOUT_FRAGMENTEDITPROFILEEDITTEXT = 12;

  private static final int LAYOUT_FRAGMENTLIST = 13;

  private static final int LAYOUT_FRAGMENTLISTS = 14;

  private static final int LAYOUT_FRAGMENTMYDETAILS = 15;

  private static final int LAYOUT_FRAGMENTOPPORTUNITIES = 16;

  private static final int LAYOUT_FRAGMENTREVIEWREPLY = 17;

  private static final int LAYOUT_FRAGMENTSETTINGS = 18;

  private static final int LAYOUT_FRAGMENTWEBINARS = 19;

  /**
   * Maps each layoutId to its LAYOUT_ index. The capacity of 19 equals the number of puts in the
   * static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Runs once, when the class is initialised and before any method can read the table. The order
    // of puts does not matter, because SparseIntArray keeps its keys sorted itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_certificate, LAYOUT_BOTTOMSHEETCERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_review, LAYOUT_FRAGMENTADDREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_babysitting_job_posting, LAYOUT_FRAGMENTBABYSITTINGJOBPOSTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_babysittings_jobs_list, LAYOUT_FRAGMENTBABYSITTINGSJOBSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_certificates, LAYOUT_FRAGMENTCERTIFICATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversation, LAYOUT_FRAGMENTCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_container, LAYOUT_FRAGMENTDOCUMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_image, LAYOUT_FRAGMENTDOCUMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document_metadata, LAYOUT_FRAGMENTDOCUMENTMETADATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_documents, LAYOUT_FRAGMENTDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile, LAYOUT_FRAGMENTEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile_edit_text, LAYOUT_FRAGMENTEDITPROFILEEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lists, LAYOUT_FRAGMENTLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_details, LAYOUT_FRAGMENTMYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opportunities, LAYOUT_FRAGMENTOPPORTUNITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_review_reply, LAYOUT_FRAGMENTREVIEWREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webinars, LAYOUT_FRAGMENTWEBINARS);
  }

  /**
   * Returns null only when layoutId is not one of the 19 layouts in the table. Past that lookup,
   * every path either returns a binding or throws, because each local index from 1 to 19 has a
   * case that does one or the other.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_documents gives 10, which selects LAYOUT_FRAGMENTDOCUMENTS. A
    // layoutId that was never put gives 0, fails the test below and falls to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; no child view is checked here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with an untagged root view is treated as an error rather than as an
        // unknown layout.
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows the same pattern: compare the tag with the one string expected for that
      // layout, build the binding from component and view on a match, and otherwise throw
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETCERTIFICATE: {
          // equals is called on the literal, so a tag that is not a String just fails the match
          // and reaches the throw. Only text that is exactly equal, including the _0 suffix, is
          // accepted.
          if ("layout/bottom_sheet_certificate_0".equals(tag)) {
            return new BottomSheetCertificateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDREVIEW: {
          if ("layout/fragment_add_review_0".equals(tag)) {
            return new FragmentAddReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBABYSITTINGJOBPOSTING: {
          if ("layout/fragment_babysitting_job_posting_0".equals(tag)) {
            return new FragmentBabysittingJobPostingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_babysitting_job_posting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBABYSITTINGSJOBSLIST: {
          if ("layout/fragment_babysittings_jobs_list_0".equals(tag)) {
            return new FragmentBabysittingsJobsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_babysittings_jobs_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCERTIFICATES: {
          if ("layout/fragment_certificates_0".equals(tag)) {
            return new FragmentCertificatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_certificates is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATION: {
          if ("layout/fragment_conversation_0".equals(tag)) {
            return new FragmentConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTCONTAINER: {
          if ("layout/fragment_document_container_0".equals(tag)) {
            return new FragmentDocumentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTIMAGE: {
          if ("layout/fragment_document_image_0".equals(tag)) {
            return new FragmentDocumentImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTMETADATA: {
          if ("layout/fragment_document_metadata_0".equals(tag)) {
            return new FragmentDocumentMetadataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_metadata is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTS: {
          if ("layout/fragment_documents_0".equals(tag)) {
            return new FragmentDocumentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPROFILE: {
          if ("layout/fragment_edit_profile_0".equals(tag)) {
            return new FragmentEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
        }
        // fragment_edit_profile and fragment_edit_profile_edit_text share a prefix. Because the
        // comparison is exact, neither tag is accepted for the other layout.
        case  LAYOUT_FRAGMENTEDITPROFILEEDITTEXT: {
          if ("layout/fragment_edit_profile_edit_text_0".equals(tag)) {
            return new FragmentEditProfileEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile_edit_text is invalid. Received: " + tag);
        }
        // fragment_list and fragment_lists differ by one letter, and the exact comparison keeps
        // each one's tag from passing the other's case.
        case  LAYOUT_FRAGMENTLIST: {
          if ("layout/fragment_list_0".equals(tag)) {
            return new FragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLISTS: {
          if ("layout/fragment_lists_0".equals(tag)) {
            return new FragmentListsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDETAILS: {
          if ("layout/fragment_my_details_0".equals(tag)) {
            return new FragmentMyDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPPORTUNITIES: {
          if ("layout/fragment_opportunities_0".equals(tag)) {
            return new FragmentOpportunitiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_opportunities is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREVIEWREPLY: {
          if ("layout/fragment_review_reply_0".equals(tag)) {
            return new FragmentReviewReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_review_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        // Last case. A layout added to INTERNAL_LAYOUT_ID_LOOKUP without a case here would fall
        // through the switch to return null instead of throwing.
        case  LAYOUT_FRAGMENTWEBINARS: {
          if ("layout/fragment_webinars_0".equals(tag)) {
            return new FragmentWebinarsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webinars is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the layoutId is not handled by this mapper.
    return null;
  }

  /**
   * Array overload: it reads the tag of views[0] only, and the tags of the other views are never
   * looked at.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists as an
    // index.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout whose first view has no tag throws rather
        // than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view falls through to
      // return null. None of the 19 layouts can be bound through this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The inverse of the tag check in getDataBinder. For example, "layout/fragment_settings_0" gives
   * R.layout.fragment_settings, while a null tag or any string not in the table gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before touching InnerLayoutIdLookup means a null tag does not load that table.
    if (tag == null) {
      return 0;
    }
    // tmpVal is kept boxed so that a missing key, seen as null, can be told apart from a stored
    // value. It is unboxed only after that null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * For example, 30 gives "reviewBody". An id outside 0 to 75 gives null, because SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the data binding base adapters and the one from
    // the com.ralronia.aegis package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both classes are written with fully qualified names because they share this class's simple
    // name, DataBinderMapperImpl. Each call builds a new list holding these two mappers in this
    // order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralronia.aegis.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the 76-entry name table is filled only when convertBrIdToString first
   * reads sKeys, not when the outer class is initialised.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the BR constant values, and each name must equal the BR field with that number. The
     * capacity of 76 covers ids 0 through 75.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Entry 0 is "_all", matching BR._all. The remaining puts follow BR in the same order, one
      // per id.
      sKeys.put(0, "_all");
      sKeys.put(1, "directContactDetailsExplanation");
      sKeys.put(2, "emailsContact");
      sKeys.put(3, "emailsLikedUpdates");
      sKeys.put(4, "emailsLikes");
      sKeys.put(5, "emailsMessages");
      sKeys.put(6, "emailsParentJoins");
      sKeys.put(7, "emailsParentUpdates");
      sKeys.put(8, "emailsParentViewedUpdates");
      sKeys.put(9, "emailsProfilePlus");
      sKeys.put(10, "emailsViews");
      sKeys.put(11, "emailsWebinarReminders");
      sKeys.put(12, "jobPostcode");
      sKeys.put(13, "jobsList");
      sKeys.put(14, "marketingEmails");
      sKeys.put(15, "marketingEmailsLabel");
      sKeys.put(16, "marketingEmailsTitle");
      sKeys.put(17, "metadataCustomTitle");
      sKeys.put(18, "metadataDocumentType");
      sKeys.put(19, "metadataRegistrationNumber");
      sKeys.put(20, "notificationsLikes");
      sKeys.put(21, "notificationsMessages");
      sKeys.put(22, "notificationsNewParent");
      sKeys.put(23, "notificationsUpdatedParent");
      sKeys.put(24, "notificationsViews");
      sKeys.put(25, "privacyHideInspectionReportLinks");
      sKeys.put(26, "privacyHideProfile");
      sKeys.put(27, "privacyHideRegulatoryLogos");
      sKeys.put(28, "privacyHideSearchEngines");
      sKeys.put(29, "profilePlusWebExplanation");
      sKeys.put(30, "reviewBody");
      sKeys.put(31, "reviewResponseContent");
      sKeys.put(32, "reviewTitle");
      sKeys.put(33, "screenNameTooltip");
      sKeys.put(34, "userAbout");
      sKeys.put(35, "userAvailability");
      sKeys.put(36, "userAvatar");
      sKeys.put(37, "userCompanyName");
      sKeys.put(38, "userCounty");
      sKeys.put(39, "userDetailedAvailability");
      sKeys.put(40, "userDetailedRequirements");
      sKeys.put(41, "userDetailsAddress");
      sKeys.put(42, "userDetailsCounty");
      sKeys.put(43, "userDetailsEmail");
      sKeys.put(44, "userDetailsFirstName");
      sKeys.put(45, "userDetailsLastName");
      sKeys.put(46, "userDetailsMobile");
      sKeys.put(47, "userDetailsPhone");
      sKeys.put(48, "userDetailsPostcode");
      sKeys.put(49, "userDetailsTown");
      sKeys.put(50, "userExperience");
      sKeys.put(51, "userFees");
      sKeys.put(52, "userHeadline");
      sKeys.put(53, "userHidden");
      sKeys.put(54, "userIsChildminder");
      sKeys.put(55, "userIsCompany");
      sKeys.put(56, "userIsProvider");
      sKeys.put(57, "userOffersBabysitting");
      sKeys.put(58, "userPassword");
      sKeys.put(59, "userPostcode");
      sKeys.put(60, "userProfessionalRegistrationNumber");
      sKeys.put(61, "userProfessionalRegistrationType");
      sKeys.put(62, "userProfilePlusHomePhone");
      sKeys.put(63, "userProfilePlusMobilePhone");
      sKeys.put(64, "userProfilePlusWebsite");
      sKeys.put(65, "userQualifications");
      sKeys.put(66, "userRates");
      sKeys.put(67, "userRegulatoryInfoHidden");
      sKeys.put(68, "userRequirements");
      sKeys.put(69, "userRequiresProfessionalRegistration");
      sKeys.put(70, "userSchoolServices");
      sKeys.put(71, "userScreenName");
      sKeys.put(72, "userService");
      sKeys.put(73, "userTags");
      sKeys.put(74, "userTown");
      // The last entry, 75 for "vm", is the highest BR id. The table has no entry above it.
      sKeys.put(75, "vm");
    }
  }

  /**
   * The same lazy holder pattern: the table is filled on the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so a tag changed
     * there must be changed here with identical spelling. The capacity of 19 matches the number of
     * puts below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is "layout/", then the layout name, then "_0". It maps to that layout's layoutId,
      // so getLayoutId followed by getDataBinder gets back to the same case.
      sKeys.put("layout/bottom_sheet_certificate_0", R.layout.bottom_sheet_certificate);
      sKeys.put("layout/fragment_add_review_0", R.layout.fragment_add_review);
      sKeys.put("layout/fragment_babysitting_job_posting_0", R.layout.fragment_babysitting_job_posting);
      sKeys.put("layout/fragment_babysittings_jobs_list_0", R.layout.fragment_babysittings_jobs_list);
      sKeys.put("layout/fragment_certificates_0", R.layout.fragment_certificates);
      sKeys.put("layout/fragment_conversation_0", R.layout.fragment_conversation);
      sKeys.put("layout/fragment_document_container_0", R.layout.fragment_document_container);
      sKeys.put("layout/fragment_document_image_0", R.layout.fragment_document_image);
      sKeys.put("layout/fragment_document_metadata_0", R.layout.fragment_document_metadata);
      sKeys.put("layout/fragment_documents_0", R.layout.fragment_documents);
      sKeys.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
      sKeys.put("layout/fragment_edit_profile_edit_text_0", R.layout.fragment_edit_profile_edit_text);
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/fragment_lists_0", R.layout.fragment_lists);
      sKeys.put("layout/fragment_my_details_0", R.layout.fragment_my_details);
      sKeys.put("layout/fragment_opportunities_0", R.layout.fragment_opportunities);
      sKeys.put("layout/fragment_review_reply_0", R.layout.fragment_review_reply);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      // The last of the 19 entries. Every layout in INTERNAL_LAYOUT_ID_LOOKUP has exactly one tag
      // here.
      sKeys.put("layout/fragment_webinars_0", R.layout.fragment_webinars);
    }
  }
}
