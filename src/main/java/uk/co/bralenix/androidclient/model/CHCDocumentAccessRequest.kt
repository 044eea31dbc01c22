/*
 * A Morpheus JSON:API resource whose sender and recipient come from the relationships of those
 * names.
 */
package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Annotations.Relationship
import at.rags.morpheus.Resource

/**
 * Both members default to null, so a request still builds when a relationship is absent.
 */
data class CHCDocumentAccessRequest(
    @Relationship("recipient")
    var recipient: CHCDocumentAccessRequestMember? = null,
    @Relationship("sender")
    var sender: CHCDocumentAccessRequestMember? = null
) : Resource()
