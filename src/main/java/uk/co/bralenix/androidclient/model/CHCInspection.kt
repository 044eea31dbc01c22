/*
 * Models an inspection resource, mapping its snake_case JSON keys onto nullable properties.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property defaults to null, so an absent key leaves that property unset.
 */
data class CHCInspection (
    @SerializedName("inspection_date")
    var date: Date? = null,
    var rating: String? = null,
    @SerializedName("logo_url")
    var logoUrl: String? = null,
    @SerializedName("report_url")
    var linkUrl: String? = null
): Resource()
