/*
 * A Morpheus resource holding a roadblock's description, skip options and consent, all nullable
 * and mutable.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

data class CHCRoadblock(
        var description: String? = null,
        var canBeSkipped: Boolean? = null,
        var skips: CHCRoadblockSkips? = null,
        var consent: CHCConsent? = null
) : Resource()
