/*
 * Holds the attributes of a message attachment as read by Gson, with the JSON keys start, end and
 * postcodeOutcode mapped to job-named properties.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CHCMessageAttachmentAttributes (
        val id: String,
        val createdAt: Date,
        val expiresAt: Date,
        val isGranted: Boolean,
        val hasExpired: Boolean,
        @SerializedName ("start") val jobStartDate: Date?,
        @SerializedName ("end") val jobEndDate: Date?,
        @SerializedName ("postcodeOutcode") val jobPostcode: String?,
        @SerializedName ("message") val message: String?
)
