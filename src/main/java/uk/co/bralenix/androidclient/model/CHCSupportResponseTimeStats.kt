/*
 * Groups support response-time data for the last seven days and for live.
 */
package uk.co.bralenix.androidclient.model

data class CHCSupportResponseTimeStats(
        val lastSevenDays: CHCSupportResponseTimeData,
        val live: CHCSupportResponseTimeData
)
