/*
 * Lists the webinars from the view model's filteredWebinars(). Each cell shows the webinar's title
 * and the view model's date text for it, and a tap hands that webinar to the listener.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCWebinar
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel

/**
 * The webinars adapter for the recycler views: the webinars of the view model's filter.
 */
class CHCWebinarsAdapter(val viewModel: CHCWebinarsViewModel, val webinarClickListener: (CHCWebinar) -> Unit) : RecyclerView.Adapter<CHCWebinarsAdapter.CHCWebinarHolder>() {

    /**
     * The holder keeps only the inflated cell, so its text views are looked up again on each bind.
     */
    class CHCWebinarHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CHCWebinarHolder(parent.inflate(R.layout.cell_webinar, false))

    /**
     * The count and the rows both read filteredWebinars(), so this adapter must be notified
     * whenever that list changes, or the two will disagree.
     */
    override fun getItemCount(): Int = viewModel.filteredWebinars().size

    override fun onBindViewHolder(holder: CHCWebinarHolder, position: Int) {
        val webinar = viewModel.filteredWebinars()[position]
        holder.view.findViewById<TextView>(R.id.cell_webinar_title).text = webinar.title
        holder.view.findViewById<TextView>(R.id.cell_webinar_date).text = CHCWebinarsViewModel.dateString(webinar)
        holder.view.setOnClickListener { webinarClickListener(webinar) }
    }
}
