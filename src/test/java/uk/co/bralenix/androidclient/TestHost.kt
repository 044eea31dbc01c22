package uk.co.bralenix.androidclient

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The part of Android that Robolectric leaves to the tests: the content providers of the merged
 * manifest start with the app (Firebase, Picasso, androidx.startup), and the main looper runs while
 * answers come back.
 */
object TestHost {

    fun startProviders() {
        val context = RuntimeEnvironment.getApplication()
        val providers = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers ?: return
        for (provider in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** Lets the main looper run (animations included) until the condition holds, ten seconds at most. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
