/*
 * Holds one setting's enabled flag, which is nullable and so may be absent.
 */
package uk.co.bralenix.androidclient.model

data class CHCSetting (
        var enabled: Boolean?
)
