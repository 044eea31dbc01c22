/*
 * A reply wrapper whose rsp field is typed as a byte array, null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceDocumentDataResponse : CHCWebserviceResponse {
  val rsp: ByteArray? = null
}
