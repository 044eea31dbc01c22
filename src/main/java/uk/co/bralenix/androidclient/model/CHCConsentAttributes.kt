/*
 * Carries a consent's version and texts; Gson fills consentType and consentMethod from snake-case
 * keys, and only consentMethod is mutable.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCConsentAttributes(
        val version: Int,
        val label: String,
        val title: String,
        val description: String,
        val created: String,
        @SerializedName("consent_type")
        val consentType: String,
        @SerializedName("consent_method")
        var consentMethod: String
)
