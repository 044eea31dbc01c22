package uk.co.bralenix.androidclient.fragments.detailed_availability

/**
 * How the availability grid reads and reports its checkboxes: day 0-6 from Monday, period 0-5 from
 * before school to overnight.
 */
interface CHCDetailedAvailabilityToggleCallback {
    fun toggleAvailabilityFromCheckbox(day: Int, period: Int, isChecked: Boolean)

    fun availabilityFromCheckbox(day: Int, period: Int): Boolean?
}
