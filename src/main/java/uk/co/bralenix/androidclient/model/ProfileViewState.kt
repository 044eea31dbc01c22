/*
 * Lists profile view states, each paired with its lowercase string in displayName.
 */
package uk.co.bralenix.androidclient.model

enum class ProfileViewState(val displayName: String) {
    UNSEEN("unseen"),
    SEEN("seen"),
    NEW("new"),
    UPDATED("updated")
}
