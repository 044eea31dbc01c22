/*
 * File metadata, with size held as a Double and the MIME type read from mime_type.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCFile(val size: Double, @SerializedName("mime_type") val mimeType: String)
