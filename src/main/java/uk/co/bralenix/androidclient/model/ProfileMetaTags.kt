/*
 * Lists profile tags; FREE_TO_CONTACT's displayName keeps camel case, unlike the constant name.
 */
package uk.co.bralenix.androidclient.model

enum class ProfileMetaTags(val displayName: String) {
    GOLD("gold"),
    FREE_TO_CONTACT("freeToContact")
}
