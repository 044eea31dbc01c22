package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCSchool

/**
 * Model for handling a request for the details of a single school. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceSchoolResponse: CHCWebserviceResponse {
    /**
     * Contains the requested [CHCSchool].
     */
    val rsp: CHCSchool? = null
}
