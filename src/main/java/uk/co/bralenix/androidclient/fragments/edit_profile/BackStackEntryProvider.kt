/*
 * Returns the navigation back-stack entry for the given graph ID from the fragment's
 * NavController, looked up afresh on each call, for use as a lazy producer.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

import kotlin.jvm.functions.Function0

class BackStackEntryProvider(
    private val fragment: Fragment,
    @IdRes private val navGraphId: Int
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        // The navigation library throws if no entry with this ID is on the back stack, so call
        // this only while that graph is active.
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
