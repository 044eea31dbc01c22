/*
 * Lists the members in the view model's membersList as cell_profile rows, bound through
 * CHCMemberHolder. Each bind also passes the view model's isShowingBlockedUsers flag, so a change
 * to that flag reaches rows only when they are bound again. Clicks report the whole row view,
 * while long presses report the name label as the anchor.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCMultipleProfilesViewModel

class CHCMembersAdapter(
        val viewModel: CHCMultipleProfilesViewModel,
        val clickListener: (View, CHCMember, Int) -> Unit,
        val longClickListener: (View, CHCMember, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflatedView = parent.inflate(R.layout.cell_profile, false)
        return CHCMemberHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return viewModel.membersList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.membersList[position]
        (holder as CHCMemberHolder).bindMember(item, viewModel.isShowingBlockedUsers)
        holder.view.setOnClickListener { clickListener(holder.view, item, position) }
        // Returning true consumes the long press, so lifting the finger does not also fire the
        // click listener.
        holder.view.setOnLongClickListener { longClickListener(holder.view.findViewById<TextView>(R.id.cell_profile_name), item, position); true }
    }


}
