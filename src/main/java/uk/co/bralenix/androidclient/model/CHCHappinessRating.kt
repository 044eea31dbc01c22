/*
 * A happiness rating record, pairing an id with its nested attributes object.
 */
package uk.co.bralenix.androidclient.model

data class CHCHappinessRating(val id: String, val attributes: CHCHappinessRatingAttributes)
