/*
 * Pairs two CHCMember lists, which Gson fills from the JSON keys pick_ups and drop_offs.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CHCProviderServices(
    @SerializedName("pick_ups")
    val linkedPickUpMembers: ArrayList<CHCMember>,
    @SerializedName("drop_offs")
    val linkedDropOffMembers: ArrayList<CHCMember>
)
