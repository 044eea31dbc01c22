package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

/**
 * The settings the settings screen shows: e-mail and push notifications, privacy and marketing
 * e-mails, each bound two-way to its checkbox.
 */
class CHCSettingsViewModel : CHCBaseViewModel() {

    // e-mail notifications
    @Bindable
    val emailsViews: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsLikes: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsMessages: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsContact: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsProfilePlus: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsParentJoins: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsParentUpdates: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsParentViewedUpdates: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsLikedUpdates: ObservableField<Boolean> = ObservableField()
    @Bindable
    val emailsWebinarReminders: ObservableField<Boolean> = ObservableField()

    // push notifications
    @Bindable
    val notificationsViews: ObservableField<Boolean> = ObservableField()
    @Bindable
    val notificationsLikes: ObservableField<Boolean> = ObservableField()
    @Bindable
    val notificationsMessages: ObservableField<Boolean> = ObservableField()
    @Bindable
    val notificationsNewParent: ObservableField<Boolean> = ObservableField()
    @Bindable
    val notificationsUpdatedParent: ObservableField<Boolean> = ObservableField()

    // privacy
    @Bindable
    val privacyHideProfile: ObservableField<Boolean> = ObservableField()
    @Bindable
    val privacyHideSearchEngines: ObservableField<Boolean> = ObservableField()
    @Bindable
    val privacyHideRegulatoryLogos: ObservableField<Boolean> = ObservableField()
    @Bindable
    val privacyHideInspectionReportLinks: ObservableField<Boolean> = ObservableField()

    // marketing e-mails
    @Bindable
    val marketingEmails: ObservableField<Boolean> = ObservableField()
    @Bindable
    val marketingEmailsLabel: ObservableField<String> = ObservableField()
    @Bindable
    val marketingEmailsTitle: ObservableField<String> = ObservableField()

    fun userIsProvider(): Boolean = CHCSessionManager.getInstance().currentUserIsProvider()

    /**
     * The new and updated local parent notifications are for providers.
     */
    fun shouldShowParentCheckBoxes(): Boolean = userIsProvider()
}
