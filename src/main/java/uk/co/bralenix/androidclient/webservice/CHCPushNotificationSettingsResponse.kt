package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPushNotificationSettings

/**
 * The push notification settings the webservice answers with when a device registers: the same
 * keys as [CHCPushNotificationSettings], read from rsp.
 */
typealias CHCPushNotificationSettingsResponse = CHCPushNotificationSettings
