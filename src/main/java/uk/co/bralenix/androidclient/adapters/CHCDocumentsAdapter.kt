/*
 * Shows the documents view model's list in a RecyclerView made of CHCDocumentHolder rows, and
 * reports the document of a tapped row to the click callback.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCDocument
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel

class CHCDocumentsAdapter(val viewModel: CHCDocumentsViewModel, val clickListener: (CHCDocument) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cellView = parent.inflate(R.layout.cell_document)
        return CHCDocumentHolder(cellView)
    }

    /**
     * Unlike the conversations adapter, this reads documentsList directly with no null fallback.
     */
    override fun getItemCount(): Int = viewModel.documentsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = viewModel.documentsList[position]
        (holder as CHCDocumentHolder).bindDocument(document)
        // The listener is replaced on every bind and captures the document bound now, so a
        // recycled holder reports its current row.
        holder.view.setOnClickListener { clickListener(document) }
    }
}
