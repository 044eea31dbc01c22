/*
 * Handles a postcode lookup. It narrows the edit-profile view model's registration types to those
 * for the selected service in the postcode's countries, then offers them in an options dialog that
 * writes the choice back to the view model.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCPostcodeData
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCPostcodeDataCallback

/**
 * Offers the registration types of the chosen service in the country of the member's postcode.
 */
class PostcodeDataCallback(private val fragment: CHCEditProfileFragment) : CHCPostcodeDataCallback {
    override fun onSuccess(result: CHCPostcodeData?) {
        val viewModel = fragment.viewModel
        // A null result or country list leaves this empty, so no type passes the filter and the
        // dialog offers nothing.
        val countryCodes = result?.attributes?.countries?.map { it.iso3166Code } ?: emptyList()
        // Example: with countries [GB], a type is kept only if it lists the current userService
        // and shares a code, as a type with [GB, IE] does.
        val types = viewModel.registrationTypes.filter { type ->
            type.attributes.services.contains(viewModel.userService.get()) && type.attributes.countryCodes.any { it in countryCodes }
        }
        CHCDialogUtils.showOptionsDialog(
            types.map { it.attributes.title },
            fragment.getString(R.string.select_registration_type),
            fragment.context,
            object : CHCDialogOptionsCallback {
                override fun dialogOptionSelected(selection: String, position: Int) {
                    // position indexes types, because the titles were built from the same list.
                    viewModel.userProfessionalRegistrationType.set(types[position])
                }
            },
            types.indexOf(viewModel.userProfessionalRegistrationType.get())
        )
    }

    override fun onFailure(t: Throwable?) {
        CHCDialogUtils.showDialog(null, t?.message, null, fragment.context, null)
    }

    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
        CHCDialogUtils.showDialog(null, message, null, fragment.context, null)
    }
}
