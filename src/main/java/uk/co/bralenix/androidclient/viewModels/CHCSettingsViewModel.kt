/*
 * Holds the settings screen's toggles as observable fields and keeps them in step with the
 * webservice in two phases. loadData fills the fields from five requests: e-mail, privacy, consent
 * text, marketing receipts and, through the device's messaging token, push settings. It reports
 * once all five have answered. addPropertyChangedCallbacks then attaches a listener to each field
 * that sends each new value as its own request and reports to settingsCallback. Marketing e-mails
 * are switched through consent receipts rather than through a flag.
 */
package uk.co.bralenix.androidclient.viewModels

import androidx.core.text.HtmlCompat
import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.google.firebase.messaging.FirebaseMessaging
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCConsent
import uk.co.bralenix.androidclient.model.CHCConsentReceipt
import uk.co.bralenix.androidclient.model.CHCEmailNotificationSettings
import uk.co.bralenix.androidclient.model.CHCPrivacySettings
import uk.co.bralenix.androidclient.model.CHCPushNotificationSettings
import uk.co.bralenix.androidclient.model.CHCSetting
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCConsentCallback
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCEmailNotificationSettingsCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMarketingEmailSettingsCallback
import uk.co.bralenix.androidclient.webservice.CHCPrivacySettingsCallback
import uk.co.bralenix.androidclient.webservice.CHCPushNotificationSettingsCallback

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
    /**
     * Each e-mail field is paired with its key in emailSettings; a field left out of that table is
     * neither loaded nor sent.
     */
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
    /**
     * The push fields are filled only from the answer to sendPushSettings, so they stay null on a
     * device without a messaging token.
     */
    @Bindable
    val notificationsUpdatedParent: ObservableField<Boolean> = ObservableField()

    // privacy
    @Bindable
    val privacyHideProfile: ObservableField<Boolean> = ObservableField()
    @Bindable
    val privacyHideSearchEngines: ObservableField<Boolean> = ObservableField()
    @Bindable
    val privacyHideRegulatoryLogos: ObservableField<Boolean> = ObservableField()
    /**
     * The privacy fields have no key table: loadData sets them one by one and
     * addPropertyChangedCallbacks sends them one by one.
     */
    @Bindable
    val privacyHideInspectionReportLinks: ObservableField<Boolean> = ObservableField()

    // marketing e-mails
    @Bindable
    val marketingEmails: ObservableField<Boolean> = ObservableField()
    /**
     * Plain text of the consent's HTML label, set in loadData.
     */
    @Bindable
    val marketingEmailsLabel: ObservableField<String> = ObservableField()
    @Bindable
    val marketingEmailsTitle: ObservableField<String> = ObservableField()

    /**
     * Asks the session manager on every call, so the answer follows whichever user is signed in at
     * that moment.
     */
    fun userIsProvider(): Boolean = CHCSessionManager.getInstance().currentUserIsProvider()

    /**
     * The new and updated local parent notifications are for providers.
     */
    fun shouldShowParentCheckBoxes(): Boolean = userIsProvider()

    /**
     * Told how each change went: every toggle is sent at once.
     */
    lateinit var settingsCallback: CHCGenericCallback

    // e-mail setting key, its field and its value in the loaded settings
    private val emailSettings = listOf<Triple<String, ObservableField<Boolean>, (CHCEmailNotificationSettings) -> CHCSetting>>(
        Triple("profile_views", emailsViews) { it.profileViews },
        Triple("likes", emailsLikes) { it.likes },
        Triple("new_messages", emailsMessages) { it.newMessages },
        Triple("contact_attempt", emailsContact) { it.contactAttempt },
        Triple("profile_plus_access_attempt", emailsProfilePlus) { it.profilePlusAccessAttempt },
        Triple("suitable_match_profile_created", emailsParentJoins) { it.suitableMatchCreated },
        Triple("suitable_match_profile_updated", emailsParentUpdates) { it.suitableMatchProfileUpdated },
        Triple("viewed_profile_updated", emailsParentViewedUpdates) { it.viewedProfileUpdated },
        Triple("liked_profile_updated", emailsLikedUpdates) { it.likedProfileUpdated },
        Triple("webinar_reminders", emailsWebinarReminders) { it.webinarReminders }
    )

    /**
     * The push getters return Boolean? directly, while the e-mail getters return a CHCSetting
     * whose enabled flag is used.
     */
    private val pushSettings = listOf<Triple<String, ObservableField<Boolean>, (CHCPushNotificationSettings) -> Boolean?>>(
        Triple("profile_view_notifications", notificationsViews) { it.profileViewNotifications },
        Triple("added_as_favourite_notifications", notificationsLikes) { it.addedAsFavouriteNotifications },
        Triple("new_message_notifications", notificationsMessages) { it.messageNotifications },
        Triple("new_local_parent_notifications", notificationsNewParent) { it.newLocalParentNotifications },
        Triple("updated_local_parent_notifications", notificationsUpdatedParent) { it.updatedLocalParentNotifications }
    )

    /**
     * The consent sent with an opt-in; while it is null, switching marketing e-mails on sends
     * nothing.
     */
    private var marketingConsent: CHCConsent? = null
    /**
     * Receipts from the last marketing read. A non-empty list means opted in, and an opt-out
     * withdraws each receipt by its id.
     */
    private var marketingReceipts: List<CHCConsentReceipt> = emptyList()

    /**
     * This device's messaging token: push settings travel only with it, so without one they can
     * neither be read nor changed.
     */
    private var pushToken: String? = null

    /**
     * Loads the e-mail, privacy and marketing settings and, with a messaging token, this device's
     * push settings; onDataLoaded once every request has answered. Errors go to the callback.
     */
    fun loadData(callback: CHCDataLoadCallback) {
        // One count for each request: e-mail, privacy, consent info, marketing receipts, and the
        // token-then-push chain.
        var pending = 5
        // Every path of each request (success, error or failure) calls done once. So onDataLoaded
        // comes after the last answer even if some failed: two errors and three successes give two
        // onError calls and then onDataLoaded.
        val done = { if (--pending == 0) callback.onDataLoaded() }
        val error = { code: Int, message: String?, upgradable: Boolean -> callback.onError(code, message, upgradable); done() }
        val failure = { t: Throwable? -> callback.onFailure(t); done() }

        webserviceManager.getEmailNotificationSettings(object : CHCEmailNotificationSettingsCallback {
            override fun onSuccess(result: CHCEmailNotificationSettings?) {
                // Each table entry's getter picks its CHCSetting from the answer and puts the
                // enabled flag into the field; a null answer leaves the fields unchanged.
                result?.let { settings -> emailSettings.forEach { (_, field, value) -> field.set(value(settings).enabled) } }
                done()
            }

            override fun onFailure(t: Throwable?) = failure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = error(code, message, resolvableByUpgrade)
        })

        webserviceManager.getPrivacySettings(object : CHCPrivacySettingsCallback {
            override fun onSuccess(result: CHCPrivacySettings?) {
                // Unlike the e-mail settings, a null answer or a missing setting here sets the
                // field to null.
                privacyHideProfile.set(result?.hideMyProfile?.enabled)
                privacyHideSearchEngines.set(result?.hideMyProfileFromSearchEngines?.enabled)
                privacyHideRegulatoryLogos.set(result?.hideRegistrationLogos?.enabled)
                privacyHideInspectionReportLinks.set(result?.hideInspectionReportLinks?.enabled)
                done()
            }

            override fun onFailure(t: Throwable?) = failure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = error(code, message, resolvableByUpgrade)
        })

        webserviceManager.getMarketingConsentInfo(object : CHCConsentCallback {
            override fun onSuccess(result: CHCConsent?) {
                marketingConsent = result
                marketingEmailsTitle.set(result?.attributes?.title)
                // The label arrives as HTML; legacy-mode parsing drops the markup, so the checkbox
                // shows plain text.
                marketingEmailsLabel.set(result?.attributes?.label?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() })
                done()
            }

            override fun onFailure(t: Throwable?) = failure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = error(code, message, resolvableByUpgrade)
        })

        // Also fills marketingReceipts and the marketingEmails field; its success passes no
        // result.
        loadMarketingEmailSettings(object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
                done()
            }

            override fun onFailure(t: Throwable?) = failure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = error(code, message, resolvableByUpgrade)
        })

        // The token is fetched asynchronously, and a failed task leaves pushToken null.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            pushToken = if (task.isSuccessful) task.result else null
            // Without a token the push fields stay unset, but the count still drops, so loading
            // completes.
            if (pushToken == null) return@addOnCompleteListener done()
            // An empty change map asks for no change; the call is made so that its answer fills
            // the push fields.
            sendPushSettings(emptyMap(), object : CHCGenericCallback {
                override fun onSuccess(result: String?) {
                    done()
                }

                override fun onFailure(t: Throwable?) = failure(t)

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = error(code, message, resolvableByUpgrade)
            })
        }
    }

    /**
     * Sends each toggle as it happens. Call this after loadData, so the loaded values are not sent back.
     */
    fun addPropertyChangedCallbacks() {
        // settingsCallback is read when a toggle fires, so it must be assigned before the user can
        // change anything; reading an unassigned lateinit throws. Each call adds new listeners, so
        // calling this twice sends every change twice.
        emailSettings.forEach { (key, field, _) ->
            onToggle(field) { webserviceManager.updateEmailSettings(mapOf(key to it), settingsCallback) }
        }
        // The push answer sets all push fields again, and any value that differs from a field's
        // current one fires that field's listener too.
        pushSettings.forEach { (key, field, _) ->
            onToggle(field) { sendPushSettings(mapOf(key to it), settingsCallback) }
        }
        // only the toggled privacy setting is set, so only it is sent
        onToggle(privacyHideProfile) { updatePrivacySettings(CHCPrivacySettings(CHCSetting(it), null)) }
        onToggle(privacyHideSearchEngines) { updatePrivacySettings(CHCPrivacySettings(null, CHCSetting(it))) }
        onToggle(privacyHideRegulatoryLogos) { updatePrivacySettings(CHCPrivacySettings(null, null, hideRegistrationLogos = CHCSetting(it))) }
        onToggle(privacyHideInspectionReportLinks) { updatePrivacySettings(CHCPrivacySettings(null, null, hideInspectionReportLinks = CHCSetting(it))) }
        // One switch that turns into consent calls rather than an update of a single setting.
        onToggle(marketingEmails) { optIn ->
            // the receipts are read again after the change, so a later opt-out knows the new receipt
            val reload = object : CHCGenericCallback {
                // settingsCallback hears of success only after the receipts are read again, and it
                // receives null.
                override fun onSuccess(result: String?) = loadMarketingEmailSettings(settingsCallback)

                override fun onFailure(t: Throwable?) = settingsCallback.onFailure(t)

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = settingsCallback.onError(code, message, resolvableByUpgrade)
            }
            // Read once into a local value so that the null check and the call see the same
            // consent.
            val consent = marketingConsent
            when {
                // Opting in with no consent loaded matches neither branch, so nothing is sent and
                // settingsCallback is not told.
                optIn && consent != null -> webserviceManager.optInMarketingEmails(consent, reload)
                // One request per receipt, each with its own reload, so two receipts can reach
                // settingsCallback twice; with no receipts nothing is sent.
                !optIn -> marketingReceipts.forEach { webserviceManager.optOutMarketingEmails(it.id, reload) }
            }
        }
    }

    /**
     * ObservableField.set notifies only when the value changes, so writing back an equal value
     * sends nothing.
     */
    private fun onToggle(field: ObservableField<Boolean>, send: (Boolean) -> Unit) {
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // A null value is not sent; the field's current value decides what goes out, not
                // the notified id.
                field.get()?.let(send)
            }
        })
    }

    /**
     * Every privacy change reports to settingsCallback.
     */
    private fun updatePrivacySettings(settings: CHCPrivacySettings) = webserviceManager.updatePrivacySettings(settings, settingsCallback)

    /**
     * Opted in while a consent receipt is not withdrawn.
     */
    private fun loadMarketingEmailSettings(callback: CHCGenericCallback) {
        webserviceManager.getMarketingEmailSettings(object : CHCMarketingEmailSettingsCallback {
            override fun onSuccess(result: List<CHCConsentReceipt>?) {
                // A null answer counts as no receipts, so the switch shows opted out.
                marketingReceipts = result.orEmpty()
                // Once the toggle listeners exist, a change of this value here also fires the
                // marketing listener.
                marketingEmails.set(marketingReceipts.isNotEmpty())
                callback.onSuccess(null)
            }

            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = callback.onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * Registers this device's token again with the settings to change; the answer holds all of them.
     */
    private fun sendPushSettings(changes: Map<String, Boolean>, callback: CHCGenericCallback) {
        // Both the token and the signed-in member's id are needed. If either is missing, the
        // method reports an error with code 0 that an upgrade cannot resolve, before any request.
        val token = pushToken
        val memberId = CHCSessionManager.getInstance().currentUser?.remoteId
        if (token == null || memberId == null) {
            return callback.onError(0, CHCApplication.appContext.getString(R.string.settings_push_unavailable), false)
        }
        webserviceManager.updatePushNotificationSettings(memberId, token, changes, object : CHCPushNotificationSettingsCallback {
            override fun onSuccess(result: CHCPushNotificationSettings?) {
                // A null answer leaves the push fields as they were.
                result?.let { settings -> pushSettings.forEach { (_, field, value) -> field.set(value(settings)) } }
                callback.onSuccess(null)
            }

            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = callback.onError(code, message, resolvableByUpgrade)
        })
    }
}
