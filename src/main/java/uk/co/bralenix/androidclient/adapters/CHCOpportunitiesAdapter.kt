/*
 * Shows the view model's opportunities as cell_opportunity rows, bound by CHCOpportunityHolder,
 * and gives zero rows when that list is null. Each row has three click targets. A tap on the row
 * reports the opportunity, its position and the clicked view. The yes and no buttons report the
 * opportunity with true or false to usefulnessClickListener.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCOpportunity
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCOpportunitiesViewModel

class CHCOpportunitiesAdapter(
        val viewModel: CHCOpportunitiesViewModel,
        val opportunityClickListener: (CHCOpportunity, Int, View) -> Unit,
        val usefulnessClickListener: (CHCOpportunity, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflatedView = parent.inflate(R.layout.cell_opportunity, false)
        return CHCOpportunityHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return viewModel.opportunities?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The list can be null here even though getItemCount returned a size, so the item stays
        // nullable and the holder copes with null.
        val item = viewModel.opportunities?.get(position)

        (holder as CHCOpportunityHolder).bindOpportunity(item)
        // Inside the inner lambda, it still refers to the clicked View from the outer listener,
        // because the opportunity parameter is named.
        holder.view.setOnClickListener { item?.let { opportunity -> opportunityClickListener(opportunity, position, it) } }
        // A null item makes these buttons do nothing instead of reporting a missing opportunity.
        holder.view.findViewById<Button>(R.id.useful_yes_button).setOnClickListener { item?.let { opportunity -> usefulnessClickListener(opportunity, true) } }
        holder.view.findViewById<Button>(R.id.useful_no_button).setOnClickListener { item?.let { opportunity -> usefulnessClickListener(opportunity, false) } }
    }
}
