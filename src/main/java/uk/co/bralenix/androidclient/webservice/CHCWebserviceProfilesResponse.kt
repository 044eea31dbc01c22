package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember

/**
 * Model for handling requests for lists of profiles. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceProfilesResponse: CHCWebserviceResponse {
    /**
     * Stores the [ArrayList] of requested profiles
     */
    val rsp: ArrayList<CHCProfilesRequestMember>? = null
}
