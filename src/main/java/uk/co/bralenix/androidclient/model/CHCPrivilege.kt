/*
 * Holds a privilege id together with its grant attributes.
 */
package uk.co.bralenix.androidclient.model

data class CHCPrivilege (
    val id: String,
    val attributes: CHCPrivilegeAttributes
)
