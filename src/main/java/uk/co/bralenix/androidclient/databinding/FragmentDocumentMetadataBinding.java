/*
 * Declares the typed binding for fragment_document_metadata. It holds three buttons and two
 * TextInputLayouts as final fields and a bindable CHCDocumentsViewModel. Callers inflate or bind
 * through the static overloads, then hand the view model to setVm. The subclass implements setVm,
 * stores the model in mVm and schedules the two-way text bindings. getVm returns whatever was set
 * last, or null before setVm is called.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel;

/**
 * Binding for fragment_document_metadata: the document type, the optional title and registration number, bound two-way to CHCDocumentsViewModel.
 */
public abstract class FragmentDocumentMetadataBinding extends ViewDataBinding {
  /**
   * These are the layout containers; the text-edit views inside them are kept by the concrete
   * subclass, not exposed here.
   */
  @NonNull
  public final TextInputLayout customTitleLayout;

  @NonNull
  public final Button documentSaveButton;

  @NonNull
  public final Button documentTypeButton;

  @NonNull
  public final Button documentViewButton;

  @NonNull
  public final TextInputLayout registrationNumberLayout;

  /**
   * Written only by the subclass's setVm, which also registers it for change notifications; it
   * stays null until a view model is set.
   */
  @Bindable
  protected CHCDocumentsViewModel mVm;

  protected FragmentDocumentMetadataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout customTitleLayout,
      Button documentSaveButton,
      Button documentTypeButton,
      Button documentViewButton,
      TextInputLayout registrationNumberLayout) {
    // _localFieldCount is the number of observable slots the subclass tracks, passed up unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.customTitleLayout = customTitleLayout;
    this.documentSaveButton = documentSaveButton;
    this.documentTypeButton = documentTypeButton;
    this.documentViewButton = documentViewButton;
    this.registrationNumberLayout = registrationNumberLayout;
  }

  /**
   * Implementations must store the model, register it for changes and request a rebind; storing it
   * in mVm alone would leave the text views stale.
   */
  public abstract void setVm(@Nullable CHCDocumentsViewModel vm);

  @Nullable
  public CHCDocumentsViewModel getVm() {
    // May be null before setVm is called or after setVm(null).
    return mVm;
  }

  @NonNull
  public static FragmentDocumentMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentDocumentMetadataBinding>inflateInternal(inflater, R.layout.fragment_document_metadata, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentDocumentMetadataBinding>inflateInternal(inflater, R.layout.fragment_document_metadata, null, false, component);
  }

  @NonNull
  public static FragmentDocumentMetadataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentMetadataBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes it was inflated from
    // fragment_document_metadata.
    return (FragmentDocumentMetadataBinding)bind(component, view, R.layout.fragment_document_metadata);
  }
}
