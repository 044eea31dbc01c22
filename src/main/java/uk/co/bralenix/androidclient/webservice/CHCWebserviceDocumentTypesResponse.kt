/*
 * A document-types reply; rsp is typed CHCDocumentTypesResponseBody and is null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceDocumentTypesResponse : CHCWebserviceResponse {
  val rsp: CHCDocumentTypesResponseBody? = null
}
