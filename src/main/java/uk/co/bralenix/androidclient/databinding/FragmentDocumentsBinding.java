/*
 * Holds typed references to the views of R.layout.fragment_documents, plus a nullable
 * CHCDocumentsViewModel variable. The static inflate and bind methods create an instance through
 * ViewDataBinding. ViewDataBinding finds the views and passes them to a concrete subclass
 * constructor, and that subclass supplies setVm. Callers read the view fields directly and read
 * the model through getVm.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.FabOption;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel;

public abstract class FragmentDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final FabOption cameraOption;

  @NonNull
  public final RecyclerView documentsRecyclerView;

  @NonNull
  public final FabOption filesOption;

  @NonNull
  public final ExpandableFab newDocFab;

  @NonNull
  public final FrameLayout noDocumentsLayout;

  @NonNull
  public final TextView noDocumentsTextview;

  @NonNull
  public final FabOption photoOption;

  /**
   * Only the subclass's setVm writes this field, and getVm returns it as it is, so it stays null
   * until setVm runs.
   */
  @Bindable
  protected CHCDocumentsViewModel mVm;

  /**
   * The views arrive by position, so a subclass must pass them in exactly this order. Swapping two
   * of the three FabOption arguments would still compile, but it would point those fields at the
   * wrong views.
   */
  protected FragmentDocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FabOption cameraOption, RecyclerView documentsRecyclerView, FabOption filesOption,
      ExpandableFab newDocFab, FrameLayout noDocumentsLayout, TextView noDocumentsTextview,
      FabOption photoOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraOption = cameraOption;
    this.documentsRecyclerView = documentsRecyclerView;
    this.filesOption = filesOption;
    this.newDocFab = newDocFab;
    this.noDocumentsLayout = noDocumentsLayout;
    this.noDocumentsTextview = noDocumentsTextview;
    this.photoOption = photoOption;
  }

  /**
   * The abstract setter is implemented by the concrete subclass, and null is accepted as a value.
   */
  public abstract void setVm(@Nullable CHCDocumentsViewModel vm);

  @Nullable
  public CHCDocumentsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is whatever was registered with
    // setDefaultComponent and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentDocumentsBinding>inflateInternal(inflater, R.layout.fragment_documents, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the binding's root
    // view to a hierarchy itself.
    return ViewDataBinding.<FragmentDocumentsBinding>inflateInternal(inflater, R.layout.fragment_documents, null, false, component);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an already inflated fragment_documents layout, and the returned
    // binding is cast to this type.
    return (FragmentDocumentsBinding)bind(component, view, R.layout.fragment_documents);
  }
}
