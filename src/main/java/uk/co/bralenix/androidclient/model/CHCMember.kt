/*
 * Holds one member record as parsed from or sent to the service, with every value optional. A
 * class extending the Morpheus Resource type receives the fields, and the Gson @SerializedName
 * annotations map JSON keys to Kotlin property names. Nested values are carried by other model
 * types: membership type, profile, availability, rates, documents, reviews, tags, registrations,
 * roadblocks and email check. Nothing here checks or links fields to each other. Any rule about
 * which fields are filled in comes from the data and from the code that reads or sets them.
 */
package uk.co.bralenix.androidclient.model

import android.net.Uri
import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, and a key that
 * is absent from the JSON leaves its property null. Annotated properties are read from the quoted
 * key, which can differ from the property name: for example "premium" maps to goldMember, "title"
 * to headline, "postcodestub" to postcode and "five_star_rating" to rating. Unannotated properties
 * such as imageUri use their own names as keys. The generated equals, hashCode and copy use only
 * these constructor properties and ignore any state held in Resource. Because some properties are
 * var, changing one after the object is stored in a hash-based collection changes its hash.
 */
data class CHCMember(
        @SerializedName("id")
        var remoteId: Int? = null,

        @SerializedName("join_date")
        val joinDate: String? = null,

        @SerializedName("last_login")
        val lastLogin: String? = null,

        @SerializedName("view_state")
        var viewState: String? = null,

        @SerializedName("premium")
        val goldMember: Int? = null,

        @SerializedName("membership_type")
        var membershipType: CHCMembershipType? = null,

        val profile: CHCProfile? = null,

        val details: CHCAddressDetails? = null,

        @SerializedName("screen_name")
        val screenName: String? = null,

        @SerializedName("title")
        val headline: String? = null,

        val about: String? = null,

        val address: String? = null,

        val town: String? = null,

        @SerializedName("postcodestub")
        val postcode: String? = null,

        val name: String? = null,

        @SerializedName("profile_status")
        val profileStatus: ProfileStatus? = null,

        @SerializedName("image_url")
        val imageUrl: String? = null,

        @SerializedName("large_image_url")
        val largeImageUrl: String? = null,

        val imageUri: Uri? = null,

        @SerializedName("service_offerings")
        val serviceOfferings: List<String>? = null,

        val age: Int? = null,

        val gender: String? = null,

        @SerializedName("review_count")
        val reviewCount: Int? = null,

        val experience: String? = null,

        val qualifications: String? = null,

        @SerializedName("detailed_availability")
        val detailedAvailability: CHCDetailedAvailabilityRequirementsContainer? = null,

        val availability: String? = null,

        val rates: List<CHCRate>? = null,

        val fees: String? = null,

        val tags: List<String>? = null,

        val requirements: String? = null,

        @SerializedName("detailed_requirements")
        val detailedRequirements: CHCDetailedAvailabilityRequirementsContainer? = null,

        val children: Int? = null,

        var distance: Double? = null,

        var blocked: Boolean? = null,

        var verified: Boolean? = null,

        @SerializedName("distance_from")
        var distanceFrom: String? = null,

        @SerializedName("five_star_rating")
        val rating: Int? = null,

        @SerializedName("average_review_rating")
        val averageReviewRating: Int? = null,

        @SerializedName("marital_status")
        val maritalStatus: String? = null,

        val smoker: Boolean? = null,

        val county: String? = null,

        val hidden: Boolean? = null,

        var stats: CHCMemberStats? = null,

        @SerializedName("account_type")
        val accountType: String? = null,

        @SerializedName("user_type")
        val userType: String? = null,

        val telephone: String? = null,

        val mobile: String? = null,

        val email: String? = null,

        @SerializedName("email_confirmed")
        val emailConfirmed: Boolean? = null,

        @SerializedName("profile_active")
        val profileActive: Int? = null,

        @SerializedName("profileplus_mobile")
        val profilePlusMobile: String? = null,

        @SerializedName("profileplus_telephone")
        val profilePlusTelephone: String? = null,

        @SerializedName("profileplus_email")
        val profilePlusEmail: String? = null,

        @SerializedName("profileplus_website")
        val profilePlusWebsite: String? = null,

        @SerializedName("has_profileplus_email")
        val hasProfilePlusEmail: Boolean? = null,

        @SerializedName("has_profileplus_telephone")
        val hasProfilePlusHomePhone: Boolean? = null,

        @SerializedName("has_profileplus_mobile")
        val hasProfilePlusMobilePhone: Boolean? = null,

        @SerializedName("has_profileplus_website")
        val hasProfilePlusWebsite: Boolean? = null,

        @SerializedName("is_favourite")
        var isFavourite: Boolean? = null,

        @SerializedName("first_name")
        val firstName: String? = null,

        @SerializedName("last_name")
        val lastName: String? = null,

        @SerializedName("company_name")
        val companyName: String? = null,

        @SerializedName("school_services")
        val schoolServices: CHCSchoolServices? = null,

        val documents: List<CHCDocument>? = null,

        val reviews: List<CHCReview>? = null,

        @SerializedName("reviewer_images")
        val reviewerImages: List<String>? = null,

        @SerializedName("document_types_held")
        val documentTypesHeld: CHCDocumentTypesHeld? = null,

        @SerializedName("profile_tags")
        val profileTags: List<CHCTag>? = null,

        @SerializedName("registration_type")
        val registrationType: String? = null,

        @SerializedName("registration_number")
        var registrationNumber: String? = null,

        val registrations: List<CHCRegistrationTypeAttributes>? = null,

        var roadblocks: List<CHCRoadblock>? = null,

        var emailCheck: CHCEmailCheck? = null,

        @SerializedName("cancellation_url")
        var cancellationUrl: String? = null

) : Resource()
