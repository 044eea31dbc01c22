/*
 * Base binding for R.layout.fragment_review_reply, holding the CHCReviewsViewModel the layout
 * reads from. No view is exposed as a field, so the constructor passes only the component, the
 * root and the local field count to ViewDataBinding. The inflate and bind overloads all resolve to
 * the same layout ID and differ only in parent, attach flag and component.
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
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel;

/**
 * Binding for fragment_review_reply: the reply text, bound two-way to CHCReviewsViewModel.
 */
public abstract class FragmentReviewReplyBinding extends ViewDataBinding {
  /**
   * Stays null until the subclass's setVm stores a view model; getVm returns it unchanged.
   */
  @Bindable
  protected CHCReviewsViewModel mVm;

  protected FragmentReviewReplyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass both stores the view model and registers for its changes, so the text field
   * follows it.
   */
  public abstract void setVm(@Nullable CHCReviewsViewModel vm);

  @Nullable
  public CHCReviewsViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot false the caller must add getRoot() to a parent.
   */
  @NonNull
  public static FragmentReviewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflation path ends here with fragment_review_reply, the layout the subclass expects.
    return ViewDataBinding.<FragmentReviewReplyBinding>inflateInternal(inflater, R.layout.fragment_review_reply, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReviewReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragmentReviewReplyBinding>inflateInternal(inflater, R.layout.fragment_review_reply, null, false, component);
  }

  @NonNull
  public static FragmentReviewReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing fragment_review_reply tree instead of inflating a new one.
    return (FragmentReviewReplyBinding)bind(component, view, R.layout.fragment_review_reply);
  }
}
