package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCConversation

/**
 * Receives a page of conversations and the total count.
 */
interface CHCConversationsCallback {
    /**
     * Called when the request succeeded, with the conversations, or null, and the total the
     * webservice reports, which need not equal the list size.
     */
    fun onSuccess(result: ArrayList<CHCConversation>?, total: Int?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
