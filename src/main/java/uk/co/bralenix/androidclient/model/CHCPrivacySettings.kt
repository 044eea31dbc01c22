/*
 * Maps four snake_case privacy JSON keys onto CHCSetting values.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

/**
 * The two profile-hiding settings are nullable and default to CHCSetting(false), while the two
 * registration settings are non-null and default to CHCSetting(null).
 */
data class CHCPrivacySettings (
        @SerializedName ("hide_my_profile") val hideMyProfile: CHCSetting? = CHCSetting(false),
        @SerializedName ("hide_my_profile_from_search_engines") val hideMyProfileFromSearchEngines: CHCSetting? = CHCSetting(false),
        @SerializedName ("hide_my_registration_logos") val hideRegistrationLogos: CHCSetting = CHCSetting(null),
        @SerializedName ("hide_my_registration_inspection_report_links") val hideInspectionReportLinks: CHCSetting = CHCSetting(null)
)
