package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPostcodeData

/**
 * Data model for handling a request for postcode data. Implements [CHCWebserviceResponse].
 */
public class CHCWebservicePostcodeDataResponse: CHCWebserviceResponse {
    /**
     * Contains the data returned. Can be null.
     */
    val data: CHCPostcodeData? = null
}
