/*
 * Data holder pairing a nullable total with a list of CHCTag values.
 */
package uk.co.bralenix.androidclient.webservice

import java.util.ArrayList

import uk.co.bralenix.androidclient.model.CHCTag

data class CHCServiceTagsResponseBody (
    val total: Int?,
    val data: ArrayList<CHCTag>
)
