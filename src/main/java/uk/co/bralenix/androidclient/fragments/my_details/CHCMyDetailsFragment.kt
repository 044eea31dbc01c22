/*
 * Edits the signed-in member's private details through CHCMyDetailsViewModel, which is bound to
 * the layout as vm. The form is filled from the session's current user only while the view model
 * has no rendered-property entries, after its property-changed callbacks are added. A recreated
 * view therefore reuses what the view model holds. Save validates first, sends the changes and
 * reads the member back. It then stores the member in the session and the form, clears the record
 * of changed properties, and picks its next step from the navigation arguments. The county is
 * edited in a text dialog and the password in a child dialog fragment.
 */
package uk.co.bralenix.androidclient.fragments.my_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.databinding.FragmentMyDetailsBinding
import uk.co.bralenix.androidclient.fragments.change_password.CHCChangePasswordDialogFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

/**
 * The member's private details (name, e-mail, address, phone numbers) with their save, and the
 * password change. Opened for a pending document upload, a save goes on to the documents.
 */
class CHCMyDetailsFragment : CHCBaseFragment() {

    /**
     * Scoped to the fragment, so entered values outlive a recreated view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CHCMyDetailsViewModel::class.java)
    }

    private lateinit var binding: FragmentMyDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base result is discarded; the binding's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMyDetailsBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        // The callbacks first, so that the load's values are taken as rendered, not as edits
        if (viewModel.propertyRenderedObservables.isEmpty()) {
            viewModel.addPropertyChangedCallbacks()
            viewModel.parseExistingMemberObject(CHCSessionManager.getInstance().currentUser)
        }

        binding.myDetailsCountyButton.setOnClickListener {
            // The dialog starts from the current county. Setting text writes it to the view
            // model's observable, which the bound layout shows.
            CHCDialogUtils.showTextInputDialog(getString(R.string.mydetails_county), null, viewModel.userDetailsCounty.get(),
                context = context, callback = object : CHCDialogOptionsCallback {
                    override fun dialogInputTextWasSet(text: String) {
                        viewModel.userDetailsCounty.set(text)
                    }
                })
        }

        binding.myDetailsPasswordButton.setOnClickListener {
            // A new dialog on each click. Its callback only reports a successful change, as a
            // snackbar on this fragment's view.
            val dialog = CHCChangePasswordDialogFragment()
            dialog.dialogCallback = object : CHCDialogOptionsCallback {
                override fun dialogPasswordWasChanged() {
                    CHCDialogUtils.showSnackBar(getString(R.string.mydetails_password_changed), view)
                }
            }
            dialog.show(childFragmentManager, "change_password")
        }

        binding.saveButton.setOnClickListener { saveChanges() }
        return binding.root
    }

    private fun saveChanges() {
        // A non-null validation message stops the save before progress is shown or anything is
        // sent.
        viewModel.formValidationError()?.let {
            CHCDialogUtils.showDialog(message = it, context = context)
            return
        }
        // The progress stays up through both the save and the member read-back.
        CHCAnimatedProgressAnimation.show(context)
        viewModel.saveChanges(object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
                // The member is read again, so the session and the drawer show the saved details
                viewModel.getLoggedInMember(object : CHCMemberCallback {
                    override fun onSuccess(result: CHCMember) {
                        // The session is updated first, then the form is filled from the same
                        // member.
                        CHCSessionManager.getInstance().setCurrentUser(result)
                        viewModel.parseExistingMemberObject(result)
                        // Cleared after the parse, so the values it just set do not count as
                        // pending edits.
                        viewModel.propertiesChanged.clear()
                        CHCAnimatedProgressAnimation.dismiss()
                        continueAfterSave()
                    }

                    // Both steps, the save and the read-back, report through showError.
                    override fun onFailure(t: Throwable?) = showError(t?.message)

                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError(message)
                })
            }

            override fun onFailure(t: Throwable?) = showError(t?.message)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError(message)
        })
    }

    /**
     * A pending document upload goes on to the documents (for verification when it came from
     * there); otherwise the saved details stay on screen.
     */
    private fun continueAfterSave() {
        // A null arguments bundle is replaced by an empty one, so the generated defaults apply.
        // The verification flag is checked first and wins when both flags are set. With both
        // false, only the success snackbar shows.
        val args = CHCMyDetailsFragmentArgs.fromBundle(arguments ?: Bundle())
        when {
            args.shouldReturnToVerificationAfterSave ->
                findNavController().navigate(R.id.navigation_documents, bundleOf("is_for_verification" to true))
            args.loadDocumentsAfterSave -> findNavController().navigate(R.id.navigation_documents)
            else -> CHCDialogUtils.showSnackBar(getString(R.string.mydetails_save_success), view)
        }
    }

    private fun showError(message: String?) {
        CHCDialogUtils.showDialog(message = message ?: getString(R.string.editprofile_error), context = context)
    }

    override fun getTitleString(): String {
        // Read through the application context rather than the fragment's own.
        return CHCApplication.appContext.getString(R.string.mydetails_heading)
    }
}
