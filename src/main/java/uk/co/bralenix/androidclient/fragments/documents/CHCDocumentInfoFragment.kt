/*
 * Shows one document from a documents view model: its title, its category and type, its relative
 * creation date, its formatted file size, a status badge coloured by status, and its event
 * history. The view model is handed in through newInstance. It is not passed through fragment
 * arguments. onCreateView inflates the layout. renderUI then reads the view model's document and
 * writes each value into that layout, so renderUI needs the view to exist before it is called.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Locale
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.model.DocumentStatus
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel

class CHCDocumentInfoFragment : CHCBaseFragment() {

    /**
     * Set only by newInstance. Calling renderUI on a fragment built any other way throws, because
     * this lateinit field is still uninitialized.
     */
    private lateinit var viewModel: CHCDocumentsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_document_back, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun renderUI() {
        requireView().findViewById<TextView>(R.id.document_title).text = viewModel.document?.title
        requireView().findViewById<TextView>(R.id.document_category).text =
            "${viewModel.document?.type?.category} / ${viewModel.document?.type?.title}"
        requireView().findViewById<TextView>(R.id.document_created).text =
            CHCApplication.appContext.getString(R.string.document_added) + ' ' + CHCStringUtils.relativeDateString(
                viewModel.document?.created
            )
        requireView().findViewById<TextView>(R.id.document_filesize).text =
            CHCApplication.appContext.getString(R.string.document_filesize) + ' ' + viewModel.document?.file?.size?.toLong()?.let {
                Formatter.formatFileSize(CHCApplication.appContext,
                    it
                )
            }
        requireView().findViewById<TextView>(R.id.document_status_textview).text =
            viewModel.document?.status?.replace("_", " ")?.uppercase(Locale.getDefault())
        // The raw status is compared against DocumentStatus display names. Any other value,
        // including a null status or document, gets the yellow background.
        if (viewModel.document?.status == DocumentStatus.APPROVED.displayName) {
            requireView().findViewById<TextView>(R.id.document_status_textview).background =
                CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_green)
        } else if (viewModel.document?.status == DocumentStatus.REJECTED.displayName) {
            requireView().findViewById<TextView>(R.id.document_status_textview).background =
                CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_red)
        } else {
            requireView().findViewById<TextView>(R.id.document_status_textview).background =
                CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_yellow)
        }
        // Each event adds a relative date line, its description and a blank line. When events are
        // null or empty, the builder stays empty and the fallback text is shown.
        val builder = StringBuilder()
        viewModel.document?.events?.forEach { event ->
            builder.append(CHCStringUtils.relativeDateString(event.eventDate))
            builder.append("\n")
            builder.append(event.description)
            builder.append("\n\n")
        }
        if (builder.isEmpty())
            builder.append("No Events")
        requireView().findViewById<TextView>(R.id.document_history_textview).text =
            builder.toString()
    }

    companion object {
        /**
         * Assigns the given view model directly, so the caller and this fragment read the same
         * document.
         */
        fun newInstance(vm: CHCDocumentsViewModel): CHCDocumentInfoFragment {
            val fragment = CHCDocumentInfoFragment()
            fragment.viewModel = vm
            return fragment
        }
    }
}
