/*
 * Keeps the two text-edit views of fragment_document_metadata in step with the metadataCustomTitle
 * and metadataRegistrationNumber ObservableFields of a CHCDocumentsViewModel, in both directions.
 * setVm and the onChange methods record what changed as bits in mDirtyFlags. requestRebind leads
 * to executeBindings, which takes and clears those bits under the lock, re-registers the two
 * fields and writes their values into mboundView1 and mboundView2. Text typed into either view
 * goes back through the matching InverseBindingListener into its field. Of these methods only
 * invalidateAll sets flag 0x8, which makes a pass attach the text watchers.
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
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel;

public class FragmentDocumentMetadataBindingImpl extends FragmentDocumentMetadataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views with ids are listed; the two text-edit views at indices 1 and 2 have none,
        // and index 0 is the root.
        sViewsWithIds.put(R.id.document_type_button, 3);
        sViewsWithIds.put(R.id.custom_title_layout, 4);
        sViewsWithIds.put(R.id.registration_number_layout, 5);
        sViewsWithIds.put(R.id.document_save_button, 6);
        sViewsWithIds.put(R.id.document_view_button, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.metadataCustomTitle.get()
            //         is vm.metadataCustomTitle.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            CHCDocumentsViewModel vm = mVm;
            ObservableField<java.lang.String> vmMetadataCustomTitle = null;
            // With no view model, or a view model whose title field is null, the typed text is
            // dropped rather than stored.
            if ((vm) != (null)) {
                vmMetadataCustomTitle = vm.getMetadataCustomTitle();
                if ((vmMetadataCustomTitle) != (null)) {
                    vmMetadataCustomTitle.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.metadataRegistrationNumber.get()
            //         is vm.metadataRegistrationNumber.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            CHCDocumentsViewModel vm = mVm;
            ObservableField<java.lang.String> vmMetadataRegistrationNumber = null;
            // Same null handling as the title listener: the text is kept only when both the view
            // model and its registration-number field exist.
            if ((vm) != (null)) {
                vmMetadataRegistrationNumber = vm.getMetadataRegistrationNumber();
                if ((vmMetadataRegistrationNumber) != (null)) {
                    vmMetadataRegistrationNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentDocumentMetadataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, the two text-edit views and the five id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentMetadataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, 0 for the view model and 1 and 2 for its two fields, matching
        // the cases in onFieldChange. The views are passed in the base constructor's parameter
        // order, not by index; for example, documentSaveButton comes from index 6.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x8 in place of the all-ones initializer. The first pass therefore
        // attaches the watchers, and because masks 0xb and 0xd both include 0x8, it still reads
        // both fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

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
        // Only BR.vm is accepted; any other id leaves the binding unchanged and returns false.
        if (BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CHCDocumentsViewModel Vm) {
        // Registers the new model in slot 0 before storing it, so its property notifications reach
        // onFieldChange case 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Raising only 0x1 is enough: masks 0xb and 0xd both contain it, so the next pass
            // re-reads both fields from the new model.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its vm property changed, then queues the rebind.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 from setVm, and 1 and 2 from
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((CHCDocumentsViewModel) object, fieldId);
            case 1 :
                return onChangeVmMetadataCustomTitle((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmMetadataRegistrationNumber((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(CHCDocumentsViewModel Vm, int fieldId) {
        // A whole-model change (BR._all) marks the model dirty; a change to one of its two
        // properties marks only that property; any other id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.metadataCustomTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.metadataRegistrationNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMetadataCustomTitle(ObservableField<java.lang.String> VmMetadataCustomTitle, int fieldId) {
        // A set() on the title field itself arrives here with BR._all and refreshes only the title
        // view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMetadataRegistrationNumber(ObservableField<java.lang.String> VmMetadataRegistrationNumber, int fieldId) {
        // A set() on the registration-number field refreshes only its own view.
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
        synchronized(this) {
            // Copying and clearing in one locked step means a change that arrives during this pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CHCDocumentsViewModel vm = mVm;
        ObservableField<java.lang.String> vmMetadataCustomTitle = null;
        java.lang.String vmMetadataCustomTitleGet = null;
        ObservableField<java.lang.String> vmMetadataRegistrationNumber = null;
        java.lang.String vmMetadataRegistrationNumberGet = null;

        // 0xf covers all four flags; if none is set, no field is read.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is vm (0x1), title (0x2) and first pass (0x8); a registration-number change
            // alone (0x4) skips this block.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm.metadataCustomTitle
                        vmMetadataCustomTitle = vm.getMetadataCustomTitle();
                    }
                    // Called even when the field is null, so slot 1 always follows the field
                    // object the model currently holds.
                    updateRegistration(1, vmMetadataCustomTitle);

                    if (vmMetadataCustomTitle != null) {
                        // read vm.metadataCustomTitle.get()
                        vmMetadataCustomTitleGet = vmMetadataCustomTitle.get();
                    }
            }

            // 0xd is vm, registration number and first pass; a title-only change (0x2) skips this
            // block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.metadataRegistrationNumber
                        vmMetadataRegistrationNumber = vm.getMetadataRegistrationNumber();
                    }
                    updateRegistration(2, vmMetadataRegistrationNumber);

                    if (vmMetadataRegistrationNumber != null) {
                        // read vm.metadataRegistrationNumber.get()
                        vmMetadataRegistrationNumberGet = vmMetadataRegistrationNumber.get();
                    }
            }
        }
        // Uses the same mask as the read above, so a view is written only when its value was
        // re-read; a null model or field hands it null text.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, vmMetadataCustomTitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView2, vmMetadataRegistrationNumberGet);
        }
        // Watchers are attached only in passes carrying flag 0x8, so ordinary value changes leave
        // them alone.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.metadataCustomTitle
        flag 2 (0x4L): vm.metadataRegistrationNumber
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
