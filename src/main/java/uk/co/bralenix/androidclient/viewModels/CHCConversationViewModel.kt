package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMessagingCapabilityCallback

/**
 * The thread of one conversation: its messages, sending, and telling the other member of typing.
 */
class CHCConversationViewModel : CHCBaseViewModel() {

    var conversation: CHCConversation? = null
    var showTyping: Boolean = false
    /** The job the conversation was opened for (applying for it); null for any other conversation. */
    var jobId: String? = null

    private var lastTypingNotification = 0L

    /**
     * Fetches the conversation again with its eTag; an unchanged one keeps what is held.
     */
    fun refreshConversation(callback: CHCConversationCallback) {
        val contactId = conversation?.contact?.remoteId ?: return
        getConversation(contactId, null, conversation?.eTag, object : CHCConversationCallback {
            override fun onSuccess(result: CHCConversation?) {
                result?.let { conversation = it }
                callback.onSuccess(result)
            }

            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = callback.onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * Sends the message to the conversation's contact.
     */
    fun sendMessage(message: String, callback: CHCGenericCallback) {
        val contactId = conversation?.contact?.remoteId ?: return
        webserviceManager.sendMessage(contactId, message.trim(), jobId, callback)
    }

    /**
     * Whether the user may write to the contact; the error says why not.
     */
    fun checkMessageSendingCapability(callback: CHCMessagingCapabilityCallback) {
        val contactId = conversation?.contact?.remoteId ?: return
        webserviceManager.checkMessageSendingCapability(contactId, jobId, callback)
    }

    /**
     * Tells the contact that the user is typing, at most once every few seconds.
     */
    fun sendTypingNotification() {
        val contactId = conversation?.contact?.remoteId ?: return
        val now = System.currentTimeMillis()
        if (now - lastTypingNotification < TYPING_INTERVAL) return
        lastTypingNotification = now
        webserviceManager.sendMessageTypingNotification(contactId, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {}

            override fun onFailure(t: Throwable?) {}

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
    }

    companion object {
        private const val TYPING_INTERVAL = 5000L
    }
}
