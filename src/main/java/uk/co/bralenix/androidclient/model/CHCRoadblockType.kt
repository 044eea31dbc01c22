/*
 * Lists the roadblock kinds, each paired with a fixed display string such as "profile:submit".
 */
package uk.co.bralenix.androidclient.model

enum class CHCRoadblockType (val displayName: String) {
    TERMS("terms"), VERIFIED("verified"), PROFILE("profile:submit")
}
