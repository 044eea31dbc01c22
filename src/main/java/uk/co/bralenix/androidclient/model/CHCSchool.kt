/*
 * Describes one school as Gson reads it from JSON, with @SerializedName linking snake_case keys
 * such as "age_range" to camelCase properties, while unannotated properties must match their keys
 * exactly.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * Several names differ from their keys: dropOffMemberCount reads "drop_off_provider_count", url
 * reads "web_url" and addressDetails reads "address". A property can therefore be renamed without
 * changing the JSON it reads, but editing an annotation changes the key. Only childcareProvision,
 * dropOffMemberCount and reviews can be reassigned, and reviews alone defaults to null.
 */
data class CHCSchool(val name: String,
                       val slug: String,
                       val id: Int,

                       @SerializedName("age_range")
                       val ageRange: String,

                       @SerializedName("childcare_provision")
                       var childcareProvision: String,

                       val distance: Double,

                       @SerializedName("drop_off_provider_count")
                       var dropOffMemberCount: Int,

                       val email: String,
                       val gender: String,
                       val type: String,

                       @SerializedName("number_of_pupils")
                       val numberOfPupils: Int,

                       @SerializedName("phase_of_education")
                       val phaseOfEducation: String,

                       @SerializedName("pick_up_provider_count")
                       val pickUpMemberCount: Int,

                       val rating: Double,

                       @SerializedName("rating_count")
                       val ratingCount: Int,

                       val telephone: String,

                       @SerializedName("web_url")
                       val url: String,

                       @SerializedName("address")
                       val addressDetails: CHCAddressDetails,

                       val locality: String,
                       val postcode: String,
                       val town: String,

                       @SerializedName("provider_services")
                       val providerServices: CHCProviderServices,

                       var reviews: List<CHCReview>? = null
)
