/*
 * Fills one opportunity row. The nested profile_layout is reused as a CHCMemberHolder, and three
 * usefulness layouts are switched so that at most one is visible. bindOpportunity picks that
 * layout from wasUseful and from the profile's meta entry "viewState". Every branch sets all three
 * layouts, so a recycled row never shows a state from an earlier opportunity.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCOpportunity
import uk.co.bralenix.androidclient.model.ProfileViewState

class CHCOpportunityHolder(v: View) : RecyclerView.ViewHolder(v) {
    var view : View = v
    private var opportunity : CHCOpportunity? = null

    fun bindOpportunity(opportunity : CHCOpportunity?) {
        this.opportunity = opportunity;

        //Bind profile
        val memberProfile = CHCMemberHolder(view.findViewById(R.id.profile_layout))
        // Without a profile, the nested profile views are not rebound but hidden, so a recycled
        // row does not keep the profile it showed before.
        if (opportunity != null && opportunity?.profile != null)
            memberProfile.bindMember(opportunity?.profile!!, false)
        view.findViewById<View>(R.id.profile_layout).visibility = if (opportunity?.profile != null) View.VISIBLE else View.GONE

        //Set useful layout
        if (opportunity?.wasUseful == null && opportunity?.profile?.meta?.get("viewState") == ProfileViewState.SEEN.displayName) {
            // The question prompt appears only when no answer is recorded and the profile meta
            // viewState equals SEEN's displayName.
            view.findViewById<LinearLayout>(R.id.not_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.opportunity_useful_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.useful_confirm_layout).visibility = View.GONE
        } else if (opportunity?.wasUseful == true) {
            // A recorded yes shows only the confirmation layout.
            view.findViewById<LinearLayout>(R.id.not_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.opportunity_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.useful_confirm_layout).visibility = View.VISIBLE
        } else if (opportunity?.wasUseful == false) {
            // A recorded no shows only the not-useful layout.
            view.findViewById<LinearLayout>(R.id.not_useful_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.opportunity_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.useful_confirm_layout).visibility = View.GONE
        } else {
            // This also covers a null opportunity, or wasUseful null with any other viewState. For
            // example, wasUseful null with a viewState other than SEEN's displayName lands here
            // and hides all three layouts.
            view.findViewById<LinearLayout>(R.id.not_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.opportunity_useful_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.useful_confirm_layout).visibility = View.GONE
        }
    }
}
