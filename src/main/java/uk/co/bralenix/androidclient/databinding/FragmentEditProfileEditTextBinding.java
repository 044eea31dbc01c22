/*
 * Holds typed references to the two id-tagged views of R.layout.fragment_edit_profile_edit_text:
 * one EditText and one save button. It declares no layout variable. The static inflate and bind
 * methods create an instance through ViewDataBinding, which finds the views and passes them to a
 * concrete subclass constructor. The owner reads the text and reacts to the button through these
 * fields.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import uk.co.bralenix.androidclient.R;

public abstract class FragmentEditProfileEditTextBinding extends ViewDataBinding {
  @NonNull
  public final EditText propertyEditText;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  /**
   * The two views arrive by position, so a subclass must pass the EditText first and the save
   * button second.
   */
  protected FragmentEditProfileEditTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText propertyEditText, ExtendedFloatingActionButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.propertyEditText = propertyEditText;
    this.saveButton = saveButton;
  }

  @NonNull
  public static FragmentEditProfileEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the view stays
    // unattached.
    return ViewDataBinding.<FragmentEditProfileEditTextBinding>inflateInternal(inflater, R.layout.fragment_edit_profile_edit_text, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditProfileEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the binding's root view to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentEditProfileEditTextBinding>inflateInternal(inflater, R.layout.fragment_edit_profile_edit_text, null, false, component);
  }

  @NonNull
  public static FragmentEditProfileEditTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditProfileEditTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an inflated fragment_edit_profile_edit_text layout, and the result
    // is cast to this type.
    return (FragmentEditProfileEditTextBinding)bind(component, view, R.layout.fragment_edit_profile_edit_text);
  }
}
