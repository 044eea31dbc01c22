package uk.co.bralenix.androidclient.webservice

/**
 * Receives the product ids of the gold membership.
 */
interface CHCGoldMembershipSkuIdentifiersCallback {
    /**
     * Called when the request succeeded, with the product ids, or null.
     */
    fun onSuccess(result: ArrayList<String>?)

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
