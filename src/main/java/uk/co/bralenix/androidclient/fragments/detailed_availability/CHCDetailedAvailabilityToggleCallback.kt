package uk.co.bralenix.androidclient.fragments.detailed_availability

/**
 * How the availability grid reads and writes the ticks of the week it shows.
 */
interface CHCDetailedAvailabilityToggleCallback {
    fun toggleAvailabilityFromCheckbox(day: Int, period: Int, isChecked: Boolean)

    fun availabilityFromCheckbox(day: Int, period: Int): Boolean?
}
