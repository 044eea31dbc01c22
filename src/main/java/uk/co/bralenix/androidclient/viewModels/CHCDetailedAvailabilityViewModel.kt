/*
 * Holds a weekly grid of availability ticks, seven days by six periods, which can be read and set
 * by integer indices. tempAvailability is the shared working record: setAvailabilityFor creates it
 * all unticked on the first write and then changes single cells, while availabilityFor reads a
 * cell from a given record or, when none is passed, from tempAvailability. cloneAvailability
 * builds an independent copy of a record and uses availabilityFor to check whether any cell in the
 * copy is ticked. Every method maps day 0 to Monday through 6 to Sunday, and period 0 to
 * beforeSchool through 5 to overnight.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCAvailabilityDay
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

class CHCDetailedAvailabilityViewModel : CHCBaseViewModel() {
    /**
     * Working record that setAvailabilityFor edits and that availabilityFor reads when no record
     * is passed; it stays null until the first write or an assignment from outside.
     */
    var tempAvailability: CHCDetailedAvailability? = null

    /**
     * Returns null for null input. A new CHCAvailabilityDay is built for each day, so setting
     * cells on the copy's day objects leaves the original's day objects untouched.
     */
    fun cloneAvailability(
            availabilityToClone: CHCDetailedAvailability?): CHCDetailedAvailability? {

        var detailedAvailability: CHCDetailedAvailability? = null

        if (availabilityToClone != null) {
            detailedAvailability = CHCDetailedAvailability(
                    monday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.monday.beforeSchool,
                            morning = availabilityToClone.monday.morning,
                            afternoon = availabilityToClone.monday.afternoon,
                            afterSchool = availabilityToClone.monday.afterSchool,
                            evening = availabilityToClone.monday.evening,
                            overnight = availabilityToClone.monday.overnight
                    ),
                    tuesday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.tuesday.beforeSchool,
                            morning = availabilityToClone.tuesday.morning,
                            afternoon = availabilityToClone.tuesday.afternoon,
                            afterSchool = availabilityToClone.tuesday.afterSchool,
                            evening = availabilityToClone.tuesday.evening,
                            overnight = availabilityToClone.tuesday.overnight
                    ),
                    wednesday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.wednesday.beforeSchool,
                            morning = availabilityToClone.wednesday.morning,
                            afternoon = availabilityToClone.wednesday.afternoon,
                            afterSchool = availabilityToClone.wednesday.afterSchool,
                            evening = availabilityToClone.wednesday.evening,
                            overnight = availabilityToClone.wednesday.overnight
                    ),
                    thursday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.thursday.beforeSchool,
                            morning = availabilityToClone.thursday.morning,
                            afternoon = availabilityToClone.thursday.afternoon,
                            afterSchool = availabilityToClone.thursday.afterSchool,
                            evening = availabilityToClone.thursday.evening,
                            overnight = availabilityToClone.thursday.overnight
                    ),
                    friday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.friday.beforeSchool,
                            morning = availabilityToClone.friday.morning,
                            afternoon = availabilityToClone.friday.afternoon,
                            afterSchool = availabilityToClone.friday.afterSchool,
                            evening = availabilityToClone.friday.evening,
                            overnight = availabilityToClone.friday.overnight
                    ),
                    saturday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.saturday.beforeSchool,
                            morning = availabilityToClone.saturday.morning,
                            afternoon = availabilityToClone.saturday.afternoon,
                            afterSchool = availabilityToClone.saturday.afterSchool,
                            evening = availabilityToClone.saturday.evening,
                            overnight = availabilityToClone.saturday.overnight
                    ),
                    sunday = CHCAvailabilityDay(
                            beforeSchool = availabilityToClone.sunday.beforeSchool,
                            morning = availabilityToClone.sunday.morning,
                            afternoon = availabilityToClone.sunday.afternoon,
                            afterSchool = availabilityToClone.sunday.afterSchool,
                            evening = availabilityToClone.sunday.evening,
                            overnight = availabilityToClone.sunday.overnight
                    )
            )

            // A clone with no ticked period is treated as no availability at all
            var hasTickedData = false
            // The bounds 7 and 6 match the day and period indices that availabilityFor accepts.
            // The break only ends the scan of the current day, but once a tick is found the flag
            // stays true.
            for (weekDay in 0 until 7) {
                for (period in 0 until 6) {
                    // The clone is passed explicitly and is never null here, so the fallback to
                    // tempAvailability is not used. Comparing with true counts a null result as
                    // unticked.
                    if (availabilityFor(detailedAvailability, weekDay, period) == true) {
                        hasTickedData = true
                        break
                    }
                }
            }

            // Example: a record whose 42 cells are all false yields null, the same result as a
            // null input.
            if (hasTickedData == false) {
                detailedAvailability = null
            }
        }

        return detailedAvailability
    }

    /**
     * Reads one cell, using tempAvailability when availability is omitted or null. If both are
     * null and both indices are valid, the result is null, meaning no record exists rather than an
     * unticked cell. Any out-of-range index gives false.
     */
    fun availabilityFor(availability: CHCDetailedAvailability? = null,
                        day: Int, period: Int): Boolean? {

        val availabilityToRefer = availability ?: tempAvailability

        // Example: day 2 selects wednesday, and with period 3 below the result is
        // wednesday.afterSchool. An invalid day returns false straight away, even when no record
        // exists.
        val availableDay = when (day) {
            0 -> availabilityToRefer?.monday
            1 -> availabilityToRefer?.tuesday
            2 -> availabilityToRefer?.wednesday
            3 -> availabilityToRefer?.thursday
            4 -> availabilityToRefer?.friday
            5 -> availabilityToRefer?.saturday
            6 -> availabilityToRefer?.sunday
            else -> return false
        }

        // This period mapping must match the one in setAvailabilityFor, or reads and writes would
        // refer to different cells.
        return when (period) {
            0 -> availableDay?.beforeSchool
            1 -> availableDay?.morning
            2 -> availableDay?.afternoon
            3 -> availableDay?.afterSchool
            4 -> availableDay?.evening
            5 -> availableDay?.overnight
            else -> false
        }
    }

    /**
     * Writes one cell of tempAvailability in place through the day object's mutable properties. An
     * out-of-range day or period changes nothing, but the empty record is still created first.
     */
    fun setAvailabilityFor(day: Int, period: Int, isChecked: Boolean) {

        // Once this record exists, availabilityFor called without a record returns false instead
        // of null for every cell that has not been ticked.
        if (tempAvailability == null) {
            tempAvailability = CHCDetailedAvailability(
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false),
                    CHCAvailabilityDay(false, false, false, false, false, false)
            )
        }

        // Unlike availabilityFor, this uses null instead of returning early, so an invalid day
        // reaches the null check below and is ignored.
        val availableDay = when (day) {
            0 -> tempAvailability?.monday
            1 -> tempAvailability?.tuesday
            2 -> tempAvailability?.wednesday
            3 -> tempAvailability?.thursday
            4 -> tempAvailability?.friday
            5 -> tempAvailability?.saturday
            6 -> tempAvailability?.sunday
            else -> null
        }

        if (availableDay != null) {
            // A period outside 0 to 5 matches no branch, so the call then has no effect.
            when (period) {
                0 -> availableDay.beforeSchool = isChecked
                1 -> availableDay.morning = isChecked
                2 -> availableDay.afternoon = isChecked
                3 -> availableDay.afterSchool = isChecked
                4 -> availableDay.evening = isChecked
                5 -> availableDay.overnight = isChecked
            }
        }
    }
}
