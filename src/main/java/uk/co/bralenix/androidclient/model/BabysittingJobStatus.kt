/*
 * Lists the states a babysitting job can have, including a fallback Unknown.
 */
package uk.co.bralenix.androidclient.model

enum class BabysittingJobStatus {
    Pending, Active, Fulfilled, Cancelled, Expired, Interested, Alerted, Unknown
}
