/*
 * A document-list reply; rsp is typed CHCDocumentsResponseBody and is null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceDocumentsResponse : CHCWebserviceResponse {
  val rsp: CHCDocumentsResponseBody? = null
}
