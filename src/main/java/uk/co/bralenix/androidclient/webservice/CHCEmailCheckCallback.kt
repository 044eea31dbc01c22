package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCEmailCheck

/**
 * Receives the result of checking an e-mail address.
 */
interface CHCEmailCheckCallback {
    /**
     * Called when the request succeeded, with the check result.
     */
    fun onSuccess(result: CHCEmailCheck)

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
