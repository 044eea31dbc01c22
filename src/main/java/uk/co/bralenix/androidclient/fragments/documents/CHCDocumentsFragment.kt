/*
 * Lists documents and lets the member add, open or share them, picking a mode from the navigation
 * arguments and from members left in sharedObjectViewModel. onCreate fixes the mode once. onStart
 * reloads the list on each start, either from a viewed member's profile or through the view
 * model's server calls, and renderDocuments then refreshes the adapter and the empty state. New
 * files come from the camera, gallery or file pickers, whose launchers are registered when the
 * fragment is built, and reach the document card through openNewDocument; taps on listed documents
 * reach it through openDocument. In sharing mode a finished load opens the share chooser.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import java.util.UUID
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCDocumentsAdapter
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.databinding.FragmentDocumentsBinding
import uk.co.bralenix.androidclient.model.CHCDocument
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The member's documents, with the button that adds one from the camera, the photo library or a
 * file. The same screen shares documents with sharedDocumentSharingMember (is_sharing_documents,
 * answering the access request whose id the caller puts under document_access_request_id), lists
 * the documents of an invitation (invitation_id) or those sharedDocumentViewingMember shares, and
 * uploads for identity verification (is_for_verification).
 */
class CHCDocumentsFragment : CHCBaseFragment() {

    /**
     * Scoped to this fragment. The document card gets this same instance through
     * sharedObjectViewModel.documentsViewModel, so both work on one documents list and one
     * document.
     */
    private val viewModel: CHCDocumentsViewModel by viewModels()
    private lateinit var binding: FragmentDocumentsBinding
    /**
     * Set in onCreate from the arguments, or from an empty bundle when there are none.
     */
    private lateinit var args: CHCDocumentsFragmentArgs

    /**
     * Set only in sharing mode. When it is non-null, a finished server load goes on to
     * chooseDocumentsToShare.
     */
    private var sharingMember: CHCMember? = null
    /**
     * Set only outside sharing mode, from the shared slot. When it is non-null it hides the add
     * button and sets the title, and when there is also no invitation id it makes loadDocuments
     * use the member's own documents instead of a server call.
     */
    private var viewingMember: CHCMember? = null

