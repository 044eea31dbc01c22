/*
 * Lists profile states; Gson reads and writes each as its @SerializedName string.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

enum class ProfileStatus {
    @SerializedName("hidden")
    HIDDEN,
    @SerializedName("incomplete")
    INCOMPLETE,
    @SerializedName("rejected")
    REJECTED,
    /**
     * Its JSON form uses a space, not an underscore.
     */
    @SerializedName("pending moderation")
    PENDING_MODERATION,
    @SerializedName("published")
    PUBLISHED,
    @SerializedName("unknown")
    UNKNOWN,
}
