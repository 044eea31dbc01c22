/*
 * Pairs an email check id with its attributes object.
 */
package uk.co.bralenix.androidclient.model

data class CHCEmailCheck(
        val id: String,
        val attributes: CHCEmailCheckAttributes
)
