/*
 * Declares the typed binding for the babysitting job posting layout. It holds fifteen final view
 * references supplied by a subclass constructor, a bindable CHCBabysittingJobsViewModel in mVm,
 * and static inflate and bind factories. Every factory ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.fragment_babysitting_job_posting, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel;

public abstract class FragmentBabysittingJobPostingBinding extends ViewDataBinding {
  @NonNull
  public final TextView averageRateTextView;

  @NonNull
  public final LinearLayout jobActionButtonsLayout;

  @NonNull
  public final Button jobCancelButton;

  @NonNull
  public final Button jobChildCountButton;

  @NonNull
  public final ChipGroup jobChildrenChipGroup;

  @NonNull
  public final Button jobDateButton;

  @NonNull
  public final Button jobEndTimeButton;

  @NonNull
  public final TextView jobEndTimeTitle;

  @NonNull
  public final Button jobFulfillButton;

  @NonNull
  public final ChipGroup jobPerksChipGroup;

  @NonNull
  public final TextInputEditText jobPostcodeEditText;

  @NonNull
  public final TextInputEditText jobRateTextView;

  @NonNull
  public final Button jobStartTimeButton;

  @NonNull
  public final LinearLayout profileInfoLayout;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @Bindable
  protected CHCBabysittingJobsViewModel mVm;

  /**
   * Each view argument is assigned to the final field of the same name. _localFieldCount, the
   * number of observable fields the subclass tracks, is passed on to ViewDataBinding.
   */
  protected FragmentBabysittingJobPostingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView averageRateTextView, LinearLayout jobActionButtonsLayout, Button jobCancelButton,
      Button jobChildCountButton, ChipGroup jobChildrenChipGroup, Button jobDateButton,
      Button jobEndTimeButton, TextView jobEndTimeTitle, Button jobFulfillButton,
      ChipGroup jobPerksChipGroup, TextInputEditText jobPostcodeEditText,
      TextInputEditText jobRateTextView, Button jobStartTimeButton, LinearLayout profileInfoLayout,
      ExtendedFloatingActionButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.averageRateTextView = averageRateTextView;
    this.jobActionButtonsLayout = jobActionButtonsLayout;
    this.jobCancelButton = jobCancelButton;
    this.jobChildCountButton = jobChildCountButton;
    this.jobChildrenChipGroup = jobChildrenChipGroup;
    this.jobDateButton = jobDateButton;
    this.jobEndTimeButton = jobEndTimeButton;
    this.jobEndTimeTitle = jobEndTimeTitle;
    this.jobFulfillButton = jobFulfillButton;
    this.jobPerksChipGroup = jobPerksChipGroup;
    this.jobPostcodeEditText = jobPostcodeEditText;
    this.jobRateTextView = jobRateTextView;
    this.jobStartTimeButton = jobStartTimeButton;
    this.profileInfoLayout = profileInfoLayout;
    this.saveButton = saveButton;
  }

  /**
   * Left to the concrete binding, which decides how a new model reaches the views.
   */
  public abstract void setVm(@Nullable CHCBabysittingJobsViewModel vm);

  @Nullable
  public CHCBabysittingJobsViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned binding's root view itself.
   */
  @NonNull
  public static FragmentBabysittingJobPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit component, which inflateInternal passes to the new
   * binding.
   */
  @NonNull
  @Deprecated
  public static FragmentBabysittingJobPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBabysittingJobPostingBinding>inflateInternal(inflater, R.layout.fragment_babysitting_job_posting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentBabysittingJobPostingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBabysittingJobPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBabysittingJobPostingBinding>inflateInternal(inflater, R.layout.fragment_babysitting_job_posting, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout rather than inflating a new one.
   */
  public static FragmentBabysittingJobPostingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base-class bind result for this layout id to the typed binding.
   */
  @Deprecated
  public static FragmentBabysittingJobPostingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBabysittingJobPostingBinding)bind(component, view, R.layout.fragment_babysitting_job_posting);
  }
}
