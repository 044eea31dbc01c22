/*
 * Pairs a membership title with its described-as text; both are declared non-null and have no
 * defaults.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCMembershipType (
    @SerializedName("members_described_as_a")
    var description: String,
    @SerializedName("title")
    var title: String
)
