/*
 * Loads conversations from the webservice manager one page at a time and merges each page into
 * conversationsList, then passes the merged list and the server's total to the caller's callback.
 * Errors and failures are passed on to the caller unchanged. filterConversation removes every
 * conversation with a given contact's remote id.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCConversationsCallback

class CHCMessagesInboxViewModel : CHCBaseViewModel() {

    var totalConversationsCount: Int? = 0
    var conversationsList: ArrayList<CHCConversation>? = null

    fun getConversations(offset: Int?, isShowingArchive: Boolean, callback: CHCConversationsCallback) {
        webserviceManager.getConversations(
            offset ?: 0,
            isShowingArchive,
            object : CHCConversationsCallback {
                override fun onSuccess(result: ArrayList<CHCConversation>?, total: Int?) {
                    when {
                        conversationsList != null -> {
                            // A null offset is requested as 0 but fails this check, so the page is
                            // appended rather than replacing the list; for example, 20 held items
                            // plus a 20-item page with offset null gives 40 items, while the same
                            // page with offset 0 leaves 20.
                            if (offset != null && offset == 0) {
                                //if we're fetching the first page, let's not return any earlier loaded results
                                conversationsList = result
                            } else {
                                if (result != null) {
                                    conversationsList?.addAll(result)
                                }
                            }
                        }
                        else -> conversationsList = result
                    }

                    totalConversationsCount = total
                    callback.onSuccess(conversationsList, totalConversationsCount)
                }

                override fun onError(statusCode: Int, message: String?, resolvableByUpgrade: Boolean) {
                    callback.onError(statusCode, message, resolvableByUpgrade)
                }

                override fun onFailure(t: Throwable) {
                    callback.onFailure(t)
                }

            }
        )
    }

    fun filterConversation(conversation: CHCConversation) {
        // filterTo fills a new ArrayList, so any list already handed to a callback keeps the
        // removed conversation; a null list stays null.
        conversationsList = conversationsList?.filterTo(ArrayList()) {
            it.contact.remoteId != conversation.contact.remoteId
        }
    }
}
