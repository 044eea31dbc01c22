/*
 * Describes one message attachment by its type and attributes, with optional warning links.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key links fills warningLinks, the only nullable property here.
 */
data class CHCMessageAttachment (
    val type: String,
    val attributes: CHCMessageAttachmentAttributes,
    @SerializedName("links")
    val warningLinks: CHCMessageAttachmentContentWarningLinks?
)
