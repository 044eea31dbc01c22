/*
 * Nullable rate fields: service and period are read-only, and the other four are mutable.
 */
package uk.co.bralenix.androidclient.model

data class CHCRate(
    val service: String?,
    var amount: Int?,
    val period: String?,
    var type: String?,
    var min: Int?,
    var max: Int?
)
