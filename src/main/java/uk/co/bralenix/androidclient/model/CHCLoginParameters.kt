/*
 * Bundles the nullable login values without defaults, so every one must be passed explicitly.
 */
package uk.co.bralenix.androidclient.model

data class CHCLoginParameters (
    var email: String?,
    var password: String?,
    var refreshToken: String?,
    var otlid: String?,
    var otlv: String?
)
