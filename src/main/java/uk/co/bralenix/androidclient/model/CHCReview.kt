/*
 * Describes one review and the reply to it, as Gson reads them from JSON: @SerializedName ties
 * snake_case keys such as review_id and reviewer_image to these property names. Every property is
 * nullable and defaults to null, so a key missing from the payload leaves null rather than
 * failing. Dates stay unparsed strings.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCReview(
        @SerializedName("review_id") val id: Int? = null,
        val body: String? = null,
        @SerializedName("review") val review: String? = null,
        val response: String? = null,
        val title: String? = null,
        @SerializedName("response_title") val responseTitle: String? = null,
        @SerializedName("created") val date: String? = null,
        @SerializedName("response_created") val responseDate: String? = null,
        @SerializedName("reviewer") val author: String? = null,
        @SerializedName("reviewer_id") val authorId: Int? = null,
        @SerializedName("reviewer_image") val authorImage: String? = null,
        @SerializedName("reviewed_user") val reviewedMember: String? = null,
        @SerializedName("reviewed_user_id") val reviewedMemberId: Int? = null,
        @SerializedName("rating") val overallRating: Float? = null,
        @SerializedName("ratings") val ratings: CHCRatings? = null,
        @SerializedName("communication") val communicationRating: Float? = null,
        @SerializedName("response_approved") val responseApproved: Boolean? = null,
        @SerializedName("facilities") val schoolFacilitiesRating: Float? = null,
        @SerializedName("quality_of_teaching") val schoolQualityOfTeachingRating: Float? = null,
        @SerializedName("sports") val schoolSportsRating: Float? = null,
        @SerializedName("music") val schoolMusicRating: Float? = null
)
