/*
 * Shows one document inside a card view, either as a bitmap image or as a PDF viewed one page at a
 * time with previous and next buttons. When started, it waits until the card view has a real size,
 * because PDF pages are scaled to fit it. It then fetches remote bytes through the shared view
 * model, or reads a local file the view model already holds. Image data is decoded straight into
 * the ImageView. PDF data opens a PdfRenderer that showPage uses to draw pages and that onStop
 * closes.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat

import java.io.IOException

import kotlin.math.min

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils
import uk.co.bralenix.androidclient.utilities.CHCImageUtils
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel
import uk.co.bralenix.androidclient.webservice.CHCDocumentDataCallback

/**
 * Fragment to hold the ImageView used to display a file
 *
 */
class CHCDocumentViewerFragment : CHCBaseFragment() {

    /**
     * Set only by newInstance; getTitleString catches the error raised when it was never set.
     */
    lateinit var viewModel: CHCDocumentsViewModel
    /**
     * The open renderer and its single open page, shared by showPage, handleDocumentData and
     * closeRenderer; showPage closes the old page before opening the next one.
     */
    var pdfRenderer: PdfRenderer? = null
    var currentPage: PdfRenderer.Page? = null
    /**
     * Page opened when a PDF is loaded; showPage never changes it, so each load starts at its
     * initial value 0.
     */
    var currentPageNumber = 0

    /**
     * Both buttons start hidden in onStart and are shown only by showPage, based on the page index
     * and page count.
     */
    private lateinit var pdfPreviousPageButton: ImageButton
    private lateinit var pdfNextPageButton: ImageButton

