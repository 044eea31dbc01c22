/*
 * A reply to adding a favourite; rsp keeps the server's text, or null.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceAddFavouritesResponse : CHCWebserviceResponse {
  val rsp: String? = null
}
