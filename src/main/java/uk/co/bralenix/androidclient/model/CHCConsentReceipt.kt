/*
 * A consent receipt with a withdrawal flag; Gson fills plan, a CHCConsent, from the processingPlan
 * key.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCConsentReceipt(
        val id: String,
        val type: String,
        val hasBeenWithdrawn: Boolean,
        @SerializedName("processingPlan")
        val plan: CHCConsent
)
