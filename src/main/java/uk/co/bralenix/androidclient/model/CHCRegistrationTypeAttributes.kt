package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

// Attribute container
data class CHCRegistrationTypeAttributes(
    val title: String,
    val registrationNumberRequired: Boolean,
    val registrationNumberExample: String,
    val serviceIds: List<Int>,
    val services: List<String>,
    val type: String,
    val logo: String,
    val status: String,
    val inspections: List<CHCInspection>,
    @SerializedName("ratings_hidden") val ratingsHidden: Boolean,
    @SerializedName("iso3166Codes") val countryCodes: List<String>
)
