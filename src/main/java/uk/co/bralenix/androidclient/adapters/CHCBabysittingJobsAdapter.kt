/*
 * Feeds babysitting job cells to a RecyclerView from the view model's jobsList, which is read
 * through get() on each call rather than copied. Every cell uses the single cell_babysitting_job
 * layout and CHCBabysittingJobHolder. Taps send the bound job to clickListener, typed as Any.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel

/**
 * The babysitting jobs adapter for the recycler views.
 */
class CHCBabysittingJobsAdapter(val viewModel: CHCBabysittingJobsViewModel, val clickListener: (Any) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflatedView = parent.inflate(R.layout.cell_babysitting_job, false)
        return CHCBabysittingJobHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        // A list that is not yet set counts as zero items, so an unloaded view model gives an
        // empty list instead of a crash.
        return viewModel.jobsList.get()?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val job = viewModel.jobsList.get()?.get(position)

        if (job != null) {
            // The cast holds because onCreateViewHolder creates only this holder type, whatever
            // viewType is.
            val jobHolder = holder as CHCBabysittingJobHolder
            jobHolder.bindJob(job)
            // The listener is set again on each bind, so a recycled cell reports the job it now
            // shows and not the one it showed before.
            jobHolder.view.setOnClickListener { clickListener(job) }
        }
    }
}
