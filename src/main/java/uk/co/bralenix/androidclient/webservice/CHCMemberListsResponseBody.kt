package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCList

/**
 * The user's saved lists, read from rsp.
 * total is nullable and separate from data, so don't assume it equals data.size.
 */
data class CHCMemberListsResponseBody (
    val total: Int?,
    val data: ArrayList<CHCList>
)