    /**
     * Returns null except when another member's documents are viewed; that member's screen name
     * fills documents_shared_by.
     */
    override fun getTitleString(): String? = viewingMember?.screenName?.let { getString(R.string.documents_shared_by, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args = CHCDocumentsFragmentArgs.fromBundle(arguments ?: Bundle())
        viewModel.forVerification = args.isForVerification
        // The two members exclude each other. Sharing mode fills only sharingMember, and any other
        // mode fills only viewingMember, which can still be null when the shared slot is empty.
        if (args.isSharingDocuments) sharingMember = sharedObjectViewModel.sharedDocumentSharingMember
        else viewingMember = sharedObjectViewModel.sharedDocumentViewingMember
        // Taken once: the documents tab opened later lists the member's own
        sharedObjectViewModel.sharedDocumentViewingMember = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentDocumentsBinding.inflate(inflater, container, false)
        binding.vm = viewModel

        binding.documentsRecyclerView.layoutManager = LinearLayoutManager(context)
        // A tap opens the document only when isForViewing is set; otherwise rows ignore taps.
        binding.documentsRecyclerView.adapter = CHCDocumentsAdapter(viewModel) { document ->
            if (args.isForViewing) openDocument(document)
        }

        // Only the member's own list takes new documents
        if (viewingMember != null || invitationId() != null || args.isSharingDocuments) {
            binding.newDocFab.visibility = View.GONE
        }
        binding.cameraOption.setOnClickListener {
            // Without the camera permission the request is launched instead, and
            // cameraPermission's result starts the capture if it is granted.
            if (isPermissionsAllowed(Manifest.permission.CAMERA)) captureFromCamera(takePicture) else cameraPermission.launch(Manifest.permission.CAMERA)
        }
        // Gallery results are handed to pickFile, the same launcher the file option uses, so both
        // end in the same copy-and-open step.
        binding.photoOption.setOnClickListener { captureFromGallery(pickFile) }
        binding.filesOption.setOnClickListener {
            // Asks for any content type, which EXTRA_MIME_TYPES narrows to PDF, JPEG and PNG.
            pickFile.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf", "image/jpeg", "image/png")))
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Collapsed on each start so the add options are not left open after coming back from the
        // card or a picker.
        binding.newDocFab.collapse()
        // Loading here rather than in onCreateView refetches the list each time the fragment
        // starts again, for example after returning from the document card.
        loadDocuments()
    }

    /**
     * Read straight from the arguments bundle. A non-null id makes loadDocuments fetch the
     * invitation's documents, even when a viewed member is also set.
     */
    private fun invitationId(): String? = arguments?.getString("invitation_id")

    private fun loadDocuments() {
        val member = viewingMember
        // This branch makes no network call. A null documents list on the profile shows as empty,
        // together with the access button.
        if (member != null && invitationId() == null) {
            // A member's profile carries the documents they share with this member
            viewModel.documentsList = member.documents ?: ArrayList()
            renderDocuments()
            return
        }

        CHCAnimatedProgressAnimation.show(context)
        val callback = object : CHCDataLoadCallback {
            override fun onCompletion() {
                CHCAnimatedProgressAnimation.dismiss()
                // The callback can arrive after the view is gone; in that case nothing is rendered
                // or offered.
                if (view == null) return
                renderDocuments()
                // The share chooser opens only after loading, because it offers the loaded
                // shareable documents.
                if (sharingMember != null) chooseDocumentsToShare()
            }

            override fun onFailure(t: Throwable?) {
                CHCDialogUtils.showDialog(null, t?.message ?: getString(R.string.documents_load_error), null, context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                CHCDialogUtils.showDialog(null, message ?: getString(R.string.documents_load_error), null, context)
            }
        }
        // An invitation id takes precedence. Otherwise the member's own documents are fetched,
        // with forVerification already set on the view model in onCreate.
        invitationId()?.let { viewModel.getDocumentsFromInvitation(it, callback) } ?: viewModel.getDocuments(callback)
    }

    private fun renderDocuments() {
        binding.documentsRecyclerView.adapter?.notifyDataSetChanged()
        // The empty layout shows in every mode when the list is empty.
        binding.noDocumentsLayout.visibility = if (viewModel.documentsList.isEmpty()) View.VISIBLE else View.GONE

        // The rest applies only when another member's documents are viewed.
        val member = viewingMember ?: return
        // With an invitation id, an empty list gets no access button.
        if (viewModel.documentsList.isEmpty() && invitationId() == null) {
            binding.noDocumentsTextview.text = getString(R.string.documents_none_shared, member.screenName)
            // renderDocuments runs on every start, so looking up the fixed id stops a second
            // button being added to the same layout.
            if (binding.noDocumentsLayout.findViewById<View>(CHCApplication.documentAccessButtonId) == null) {
                val button = Button(context)
                button.id = CHCApplication.documentAccessButtonId
                button.text = getString(R.string.documents_request_access)
                button.setOnClickListener { requestAccess(member) }
                // Added with FrameLayout params at the bottom centre of the empty layout.
                binding.noDocumentsLayout.addView(button, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
            }
        }
    }

    /**
     * The card of a document: the viewer, with its info and history on the back.
     */
    private fun openDocument(document: CHCDocument) {
        viewModel.document = document
        // Clears any documentFile still on the shared view model before the card opens on an
        // existing document.
        viewModel.documentFile = null
        // The card takes the view model from this shared slot, so the slot must be set before
        // navigating; openNewDocument follows the same order.
        sharedObjectViewModel.documentsViewModel = viewModel
        findNavController().navigate(R.id.navigation_document)
    }

    /**
     * A new file: the card shows it, with the metadata form to upload it on the back.
     */
    private fun openNewDocument(file: File) {
        viewModel.newDocumentFile(file)
        sharedObjectViewModel.documentsViewModel = viewModel
        findNavController().navigate(R.id.navigation_document)
    }

    /**
     * The launchers are registered as property initialisers. AndroidX requires registration to
     * happen before the fragment is created.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) captureFromCamera(takePicture)
        else CHCDialogUtils.showDialog(null, getString(R.string.documents_camera_permission), null, context)
    }

    private val takePicture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val file = tempCameraFile
        // Opens the card only for a successful capture that wrote bytes; a cancelled or empty
        // capture is dropped without a message.
        if (result.resultCode == Activity.RESULT_OK && file != null && file.length() > 0) openNewDocument(file)
    }

    /**
     * The picked photo or file is copied into the app's files, keeping its extension.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri: Uri = result.data?.data ?: return@registerForActivityResult
        // Checked after the uri. A missing uri and a non-OK result both end here with no dialog.
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val context = requireContext()
        val bytes = try {
            // Reads the whole file into memory. A null stream or any exception leaves bytes null,
            // which leads to the error dialog.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        val file = bytes?.let {
            // A random UUID name keeps copies from overwriting each other. The extension comes
            // from the content uri, so a picked PDF becomes <uuid>.pdf.
            CHCFileUtils.renderFile(context, "${UUID.randomUUID()}", ".${CHCFileUtils.getFileExtension(context, uri)}", it)
        }
        if (file == null) CHCDialogUtils.showDialog(null, getString(R.string.documents_file_error), null, context)
        else openNewDocument(file)
    }

    /**
     * The member picks which documents to share; an empty choice shares nothing.
     */
    private fun chooseDocumentsToShare() {
        // Needs both the member and their remote id; without either, no chooser appears.
        val member = sharingMember ?: return
        val memberId = member.remoteId ?: return
        // Only shareable documents are offered. The indices the dialog returns refer to this
        // filtered list, not to documentsList.
        val documents = viewModel.documentsList.filter { it.shareable }
        // BooleanArray(documents.size) starts with every box unticked.
        CHCDialogUtils.showMultiChoiceOptionsDialog(documents.map { it.title }.toTypedArray(), BooleanArray(documents.size),
            getString(R.string.documents_share_with, member.screenName), context, object : CHCDialogOptionsCallback {
                override fun dialogMultiOptionsSelected(selected: Array<Int>) {
                    if (selected.isEmpty()) return
                    CHCAnimatedProgressAnimation.show(context)
                    // Example: with shareable documents A, B and C and ticks at 0 and 2, the ids
                    // of A and C are sent. The access request id is null when the screen is not
                    // answering a request.
                    viewModel.shareDocuments(memberId, selected.map { documents[it].id },
                        arguments?.getString("document_access_request_id"), object : CHCGenericCallback {
                            override fun onSuccess(result: String?) {
                                // The back stack is popped only when the success dialog's listener
                                // fires.
                                CHCDialogUtils.showDialog(null, getString(R.string.documents_shared, member.screenName), null, context) { _, _ ->
                                    findNavController().popBackStack()
                                }
                            }

                            override fun onFailure(t: Throwable?) {
                                CHCDialogUtils.showDialog(null, t?.message ?: getString(R.string.documents_share_error), null, context)
                            }

                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                                CHCDialogUtils.showDialog(null, message ?: getString(R.string.documents_share_error), null, context)
                            }
                        })
                }
            })
    }

    private fun requestAccess(member: CHCMember) {
        // Both ids are needed. If either is missing the tap does nothing, and no progress is
        // shown.
        val myId = CHCSessionManager.instance.currentUser?.remoteId ?: return
        val memberId = member.remoteId ?: return
        CHCAnimatedProgressAnimation.show(context)
        viewModel.requestDocumentAccess(myId, memberId, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
                CHCDialogUtils.showDialog(null, getString(R.string.documents_access_requested, member.screenName), null, context)
            }

            override fun onFailure(t: Throwable?) {
                CHCDialogUtils.showDialog(null, t?.message ?: getString(R.string.documents_access_request_error), null, context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                CHCDialogUtils.showDialog(null, message ?: getString(R.string.documents_access_request_error), null, context)
            }
        })
    }
}