    override fun onStart() {
        super.onStart()

        pdfPreviousPageButton = requireView().findViewById(R.id.pdf_previous_page)
        pdfNextPageButton = requireView().findViewById(R.id.pdf_next_page)

        pdfPreviousPageButton.visibility = View.GONE
        pdfNextPageButton.visibility = View.GONE

        // Steps from the index of the page now shown, so these clicks work only once showPage has
        // opened a page; showPage ignores an index outside the document.
        pdfPreviousPageButton.setOnClickListener {
            showPage(currentPage!!.index - 1)
        }
        pdfNextPageButton.setOnClickListener {
            showPage(currentPage!!.index + 1)
        }
        val documentCardView = requireView().findViewById<CardView>(R.id.document_cardview)
        // showPage reads the card view's width and height, so the document is loaded now only if
        // layout has finished; otherwise the listener below waits for it.
        if (ViewCompat.isLaidOut(documentCardView) && !documentCardView.isLayoutRequested) {
            // A remote document takes priority over a local file; the bytes arrive through the
            // callback and are handled by handleDocumentData.
            if (viewModel.document != null){
                // The layout is already done
                CHCAnimatedProgressAnimation.show(context)
                val button = requireView().findViewById<Button>(R.id.document_info_button)
                button.text = context?.getString(R.string.document_view_info)
                viewModel.getDocumentData(object : CHCDocumentDataCallback {
                    override fun onSuccess(result: ByteArray?) {
                        handleDocumentData(result)
                    }

                    override fun onFailure(t: Throwable?) {
                        CHCAnimatedProgressAnimation.dismiss()
                        CHCDialogUtils.showDialog(null, context?.getString(R.string.documents_file_error), null, context)
                    }

                    override fun onError(
                        code: Int,
                        message: String?,
                        resolvableByUpgrade: Boolean
                    ) {
                        CHCAnimatedProgressAnimation.dismiss()
                        // Shows the server message when there is one and falls back to the generic
                        // file error text.
                        CHCDialogUtils.showDialog(null, message ?: context?.getString(R.string.documents_file_error), null, context)
                    }

                })
            }else if (viewModel.documentFile != null){
                val file = viewModel.documentFile
                // Only the exact extensions "jpg" and "pdf" are handled; any other value leaves
                // the image view empty.
                val fileExtension = CHCFileUtils.getFileExtension(requireContext(), file?.let { Uri.fromFile(it) })

                if (fileExtension == "jpg"){
                    val imgPath = file?.path
                    var bitmap = BitmapFactory.decodeFile(imgPath)
                    // The matrix from adjustOrientation is applied when the bitmap is copied,
                    // which rotates the image into its upright orientation; if decoding fails the
                    // bitmap stays null and the view is cleared.
                    val matrix = imgPath?.let { CHCImageUtils.adjustOrientation(it) }
                    if (bitmap != null) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    requireView().findViewById<ImageView>(R.id.document_imageview).setImageBitmap(bitmap)
                }else if (fileExtension == "pdf"){
                    try {
                        pdfRenderer = file?.let {
                            CHCFileUtils.pdfRenderer(activity, Uri.fromFile(it))
                        }
                        // showPage closes this page and reopens the same index, so only one page
                        // is open when it returns.
                        currentPage = pdfRenderer?.openPage(currentPageNumber)
                        showPage(currentPageNumber)
                    }catch (_: Exception){}
                }
            }
        }else{
            // Runs the same loading steps as the branch above, but only after the card view has
            // been laid out.
            documentCardView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on the first call so the document is loaded once and not again on
                    // every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    if (viewModel.document != null){
                        CHCAnimatedProgressAnimation.show(context)
                        val button = requireView().findViewById<Button>(R.id.document_info_button)
                        button.text = context?.getString(R.string.document_view_info)
                        viewModel.getDocumentData(object : CHCDocumentDataCallback {
                            override fun onSuccess(result: ByteArray?) {
                                handleDocumentData(result)
                            }

                            override fun onFailure(t: Throwable?) {
                                CHCAnimatedProgressAnimation.dismiss()
                                CHCDialogUtils.showDialog(null, context?.getString(R.string.documents_file_error), null, context)
                            }

                            override fun onError(
                                code: Int,
                                message: String?,
                                resolvableByUpgrade: Boolean
                            ) {
                                CHCAnimatedProgressAnimation.dismiss()
                                CHCDialogUtils.showDialog(null, message ?: context?.getString(R.string.documents_file_error), null, context)
                            }

                        })
                    }else if (viewModel.documentFile != null){
                        val file = viewModel.documentFile
                        val fileExtension = CHCFileUtils.getFileExtension(requireContext(), file?.let { Uri.fromFile(it) })

                        if (fileExtension == "jpg"){
                            val imgPath = file?.path
                            var bitmap = BitmapFactory.decodeFile(imgPath)
                            val matrix = imgPath?.let { CHCImageUtils.adjustOrientation(it) }
                            if (bitmap != null) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                            requireView().findViewById<ImageView>(R.id.document_imageview).setImageBitmap(bitmap)
                        }else if (fileExtension == "pdf"){
                            try {
                                pdfRenderer = file?.let {
                                    CHCFileUtils.pdfRenderer(activity, Uri.fromFile(it))
                                }
                                currentPage = pdfRenderer?.openPage(currentPageNumber)
                                showPage(currentPageNumber)
                            }catch (_: Exception){}
                        }
                    }
                }
            })
        }
    }

    /**
     * Private function for deciding how to handle the document data
     * @param result Data received
     */
    private fun handleDocumentData(result: ByteArray?) {
        // The MIME type is matched both in its full form, such as "image/png", and in bare forms
        // such as "png"; a PDF must be "application/pdf".
        val type = viewModel.document?.file?.mimeType
        if (type == "jpeg" || type == "image/jpeg" || type == "png" || type == "image/png"){
            val bitmap = result?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            requireView().findViewById<ImageView>(R.id.document_imageview).setImageBitmap(bitmap)
            CHCAnimatedProgressAnimation.dismiss()
        }else if (type == "application/pdf") {
            // PDF bytes are written to a file and stored in the view model, because PdfRenderer
            // needs a seekable file and cannot work from a byte array.
            viewModel.documentFile = CHCFileUtils.renderFile(
                requireContext(),
                viewModel.document?.id, ".pdf",
                result
            )
            // If the file could not be written, nothing is shown for the PDF.
            if (viewModel.documentFile != null){
                val documentUri = FileProvider.getUriForFile(
                    requireContext(),
                    "${context?.packageName}.provider",
                    viewModel.documentFile!!
                )
                // Grant read and write permission on the PDF URI
                requireContext().grantUriPermission("${context?.packageName}.provider", documentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                try {
                    pdfRenderer = CHCFileUtils.pdfRenderer(activity, documentUri)
                    currentPage = pdfRenderer?.openPage(currentPageNumber)
                    showPage(currentPageNumber)
                }catch (_: IOException){
                    CHCAnimatedProgressAnimation.dismiss()
                }
            }
        }
    }

    override fun getTitleString(): String =
        try {
                    // Prefers the document's own title and falls back to the generic title string
                    // when no document is set.
                    viewModel.document?.title ?: CHCApplication.appContext.getString(R.string.document_title)
                }catch (_: UninitializedPropertyAccessException){
                    CHCApplication.appContext.getString(R.string.document_title)
                }

    override fun onStop() {
        super.onStop()
        try {
            // Closes the page and renderer each time the fragment stops; onStart opens them again
            // from the file or the server.
            closeRenderer()
        } catch (_: IOException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here; the fragment machinery adds the view to the container.
        return inflater.inflate(R.layout.fragment_document_image, container, false)
    }

    /**
     * Show a given page of the PDF renderer.
     * @param index The page number to show
     */
    fun showPage(index: Int){
        // Any index from 0 to pageCount minus 1 is drawn; any other value only dismisses the
        // progress animation.
        if (index >= 0 && index < pdfRenderer!!.pageCount) {
            // Close the current page before opening another one.
            currentPage?.close()

            // Use `openPage` to open a specific page in PDF.
            currentPage = pdfRenderer?.openPage(index)

            // Important: the dimensions from `PdfRenderer.Page` may be different
            // for each page.
            val pageWidth = currentPage!!.width
            val pageHeight = currentPage!!.height

            val viewWidth = requireView().findViewById<CardView>(R.id.document_cardview).width
            val viewHeight = requireView().findViewById<CardView>(R.id.document_cardview).height

            // Fits the whole page inside the card while keeping its aspect ratio: for a 1200x1600
            // card and a 600x1000 page, the ratios are 2.0 and 1.6, so the scale is 1.6 and the
            // bitmap is 960x1600.
            val widthRatio = viewWidth.toFloat() / pageWidth
            val heightRatio = viewHeight.toFloat() / pageHeight
            val scale = min(widthRatio, heightRatio)
            // Create a bitmap that is scaled to the desired width and height.
            val scaledWidth = (pageWidth * scale).toInt()
            val scaledHeight = (pageHeight * scale).toInt()
            val scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)

            // Pass the scaled bitmap to `render` to get a higher resolution image.
            currentPage?.render(scaledBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            requireView().findViewById<ImageView>(R.id.document_imageview).setImageBitmap(scaledBitmap)

            val count: Int = pdfRenderer!!.pageCount
            // With 3 pages, index 0 hides previous and shows next, index 2 shows previous and
            // hides next (3 < 3 is false), and a single-page PDF hides both.
            pdfPreviousPageButton.visibility = if ((count > 1) && (index != 0)) View.VISIBLE else View.GONE
            pdfNextPageButton.visibility = if ((count > 1) && (index+1 < count)) View.VISIBLE else View.GONE
            CHCAnimatedProgressAnimation.dismiss()
        }else{
            CHCAnimatedProgressAnimation.dismiss()
        }
    }

    @Throws(IOException::class)
    private fun closeRenderer() {
        try {
            // The page is closed before the renderer; any exception is swallowed here, so the
            // IOException catch in onStop is not reached from this path.
            currentPage?.close()
            pdfRenderer?.close()
        }catch (_: Exception){}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Creates a new instance of this fragment, passing in the viewModel
         */
        fun newInstance(vm: CHCDocumentsViewModel): CHCDocumentViewerFragment {
            val fragment = CHCDocumentViewerFragment()
            fragment.viewModel = vm
            return fragment
        }
    }
}
