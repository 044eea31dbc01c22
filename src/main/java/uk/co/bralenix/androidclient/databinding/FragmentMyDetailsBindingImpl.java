/*
 * Keeps the my-details screen's views and a CHCMyDetailsViewModel in step in both directions.
 * setVm stores the view model in mVm, registers for its property changes and marks it dirty.
 * Listeners reached through onFieldChange OR bits into mDirtyFlags, and executeBindings later
 * takes and clears those bits under the lock, reads only the view model values whose bits are set
 * and pushes them into the views. In the other direction, text watchers installed on the first
 * full bind call InverseBindingListener objects that copy each edit back into the matching
 * ObservableField of mVm, which both paths share.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;

/**
 * Bit numbers in mDirtyFlags double as local field ids. Ids 0 to 10 are the registered
 * observables, and id 2 is the view model itself, so bit n is set when observable n reports a
 * change. Bit 11 (0x800) is the full-refresh bit, and every block in executeBindings also tests
 * it.
 */
public class FragmentMyDetailsBindingImpl extends FragmentMyDetailsBinding  {

    /**
     * Null because the layout passes no included bindings to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id instead of by tag, each paired with the slot in the bindings
     * array where mapBindings stores it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 12 to 15 sit above the tagged views in slots 0 to 11, so the 16-slot array passed
        // to mapBindings holds all of them without overlap.
        sViewsWithIds.put(R.id.detailsAccountLayout, 13);
        sViewsWithIds.put(R.id.detailsHeadingDetails, 12);
        sViewsWithIds.put(R.id.detailsPersonalDetailsLayout, 15);
        sViewsWithIds.put(R.id.myDetailsPasswordButton, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Edit text at slot 10, shown from and written back to vm.userDetailsMobile. The other
     * mboundView fields follow the same slot numbering.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView10;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    /**
     * Slot 4 is a plain TextView whose only binding is its visibility: VISIBLE when
     * vm.shouldShowNameDisabledExplanation() is true, and GONE when it is false or vm is null.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView8;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView9;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView10androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change in mboundView10 once executeBindings has attached the watcher.
        // It reads the current text and stores it in vm.userDetailsMobile, so the view model
        // always holds what the user typed.
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsMobile.get()
            //         is vm.userDetailsMobile.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userDetailsMobile != null
            boolean vmUserDetailsMobileJavaLangObjectNull = false;
            // vm.userDetailsMobile
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsMobile = null;
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;


            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            // With no view model, or with a null mobile field on it, the edit is dropped here and
            // stays only in the view.
            if (vmJavaLangObjectNull) {


                vmUserDetailsMobile = vm.getUserDetailsMobile();

                vmUserDetailsMobileJavaLangObjectNull = (vmUserDetailsMobile) != (null);
                if (vmUserDetailsMobileJavaLangObjectNull) {




                    // Setting the field notifies this binding through local id 10, which sets bit
                    // 0x400 and schedules a rebind. TextViewBindingAdapter.setText then finds the
                    // text unchanged and leaves the view alone, so the edit does not bounce back
                    // and forth.
                    vmUserDetailsMobile.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the mobile listener, for mboundView2 and vm.userDetailsFirstName. The write
     * comes back to this binding as local id 6, which sets bit 0x40.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsFirstName.get()
            //         is vm.userDetailsFirstName.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userDetailsFirstName
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsFirstName = null;
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsFirstName != null
            boolean vmUserDetailsFirstNameJavaLangObjectNull = false;


            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsFirstName = vm.getUserDetailsFirstName();

                vmUserDetailsFirstNameJavaLangObjectNull = (vmUserDetailsFirstName) != (null);
                // A null first-name field means the text is not stored anywhere and the view keeps
                // it until the next bind that reads the field.
                if (vmUserDetailsFirstNameJavaLangObjectNull) {




                    vmUserDetailsFirstName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies mboundView3's text into vm.userDetailsLastName. The change returns as local id 0, bit
     * 0x1.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsLastName.get()
            //         is vm.userDetailsLastName.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsLastName
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsLastName = null;
            // vm.userDetailsLastName != null
            boolean vmUserDetailsLastNameJavaLangObjectNull = false;


            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsLastName = vm.getUserDetailsLastName();

                vmUserDetailsLastNameJavaLangObjectNull = (vmUserDetailsLastName) != (null);
                if (vmUserDetailsLastNameJavaLangObjectNull) {




                    vmUserDetailsLastName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies mboundView5's text into vm.userDetailsAddress. The change returns as local id 7, bit
     * 0x80.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsAddress.get()
            //         is vm.userDetailsAddress.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;


            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsAddress
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsAddress = null;
            // vm.userDetailsAddress != null
            boolean vmUserDetailsAddressJavaLangObjectNull = false;

            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsAddress = vm.getUserDetailsAddress();

                vmUserDetailsAddressJavaLangObjectNull = (vmUserDetailsAddress) != (null);
                if (vmUserDetailsAddressJavaLangObjectNull) {




                    vmUserDetailsAddress.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies mboundView6's text into vm.userDetailsTown. The change returns as local id 3, bit
     * 0x8.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsTown.get()
            //         is vm.userDetailsTown.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsTown
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsTown = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userDetailsTown != null
            boolean vmUserDetailsTownJavaLangObjectNull = false;


            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsTown = vm.getUserDetailsTown();

                vmUserDetailsTownJavaLangObjectNull = (vmUserDetailsTown) != (null);
                if (vmUserDetailsTownJavaLangObjectNull) {




                    vmUserDetailsTown.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies mboundView8's text into vm.userDetailsPostcode. The change returns as local id 9, bit
     * 0x200.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsPostcode.get()
            //         is vm.userDetailsPostcode.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;


            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsPostcode
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsPostcode = null;
            // vm.userDetailsPostcode != null
            boolean vmUserDetailsPostcodeJavaLangObjectNull = false;

            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsPostcode = vm.getUserDetailsPostcode();

                vmUserDetailsPostcodeJavaLangObjectNull = (vmUserDetailsPostcode) != (null);
                if (vmUserDetailsPostcodeJavaLangObjectNull) {




                    vmUserDetailsPostcode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies mboundView9's text into vm.userDetailsPhone. The change returns as local id 4, bit
     * 0x10.
     */
    private androidx.databinding.InverseBindingListener mboundView9androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsPhone.get()
            //         is vm.userDetailsPhone.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;


            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
            // vm.userDetailsPhone
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsPhone = null;
            // vm.userDetailsPhone != null
            boolean vmUserDetailsPhoneJavaLangObjectNull = false;

            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsPhone = vm.getUserDetailsPhone();

