/*
 * Shows the member lists held in CHCMemberListManager.lists as cell_member_list rows, each bound
 * through a CHCMemberListHolder. getItemCount and onBindViewHolder both read that shared list, so
 * it must only change together with an adapter notification. If it changes without one, the count
 * and the bound positions stop matching. A tap passes the list to clickListener, and a long press
 * passes an anchor view, the list and its position to longClickListener.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCMemberListManager
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCMemberListsViewModel

class CHCMemberListsAdapter(
        val viewModel: CHCMemberListsViewModel,
        val clickListener: (CHCList) -> Unit,
        val longClickListener: (View, CHCList, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.cell_member_list, false)
        return CHCMemberListHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return CHCMemberListManager.lists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes the shared list directly, so it must lie below the list's current
        // size.
        val item = CHCMemberListManager.lists[position]
        (holder as CHCMemberListHolder).bindList(item)
        // Holders are recycled, so both listeners are set again on every bind to capture this
        // bind's item and position.
        holder.view.setOnClickListener { clickListener(item) }
        // The name label is passed as the anchor view. Returning true consumes the long press, so
        // lifting the finger does not also open the list.
        holder.view.setOnLongClickListener { longClickListener(holder.view.findViewById<TextView>(R.id.cell_list_name), item, position); true }
    }

}
