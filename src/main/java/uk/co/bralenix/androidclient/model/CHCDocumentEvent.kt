/*
 * Holds a document event; Gson reads eventDate from the JSON key created.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDocumentEvent(
        val description: String,
        @SerializedName("created") val eventDate: String
)
