/*
 * Records which parts of a single day someone is available, as six flags. Gson maps each flag to
 * the snake_case JSON key given by SerializedName.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCAvailabilityDay(
    @SerializedName("before_school") var beforeSchool: Boolean,
    @SerializedName("morning") var morning: Boolean,
    @SerializedName("afternoon") var afternoon: Boolean,
    @SerializedName("after_school") var afterSchool: Boolean,
    @SerializedName("evening") var evening: Boolean,
    @SerializedName("overnight") var overnight: Boolean
)
