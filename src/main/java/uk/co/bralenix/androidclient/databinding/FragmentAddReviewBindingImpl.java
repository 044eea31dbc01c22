/*
 * Binds a review-posting screen to a CHCReviewPostingViewModel held in mVm. It shows the model's
 * rating labels, review title and review body in the views, and writes edits from the two text
 * fields back into the model's observable fields. Pending work is tracked in the bit set
 * mDirtyFlags: bit 0x1 means the vm was replaced, 0x2 means vm.reviewBody changed, 0x4 means
 * vm.reviewTitle changed and 0x8 means a full rebind. setVm, the field-change callbacks and
 * invalidateAll set these bits under the object's lock, and executeBindings takes and clears them,
 * then updates only the views those bits select.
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
import uk.co.bralenix.androidclient.model.CHCRating;
import uk.co.bralenix.androidclient.viewModels.CHCReviewPostingViewModel;

public class FragmentAddReviewBindingImpl extends FragmentAddReviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to slots 14 to 25 of the 26-entry bindings
     * array so mapBindings can place them. Slots 0 to 13 hold the tagged views that do have
     * expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reviewProfileAvatar, 14);
        sViewsWithIds.put(R.id.reviewSchoolProfileAvatar, 15);
        sViewsWithIds.put(R.id.reviewProfileName, 16);
        sViewsWithIds.put(R.id.introText, 17);
        sViewsWithIds.put(R.id.schoolRatingLayout, 18);
        sViewsWithIds.put(R.id.ratingbar_overall, 19);
        sViewsWithIds.put(R.id.ratingbar_rating_1, 20);
        sViewsWithIds.put(R.id.ratingbar_rating_2, 21);
        sViewsWithIds.put(R.id.ratingbar_rating_3, 22);
        sViewsWithIds.put(R.id.ratingbar_rating_4, 23);
        sViewsWithIds.put(R.id.ratingbar_rating_5, 24);
        sViewsWithIds.put(R.id.submitReviewButton, 25);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener reviewBodyEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of reviewBodyEditText once executeBindings has attached the
        // watcher, and copies the field's current text into vm.reviewBody.
        @Override
        public void onChange() {
            // Inverse of vm.reviewBody.get()
            //         is vm.reviewBody.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(reviewBodyEditText);
            // localize variables for thread safety
            // vm
            CHCReviewPostingViewModel vm = mVm;
            // vm.reviewBody
            androidx.databinding.ObservableField<java.lang.String> vmReviewBody = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.reviewBody != null
            boolean vmReviewBodyJavaLangObjectNull = false;



            // When no vm is bound, or vm.reviewBody is null, the typed text is dropped and the
            // model is left unchanged.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmReviewBody = vm.getReviewBody();

                vmReviewBodyJavaLangObjectNull = (vmReviewBody) != (null);
                if (vmReviewBodyJavaLangObjectNull) {




                    // Setting the field notifies its observers, which include this binding through
                    // local field 1, so body bit 0x2 is set and a rebind follows.
                    vmReviewBody.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener reviewTitleEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Mirrors the body listener for reviewTitleEditText and vm.reviewTitle, whose change comes
        // back through local field 2 and bit 0x4.
        @Override
        public void onChange() {
            // Inverse of vm.reviewTitle.get()
            //         is vm.reviewTitle.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(reviewTitleEditText);
            // localize variables for thread safety
            // vm
            CHCReviewPostingViewModel vm = mVm;
            // vm.reviewTitle
            androidx.databinding.ObservableField<java.lang.String> vmReviewTitle = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.reviewTitle != null
            boolean vmReviewTitleJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmReviewTitle = vm.getReviewTitle();

                vmReviewTitleJavaLangObjectNull = (vmReviewTitle) != (null);
                if (vmReviewTitleJavaLangObjectNull) {




                    vmReviewTitle.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1;
    /**
     * Entry point for an inflated root: mapBindings walks the root and fills a 26-slot array,
     * tagged views by their tag index and the rest through sViewsWithIds, and the private
     * constructor takes the views from it.
     */
    public FragmentAddReviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentAddReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: 0 for vm, 1 for vm.reviewBody and 2 for
        // vm.reviewTitle, matching the cases in onFieldChange. The array slots passed here must
        // line up with the base class's parameter order.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RatingBar) bindings[19]
            , (android.widget.RatingBar) bindings[20]
            , (android.widget.RatingBar) bindings[21]
            , (android.widget.RatingBar) bindings[22]
            , (android.widget.RatingBar) bindings[23]
            , (android.widget.RatingBar) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings read, so each of these views holds a null tag from here on.
        this.rating1Layout.setTag(null);
        this.rating1Title.setTag(null);
        this.rating2Layout.setTag(null);
        this.rating2Title.setTag(null);
        this.rating3Layout.setTag(null);
        this.rating3Title.setTag(null);
        this.rating4Layout.setTag(null);
        this.rating4Title.setTag(null);
        this.rating5Layout.setTag(null);
        this.rating5Title.setTag(null);
        this.reviewBodyEditText.setTag(null);
        this.reviewTitleEditText.setTag(null);
        this.rootView.setTag(null);
        this.textView7.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1, but invalidateAll replaces it with 0x8, which matches every
        // block in executeBindings, so the first pass sets every view and attaches the text
        // watchers.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, dropping any pending bits, because 0x8 already covers all of them.
     * requestRebind then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still waiting for executeBindings, which is the only place the
     * bits are cleared.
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
        // BR.vm is the id this binding accepts. Any other id returns false so the caller knows
        // nothing was set.
        if (BR.vm == variableId) {
            setVm((CHCReviewPostingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the observer onto the new vm, so later property changes on
     * it reach onChangeVm. Bit 0x1 marks ratings, body and title for re-reading but does not
     * re-attach the watchers, which need 0x8.
     */
    @Override
    public void setVm(@Nullable CHCReviewPostingViewModel Vm) {
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Dispatches by the local field id given to updateRegistration. A true result means a dirty
     * bit was set and the base class should rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((CHCReviewPostingViewModel) object, fieldId);
            case 1 :
                return onChangeVmReviewBody((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmReviewTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all means the whole vm changed, so all vm-driven views rebind. Only BR._all,
     * BR.reviewBody and BR.reviewTitle are handled; any other vm property change is ignored.
     */
    private boolean onChangeVm(CHCReviewPostingViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.reviewTitle) {
            // A vm change with BR.reviewTitle marks the title bit, so vm.reviewTitle is read again
            // and re-registered.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.reviewBody) {
            // A vm change with BR.reviewBody marks the body bit, so vm.reviewBody is read again
            // and re-registered.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when vm.reviewBody's value changes, including changes made by the inverse listener.
     * Bit 0x2 re-reads only the body text, not the ratings or title.
     */
    private boolean onChangeVmReviewBody(androidx.databinding.ObservableField<java.lang.String> VmReviewBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when vm.reviewTitle's value changes. Bit 0x4 re-reads only the title text.
     */
    private boolean onChangeVmReviewTitle(androidx.databinding.ObservableField<java.lang.String> VmReviewTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed in one locked step, so a change that arrives during the pass
     * sets fresh bits and gets its own later pass. For example, after setVm alone dirtyFlags is
     * 0x1, which matches the 0x9, 0xb and 0xd masks but not 0x8, so ratings, body and title are
     * refreshed and the watchers are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmRating2Label = null;
        ObservableField<java.lang.String> vmReviewBody = null;
        java.lang.String vmReviewBodyGet = null;
        boolean vmRating2JavaLangObjectNull = false;
        java.lang.String vmReviewTitleGet = null;
        ObservableField<java.lang.String> vmReviewTitle = null;
        java.lang.String vmRating4Label = null;
        CHCRating vmRating2 = null;
        CHCRating vmRatingOverall = null;
        java.lang.String vmRating1Label = null;
        java.lang.String vmRatingOverallLabel = null;
        java.lang.String vmRating5Label = null;
        boolean vmRating1JavaLangObjectNull = false;
        boolean vmRating3JavaLangObjectNull = false;
        CHCRating vmRating3 = null;
        boolean vmRating5JavaLangObjectNull = false;
        CHCRating vmRating4 = null;
        boolean vmRating4JavaLangObjectNull = false;
        CHCRating vmRating5 = null;
        CHCRating vmRating1 = null;
        java.lang.String vmRating3Label = null;
        int vmRating2JavaLangObjectNullViewVISIBLEViewGONE = 0;
        int vmRating4JavaLangObjectNullViewVISIBLEViewGONE = 0;
        CHCReviewPostingViewModel vm = mVm;
        int vmRating5JavaLangObjectNullViewVISIBLEViewGONE = 0;
        int vmRating1JavaLangObjectNullViewVISIBLEViewGONE = 0;
        int vmRating3JavaLangObjectNullViewVISIBLEViewGONE = 0;
        boolean vmJavaLangObjectNull = false;

        // 0xf matches any of the four bits. All model reads happen inside this block, and the
        // views are written only afterwards.
        if ((dirtyFlags & 0xfL) != 0) {



                // read vm != null
                vmJavaLangObjectNull = (vm) != (null);
            // Mask 0x9 means ratings are re-read only when the vm was replaced or everything was
            // invalidated. A body or title change alone skips them.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (vmJavaLangObjectNull) {
                        // read vm.rating2
                        vmRating2 = vm.getRating2();
                        // read vm.rating4
                        vmRating4 = vm.getRating4();
                        // read vm.ratingOverall
                        vmRatingOverall = vm.getRatingOverall();
                        // read vm.rating5
                        vmRating5 = vm.getRating5();
                        // read vm.rating1
                        vmRating1 = vm.getRating1();
                        // read vm.rating3
                        vmRating3 = vm.getRating3();
                    }


                    // read vm.rating2 != null
                    vmRating2JavaLangObjectNull = (vmRating2) != (null);
                    // read vm.rating4 != null
                    vmRating4JavaLangObjectNull = (vmRating4) != (null);
                    // read vm.rating5 != null
                    vmRating5JavaLangObjectNull = (vmRating5) != (null);
                    // read vm.rating1 != null
                    vmRating1JavaLangObjectNull = (vmRating1) != (null);
                    // read vm.rating3 != null
                    vmRating3JavaLangObjectNull = (vmRating3) != (null);
                // The bits 0x10 to 0x2000 record which null branch each rating took. They are set
                // only on the local copy, so mDirtyFlags is not touched.
                if((dirtyFlags & 0x9L) != 0) {
                    if(vmRating2JavaLangObjectNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(vmRating4JavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(vmRating5JavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(vmRating1JavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(vmRating3JavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read vm.rating2.getLabel()
                    vmRating2Label = vmRating2 != null ? vmRating2.getLabel() : null;
                    // read vm.rating4.getLabel()
                    vmRating4Label = vmRating4 != null ? vmRating4.getLabel() : null;
                    // read vm.ratingOverall.getLabel()
                    vmRatingOverallLabel = vmRatingOverall != null ? vmRatingOverall.getLabel() : null;
                    // read vm.rating5.getLabel()
                    vmRating5Label = vmRating5 != null ? vmRating5.getLabel() : null;
                    // read vm.rating1.getLabel()
                    vmRating1Label = vmRating1 != null ? vmRating1.getLabel() : null;
                    // read vm.rating3.getLabel()
                    vmRating3Label = vmRating3 != null ? vmRating3.getLabel() : null;

                    // read vm.rating2 != null ? View.VISIBLE : View.GONE
                    vmRating2JavaLangObjectNullViewVISIBLEViewGONE = ((vmRating2JavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                    // read vm.rating4 != null ? View.VISIBLE : View.GONE
                    vmRating4JavaLangObjectNullViewVISIBLEViewGONE = ((vmRating4JavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                    // read vm.rating5 != null ? View.VISIBLE : View.GONE
                    vmRating5JavaLangObjectNullViewVISIBLEViewGONE = ((vmRating5JavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                    // read vm.rating1 != null ? View.VISIBLE : View.GONE
                    vmRating1JavaLangObjectNullViewVISIBLEViewGONE = ((vmRating1JavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                    // read vm.rating3 != null ? View.VISIBLE : View.GONE
                    vmRating3JavaLangObjectNullViewVISIBLEViewGONE = ((vmRating3JavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0xb covers a replaced vm, a changed body or a full rebind. With a null vm,
            // vmReviewBody stays null and the body text is set to null.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (vmJavaLangObjectNull) {
                        // read vm.reviewBody
                        vmReviewBody = vm.getReviewBody();
                    }
                    // Re-registers local field 1 on every pass through this block, so the observer
                    // follows whichever ObservableField the vm returns now. When that field is
                    // null, nothing is observed.
                    updateRegistration(1, vmReviewBody);


                    if (vmReviewBody != null) {
                        // read vm.reviewBody.get()
                        vmReviewBodyGet = vmReviewBody.get();
                    }
            }
            // Repeats the body logic for the title, with mask 0xd and local field 2.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vmJavaLangObjectNull) {
                        // read vm.reviewTitle
                        vmReviewTitle = vm.getReviewTitle();
                    }
                    updateRegistration(2, vmReviewTitle);


                    if (vmReviewTitle != null) {
                        // read vm.reviewTitle.get()
                        vmReviewTitleGet = vmReviewTitle.get();
                    }
            }
        }
        // Each rating row is shown only when its CHCRating is non-null; a null rating gives
        // View.GONE and a null title. For example, if only rating3 is null, just rating3Layout is
        // hidden. textView7 shows the overall label but has no visibility switch.
        if ((dirtyFlags & 0x9L) != 0) {

            this.rating1Layout.setVisibility(vmRating1JavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rating1Title, vmRating1Label);
            this.rating2Layout.setVisibility(vmRating2JavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rating2Title, vmRating2Label);
            this.rating3Layout.setVisibility(vmRating3JavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rating3Title, vmRating3Label);
            this.rating4Layout.setVisibility(vmRating4JavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rating4Title, vmRating4Label);
            this.rating5Layout.setVisibility(vmRating5JavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.rating5Title, vmRating5Label);
            TextViewBindingAdapter.setText(this.textView7, vmRatingOverallLabel);
        }
        // TextViewBindingAdapter.setText compares the new value with the current text and skips
        // equal values. Writing back what the inverse listener just stored therefore does not
        // reset the text.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.reviewBodyEditText, vmReviewBodyGet);
        }
        // Only the full-rebind bit attaches the watchers, so they are set once per invalidateAll
        // and not again on each setVm or field change. Each watcher calls its matching inverse
        // listener.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.reviewBodyEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, reviewBodyEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.reviewTitleEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, reviewTitleEditTextandroidTextAttrChanged);
        }
        // Title text is refreshed when the vm was replaced, the title changed or a full rebind was
        // requested.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.reviewTitleEditText, vmReviewTitleGet);
        }
    }
}
