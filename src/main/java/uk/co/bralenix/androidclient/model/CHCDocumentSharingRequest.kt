/*
 * Request body with snake_case JSON keys; every field is nullable and starts null, so callers set
 * only the ones they need.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDocumentSharingRequest(
        @SerializedName("recipient_user_id")
        var memberId: Int? = null,
        @SerializedName("document_ids")
        var documentIds: List<String>? = null,
        @SerializedName("document_access_request_id")
        var documentAccessRequestId: String? = null
)
