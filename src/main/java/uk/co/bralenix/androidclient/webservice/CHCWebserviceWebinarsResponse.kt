package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCWebinar

/**
 * Model for handling a response to a webinars request. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceWebinarsResponse: CHCWebserviceResponse {
    /**
     * Contains the [ArrayList] of webinars. Can be null
     */
    val rsp: ArrayList<CHCWebinar>? = null
}
