package uk.co.bralenix.androidclient.webservice

import com.google.gson.annotations.SerializedName

import uk.co.bralenix.androidclient.model.CHCConsentReceipt

/**
 * Model used in requesting the Marketing Email Settings. Implements [CHCWebserviceResponse]
 */
public class CHCWebserviceMarketingEmailSettingsResponse: CHCWebserviceResponse {
    /**
     * Variable storing the [ArrayList] of [CHCConsentReceipt]s. Can be null.
     */
    @SerializedName("data")
    val consentReceipts: ArrayList<CHCConsentReceipt>? = null
}
