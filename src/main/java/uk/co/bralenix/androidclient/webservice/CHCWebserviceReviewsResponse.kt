package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCReview

/**
 * Model for handling a request for a list of reviews. Implements [CHCWebserviceResponse].
 */
public class CHCWebserviceReviewsResponse: CHCWebserviceResponse {
    /**
     * Contains the returned [ArrayList] of reviews.
     */
    val rsp: ArrayList<CHCReview>? = null
}
