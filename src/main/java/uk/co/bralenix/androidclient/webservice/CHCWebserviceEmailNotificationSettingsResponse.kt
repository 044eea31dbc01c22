/*
 * An email-notification-settings reply; rsp holds CHCEmailNotificationSettings or stays null.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCEmailNotificationSettings

class CHCWebserviceEmailNotificationSettingsResponse : CHCWebserviceResponse {
  val rsp: CHCEmailNotificationSettings? = null
}
