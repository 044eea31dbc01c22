package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRoadblock

/**
 * Model for handling a request for a list of [CHCRoadblock]s. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceRoadblocksResponse: CHCWebserviceResponse {
    /**
     * Contains the [ArrayList] of [CHCRoadblock]s that has been requested. Can be null.
     */
    val data: ArrayList<CHCRoadblock>? = null
}
