/*
 * Supplies the default ViewModel factory of the lazily resolved back-stack entry, so view models
 * scoped to that entry are built with its factory.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelFactoryProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
