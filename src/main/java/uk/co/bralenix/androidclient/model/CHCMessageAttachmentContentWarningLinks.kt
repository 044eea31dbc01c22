/*
 * Pairs canonical and alternative warning links read from same-named JSON keys; either may be
 * null.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCMessageAttachmentContentWarningLinks(
        @SerializedName ("canonical") val canonical: CHCMessageAttachmentWarningLink?,
        @SerializedName ("alternative") val alternative: CHCMessageAttachmentWarningLink?
)
