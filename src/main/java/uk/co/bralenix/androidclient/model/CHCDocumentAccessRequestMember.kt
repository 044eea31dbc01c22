package uk.co.bralenix.androidclient.model

import at.rags.morpheus.Resource

/**
 * id defaults to null; Java callers must read it via getId_2(), not getId().
 */
data class CHCDocumentAccessRequestMember(
    // Renamed getter avoids clashing with Resource.getId()
    @get:JvmName("getId_2")
    var id: Int? = null
) : Resource()
