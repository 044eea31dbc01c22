package uk.co.bralenix.androidclient.webservice

/**
 * Data model used when registering for push notifications. Implements [CHCWebserviceResponse].
 */
public class CHCWebservicePushNotificationRegistrationResponse: CHCWebserviceResponse {
    /**
     * Contains the registered push notification settings.
     */
    val rsp: CHCPushNotificationSettingsResponse? = null
}
