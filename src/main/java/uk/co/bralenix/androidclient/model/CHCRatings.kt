/*
 * Holds nullable scores for setting, cleanliness, communication and food, plus an overall score.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps short JSON keys such as setting onto these longer property names; every score defaults
 * to null.
 */
data class CHCRatings(@SerializedName("setting") val settingRating: Float? = null,
                      @SerializedName("cleanliness") val cleanlinessRating: Float? = null,
                      @SerializedName("communication") val communicationRating: Float? = null,
                      @SerializedName("food") val foodRating: Float? = null,
                      @SerializedName("overall") val overall: Float? = null)
