/*
 * Binds the edit-profile screen's views to a CHCEditProfileViewModel in both directions. setVm
 * stores the model and watches it in slot 1. executeBindings then reads each ObservableField the
 * model exposes, watches it in its own slot (0 to 27), and writes text, checked state, visibility
 * and hints into the views. Each slot n owns dirty bit 1<<n, and bit 0x10000000 stands for a full
 * rebind; the onChange handlers set these bits in mDirtyFlags under this object's lock. In the
 * other direction, the InverseBindingListener fields copy text edits and checkbox toggles back
 * into the model's fields, two of them inverted.
 */
package uk.co.bralenix.androidclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import uk.co.bralenix.androidclient.BR;
import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.model.CHCRate;
import uk.co.bralenix.androidclient.model.CHCRegistrationType;
import uk.co.bralenix.androidclient.model.CHCRegistrationTypeAttributes;
import uk.co.bralenix.androidclient.viewModels.CHCEditProfileViewModel;

public class FragmentEditProfileBindingImpl extends FragmentEditProfileBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression. Each id maps to a fixed index from 41 to 66
     * in the 67-slot array that mapBindings fills, and the private constructor reads those same
     * indices back, so a new id here needs a matching index and cast there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_scroll_view, 41);
        sViewsWithIds.put(R.id.profileLayout, 42);
        sViewsWithIds.put(R.id.profileImage, 43);
        sViewsWithIds.put(R.id.imageButton, 44);
        sViewsWithIds.put(R.id.viewProfileButton, 45);
        sViewsWithIds.put(R.id.privacyLayout, 46);
        sViewsWithIds.put(R.id.profileInfoLayout, 47);
        sViewsWithIds.put(R.id.profileTitleHint, 48);
        sViewsWithIds.put(R.id.inspectionsLayout, 49);
        sViewsWithIds.put(R.id.profileTagsLayout, 50);
        sViewsWithIds.put(R.id.profileTagsTitleTextView, 51);
        sViewsWithIds.put(R.id.profileTagsChipGroup, 52);
        sViewsWithIds.put(R.id.aboutLayout, 53);
        sViewsWithIds.put(R.id.editAboutButton, 54);
        sViewsWithIds.put(R.id.editRequirementsButton, 55);
        sViewsWithIds.put(R.id.editExperienceButton, 56);
        sViewsWithIds.put(R.id.editQualificationsButton, 57);
        sViewsWithIds.put(R.id.editAvailabilityButton, 58);
        sViewsWithIds.put(R.id.detailedAvailabilityButton, 59);
        sViewsWithIds.put(R.id.editFeesButton, 60);
        sViewsWithIds.put(R.id.noSchoolsTextView, 61);
        sViewsWithIds.put(R.id.schoolsDropOffLayout, 62);
        sViewsWithIds.put(R.id.profileSchoolsDropOffChipGroup, 63);
        sViewsWithIds.put(R.id.schoolsPickUpLayout, 64);
        sViewsWithIds.put(R.id.profileSchoolsPickUpChipGroup, 65);
        sViewsWithIds.put(R.id.profilePlusLayout, 66);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * Wraps the registration number field. Its hint comes from
     * professionalRegistrationNumberHint(), and it is shown only while the selected registration
     * type's attributes say a number is required.
     */
    @NonNull
    private final TextInputLayout mboundView14;
    /**
     * Inspections heading; its text is picked from two string resources according to
     * userIsCompany.
     */
    @NonNull
    private final TextView mboundView16;
    /**
     * About heading; like mboundView16, its text is picked from a resource chosen by
     * userIsCompany.
     */
    @NonNull
    private final TextView mboundView17;
    /**
     * About text, bound both ways to userAbout: the model's value is written here and edits flow
     * back through mboundView18androidTextAttrChanged.
     */
    @NonNull
    private final TextView mboundView18;
    /**
     * Requirements text, bound both ways to userRequirements.
     */
    @NonNull
    private final TextView mboundView20;
    /**
     * Experience text, bound both ways to userExperience.
     */
    @NonNull
    private final TextView mboundView23;
    /**
     * Qualifications text, bound both ways to userQualifications.
     */
    @NonNull
    private final TextView mboundView25;
    /**
     * Container hidden (GONE) when the user is a company, shown otherwise.
     */
    @NonNull
    private final LinearLayout mboundView27;
    /**
     * Availability text, bound both ways to userAvailability; like mboundView27, it is hidden for
     * companies.
     */
    @NonNull
    private final TextView mboundView28;
    /**
     * Fees heading; its resource is chosen by userIsCompany.
     */
    @NonNull
    private final TextView mboundView30;
    /**
     * Fees text, bound both ways to userFees.
     */
    @NonNull
    private final TextView mboundView31;
    /**
     * Screen-name tooltip text, bound both ways to screenNameTooltip, so anything typed into it is
     * also stored back.
     */
    @NonNull
    private final TextView mboundView4;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView18androidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in mboundView18 and stores the text in vm.userAbout. If no
        // model is set yet, or the model returns no field, the edit is dropped and the model keeps
        // its old value. Storing the value makes the field notify slot 7, which sets bit 0x80 and
        // rebinds this view from the stored value.
        @Override
        public void onChange() {
            // Inverse of vm.userAbout
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView18);
            // Reads mVm once into a local so the null check and the call use the same model, even
            // if setVm replaces it in between.
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserAbout = vm.getUserAbout();
                if (vmUserAbout != null) {
                    vmUserAbout.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits from mboundView20 in vm.userRequirements; the field's notify then sets bit
     * 0x2000000 through slot 25.
     */
    private InverseBindingListener mboundView20androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userRequirements
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView20);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserRequirements = vm.getUserRequirements();
                if (vmUserRequirements != null) {
                    vmUserRequirements.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits from mboundView23 in vm.userExperience; the field's notify sets bit 0x2000
     * through slot 13.
     */
    private InverseBindingListener mboundView23androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userExperience
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView23);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserExperience = vm.getUserExperience();
                if (vmUserExperience != null) {
                    vmUserExperience.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits from mboundView25 in vm.userQualifications; the field's notify sets bit
     * 0x800000 through slot 23.
     */
    private InverseBindingListener mboundView25androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userQualifications
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView25);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserQualifications = vm.getUserQualifications();
                if (vmUserQualifications != null) {
                    vmUserQualifications.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits from mboundView28 in vm.userAvailability; the field's notify sets bit 0x8000000
     * through slot 27.
     */
    private InverseBindingListener mboundView28androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userAvailability
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView28);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserAvailability = vm.getUserAvailability();
                if (vmUserAvailability != null) {
                    vmUserAvailability.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits from mboundView31 in vm.userFees; the field's notify sets bit 0x800 through
     * slot 11.
     */
    private InverseBindingListener mboundView31androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userFees
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView31);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserFees = vm.getUserFees();
                if (vmUserFees != null) {
                    vmUserFees.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores text from mboundView4 in vm.screenNameTooltip, making the tooltip a two-way value
     * like the editable fields.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.screenNameTooltip
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmScreenNameTooltip = vm.getScreenNameTooltip();
                if (vmScreenNameTooltip != null) {
                    vmScreenNameTooltip.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the registration number field in vm.userProfessionalRegistrationNumber (slot
     * 21, bit 0x200000).
     */
    private InverseBindingListener professionalRegistrationNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userProfessionalRegistrationNumber
            String callbackArg_0 = TextViewBindingAdapter.getTextString(professionalRegistrationNumber);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserProfessionalRegistrationNumber = vm.getUserProfessionalRegistrationNumber();
                if (vmUserProfessionalRegistrationNumber != null) {
                    vmUserProfessionalRegistrationNumber.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the company name field in vm.userCompanyName (slot 26, bit 0x4000000).
     */
    private InverseBindingListener profileCompanyNameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userCompanyName
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profileCompanyNameEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserCompanyName = vm.getUserCompanyName();
                if (vmUserCompanyName != null) {
                    vmUserCompanyName.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the headline field in vm.userHeadline (slot 15, bit 0x8000).
     */
    private InverseBindingListener profileHeadlineEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userHeadline
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profileHeadlineEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserHeadline = vm.getUserHeadline();
                if (vmUserHeadline != null) {
                    vmUserHeadline.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * The checkbox means "profile shown" while the model keeps "hidden", so the state is stored
     * inverted: ticking it sets userHidden to false and clearing it sets true. This mirrors
     * profileShownChecked in executeBindings, so a round trip gives back the same tick.
     */
    private InverseBindingListener profileHiddenCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of !vm.userHidden
            boolean callbackArg_0 = profileHiddenCheckbox.isChecked();
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<Boolean> vmUserHidden = vm.getUserHidden();
                if (vmUserHidden != null) {
                    // Negated here because the forward binding negates too; dropping either
                    // negation would make the checkbox flip on every rebind.
                    vmUserHidden.set(!callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the mobile phone field in vm.userProfilePlusMobilePhone (slot 9, bit 0x200).
     */
    private InverseBindingListener profilePlusMobileEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userProfilePlusMobilePhone
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profilePlusMobileEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserProfilePlusMobilePhone = vm.getUserProfilePlusMobilePhone();
                if (vmUserProfilePlusMobilePhone != null) {
                    vmUserProfilePlusMobilePhone.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the phone field in vm.userProfilePlusHomePhone (slot 2, bit 0x4).
     */
    private InverseBindingListener profilePlusPhoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userProfilePlusHomePhone
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profilePlusPhoneEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserProfilePlusHomePhone = vm.getUserProfilePlusHomePhone();
                if (vmUserProfilePlusHomePhone != null) {
                    vmUserProfilePlusHomePhone.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the website field in vm.userProfilePlusWebsite (slot 24, bit 0x1000000).
     */
    private InverseBindingListener profilePlusWebsiteEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userProfilePlusWebsite
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profilePlusWebsiteEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserProfilePlusWebsite = vm.getUserProfilePlusWebsite();
                if (vmUserProfilePlusWebsite != null) {
                    vmUserProfilePlusWebsite.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the postcode field in vm.userPostcode (slot 3, bit 0x8).
     */
    private InverseBindingListener profilePostcodeEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userPostcode
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profilePostcodeEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserPostcode = vm.getUserPostcode();
                if (vmUserPostcode != null) {
                    vmUserPostcode.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores edits of the screen name field in vm.userScreenName (slot 14, bit 0x4000). The length
     * of what can be typed is capped by the max length set in executeBindings.
     */
    private InverseBindingListener profileScreenNameEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userScreenName
            String callbackArg_0 = TextViewBindingAdapter.getTextString(profileScreenNameEditText);
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<String> vmUserScreenName = vm.getUserScreenName();
                if (vmUserScreenName != null) {
                    vmUserScreenName.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores the babysitting checkbox state in vm.userOffersBabysitting as is, without inversion,
     * unlike the two hidden-flag checkboxes.
     */
    private InverseBindingListener providerBabysittingCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userOffersBabysitting
            boolean callbackArg_0 = providerBabysittingCheckbox.isChecked();
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<Boolean> vmUserOffersBabysitting = vm.getUserOffersBabysitting();
                if (vmUserOffersBabysitting != null) {
                    vmUserOffersBabysitting.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Like the profile-hidden checkbox, this one means "regulatory info shown", so it stores the
     * negated state: ticked gives userRegulatoryInfoHidden false.
     */
    private InverseBindingListener regulatoryInfoHiddenCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of !vm.userRegulatoryInfoHidden
            boolean callbackArg_0 = regulatoryInfoHiddenCheckbox.isChecked();
            CHCEditProfileViewModel vm = mVm;
            if (vm != null) {
                ObservableField<Boolean> vmUserRegulatoryInfoHidden = vm.getUserRegulatoryInfoHidden();
                if (vmUserRegulatoryInfoHidden != null) {
                    vmUserRegulatoryInfoHidden.set(!callbackArg_0);
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings walks the root's view tree and fills a 67-slot array, using
     * sViewsWithIds for views found by id. It then hands that array to the private constructor.
     */
    public FragmentEditProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    /**
     * Captures every view from the mapped array into a typed field, then triggers the first full
     * bind.
     */
    private FragmentEditProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 28 is the number of observable slots this binding tracks, 0 to 27, the same slots
        // onFieldChange switches on. The casts follow the base class's parameter order; each index
        // picks the view that mapBindings put at that position, so a mismatch fails with a
        // ClassCastException here.
        super(bindingComponent, root, 28
            , (LinearLayout) bindings[53]
            , (LinearLayout) bindings[26]
            , (TextInputLayout) bindings[9]
            , (NestedScrollView) bindings[41]
            , (Button) bindings[59]
            , (Button) bindings[21]
            , (ImageButton) bindings[54]
            , (ImageButton) bindings[58]
            , (ImageButton) bindings[56]
            , (ImageButton) bindings[60]
            , (ImageButton) bindings[57]
            , (ImageButton) bindings[55]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[29]
            , (ImageButton) bindings[44]
            , (LinearLayout) bindings[49]
            , (TextView) bindings[61]
            , (LinearLayout) bindings[46]
            , (LinearLayout) bindings[12]
            , (TextInputEditText) bindings[15]
            , (Button) bindings[13]
            , (TextInputEditText) bindings[10]
            , (TextInputEditText) bindings[5]
            , (CheckBox) bindings[1]
            , (CircleImageView) bindings[43]
            , (LinearLayout) bindings[47]
            , (LinearLayout) bindings[42]
            , (TextView) bindings[34]
            , (LinearLayout) bindings[66]
            , (TextInputEditText) bindings[36]
            , (TextInputEditText) bindings[35]
            , (TextView) bindings[37]
            , (TextInputLayout) bindings[38]
            , (TextInputEditText) bindings[39]
            , (TextInputEditText) bindings[6]
            , (ChipGroup) bindings[63]
            , (ChipGroup) bindings[65]
            , (TextInputEditText) bindings[3]
            , (ChipGroup) bindings[52]
            , (LinearLayout) bindings[50]
            , (TextView) bindings[51]
            , (TextView) bindings[48]
            , (CheckBox) bindings[11]
            , (Button) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[32]
            , (CheckBox) bindings[2]
            , (LinearLayout) bindings[19]
            , (ExtendedFloatingActionButton) bindings[40]
            , (LinearLayout) bindings[62]
            , (LinearLayout) bindings[33]
            , (LinearLayout) bindings[64]
            , (Button) bindings[45]
            );
        // Clears the tag each bound view carried for mapBindings to find it, now that the view is
        // held in a field.
        this.availabilityLayout.setTag(null);
        this.companyNameLayout.setTag(null);
        this.detailedRequirementsButton.setTag(null);
        this.experienceLayout.setTag(null);
        this.feesLayout.setTag(null);
        // Index 0 is the layout's root CoordinatorLayout.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (TextInputLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView23 = (TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView27 = (LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView30 = (TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.professionalRegistrationLayout.setTag(null);
        this.professionalRegistrationNumber.setTag(null);
        this.professionalRegistrationTypeButton.setTag(null);
        this.profileCompanyNameEditText.setTag(null);
        this.profileHeadlineEditText.setTag(null);
        this.profileHiddenCheckbox.setTag(null);
        this.profilePlusExplanationTextView.setTag(null);
        this.profilePlusMobileEditText.setTag(null);
        this.profilePlusPhoneEditText.setTag(null);
        this.profilePlusWebExplanationTextView.setTag(null);
        this.profilePlusWebLayout.setTag(null);
        this.profilePlusWebsiteEditText.setTag(null);
        this.profilePostcodeEditText.setTag(null);
        this.profileScreenNameEditText.setTag(null);
        this.providerBabysittingCheckbox.setTag(null);
        this.providerServicesButton.setTag(null);
        this.providerServicesLayout.setTag(null);
        this.qualificationsLayout.setTag(null);
        this.rateButtonsLayout.setTag(null);
        this.regulatoryInfoHiddenCheckbox.setTag(null);
        this.requirementsLayout.setTag(null);
        this.saveButton.setTag(null);
        this.schoolsLayout.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first pass with the full-rebind bit, which also attaches the text watchers
        // and checkbox listeners.
        invalidateAll();
    }

    /**
     * Assigns the flags instead of ORing them: bit 0x10000000 alone is enough, because every block
     * in executeBindings tests a mask that includes it. This also replaces the all-ones start
     * value of mDirtyFlags the first time the constructor calls it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, meaning executeBindings has not yet written out a
     * pending change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.vm is the id setVm also notifies. Any other id returns false, so a caller can tell the
        // variable does not belong to this layout.
        if (BR.vm == variableId) {
            setVm((CHCEditProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Watches the new model in slot 1 first, so its property notifications reach onChangeVm. It
     * then sets bit 0x2, which every value block includes, so all fields are re-read and
     * re-registered from the new model. A null model unregisters slot 1; the next pass finds every
     * field null, and the views fall back to empty text, unchecked states and the default
     * visibilities.
     */
    @Override
    public void setVm(@Nullable CHCEditProfileViewModel Vm) {
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding's own vm property that it changed, then asks for a pass.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Routes a change from a watched slot to its handler. Slot numbers match the
     * updateRegistration calls in executeBindings, and each handler sets bit 1<<slot (slot 16, for
     * example, sets 0x10000). The casts are unchecked, so a slot must only ever hold the field
     * type listed here. Returning true asks the base class to rebind; unknown slots return false
     * and change nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmUserRegulatoryInfoHidden((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeVm((CHCEditProfileViewModel) object, fieldId);
            case 2 :
                return onChangeVmUserProfilePlusHomePhone((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeVmUserPostcode((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeVmUnsavedChanges((ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeVmUserIsProvider((ObservableField<Boolean>) object, fieldId);
            case 6 :
                return onChangeVmUserProfessionalRegistrationType((ObservableField<CHCRegistrationType>) object, fieldId);
            case 7 :
                return onChangeVmUserAbout((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeVmProfilePlusWebExplanation((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeVmUserProfilePlusMobilePhone((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeVmUserOffersBabysitting((ObservableField<Boolean>) object, fieldId);
            case 11 :
                return onChangeVmUserFees((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeVmUserIsChildminder((ObservableField<Boolean>) object, fieldId);
            case 13 :
                return onChangeVmUserExperience((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeVmUserScreenName((ObservableField<String>) object, fieldId);
            case 15 :
                return onChangeVmUserHeadline((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeVmUserService((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeVmUserIsCompany((ObservableField<Boolean>) object, fieldId);
            case 18 :
                return onChangeVmUserRequiresProfessionalRegistration((ObservableField<Boolean>) object, fieldId);
            case 19 :
                return onChangeVmDirectContactDetailsExplanation((ObservableField<String>) object, fieldId);
            case 20 :
                return onChangeVmScreenNameTooltip((ObservableField<String>) object, fieldId);
            case 21 :
                return onChangeVmUserProfessionalRegistrationNumber((ObservableField<String>) object, fieldId);
            case 22 :
                return onChangeVmUserHidden((ObservableField<Boolean>) object, fieldId);
            case 23 :
                return onChangeVmUserQualifications((ObservableField<String>) object, fieldId);
            case 24 :
                return onChangeVmUserProfilePlusWebsite((ObservableField<String>) object, fieldId);
            case 25 :
                return onChangeVmUserRequirements((ObservableField<String>) object, fieldId);
            case 26 :
                return onChangeVmUserCompanyName((ObservableField<String>) object, fieldId);
            case 27 :
                return onChangeVmUserAvailability((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 handler. Bit 0x1, with 0x2 and 0x10000000, forms mask 0x10000003, which re-reads the
     * field and resets regulatoryInfoHiddenCheckbox. Any other id returns false and leaves the
     * binding as it is.
     */
    private boolean onChangeVmUserRegulatoryInfoHidden(ObservableField<Boolean> VmUserRegulatoryInfoHidden, int fieldId) {
        // ObservableField reports value changes with BR._all, so only that id marks this field's
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // Property ids of the view model map onto the dirty bits of the matching fields.
    private boolean onChangeVm(CHCEditProfileViewModel Vm, int fieldId) {
        // BR._all is the library's "all properties changed" id. It sets 0x2, which every
        // block includes, so a whole-object notify on the view model re-reads everything.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.userHidden) {
            // Each property id shares its bit with one per-field handler below. For example,
            // BR.userHidden sets 0x400000 like userHidden in slot 22. No id here sets 0x10, so the
            // save button follows only value changes of unsavedChanges and full rebinds.
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.userRegulatoryInfoHidden) {
            // This id sets 0x1, the same bit slot 0 uses. Replacing the view model's field object
            // is therefore picked up and re-registered, not only changes to that field's value.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.userIsProvider) {
            // 0x20 feeds mask 0x10000022, so this id re-evaluates the provider and non-provider
            // visibilities for the six views that follow userIsProvider.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.userScreenName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.screenNameTooltip) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.userHeadline) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.userPostcode) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.userService) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.userIsCompany) {
            // 0x20000 feeds mask 0x10020002, which re-picks the three headings and the
            // company-dependent visibilities.
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.userCompanyName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == BR.userOffersBabysitting) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.userRequiresProfessionalRegistration) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.userProfessionalRegistrationType) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.userProfessionalRegistrationNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.userAbout) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.userRequirements) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == BR.userExperience) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.userQualifications) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == BR.userAvailability) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == BR.userFees) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.userIsChildminder) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.directContactDetailsExplanation) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.userProfilePlusHomePhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.userProfilePlusMobilePhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.profilePlusWebExplanation) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.userProfilePlusWebsite) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Ids with no branch here cause no rebind. Values read through plain methods, such as
        // rates(), currentUserIsGold() or professionalRegistrationNumberHint(), are refreshed only
        // when 0x2 or 0x10000000 is set.
        return false;
    }
    /**
     * Slot 2 handler; 0x4 forms mask 0x10000006, which re-reads the phone field and rewrites
     * profilePlusPhoneEditText.
     */
    private boolean onChangeVmUserProfilePlusHomePhone(ObservableField<String> VmUserProfilePlusHomePhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 handler. 0x8 with 0x2 and 0x10000000 gives mask 0x1000000a, which rewrites
     * profilePostcodeEditText.
     */
    private boolean onChangeVmUserPostcode(ObservableField<String> VmUserPostcode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 handler; 0x10 gives mask 0x10000012, the only block that sets saveButton's
     * visibility.
     */
    private boolean onChangeVmUnsavedChanges(ObservableField<Boolean> VmUnsavedChanges, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 handler; 0x20 gives mask 0x10000022, which shows the provider layouts and hides the
     * non-provider ones, or the reverse.
     */
    private boolean onChangeVmUserIsProvider(ObservableField<Boolean> VmUserIsProvider, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 handler; 0x40 gives mask 0x10000042, which recomputes the registration number
     * visibility and the type button's title.
     */
    private boolean onChangeVmUserProfessionalRegistrationType(ObservableField<CHCRegistrationType> VmUserProfessionalRegistrationType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 handler; 0x80 gives mask 0x10000082, which rewrites the about text in mboundView18.
     */
    private boolean onChangeVmUserAbout(ObservableField<String> VmUserAbout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 handler; 0x100 gives mask 0x10000102, which rewrites
     * profilePlusWebExplanationTextView.
     */
    private boolean onChangeVmProfilePlusWebExplanation(ObservableField<String> VmProfilePlusWebExplanation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 handler; 0x200 gives mask 0x10000202, which rewrites profilePlusMobileEditText.
     */
    private boolean onChangeVmUserProfilePlusMobilePhone(ObservableField<String> VmUserProfilePlusMobilePhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 handler; 0x400 gives mask 0x10000402, which resets the babysitting checkbox.
     */
    private boolean onChangeVmUserOffersBabysitting(ObservableField<Boolean> VmUserOffersBabysitting, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 handler; 0x800 gives mask 0x10000802, which rewrites the fees text in mboundView31.
     */
    private boolean onChangeVmUserFees(ObservableField<String> VmUserFees, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 handler; 0x1000 gives mask 0x10001002, which shows or hides schoolsLayout.
     */
    private boolean onChangeVmUserIsChildminder(ObservableField<Boolean> VmUserIsChildminder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 handler; 0x2000 gives mask 0x10002002, which rewrites the experience text in
     * mboundView23.
     */
    private boolean onChangeVmUserExperience(ObservableField<String> VmUserExperience, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 handler; 0x4000 gives mask 0x10004002, which rewrites profileScreenNameEditText.
     */
    private boolean onChangeVmUserScreenName(ObservableField<String> VmUserScreenName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 handler; 0x8000 gives mask 0x10008002, which rewrites profileHeadlineEditText.
     */
    private boolean onChangeVmUserHeadline(ObservableField<String> VmUserHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 handler. 0x10000 with 0x2 and 0x10000000 gives 0x10010002, the value held in
     * serviceDirtyFlags, which drives providerServicesButton's text.
     */
    private boolean onChangeVmUserService(ObservableField<String> VmUserService, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 handler; 0x20000 gives mask 0x10020002, which re-picks the three headings and the
     * company and non-company visibilities.
     */
    private boolean onChangeVmUserIsCompany(ObservableField<Boolean> VmUserIsCompany, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 handler; 0x40000 gives mask 0x10040002, which shows or hides
     * professionalRegistrationLayout.
     */
    private boolean onChangeVmUserRequiresProfessionalRegistration(ObservableField<Boolean> VmUserRequiresProfessionalRegistration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 handler; 0x80000 gives mask 0x10080002, which rewrites
     * profilePlusExplanationTextView.
     */
    private boolean onChangeVmDirectContactDetailsExplanation(ObservableField<String> VmDirectContactDetailsExplanation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 handler; 0x100000 gives mask 0x10100002, which rewrites the tooltip text in
     * mboundView4.
     */
    private boolean onChangeVmScreenNameTooltip(ObservableField<String> VmScreenNameTooltip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 handler; 0x200000 gives mask 0x10200002, which rewrites the registration number
     * field.
     */
    private boolean onChangeVmUserProfessionalRegistrationNumber(ObservableField<String> VmUserProfessionalRegistrationNumber, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 handler; 0x400000 gives mask 0x10400002, which resets profileHiddenCheckbox to the
     * negated value.
     */
    private boolean onChangeVmUserHidden(ObservableField<Boolean> VmUserHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 handler; 0x800000 gives mask 0x10800002, which rewrites the qualifications text.
     */
    private boolean onChangeVmUserQualifications(ObservableField<String> VmUserQualifications, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 handler; 0x1000000 gives mask 0x11000002, which rewrites profilePlusWebsiteEditText.
     */
    private boolean onChangeVmUserProfilePlusWebsite(ObservableField<String> VmUserProfilePlusWebsite, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 handler; 0x2000000 gives mask 0x12000002, which rewrites the requirements text.
     */
    private boolean onChangeVmUserRequirements(ObservableField<String> VmUserRequirements, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 handler; 0x4000000 gives mask 0x14000002, which rewrites profileCompanyNameEditText.
     */
    private boolean onChangeVmUserCompanyName(ObservableField<String> VmUserCompanyName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 handler, the highest slot; 0x8000000 gives mask 0x18000002, which rewrites the
     * availability text.
     */
    private boolean onChangeVmUserAvailability(ObservableField<String> VmUserAvailability, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. It first reads from the model every value whose mask matches the dirty
     * snapshot, re-registering each field's slot as it goes, and only then writes to the views,
     * each view guarded by the same mask. A view whose mask did not match is not touched, so the
     * locals' defaults never reach it.
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change that arrives during this
        // pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read below goes through this one local; a null model makes every field null, and
        // the views get the null or false results.
        CHCEditProfileViewModel vm = mVm;
        // Defaults for values whose block is skipped. They are safe to leave because the matching
        // view write is guarded by the same mask.
        boolean vmUserServiceSet = false;
        boolean regulatoryInfoShownChecked = false;
        String vmUserProfilePlusHomePhoneGet = null;
        int saveButtonVisibility = 0;
        String vmUserPostcodeGet = null;
        String inspectionsTitle = null;
        int rateButtonsVisibility = 0;
        boolean profileShownChecked = false;
        int currentUserProviderVisibility = 0;
        int professionalRegistrationVisibility = 0;
        String vmUserProfilePlusMobilePhoneGet = null;
        boolean vmUserOffersBabysittingGet = false;
        String vmUserFeesGet = null;
        String vmProfilePlusWebExplanationGet = null;
        int schoolsVisibility = 0;
        String vmUserScreenNameGet = null;
        String vmUserExperienceGet = null;
        String vmScreenNameTooltipGet = null;
        String feesTitle = null;
        String vmUserProfessionalRegistrationNumberGet = null;
        String vmUserProfilePlusWebsiteGet = null;
        String vmUserRequirementsGet = null;
        String vmUserAvailabilityGet = null;
        String vmUserCompanyNameGet = null;
        int screenNameMaxLength = 0;
        String vmUserQualificationsGet = null;
        String vmDirectContactDetailsExplanationGet = null;
        String vmUserHeadlineGet = null;
        String aboutTitle = null;
        int providerVisibility = 0;
        String vmProfessionalRegistrationHint = null;
        int nonProviderVisibility = 0;
        boolean registrationTypeTitleSet = false;
        int companyVisibility = 0;
        int nonCompanyVisibility = 0;
        int registrationNumberVisibility = 0;
        String vmUserAboutGet = null;
        String vmUserServiceGet = null;
        String registrationTypeTitle = null;

        // 0x1fffffff covers bits 0 to 28, that is, all 28 slot bits plus the full-rebind bit.
        if ((dirtyFlags & 0x1fffffffL) != 0) {

            // Each block's mask is 0x10000000 | 0x2 | (1 << slot): a full rebind, a new model, or
            // a change to that one field re-reads it. Here slot 0 gives 0x10000003.
            if ((dirtyFlags & 0x10000003L) != 0) {
                ObservableField<Boolean> vmUserRegulatoryInfoHidden = null;
                if (vm != null) {
                    vmUserRegulatoryInfoHidden = vm.getUserRegulatoryInfoHidden();
                }
                // Moves slot 0's listener to whatever field object the model returns now; a null
                // field unregisters the slot, so a replaced field is not watched twice.
                updateRegistration(0, vmUserRegulatoryInfoHidden);
                // safeUnbox turns a null field or null value into false, so an unset
                // regulatoryInfoHidden leaves the "shown" checkbox ticked.
                regulatoryInfoShownChecked = !ViewDataBinding.safeUnbox(vmUserRegulatoryInfoHidden != null ? vmUserRegulatoryInfoHidden.get() : null);
            }

            // These values come from plain methods rather than observable fields, so only a new
            // model (0x2) or a full rebind refreshes them.
            if ((dirtyFlags & 0x10000002L) != 0) {
                List<CHCRate> vmRates = null;
                boolean vmCurrentUserIsProvider = false;
                boolean vmCurrentUserIsGold = false;
                if (vm != null) {
                    vmRates = vm.rates();
                    vmCurrentUserIsProvider = vm.currentUserIsProvider();
                    vmProfessionalRegistrationHint = vm.professionalRegistrationNumberHint();
                    vmCurrentUserIsGold = vm.currentUserIsGold();
                }
                if ((dirtyFlags & 0x10000002L) != 0) {
                    dirtyFlags |= vmCurrentUserIsProvider ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x10000002L) != 0) {
                    dirtyFlags |= vmCurrentUserIsGold ? 0x100000000L : 0x80000000L;
                }
                // A null list counts as size 0, which hides the rate buttons just like an empty
                // one.
                int vmRatesSize = vmRates != null ? vmRates.size() : 0;
                currentUserProviderVisibility = vmCurrentUserIsProvider ? View.VISIBLE : View.GONE;
                // Gold users may type up to 20 characters of screen name, others 8; with no model
                // both flags stay false, giving 8.
                screenNameMaxLength = vmCurrentUserIsGold ? 20 : 8;
                boolean vmRatesSize0 = vmRatesSize > 0;
                if ((dirtyFlags & 0x10000002L) != 0) {
                    dirtyFlags |= vmRatesSize0 ? 0x4000000000L : 0x2000000000L;
                }
                rateButtonsVisibility = vmRatesSize0 ? View.VISIBLE : View.GONE;
            }

            // Slot 2, mask 0x4 | 0x2 | 0x10000000 = 0x10000006.
            if ((dirtyFlags & 0x10000006L) != 0) {
                ObservableField<String> vmUserProfilePlusHomePhone = null;
                if (vm != null) {
                    vmUserProfilePlusHomePhone = vm.getUserProfilePlusHomePhone();
                }
                updateRegistration(2, vmUserProfilePlusHomePhone);
                if (vmUserProfilePlusHomePhone != null) {
                    vmUserProfilePlusHomePhoneGet = vmUserProfilePlusHomePhone.get();
                }
            }

            // Slot 3, mask 0x8 | 0x2 | 0x10000000 = 0x1000000a.
            if ((dirtyFlags & 0x1000000aL) != 0) {
                ObservableField<String> vmUserPostcode = null;
                if (vm != null) {
                    vmUserPostcode = vm.getUserPostcode();
                }
                updateRegistration(3, vmUserPostcode);
                if (vmUserPostcode != null) {
                    vmUserPostcodeGet = vmUserPostcode.get();
                }
            }

            if ((dirtyFlags & 0x10000012L) != 0) {
                ObservableField<Boolean> vmUnsavedChanges = null;
                if (vm != null) {
                    vmUnsavedChanges = vm.getUnsavedChanges();
                }
                // Starts as INVISIBLE, so the hidden save button keeps its space in the layout,
                // and becomes VISIBLE only when unsavedChanges is true.
                saveButtonVisibility = View.INVISIBLE;
                updateRegistration(4, vmUnsavedChanges);
                // A missing field or a null value counts as no unsaved changes, so the save button
                // stays invisible.
                boolean vmUnsavedChangesGet = ViewDataBinding.safeUnbox(vmUnsavedChanges != null ? vmUnsavedChanges.get() : null);
                if ((dirtyFlags & 0x10000012L) != 0) {
                    dirtyFlags |= vmUnsavedChangesGet ? 0x10000000000L : 0x8000000000L;
                }
                if (vmUnsavedChangesGet) {
                    saveButtonVisibility = View.VISIBLE;
                }
            }

            if ((dirtyFlags & 0x10000022L) != 0) {
                ObservableField<Boolean> vmUserIsProvider = null;
                if (vm != null) {
                    vmUserIsProvider = vm.getUserIsProvider();
                }
                updateRegistration(5, vmUserIsProvider);
                boolean vmUserIsProviderGet = ViewDataBinding.safeUnbox(vmUserIsProvider != null ? vmUserIsProvider.get() : null);
                if ((dirtyFlags & 0x10000022L) != 0) {
                    if (vmUserIsProviderGet) {
                        dirtyFlags |= 0x1000000000000L | 0x400000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000000L | 0x200000000000000L;
                    }
                }
                // The two visibilities are exact opposites, so each provider/non-provider view
                // pair shows exactly one side; with a null value the non-provider side shows.
                nonProviderVisibility = vmUserIsProviderGet ? View.GONE : View.VISIBLE;
                providerVisibility = vmUserIsProviderGet ? View.VISIBLE : View.GONE;
            }

            // Walks type, then attributes, then flag and title, stopping at the first null. With
            // no type chosen, the number field stays GONE and the title stays null, which later
            // falls back to the prompt string.
            if ((dirtyFlags & 0x10000042L) != 0) {
                ObservableField<CHCRegistrationType> vmUserProfessionalRegistrationType = null;
                if (vm != null) {
                    vmUserProfessionalRegistrationType = vm.getUserProfessionalRegistrationType();
                }
                updateRegistration(6, vmUserProfessionalRegistrationType);
                CHCRegistrationType vmUserProfessionalRegistrationTypeGet = null;
                if (vmUserProfessionalRegistrationType != null) {
                    vmUserProfessionalRegistrationTypeGet = vmUserProfessionalRegistrationType.get();
                }
                CHCRegistrationTypeAttributes attributes = null;
                if (vmUserProfessionalRegistrationTypeGet != null) {
                    attributes = vmUserProfessionalRegistrationTypeGet.getAttributes();
                }
                boolean registrationNumberRequired = false;
                if (attributes != null) {
                    registrationNumberRequired = attributes.getRegistrationNumberRequired();
                    registrationTypeTitle = attributes.getTitle();
                }
                if ((dirtyFlags & 0x10000042L) != 0) {
                    dirtyFlags |= registrationNumberRequired ? 0x10000000000000L : 0x8000000000000L;
                }
                registrationNumberVisibility = registrationNumberRequired ? View.VISIBLE : View.GONE;
                // Remembered here because the fallback title is decided after all reads, at
                // registrationTypeDirty.
                registrationTypeTitleSet = registrationTypeTitle != null;
                if ((dirtyFlags & 0x10000042L) != 0) {
                    dirtyFlags |= registrationTypeTitleSet ? 0x40000000000L : 0x20000000000L;
                }
            }

            if ((dirtyFlags & 0x10000082L) != 0) {
                ObservableField<String> vmUserAbout = null;
                if (vm != null) {
                    vmUserAbout = vm.getUserAbout();
                }
                updateRegistration(7, vmUserAbout);
                if (vmUserAbout != null) {
                    vmUserAboutGet = vmUserAbout.get();
                }
            }

            if ((dirtyFlags & 0x10000102L) != 0) {
                ObservableField<String> vmProfilePlusWebExplanation = null;
                if (vm != null) {
                    vmProfilePlusWebExplanation = vm.getProfilePlusWebExplanation();
                }
                updateRegistration(8, vmProfilePlusWebExplanation);
                if (vmProfilePlusWebExplanation != null) {
                    vmProfilePlusWebExplanationGet = vmProfilePlusWebExplanation.get();
                }
            }

            if ((dirtyFlags & 0x10000202L) != 0) {
                ObservableField<String> vmUserProfilePlusMobilePhone = null;
                if (vm != null) {
                    vmUserProfilePlusMobilePhone = vm.getUserProfilePlusMobilePhone();
                }
                updateRegistration(9, vmUserProfilePlusMobilePhone);
                if (vmUserProfilePlusMobilePhone != null) {
                    vmUserProfilePlusMobilePhoneGet = vmUserProfilePlusMobilePhone.get();
                }
            }

            if ((dirtyFlags & 0x10000402L) != 0) {
                ObservableField<Boolean> vmUserOffersBabysitting = null;
                if (vm != null) {
                    vmUserOffersBabysitting = vm.getUserOffersBabysitting();
                }
                updateRegistration(10, vmUserOffersBabysitting);
                vmUserOffersBabysittingGet = ViewDataBinding.safeUnbox(vmUserOffersBabysitting != null ? vmUserOffersBabysitting.get() : null);
            }

            if ((dirtyFlags & 0x10000802L) != 0) {
                ObservableField<String> vmUserFees = null;
                if (vm != null) {
                    vmUserFees = vm.getUserFees();
                }
                updateRegistration(11, vmUserFees);
                if (vmUserFees != null) {
                    vmUserFeesGet = vmUserFees.get();
                }
            }

            if ((dirtyFlags & 0x10001002L) != 0) {
                ObservableField<Boolean> vmUserIsChildminder = null;
                if (vm != null) {
                    vmUserIsChildminder = vm.getUserIsChildminder();
                }
                updateRegistration(12, vmUserIsChildminder);
                // An unset childminder flag hides schoolsLayout.
                boolean vmUserIsChildminderGet = ViewDataBinding.safeUnbox(vmUserIsChildminder != null ? vmUserIsChildminder.get() : null);
                if ((dirtyFlags & 0x10001002L) != 0) {
                    dirtyFlags |= vmUserIsChildminderGet ? 0x400000000L : 0x200000000L;
                }
                schoolsVisibility = vmUserIsChildminderGet ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x10002002L) != 0) {
                ObservableField<String> vmUserExperience = null;
                if (vm != null) {
                    vmUserExperience = vm.getUserExperience();
                }
                // Slot 13, mask 0x2000 | 0x2 | 0x10000000 = 0x10002002.
                updateRegistration(13, vmUserExperience);
                if (vmUserExperience != null) {
                    vmUserExperienceGet = vmUserExperience.get();
                }
            }

            if ((dirtyFlags & 0x10004002L) != 0) {
                ObservableField<String> vmUserScreenName = null;
                if (vm != null) {
                    vmUserScreenName = vm.getUserScreenName();
                }
                updateRegistration(14, vmUserScreenName);
                if (vmUserScreenName != null) {
                    vmUserScreenNameGet = vmUserScreenName.get();
                }
            }

            if ((dirtyFlags & 0x10008002L) != 0) {
                ObservableField<String> vmUserHeadline = null;
                if (vm != null) {
                    vmUserHeadline = vm.getUserHeadline();
                }
                updateRegistration(15, vmUserHeadline);
                if (vmUserHeadline != null) {
                    vmUserHeadlineGet = vmUserHeadline.get();
                }
            }

            if ((dirtyFlags & 0x10010002L) != 0) {
                ObservableField<String> vmUserService = null;
                if (vm != null) {
                    vmUserService = vm.getUserService();
                }
                updateRegistration(16, vmUserService);
                if (vmUserService != null) {
                    vmUserServiceGet = vmUserService.get();
                }
                // Remembered so the prompt fallback after the reads knows whether a service name
                // was found.
                vmUserServiceSet = vmUserServiceGet != null;
                if ((dirtyFlags & 0x10010002L) != 0) {
                    dirtyFlags |= vmUserServiceSet ? 0x1000000000L : 0x800000000L;
                }
            }

            if ((dirtyFlags & 0x10020002L) != 0) {
                ObservableField<Boolean> vmUserIsCompany = null;
                if (vm != null) {
                    vmUserIsCompany = vm.getUserIsCompany();
                }
                updateRegistration(17, vmUserIsCompany);
                boolean vmUserIsCompanyGet = ViewDataBinding.safeUnbox(vmUserIsCompany != null ? vmUserIsCompany.get() : null);
                if ((dirtyFlags & 0x10020002L) != 0) {
                    if (vmUserIsCompanyGet) {
                        dirtyFlags |= 0x100000000000L | 0x400000000000L | 0x4000000000000L | 0x40000000000000L | 0x100000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000000L | 0x200000000000L | 0x2000000000000L | 0x20000000000000L | 0x80000000000000L;
                    }
                }
                // Resources are taken from the bound views' own context. A true userIsCompany
                // picks the "our"/"us" strings, and false or null picks the personal ones.
                inspectionsTitle = mboundView16.getResources().getString(vmUserIsCompanyGet ? R.string.our_inspections : R.string.my_inspections);
                // companyVisibility and nonCompanyVisibility are opposites, so the company name
                // field and the personal sections never show together.
                companyVisibility = vmUserIsCompanyGet ? View.VISIBLE : View.GONE;
                nonCompanyVisibility = vmUserIsCompanyGet ? View.GONE : View.VISIBLE;
                feesTitle = mboundView30.getResources().getString(vmUserIsCompanyGet ? R.string.profile_section_our_fees : R.string.editprofile_fees);
                aboutTitle = mboundView17.getResources().getString(vmUserIsCompanyGet ? R.string.profile_section_about_us : R.string.editprofile_aboutme);
            }

            if ((dirtyFlags & 0x10040002L) != 0) {
                ObservableField<Boolean> vmUserRequiresProfessionalRegistration = null;
                if (vm != null) {
                    vmUserRequiresProfessionalRegistration = vm.getUserRequiresProfessionalRegistration();
                }
                updateRegistration(18, vmUserRequiresProfessionalRegistration);
                boolean vmUserRequiresProfessionalRegistrationGet = ViewDataBinding.safeUnbox(vmUserRequiresProfessionalRegistration != null ? vmUserRequiresProfessionalRegistration.get() : null);
                if ((dirtyFlags & 0x10040002L) != 0) {
                    dirtyFlags |= vmUserRequiresProfessionalRegistrationGet ? 0x1000000000000000L : 0x800000000000000L;
                }
                // A null or false flag hides the whole professional registration layout.
                professionalRegistrationVisibility = vmUserRequiresProfessionalRegistrationGet ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x10080002L) != 0) {
                ObservableField<String> vmDirectContactDetailsExplanation = null;
                if (vm != null) {
                    vmDirectContactDetailsExplanation = vm.getDirectContactDetailsExplanation();
                }
                updateRegistration(19, vmDirectContactDetailsExplanation);
                if (vmDirectContactDetailsExplanation != null) {
                    vmDirectContactDetailsExplanationGet = vmDirectContactDetailsExplanation.get();
                }
            }

            if ((dirtyFlags & 0x10100002L) != 0) {
                ObservableField<String> vmScreenNameTooltip = null;
                if (vm != null) {
                    vmScreenNameTooltip = vm.getScreenNameTooltip();
                }
                updateRegistration(20, vmScreenNameTooltip);
                if (vmScreenNameTooltip != null) {
                    vmScreenNameTooltipGet = vmScreenNameTooltip.get();
                }
            }

            if ((dirtyFlags & 0x10200002L) != 0) {
                ObservableField<String> vmUserProfessionalRegistrationNumber = null;
                if (vm != null) {
                    vmUserProfessionalRegistrationNumber = vm.getUserProfessionalRegistrationNumber();
                }
                updateRegistration(21, vmUserProfessionalRegistrationNumber);
                if (vmUserProfessionalRegistrationNumber != null) {
                    vmUserProfessionalRegistrationNumberGet = vmUserProfessionalRegistrationNumber.get();
                }
            }

            if ((dirtyFlags & 0x10400002L) != 0) {
                ObservableField<Boolean> vmUserHidden = null;
                if (vm != null) {
                    vmUserHidden = vm.getUserHidden();
                }
                updateRegistration(22, vmUserHidden);
                // Negated like regulatoryInfoShownChecked: a null field or value counts as not
                // hidden, so the "shown" checkbox is ticked.
                profileShownChecked = !ViewDataBinding.safeUnbox(vmUserHidden != null ? vmUserHidden.get() : null);
            }

            if ((dirtyFlags & 0x10800002L) != 0) {
                ObservableField<String> vmUserQualifications = null;
                if (vm != null) {
                    vmUserQualifications = vm.getUserQualifications();
                }
                updateRegistration(23, vmUserQualifications);
                if (vmUserQualifications != null) {
                    vmUserQualificationsGet = vmUserQualifications.get();
                }
            }

            if ((dirtyFlags & 0x11000002L) != 0) {
                ObservableField<String> vmUserProfilePlusWebsite = null;
                if (vm != null) {
                    vmUserProfilePlusWebsite = vm.getUserProfilePlusWebsite();
                }
                updateRegistration(24, vmUserProfilePlusWebsite);
                if (vmUserProfilePlusWebsite != null) {
                    vmUserProfilePlusWebsiteGet = vmUserProfilePlusWebsite.get();
                }
            }

            if ((dirtyFlags & 0x12000002L) != 0) {
                ObservableField<String> vmUserRequirements = null;
                if (vm != null) {
                    vmUserRequirements = vm.getUserRequirements();
                }
                updateRegistration(25, vmUserRequirements);
                if (vmUserRequirements != null) {
                    vmUserRequirementsGet = vmUserRequirements.get();
                }
            }

            if ((dirtyFlags & 0x14000002L) != 0) {
                ObservableField<String> vmUserCompanyName = null;
                if (vm != null) {
                    vmUserCompanyName = vm.getUserCompanyName();
                }
                updateRegistration(26, vmUserCompanyName);
                if (vmUserCompanyName != null) {
                    vmUserCompanyNameGet = vmUserCompanyName.get();
                }
            }

            // Slot 27, the last value block, mask 0x8000000 | 0x2 | 0x10000000 = 0x18000002.
            if ((dirtyFlags & 0x18000002L) != 0) {
                ObservableField<String> vmUserAvailability = null;
                if (vm != null) {
                    vmUserAvailability = vm.getUserAvailability();
                }
                updateRegistration(27, vmUserAvailability);
                if (vmUserAvailability != null) {
                    vmUserAvailabilityGet = vmUserAvailability.get();
                }
            }
        }

        // Held in a local because the same mask guards both this fallback and the
        // providerServicesButton write further down.
        long serviceDirtyFlags = dirtyFlags & 0x10010002L;
        if (serviceDirtyFlags != 0) {
            // fall back to a prompt while no service is chosen
            if (!vmUserServiceSet) {
                // With no service name, the button shows the select_service prompt. For example, a
                // new model whose service field holds null gets the prompt.
                vmUserServiceGet = providerServicesButton.getResources().getString(R.string.select_service);
            }
        }
        else {
            // Cleared when the block did not run; the value is not written anywhere then, because
            // the button write uses the same guard.
            vmUserServiceGet = null;
        }
        boolean registrationTypeDirty = (dirtyFlags & 0x10000042L) != 0;
        // Same pattern as the service fallback: a missing title becomes the
        // select_registration_type prompt, but only when the type block actually ran.
        if (registrationTypeDirty) {
            // fall back to a prompt while no registration type is chosen
            if (!registrationTypeTitleSet) {
                registrationTypeTitle = professionalRegistrationTypeButton.getResources().getString(R.string.select_registration_type);
            }
        }
        else {
            registrationTypeTitle = null;
        }
        // Applies the provider flag. availabilityLayout, feesLayout, providerServicesLayout and
        // the regulatory checkbox show for providers; the requirements layout and its button show
        // for everyone else.
        if ((dirtyFlags & 0x10000022L) != 0) {
            this.availabilityLayout.setVisibility(providerVisibility);
            this.detailedRequirementsButton.setVisibility(nonProviderVisibility);
            this.feesLayout.setVisibility(providerVisibility);
            this.providerServicesLayout.setVisibility(providerVisibility);
            this.regulatoryInfoHiddenCheckbox.setVisibility(providerVisibility);
            this.requirementsLayout.setVisibility(nonProviderVisibility);
        }
        // Applies the company flag to the company name field, the experience, availability and
        // qualifications sections, and the three headings picked above.
        if ((dirtyFlags & 0x10020002L) != 0) {
            this.companyNameLayout.setVisibility(companyVisibility);
            this.experienceLayout.setVisibility(nonCompanyVisibility);
            TextViewBindingAdapter.setText(this.mboundView16, inspectionsTitle);
            TextViewBindingAdapter.setText(this.mboundView17, aboutTitle);
            this.mboundView27.setVisibility(nonCompanyVisibility);
            this.mboundView28.setVisibility(nonCompanyVisibility);
            TextViewBindingAdapter.setText(this.mboundView30, feesTitle);
            this.qualificationsLayout.setVisibility(nonCompanyVisibility);
        }
        // Model-level values. The registration hint, the web-profile pieces visible only to
        // providers, the screen-name length cap and the rate buttons change only with a new model
        // or a full rebind.
        if ((dirtyFlags & 0x10000002L) != 0) {
            this.mboundView14.setHint(vmProfessionalRegistrationHint);
            this.profilePlusWebExplanationTextView.setVisibility(currentUserProviderVisibility);
            this.profilePlusWebLayout.setVisibility(currentUserProviderVisibility);
            // The cap applies to typing from now on; for example, a non-gold user's field accepts
            // 8 characters.
            TextViewBindingAdapter.setMaxLength(this.profileScreenNameEditText, screenNameMaxLength);
            this.rateButtonsLayout.setVisibility(rateButtonsVisibility);
        }
        if (registrationTypeDirty) {
            // The number field's visibility and the type button's title are written together
            // because both come from the registration type block.
            this.mboundView14.setVisibility(registrationNumberVisibility);
            TextViewBindingAdapter.setText(this.professionalRegistrationTypeButton, registrationTypeTitle);
        }
        if ((dirtyFlags & 0x10000082L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView18, vmUserAboutGet);
        }
        // Bit 0x10000000 alone guards this block, so the watchers and listeners are attached only
        // on the first pass or after invalidateAll, not on every field change; setting them again
        // would replace the previous ones.
        if ((dirtyFlags & 0x10000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView18, null, null, null, mboundView18androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView20, null, null, null, mboundView20androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView23, null, null, null, mboundView23androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView25, null, null, null, mboundView25androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView28, null, null, null, mboundView28androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView31, null, null, null, mboundView31androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.professionalRegistrationNumber, null, null, null, professionalRegistrationNumberandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profileCompanyNameEditText, null, null, null, profileCompanyNameEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profileHeadlineEditText, null, null, null, profileHeadlineEditTextandroidTextAttrChanged);
            // Only the inverse listener is passed; the null is the checked-change listener, which
            // this layout does not supply.
            CompoundButtonBindingAdapter.setListeners(this.profileHiddenCheckbox, null, profileHiddenCheckboxandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profilePlusMobileEditText, null, null, null, profilePlusMobileEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profilePlusPhoneEditText, null, null, null, profilePlusPhoneEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profilePlusWebsiteEditText, null, null, null, profilePlusWebsiteEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profilePostcodeEditText, null, null, null, profilePostcodeEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.profileScreenNameEditText, null, null, null, profileScreenNameEditTextandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.providerBabysittingCheckbox, null, providerBabysittingCheckboxandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.regulatoryInfoHiddenCheckbox, null, regulatoryInfoHiddenCheckboxandroidCheckedAttrChanged);
        }
        // The remaining writes each reuse their block's mask, so a field that changed on its own
        // rewrites only its own view.
        if ((dirtyFlags & 0x12000002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView20, vmUserRequirementsGet);
        }
        if ((dirtyFlags & 0x10002002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView23, vmUserExperienceGet);
        }
        if ((dirtyFlags & 0x10800002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView25, vmUserQualificationsGet);
        }
        if ((dirtyFlags & 0x18000002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView28, vmUserAvailabilityGet);
        }
        if ((dirtyFlags & 0x10000802L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView31, vmUserFeesGet);
        }
        if ((dirtyFlags & 0x10100002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, vmScreenNameTooltipGet);
        }
        if ((dirtyFlags & 0x10040002L) != 0) {
            this.professionalRegistrationLayout.setVisibility(professionalRegistrationVisibility);
        }
        if ((dirtyFlags & 0x10200002L) != 0) {
            TextViewBindingAdapter.setText(this.professionalRegistrationNumber, vmUserProfessionalRegistrationNumberGet);
        }
        if ((dirtyFlags & 0x14000002L) != 0) {
            TextViewBindingAdapter.setText(this.profileCompanyNameEditText, vmUserCompanyNameGet);
        }
        if ((dirtyFlags & 0x10008002L) != 0) {
            TextViewBindingAdapter.setText(this.profileHeadlineEditText, vmUserHeadlineGet);
        }
        if ((dirtyFlags & 0x10400002L) != 0) {
            // Writes the negated userHidden, so the checkbox reads as "profile shown".
            CompoundButtonBindingAdapter.setChecked(this.profileHiddenCheckbox, profileShownChecked);
        }
        if ((dirtyFlags & 0x10080002L) != 0) {
            TextViewBindingAdapter.setText(this.profilePlusExplanationTextView, vmDirectContactDetailsExplanationGet);
        }
        if ((dirtyFlags & 0x10000202L) != 0) {
            TextViewBindingAdapter.setText(this.profilePlusMobileEditText, vmUserProfilePlusMobilePhoneGet);
        }
        if ((dirtyFlags & 0x10000006L) != 0) {
            TextViewBindingAdapter.setText(this.profilePlusPhoneEditText, vmUserProfilePlusHomePhoneGet);
        }
        if ((dirtyFlags & 0x10000102L) != 0) {
            TextViewBindingAdapter.setText(this.profilePlusWebExplanationTextView, vmProfilePlusWebExplanationGet);
        }
        if ((dirtyFlags & 0x11000002L) != 0) {
            TextViewBindingAdapter.setText(this.profilePlusWebsiteEditText, vmUserProfilePlusWebsiteGet);
        }
        if ((dirtyFlags & 0x1000000aL) != 0) {
            TextViewBindingAdapter.setText(this.profilePostcodeEditText, vmUserPostcodeGet);
        }
        if ((dirtyFlags & 0x10004002L) != 0) {
            TextViewBindingAdapter.setText(this.profileScreenNameEditText, vmUserScreenNameGet);
        }
        if ((dirtyFlags & 0x10000402L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.providerBabysittingCheckbox, vmUserOffersBabysittingGet);
        }
        // Writes either the service name or the prompt chosen above; the button is not touched on
        // passes that did not read the service.
        if (serviceDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.providerServicesButton, vmUserServiceGet);
        }
        if ((dirtyFlags & 0x10000003L) != 0) {
            // Writes the negated regulatoryInfoHidden; this block's mask includes 0x1, so a change
            // of slot 0 alone also resets the checkbox.
            CompoundButtonBindingAdapter.setChecked(this.regulatoryInfoHiddenCheckbox, regulatoryInfoShownChecked);
        }
        if ((dirtyFlags & 0x10000012L) != 0) {
            // Toggles between INVISIBLE and VISIBLE only, so the save button never gives up its
            // layout space.
            this.saveButton.setVisibility(saveButtonVisibility);
        }
        if ((dirtyFlags & 0x10001002L) != 0) {
            // Shows the schools section only for childminders; a null flag hides it.
            this.schoolsLayout.setVisibility(schoolsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
