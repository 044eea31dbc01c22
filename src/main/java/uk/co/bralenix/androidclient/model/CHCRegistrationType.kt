/*
 * Pairs a registration type's non-null id with its non-null attributes.
 */
package uk.co.bralenix.androidclient.model

data class CHCRegistrationType(val id: String, val attributes: CHCRegistrationTypeAttributes)
