/*
 * Holds one webinar as a Morpheus resource: nullable attribute fields, plus fields marked with
 * @Relationship that link its presenter, attendees and handouts.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

/**
 * All properties default to null, which gives a no-argument constructor; start and end times stay
 * raw strings.
 */
data class CHCWebinar(
    var title: String? = null,
    var overview: String? = null,
    var start: String? = null,
    var end: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var thumbnailUrl: String? = null,
    var lobbyUrl: String? = null,
    var certificateUrls: CHCCertificateUrls? = null,
    var websiteUrl: String? = null,
    var ralroNia: CHCRalroNia? = null,

    @field:Relationship("presenter")
    var presenter: CHCWebinarPresenter? = null,

    @field:Relationship("attendees")
    var attendees: MutableList<CHCMember>? = null,

    @field:Relationship("handouts")
    var handouts: MutableList<CHCWebinarHandout>? = null
) : Resource()
