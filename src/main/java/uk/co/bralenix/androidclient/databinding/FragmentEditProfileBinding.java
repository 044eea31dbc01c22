/*
 * Holds typed references to every id-tagged view of R.layout.fragment_edit_profile, plus a
 * nullable CHCEditProfileViewModel variable. The static inflate and bind methods build an instance
 * through ViewDataBinding, which locates the views and passes them to a concrete subclass
 * constructor. That subclass stores them here and implements setVm. The class wires no listeners
 * and copies no data between views and the model, so the owning screen reads inputs, fills chip
 * groups and handles clicks through these fields.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCEditProfileViewModel;

public abstract class FragmentEditProfileBinding extends ViewDataBinding {
  /**
   * Each public view field is final and assigned once in the constructor, so it refers to the same
   * view for the whole life of the binding.
   */
  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout availabilityLayout;

  @NonNull
  public final TextInputLayout companyNameLayout;

  /**
   * The field is typed as NestedScrollView, so callers can use its scrolling methods without a
   * cast.
   */
  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * No click handling is attached to any Button or ImageButton field in this class; the owner must
   * set each listener itself.
   */
  @NonNull
  public final Button detailedAvailabilityButton;

  @NonNull
  public final Button detailedRequirementsButton;

  @NonNull
  public final ImageButton editAboutButton;

  @NonNull
  public final ImageButton editAvailabilityButton;

  @NonNull
  public final ImageButton editExperienceButton;

  @NonNull
  public final ImageButton editFeesButton;

  @NonNull
  public final ImageButton editQualificationsButton;

  @NonNull
  public final ImageButton editRequirementsButton;

  @NonNull
  public final LinearLayout experienceLayout;

  @NonNull
  public final LinearLayout feesLayout;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout inspectionsLayout;

  /**
   * The TextView fields hold no text from mVm here, so any text change comes from the owner
   * calling setText on them.
   */
  @NonNull
  public final TextView noSchoolsTextView;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout professionalRegistrationLayout;

  /**
   * The TextInputEditText fields are plain inputs with no two-way link to the model. Saving
   * therefore means reading each one's text explicitly.
   */
  @NonNull
  public final TextInputEditText professionalRegistrationNumber;

  @NonNull
  public final Button professionalRegistrationTypeButton;

  @NonNull
  public final TextInputEditText profileCompanyNameEditText;

  @NonNull
  public final TextInputEditText profileHeadlineEditText;

  /**
   * The checked state of the CheckBox fields is not tied to mVm in this class, so the owner reads
   * it and restores it directly.
   */
  @NonNull
  public final CheckBox profileHiddenCheckbox;

  /**
   * CircleImageView from the de.hdodenhof library extends ImageView, so the usual image setters
   * apply to this field.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final LinearLayout profileInfoLayout;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final TextView profilePlusExplanationTextView;

  @NonNull
  public final LinearLayout profilePlusLayout;

  @NonNull
  public final TextInputEditText profilePlusMobileEditText;

  @NonNull
  public final TextInputEditText profilePlusPhoneEditText;

  @NonNull
  public final TextView profilePlusWebExplanationTextView;

  /**
   * The TextInputLayout fields sit beside separate TextInputEditText fields, and the two kinds are
   * referenced independently here.
   */
  @NonNull
  public final TextInputLayout profilePlusWebLayout;

  @NonNull
  public final TextInputEditText profilePlusWebsiteEditText;

  @NonNull
  public final TextInputEditText profilePostcodeEditText;

  /**
   * The ChipGroup fields start with whatever chips the layout declares, and adding or removing
   * chips is left to the owner.
   */
  @NonNull
  public final ChipGroup profileSchoolsDropOffChipGroup;

  @NonNull
  public final ChipGroup profileSchoolsPickUpChipGroup;

  @NonNull
  public final TextInputEditText profileScreenNameEditText;

  @NonNull
  public final ChipGroup profileTagsChipGroup;

  @NonNull
  public final LinearLayout profileTagsLayout;

  @NonNull
  public final TextView profileTagsTitleTextView;

  @NonNull
  public final TextView profileTitleHint;

  @NonNull
  public final CheckBox providerBabysittingCheckbox;

  @NonNull
  public final Button providerServicesButton;

  @NonNull
  public final LinearLayout providerServicesLayout;

  @NonNull
  public final LinearLayout qualificationsLayout;

  @NonNull
  public final LinearLayout rateButtonsLayout;

  @NonNull
  public final CheckBox regulatoryInfoHiddenCheckbox;

  @NonNull
  public final LinearLayout requirementsLayout;

  /**
   * An ExtendedFloatingActionButton also offers extend() and shrink(), on top of normal button
   * behaviour.
   */
  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @NonNull
  public final LinearLayout schoolsDropOffLayout;

  @NonNull
  public final LinearLayout schoolsLayout;

  @NonNull
  public final LinearLayout schoolsPickUpLayout;

  @NonNull
  public final Button viewProfileButton;

  /**
   * Only the subclass's setVm writes this field, and getVm returns it unchanged, so it is null
   * until setVm is called.
   */
  @Bindable
  protected CHCEditProfileViewModel mVm;

  /**
   * The view parameters follow the fields in alphabetical order of name, not layout order, and a
   * subclass must pass them in exactly this sequence. Many share a type, such as LinearLayout or
   * TextInputEditText, so two swapped arguments would compile and quietly cross the fields.
   */
  protected FragmentEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aboutLayout, LinearLayout availabilityLayout, TextInputLayout companyNameLayout,
      NestedScrollView contentScrollView, Button detailedAvailabilityButton,
      Button detailedRequirementsButton, ImageButton editAboutButton,
      ImageButton editAvailabilityButton, ImageButton editExperienceButton,
      ImageButton editFeesButton, ImageButton editQualificationsButton,
      ImageButton editRequirementsButton, LinearLayout experienceLayout, LinearLayout feesLayout,
      ImageButton imageButton, LinearLayout inspectionsLayout, TextView noSchoolsTextView,
      LinearLayout privacyLayout, LinearLayout professionalRegistrationLayout,
      TextInputEditText professionalRegistrationNumber, Button professionalRegistrationTypeButton,
      TextInputEditText profileCompanyNameEditText, TextInputEditText profileHeadlineEditText,
      CheckBox profileHiddenCheckbox, CircleImageView profileImage, LinearLayout profileInfoLayout,
      LinearLayout profileLayout, TextView profilePlusExplanationTextView,
      LinearLayout profilePlusLayout, TextInputEditText profilePlusMobileEditText,
      TextInputEditText profilePlusPhoneEditText, TextView profilePlusWebExplanationTextView,
      TextInputLayout profilePlusWebLayout, TextInputEditText profilePlusWebsiteEditText,
      TextInputEditText profilePostcodeEditText, ChipGroup profileSchoolsDropOffChipGroup,
      ChipGroup profileSchoolsPickUpChipGroup, TextInputEditText profileScreenNameEditText,
      ChipGroup profileTagsChipGroup, LinearLayout profileTagsLayout,
      TextView profileTagsTitleTextView, TextView profileTitleHint,
      CheckBox providerBabysittingCheckbox, Button providerServicesButton,
      LinearLayout providerServicesLayout, LinearLayout qualificationsLayout,
      LinearLayout rateButtonsLayout, CheckBox regulatoryInfoHiddenCheckbox,
      LinearLayout requirementsLayout, ExtendedFloatingActionButton saveButton,
      LinearLayout schoolsDropOffLayout, LinearLayout schoolsLayout,
      LinearLayout schoolsPickUpLayout, Button viewProfileButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLayout = aboutLayout;
    this.availabilityLayout = availabilityLayout;
    this.companyNameLayout = companyNameLayout;
    this.contentScrollView = contentScrollView;
    this.detailedAvailabilityButton = detailedAvailabilityButton;
    this.detailedRequirementsButton = detailedRequirementsButton;
    this.editAboutButton = editAboutButton;
    this.editAvailabilityButton = editAvailabilityButton;
    this.editExperienceButton = editExperienceButton;
    this.editFeesButton = editFeesButton;
    this.editQualificationsButton = editQualificationsButton;
    this.editRequirementsButton = editRequirementsButton;
    this.experienceLayout = experienceLayout;
    this.feesLayout = feesLayout;
    this.imageButton = imageButton;
    this.inspectionsLayout = inspectionsLayout;
    this.noSchoolsTextView = noSchoolsTextView;
    this.privacyLayout = privacyLayout;
    this.professionalRegistrationLayout = professionalRegistrationLayout;
    this.professionalRegistrationNumber = professionalRegistrationNumber;
    this.professionalRegistrationTypeButton = professionalRegistrationTypeButton;
    this.profileCompanyNameEditText = profileCompanyNameEditText;
    this.profileHeadlineEditText = profileHeadlineEditText;
    this.profileHiddenCheckbox = profileHiddenCheckbox;
    this.profileImage = profileImage;
    this.profileInfoLayout = profileInfoLayout;
    this.profileLayout = profileLayout;
    this.profilePlusExplanationTextView = profilePlusExplanationTextView;
    this.profilePlusLayout = profilePlusLayout;
    this.profilePlusMobileEditText = profilePlusMobileEditText;
    this.profilePlusPhoneEditText = profilePlusPhoneEditText;
    this.profilePlusWebExplanationTextView = profilePlusWebExplanationTextView;
    this.profilePlusWebLayout = profilePlusWebLayout;
    this.profilePlusWebsiteEditText = profilePlusWebsiteEditText;
    this.profilePostcodeEditText = profilePostcodeEditText;
    this.profileSchoolsDropOffChipGroup = profileSchoolsDropOffChipGroup;
    this.profileSchoolsPickUpChipGroup = profileSchoolsPickUpChipGroup;
    this.profileScreenNameEditText = profileScreenNameEditText;
    this.profileTagsChipGroup = profileTagsChipGroup;
    this.profileTagsLayout = profileTagsLayout;
    this.profileTagsTitleTextView = profileTagsTitleTextView;
    this.profileTitleHint = profileTitleHint;
    this.providerBabysittingCheckbox = providerBabysittingCheckbox;
    this.providerServicesButton = providerServicesButton;
    this.providerServicesLayout = providerServicesLayout;
    this.qualificationsLayout = qualificationsLayout;
    this.rateButtonsLayout = rateButtonsLayout;
    this.regulatoryInfoHiddenCheckbox = regulatoryInfoHiddenCheckbox;
    this.requirementsLayout = requirementsLayout;
    this.saveButton = saveButton;
    this.schoolsDropOffLayout = schoolsDropOffLayout;
    this.schoolsLayout = schoolsLayout;
    this.schoolsPickUpLayout = schoolsPickUpLayout;
    this.viewProfileButton = viewProfileButton;
  }

  /**
   * Implemented by the concrete subclass. This base class never writes mVm itself.
   */
  public abstract void setVm(@Nullable CHCEditProfileViewModel vm);

  @Nullable
  public CHCEditProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is whatever was registered through
    // setDefaultComponent and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree joins root. With false, a non-null root only
    // supplies layout parameters and the caller attaches the view later.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must place the binding's
    // root view into a hierarchy itself.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, null, false, component);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View view) {
    // view must already be the root of an inflated fragment_edit_profile layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, which holds because the layout id passed names this
    // binding's layout.
    return (FragmentEditProfileBinding)bind(component, view, R.layout.fragment_edit_profile);
  }
}
