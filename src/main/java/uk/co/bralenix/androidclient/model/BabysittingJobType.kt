/*
 * Lists how a job relates to the user: posted, interested, alerted.
 */
package uk.co.bralenix.androidclient.model

enum class BabysittingJobType {
    Posted, Interested, Alerted
}
