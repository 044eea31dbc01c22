/*
 * A product-id reply; rsp lists the ids as strings, null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceGoldMembershipSkuIdsResponse : CHCWebserviceResponse {
  val rsp: ArrayList<String>? = null
}
