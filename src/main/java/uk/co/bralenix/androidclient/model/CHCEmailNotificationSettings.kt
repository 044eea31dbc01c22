/*
 * Holds email notification toggles, one CHCSetting per event, read and written through Gson.
 * Snake_case JSON keys map onto camelCase properties through @SerializedName. Every property
 * defaults to CHCSetting(false), so any event left out starts as that value.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also generates a no-arg constructor, which lets Gson
 * keep these defaults for keys missing from the JSON.
 */
data class CHCEmailNotificationSettings(
        @SerializedName("profile_views")
        val profileViews: CHCSetting = CHCSetting(false),
        @SerializedName("new_messages")
        val newMessages: CHCSetting = CHCSetting(false),
        val likes: CHCSetting = CHCSetting(false),
        @SerializedName("contact_attempt")
        val contactAttempt: CHCSetting = CHCSetting(false),
        @SerializedName("profile_plus_access_attempt")
        val profilePlusAccessAttempt: CHCSetting = CHCSetting(false),
        @SerializedName("liked_profile_updated")
        val likedProfileUpdated: CHCSetting = CHCSetting(false),
        @SerializedName("viewed_profile_updated")
        val viewedProfileUpdated: CHCSetting = CHCSetting(false),
        @SerializedName("suitable_match_profile_created")
        val suitableMatchCreated: CHCSetting = CHCSetting(false),
        @SerializedName("suitable_match_profile_updated")
        val suitableMatchProfileUpdated: CHCSetting = CHCSetting(false),
        @SerializedName("webinar_reminders")
        val webinarReminders: CHCSetting = CHCSetting(false)
)
