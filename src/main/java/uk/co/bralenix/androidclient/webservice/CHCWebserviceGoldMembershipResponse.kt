/*
 * A gold-membership reply; rsp is an untyped list, null if absent.
 */
package uk.co.bralenix.androidclient.webservice

class CHCWebserviceGoldMembershipResponse : CHCWebserviceResponse {
  val rsp: ArrayList<Any>? = null
}
