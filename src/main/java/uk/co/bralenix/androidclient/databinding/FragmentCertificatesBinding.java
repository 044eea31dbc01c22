/*
 * Base binding for the certificates layout. It holds the list of certificates and the empty-state
 * views, which the subclass constructor hands in, and offers static methods that inflate the
 * layout or bind a view already inflated from it. No variable is declared, so callers fill the
 * list and show or hide the empty-state views directly.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_certificates: the certificates list and its empty state.
 */
public abstract class FragmentCertificatesBinding extends ViewDataBinding {
  @NonNull
  public final TextView cellNoresultsText;

  @NonNull
  public final RecyclerView certificatesRecyclerView;

  @NonNull
  public final FrameLayout noCertificatesLayout;

  @NonNull
  public final LinearLayout noResultsLayout;

  /**
   * Subclasses pass the views they find in the inflated layout in this order; the fields are
   * final, so these references stay fixed for the binding's life.
   */
  protected FragmentCertificatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cellNoresultsText,
      RecyclerView certificatesRecyclerView,
      FrameLayout noCertificatesLayout,
      LinearLayout noResultsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellNoresultsText = cellNoresultsText;
    this.certificatesRecyclerView = certificatesRecyclerView;
    this.noCertificatesLayout = noCertificatesLayout;
    this.noResultsLayout = noResultsLayout;
  }

  /**
   * Inflates with DataBindingUtil's default component; attachToRoot decides whether the root is
   * added to root or only takes its layout params.
   */
  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCertificatesBinding>inflateInternal(inflater, R.layout.fragment_certificates, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root comes back detached.
   */
  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCertificatesBinding>inflateInternal(inflater, R.layout.fragment_certificates, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_certificates layout.
   */
  @NonNull
  public static FragmentCertificatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCertificatesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCertificatesBinding)bind(component, view, R.layout.fragment_certificates);
  }
}
