/*
 * Keeps the babysitting job posting screen in step with a CHCBabysittingJobsViewModel. Setting the
 * model, or a change reported by the model, its jobPostcode field or its unsavedChanges field,
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits and rewrites only the views whose inputs changed: the date, time, end-time title and
 * child-count texts, the postcode field, and the save button's visibility. Each object it listens
 * to holds its own registration slot (0 for the model, 1 for the postcode field, 2 for the unsaved
 * flag), and those numbers match the cases in onFieldChange.
 */
package uk.co.bralenix.androidclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import uk.co.bralenix.androidclient.BR;
import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel;

public class FragmentBabysittingJobPostingBindingImpl extends FragmentBabysittingJobPostingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expression get fixed slots 3 to 15 of the bindings
        // array. Slots 0 to 2 (the root, the postcode field and the save button) carry bound
        // expressions, so mapBindings finds them by their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profileInfoLayout, 3);
        sViewsWithIds.put(R.id.averageRateTextView, 4);
        sViewsWithIds.put(R.id.jobDateButton, 5);
        sViewsWithIds.put(R.id.jobStartTimeButton, 6);
        sViewsWithIds.put(R.id.jobEndTimeTitle, 7);
        sViewsWithIds.put(R.id.jobEndTimeButton, 8);
        sViewsWithIds.put(R.id.jobRateTextView, 9);
        sViewsWithIds.put(R.id.jobChildCountButton, 10);
        sViewsWithIds.put(R.id.jobChildrenChipGroup, 11);
        sViewsWithIds.put(R.id.jobPerksChipGroup, 12);
        sViewsWithIds.put(R.id.jobActionButtonsLayout, 13);
        sViewsWithIds.put(R.id.jobFulfillButton, 14);
        sViewsWithIds.put(R.id.jobCancelButton, 15);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    /**
     * mapBindings walks the inflated root and fills a 16-slot array, one slot for each index from
     * 0 to 15.
     */
    public FragmentBabysittingJobPostingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentBabysittingJobPostingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here is the number of registration slots, one for each observable this
        // binding listens to; each cast must match the view type at that slot in the layout.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[10]
            , (com.google.android.material.chip.ChipGroup) bindings[11]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[14]
            , (com.google.android.material.chip.ChipGroup) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[2]
            );
        // The bound views carried layout tags so that mapBindings could find them, and those tags
        // are reset to null once the slots are filled.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.jobPostcodeEditText.setTag(null);
        this.saveButton.setTag(null);
        // setRootTag links the root to this binding before invalidateAll schedules the first pass,
        // so that pass writes every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind flag, and each mask tested in executeBindings (0x9, 0xb,
                // 0xd) includes it, so all three view groups are rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the dirty bits are checked, because there are no included layouts whose pending
            // work would need asking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is known here; any other id leaves the binding untouched and
        // returns false.
        if (BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CHCBabysittingJobsViewModel Vm) {
        // Moving registration slot 0 to the new model stops callbacks from the old one, and a null
        // model just drops the listener.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x1 matches all three masks, so the next pass re-reads every value from the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself observable, so listeners on its vm property hear about the swap.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration: 0 is the model, 1 the
        // jobPostcode field and 2 the unsavedChanges field.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((CHCBabysittingJobsViewModel) object, fieldId);
            case 1 :
                return onChangeVmJobPostcode((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmUnsavedChanges((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(CHCBabysittingJobsViewModel Vm, int fieldId) {
        // Model property ids other than _all and jobPostcode return false, so the texts read
        // through jobDateString() and the related methods refresh only on setVm, invalidateAll or
        // an _all notification.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.jobPostcode) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmJobPostcode(ObservableField<java.lang.String> VmJobPostcode, int fieldId) {
        // A value change inside the postcode field sets 0x2 alone, which refreshes the postcode
        // text without touching the other views.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUnsavedChanges(ObservableField<java.lang.Boolean> VmUnsavedChanges, int fieldId) {
        // A change to the unsaved flag sets 0x4, and only the 0xd branch tests that bit, so the
        // save button is the only view updated.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under one lock, so a change reported while the views
        // are being written sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CHCBabysittingJobsViewModel vm = mVm;
        ObservableField<java.lang.String> vmJobPostcode = null;
        java.lang.String vmJobPostcodeGet = null;
        ObservableField<java.lang.Boolean> vmUnsavedChanges = null;
        int vmUnsavedChangesVisibility = 0;
        java.lang.String vmJobDateString = null;
        java.lang.String vmJobStartTimeString = null;
        java.lang.String vmJobEndTimeString = null;
        java.lang.String vmJobEndTimeTitle = null;
        java.lang.String vmJobChildCountString = null;

        // For example, after only a postcode edit the flags are 0x2. Then 0x2 & 0x9 is 0, 0x2 &
        // 0xb is 0x2 and 0x2 & 0xd is 0, so only the postcode field is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                    // With a null model these values stay null, and the setText calls below leave
                    // the texts empty.
                    if (vm != null) {
                        // read vm.jobDateString()
                        vmJobDateString = vm.jobDateString();
                        // read vm.jobStartTimeString()
                        vmJobStartTimeString = vm.jobStartTimeString();
                        // read vm.jobEndTimeString()
                        vmJobEndTimeString = vm.jobEndTimeString();
                        // read vm.jobEndTimeTitle()
                        vmJobEndTimeTitle = vm.jobEndTimeTitle();
                        // read vm.jobChildCountString()
                        vmJobChildCountString = vm.jobChildCountString();
                    }
            }

            if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm.jobPostcode
                        vmJobPostcode = vm.getJobPostcode();
                    }
                    // Registering even when vmJobPostcode is null is what removes the listener
                    // from a field the model no longer exposes.
                    updateRegistration(1, vmJobPostcode);

                    if (vmJobPostcode != null) {
                        // read vm.jobPostcode.get()
                        vmJobPostcodeGet = vmJobPostcode.get();
                    }
            }

            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.unsavedChanges
                        vmUnsavedChanges = vm.getUnsavedChanges();
                    }
                    // Slot 2 follows whichever unsavedChanges field the model exposes now, so
                    // changes to its value reach onChangeVmUnsavedChanges.
                    updateRegistration(2, vmUnsavedChanges);

                    // read vm.unsavedChanges.get() ? View.VISIBLE : View.INVISIBLE
                    vmUnsavedChangesVisibility = ((ViewDataBinding.safeUnbox(vmUnsavedChanges != null ? vmUnsavedChanges.get() : null)) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // Each write group uses the same mask as its read step, so a view is set only when its
        // value was re-read in this pass.
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.jobChildCountButton, vmJobChildCountString);
            TextViewBindingAdapter.setText(this.jobDateButton, vmJobDateString);
            TextViewBindingAdapter.setText(this.jobEndTimeButton, vmJobEndTimeString);
            TextViewBindingAdapter.setText(this.jobEndTimeTitle, vmJobEndTimeTitle);
            TextViewBindingAdapter.setText(this.jobStartTimeButton, vmJobStartTimeString);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.jobPostcodeEditText, vmJobPostcodeGet);
        }
        // safeUnbox turns a missing field or a null value into false, so the button is INVISIBLE,
        // keeping its space in the layout, unless unsavedChanges holds true.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.saveButton.setVisibility(vmUnsavedChangesVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.jobPostcode
        flag 2 (0x4L): vm.unsavedChanges
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
