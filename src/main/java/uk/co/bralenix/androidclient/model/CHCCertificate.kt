/*
 * Holds one certificate resource, with its linked profile and webinar taken from JSON:API
 * relationships.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

/**
 * No field renames its JSON key, so each attribute name must match the response exactly, and
 * absent keys stay null.
 */
data class CHCCertificate(
    var title: String? = null,
    var awarded: Boolean? = null,
    var description: String? = null,
    var requirements: String? = null,
    var downloads: CHCCertificateUrls? = null,
    var url: String? = null,
    @Relationship("profile") var profile: CHCMember? = null,
    @Relationship("webinar") var webinar: CHCWebinar? = null
) : Resource()
