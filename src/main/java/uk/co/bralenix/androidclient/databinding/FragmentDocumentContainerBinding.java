/*
 * Gives typed access to the fragment_document_container layout, whose FrameLayout is exposed as
 * documentContainer. The three-argument inflate, the one-argument inflate and the one-argument
 * bind fill in DataBindingUtil's default component and call their @Deprecated overloads. Those
 * overloads pass R.layout.fragment_document_container to ViewDataBinding, which builds the
 * concrete binding.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_document_container: the frame the document's two sides are added to.
 */
public abstract class FragmentDocumentContainerBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, so one binding instance always refers to the same frame
   * view.
   */
  @NonNull
  public final FrameLayout documentContainer;

  protected FragmentDocumentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout documentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentContainer = documentContainer;
  }

  @NonNull
  public static FragmentDocumentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<FragmentDocumentContainerBinding>inflateInternal(inflater, R.layout.fragment_document_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // gets no layout parameters from a parent.
    return ViewDataBinding.<FragmentDocumentContainerBinding>inflateInternal(inflater, R.layout.fragment_document_container, null, false, component);
  }

  @NonNull
  public static FragmentDocumentContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using this layout id; the cast relies on
    // that lookup producing a subclass of this type.
    return (FragmentDocumentContainerBinding)bind(component, view, R.layout.fragment_document_container);
  }
}
