/*
 * Gives typed access to the fragment_lists layout. The binding exposes no view fields and no
 * variables; it only creates and holds the layout. The static inflate and bind overloads fill in
 * DataBindingUtil's default component and pass this layout id to ViewDataBinding to build or reuse
 * the concrete binding.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_lists. No view has an id and no variable is declared.
 */
public abstract class FragmentListsBinding extends ViewDataBinding {
  /**
   * Accepts no views, since the layout has none with an id; the root is still reachable through
   * getRoot().
   */
  protected FragmentListsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentListsBinding>inflateInternal(inflater, R.layout.fragment_lists, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<FragmentListsBinding>inflateInternal(inflater, R.layout.fragment_lists, null, false, component);
  }

  @NonNull
  public static FragmentListsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view came from fragment_lists.
    return (FragmentListsBinding)bind(component, view, R.layout.fragment_lists);
  }
}
