package uk.co.bralenix.androidclient.api

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockDialogFragment
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockHandlerHostFragment
import uk.co.bralenix.androidclient.model.CHCRoadblock
import uk.co.bralenix.androidclient.model.CHCRoadblockType
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCRoadblocksCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * What runs once a member is signed in on the launcher, after the notification permission was asked.
 */
object CHCAppLaunchActionsManager {

    /**
     * Asks the server for the member's roadblocks and shows each one. Without an answer the member
     * carries on; the roadblocks are asked for again at the next login.
     */
    fun runPostLoginActions(activity: CHCBaseNavigationActivity, launcher: ActivityResultLauncher<String>) {
        CHCWebserviceManager.getRoadblocks(object : CHCRoadblocksCallback {
            override fun onSuccess(result: ArrayList<CHCRoadblock>?) {
                result?.forEach { showRoadblock(activity, it) }
            }

            override fun onFailure(t: Throwable?) {
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            }
        })
    }

    /**
     * The roadblock's dialog: the terms are accepted there; the profile and verification are done
     * in the roadblock host; Skip puts the roadblock off. The dialog closes once the server agreed.
     */
    private fun showRoadblock(activity: CHCBaseNavigationActivity, roadblock: CHCRoadblock) {
        val dialogFragment = CHCRoadblockDialogFragment.newInstance(roadblock, object : CHCDialogOptionsCallback {
            override fun dialogConfirmSelected(dialog: AlertDialog?) {
                if (roadblock.id == CHCRoadblockType.TERMS.displayName) {
                    roadblock.consent?.let { CHCWebserviceManager.optInTermsAndConditions(it, dismissOnSuccess(activity, dialog)) }
                } else {
                    dialog?.dismiss()
                    CHCRoadblockHandlerHostFragment.newInstance(roadblock).show(activity.supportFragmentManager, "roadblock_handler")
                }
            }

            override fun dialogCancelSelected(dialog: AlertDialog?) {
                CHCWebserviceManager.skipRoadblock(roadblock.id, dismissOnSuccess(activity, dialog))
            }
        })
        dialogFragment.show(activity.supportFragmentManager, "roadblock_" + roadblock.id)
    }

    private fun dismissOnSuccess(activity: CHCBaseNavigationActivity, dialog: AlertDialog?) = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            dialog?.dismiss()
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = activity.getString(R.string.roadblock_action_error), context = activity)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: activity.getString(R.string.roadblock_action_error), context = activity)
        }
    }
}
