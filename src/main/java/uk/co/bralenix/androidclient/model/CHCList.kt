/*
 * Models a titled list resource that links CHCMember entries through the profiles relationship;
 * its timestamps stay raw strings.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

data class CHCList (
    @Relationship("profiles")
    var profiles: List<CHCMember>? = null,
    var title: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null
): Resource()
