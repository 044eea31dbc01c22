/*
 * A Morpheus resource pairing an ISO 8601 interval text with a label read from the JSON key
 * string.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

import com.google.gson.annotations.SerializedName

data class CHCRoadblockSkipInterval(
        var iso8601: String? = null,
        @SerializedName("string")
        var label: String? = null
) : Resource()
