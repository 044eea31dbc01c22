/*
 * A conversation-list reply; rsp is typed CHCConversationResponseBody and is null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceConversationsResponse : CHCWebserviceResponse {
  val rsp: CHCConversationResponseBody? = null
}
