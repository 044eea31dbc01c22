package uk.co.bralenix.androidclient.webservice

/**
 * Tells a screen that the data it needs (several requests) has loaded.
 */
interface CHCDataLoadCallback {
    /**
     * Called once all the data has loaded.
     */
    fun onCompletion()

    /**
     * The name the view models call when loading has finished; it runs [onCompletion], so
     * implementations override only that.
     */
    fun onDataLoaded() {
        onCompletion()
    }

    /**
     * Called when a request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
