package uk.co.bralenix.androidclient.webservice

/**
 * Model used in handling a request for the user's saved lists. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceMemberListsResponse: CHCWebserviceResponse {
    /**
     * Contains the data. Can be null.
     */
    val rsp: CHCMemberListsResponseBody? = null
}
