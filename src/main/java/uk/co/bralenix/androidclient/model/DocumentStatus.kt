/*
 * Lists document review states with their strings; PENDING maps to pending_approval.
 */
package uk.co.bralenix.androidclient.model

enum class DocumentStatus(val displayName: String) {
    PENDING("pending_approval"),
    APPROVED("approved"),
    REJECTED("rejected")
}
