/*
 * Keeps the single text field of fragment_review_reply in two-way sync with
 * vm.reviewResponseContent. setVm registers the view model as observed slot 0, and executeBindings
 * registers its ObservableField as slot 1. A change to either reaches onFieldChange, sets a dirty
 * bit and schedules a rebind. executeBindings then copies the field's string into the text view,
 * and installs the text watcher when bit 0x4 from invalidateAll is set. Typing calls
 * mboundView1androidTextAttrChanged, which writes the text back into the same field.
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
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel;

public class FragmentReviewReplyBindingImpl extends FragmentReviewReplyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.reviewResponseContent.get()
            //         is vm.reviewResponseContent.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            CHCReviewsViewModel vm = mVm;
            ObservableField<java.lang.String> vmReviewResponseContent = null;
            if ((vm) != (null)) {
                vmReviewResponseContent = vm.getReviewResponseContent();
                if ((vmReviewResponseContent) != (null)) {
                    // Setting the field notifies slot 1, so a rebind follows;
                    // TextViewBindingAdapter.setText leaves the view alone when the text is
                    // unchanged, so this does not loop.
                    vmReviewResponseContent.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentReviewReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 array slots: the root LinearLayout at 0 and the TextInputEditText at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentReviewReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed slots: 0 for the view model and 1 for its reviewResponseContent field, the
        // IDs that onFieldChange switches on.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that installs the text watcher, and because it also falls inside
                // the 0x7 mask, the text is read again too. Bits 0x1 and 0x2 are set by setVm and
                // by field changes.
                mDirtyFlags = 0x4L;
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
        // BR.vm is the only ID handled; any other ID returns false and the value is ignored.
        if (BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CHCReviewsViewModel Vm) {
        // Moves the slot 0 listener from the old view model to the new one, or removes it when Vm
        // is null, before the field is replaced.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the vm property about the new value; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Returning true tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((CHCReviewsViewModel) object, fieldId);
            case 1 :
                return onChangeVmReviewResponseContent((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(CHCReviewsViewModel Vm, int fieldId) {
        // A change of all properties sets 0x1; a change of BR.reviewResponseContent sets 0x2, so
        // that field is read and registered again. Any other property ID returns false and causes
        // no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.reviewResponseContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmReviewResponseContent(ObservableField<java.lang.String> VmReviewResponseContent, int fieldId) {
        // Only BR._all is acted on, which is what ObservableField.set reports through
        // notifyChange.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under one lock means a change that arrives during
            // this method sets fresh bits and gets a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CHCReviewsViewModel vm = mVm;
        ObservableField<java.lang.String> vmReviewResponseContent = null;
        java.lang.String vmReviewResponseContentGet = null;

        // Any of the three bits causes the same reads, because the text depends on both the view
        // model and its field, and the first pass after invalidateAll has to fill the text.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x7L) != 0) {

                    if (vm != null) {
                        // read vm.reviewResponseContent
                        vmReviewResponseContent = vm.getReviewResponseContent();
                    }
                    // Registering on every pass, even with null, moves the slot 1 listener when
                    // the view model now returns a different ObservableField, and drops it when
                    // there is none.
                    updateRegistration(1, vmReviewResponseContent);

                    if (vmReviewResponseContent != null) {
                        // read vm.reviewResponseContent.get()
                        vmReviewResponseContentGet = vmReviewResponseContent.get();
                    }
            }
        }
        // When vm or its field is null, the text is set from null.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, vmReviewResponseContentGet);
        }
        // Only after invalidateAll, so the watcher is attached on a full refresh and not on every
        // text change.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.reviewResponseContent
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
