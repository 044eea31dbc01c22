/*
 * Models one message between two members, with read and spam flags, attachments and dates.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The JSON key date fills sendDate, and readDate is the only mutable property.
 */
data class CHCMessage (
    val sender: CHCMember,
    val recipient: CHCMember,
    val message: String,
    val read: Boolean,
    val spam: Boolean,
    @SerializedName("date")
    val sendDate: Date,
    var readDate: Date,
    val attachments: List<CHCMessageAttachment>
)
