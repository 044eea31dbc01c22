/*
 * Morpheus resource holding remaining skips and their interval; either may be null.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCRoadblockSkips(
        var remaining: Int? = null,
        var interval: CHCRoadblockSkipInterval? = null
) : Resource()
