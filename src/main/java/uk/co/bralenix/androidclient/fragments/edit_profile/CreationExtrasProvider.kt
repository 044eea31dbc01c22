/*
 * Supplies the ViewModel creation extras, preferring the caller's producer and falling back to the
 * back-stack entry's default extras.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy
import kotlin.jvm.functions.Function0

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The lazy entry is resolved only when there is no producer or the producer returns null.
        return extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}
