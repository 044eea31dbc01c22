/*
 * Handles the fetch of the member's own profile. Every outcome first dismisses the progress
 * animation. Success hands the member to the profile screen through
 * sharedObjectViewModel.sharedMember and navigates there, while failure and error show the message
 * in a dialog.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import androidx.navigation.fragment.findNavController
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

/**
 * Opens the member's own profile as other members see it.
 */
class ProfileMemberCallback(private val fragment: CHCEditProfileFragment) : CHCMemberCallback {
    override fun onSuccess(result: CHCMember) {
        CHCAnimatedProgressAnimation.dismiss()
        // The member travels through this shared slot rather than navigation arguments, so it is
        // set before navigate.
        fragment.sharedObjectViewModel.sharedMember = result
        fragment.findNavController().navigate(R.id.navigation_profile)
    }

    override fun onFailure(t: Throwable?) {
        CHCAnimatedProgressAnimation.dismiss()
        CHCDialogUtils.showDialog(null, t?.message, null, fragment.context, null)
    }

    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
        CHCAnimatedProgressAnimation.dismiss()
        CHCDialogUtils.showDialog(null, message, null, fragment.context, null)
    }
}
