/*
 * Describes a document type read by Gson; three boolean flags come from snake_case keys, and
 * triggers is nullable because the JSON may omit it.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDocumentType(
        val id: Int,
        val category: String,
        val title: String,
        val triggers: CHCDocumentTriggers?,
        @SerializedName("allows_custom_title") val allowsCustomTitle: Boolean,
        @SerializedName("collect_registration_number") val collectRegistrationNumber: Boolean,
        @SerializedName("can_carry_maiden_name") val canCarryMaidenName: Boolean
)
