/*
 * Pairs a postcode record's id with its attributes; both fields are mutable.
 */
package uk.co.bralenix.androidclient.model

data class CHCPostcodeData (
    var id : String,
    var attributes : CHCPostcodeAttributes
)
