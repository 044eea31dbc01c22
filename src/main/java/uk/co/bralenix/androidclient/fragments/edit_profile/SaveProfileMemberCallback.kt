/*
 * Handles the result of saving the edited profile. On success it makes the returned member the
 * session's current user, reloads the view model from it and resets change tracking. It then hides
 * the save button and shows a confirmation. Dismissing that confirmation either closes a roadblock
 * host or navigates up. Errors and failures show a dialog with the server or exception message, or
 * a generic edit-profile error when that message is null.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import android.view.View

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import androidx.navigation.fragment.findNavController

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockHandlerHostFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

class SaveProfileMemberCallback(private val fragment: CHCEditProfileFragment): CHCMemberCallback {
    override fun onSuccess(result: CHCMember) {
        CHCSessionManager.getInstance().currentUser = result
        fragment.viewModel.parseExistingMemberObject(result)
        // Change tracking is reset after the member is parsed again, so no changes remain pending.
        fragment.viewModel.propertiesChanged = ArrayList()
        fragment.viewModel.unsavedChanges.set(false)
        // The view may already be gone when the response arrives. requireView then throws, and
        // hiding the button is skipped.
        try {
            fragment.requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveButton).visibility = View.GONE
        } catch (e: Exception) {}

        CHCDialogUtils.showDialog(
            message = fragment.context?.getString(R.string.edit_profile_save_success),
            context = fragment.context
        ) { _, _ ->
            val currentDest = fragment.findNavController().graph.displayName
            // If the current graph's display name contains nav_roadblock_profile, the last
            // fragment in the activity's fragment manager is cast to the roadblock host and its UI
            // is dismissed. Otherwise the code navigates up only when the fragment asked to open
            // the drawer or go back after the prompt.
            if(currentDest.contains("nav_roadblock_profile")) {
                val roadblockHost = (fragment.host as CHCBaseNavigationActivity).supportFragmentManager.fragments.last() as CHCRoadblockHandlerHostFragment
                roadblockHost.dismissRoadblockUI()
            }
            else if (fragment.shouldOpenDrawerAfterPrompt || fragment.shouldGoBackAfterPrompt) {
                (fragment.activity as? CHCBaseNavigationActivity)?.onSupportNavigateUp()
            }
        }
    }

    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
        CHCDialogUtils.showDialog(message = message ?: fragment.context?.getString(R.string.editprofile_error), context = fragment.context)
    }

    override fun onFailure(t: Throwable?) {
        CHCDialogUtils.showDialog(message = t?.message ?: fragment.context?.getString(R.string.editprofile_error), context = fragment.context)
    }
}
