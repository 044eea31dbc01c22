package uk.co.bralenix.androidclient.fragments.edit_profile

import uk.co.bralenix.androidclient.fragments.detailed_availability.CHCDetailedAvailabilityDialogFragment
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback

/**
 * Keeps a copy of the availability set in the dialog, saved with the profile.
 */
class DetailedAvailabilityDialogCallback(private val fragment: CHCEditProfileFragment, private val dialog: CHCDetailedAvailabilityDialogFragment) : CHCDialogOptionsCallback {
    override fun dialogDetailedAvailabilityWasSet(availability: CHCDetailedAvailability?) {
        fragment.viewModel.userDetailedAvailability.set(dialog.viewModel.cloneAvailability(availability))
    }
}
