package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCConsent

/**
 * Receives a consent (processing plan); callers may also pass null when there is none to load.
 */
interface CHCConsentCallback {
    /**
     * Called when the request succeeded, with the consent, or null.
     */
    fun onSuccess(result: CHCConsent?)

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
