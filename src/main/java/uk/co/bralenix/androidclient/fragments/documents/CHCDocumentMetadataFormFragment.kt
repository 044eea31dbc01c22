/*
 * Shows a form for choosing a document type and entering metadata, then uploads the document
 * through a CHCDocumentsViewModel that newInstance hands in and the layout binds to. Picking a
 * type writes it back into the view model, updates the button title and shows or hides the custom
 * title and registration number inputs. Saving asks the view model for a validation error first
 * and uploads only when there is none. Document types are fetched while the view is built, and
 * field visibility and property-change callbacks are set up once that fetch completes.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.databinding.FragmentDocumentMetadataBinding
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockHandlerHostFragment
import uk.co.bralenix.androidclient.model.CHCDocumentType
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.hideKeyboard
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel
import uk.co.bralenix.androidclient.webservice.CHCDocumentTypesCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentUploadCallback

class CHCDocumentMetadataFormFragment: CHCBaseFragment() {

    /**
     * Both layouts stay null until onCreateView assigns them, so renderOptionalFields changes
     * nothing before then.
     */
    var registrationNumberLayoutView: TextInputLayout? = null
    var customTitleLayoutView: TextInputLayout? = null

    /**
     * Only newInstance sets this, and onCreateView reads it at once, so the fragment must be
     * created through that factory.
     */
    private lateinit var viewModel: CHCDocumentsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentDocumentMetadataBinding.inflate(inflater, container, false)

        try {
            binding.vm = viewModel

            binding.documentTypeButton.setOnClickListener  {
                val callback = object: CHCDialogOptionsCallback {
                    override fun dialogOptionSelected(selection: String, position: Int) {
                        viewModel.propertyRenderedObservables.add(BR.metadataDocumentType) // most definitely not the best way to do this
                        // The position indexes documentTypes, the same list the dialog titles were
                        // mapped from, so the picked title and the stored type always match.
                        viewModel.metadataDocumentType.set(viewModel.documentTypes[position])

                        // The button title is set by hand after the type changes, and the optional
                        // fields are then shown or hidden for the new type.
                        binding.documentTypeButton.text = viewModel.documentMetadataTypeButtonTitle()
                        renderOptionalFields()
                    }
                }

                // The preselected index is the current type's place in documentTypes, which is -1
                // while no type is chosen.
                CHCDialogUtils.showOptionsDialog(viewModel.documentTypes.map { it.title }, getString(R.string.document_metadata_type), context, callback, viewModel.documentTypes.indexOf(viewModel.metadataDocumentType.get()))
            }

            binding.documentSaveButton.setOnClickListener {
                // A null result means the form passed validation. Any message is shown in a
                // dialog, and no upload happens.
                val errorMessage = viewModel.formValidationError()

                if(errorMessage != null) {
                    CHCDialogUtils.showDialog(null, errorMessage, null, context)
                } else {
                    hideKeyboard()

                    // The progress animation is dismissed again in each of the three upload
                    // callbacks.
                    CHCAnimatedProgressAnimation.show(context)

                    viewModel.uploadDocument(requireContext(), object : CHCDocumentUploadCallback {
                        override fun onSuccess(result: String?) {
                            CHCAnimatedProgressAnimation.dismiss()

                            // The dialog's button decides where the user goes. For verification,
                            // the activity's last fragment must be a
                            // CHCRoadblockHandlerHostFragment, or the cast throws.
                            CHCDialogUtils.showDialog(null, "This document has been uploaded successfully.", null, context, { _, _ ->
                                if(viewModel.isForVerification()) {
                                    (host as CHCBaseNavigationActivity).supportFragmentManager
                                        .fragments.last().let { frag -> frag as CHCRoadblockHandlerHostFragment }
                                        .dismissRoadblockUI()
                                } else {
                                    findNavController().popBackStack()
                                }
                            })
                        }

                        override fun onFailure(t: Throwable?) {
                            CHCAnimatedProgressAnimation.dismiss()
                            // The throwable's message is shown first, and the generic upload error
                            // string only when that message is null.
                            CHCDialogUtils.showDialog(null, t?.message ?: context?.getString(R.string.document_upload_error), null, context)
                        }

                        override fun onError(code: Int, message: String?, upgradeNeeded: Boolean) {
                            CHCAnimatedProgressAnimation.dismiss()
                            CHCDialogUtils.showDialog(null, message ?: context?.getString(R.string.document_upload_error), null, context)
                        }

                    })
                }
            }

            customTitleLayoutView = binding.customTitleLayout
            registrationNumberLayoutView = binding.registrationNumberLayout

            // The success, failure and error callbacks do nothing. Only onCompletion renders the
            // fields and then adds the view model's property-change callbacks.
            viewModel.getDocumentTypes(object: CHCDocumentTypesCallback {
                override fun onSuccess(result: ArrayList<CHCDocumentType>?) {}

                override fun onFailure(t: Throwable?) {}

                override fun onError(code: Int, message: String?, upgradeNeeded: Boolean) {}

                override fun onCompletion() {
                    renderOptionalFields()

                    viewModel.addPropertyChangedCallbacks()
                }
            })
        } catch (e: Exception) {
            // setup errors are ignored; the form is returned as far as it was built
        }

        // The root is returned even if setup threw partway, because the catch above swallows the
        // exception.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Visibility comes only from the selected type's flags. For example, a type with
     * allowsCustomTitle true and collectRegistrationNumber false shows the title input and hides
     * the registration input. With no type, both are hidden.
     */
    fun renderOptionalFields() {
        if(viewModel.metadataDocumentType.get() == null) {
            // no document type is selected
            customTitleLayoutView?.visibility = View.GONE
            registrationNumberLayoutView?.visibility = View.GONE
        } else {
            val documentType = viewModel.metadataDocumentType.get()

            if(documentType?.allowsCustomTitle == true) {
                customTitleLayoutView?.visibility = View.VISIBLE
            } else {
                customTitleLayoutView?.visibility = View.GONE
            }

            if(documentType?.collectRegistrationNumber == true) {
                registrationNumberLayoutView?.visibility = View.VISIBLE
            } else {
                registrationNumberLayoutView?.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The view model is attached before the fragment is returned, so onCreateView can bind it
         * straight away.
         */
        fun newInstance(vm: CHCDocumentsViewModel): CHCDocumentMetadataFormFragment {
            val frag = CHCDocumentMetadataFormFragment()
            frag.viewModel = vm

            return frag
        }
    }
}
