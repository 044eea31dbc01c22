/*
 * Describes one document as Gson reads it from JSON: status flags, its file, its type and its
 * event list.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * Only shareable is renamed, from is_shareable; every other property must match its JSON key
 * exactly.
 */
data class CHCDocument (
    val id: String,
    val title: String,
    val created: String,
    val status: String,
    val available: Boolean,
    val deleted: Boolean,
    val watermarked: Boolean,
    @SerializedName("is_shareable") val shareable: Boolean,
    val registrationNumber: String,
    val file: CHCFile,
    val type: CHCDocumentType,
    val events: List<CHCDocumentEvent>
)
