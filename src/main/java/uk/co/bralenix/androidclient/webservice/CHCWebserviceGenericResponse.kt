/*
 * The reply for routes whose whole result is a string in rsp, or null.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceGenericResponse : CHCWebserviceResponse {
  val rsp: String? = null
}
