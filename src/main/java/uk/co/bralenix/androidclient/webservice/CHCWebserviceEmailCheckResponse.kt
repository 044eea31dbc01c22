/*
 * An email-check reply, read from a top-level data field rather than rsp.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCEmailCheck

class CHCWebserviceEmailCheckResponse : CHCWebserviceResponse {
  val data: CHCEmailCheck? = null
}
