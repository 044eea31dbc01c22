/*
 * Pairs a support ticket count with its first response time figure.
 */
package uk.co.bralenix.androidclient.model

data class CHCSupportResponseTimeData(
        val ticketCount: Int,
        val firstResponseTime: Float
)
