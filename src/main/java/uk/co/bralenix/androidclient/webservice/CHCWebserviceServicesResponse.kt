package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCService

/**
 * Model for handling a request for a list of services. Implements [CHCWebserviceResponse]
 */
class CHCWebserviceServicesResponse: CHCWebserviceResponse {
    /**
     * Contains the [ArrayList] of services.
     */
    val rsp: ArrayList<CHCService>? = null
}
