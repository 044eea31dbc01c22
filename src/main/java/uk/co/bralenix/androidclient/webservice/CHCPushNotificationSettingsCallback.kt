package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPushNotificationSettings

/**
 * Receives this device's push notification settings.
 */
interface CHCPushNotificationSettingsCallback {
    /**
     * Called when the request succeeded, with this device's push notification settings.
     */
    fun onSuccess(result: CHCPushNotificationSettings?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
