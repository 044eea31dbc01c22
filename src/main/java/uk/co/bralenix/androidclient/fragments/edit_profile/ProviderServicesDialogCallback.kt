/*
 * Reacts to a provider service chosen in a dialog. It updates the babysitting flag and checkbox,
 * stores the service in the fragment's view model, clears tags, re-renders rates and shows or
 * hides the company-name field. It then requests tags for the new service. Every step reads views
 * through requireView, which throws if the fragment has no view, so this must run only while that
 * view exists.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import android.view.View
import android.widget.Button
import android.widget.CheckBox

import com.google.android.material.textfield.TextInputLayout

import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils

class ProviderServicesDialogCallback (private val fragment: CHCEditProfileFragment): CHCDialogOptionsCallback {
    override fun dialogOptionSelected(selection: String, position: Int) {
        // For any service other than babysitter, the user still controls the checkbox and its
        // current state is copied into the view model. Choosing babysitter forces the flag to true
        // and hides the checkbox.
        if (selection != fragment.getString(R.string.childcare_jobs_babysitter)) {
            fragment.viewModel.userOffersBabysitting.set(fragment.requireView().findViewById<CheckBox>(R.id.providerBabysittingCheckbox).isChecked)
            fragment.requireView().findViewById<CheckBox>(R.id.providerBabysittingCheckbox).visibility = View.VISIBLE
        }
        else {
            fragment.viewModel.userOffersBabysitting.set(true)
            fragment.requireView().findViewById<CheckBox>(R.id.providerBabysittingCheckbox).visibility = View.GONE
        }

        // flag this property as already rendered
        fragment.viewModel.propertyRenderedObservables.add(BR.userService)
        fragment.requireView().findViewById<Button>(R.id.providerServicesButton).text = selection
        fragment.viewModel.userService.set(selection)
        // Old tags are cleared here, and tags for the newly set service are requested below.
        fragment.viewModel.clearUserTags()
        fragment.renderRates()

        if (fragment.viewModel.serviceIsCompany()) {
            fragment.requireView().findViewById<TextInputLayout>(R.id.companyNameLayout).visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<TextInputLayout>(R.id.companyNameLayout).visibility = View.GONE
        }

        // The results go to ProviderServiceTagsCallback, which has the same fragment.
        fragment.viewModel.retrieveTags(ProviderServiceTagsCallback(fragment))

        // Choosing nursery also opens a warning dialog once the other updates are done.
        if (selection == fragment.getString(R.string.childcare_jobs_nursery)) {
            CHCDialogUtils.showDialog(
                message = fragment.context?.getString(R.string.nursery_warning),
                context = fragment.context
            )
        }
    }
}
