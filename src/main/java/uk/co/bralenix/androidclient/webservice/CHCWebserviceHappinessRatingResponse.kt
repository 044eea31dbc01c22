/*
 * A happiness-rating reply, read from a top-level data field rather than rsp.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCHappinessRating

class CHCWebserviceHappinessRatingResponse : CHCWebserviceResponse {
    val data: CHCHappinessRating? = null
}
