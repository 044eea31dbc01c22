/*
 * Holds one availability entry for each weekday, Monday through Sunday; every day can be replaced,
 * since all seven are var.
 */
package uk.co.bralenix.androidclient.model

data class CHCDetailedAvailability(
    var monday: CHCAvailabilityDay,
    var tuesday: CHCAvailabilityDay,
    var wednesday: CHCAvailabilityDay,
    var thursday: CHCAvailabilityDay,
    var friday: CHCAvailabilityDay,
    var saturday: CHCAvailabilityDay,
    var sunday: CHCAvailabilityDay
)
