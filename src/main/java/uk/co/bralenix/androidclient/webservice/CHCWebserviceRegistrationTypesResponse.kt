package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRegistrationType

/**
 * Data model for handling requests for lists of [CHCRegistrationType]s. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceRegistrationTypesResponse: CHCWebserviceResponse {
    /**
     * Contains the [ArrayList] of [CHCRegistrationType]s
     */
    val data: ArrayList<CHCRegistrationType>? = null
}
