/*
 * Base binding for the babysitting jobs list layout. It holds the view model that concrete
 * bindings fill through setVm, and offers static methods that inflate the layout or bind a view
 * already inflated from it. When no component is given, each method passes DataBindingUtil's
 * default component to the ViewDataBinding helpers.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel;

/**
 * Binding for fragment_babysittings_jobs_list and the CHCBabysittingJobsViewModel it holds.
 */
public abstract class FragmentBabysittingsJobsListBinding extends ViewDataBinding {
  @Bindable
  protected CHCBabysittingJobsViewModel mVm;

  /**
   * _localFieldCount is the number of observables the subclass will register.
   */
  protected FragmentBabysittingsJobsListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable CHCBabysittingJobsViewModel vm);

  @Nullable
  public CHCBabysittingJobsViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component set on DataBindingUtil; attachToRoot decides whether the inflated
   * root is added to root or only takes its layout params.
   */
  @NonNull
  public static FragmentBabysittingsJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBabysittingsJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBabysittingsJobsListBinding>inflateInternal(inflater, R.layout.fragment_babysittings_jobs_list, root, attachToRoot, component);
  }

  /**
   * With no parent and no attaching, the root comes back detached and no parent layout params are
   * applied.
   */
  @NonNull
  public static FragmentBabysittingsJobsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBabysittingsJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBabysittingsJobsListBinding>inflateInternal(inflater, R.layout.fragment_babysittings_jobs_list, null, false, component);
  }

  /**
   * Expects the root view of an inflated fragment_babysittings_jobs_list layout.
   */
  @NonNull
  public static FragmentBabysittingsJobsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBabysittingsJobsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBabysittingsJobsListBinding)bind(component, view, R.layout.fragment_babysittings_jobs_list);
  }
}
