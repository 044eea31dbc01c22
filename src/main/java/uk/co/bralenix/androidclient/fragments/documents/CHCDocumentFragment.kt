/*
 * Shows a document as a two-sided card: a viewer face in front and, behind it, either an info face
 * when the shared view model holds a document or a metadata form when it holds none. onAttach
 * takes the view model, onCreateView adds both faces as child fragments with the back one hidden,
 * and onStart wires a button on each face to one toggle listener. That listener flips the faces
 * with card animations, and isShowingFront records which side is visible.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel

class CHCDocumentFragment : CHCBaseFragment() {
    private lateinit var viewModel: CHCDocumentsViewModel
    private lateinit var documentFrontFragment: CHCDocumentViewerFragment
    private lateinit var documentBackFragment: CHCDocumentInfoFragment
    private lateinit var documentMetadataFormFragment: CHCDocumentMetadataFormFragment

    /**
     * True while the viewer face is visible; the toggle reads it to pick the flip direction and
     * sets it after each committed flip.
     */
    var isShowingFront = true

    override fun getTitleString(): String {
        // Uses the document's title, falling back to the generic string resource when there is no
        // document or its title is null.
        return viewModel.document?.title ?: CHCApplication.appContext.getString(R.string.document_title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The view model comes from shared state; without one the host activity is finished
        // instead of showing a card.
        if (sharedObjectViewModel.documentsViewModel != null)
            viewModel = sharedObjectViewModel.documentsViewModel!!
        else
            activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val fragView = inflater.inflate(R.layout.fragment_document_container, container, false)

        if (fragView != null) {
            try {
                // All three faces are built from the same view model, though only two of them are
                // added to the container.
                documentFrontFragment = CHCDocumentViewerFragment.newInstance(viewModel)
                documentBackFragment = CHCDocumentInfoFragment.newInstance(viewModel)
                documentMetadataFormFragment = CHCDocumentMetadataFormFragment.newInstance(viewModel)

                // The front face is shown and the back face is added hidden, so the card opens on
                // the viewer. The faces are this fragment's children, and any left from an earlier
                // view of it are replaced.
                childFragmentManager.beginTransaction()
                    .replace(R.id.document_container, documentFrontFragment, "document_front")
                    .add(R.id.document_container, when (viewModel.document) {
                        // With no document the back face is the metadata form; otherwise it is the
                        // info face. The same choice is repeated in hide, onStart and the toggle,
                        // and all of them must stay in step.
                        null -> documentMetadataFormFragment
                        else -> documentBackFragment
                    }, "document_back")
                    .hide(when (viewModel.document) {
                        null -> documentMetadataFormFragment
                        else -> documentBackFragment
                    })
                    .show(documentFrontFragment)
                    .commitAllowingStateLoss()
            }
            catch (ex: Exception) {
                // Any failure while building or adding the faces closes the host activity.
                activity?.finish()
            }
        }

        return fragView
    }

    override fun onStart() {
        super.onStart()

        val relativeParent = requireView().findViewById<FrameLayout>(R.id.document_container)
        relativeParent.let {
            // Child face views may not exist before the container is laid out, and requireView
            // throws when a view is missing, so wiring waits for the next layout pass while layout
            // is pending.
            if (!ViewCompat.isLaidOut(it) || it.isLayoutRequested) {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed first so the buttons are wired once, not again on every later
                        // layout change.
                        view.removeOnLayoutChangeListener(this)

                        documentFrontFragment.requireView().findViewById<Button>(R.id.document_info_button).setOnClickListener(toggleViewListener)

                        when (viewModel.document) {
                            null -> {
                                documentMetadataFormFragment.requireView().findViewById<Button>(R.id.document_view_button).setOnClickListener(toggleViewListener)
                            }
                            else -> {
                                documentBackFragment.requireView().findViewById<Button>(R.id.document_view_button).setOnClickListener(toggleViewListener)
                            }
                        }
                    }
                })

                // Skips the immediate wiring below, which runs only when the container is already
                // laid out.
                return
            }

            // Both faces share toggleViewListener, so the button on either face flips the card.
            documentFrontFragment.requireView().findViewById<Button>(R.id.document_info_button).setOnClickListener(toggleViewListener)

            when (viewModel.document) {
                null -> {
                    documentMetadataFormFragment.requireView().findViewById<Button>(R.id.document_view_button).setOnClickListener(toggleViewListener)
                }
                else -> {
                    documentBackFragment.requireView().findViewById<Button>(R.id.document_view_button).setOnClickListener(toggleViewListener)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val toggleViewListener: (v: View) -> Unit = {
        try {
            // Chooses the flip direction from isShowingFront; the back face shown or hidden
            // follows the same null-document rule as in onCreateView.
            if (isShowingFront) {
                // If the current document is not null, then refresh the info fragment
                if (viewModel.document != null)
                    // The info face is re-rendered before it is revealed so it reflects the
                    // current document; the metadata form is shown as it stands.
                    documentBackFragment.renderUI()

                // Animate to the back
                val transaction = childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                    .show(
                        when (viewModel.document) {
                            null -> documentMetadataFormFragment
                            else -> documentBackFragment
                        }
                    )
                    .hide(documentFrontFragment)
                // Committing while state is saved is allowed here, so a flip made at that point
                // can be lost if the fragment is restored.
                transaction.commitAllowingStateLoss()

                // The flag changes only after commit returns; if anything throws earlier, the card
                // keeps its old side and the flag stays as it was.
                isShowingFront = false
            } else {
                // Animate to the front
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out, R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .show(documentFrontFragment)
                    .hide(
                        when (viewModel.document) {
                            null -> documentMetadataFormFragment
                            else -> documentBackFragment
                        }
                    )
                    .commitAllowingStateLoss()

                // The reverse flip swaps the animator pairs, so the card turns back the way it
                // came.
                isShowingFront = true
            }
        }
        catch (ex: Exception) {
            // A failed flip is ignored
        }
    }
}
