/*
 * Mutable grant flag with an optional message, which may be null.
 */
package uk.co.bralenix.androidclient.model

data class CHCPrivilegeAttributes (
    var granted: Boolean,
    var userMessage: String?
)
