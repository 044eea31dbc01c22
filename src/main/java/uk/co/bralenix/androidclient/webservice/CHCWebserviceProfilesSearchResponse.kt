package uk.co.bralenix.androidclient.webservice

/**
 * Model used in handling a response from the profiles search. Implements [CHCWebserviceResponse].
 */
class CHCWebserviceProfilesSearchResponse: CHCWebserviceResponse {
    /**
     * Contains the response body.
     */
    val rsp: CHCProfilesSearchResponseBody? = null
}
