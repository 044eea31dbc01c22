/*
 * Lists inspections from the possibly null list passed in at construction; nothing in this class
 * refreshes it afterwards. Each row shows an optional logo loaded with Picasso, the rating, the
 * date or fallback text, and a read-more button. One click listener serves the buttons of all rows
 * and finds out which link was pressed from the URL stored in the button's tag.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCInspection
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.inflate

class CHCInspectionsAdapter(private val inspections: List<CHCInspection>?, private val inspectionLinkClickListener: View.OnClickListener?, private val hideLinkButtons: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cellView = parent.inflate(R.layout.cell_inspection)
        return CHCInspectionHolder(cellView)
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = inspections?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When the list or the entry is null, the holder is left as it was last bound.
        inspections?.get(position)?.let {
            (holder as CHCInspectionHolder).bindInspection(it, inspectionLinkClickListener, hideLinkButtons)
        }
    }

    inner class CHCInspectionHolder(v: View) : RecyclerView.ViewHolder(v) {

        var view: View = v
        private var inspection: CHCInspection? = null

        fun bindInspection(inspection: CHCInspection, linkClickListener: View.OnClickListener?, hideLinkButtons: Boolean) {
            this.inspection = inspection
            // Visibility is set on every bind, so a reused holder that showed a logo hides it when
            // the new inspection has none. Picasso is only called when a URL exists.
            view.findViewById<ImageView>(R.id.inspection_logo_imageview).visibility = if (inspection.logoUrl == null) View.GONE else View.VISIBLE
            if (inspection.logoUrl != null) {
                Picasso.get().load(inspection.logoUrl).into(view.findViewById<ImageView>(R.id.inspection_logo_imageview))
            }
            view.findViewById<TextView>(R.id.inspection_rating_textview).text = "Rated: ${inspection.rating}"
            // A missing date shows a fixed fallback text, and the non-null assertion runs only
            // after the null check.
            view.findViewById<TextView>(R.id.inspection_date_textview).text = if (inspection.date == null) "Date not supplied" else CHCStringUtils.formattedDate(inspection.date!!)
            // The button appears only when there is a link and the adapter was not told to hide
            // link buttons. The tag and the listener are set in either case.
            view.findViewById<ImageButton>(R.id.inspection_read_more_button).visibility = if (inspection.linkUrl != null && !hideLinkButtons) View.VISIBLE else View.GONE
            view.findViewById<ImageButton>(R.id.inspection_read_more_button).tag = inspection.linkUrl
            view.findViewById<ImageButton>(R.id.inspection_read_more_button).setOnClickListener(linkClickListener)
        }
    }
}
