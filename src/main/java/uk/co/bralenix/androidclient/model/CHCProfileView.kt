/*
 * One view of a profile; Gson maps the snake_case JSON keys.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class CHCProfileView(
        val source: String,
        @SerializedName("date_viewed") val dateViewed: Date,
        @SerializedName("profile_plus") val directContactDetailViews: CHCDirectContactDetailViews?
)
