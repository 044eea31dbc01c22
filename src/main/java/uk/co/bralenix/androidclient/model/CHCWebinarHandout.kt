/*
 * Holds one webinar handout's file metadata as a Morpheus resource, every field nullable.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCWebinarHandout(
    var contentType: String? = null,
    var size: Double? = null,
    var title: String? = null,
    var name: String? = null
) : Resource()
