/*
 * Models one conversation with a contact; Gson reads unread_message_count and last_message into
 * their properties, and eTag is the only mutable field.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCConversation(
        val spam: Boolean = false,
        val archived: Boolean = false,
        @SerializedName("unread_message_count")
        val unreadMessageCount: Int? = 0,
        @SerializedName("last_message")
        val lastMessage:CHCMessage?,
        val contact: CHCMember,
        val messages: List<CHCMessage>? = null,
        var eTag:String?
)
