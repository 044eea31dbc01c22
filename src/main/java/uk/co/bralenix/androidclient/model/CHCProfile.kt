/*
 * Holds a location as three non-null strings: town, county, postcode.
 */
package uk.co.bralenix.androidclient.model

data class CHCProfile (
    val town: String,
    val county: String,
    val postcode: String
)
