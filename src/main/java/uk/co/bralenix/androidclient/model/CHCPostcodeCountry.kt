package uk.co.bralenix.androidclient.model

/**
 * A country a postcode lies in. iso3166Code is the code that registration types list in their
 * iso3166Codes, so the two can be matched.
 */
data class CHCPostcodeCountry (
    val iso3166Code: String,
    val name: String?
)
