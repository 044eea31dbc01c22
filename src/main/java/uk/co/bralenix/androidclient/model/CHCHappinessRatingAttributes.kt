/*
 * Attributes of a happiness rating, where rating is a mutable Int.
 */
package uk.co.bralenix.androidclient.model

data class CHCHappinessRatingAttributes(var rating: Int)
