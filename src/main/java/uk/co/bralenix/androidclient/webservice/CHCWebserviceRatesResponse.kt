package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRate

/**
 * Data model used in handling requests for lists of [CHCRate]s. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceRatesResponse: CHCWebserviceResponse {
    /**
     * Holds the [ArrayList] of [CHCRate]s returned as a response to the request.
     */
    val rsp: ArrayList<CHCRate>? = null
}
