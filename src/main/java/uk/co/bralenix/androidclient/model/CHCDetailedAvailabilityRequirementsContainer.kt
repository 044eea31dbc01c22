/*
 * Wraps the weekly availability together with a mutable hidden flag, mapped from JSON by Gson.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDetailedAvailabilityRequirementsContainer(
	var hidden: Boolean,
	@SerializedName("availability") val availability: CHCDetailedAvailability
)
