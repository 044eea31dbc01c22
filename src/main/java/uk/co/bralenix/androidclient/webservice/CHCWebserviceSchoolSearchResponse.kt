package uk.co.bralenix.androidclient.webservice

/**
 * Model used when requesting a school from the school search webservice. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceSchoolSearchResponse: CHCWebserviceResponse {
    /**
     * Contains the returned school list.
     */
    val rsp: CHCSchoolSearchResponseBody? = null
}
