/*
 * A flags reply; rsp is a list of CHCFlag, null when the field is missing.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCFlag

class CHCWebserviceFlagsResponse : CHCWebserviceResponse {
  val rsp: ArrayList<CHCFlag>? = null
}
