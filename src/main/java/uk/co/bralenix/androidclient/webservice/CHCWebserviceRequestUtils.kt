/*
 * Turns a CHCDetailedAvailability into request parameters in two shapes, and a tag list into one
 * string, through stateless companion functions. The query form flattens seven days of six time
 * slots into 42 bracketed keys with 1 or 0 values, written into a map the caller supplies. The
 * body form builds a nested map from day to slot to Boolean. Both read the same Boolean fields on
 * each day object and use the same snake_case day and slot spellings, so a new slot has to be
 * added to both to keep them in step. Nothing is cached, so the functions can be called in any
 * order.
 */
package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.model.CHCTag

/**
 * Utility class within the scope of the Webservice.
 */
public class CHCWebserviceRequestUtils {
    /**
     * Companion functions are called on the class itself and keep no state between calls, so each
     * result depends only on its arguments.
     */
    companion object {
        /**
         * Request for providing a detailed availability dictionary.
         *
         * @param availability detailed availability model.
         * @param queryMap a HashMap dictionary to return with availability keys inserted.
         * @return detailed availability formatted query map.
         */
        public fun requestFormattedDetailedAvailability(availability: CHCDetailedAvailability?, queryMap: HashMap<String, Any>): HashMap<String, Any> {
            // A null availability leaves the caller's map untouched and hands back the same
            // instance, so callers can make this call unconditionally while building a query.
            availability ?: return queryMap
            // Keys follow the bracket style availability[day][slot], and each Boolean becomes 1 or
            // 0; for example, monday.morning true stores availability[monday][morning] = 1. The
            // map passed in is changed in place, and any entry already under one of these keys is
            // overwritten.
            queryMap["availability[monday][before_school]"] = if (availability.monday.beforeSchool) 1 else 0
            queryMap["availability[monday][morning]"] = if (availability.monday.morning) 1 else 0
            queryMap["availability[monday][afternoon]"] = if (availability.monday.afternoon) 1 else 0
            queryMap["availability[monday][after_school]"] = if (availability.monday.afterSchool) 1 else 0
            queryMap["availability[monday][evening]"] = if (availability.monday.evening) 1 else 0
            queryMap["availability[monday][overnight]"] = if (availability.monday.overnight) 1 else 0

            // Every day block writes the same six slots, so the seven blocks add exactly 42 keys;
            // keeping this slot list identical to the nested form below stops the two shapes
            // drifting apart.
            queryMap["availability[tuesday][before_school]"] = if (availability.tuesday.beforeSchool) 1 else 0
            queryMap["availability[tuesday][morning]"] = if (availability.tuesday.morning) 1 else 0
            queryMap["availability[tuesday][afternoon]"] = if (availability.tuesday.afternoon) 1 else 0
            queryMap["availability[tuesday][after_school]"] = if (availability.tuesday.afterSchool) 1 else 0
            queryMap["availability[tuesday][evening]"] = if (availability.tuesday.evening) 1 else 0
            queryMap["availability[tuesday][overnight]"] = if (availability.tuesday.overnight) 1 else 0

            queryMap["availability[wednesday][before_school]"] = if (availability.wednesday.beforeSchool) 1 else 0
            queryMap["availability[wednesday][morning]"] = if (availability.wednesday.morning) 1 else 0
            queryMap["availability[wednesday][afternoon]"] = if (availability.wednesday.afternoon) 1 else 0
            queryMap["availability[wednesday][after_school]"] = if (availability.wednesday.afterSchool) 1 else 0
            queryMap["availability[wednesday][evening]"] = if (availability.wednesday.evening) 1 else 0
            queryMap["availability[wednesday][overnight]"] = if (availability.wednesday.overnight) 1 else 0

            queryMap["availability[thursday][before_school]"] = if (availability.thursday.beforeSchool) 1 else 0
            queryMap["availability[thursday][morning]"] = if (availability.thursday.morning) 1 else 0
            queryMap["availability[thursday][afternoon]"] = if (availability.thursday.afternoon) 1 else 0
            queryMap["availability[thursday][after_school]"] = if (availability.thursday.afterSchool) 1 else 0
            queryMap["availability[thursday][evening]"] = if (availability.thursday.evening) 1 else 0
            queryMap["availability[thursday][overnight]"] = if (availability.thursday.overnight) 1 else 0

            queryMap["availability[friday][before_school]"] = if (availability.friday.beforeSchool) 1 else 0
            queryMap["availability[friday][morning]"] = if (availability.friday.morning) 1 else 0
            queryMap["availability[friday][afternoon]"] = if (availability.friday.afternoon) 1 else 0
            queryMap["availability[friday][after_school]"] = if (availability.friday.afterSchool) 1 else 0
            queryMap["availability[friday][evening]"] = if (availability.friday.evening) 1 else 0
            queryMap["availability[friday][overnight]"] = if (availability.friday.overnight) 1 else 0

            queryMap["availability[saturday][before_school]"] = if (availability.saturday.beforeSchool) 1 else 0
            queryMap["availability[saturday][morning]"] = if (availability.saturday.morning) 1 else 0
            queryMap["availability[saturday][afternoon]"] = if (availability.saturday.afternoon) 1 else 0
            queryMap["availability[saturday][after_school]"] = if (availability.saturday.afterSchool) 1 else 0
            queryMap["availability[saturday][evening]"] = if (availability.saturday.evening) 1 else 0
            queryMap["availability[saturday][overnight]"] = if (availability.saturday.overnight) 1 else 0

            // Sunday is written last, but HashMap keeps no insertion order, so the order of these
            // lines does not decide the order in which the entries are later iterated.
            queryMap["availability[sunday][before_school]"] = if (availability.sunday.beforeSchool) 1 else 0
            queryMap["availability[sunday][morning]"] = if (availability.sunday.morning) 1 else 0
            queryMap["availability[sunday][afternoon]"] = if (availability.sunday.afternoon) 1 else 0
            queryMap["availability[sunday][after_school]"] = if (availability.sunday.afterSchool) 1 else 0
            queryMap["availability[sunday][evening]"] = if (availability.sunday.evening) 1 else 0
            queryMap["availability[sunday][overnight]"] = if (availability.sunday.overnight) 1 else 0

            // The returned reference is the same queryMap that came in, not a copy, so the
            // caller's map and the result both hold the 42 new entries.
            return queryMap
        }

        /**
         * Request to return a detailed availability [HashMap] for body requests.
         *
         * @param availability [CHCDetailedAvailability] to populate the [HashMap] with
         * @return a [HashMap] populated with [CHCDetailedAvailability] model data.
         */
        public fun requestFormattedDetailedAvailabilityMap(availability: CHCDetailedAvailability?): HashMap<String, Any>? {
            // Unlike the query form, a null availability gives null rather than an empty map, so
            // callers must handle the missing case themselves.
            availability ?: return null
            // Top-level map from lower-case day name to that day's slot map; a fresh map is built
            // on every call, so nothing is shared with earlier results.
            val availabilityMap = HashMap<String, Any>()

            // Slot values stay as Booleans here rather than the 1 or 0 used by the query form, so
            // the result carries true or false for each slot.
            val mondayMap = HashMap<String, Any>()
            mondayMap["before_school"] = availability.monday.beforeSchool
            mondayMap["morning"] = availability.monday.morning
            mondayMap["afternoon"] = availability.monday.afternoon
            mondayMap["after_school"] = availability.monday.afterSchool
            mondayMap["evening"] = availability.monday.evening
            mondayMap["overnight"] = availability.monday.overnight
            // Each day's inner map is attached only after its six slots are filled; the outer map
            // ends up with seven keys, monday through sunday, each holding six entries.
            availabilityMap["monday"] = mondayMap

            val tuesdayMap = HashMap<String, Any>()
            tuesdayMap["before_school"] = availability.tuesday.beforeSchool
            tuesdayMap["morning"] = availability.tuesday.morning
            tuesdayMap["afternoon"] = availability.tuesday.afternoon
            tuesdayMap["after_school"] = availability.tuesday.afterSchool
            tuesdayMap["evening"] = availability.tuesday.evening
            tuesdayMap["overnight"] = availability.tuesday.overnight
            availabilityMap["tuesday"] = tuesdayMap

            val wednesdayMap = HashMap<String, Any>()
            wednesdayMap["before_school"] = availability.wednesday.beforeSchool
            wednesdayMap["morning"] = availability.wednesday.morning
            wednesdayMap["afternoon"] = availability.wednesday.afternoon
            wednesdayMap["after_school"] = availability.wednesday.afterSchool
            wednesdayMap["evening"] = availability.wednesday.evening
            wednesdayMap["overnight"] = availability.wednesday.overnight
            availabilityMap["wednesday"] = wednesdayMap

            val thursdayMap = HashMap<String, Any>()
            thursdayMap["before_school"] = availability.thursday.beforeSchool
            thursdayMap["morning"] = availability.thursday.morning
            thursdayMap["afternoon"] = availability.thursday.afternoon
            thursdayMap["after_school"] = availability.thursday.afterSchool
            thursdayMap["evening"] = availability.thursday.evening
            thursdayMap["overnight"] = availability.thursday.overnight
            availabilityMap["thursday"] = thursdayMap

            val fridayMap = HashMap<String, Any>()
            fridayMap["before_school"] = availability.friday.beforeSchool
            fridayMap["morning"] = availability.friday.morning
            fridayMap["afternoon"] = availability.friday.afternoon
            fridayMap["after_school"] = availability.friday.afterSchool
            fridayMap["evening"] = availability.friday.evening
            fridayMap["overnight"] = availability.friday.overnight
            availabilityMap["friday"] = fridayMap

            val saturdayMap = HashMap<String, Any>()
            saturdayMap["before_school"] = availability.saturday.beforeSchool
            saturdayMap["morning"] = availability.saturday.morning
            saturdayMap["afternoon"] = availability.saturday.afternoon
            saturdayMap["after_school"] = availability.saturday.afterSchool
            saturdayMap["evening"] = availability.saturday.evening
            saturdayMap["overnight"] = availability.saturday.overnight
            availabilityMap["saturday"] = saturdayMap

            val sundayMap = HashMap<String, Any>()
            sundayMap["before_school"] = availability.sunday.beforeSchool
            sundayMap["morning"] = availability.sunday.morning
            sundayMap["afternoon"] = availability.sunday.afternoon
            sundayMap["after_school"] = availability.sunday.afterSchool
            sundayMap["evening"] = availability.sunday.evening
            sundayMap["overnight"] = availability.sunday.overnight
            availabilityMap["sunday"] = sundayMap
            // For example, a model that is free only on sunday evening yields a sunday map with
            // evening = true and its other five slots false, plus six day maps with all six slots
            // false.
            return availabilityMap
        }

        /**
         * Request to format a list of user tags to a single comma separated string
         *
         * @param tags list of tags to format to a single string
         * @return a single comma separated string of tags.
         */
        public fun requestFormattedTags(tags: List<CHCTag>?): String? {
            // Maps each tag to its id and joins the ids with commas and no spaces, so tags with
            // ids 3 and 7 give "3,7". A null list returns null, list order is kept, and duplicate
            // ids appear as many times as they occur.
            return tags?.map { it.id }?.joinToString(",")
        }
    }
}
