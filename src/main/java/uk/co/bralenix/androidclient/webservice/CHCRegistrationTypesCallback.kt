package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCRegistrationType

/**
 * Receives the professional registration types.
 */
interface CHCRegistrationTypesCallback {
    /**
     * Called when the request succeeded, with the registration types.
     */
    fun onSuccess(result: List<CHCRegistrationType>)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)

    /**
     * Called last, once the request has finished, whatever its outcome.
     */
    fun onCompletion()
}
