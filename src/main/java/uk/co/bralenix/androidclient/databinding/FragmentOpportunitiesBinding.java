/*
 * Exposes the views of R.layout.fragment_opportunities as public final fields: a RecyclerView, two
 * LinearLayouts and a TextView. No view model variable is declared, so the caller fills the list
 * and shows or hides the layouts itself. Every inflate and bind overload loads or wraps the same
 * layout through ViewDataBinding. The shorter overloads pass
 * DataBindingUtil.getDefaultComponent().
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.bralenix.androidclient.R;

/**
 * Typed view holder for R.layout.fragment_opportunities: the opportunities list and its empty state.
 */
public abstract class FragmentOpportunitiesBinding extends ViewDataBinding {
  @NonNull
  public final TextView cellNoresultsText;

  @NonNull
  public final LinearLayout noOpportunitiesLayout;

  @NonNull
  public final LinearLayout noResultsLayout;

  @NonNull
  public final RecyclerView opportunitiesRecyclerView;

  /**
   * The subclass finds these views by ID and passes them here already cast; both LinearLayout
   * parameters have the same type, so swapping them would still compile.
   */
  protected FragmentOpportunitiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cellNoresultsText,
      LinearLayout noOpportunitiesLayout,
      LinearLayout noResultsLayout,
      RecyclerView opportunitiesRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellNoresultsText = cellNoresultsText;
    this.noOpportunitiesLayout = noOpportunitiesLayout;
    this.noResultsLayout = noResultsLayout;
    this.opportunitiesRecyclerView = opportunitiesRecyclerView;
  }

  /**
   * Pass false when a fragment or RecyclerView will attach the returned root itself; root then
   * only supplies layout parameters.
   */
  @NonNull
  public static FragmentOpportunitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOpportunitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation paths meet here with the one layout ID, so the returned object always wraps a
    // fragment_opportunities tree.
    return ViewDataBinding.<FragmentOpportunitiesBinding>inflateInternal(inflater, R.layout.fragment_opportunities, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOpportunitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOpportunitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<FragmentOpportunitiesBinding>inflateInternal(inflater, R.layout.fragment_opportunities, null, false, component);
  }

  @NonNull
  public static FragmentOpportunitiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOpportunitiesBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for a view that has already been inflated from this
    // layout.
    return (FragmentOpportunitiesBinding)bind(component, view, R.layout.fragment_opportunities);
  }
}
