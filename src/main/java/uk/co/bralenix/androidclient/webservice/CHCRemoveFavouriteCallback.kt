package uk.co.bralenix.androidclient.webservice

/**
 * Receives the answer to removing a member from the favourites.
 */
interface CHCRemoveFavouriteCallback {
    /**
     * Called when the request succeeded, with the webservice's message, or null.
     */
    fun onSuccess(result: String?)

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
