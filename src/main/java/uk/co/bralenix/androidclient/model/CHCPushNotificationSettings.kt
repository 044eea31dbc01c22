/*
 * Five Boolean flags, each mapped by Gson to its own snake_case JSON key and starting as false.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so no arguments are needed, but each type is Boolean?, so readers
 * must still handle null.
 */
data class CHCPushNotificationSettings(
        @SerializedName(value = "new_message_notifications")
        var messageNotifications: Boolean? = false,

        @SerializedName(value = "profile_view_notifications")
        var profileViewNotifications: Boolean? = false,

        @SerializedName(value = "added_as_favourite_notifications")
        var addedAsFavouriteNotifications: Boolean? = false,

        @SerializedName(value = "new_local_parent_notifications")
        var newLocalParentNotifications: Boolean? = false,

        @SerializedName(value = "updated_local_parent_notifications")
        var updatedLocalParentNotifications: Boolean? = false)
