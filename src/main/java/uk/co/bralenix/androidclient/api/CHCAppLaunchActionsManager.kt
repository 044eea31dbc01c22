package uk.co.bralenix.androidclient.api

import androidx.activity.result.ActivityResultLauncher
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity

/**
 * What runs once a member is signed in on the launcher, after the notification permission was asked.
 */
object CHCAppLaunchActionsManager {

    /**
     * Nothing yet: the roadblock checks arrive with the roadblock screens.
     */
    fun runPostLoginActions(activity: CHCBaseNavigationActivity, launcher: ActivityResultLauncher<String>) {
    }
}
