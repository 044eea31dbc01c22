/*
 * Holds the parts of one postal address as immutable strings.
 */
package uk.co.bralenix.androidclient.model

data class CHCAddressDetails (
    val address: String,
    val street: String,
    val postcode: String,
    val town: String,
    val county: String,
    val locality: String
)
