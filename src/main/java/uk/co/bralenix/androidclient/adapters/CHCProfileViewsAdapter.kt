/*
 * Shows the entries of profileViewsList as cell_profile rows bound through CHCMemberHolder. The
 * bind passes the entry itself and the view model's profileRequestType along with its profile.
 * Clicks and long presses report only the entry's profile, not the entry. The long press uses the
 * name label as its anchor and returns true to consume the press.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.ProfileViewState
import uk.co.bralenix.androidclient.utilities.CHCCellSwipeListener
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCProfileViewsViewModel
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCProfileViewsAdapter(
        val viewModel: CHCProfileViewsViewModel,
        val clickListener: (View, CHCMember, Int) -> Unit,
        val longClickListener: (View, CHCMember, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val cellSwipeListener = CHCCellSwipeListener()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.cell_profile, false)
        return CHCMemberHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return viewModel.profileViewsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.profileViewsList[position]
        // For outgoing views, binding overwrites viewState on the profile object stored in the
        // list. The SEEN value therefore stays after the row scrolls away and is seen by any other
        // code holding that same profile.
        if (viewModel.profileRequestType == CHCWebserviceManager.ProfilesRequestType.OUTGOING_VIEWS) {
            item.profile.viewState = ProfileViewState.SEEN.displayName
        }

        (holder as CHCMemberHolder).bindMember(item.profile, false, item, viewModel.profileRequestType)
        holder.view.setOnClickListener { clickListener(holder.view, item.profile, position) }
        holder.view.setOnLongClickListener { longClickListener(holder.view.findViewById<TextView>(R.id.cell_profile_name), item.profile, position); true }
    }
}
