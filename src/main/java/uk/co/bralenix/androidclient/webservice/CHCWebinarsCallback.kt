package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCWebinar

/**
 * Receives webinars: the list, or the one webinar asked for or changed.
 */
interface CHCWebinarsCallback {
    /**
     * Called when the request succeeded, with the webinars, or null.
     */
    fun onSuccess(result: ArrayList<CHCWebinar>?)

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
