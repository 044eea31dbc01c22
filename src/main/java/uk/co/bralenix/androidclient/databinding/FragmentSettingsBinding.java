/*
 * Holds typed references to the views of R.layout.fragment_settings, together with the
 * CHCSettingsViewModel the layout binds to. The views are two Buttons, a ScrollView and twenty
 * CheckBoxes whose names group them into e-mail, notification and privacy options. The views
 * arrive already looked up through the constructor and stay fixed for the life of the binding. The
 * view model goes in through the abstract setVm and comes back through getVm. Every inflate and
 * bind overload loads or wraps R.layout.fragment_settings through ViewDataBinding, using
 * DataBindingUtil.getDefaultComponent() unless a component is passed.
 */
package uk.co.bralenix.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import uk.co.bralenix.androidclient.R;
import uk.co.bralenix.androidclient.viewModels.CHCSettingsViewModel;

/**
 * Binding for fragment_settings: the privacy, notification and e-mail checkboxes, bound to CHCSettingsViewModel.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * Both Buttons and the ScrollView are exposed only as references; anything done on click is set
   * up by code that uses this binding.
   */
  @NonNull
  public final Button closeAccountButton;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final CheckBox emailsCheckboxContact;

  @NonNull
  public final CheckBox emailsCheckboxFavourite;

  @NonNull
  public final CheckBox emailsCheckboxLikedParentUpdates;

  @NonNull
  public final CheckBox emailsCheckboxMessage;

  @NonNull
  public final CheckBox emailsCheckboxParentJoins;

  @NonNull
  public final CheckBox emailsCheckboxParentUpdates;

  @NonNull
  public final CheckBox emailsCheckboxProfilePlus;

  @NonNull
  public final CheckBox emailsCheckboxViewed;

  @NonNull
  public final CheckBox emailsCheckboxViewedParentUpdates;

  @NonNull
  public final CheckBox emailsCheckboxWebinarReminders;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final CheckBox marketingEmailsCheckbox;

  @NonNull
  public final CheckBox notificationsCheckboxFavourite;

  @NonNull
  public final CheckBox notificationsCheckboxMessage;

  @NonNull
  public final CheckBox notificationsCheckboxNewParent;

  @NonNull
  public final CheckBox notificationsCheckboxParentUpdates;

  @NonNull
  public final CheckBox notificationsCheckboxViewed;

  @NonNull
  public final CheckBox privacyCheckboxInspectionReportLinks;

  @NonNull
  public final CheckBox privacyCheckboxRegistrationLogos;

  @NonNull
  public final CheckBox privacyCheckboxSearchEngines;

  @NonNull
  public final CheckBox privacyCheckboxShowProfile;

  /**
   * Stays null until the subclass's setVm stores a view model; getVm returns it as it is.
   */
  @Bindable
  protected CHCSettingsViewModel mVm;

  /**
   * Parameters follow the alphabetical order of the field names. Twenty of them are CheckBoxes, so
   * if the subclass passed two of them the other way round, the code would still compile and each
   * field would refer to the wrong box.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeAccountButton,
      ScrollView contentScrollView,
      CheckBox emailsCheckboxContact,
      CheckBox emailsCheckboxFavourite,
      CheckBox emailsCheckboxLikedParentUpdates,
      CheckBox emailsCheckboxMessage,
      CheckBox emailsCheckboxParentJoins,
      CheckBox emailsCheckboxParentUpdates,
      CheckBox emailsCheckboxProfilePlus,
      CheckBox emailsCheckboxViewed,
      CheckBox emailsCheckboxViewedParentUpdates,
      CheckBox emailsCheckboxWebinarReminders,
      Button logoutButton,
      CheckBox marketingEmailsCheckbox,
      CheckBox notificationsCheckboxFavourite,
      CheckBox notificationsCheckboxMessage,
      CheckBox notificationsCheckboxNewParent,
      CheckBox notificationsCheckboxParentUpdates,
      CheckBox notificationsCheckboxViewed,
      CheckBox privacyCheckboxInspectionReportLinks,
      CheckBox privacyCheckboxRegistrationLogos,
      CheckBox privacyCheckboxSearchEngines,
      CheckBox privacyCheckboxShowProfile) {
    // The base class is set up with the root and field count before any view reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeAccountButton = closeAccountButton;
    this.contentScrollView = contentScrollView;
    this.emailsCheckboxContact = emailsCheckboxContact;
    this.emailsCheckboxFavourite = emailsCheckboxFavourite;
    this.emailsCheckboxLikedParentUpdates = emailsCheckboxLikedParentUpdates;
    this.emailsCheckboxMessage = emailsCheckboxMessage;
    this.emailsCheckboxParentJoins = emailsCheckboxParentJoins;
    this.emailsCheckboxParentUpdates = emailsCheckboxParentUpdates;
    this.emailsCheckboxProfilePlus = emailsCheckboxProfilePlus;
    this.emailsCheckboxViewed = emailsCheckboxViewed;
    this.emailsCheckboxViewedParentUpdates = emailsCheckboxViewedParentUpdates;
    this.emailsCheckboxWebinarReminders = emailsCheckboxWebinarReminders;
    this.logoutButton = logoutButton;
    this.marketingEmailsCheckbox = marketingEmailsCheckbox;
    this.notificationsCheckboxFavourite = notificationsCheckboxFavourite;
    this.notificationsCheckboxMessage = notificationsCheckboxMessage;
    this.notificationsCheckboxNewParent = notificationsCheckboxNewParent;
    this.notificationsCheckboxParentUpdates = notificationsCheckboxParentUpdates;
    this.notificationsCheckboxViewed = notificationsCheckboxViewed;
    this.privacyCheckboxInspectionReportLinks = privacyCheckboxInspectionReportLinks;
    this.privacyCheckboxRegistrationLogos = privacyCheckboxRegistrationLogos;
    this.privacyCheckboxSearchEngines = privacyCheckboxSearchEngines;
    this.privacyCheckboxShowProfile = privacyCheckboxShowProfile;
  }

  /**
   * Implemented by the subclass, which stores the view model and decides how the checkboxes follow
   * it.
   */
  public abstract void setVm(@Nullable CHCSettingsViewModel vm);

  /**
   * Returns the stored reference unchanged, or null before any setVm call.
   */
  @Nullable
  public CHCSettingsViewModel getVm() {
    return mVm;
  }

  /**
   * Delegates with the default component; pass false for attachToRoot when the fragment manager
   * will attach the returned root.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, attachToRoot true adds the tree to root, while false uses
    // root only for layout parameters.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Wraps an existing fragment_settings tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_settings, the layout ID
    // passed here.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
