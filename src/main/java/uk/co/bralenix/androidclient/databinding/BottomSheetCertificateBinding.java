/*
 * Declares typed references to the views of the certificate bottom sheet layout, plus static
 * helpers that either inflate that layout or attach to an already inflated view. Inflation and
 * binding both go through ViewDataBinding with R.layout.bottom_sheet_certificate. That call
 * returns the concrete subclass, which fills the six view fields through the protected
 * constructor.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import uk.co.bralenix.androidclient.R;

public abstract class BottomSheetCertificateBinding extends ViewDataBinding {
  @NonNull
  public final TextView certificateTitleTextview;

  @NonNull
  public final Button downloadCertificate;

  @NonNull
  public final Button downloadHandout;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Button shareCertificate;

  @NonNull
  public final FrameLayout standardBottomSheet;

  /**
   * Subclasses pass in each view already located in the layout; the fields are final, so these
   * view references stay fixed for the binding's lifetime.
   */
  protected BottomSheetCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView certificateTitleTextview, Button downloadCertificate, Button downloadHandout,
      BottomSheetDragHandleView dragHandle, Button shareCertificate,
      FrameLayout standardBottomSheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.certificateTitleTextview = certificateTitleTextview;
    this.downloadCertificate = downloadCertificate;
    this.downloadHandout = downloadHandout;
    this.dragHandle = dragHandle;
    this.shareCertificate = shareCertificate;
    this.standardBottomSheet = standardBottomSheet;
  }

  @NonNull
  public static BottomSheetCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetCertificateBinding>inflateInternal(inflater, R.layout.bottom_sheet_certificate, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is detached and no parent layout parameters are
    // applied until the caller adds it.
    return ViewDataBinding.<BottomSheetCertificateBinding>inflateInternal(inflater, R.layout.bottom_sheet_certificate, null, false, component);
  }

  public static BottomSheetCertificateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetCertificateBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from bottom_sheet_certificate; the cast holds because binding that
    // layout yields a subclass of this class.
    return (BottomSheetCertificateBinding)bind(component, view, R.layout.bottom_sheet_certificate);
  }
}
