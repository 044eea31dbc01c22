/*
 * Holds a response time in seconds and its label, which Gson reads from the JSON key within_label.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCResponseTime(
    val seconds: Int,
    @SerializedName("within_label") val withinLabel: String
)
