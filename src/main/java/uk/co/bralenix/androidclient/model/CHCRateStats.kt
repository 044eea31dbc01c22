/*
 * Models rate statistics for a place as a Resource subclass, with a list of per-service stats and
 * one summary across services.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; JSON keys stats and acrossServices fill serviceStats and
 * acrossServiceStats.
 */
data class CHCRateStats(val localAuthority: String? = null, val region: String? = null,
                        val hasRegionalRates: Boolean? = null, val town: String? = null,
                        @SerializedName("stats") val serviceStats: List<CHCServiceStats>? = null,
                        @SerializedName("acrossServices") val acrossServiceStats: CHCServiceStats? = null) :
        Resource()
