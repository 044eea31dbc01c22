package uk.co.bralenix.androidclient.webservice

/**
 * Receives the answer to verifying a gold membership purchase.
 */
interface CHCGoldMembershipPurchaseCallback {
    /**
     * Called when the request succeeded, with the untyped elements of the answer.
     */
    fun onSuccess(result: ArrayList<Any>)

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
