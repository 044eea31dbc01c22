/*
 * Wraps a member's average first response time, which is read from its snake_case JSON key.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCMemberStats (
    @SerializedName("average_first_response_time")
    val responseTime: CHCResponseTime
)
