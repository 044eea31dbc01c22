/*
 * Holds a school's drop-off and pick-up lists, which Gson reads from the snake_case JSON keys.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCSchoolServices (
        @SerializedName(value = "drop_offs") var dropOffs: List<CHCSchool>,
        @SerializedName(value = "pick_ups") var pickUps: List<CHCSchool>
)
