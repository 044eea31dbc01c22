package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCDocument

/**
 * The user's documents, read from rsp.
 * total is nullable and separate from data, so don't assume it equals data.size.
 */
data class CHCDocumentsResponseBody (
    val total: Int?,
    val data: ArrayList<CHCDocument>
)
