/*
 * Holds an entry's ids, screen and friend names plus a full CHCMember profile.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCProfilesRequestMember(
        val id: Int,
        @SerializedName("profile_id") val profileId: Int,
        @SerializedName("screen_name") val screenName: String,
        @SerializedName("friend_id") val friendId: Int,
        @SerializedName("friend") val friendName: String,
        val profile: CHCMember
)
