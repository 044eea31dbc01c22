package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPrivacySettings

/**
 * Data model for handling a request for privacy settings. Implements [CHCWebserviceResponse].
 */
public class CHCWebservicePrivacySettingsResponse: CHCWebserviceResponse {
    /**
     * Contains the privacy settings for a user.
     */
    val rsp: CHCPrivacySettings? = null
}
