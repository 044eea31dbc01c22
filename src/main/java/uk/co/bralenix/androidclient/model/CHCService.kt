/*
 * Describes one service by its titles, slug, verb, id and rates, with Gson mapping the JSON key
 * is_company onto isCompany.
 */
package uk.co.bralenix.androidclient.model

import com.google.gson.annotations.SerializedName

data class CHCService (
    val title: String,
    val plural: String,
    var slug: String,
    val verb: String,
    @SerializedName(value = "is_company") val isCompany: Boolean,
    val id: Int,
    val rates: CHCRateContainer,
    val requiresRegistrationType: Boolean
)
