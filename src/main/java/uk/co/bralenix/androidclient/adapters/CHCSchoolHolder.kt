/*
 * Binds one school to a list row: its name, its address, and optional sections for drop-off and
 * pick-up member counts, the rating with its review count, the school type and the age range. Each
 * optional section is shown or hidden on every bind, so a recycled row does not keep sections from
 * its previous school.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.utilities.CHCStringUtils

class CHCSchoolHolder(v: View) : RecyclerView.ViewHolder(v) {

    private var school: CHCSchool? = null
    /**
     * The row's root view; every lookup by id goes through it.
     */
    var view: View = v

    fun bindSchool(school: CHCSchool) {
        this.school = school
        view.findViewById<TextView>(R.id.cell_school_name).text = school.name
        view.findViewById<TextView>(R.id.cell_school_address).text =
            CHCStringUtils.schoolAddressString(school.addressDetails)

        // A count of 1 gives "1 member available for drop offs" and 3 gives "3 members …". Zero or
        // a negative count hides the section.
        if (school.dropOffMemberCount > 0) {
            view.findViewById<LinearLayout>(R.id.cell_drop_offs_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_drop_offs_count).text = school.dropOffMemberCount.toString() + " member" + (if (school.dropOffMemberCount == 1) "" else "s") + " available for drop offs"
        } else {
            view.findViewById<LinearLayout>(R.id.cell_drop_offs_layout).visibility = View.GONE
        }

        if (school.pickUpMemberCount > 0) {
            view.findViewById<LinearLayout>(R.id.cell_pick_ups_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_pick_ups_count).text = school.pickUpMemberCount.toString() + " member" + (if (school.pickUpMemberCount == 1) "" else "s") + " available for pick ups"
        } else {
            view.findViewById<LinearLayout>(R.id.cell_pick_ups_layout).visibility = View.GONE
        }

        // Both values must be positive, so a rating with no reviews stays hidden.
        if (school.rating > 0 && school.ratingCount > 0 ) {
            view.findViewById<LinearLayout>(R.id.cell_rating_layout).visibility = View.VISIBLE
            // The star count follows the rating's whole part, so a rating of 4 draws four stars.
            view.findViewById<RatingBar>(R.id.rating_bar).numStars = school.rating.toInt()
            view.findViewById<RatingBar>(R.id.rating_bar).rating = school.rating.toFloat()
            // The plural identifier is appended only above one, so a count of 1 gives "1 " plus
            // the review string and 2 gives the plural form.
            view.findViewById<TextView>(R.id.ratingCountTextView).text = "${school.ratingCount} ${CHCApplication.appContext.getString(R.string.review)}${if (school.ratingCount>1) CHCApplication.appContext.getString(R.string.plural_identifier) else ""}"
        } else {
            view.findViewById<LinearLayout>(R.id.cell_rating_layout).visibility = View.GONE
        }

        // Both null and "" hide the type section.
        if (school.type.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.cell_school_type_layout).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.cell_school_type_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_school_type).text = school.type
        }

        if (school.ageRange.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.cell_school_ages_layout).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.cell_school_ages_layout).visibility = View.VISIBLE
            // The age range is shown as received with " yrs" appended.
            view.findViewById<TextView>(R.id.cell_school_ages).text = school.ageRange + " yrs"
        }
    }
}
