package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName

/**
 * Model that holds the data of a Job Rate.
 */
data class CHCBabysittingJobRate(
    @SerializedName("display")
    var rateDisplay: String? = null,
    var amount: Int? = null
) : Resource()
