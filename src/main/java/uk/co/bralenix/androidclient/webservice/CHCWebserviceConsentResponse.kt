/*
 * A consent reply whose JSON key data is read into rsp through @SerializedName.
 */
package uk.co.bralenix.androidclient.webservice

import com.google.gson.annotations.SerializedName
import uk.co.bralenix.androidclient.model.CHCConsent

class CHCWebserviceConsentResponse : CHCWebserviceResponse {
  @SerializedName("data")
  val rsp: CHCConsent? = null
}
