/*
 * Webservice response with a nullable meta value that outside code can read but not set.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCSupportResponseTime

class CHCResponseTimeResponse: CHCWebserviceResponse {
    var meta: CHCSupportResponseTime? = null
        private set
}
