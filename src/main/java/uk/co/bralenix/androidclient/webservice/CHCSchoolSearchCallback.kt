package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCSchool

/**
 * Receives the schools found by a search.
 */
interface CHCSchoolSearchCallback {
    /**
     * Called when the request succeeded, with the schools found, or null.
     */
    fun onSuccess(result: ArrayList<CHCSchool>?)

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
