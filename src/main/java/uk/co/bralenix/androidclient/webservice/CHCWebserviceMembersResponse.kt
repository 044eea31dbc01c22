package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCMember

/**
 * Model for handling a request for a list of members. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceMembersResponse: CHCWebserviceResponse {
    /**
     * [ArrayList] of members returned as a response
     */
    val rsp: ArrayList<CHCMember>? = null
}
