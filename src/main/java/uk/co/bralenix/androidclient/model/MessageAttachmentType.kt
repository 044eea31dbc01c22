/*
 * Maps each message attachment kind to a type string in displayName that differs from its constant
 * name.
 */
package uk.co.bralenix.androidclient.model

enum class MessageAttachmentType(val displayName: String) {
    DocumentAccessInvitation("document-access-invitations"),
    DocumentAccessRequest("document-access-requests"),
    BabysitterJob("babysitterjobs"),
    ContentWarning("content-warnings")
}
