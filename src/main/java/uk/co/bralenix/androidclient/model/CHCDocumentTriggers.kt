/*
 * Gson maps the identity_verification JSON flag onto allowsIdentityVerification.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDocumentTriggers(
        @SerializedName("identity_verification") val allowsIdentityVerification: Boolean
)
