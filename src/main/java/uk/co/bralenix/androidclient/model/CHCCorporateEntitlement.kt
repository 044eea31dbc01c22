/*
 * Reports whether a named corporate entitlement exists and allows parents or providers.
 */
package uk.co.bralenix.androidclient.model

data class CHCCorporateEntitlement(
        val exists: Boolean,
        val name: String,
        val allowsParents: Boolean,
        val allowsProviders: Boolean
)
