/*
 * A flag identified by key, with a type string and an enabled state.
 */
package uk.co.bralenix.androidclient.model

data class CHCFlag(val key: String, val type: String, val enabled: Boolean)
