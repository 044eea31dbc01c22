/*
 * Base binding for R.layout.fragment_webinars, exposing no views and holding a
 * CHCWebinarsViewModel. setVm is abstract and getVm returns the stored reference. The inflate and
 * bind overloads all load or wrap the same layout through ViewDataBinding, and the shorter ones
 * supply DataBindingUtil.getDefaultComponent().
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
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel;

/**
 * Binding for fragment_webinars and the CHCWebinarsViewModel it holds.
 */
public abstract class FragmentWebinarsBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setVm stores a view model; getVm returns it as it is.
   */
  @Bindable
  protected CHCWebinarsViewModel mVm;

  /**
   * Takes no view arguments because the layout exposes none as fields.
   */
  protected FragmentWebinarsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass decides whether setting the view model also registers for changes or schedules a
   * rebind.
   */
  public abstract void setVm(@Nullable CHCWebinarsViewModel vm);

  @Nullable
  public CHCWebinarsViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false the caller adds getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentWebinarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebinarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflation path ends here with fragment_webinars, so the subclass always receives that
    // tree.
    return ViewDataBinding.<FragmentWebinarsBinding>inflateInternal(inflater, R.layout.fragment_webinars, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebinarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebinarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root is neither attached nor given layout parameters from a container.
    return ViewDataBinding.<FragmentWebinarsBinding>inflateInternal(inflater, R.layout.fragment_webinars, null, false, component);
  }

  @NonNull
  public static FragmentWebinarsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebinarsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_webinars instead of inflating again.
    return (FragmentWebinarsBinding)bind(component, view, R.layout.fragment_webinars);
  }
}
