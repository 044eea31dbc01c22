/*
 * Gives typed access to the views of R.layout.fragment_my_details and holds the
 * CHCMyDetailsViewModel the layout binds to. Each static inflate or bind method ends in
 * ViewDataBinding.inflateInternal or bind with that layout ID, so the data-binding runtime picks
 * the concrete subclass that is returned. That subclass looks the views up and passes them to the
 * constructor, which keeps each one in a final field. setVm is abstract, so storing the view model
 * and scheduling any rebind happen in the subclass.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel;

/**
 * Binding for fragment_my_details: the member's account and personal details, bound to CHCMyDetailsViewModel.
 */
public abstract class FragmentMyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout detailsAccountLayout;

  @NonNull
  public final LinearLayout detailsPersonalDetailsLayout;

  @NonNull
  public final Button myDetailsCountyButton;

  @NonNull
  public final Button myDetailsPasswordButton;

  @NonNull
  public final LinearLayout detailsHeadingDetails;

  @NonNull
  public final TextInputEditText profileScreenNameEditText;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @Bindable
  protected CHCMyDetailsViewModel mVm;

  /**
   * Views arrive already cast, in the same order as the fields; several share a type (three
   * LinearLayouts, two Buttons), so swapping two arguments still compiles but binds the wrong
   * view.
   */
  protected FragmentMyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout detailsAccountLayout,
      LinearLayout detailsPersonalDetailsLayout,
      Button myDetailsCountyButton,
      Button myDetailsPasswordButton,
      LinearLayout detailsHeadingDetails,
      TextInputEditText profileScreenNameEditText,
      ExtendedFloatingActionButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsAccountLayout = detailsAccountLayout;
    this.detailsPersonalDetailsLayout = detailsPersonalDetailsLayout;
    this.myDetailsCountyButton = myDetailsCountyButton;
    this.myDetailsPasswordButton = myDetailsPasswordButton;
    this.detailsHeadingDetails = detailsHeadingDetails;
    this.profileScreenNameEditText = profileScreenNameEditText;
    this.saveButton = saveButton;
  }

  /**
   * Implemented by the subclass, which decides what happens besides storing mVm, such as
   * registering for changes and requesting a rebind.
   */
  public abstract void setVm(@Nullable CHCMyDetailsViewModel vm);

  @Nullable
  public CHCMyDetailsViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component; inflate(inflater, parent, false) builds a tree that is not yet
   * attached, with its root available from getRoot().
   */
  @NonNull
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, attachToRoot true adds the new tree to root, while false
    // uses root only for the layout parameters of the new root view.
    return ViewDataBinding.<FragmentMyDetailsBinding>inflateInternal(inflater, R.layout.fragment_my_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root view gets no layout parameters from a container and is
    // not attached to anything.
    return ViewDataBinding.<FragmentMyDetailsBinding>inflateInternal(inflater, R.layout.fragment_my_details, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_my_details instead of inflating a new one.
   */
  @NonNull
  public static FragmentMyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyDetailsBinding)bind(component, view, R.layout.fragment_my_details);
  }
}
