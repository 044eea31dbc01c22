/*
 * Binds one CHCDocument into a cell_document row: its title, a category/type label, and an
 * added-date and file size each prefixed with a string resource. The status is shown in upper
 * case.
 */
package uk.co.bralenix.androidclient.adapters

import android.text.format.Formatter
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCDocument
import uk.co.bralenix.androidclient.utilities.CHCStringUtils

class CHCDocumentHolder(v: View ) : RecyclerView.ViewHolder(v) {

    var view: View = v
    private var document: CHCDocument? = null


    fun bindDocument(document: CHCDocument) {
        this.document = document
        view.findViewById<TextView>(R.id.cell_document_title).text = document.title
        // Category and type title are joined with a slash, e.g. "Policies / Safeguarding"; a
        // document without a type shows none.
        view.findViewById<TextView>(R.id.cell_document_category).text = document.type?.let { "${it.category} / ${it.title}" } ?: ""
        view.findViewById<TextView>(R.id.cell_document_created).text = "${CHCApplication.appContext.getString(R.string.document_added)} ${CHCStringUtils.relativeDateString(document.created)}"
        // file.size is widened to Long for Formatter, which scales it into a readable unit such as
        // kB or MB.
        view.findViewById<TextView>(R.id.cell_document_filesize).text = "${CHCApplication.appContext.getString(R.string.document_filesize)} ${Formatter.formatFileSize(CHCApplication.appContext, document.file.size.toLong())}"
        // Underscores become spaces and the result is upper-cased in the default locale, so
        // "awaiting_review" shows as "AWAITING REVIEW".
        view.findViewById<TextView>(R.id.cell_document_status_textview).text = document.status.replace("_", " ").toUpperCase(Locale.getDefault())
    }

}