                vmUserDetailsPhoneJavaLangObjectNull = (vmUserDetailsPhone) != (null);
                if (vmUserDetailsPhoneJavaLangObjectNull) {




                    vmUserDetailsPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Text on the county button is watched the same way, so any change to its text, including one
     * made through setText in executeBindings, is copied into vm.userDetailsCounty. The change
     * returns as local id 8, bit 0x100.
     */
    private androidx.databinding.InverseBindingListener myDetailsCountyButtonandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsCounty.get()
            //         is vm.userDetailsCounty.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(myDetailsCountyButton);
            // localize variables for thread safety
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;


            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userDetailsCounty
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsCounty = null;
            // vm.userDetailsCounty != null
            boolean vmUserDetailsCountyJavaLangObjectNull = false;

            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsCounty = vm.getUserDetailsCounty();

                vmUserDetailsCountyJavaLangObjectNull = (vmUserDetailsCounty) != (null);
                if (vmUserDetailsCountyJavaLangObjectNull) {




                    vmUserDetailsCounty.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies profileScreenNameEditText's text into vm.userDetailsEmail. The change returns as
     * local id 1, bit 0x2.
     */
    private androidx.databinding.InverseBindingListener profileScreenNameEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userDetailsEmail.get()
            //         is vm.userDetailsEmail.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileScreenNameEditText);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.userDetailsEmail
            androidx.databinding.ObservableField<java.lang.String> vmUserDetailsEmail = null;
            // vm.userDetailsEmail != null
            boolean vmUserDetailsEmailJavaLangObjectNull = false;
            // vm
            uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;


            // vm != null
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmUserDetailsEmail = vm.getUserDetailsEmail();

                vmUserDetailsEmailJavaLangObjectNull = (vmUserDetailsEmail) != (null);
                if (vmUserDetailsEmailJavaLangObjectNull) {




                    vmUserDetailsEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public FragmentMyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots cover the tagged views 0 to 11 and the id-mapped views 12 to 15.
        // mapBindings walks root once and fills each slot before the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 gives the base class the number of observables this binding can register,
        // matching local ids 0 to 10 in onFieldChange. The views cast here are handed to the
        // FragmentMyDetailsBinding constructor.
        super(bindingComponent, root, 11
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[11]
            );
        // Each bound view's tag is cleared once the view has been looked up, since mapBindings
        // needed the tag only to find it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.google.android.material.textfield.TextInputEditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.google.android.material.textfield.TextInputEditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        // These views are reached through inherited fields, and their tags are cleared the same
        // way.
        this.myDetailsCountyButton.setTag(null);
        this.profileScreenNameEditText.setTag(null);
        this.saveButton.setTag(null);
        // Tags root with this binding, so the binding can be found again from the root view.
        setRootTag(root);
        // Schedules the first bind with only bit 0x800 set. Because every mask in executeBindings
        // includes 0x800, that pass reads every view model value and attaches all the text
        // watchers. It also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any earlier bits add nothing, because 0x800 alone
                // already runs every block.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by a field change that has not been
            // bound yet. executeBindings resets the value to 0 when it takes the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.vm, so the caller can tell the variable was not
     * accepted. A non-null object of any other type under BR.vm throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (uk.co.bralenix.androidclient.BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel Vm) {
        // Registering under local id 2 moves the listener from any previous view model to this
        // one, so its property changes reach onChangeVm through case 2. With null, the old
        // registration is simply dropped.
        updateRegistration(2, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is in every mask in executeBindings. The next bind therefore re-reads every
            // value of the new view model and re-registers a listener on each of its field
            // objects.
            mDirtyFlags |= 0x4L;
        }
        // BR.vm is the same id setVariable routes to setVm, so listeners on this binding hear
        // about the swap.
        notifyPropertyChanged(uk.co.bralenix.androidclient.BR.vm);
        // The rebind is scheduled, not run here. When executeBindings runs, it sees the combined
        // bits of every call made before it.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 2 is the view model registered in
        // setVm, and the others are its ObservableField objects registered in executeBindings. An
        // id outside 0 to 10 falls through to false and dirties nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVmUserDetailsLastName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmUserDetailsEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVm((uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel) object, fieldId);
            case 3 :
                return onChangeVmUserDetailsTown((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmUserDetailsPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmUnsavedChanges((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVmUserDetailsFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmUserDetailsAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmUserDetailsCounty((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmUserDetailsPostcode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmUserDetailsMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A set on the field notifies with BR._all, so only that id dirties bit 0x1. Returning true
     * tells the base class that a rebind is needed.
     */
    private boolean onChangeVmUserDetailsLastName(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsLastName, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 makes the next bind re-read the email and reset profileScreenNameEditText's text.
     */
    private boolean onChangeVmUserDetailsEmail(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsEmail, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all from the view model dirties flag 0x4, which re-reads every field and the three
     * name-state methods. A specific property id dirties only the flag of the matching field. For
     * example, BR.userDetailsLastName sets 0x1, so only the last-name block runs.
     */
    private boolean onChangeVm(uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel Vm, int fieldId) {
        // property ids below map to the dirty flag of the matching vm field
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            // Bit 0x4 is enough here, because every block's mask contains it.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsEmail) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsFirstName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsLastName) {
            // This id selects the same bit as onChangeVmUserDetailsLastName: flag 0 is set both
            // when the last-name value changes and when the view model reports that property.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsAddress) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsTown) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsCounty) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsPostcode) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == uk.co.bralenix.androidclient.BR.userDetailsMobile) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Any other property id from the view model is ignored, unsavedChanges among them. The
        // save button follows that value only through its own registration at local id 5.
        return false;
    }
    /**
     * Bit 0x8 re-reads only the town and resets mboundView6.
     */
    private boolean onChangeVmUserDetailsTown(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsTown, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 re-reads only the phone and resets mboundView9.
     */
    private boolean onChangeVmUserDetailsPhone(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsPhone, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 re-reads unsavedChanges and resets the save button's visibility.
     */
    private boolean onChangeVmUnsavedChanges(androidx.databinding.ObservableField<java.lang.Boolean> VmUnsavedChanges, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes only the first-name text. Whether that field is enabled is read only
     * under bit 0x4 or 0x800.
     */
    private boolean onChangeVmUserDetailsFirstName(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsFirstName, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 re-reads only the address and resets mboundView5.
     */
    private boolean onChangeVmUserDetailsAddress(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsAddress, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 re-reads only the county and resets the county button's text.
     */
    private boolean onChangeVmUserDetailsCounty(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsCounty, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 re-reads only the postcode and resets mboundView8.
     */
    private boolean onChangeVmUserDetailsPostcode(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsPostcode, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 re-reads only the mobile number and resets mboundView10.
     */
    private boolean onChangeVmUserDetailsMobile(androidx.databinding.ObservableField<java.lang.String> VmUserDetailsMobile, int fieldId) {
        if (fieldId == uk.co.bralenix.androidclient.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the pending dirty bits to the views. Each value is read only if its own bit, bit 0x4
     * or bit 0x800 is set. Example: editing the town sets 0x8, so mask 0x80c matches and only the
     * town is re-read and re-set, while the last-name mask 0x805 does not match and that view is
     * left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when a block runs with vm or a field null:
        // null text, disabled name fields, a GONE explanation and an INVISIBLE save button.
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsLastName = null;
        java.lang.String vmUserDetailsLastNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsEmail = null;
        java.lang.String vmUserDetailsEmailGet = null;
        boolean vmFirstNameFieldIsEnabled = false;
        boolean vmLastNameFieldIsEnabled = false;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsTown = null;
        java.lang.String vmUserDetailsTownGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsPhone = null;
        java.lang.String vmUserDetailsPhoneGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmUnsavedChanges = null;
        java.lang.Boolean vmUnsavedChangesGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsFirstName = null;
        java.lang.String vmUserDetailsFirstNameGet = null;
        int vmUnsavedChangesBooleanViewVISIBLEViewINVISIBLE = 0;
        boolean vmShouldShowNameDisabledExplanation = false;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsAddress = null;
        java.lang.String vmUserDetailsAddressGet = null;
        uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsCounty = null;
        java.lang.String vmUserDetailsCountyGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsPostcode = null;
        java.lang.String vmUserDetailsPostcodeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUserDetailsMobile = null;
        java.lang.String vmUserDetailsMobileGet = null;
        int vmShouldShowNameDisabledExplanationViewVISIBLEViewGONE = 0;
        boolean vmUnsavedChangesBoolean = false;

        // Any set bit from 0 to 11 means at least one value may have to be read.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0x805L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsLastName
                        vmUserDetailsLastName = vm.getUserDetailsLastName();
                    }
                    // The registration is refreshed on every read, so after setVm swaps view
                    // models the listener moves to the new field object. A null field clears the
                    // registration for slot 0.
                    updateRegistration(0, vmUserDetailsLastName);


                    if (vmUserDetailsLastName != null) {
                        // read vm.userDetailsLastName.get()
                        vmUserDetailsLastNameGet = vmUserDetailsLastName.get();
                    }
            }
            if ((dirtyFlags & 0x806L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsEmail
                        vmUserDetailsEmail = vm.getUserDetailsEmail();
                    }
                    // Email uses slot 1. The same register-then-get order applies to each field
                    // below, each with its own slot.
                    updateRegistration(1, vmUserDetailsEmail);


                    if (vmUserDetailsEmail != null) {
                        // read vm.userDetailsEmail.get()
                        vmUserDetailsEmailGet = vmUserDetailsEmail.get();
                    }
            }
            // Name-field state comes from plain method calls, not registered fields, so it is
            // re-read only on bit 0x4 or 0x800. A change to the first or last name alone does not
            // refresh it.
            if ((dirtyFlags & 0x804L) != 0) {

                    if (vm != null) {
                        // read vm.firstNameFieldIsEnabled()
                        vmFirstNameFieldIsEnabled = vm.firstNameFieldIsEnabled();
                        // read vm.lastNameFieldIsEnabled()
                        vmLastNameFieldIsEnabled = vm.lastNameFieldIsEnabled();
                        // read vm.shouldShowNameDisabledExplanation()
                        vmShouldShowNameDisabledExplanation = vm.shouldShowNameDisabledExplanation();
                    }
                // Records the branch taken in the local copy of the flags: 0x8000 for true and
                // 0x4000 for false, as the flag mapping lists.
                if((dirtyFlags & 0x804L) != 0) {
                    if(vmShouldShowNameDisabledExplanation) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read vm.shouldShowNameDisabledExplanation() ? View.VISIBLE : View.GONE
                    vmShouldShowNameDisabledExplanationViewVISIBLEViewGONE = ((vmShouldShowNameDisabledExplanation) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x80cL) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsTown
                        vmUserDetailsTown = vm.getUserDetailsTown();
                    }
                    updateRegistration(3, vmUserDetailsTown);


                    if (vmUserDetailsTown != null) {
                        // read vm.userDetailsTown.get()
                        vmUserDetailsTownGet = vmUserDetailsTown.get();
                    }
            }
            if ((dirtyFlags & 0x814L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsPhone
                        vmUserDetailsPhone = vm.getUserDetailsPhone();
                    }
                    updateRegistration(4, vmUserDetailsPhone);


                    if (vmUserDetailsPhone != null) {
                        // read vm.userDetailsPhone.get()
                        vmUserDetailsPhoneGet = vmUserDetailsPhone.get();
                    }
            }
            // safeUnbox turns a null Boolean into false. With no view model or no value, the save
            // button is therefore INVISIBLE rather than GONE and keeps its layout space.
            if ((dirtyFlags & 0x824L) != 0) {

                    if (vm != null) {
                        // read vm.unsavedChanges
                        vmUnsavedChanges = vm.getUnsavedChanges();
                    }
                    updateRegistration(5, vmUnsavedChanges);


                    if (vmUnsavedChanges != null) {
                        // read vm.unsavedChanges.get()
                        vmUnsavedChangesGet = vmUnsavedChanges.get();
                    }


                    // read (boolean) vm.unsavedChanges.get()
                    vmUnsavedChangesBoolean = ViewDataBinding.safeUnbox(vmUnsavedChangesGet);
                // Records the unsavedChanges branch in the local flags: 0x2000 for true and 0x1000
                // for false.
                if((dirtyFlags & 0x824L) != 0) {
                    if(vmUnsavedChangesBoolean) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read (boolean) vm.unsavedChanges.get() ? View.VISIBLE : View.INVISIBLE
                    vmUnsavedChangesBooleanViewVISIBLEViewINVISIBLE = ((vmUnsavedChangesBoolean) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x844L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsFirstName
                        vmUserDetailsFirstName = vm.getUserDetailsFirstName();
                    }
                    updateRegistration(6, vmUserDetailsFirstName);


                    if (vmUserDetailsFirstName != null) {
                        // read vm.userDetailsFirstName.get()
                        vmUserDetailsFirstNameGet = vmUserDetailsFirstName.get();
                    }
            }
            if ((dirtyFlags & 0x884L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsAddress
                        vmUserDetailsAddress = vm.getUserDetailsAddress();
                    }
                    updateRegistration(7, vmUserDetailsAddress);


                    if (vmUserDetailsAddress != null) {
                        // read vm.userDetailsAddress.get()
                        vmUserDetailsAddressGet = vmUserDetailsAddress.get();
                    }
            }
            if ((dirtyFlags & 0x904L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsCounty
                        vmUserDetailsCounty = vm.getUserDetailsCounty();
                    }
                    updateRegistration(8, vmUserDetailsCounty);


                    if (vmUserDetailsCounty != null) {
                        // read vm.userDetailsCounty.get()
                        vmUserDetailsCountyGet = vmUserDetailsCounty.get();
                    }
            }
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsPostcode
                        vmUserDetailsPostcode = vm.getUserDetailsPostcode();
                    }
                    updateRegistration(9, vmUserDetailsPostcode);


                    if (vmUserDetailsPostcode != null) {
                        // read vm.userDetailsPostcode.get()
                        vmUserDetailsPostcodeGet = vmUserDetailsPostcode.get();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (vm != null) {
                        // read vm.userDetailsMobile
                        vmUserDetailsMobile = vm.getUserDetailsMobile();
                    }
                    updateRegistration(10, vmUserDetailsMobile);


                    if (vmUserDetailsMobile != null) {
                        // read vm.userDetailsMobile.get()
                        vmUserDetailsMobileGet = vmUserDetailsMobile.get();
                    }
            }
        }

        // All writes come after all reads, and each write is guarded by the same mask as its read,
        // so a view is touched only when its value was just read in this pass.
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, vmUserDetailsMobileGet);
        }
        // Text watchers are attached only on a full-refresh pass; field or view model changes
        // never reattach them. Their three callback slots are null, so each watcher only forwards
        // changes to its inverse listener.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.myDetailsCountyButton, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, myDetailsCountyButtonandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileScreenNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileScreenNameEditTextandroidTextAttrChanged);
        }
        // The enabled state of both name fields and the explanation's visibility are applied
        // together, from values read under the same mask.
        if ((dirtyFlags & 0x804L) != 0) {

            this.mboundView2.setEnabled(vmFirstNameFieldIsEnabled);
            this.mboundView3.setEnabled(vmLastNameFieldIsEnabled);
            this.mboundView4.setVisibility(vmShouldShowNameDisabledExplanationViewVISIBLEViewGONE);
        }
        // The first name is written even while the field is disabled, because setting text does
        // not depend on the enabled state.
        if ((dirtyFlags & 0x844L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmUserDetailsFirstNameGet);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmUserDetailsLastNameGet);
        }
        if ((dirtyFlags & 0x884L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmUserDetailsAddressGet);
        }
        if ((dirtyFlags & 0x80cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmUserDetailsTownGet);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmUserDetailsPostcodeGet);
        }
        if ((dirtyFlags & 0x814L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, vmUserDetailsPhoneGet);
        }
        // The county button shows vm.userDetailsCounty as its text, and its watcher then copies
        // that text back into the same field.
        if ((dirtyFlags & 0x904L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myDetailsCountyButton, vmUserDetailsCountyGet);
        }
        if ((dirtyFlags & 0x806L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileScreenNameEditText, vmUserDetailsEmailGet);
        }
        // The save button shows only while unsavedChanges is true. Otherwise it is hidden but
        // keeps its space.
        if ((dirtyFlags & 0x824L) != 0) {

            this.saveButton.setVisibility(vmUnsavedChangesBooleanViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.userDetailsLastName
        flag 1 (0x2L): vm.userDetailsEmail
        flag 2 (0x4L): vm
        flag 3 (0x8L): vm.userDetailsTown
        flag 4 (0x10L): vm.userDetailsPhone
        flag 5 (0x20L): vm.unsavedChanges
        flag 6 (0x40L): vm.userDetailsFirstName
        flag 7 (0x80L): vm.userDetailsAddress
        flag 8 (0x100L): vm.userDetailsCounty
        flag 9 (0x200L): vm.userDetailsPostcode
        flag 10 (0x400L): vm.userDetailsMobile
        flag 11 (0x800L): null
        flag 12 (0x1000L): vm.unsavedChanges false
        flag 13 (0x2000L): vm.unsavedChanges true
        flag 14 (0x4000L): vm.shouldShowNameDisabledExplanation() false
        flag 15 (0x8000L): vm.shouldShowNameDisabledExplanation() true
    flag mapping end*/
}
