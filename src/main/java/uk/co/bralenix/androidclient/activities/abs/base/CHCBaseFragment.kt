package uk.co.bralenix.androidclient.activities.abs.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * Base of the app's screens: the objects shared across screens, the title and the drawer.
 */
open class CHCBaseFragment : Fragment() {

    /**
     * Held by the activity, so every screen of it sees the same objects.
     */
    val sharedObjectViewModel: CHCSharedObjectViewModel by activityViewModels()

    /**
     * The toolbar title while this screen shows; null keeps the destination's label.
     */
    open fun getTitleString(): String? = null

    /**
     * Whether the toolbar's up button may act (open the drawer, or go up).
     */
    open fun isDrawerEnabled(): Boolean = true

    /**
     * What the up button does instead when the drawer is not enabled.
     */
    open fun navigationDrawerTap() {}

    override fun onResume() {
        super.onResume()
        getTitleString()?.let { (activity as? AppCompatActivity)?.supportActionBar?.title = it }
    }
}
