/*
 * Groups six nullable rates, one for each period from an hour to a month.
 */
package uk.co.bralenix.androidclient.model

data class CHCRateContainer(val hour: CHCRate?, val morning: CHCRate?, val afternoon: CHCRate?,
                            val day: CHCRate?, val week: CHCRate?, val month: CHCRate?)
