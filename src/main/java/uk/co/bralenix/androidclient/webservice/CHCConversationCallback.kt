package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCConversation

/**
 * Receives a single conversation.
 */
interface CHCConversationCallback {
    /**
     * Called when the request succeeded, with the conversation, or null (for example when it
     * has not changed).
     */
    fun onSuccess(result: CHCConversation?)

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
