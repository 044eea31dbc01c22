package uk.co.bralenix.androidclient.webservice

/**
 * Model used to handle a response for collecting profile views. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceProfileViewsResponse: CHCWebserviceResponse {
    /**
     * Stores the response body
     */
    val rsp: CHCProfileViewsResponseBody? = null
}
