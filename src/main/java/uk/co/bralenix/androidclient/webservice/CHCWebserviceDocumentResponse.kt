/*
 * A single-document reply; rsp holds a CHCDocument or stays null.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCDocument

class CHCWebserviceDocumentResponse : CHCWebserviceResponse {
  val rsp: CHCDocument? = null
}
