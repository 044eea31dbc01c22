/*
 * Wraps a single nullable integer rating as a Morpheus resource.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCWebinarRating(
    var value: Int? = null
) : Resource()
