package uk.co.bralenix.androidclient.webservice

/**
 * Receives whether, and how, the user can message a member.
 */
interface CHCMessagingCapabilityCallback {
    /**
     * Called when the request succeeded, with the capability code, or null.
     */
    fun onSuccess(result: Int?)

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
