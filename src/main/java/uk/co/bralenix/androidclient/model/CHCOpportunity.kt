/*
 * A Morpheus JSON:API resource whose profile relationship links a member; both fields start null.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

data class CHCOpportunity (
        var wasUseful: Boolean? = null,
        @Relationship("profile") var profile: CHCMember? = null
): Resource()
