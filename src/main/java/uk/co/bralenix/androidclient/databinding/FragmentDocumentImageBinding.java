/*
 * Gives typed access to the fragment_document_image layout. It exposes a card, the image view
 * inside it, previous- and next-page image buttons and an info button as final fields. Static
 * inflate and bind overloads fill in DataBindingUtil's default component and use this layout id to
 * create the concrete binding. The same instance keeps these references for the life of its root
 * view.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_document_image: the document's image, its PDF page buttons and the info button.
 */
public abstract class FragmentDocumentImageBinding extends ViewDataBinding {
  /**
   * Final fields are assigned only in the constructor, so callers can keep them across rebinds
   * without checking for changes.
   */
  @NonNull
  public final CardView documentCardview;

  @NonNull
  public final ImageView documentImageview;

  @NonNull
  public final Button documentInfoButton;

  @NonNull
  public final ImageButton pdfNextPage;

  @NonNull
  public final ImageButton pdfPreviousPage;

  /**
   * Parameters follow the field order, not the order of the views in the layout; the concrete
   * subclass has to pass each view into the matching slot.
   */
  protected FragmentDocumentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView documentCardview,
      ImageView documentImageview,
      Button documentInfoButton,
      ImageButton pdfNextPage,
      ImageButton pdfPreviousPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentCardview = documentCardview;
    this.documentImageview = documentImageview;
    this.documentInfoButton = documentInfoButton;
    this.pdfNextPage = pdfNextPage;
    this.pdfPreviousPage = pdfPreviousPage;
  }

  @NonNull
  public static FragmentDocumentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<FragmentDocumentImageBinding>inflateInternal(inflater, R.layout.fragment_document_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller decides where the root view
    // goes.
    return ViewDataBinding.<FragmentDocumentImageBinding>inflateInternal(inflater, R.layout.fragment_document_image, null, false, component);
  }

  @NonNull
  public static FragmentDocumentImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view that is already inflated instead of creating one; the cast assumes the view
    // came from fragment_document_image.
    return (FragmentDocumentImageBinding)bind(component, view, R.layout.fragment_document_image);
  }
}
