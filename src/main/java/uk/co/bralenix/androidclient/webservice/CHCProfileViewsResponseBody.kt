package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCProfileViewsHolder

/**
 * A page of profile views, read from rsp.
 * total is nullable and separate from data, so don't assume it equals data.size.
 */
data class CHCProfileViewsResponseBody (
    val total: Int?,
    val data: ArrayList<CHCProfileViewsHolder>
)
