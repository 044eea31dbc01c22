/*
 * Shows a bottom sheet of download actions for one certificate and turns the downloaded bytes into
 * a file that another app can open or share. onCreateView shows or hides each button based on
 * which downloads the certificate offers. Each visible button starts a view model download that
 * reports back to the shared dataCallback. Before each download starts, fileType and fileTitle are
 * set, and the callback reads them to name the saved file. A PDF is then opened with a viewer and
 * a JPEG is shared, each through a system chooser.
 */
package uk.co.bralenix.androidclient.fragments.my_certificates

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

import java.io.IOException

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.model.CHCWebinarHandout
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils
import uk.co.bralenix.androidclient.viewModels.CHCCertificatesViewModel
import uk.co.bralenix.androidclient.webservice.CHCDocumentDataCallback

/**
 * The certificate decides which buttons appear, and viewModel runs the certificate and handout
 * downloads whose results arrive in dataCallback.
 */
class CHCMyCertificatesBottomSheet(
    private val certificate: CHCCertificate,
    private val viewModel: CHCCertificatesViewModel
) : BottomSheetDialogFragment() {

    /**
     * Extension of the pending download, such as "pdf" or "jpg", set just before a download starts
     * and read in onSuccess.
     */
    private var fileType: String? = null
    /**
     * Base name for the saved file: the certificate title, or the handout name.
     */
    private var fileTitle: String? = null

    companion object {
        const val TAG = "ModalBottomSheet"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view: View? = inflater.inflate(R.layout.bottom_sheet_certificate, container, false)

        // BottomSheetBehavior.from throws unless standard_bottom_sheet's layout params carry a
        // BottomSheetBehavior, so the layout must provide one.
        view?.let { view ->
            val behavior = BottomSheetBehavior.from(view.findViewById<FrameLayout>(R.id.standard_bottom_sheet))
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            view.findViewById<TextView>(R.id.certificate_title_textview).setText(certificate.title)
            val shareCertificate = view.findViewById<Button>(R.id.share_certificate)
            val downloadCertificate = view.findViewById<Button>(R.id.download_certificate)
            val downloadHandout = view.findViewById<Button>(R.id.download_handout)

            // The jpg download backs the share button, and the pdf download backs the download
            // button below; a missing format hides its button.
            if(certificate.downloads?.jpg !== null) {
                shareCertificate.setOnClickListener { downloadFile("jpg") }
            } else {
                shareCertificate.visibility = View.GONE
            }

            if(certificate.downloads?.pdf !== null) {
                downloadCertificate.setOnClickListener { downloadFile("pdf") }
            } else {
                downloadCertificate.visibility = View.GONE
            }

            // Only handouts with a non-null name count, so a webinar whose handouts all lack names
            // hides the handout button.
            val handouts = certificate.webinar?.handouts?.mapNotNull {it.name}?.toList()

            if(handouts.isNullOrEmpty()) {
                downloadHandout.visibility = View.GONE
            } else {
                downloadHandout.setOnClickListener {

                    // The handout is looked up again when the button is tapped, from the
                    // certificate's current webinar.
                    var firstHandout: CHCWebinarHandout? = null

                    if(certificate.webinar != null && certificate.webinar!!.handouts != null) {
                        // first() cannot throw here: the button is only wired when at least one
                        // handout had a non-null name, so the filtered list is non-empty.
                        firstHandout = certificate.webinar!!.handouts
                            ?.filter { it.name != null }
                            ?.first()
                    }

                    if(firstHandout !== null) {
                        fileTitle = firstHandout.name ?: "handout-title"
                        // The extension comes from the handout's MIME type, so a handout reported
                        // as application/pdf is saved with a .pdf suffix and opened like a
                        // certificate PDF.
                        fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(firstHandout.contentType)

                        CHCAnimatedProgressAnimation.show(view.context)
                        viewModel.downloadHandout(
                            firstHandout.id,
                            dataCallback
                        )
                    }
                }
            }
        }

        return view
    }

    /**
     * The type is both the format asked of the server and the saved file's extension:
     * downloadFile("pdf") for a certificate titled "Cert" produces "Cert.pdf".
     */
    private fun downloadFile(type: String) {
        CHCAnimatedProgressAnimation.show(context)

        fileType = type
        fileTitle = certificate.title

        viewModel.downloadCertificate(
            certificate.id,
            fileType!!,
            dataCallback
        )
    }

    /**
     * One callback serves both certificate and handout downloads; it knows which one finished only
     * through fileType and fileTitle.
     */
    private val dataCallback = object : CHCDocumentDataCallback {

        // A failed request dismisses the sheet and shows the generic file load error dialog.
        override fun onFailure(t: Throwable) {
            dismiss()
            CHCDialogUtils.showDialog(
                message = context?.getString(R.string.webinar_file_load_error),
                context = context
            )
        }

        override fun onSuccess(result: ByteArray) {
            CHCAnimatedProgressAnimation.dismiss()
            this@CHCMyCertificatesBottomSheet.dismiss()
            // The extension gets a leading dot here, so fileType "jpg" gives ".jpg". A null return
            // skips the whole open/share step.
            val file = CHCFileUtils.renderFile(
                requireContext(),
                fileTitle,
                ".${fileType}",
                result
            )
            if (file != null) {
                val uri =
                    FileProvider.getUriForFile(
                        requireContext(),
                        context?.packageName + ".provider",
                        file
                    )

                requireContext().grantUriPermission(
                    context?.packageName + ".provider",
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                context?.let {
                    try {
                        // The action is chosen from the URI text: a ".pdf" URI opens in a viewer,
                        // a ".jpg" URI is shared as an image, and any other extension does
                        // nothing.
                        if (uri.toString().contains(".pdf")) {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                setDataAndType(
                                    uri,
                                    "application/pdf"
                                )
                            }
                            val chooser = Intent.createChooser(intent, "Open with")
                            // resolveActivity is checked on the inner intent, not the chooser, so
                            // the snackbar appears when no installed app can view a PDF.
                            if (intent.resolveActivity(it.packageManager) != null) {
                                startActivity(chooser)
                            } else {
                                showSnackBar("No suitable application to open file")
                            }
                        } else if (uri.toString().contains(".jpg")) {
                            // ACTION_SEND passes the file as EXTRA_STREAM, which lets the user
                            // share the certificate image through another app.
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                type = "image/jpeg"
                                putExtra(Intent.EXTRA_STREAM, uri)

                            }
                            val chooser = Intent.createChooser(intent, "Open with")
                            if (intent.resolveActivity(it.packageManager) != null) {
                                startActivity(chooser)
                            } else {
                                showSnackBar("No suitable application to open file")
                            }
                        }
                    } catch (e: IOException) {
                        dismiss()
                        CHCDialogUtils.showDialog(
                            message = context?.getString(R.string.webinar_file_load_error),
                            context = context
                        )
                    }
                }
            }
        }

        // resolvableByUpgrade chooses between a confirm dialog that leads to the membership screen
        // and the plain load error dialog.
        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            // Taken while the sheet is still shown: once dismissed it has no navigation controller
            val navController = findNavController()
            dismiss()
            if (resolvableByUpgrade) {

                val posBtn = context?.resources?.getString(R.string.tell_me_more)
                CHCDialogUtils.showConfirmDialog(
                    posBtn,
                    context?.getString(R.string.my_certificates_title),
                    null,
                    context?.getString(R.string.webinar_file_load_error_upgrade_needed),
                    context,
                    object : CHCDialogOptionsCallback {
                        override fun dialogConfirmSelected(dialog: AlertDialog?) {

                            // Uses the controller captured before dismiss() rather than looking it
                            // up from the dismissed sheet.
                            navController.navigate(R.id.menu_item_membership)
                        }
                    })

            } else {

                CHCDialogUtils.showDialog(
                    message = context?.getString(R.string.webinar_file_load_error),
                    context = context
                )
            }
        }
    }


    /**
     * The snackbar only appears when the host activity is a CHCBaseNavigationActivity, attached to
     * its content view; any exception while showing it is swallowed.
     */
    fun showSnackBar(message: String) {
        try {
            val activity = activity as? CHCBaseNavigationActivity
            val view = activity?.findViewById<View>(android.R.id.content)
            view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
        } catch (ex: Exception) {

        }
    }



}
