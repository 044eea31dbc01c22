/*
 * Answers the data-binding library's lookups for a package that has no layouts. Both getDataBinder
 * overloads give null and getLayoutId gives 0, so any caller has to find bindings in other
 * mappers. It can name a binding variable id, from a table that is filled once on first use. It
 * also names one further mapper, the base adapters one, as its dependency.
 */
package com.ralronia.aegis;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of the com.ralronia.aegis package. It has no layouts of its own, so every lookup misses;
 * only the BR names are known.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * No view matches a layout id here, so null means the layout is not this mapper's.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  /**
   * This works like the single-view overload, for layouts whose root is several views: null for
   * any id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * 0 comes back for every tag, null or empty ones included.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * Ids 0 to 75 give their name; for example, 5 gives emailsMessages. SparseArray.get gives null
   * for any other id, negative ones included.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * A new one-element list is built on each call, so one caller's list is never another's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class so that its static initializer builds it the first time
   * convertBrIdToString reads sKeys, not when the mapper is made.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 76 matches the 76 keys put below, 0 through 75, so the array need not grow
     * while it is filled.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Id 0 is kept for _all. The other names follow in alphabetical order with consecutive ids.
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
      sKeys.put(75, "vm");
    }
  }
}
