/*
 * A Morpheus resource that wraps support response-time stats, which may be null.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCSupportResponseTime (
        var stats: CHCSupportResponseTimeStats? = null
): Resource()
