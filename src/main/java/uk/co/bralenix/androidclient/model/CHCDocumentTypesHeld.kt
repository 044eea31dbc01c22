/*
 * Five mutable flags for document kinds held; criminal_records_check and driving_licence are
 * renamed, the rest match their keys.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCDocumentTypesHeld(
    @SerializedName("criminal_records_check") var criminalRecordsCheck: Boolean,
    var passport: Boolean,
    @SerializedName("driving_licence") var drivingLicence: Boolean,
    var registration: Boolean,
    var identity: Boolean
)
