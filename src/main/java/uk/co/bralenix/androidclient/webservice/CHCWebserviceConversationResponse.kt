/*
 * A single-conversation reply; rsp holds the CHCConversation or stays null.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCConversation

class CHCWebserviceConversationResponse : CHCWebserviceResponse {
  val rsp: CHCConversation? = null
}
