/*
 * Holds one babysitting job as a JSON:API resource. Gson maps the JSON keys start, end, rate and
 * postcodeOutcode onto renamed fields, and the poster and perks come from the profile and perks
 * relationships.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key that is absent from the response leaves
 * its field null.
 */
data class CHCBabysittingJob(
    var jobId: String? = null,
    @Relationship("profile")
    var postingMember: CHCMember? = null,
    @SerializedName("end")
    var jobEnd: String? = null,
    @SerializedName("postcodeOutcode")
    var outcode: String? = null,
    var postcode: String? = null,
    @SerializedName("start")
    var jobStart: String? = null,
    @SerializedName("rate")
    var jobRate: CHCBabysittingJobRate? = null,
    var numberOfChildren: Int? = null,
    var childrensAges: List<Int>? = null,
    @Relationship("perks")
    var perks: List<CHCBabysittingJobPerk>? = null,
    var status: String? = null,
    var jobStatus: BabysittingJobStatus? = null,
    val interestedMembers: List<CHCMember>? = null,
    var jobType: BabysittingJobType? = null
) : Resource()
