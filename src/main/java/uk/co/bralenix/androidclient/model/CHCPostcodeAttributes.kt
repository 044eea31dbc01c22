/*
 * Holds a postcode record's attributes, which consist of a list of countries.
 */
package uk.co.bralenix.androidclient.model

data class CHCPostcodeAttributes (
    val countries : List<CHCPostcodeCountry>
)
