/*
 * Holds a warning link's title and address; the JSON key href fills url.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCMessageAttachmentWarningLink(
        @SerializedName ("title") val title: String?,
        @SerializedName ("href") val url: String?
)
