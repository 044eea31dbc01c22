/*
 * Maps the seven id-tagged views and the root CoordinatorLayout into an array and hands them to
 * the abstract parent. Pending work is tracked in a two-bit dirty mask guarded by
 * synchronized(this). invalidateAll sets bit 0x2 and schedules a rebind, and a BR._all change on
 * the observed model sets bit 0x1. executeBindings clears the mask without touching any view,
 * while setVm and setVariable store the model reference without marking anything dirty.
 */
package uk.co.bralenix.androidclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.BR;
import uk.co.bralenix.androidclient.R;

public class FragmentDocumentsBindingImpl extends FragmentDocumentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root view, so the
        // mapped slots run from 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.documents_recycler_view, 1);
        sViewsWithIds.put(R.id.no_documents_layout, 2);
        sViewsWithIds.put(R.id.no_documents_textview, 3);
        sViewsWithIds.put(R.id.new_doc_fab, 4);
        sViewsWithIds.put(R.id.camera_option, 5);
        sViewsWithIds.put(R.id.photo_option, 6);
        sViewsWithIds.put(R.id.files_option, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentDocumentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers the root in slot 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, id 0, which is the only case onFieldChange
        // handles. The array slots are reordered to fit the parent's parameter order; for example,
        // slot 5 (camera_option) is passed first.
        super(bindingComponent, root, 1
            , (com.nambimobile.widgets.efab.FabOption) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.nambimobile.widgets.efab.FabOption) bindings[7]
            , (com.nambimobile.widgets.efab.ExpandableFab) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.nambimobile.widgets.efab.FabOption) bindings[6]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's tag is cleared once the views are mapped. setRootTag then stores this binding
        // on root, so a later lookup on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the mask rather than ORing into it, so a pending 0x1 bit is
                // dropped. The 0x2 bit on its own is enough to make hasPendingBindings return
                // true.
                mDirtyFlags = 0x2L;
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
        // Only BR.vm is accepted, and any other id returns false with nothing changed. A non-null
        // value of another type makes the cast throw ClassCastException.
        if (BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel Vm) {
        // This only assigns mVm: mDirtyFlags stays as it was and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the vm, and any other local id falls through to false.
                return onChangeVm((uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel Vm, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the vm dirty. Any other property id returns false and leaves
            // the flags unchanged.
            case BR._all: {
                synchronized(this) {
                        // The OR keeps a pending 0x2 bit, so 0x2 | 0x1 gives 0x3.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is all this pass does. After it, hasPendingBindings returns false
            // until invalidateAll or a BR._all change sets a bit again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
