/*
 * Supplies the ViewModel store of the lazily resolved back-stack entry, so view models scoped
 * there last as long as that entry.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
