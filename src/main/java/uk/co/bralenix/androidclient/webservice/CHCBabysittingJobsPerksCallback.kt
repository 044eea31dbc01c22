package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCBabysittingJobPerk

/**
 * Receives the perks a babysitting job can offer.
 */
interface CHCBabysittingJobsPerksCallback {
    /**
     * Called when the request succeeded, with the available perks, or null.
     */
    fun onSuccess(result: ArrayList<CHCBabysittingJobPerk>?)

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
