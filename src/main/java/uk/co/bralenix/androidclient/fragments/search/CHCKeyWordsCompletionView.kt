/*
 * Shows each entered keyword as a chip inside a token-completion text field. The library asks
 * getViewForObject for one view per token, and that method inflates the tag layout and strips the
 * add-keyword prefix from the label.
 */
package uk.co.bralenix.androidclient.fragments.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tokenautocomplete.TokenCompleteTextView
import uk.co.bralenix.androidclient.R

class CHCKeyWordsCompletionView(context: Context, attributeSet: AttributeSet) :
    TokenCompleteTextView<String>(context, attributeSet) {
    override fun getViewForObject(key: String): View {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            inflater.inflate(context.resources.getLayout(R.layout.tag_token), parent as ViewGroup, false) as ViewGroup
        val tokenTextView = view.findViewById<TextView>(R.id.token_textview)
        // Only a leading add-keyword prefix is removed; a key without it is shown unchanged.
        tokenTextView.text = key.removePrefix(context.resources.getString(R.string.add_keyword))
        return view
    }

    override fun defaultObject(completionText: String): String? {
        return null
    }
}
