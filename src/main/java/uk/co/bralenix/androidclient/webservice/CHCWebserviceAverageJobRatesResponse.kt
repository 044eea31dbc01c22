/*
 * Wraps CHCRateStats under rsp, which stays null when the reply lacks it.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRateStats

class CHCWebserviceAverageJobRatesResponse : CHCWebserviceResponse {
    val rsp: CHCRateStats? = null
}
