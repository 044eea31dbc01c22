/*
 * Offers one drop-down suggestion: the add-keyword label followed by the typed text, trimmed.
 * Empty or blank input gives no suggestion. The adapter's own filter is replaced, and the list is
 * rebuilt from each filter result.
 */
package uk.co.bralenix.androidclient.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

import uk.co.bralenix.androidclient.R

/**
 * Suggestions for the keywords field: the typed text, offered as "add this keyword".
 */
class CHCKeywordsAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, ArrayList()) {

    /**
     * The label is read once, when the adapter is made. It is joined straight to the typed text,
     * with no separator added here.
     */
    private val addKeyword = context.getString(R.string.add_keyword)

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val typed = constraint?.toString()?.trim()
            // Typing "  piano " trims to "piano", which gives the single suggestion label +
            // "piano". Input of only spaces trims to empty and gives none.
            val suggestions = if (typed.isNullOrEmpty()) emptyList() else listOf(addKeyword + typed)
            return FilterResults().apply { values = suggestions; count = suggestions.size }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            @Suppress("UNCHECKED_CAST")
            (results?.values as? List<String>)?.let { addAll(it) }
            notifyDataSetChanged()
        }
    }
}
