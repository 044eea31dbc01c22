/*
 * Pairs a consent's id and type with its nullable attributes.
 */
package uk.co.bralenix.androidclient.model

data class CHCConsent(
        val attributes: CHCConsentAttributes?,
        val type: String,
        val id: String
)
