package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCMember

/**
 * Model used in handling the response when checking for a member. Implements [CHCWebserviceResponse].
 */
class CHCWebserviceMemberResponse: CHCWebserviceResponse {
    /**
     * Contains the member returned by the request.
     */
    val rsp: CHCMember? = null
}
