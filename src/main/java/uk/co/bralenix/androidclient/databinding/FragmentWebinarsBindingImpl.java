/*
 * Binds fragment_webinars, whose only view kept is its FrameLayout root, and stores a
 * CHCWebinarsViewModel without reading from it. setVm keeps the reference without calling
 * updateRegistration or requestRebind. executeBindings only clears the dirty flags, so a new view
 * model leaves the views as they are. onFieldChange maps slot 0 to onChangeVm, which marks bit 0x1
 * for a change of all properties.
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

public class FragmentWebinarsBindingImpl extends FragmentWebinarsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts and no views looked up by ID; mapBindings has only the root to
        // place.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentWebinarsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 array slot: the root FrameLayout at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentWebinarsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed slot, the ID 0 that onFieldChange switches on.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the flags non-zero, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, while onChangeVm sets 0x1; executeBindings clears both
                // without reading them.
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
        // BR.vm is the only ID handled; any other ID returns false and the value is ignored.
        if (BR.vm == variableId) {
            setVm((uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel Vm) {
        // Only stores the reference; a later getVm returns it, but nothing in the layout is
        // refreshed from it here.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel Vm, int fieldId) {
        // BR._all sets bit 0x1 and returns true to ask for a rebind; any other property ID returns
        // false.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from the view model, so clearing the flags is all a rebind does and
        // hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
