package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCMember

/**
 * A page of members found by a search, read from rsp.
 * total is nullable and separate from data, so don't assume it equals data.size.
 */
data class CHCProfilesSearchResponseBody (
    val total: Int?,
    val data: ArrayList<CHCMember>
)
