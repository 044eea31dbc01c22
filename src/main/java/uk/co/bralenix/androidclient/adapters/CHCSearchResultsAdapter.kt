/*
 * Shows a mixed list from the view model's searchResults() and picks a cell layout and holder by
 * each item's runtime type. The layout resource id doubles as the view type, so onCreateViewHolder
 * can inflate it directly and choose the matching holder. Clicks and long clicks hand the view,
 * the item and its position to the listeners given at construction.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCSearchViewModel

/**
 * The rows of a search: jobs, members and schools as the view model's searchResults gives them,
 * each in its own cell.
 */
class CHCSearchResultsAdapter(
        val viewModel: CHCSearchViewModel,
        val clickListener: (View, Any, Int) -> Unit,
        val longClickListener: (View, Any, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Anything that is neither a job nor a school, members included, gets the profile cell.
     */
    override fun getItemViewType(position: Int): Int = when (viewModel.searchResults()[position]) {
        is CHCBabysittingJob -> R.layout.cell_babysitting_job
        is CHCSchool -> R.layout.cell_school
        else -> R.layout.cell_profile
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(viewType, false)
        // These branches must match getItemViewType, because onBindViewHolder casts the holder
        // according to the item's type.
        return when (viewType) {
            R.layout.cell_babysitting_job -> CHCBabysittingJobHolder(inflatedView)
            R.layout.cell_school -> CHCSchoolHolder(inflatedView)
            else -> CHCMemberHolder(inflatedView)
        }
    }

    override fun getItemCount(): Int = viewModel.searchResults().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.searchResults()[position]
        // An item of none of the three types is not bound, but it still gets both listeners.
        when (item) {
            is CHCBabysittingJob -> (holder as CHCBabysittingJobHolder).bindJob(item)
            is CHCSchool -> (holder as CHCSchoolHolder).bindSchool(item)
            is CHCMember -> (holder as CHCMemberHolder).bindMember(item, viewModel.isShowingBlockedUsers)
        }
        holder.itemView.setOnClickListener { clickListener(holder.itemView, item, position) }
        holder.itemView.setOnLongClickListener {
            // The name label is passed when the cell has one, otherwise the whole row. Returning
            // true marks the long click as handled, so no click follows it.
            longClickListener(holder.itemView.findViewById<TextView>(R.id.cell_profile_name) ?: holder.itemView, item, position); true
        }
    }
}
