package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCDocumentType

/**
 * The document types, read from rsp.
 * total is nullable and separate from data, so don't assume it equals data.size.
 */
data class CHCDocumentTypesResponseBody (
    val total: Int?,
    val data: ArrayList<CHCDocumentType>
)
