/*
 * Gathers a member's profile views with a count and the first and latest view dates.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.Date

data class CHCProfileViewsHolder(val profile: CHCMember,
                                 var views: ArrayList<CHCProfileView>,
                                 @SerializedName("total_views") var totalViews: Int,
                                 @SerializedName("latest_view") var latestView: Date,
                                 @SerializedName("first_view") val firstView: Date
)
