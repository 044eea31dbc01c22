package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRateStats

/**
 * Receives the average job rates around a postcode.
 */
interface CHCBabysittingJobsAverageRateCallback {
    /**
     * Called when the request succeeded, with the rate stats, or null.
     */
    fun onSuccess(result: CHCRateStats?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
