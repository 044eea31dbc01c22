package uk.co.bralenix.androidclient

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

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

    /** Logs the member in and keeps the refresh token, as an earlier session leaves a stored login. */
    fun storedLogin(email: String, password: String) {
        var token: String? = null
        CHCWebserviceManager.login(CHCLoginParameters(email, password, null, null, null), object : CHCLoginCallback {
            override fun onSuccess(refreshToken: String?) { token = refreshToken }
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
            override fun onFailure(t: Throwable?) {}
        })
        idleUntil { token != null }
        CHCSessionManager.instance.saveRefreshToken(token)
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

    /** A finger held on the view past the long-press time, then lifted. */
    fun pressAndHold(view: View) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The messaging token Google Play services would have issued to this device (they are not here
     * to issue one), kept where Firebase Messaging keeps the token it was given; its store is then
     * read afresh, as in a new process.
     */
    fun messagingToken(token: String) {
        val context = FirebaseApp.getInstance().applicationContext
        val senderId = context.getString(R.string.gcm_defaultSenderId)
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        val stored = JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis())
        File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup").createNewFile()
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|$senderId|*", stored.toString()).commit()
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
    }
}
