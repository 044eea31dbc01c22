/*
 * Keeps the settings screen's checkboxes, one label and one title in two-way sync with the
 * CHCSettingsViewModel held in mVm. The view model and each of its 22 observable fields are
 * registered under numbered slots, and a change notification ORs that slot's bit into mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears the flags, re-reads only the fields
 * whose bits are set and pushes the fresh values into the views. In the other direction, one
 * InverseBindingListener per checkbox writes the checked state back into the matching field, and
 * the four privacy boxes store the negation. After its initial value, mDirtyFlags is only changed
 * inside synchronized (this).
 */
package uk.co.bralenix.androidclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import uk.co.bralenix.androidclient.BR;
import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCSettingsViewModel;

/**
 * The view fields and mVm used below are inherited from FragmentSettingsBinding, whose constructor
 * receives the views. This subclass adds the dirty-flag bookkeeping, the change handlers and the
 * binding pass.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    /**
     * These layout lookup tables are shared by every instance and filled once in the static block.
     * mapBindings reads them when the public constructor runs.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // null means the layout has no included sub-layouts for mapBindings to bind.
        sIncludes = null;
        // Three views that executeBindings never binds are placed at fixed indices 22, 23 and 24
        // of the bindings array, just past the highest bound index 21. That is why mapBindings is
        // asked for 25 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_scroll_view, 22);
        sViewsWithIds.put(R.id.logoutButton, 23);
        sViewsWithIds.put(R.id.closeAccountButton, 24);
    }

    /**
     * The root view comes from bindings[0]. It receives no bound values and is used only so the
     * constructor can clear its tag.
     */
    private final LinearLayout mboundView0;
    /**
     * This is the TextView at bindings[20], which executeBindings fills with the marketing-emails
     * title. It is declared here rather than passed to the superclass constructor.
     */
    private final TextView mboundView20;
    /**
     * Two-way path for emailsCheckboxContact. The OnCheckedChangeListener that setListeners
     * installs calls onChange on every checked change, including changes made by setChecked during
     * binding. It writes through getEmailsContact only when both mVm and the field are non-null,
     * so toggling the box before setVm changes no model. Example: the user ticks the box,
     * set(true) notifies BR._all, slot 11 marks 0x800, and the 0x800802 block finds the box
     * already checked.
     */
    private InverseBindingListener emailsCheckboxContactandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxContact.isChecked();
            // mVm is copied into a local once, so the null check and the write below use the same
            // model even if setVm runs in between.
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsContact = vm.getEmailsContact();
                boolean vmEmailsContactJavaLangObjectNull = (vmEmailsContact) != (null);
                if (vmEmailsContactJavaLangObjectNull) {
                    // ObservableField.set compares by reference, and autoboxing yields the shared
                    // Boolean.TRUE or Boolean.FALSE. Echoing the value the field already holds
                    // therefore sends no notification and cannot loop back into a rebind.
                    vmEmailsContact.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The Favourite box writes into getEmailsLikes (slot 18, bit 0x40000). The names differ, but
     * this pairing matches the 0x840002 setChecked block in executeBindings.
     */
    private InverseBindingListener emailsCheckboxFavouriteandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxFavourite.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsLikes = vm.getEmailsLikes();
                boolean vmEmailsLikesJavaLangObjectNull = (vmEmailsLikes) != (null);
                if (vmEmailsLikesJavaLangObjectNull) {
                    vmEmailsLikes.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The LikedParentUpdates box pairs with getEmailsLikedUpdates, slot 0 and bit 0x1. It is also
     * one of the five email boxes shown only when userIsProvider() is true.
     */
    private InverseBindingListener emailsCheckboxLikedParentUpdatesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxLikedParentUpdates.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsLikedUpdates = vm.getEmailsLikedUpdates();
                boolean vmEmailsLikedUpdatesJavaLangObjectNull = (vmEmailsLikedUpdates) != (null);
                if (vmEmailsLikedUpdatesJavaLangObjectNull) {
                    vmEmailsLikedUpdates.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The email Message box pairs with getEmailsMessages, slot 10 and bit 0x400.
     */
    private InverseBindingListener emailsCheckboxMessageandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxMessage.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsMessages = vm.getEmailsMessages();
                boolean vmEmailsMessagesJavaLangObjectNull = (vmEmailsMessages) != (null);
                if (vmEmailsMessagesJavaLangObjectNull) {
                    vmEmailsMessages.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The ParentJoins box pairs with getEmailsParentJoins, slot 8 and bit 0x100. It is another box
     * hidden when userIsProvider() is false.
     */
    private InverseBindingListener emailsCheckboxParentJoinsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxParentJoins.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsParentJoins = vm.getEmailsParentJoins();
                boolean vmEmailsParentJoinsJavaLangObjectNull = (vmEmailsParentJoins) != (null);
                if (vmEmailsParentJoinsJavaLangObjectNull) {
                    vmEmailsParentJoins.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The email ParentUpdates box pairs with getEmailsParentUpdates, slot 13 and bit 0x2000. It is
     * hidden for non-providers.
     */
    private InverseBindingListener emailsCheckboxParentUpdatesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxParentUpdates.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsParentUpdates = vm.getEmailsParentUpdates();
                boolean vmEmailsParentUpdatesJavaLangObjectNull = (vmEmailsParentUpdates) != (null);
                if (vmEmailsParentUpdatesJavaLangObjectNull) {
                    vmEmailsParentUpdates.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The ProfilePlus box pairs with getEmailsProfilePlus, slot 22 and bit 0x400000, which is the
     * highest field slot. Its read and apply blocks therefore use the mask 0xc00002.
     */
    private InverseBindingListener emailsCheckboxProfilePlusandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxProfilePlus.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsProfilePlus = vm.getEmailsProfilePlus();
                boolean vmEmailsProfilePlusJavaLangObjectNull = (vmEmailsProfilePlus) != (null);
                if (vmEmailsProfilePlusJavaLangObjectNull) {
                    vmEmailsProfilePlus.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The email Viewed box pairs with getEmailsViews, slot 3 and bit 0x8.
     */
    private InverseBindingListener emailsCheckboxViewedandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxViewed.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsViews = vm.getEmailsViews();
                boolean vmEmailsViewsJavaLangObjectNull = (vmEmailsViews) != (null);
                if (vmEmailsViewsJavaLangObjectNull) {
                    vmEmailsViews.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The ViewedParentUpdates box pairs with getEmailsParentViewedUpdates, slot 2 and bit 0x4;
     * note the word order differs between the two names.
     */
    private InverseBindingListener emailsCheckboxViewedParentUpdatesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxViewedParentUpdates.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsParentViewedUpdates = vm.getEmailsParentViewedUpdates();
                boolean vmEmailsParentViewedUpdatesJavaLangObjectNull = (vmEmailsParentViewedUpdates) != (null);
                if (vmEmailsParentViewedUpdatesJavaLangObjectNull) {
                    vmEmailsParentViewedUpdates.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The WebinarReminders box pairs with getEmailsWebinarReminders, slot 15 and bit 0x8000.
     */
    private InverseBindingListener emailsCheckboxWebinarRemindersandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = emailsCheckboxWebinarReminders.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmEmailsWebinarReminders = vm.getEmailsWebinarReminders();
                boolean vmEmailsWebinarRemindersJavaLangObjectNull = (vmEmailsWebinarReminders) != (null);
                if (vmEmailsWebinarRemindersJavaLangObjectNull) {
                    vmEmailsWebinarReminders.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * marketingEmailsCheckbox stores its checked state in getMarketingEmails, slot 16 and bit
     * 0x10000. Its label text comes separately from getMarketingEmailsLabel, which has no
     * write-back path.
     */
    private InverseBindingListener marketingEmailsCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = marketingEmailsCheckbox.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmMarketingEmails = vm.getMarketingEmails();
                boolean vmMarketingEmailsJavaLangObjectNull = (vmMarketingEmails) != (null);
                if (vmMarketingEmailsJavaLangObjectNull) {
                    vmMarketingEmails.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * notificationsCheckboxFavourite pairs with getNotificationsLikes, slot 20 and bit 0x100000.
     */
    private InverseBindingListener notificationsCheckboxFavouriteandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = notificationsCheckboxFavourite.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmNotificationsLikes = vm.getNotificationsLikes();
                boolean vmNotificationsLikesJavaLangObjectNull = (vmNotificationsLikes) != (null);
                if (vmNotificationsLikesJavaLangObjectNull) {
                    vmNotificationsLikes.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * notificationsCheckboxMessage pairs with getNotificationsMessages, slot 9 and bit 0x200.
     */
    private InverseBindingListener notificationsCheckboxMessageandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = notificationsCheckboxMessage.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmNotificationsMessages = vm.getNotificationsMessages();
                boolean vmNotificationsMessagesJavaLangObjectNull = (vmNotificationsMessages) != (null);
                if (vmNotificationsMessagesJavaLangObjectNull) {
                    vmNotificationsMessages.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The NewParent box pairs with getNotificationsNewParent, slot 7 and bit 0x80. Its visibility
     * follows shouldShowParentCheckBoxes() rather than userIsProvider().
     */
    private InverseBindingListener notificationsCheckboxNewParentandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = notificationsCheckboxNewParent.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmNotificationsNewParent = vm.getNotificationsNewParent();
                boolean vmNotificationsNewParentJavaLangObjectNull = (vmNotificationsNewParent) != (null);
                if (vmNotificationsNewParentJavaLangObjectNull) {
                    vmNotificationsNewParent.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * notificationsCheckboxParentUpdates pairs with getNotificationsUpdatedParent, slot 4 and bit
     * 0x10. It shares the shouldShowParentCheckBoxes() visibility rule with the NewParent box.
     */
    private InverseBindingListener notificationsCheckboxParentUpdatesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = notificationsCheckboxParentUpdates.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmNotificationsUpdatedParent = vm.getNotificationsUpdatedParent();
                boolean vmNotificationsUpdatedParentJavaLangObjectNull = (vmNotificationsUpdatedParent) != (null);
                if (vmNotificationsUpdatedParentJavaLangObjectNull) {
                    vmNotificationsUpdatedParent.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * notificationsCheckboxViewed pairs with getNotificationsViews, slot 17 and bit 0x20000.
     */
    private InverseBindingListener notificationsCheckboxViewedandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = notificationsCheckboxViewed.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmNotificationsViews = vm.getNotificationsViews();
                boolean vmNotificationsViewsJavaLangObjectNull = (vmNotificationsViews) != (null);
                if (vmNotificationsViewsJavaLangObjectNull) {
                    vmNotificationsViews.set(callbackArg_0);
                }

            }
        }
    };
    /**
     * The privacy boxes are checked when the item is shown, but the model stores a hide flag, so
     * this listener writes the negation into getPrivacyHideInspectionReportLinks (slot 6, bit
     * 0x40).
     */
    private InverseBindingListener privacyCheckboxInspectionReportLinksandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = privacyCheckboxInspectionReportLinks.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmPrivacyHideInspectionReportLinks = vm.getPrivacyHideInspectionReportLinks();
                boolean vmPrivacyHideInspectionReportLinksJavaLangObjectNull = (vmPrivacyHideInspectionReportLinks) != (null);
                if (vmPrivacyHideInspectionReportLinksJavaLangObjectNull) {
                    // Example: with hide stored as true, the box shows unchecked. Ticking it makes
                    // callbackArg_0 true and stores false, so hiding is turned off, and the
                    // 0x800042 pass computes !false and leaves the box checked.
                    vmPrivacyHideInspectionReportLinks.set(!callbackArg_0);
                }

            }
        }
    };
    /**
     * The RegistrationLogos box writes the negation into getPrivacyHideRegulatoryLogos, slot 21
     * and bit 0x200000. The box and field names differ here.
     */
    private InverseBindingListener privacyCheckboxRegistrationLogosandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = privacyCheckboxRegistrationLogos.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmPrivacyHideRegulatoryLogos = vm.getPrivacyHideRegulatoryLogos();
                boolean vmPrivacyHideRegulatoryLogosJavaLangObjectNull = (vmPrivacyHideRegulatoryLogos) != (null);
                if (vmPrivacyHideRegulatoryLogosJavaLangObjectNull) {
                    vmPrivacyHideRegulatoryLogos.set(!callbackArg_0);
                }

            }
        }
    };
    /**
     * The SearchEngines box writes the negation into getPrivacyHideSearchEngines, slot 12 and bit
     * 0x1000.
     */
    private InverseBindingListener privacyCheckboxSearchEnginesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = privacyCheckboxSearchEngines.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmPrivacyHideSearchEngines = vm.getPrivacyHideSearchEngines();
                boolean vmPrivacyHideSearchEnginesJavaLangObjectNull = (vmPrivacyHideSearchEngines) != (null);
                if (vmPrivacyHideSearchEnginesJavaLangObjectNull) {
                    vmPrivacyHideSearchEngines.set(!callbackArg_0);
                }

            }
        }
    };
    /**
     * The ShowProfile box writes the negation into getPrivacyHideProfile, slot 14 and bit 0x4000.
     * Like the SearchEngines box, its visibility is not bound in executeBindings.
     */
    private InverseBindingListener privacyCheckboxShowProfileandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = privacyCheckboxShowProfile.isChecked();
            CHCSettingsViewModel vm = mVm;
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableField<Boolean> vmPrivacyHideProfile = vm.getPrivacyHideProfile();
                boolean vmPrivacyHideProfileJavaLangObjectNull = (vmPrivacyHideProfile) != (null);
                if (vmPrivacyHideProfileJavaLangObjectNull) {
                    vmPrivacyHideProfile.set(!callbackArg_0);
                }

            }
        }
    };
    /**
     * Bit n, for n from 0 to 22, marks registration slot n as stale. Slot 1 (0x2) stands for the
     * view model itself and forces every field to be re-read, and bit 23 (0x800000) is the
     * full-refresh bit set by invalidateAll. The starting value of -1L counts as pending until the
     * constructor's invalidateAll overwrites it with 0x800000.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The bindings array gets 25 entries because the highest index any view uses, the button
        // from sViewsWithIds, is 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 23 is the number of observable slots, 0 to 22, that updateRegistration and onFieldChange
        // use. Each cast assumes the layout view at that index has that type; otherwise it throws
        // ClassCastException during construction.
        super(bindingComponent, root, 23
                , (Button) bindings[24]
                , (ScrollView) bindings[22]
                , (CheckBox) bindings[13]
                , (CheckBox) bindings[11]
                , (CheckBox) bindings[18]
                , (CheckBox) bindings[12]
                , (CheckBox) bindings[15]
                , (CheckBox) bindings[16]
                , (CheckBox) bindings[14]
                , (CheckBox) bindings[10]
                , (CheckBox) bindings[17]
                , (CheckBox) bindings[19]
                , (Button) bindings[23]
                , (CheckBox) bindings[21]
                , (CheckBox) bindings[6]
                , (CheckBox) bindings[7]
                , (CheckBox) bindings[8]
                , (CheckBox) bindings[9]
                , (CheckBox) bindings[5]
                , (CheckBox) bindings[4]
                , (CheckBox) bindings[3]
                , (CheckBox) bindings[2]
                , (CheckBox) bindings[1]
        );
        // Each bound view's tag is reset to null once mapBindings has placed it in the array, so
        // the views carry no leftover lookup tags.
        this.emailsCheckboxContact.setTag(null);
        this.emailsCheckboxFavourite.setTag(null);
        this.emailsCheckboxLikedParentUpdates.setTag(null);
        this.emailsCheckboxMessage.setTag(null);
        this.emailsCheckboxParentJoins.setTag(null);
        this.emailsCheckboxParentUpdates.setTag(null);
        this.emailsCheckboxProfilePlus.setTag(null);
        this.emailsCheckboxViewed.setTag(null);
        this.emailsCheckboxViewedParentUpdates.setTag(null);
        this.emailsCheckboxWebinarReminders.setTag(null);
        this.marketingEmailsCheckbox.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.notificationsCheckboxFavourite.setTag(null);
        this.notificationsCheckboxMessage.setTag(null);
        this.notificationsCheckboxNewParent.setTag(null);
        this.notificationsCheckboxParentUpdates.setTag(null);
        this.notificationsCheckboxViewed.setTag(null);
        this.privacyCheckboxInspectionReportLinks.setTag(null);
        this.privacyCheckboxRegistrationLogos.setTag(null);
        this.privacyCheckboxSearchEngines.setTag(null);
        this.privacyCheckboxShowProfile.setTag(null);
        // setRootTag links root to this binding so the binding can later be found from the view.
        // invalidateAll comes after every view field is assigned, so the first pass it schedules
        // finds all of them set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This assigns rather than ORs, dropping any pending bits. Nothing is lost, because 0x800000
     * is part of every read and apply mask, so the next pass re-reads all fields and recomputes
     * visibility. It is also the only pass that installs the checkbox listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800000L;
        }
        // requestRebind is called outside the lock and schedules executeBindings rather than
        // binding inline.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including the construction state. executeBindings zeroes
     * the field at its start, so this turns false as soon as a pass begins.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted, the id setVm announces. Any other id is left alone and false is
     * returned so the caller can tell nothing was set. A non-null value of another type for BR.vm
     * throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((CHCSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(1, Vm) moves the slot 1 listener from the old model to the new one before
     * mVm changes, so later model-wide notifications reach onChangeVm. Only 0x2 is ORed in, but
     * every read block tests it, so the next pass re-fetches all 22 fields and re-registers their
     * slots. With null, most boxes become unchecked, the four privacy boxes become checked because
     * a false hide value negates to true, texts get null, and the visibility-bound boxes become
     * GONE.
     */
    public void setVm(CHCSettingsViewModel Vm) {
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // BR.vm is the same id setVariable accepts for the view model.
        notifyPropertyChanged(BR.vm);
        // This schedules the pass that will act on the 0x2 bit set above.
        super.requestRebind();
    }

    /**
     * Called when an object registered through updateRegistration notifies; localFieldId is the
     * slot it was registered under. Returning true tells the base class the flags changed and a
     * rebind is needed. Unknown slots return false. Renumbering a slot means changing it here, in
     * its updateRegistration call and in every mask that tests its bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmEmailsLikedUpdates((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeVm((CHCSettingsViewModel) object, fieldId);
            case 2:
                return onChangeVmEmailsParentViewedUpdates((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeVmEmailsViews((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeVmNotificationsUpdatedParent((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeVmMarketingEmailsLabel((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeVmPrivacyHideInspectionReportLinks((ObservableField<Boolean>) object, fieldId);
            case 7:
                return onChangeVmNotificationsNewParent((ObservableField<Boolean>) object, fieldId);
            case 8:
                return onChangeVmEmailsParentJoins((ObservableField<Boolean>) object, fieldId);
            case 9:
                return onChangeVmNotificationsMessages((ObservableField<Boolean>) object, fieldId);
            case 10:
                return onChangeVmEmailsMessages((ObservableField<Boolean>) object, fieldId);
            case 11:
                return onChangeVmEmailsContact((ObservableField<Boolean>) object, fieldId);
            case 12:
                return onChangeVmPrivacyHideSearchEngines((ObservableField<Boolean>) object, fieldId);
            case 13:
                return onChangeVmEmailsParentUpdates((ObservableField<Boolean>) object, fieldId);
            case 14:
                return onChangeVmPrivacyHideProfile((ObservableField<Boolean>) object, fieldId);
            case 15:
                return onChangeVmEmailsWebinarReminders((ObservableField<Boolean>) object, fieldId);
            case 16:
                return onChangeVmMarketingEmails((ObservableField<Boolean>) object, fieldId);
            case 17:
                return onChangeVmNotificationsViews((ObservableField<Boolean>) object, fieldId);
            case 18:
                return onChangeVmEmailsLikes((ObservableField<Boolean>) object, fieldId);
            case 19:
                return onChangeVmMarketingEmailsTitle((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeVmNotificationsLikes((ObservableField<Boolean>) object, fieldId);
            case 21:
                return onChangeVmPrivacyHideRegulatoryLogos((ObservableField<Boolean>) object, fieldId);
            case 22:
                return onChangeVmEmailsProfilePlus((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableField.set announces changes with BR._all, so only that id marks slot 0's bit 0x1;
     * other ids return false. The 0x800003 read block and its apply block then refresh
     * emailsCheckboxLikedParentUpdates alone. Every per-field handler below follows this shape
     * with its own bit.
     */
    private boolean onChangeVmEmailsLikedUpdates(ObservableField<Boolean> VmEmailsLikedUpdates, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles notifications from the view model itself (slot 1). BR._all marks only 0x2, which
     * every block tests, so everything is re-read. Each specific property id marks the bit of the
     * matching field slot instead. For example, BR.privacyHideProfile sets 0x4000, the
     * PrivacyHideProfile slot (14), so only that getter is re-called and its listener moved to
     * whatever field object the view model now returns. Unknown ids return false and schedule
     * nothing.
     */
    private boolean onChangeVm(CHCSettingsViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.privacyHideProfile) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == BR.privacyHideSearchEngines) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == BR.privacyHideRegulatoryLogos) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == BR.privacyHideInspectionReportLinks) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.notificationsViews) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == BR.notificationsLikes) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == BR.notificationsMessages) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.notificationsNewParent) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.notificationsUpdatedParent) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.emailsViews) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.emailsLikes) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == BR.emailsMessages) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.emailsContact) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BR.emailsProfilePlus) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == BR.emailsParentJoins) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.emailsParentUpdates) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == BR.emailsParentViewedUpdates) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.emailsLikedUpdates) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.emailsWebinarReminders) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == BR.marketingEmailsTitle) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == BR.marketingEmails) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == BR.marketingEmailsLabel) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is tested only by the 0x800006 masks, which re-read the field and set
     * emailsCheckboxViewedParentUpdates.
     */
    private boolean onChangeVmEmailsParentViewedUpdates(ObservableField<Boolean> VmEmailsParentViewedUpdates, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 drives the 0x80000a masks that refresh emailsCheckboxViewed.
     */
    private boolean onChangeVmEmailsViews(ObservableField<Boolean> VmEmailsViews, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 drives the 0x800012 masks that refresh notificationsCheckboxParentUpdates.
     */
    private boolean onChangeVmNotificationsUpdatedParent(ObservableField<Boolean> VmNotificationsUpdatedParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * This string field's bit 0x20 refreshes the text of marketingEmailsCheckbox through the
     * 0x800022 masks. No inverse listener exists for it, so the label only flows from model to
     * view.
     */
    private boolean onChangeVmMarketingEmailsLabel(ObservableField<String> VmMarketingEmailsLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 re-reads the hide flag and sets privacyCheckboxInspectionReportLinks to its
     * negation.
     */
    private boolean onChangeVmPrivacyHideInspectionReportLinks(ObservableField<Boolean> VmPrivacyHideInspectionReportLinks, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 refreshes only the checked state of notificationsCheckboxNewParent; this bit never
     * touches its visibility.
     */
    private boolean onChangeVmNotificationsNewParent(ObservableField<Boolean> VmNotificationsNewParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 refreshes emailsCheckboxParentJoins through the 0x800102 masks.
     */
    private boolean onChangeVmEmailsParentJoins(ObservableField<Boolean> VmEmailsParentJoins, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 refreshes notificationsCheckboxMessage through the 0x800202 masks.
     */
    private boolean onChangeVmNotificationsMessages(ObservableField<Boolean> VmNotificationsMessages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 refreshes emailsCheckboxMessage through the 0x800402 masks.
     */
    private boolean onChangeVmEmailsMessages(ObservableField<Boolean> VmEmailsMessages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 refreshes emailsCheckboxContact. Example: flags of exactly 0x800 pass the 0xffffff
     * test and match only the two 0x800802 blocks.
     */
    private boolean onChangeVmEmailsContact(ObservableField<Boolean> VmEmailsContact, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 re-reads the search-engine hide flag and sets privacyCheckboxSearchEngines to its
     * negation.
     */
    private boolean onChangeVmPrivacyHideSearchEngines(ObservableField<Boolean> VmPrivacyHideSearchEngines, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 refreshes emailsCheckboxParentUpdates through the 0x802002 masks.
     */
    private boolean onChangeVmEmailsParentUpdates(ObservableField<Boolean> VmEmailsParentUpdates, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 re-reads the profile hide flag and sets privacyCheckboxShowProfile to its
     * negation.
     */
    private boolean onChangeVmPrivacyHideProfile(ObservableField<Boolean> VmPrivacyHideProfile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 refreshes emailsCheckboxWebinarReminders through the 0x808002 masks.
     */
    private boolean onChangeVmEmailsWebinarReminders(ObservableField<Boolean> VmEmailsWebinarReminders, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000 refreshes only the checked state of marketingEmailsCheckbox, because its label
     * has its own bit 0x20.
     */
    private boolean onChangeVmMarketingEmails(ObservableField<Boolean> VmMarketingEmails, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000 refreshes notificationsCheckboxViewed through the 0x820002 masks.
     */
    private boolean onChangeVmNotificationsViews(ObservableField<Boolean> VmNotificationsViews, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000 refreshes emailsCheckboxFavourite through the 0x840002 masks.
     */
    private boolean onChangeVmEmailsLikes(ObservableField<Boolean> VmEmailsLikes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80000 refreshes the text of mboundView20 through the 0x880002 masks.
     */
    private boolean onChangeVmMarketingEmailsTitle(ObservableField<String> VmMarketingEmailsTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100000 refreshes notificationsCheckboxFavourite through the 0x900002 masks.
     */
    private boolean onChangeVmNotificationsLikes(ObservableField<Boolean> VmNotificationsLikes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200000 re-reads the logo hide flag and sets privacyCheckboxRegistrationLogos to its
     * negation.
     */
    private boolean onChangeVmPrivacyHideRegulatoryLogos(ObservableField<Boolean> VmPrivacyHideRegulatoryLogos, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400000 is the highest field bit, just below the invalidate bit 0x800000, which is why
     * its masks read 0xc00002.
     */
    private boolean onChangeVmEmailsProfilePlus(ObservableField<Boolean> VmEmailsProfilePlus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass: it takes the pending bits, re-reads only the fields whose bits are set,
     * re-points their listeners, then writes the values into the views. Each field's read block
     * and apply block test the same mask, its slot bit plus 0x2 and 0x800000. A value is therefore
     * pushed only when it was read in this same pass, and the false or null defaults are never
     * applied by mistake.
     */
    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a notification that arrives while
        // views are updated sets fresh bits and gets its own later pass. Without this, the end of
        // this pass could wipe it out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once, so the whole pass uses one model even if setVm runs meanwhile; that
        // setVm still marks 0x2 for the next pass.
        CHCSettingsViewModel vm = mVm;
        // These locals hold what the views receive when mVm or a field is null: false for flags
        // and null for text. The visibility ints are always assigned before the block that applies
        // them runs.
        boolean vmEmailsLikedUpdatesGet = false;
        boolean vmEmailsParentViewedUpdatesGet = false;
        boolean vmEmailsViewsGet = false;
        boolean vmNotificationsUpdatedParentGet = false;
        String vmMarketingEmailsLabelGet = null;
        boolean vmPrivacyHideInspectionReportLinksGetNot = false;
        boolean vmNotificationsNewParentGet = false;
        boolean vmEmailsParentJoinsGet = false;
        boolean vmNotificationsMessagesGet = false;
        boolean vmEmailsMessagesGet = false;
        int vmShouldShowParentCheckBoxesVISIBLEGONE = 0;
        int vmUserIsProviderVISIBLEGONE = 0;
        int vmUserIsProviderVISIBLEGONE1 = 0;
        boolean vmEmailsContactGet = false;
        boolean vmPrivacyHideSearchEnginesGetNot = false;
        boolean vmEmailsParentUpdatesGet = false;
        boolean vmPrivacyHideProfileGetNot = false;
        boolean vmEmailsWebinarRemindersGet = false;
        boolean vmMarketingEmailsGet = false;
        boolean vmNotificationsViewsGet = false;
        boolean vmEmailsLikesGet = false;
        String vmMarketingEmailsTitleGet = null;
        boolean vmNotificationsLikesGet = false;
        boolean vmPrivacyHideRegulatoryLogosGetNot = false;
        boolean vmEmailsProfilePlusGet = false;

        // 0xffffff covers bits 0 to 23, so a pass with none of them set reads nothing. All apply
        // masks below lie inside the same range, so such a pass also changes no view.
        if ((dirtyFlags & 0xffffffL) != 0) {
            // Mask example: 0x800003 is 0x800000 (invalidateAll) plus 0x2 (model replaced or fully
            // changed) plus 0x1 (slot 0's field notified). Any one of the three causes
            // getEmailsLikedUpdates to be re-read.
            if ((dirtyFlags & 0x800003L) != 0) {
                ObservableField<Boolean> vmEmailsLikedUpdates = null;
                if (vm != null) {
                    vmEmailsLikedUpdates = vm.getEmailsLikedUpdates();
                }
                // updateRegistration moves slot 0's listener to whatever field object the model
                // returns now and drops it from any previous one. With a null model or field it
                // only unregisters, so a replaced ObservableField is still observed.
                updateRegistration(0, vmEmailsLikedUpdates);
                // safeUnbox maps a null field or a null value to false, so the box shows unchecked
                // instead of throwing on unboxing.
                vmEmailsLikedUpdatesGet = ViewDataBinding.safeUnbox(vmEmailsLikedUpdates != null ? vmEmailsLikedUpdates.get() : null);
            }
            if ((dirtyFlags & 0x800006L) != 0) {
                ObservableField<Boolean> vmEmailsParentViewedUpdates = null;
                if (vm != null) {
                    vmEmailsParentViewedUpdates = vm.getEmailsParentViewedUpdates();
                }
                updateRegistration(2, vmEmailsParentViewedUpdates);
                vmEmailsParentViewedUpdatesGet = ViewDataBinding.safeUnbox(vmEmailsParentViewedUpdates != null ? vmEmailsParentViewedUpdates.get() : null);
            }
            if ((dirtyFlags & 0x80000aL) != 0) {
                ObservableField<Boolean> vmEmailsViews = null;
                if (vm != null) {
                    vmEmailsViews = vm.getEmailsViews();
                }
                updateRegistration(3, vmEmailsViews);
                vmEmailsViewsGet = ViewDataBinding.safeUnbox(vmEmailsViews != null ? vmEmailsViews.get() : null);
            }
            if ((dirtyFlags & 0x800012L) != 0) {
                ObservableField<Boolean> vmNotificationsUpdatedParent = null;
                if (vm != null) {
                    vmNotificationsUpdatedParent = vm.getNotificationsUpdatedParent();
                }
                updateRegistration(4, vmNotificationsUpdatedParent);
                vmNotificationsUpdatedParentGet = ViewDataBinding.safeUnbox(vmNotificationsUpdatedParent != null ? vmNotificationsUpdatedParent.get() : null);
            }
            if ((dirtyFlags & 0x800022L) != 0) {
                ObservableField<String> vmMarketingEmailsLabel = null;
                if (vm != null) {
                    vmMarketingEmailsLabel = vm.getMarketingEmailsLabel();
                }
                updateRegistration(5, vmMarketingEmailsLabel);
                // String fields are not unboxed; a null field leaves the text null.
                if (vmMarketingEmailsLabel != null) {
                    vmMarketingEmailsLabelGet = vmMarketingEmailsLabel.get();
                }
            }
            if ((dirtyFlags & 0x800042L) != 0) {
                ObservableField<Boolean> vmPrivacyHideInspectionReportLinks = null;
                if (vm != null) {
                    vmPrivacyHideInspectionReportLinks = vm.getPrivacyHideInspectionReportLinks();
                }
                updateRegistration(6, vmPrivacyHideInspectionReportLinks);
                // the checkbox shows the inverse of the "hide" setting
                vmPrivacyHideInspectionReportLinksGetNot = !ViewDataBinding.safeUnbox(vmPrivacyHideInspectionReportLinks != null ? vmPrivacyHideInspectionReportLinks.get() : null);
            }
            if ((dirtyFlags & 0x800082L) != 0) {
                ObservableField<Boolean> vmNotificationsNewParent = null;
                if (vm != null) {
                    vmNotificationsNewParent = vm.getNotificationsNewParent();
                }
                updateRegistration(7, vmNotificationsNewParent);
                vmNotificationsNewParentGet = ViewDataBinding.safeUnbox(vmNotificationsNewParent != null ? vmNotificationsNewParent.get() : null);
            }
            if ((dirtyFlags & 0x800102L) != 0) {
                ObservableField<Boolean> vmEmailsParentJoins = null;
                if (vm != null) {
                    vmEmailsParentJoins = vm.getEmailsParentJoins();
                }
                updateRegistration(8, vmEmailsParentJoins);
                vmEmailsParentJoinsGet = ViewDataBinding.safeUnbox(vmEmailsParentJoins != null ? vmEmailsParentJoins.get() : null);
            }
            if ((dirtyFlags & 0x800202L) != 0) {
                ObservableField<Boolean> vmNotificationsMessages = null;
                if (vm != null) {
                    vmNotificationsMessages = vm.getNotificationsMessages();
                }
                updateRegistration(9, vmNotificationsMessages);
                vmNotificationsMessagesGet = ViewDataBinding.safeUnbox(vmNotificationsMessages != null ? vmNotificationsMessages.get() : null);
            }
            if ((dirtyFlags & 0x800402L) != 0) {
                ObservableField<Boolean> vmEmailsMessages = null;
                if (vm != null) {
                    vmEmailsMessages = vm.getEmailsMessages();
                }
                updateRegistration(10, vmEmailsMessages);
                vmEmailsMessagesGet = ViewDataBinding.safeUnbox(vmEmailsMessages != null ? vmEmailsMessages.get() : null);
            }
            // The visibility block has no slot of its own, because shouldShowParentCheckBoxes()
            // and userIsProvider() are plain calls. They are re-evaluated only when 0x2 or
            // 0x800000 is set, that is on setVm, a model-wide BR._all notification or
            // invalidateAll.
            if ((dirtyFlags & 0x800002L) != 0) {
                boolean vmShouldShowParentCheckBoxes = false;
                boolean vmUserIsProvider = false;
                if (vm != null) {
                    vmShouldShowParentCheckBoxes = vm.shouldShowParentCheckBoxes();
                    vmUserIsProvider = vm.userIsProvider();
                }
                dirtyFlags |= vmUserIsProvider ? 0x2000000L : 0x1000000L;
                dirtyFlags |= vmShouldShowParentCheckBoxes ? 0x8000000L : 0x4000000L;
                dirtyFlags |= vmUserIsProvider ? 0x20000000L : 0x10000000L;

                // Example: when userIsProvider() is false and shouldShowParentCheckBoxes() is
                // true, the five provider email boxes and two privacy boxes get GONE, while the
                // two notification parent boxes stay VISIBLE.
                vmShouldShowParentCheckBoxesVISIBLEGONE = ((vmShouldShowParentCheckBoxes) ? (View.VISIBLE) : (View.GONE));
                vmUserIsProviderVISIBLEGONE = ((vmUserIsProvider) ? (View.VISIBLE) : (View.GONE));
                vmUserIsProviderVISIBLEGONE1 = ((vmUserIsProvider) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x800802L) != 0) {
                ObservableField<Boolean> vmEmailsContact = null;
                if (vm != null) {
                    vmEmailsContact = vm.getEmailsContact();
                }
                updateRegistration(11, vmEmailsContact);
                vmEmailsContactGet = ViewDataBinding.safeUnbox(vmEmailsContact != null ? vmEmailsContact.get() : null);
            }
            if ((dirtyFlags & 0x801002L) != 0) {
                ObservableField<Boolean> vmPrivacyHideSearchEngines = null;
                if (vm != null) {
                    vmPrivacyHideSearchEngines = vm.getPrivacyHideSearchEngines();
                }
                updateRegistration(12, vmPrivacyHideSearchEngines);
                vmPrivacyHideSearchEnginesGetNot = !ViewDataBinding.safeUnbox(vmPrivacyHideSearchEngines != null ? vmPrivacyHideSearchEngines.get() : null);
            }
            if ((dirtyFlags & 0x802002L) != 0) {
                ObservableField<Boolean> vmEmailsParentUpdates = null;
                if (vm != null) {
                    vmEmailsParentUpdates = vm.getEmailsParentUpdates();
                }
                updateRegistration(13, vmEmailsParentUpdates);
                vmEmailsParentUpdatesGet = ViewDataBinding.safeUnbox(vmEmailsParentUpdates != null ? vmEmailsParentUpdates.get() : null);
            }
            if ((dirtyFlags & 0x804002L) != 0) {
                ObservableField<Boolean> vmPrivacyHideProfile = null;
                if (vm != null) {
                    vmPrivacyHideProfile = vm.getPrivacyHideProfile();
                }
                updateRegistration(14, vmPrivacyHideProfile);
                vmPrivacyHideProfileGetNot = !ViewDataBinding.safeUnbox(vmPrivacyHideProfile != null ? vmPrivacyHideProfile.get() : null);
            }
            if ((dirtyFlags & 0x808002L) != 0) {
                ObservableField<Boolean> vmEmailsWebinarReminders = null;
                if (vm != null) {
                    vmEmailsWebinarReminders = vm.getEmailsWebinarReminders();
                }
                updateRegistration(15, vmEmailsWebinarReminders);
                vmEmailsWebinarRemindersGet = ViewDataBinding.safeUnbox(vmEmailsWebinarReminders != null ? vmEmailsWebinarReminders.get() : null);
            }
            if ((dirtyFlags & 0x810002L) != 0) {
                ObservableField<Boolean> vmMarketingEmails = null;
                if (vm != null) {
                    vmMarketingEmails = vm.getMarketingEmails();
                }
                updateRegistration(16, vmMarketingEmails);
                vmMarketingEmailsGet = ViewDataBinding.safeUnbox(vmMarketingEmails != null ? vmMarketingEmails.get() : null);
            }
            if ((dirtyFlags & 0x820002L) != 0) {
                ObservableField<Boolean> vmNotificationsViews = null;
                if (vm != null) {
                    vmNotificationsViews = vm.getNotificationsViews();
                }
                updateRegistration(17, vmNotificationsViews);
                vmNotificationsViewsGet = ViewDataBinding.safeUnbox(vmNotificationsViews != null ? vmNotificationsViews.get() : null);
            }
            if ((dirtyFlags & 0x840002L) != 0) {
                ObservableField<Boolean> vmEmailsLikes = null;
                if (vm != null) {
                    vmEmailsLikes = vm.getEmailsLikes();
                }
                updateRegistration(18, vmEmailsLikes);
                vmEmailsLikesGet = ViewDataBinding.safeUnbox(vmEmailsLikes != null ? vmEmailsLikes.get() : null);
            }
            if ((dirtyFlags & 0x880002L) != 0) {
                ObservableField<String> vmMarketingEmailsTitle = null;
                if (vm != null) {
                    vmMarketingEmailsTitle = vm.getMarketingEmailsTitle();
                }
                updateRegistration(19, vmMarketingEmailsTitle);
                if (vmMarketingEmailsTitle != null) {
                    vmMarketingEmailsTitleGet = vmMarketingEmailsTitle.get();
                }
            }
            if ((dirtyFlags & 0x900002L) != 0) {
                ObservableField<Boolean> vmNotificationsLikes = null;
                if (vm != null) {
                    vmNotificationsLikes = vm.getNotificationsLikes();
                }
                updateRegistration(20, vmNotificationsLikes);
                vmNotificationsLikesGet = ViewDataBinding.safeUnbox(vmNotificationsLikes != null ? vmNotificationsLikes.get() : null);
            }
            if ((dirtyFlags & 0xa00002L) != 0) {
                ObservableField<Boolean> vmPrivacyHideRegulatoryLogos = null;
                if (vm != null) {
                    vmPrivacyHideRegulatoryLogos = vm.getPrivacyHideRegulatoryLogos();
                }
                updateRegistration(21, vmPrivacyHideRegulatoryLogos);
                // A null field reads as false here, so with no model or field this box shows
                // checked.
                vmPrivacyHideRegulatoryLogosGetNot = !ViewDataBinding.safeUnbox(vmPrivacyHideRegulatoryLogos != null ? vmPrivacyHideRegulatoryLogos.get() : null);
            }
            // In 0xc00002, slot 22's bit 0x400000 and the invalidate bit 0x800000 add up to the
            // leading c.
            if ((dirtyFlags & 0xc00002L) != 0) {
                ObservableField<Boolean> vmEmailsProfilePlus = null;
                if (vm != null) {
                    vmEmailsProfilePlus = vm.getEmailsProfilePlus();
                }
                updateRegistration(22, vmEmailsProfilePlus);
                vmEmailsProfilePlusGet = ViewDataBinding.safeUnbox(vmEmailsProfilePlus != null ? vmEmailsProfilePlus.get() : null);
            }
        }
        // Apply phase. CompoundButtonBindingAdapter.setChecked changes a box only when its state
        // differs, so rebinding an unchanged value fires no checked-change callback and no
        // write-back.
        if ((dirtyFlags & 0x800802L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxContact, vmEmailsContactGet);
        }
        // Listeners are attached only when 0x800000 is set, and only invalidateAll sets that bit.
        // Each InverseBindingListener reads mVm at the moment of the change, so replacing the
        // model needs no reattachment. The null argument chains no extra listener, so any
        // OnCheckedChangeListener set elsewhere on these boxes is replaced here.
        if ((dirtyFlags & 0x800000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxContact, null, emailsCheckboxContactandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxFavourite, null, emailsCheckboxFavouriteandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxLikedParentUpdates, null, emailsCheckboxLikedParentUpdatesandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxMessage, null, emailsCheckboxMessageandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxParentJoins, null, emailsCheckboxParentJoinsandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxParentUpdates, null, emailsCheckboxParentUpdatesandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxProfilePlus, null, emailsCheckboxProfilePlusandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxViewed, null, emailsCheckboxViewedandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxViewedParentUpdates, null, emailsCheckboxViewedParentUpdatesandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.emailsCheckboxWebinarReminders, null, emailsCheckboxWebinarRemindersandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.marketingEmailsCheckbox, null, marketingEmailsCheckboxandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.notificationsCheckboxFavourite, null, notificationsCheckboxFavouriteandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.notificationsCheckboxMessage, null, notificationsCheckboxMessageandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.notificationsCheckboxNewParent, null, notificationsCheckboxNewParentandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.notificationsCheckboxParentUpdates, null, notificationsCheckboxParentUpdatesandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.notificationsCheckboxViewed, null, notificationsCheckboxViewedandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckboxInspectionReportLinks, null, privacyCheckboxInspectionReportLinksandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckboxRegistrationLogos, null, privacyCheckboxRegistrationLogosandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckboxSearchEngines, null, privacyCheckboxSearchEnginesandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.privacyCheckboxShowProfile, null, privacyCheckboxShowProfileandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x840002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxFavourite, vmEmailsLikesGet);
        }
        if ((dirtyFlags & 0x800003L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxLikedParentUpdates, vmEmailsLikedUpdatesGet);
        }
        // vmUserIsProviderVISIBLEGONE1 controls the five provider-only email boxes and
        // vmUserIsProviderVISIBLEGONE controls the two privacy boxes, both from userIsProvider().
        // The notification parent boxes follow shouldShowParentCheckBoxes().
        if ((dirtyFlags & 0x800002L) != 0) {
            this.emailsCheckboxLikedParentUpdates.setVisibility(vmUserIsProviderVISIBLEGONE1);
            this.emailsCheckboxParentJoins.setVisibility(vmUserIsProviderVISIBLEGONE1);
            this.emailsCheckboxParentUpdates.setVisibility(vmUserIsProviderVISIBLEGONE1);
            this.emailsCheckboxProfilePlus.setVisibility(vmUserIsProviderVISIBLEGONE1);
            this.emailsCheckboxViewedParentUpdates.setVisibility(vmUserIsProviderVISIBLEGONE1);
            this.notificationsCheckboxNewParent.setVisibility(vmShouldShowParentCheckBoxesVISIBLEGONE);
            this.notificationsCheckboxParentUpdates.setVisibility(vmShouldShowParentCheckBoxesVISIBLEGONE);
            this.privacyCheckboxInspectionReportLinks.setVisibility(vmUserIsProviderVISIBLEGONE);
            this.privacyCheckboxRegistrationLogos.setVisibility(vmUserIsProviderVISIBLEGONE);
        }
        if ((dirtyFlags & 0x800402L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxMessage, vmEmailsMessagesGet);
        }
        if ((dirtyFlags & 0x800102L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxParentJoins, vmEmailsParentJoinsGet);
        }
        if ((dirtyFlags & 0x802002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxParentUpdates, vmEmailsParentUpdatesGet);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxProfilePlus, vmEmailsProfilePlusGet);
        }
        if ((dirtyFlags & 0x80000aL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxViewed, vmEmailsViewsGet);
        }
        if ((dirtyFlags & 0x800006L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxViewedParentUpdates, vmEmailsParentViewedUpdatesGet);
        }
        if ((dirtyFlags & 0x808002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailsCheckboxWebinarReminders, vmEmailsWebinarRemindersGet);
        }
        if ((dirtyFlags & 0x810002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.marketingEmailsCheckbox, vmMarketingEmailsGet);
        }
        // A CheckBox is a TextView, so the marketing box's label is set through the text adapter;
        // its checked state comes from the 0x810002 block above.
        if ((dirtyFlags & 0x800022L) != 0) {
            TextViewBindingAdapter.setText(this.marketingEmailsCheckbox, vmMarketingEmailsLabelGet);
        }
        if ((dirtyFlags & 0x880002L) != 0) {
            // mboundView20 receives the marketing title string, or null when the model or field is
            // null.
            TextViewBindingAdapter.setText(this.mboundView20, vmMarketingEmailsTitleGet);
        }
        if ((dirtyFlags & 0x900002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notificationsCheckboxFavourite, vmNotificationsLikesGet);
        }
        if ((dirtyFlags & 0x800202L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notificationsCheckboxMessage, vmNotificationsMessagesGet);
        }
        if ((dirtyFlags & 0x800082L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notificationsCheckboxNewParent, vmNotificationsNewParentGet);
        }
        if ((dirtyFlags & 0x800012L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notificationsCheckboxParentUpdates, vmNotificationsUpdatedParentGet);
        }
        if ((dirtyFlags & 0x820002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.notificationsCheckboxViewed, vmNotificationsViewsGet);
        }
        if ((dirtyFlags & 0x800042L) != 0) {
            // The privacy boxes receive the negated hide values computed above: a stored hide of
            // true shows unchecked. Ticking the box writes false back through its listener.
            CompoundButtonBindingAdapter.setChecked(this.privacyCheckboxInspectionReportLinks, vmPrivacyHideInspectionReportLinksGetNot);
        }
        if ((dirtyFlags & 0xa00002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.privacyCheckboxRegistrationLogos, vmPrivacyHideRegulatoryLogosGetNot);
        }
        if ((dirtyFlags & 0x801002L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.privacyCheckboxSearchEngines, vmPrivacyHideSearchEnginesGetNot);
        }
        if ((dirtyFlags & 0x804002L) != 0) {
            // This is the last apply step. Like the search-engines box, privacyCheckboxShowProfile
            // has only its checked state bound here, not its visibility.
            CompoundButtonBindingAdapter.setChecked(this.privacyCheckboxShowProfile, vmPrivacyHideProfileGetNot);
        }
    }
}
