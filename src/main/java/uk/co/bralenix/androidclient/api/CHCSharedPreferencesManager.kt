package uk.co.bralenix.androidclient.api

import android.content.Context
import android.content.SharedPreferences
import uk.co.bralenix.androidclient.CHCApplication

/**
 * The app's shared preferences: cookies, the refresh token, flags and the saved search.
 */
object CHCSharedPreferencesManager {

    /**
     * Read anew on each call, so it always belongs to the running application.
     */
    @get:JvmName("sharedPrefsValue")
    val sharedPrefs: SharedPreferences?
        get() = getSharedPrefs()

    fun getSharedPrefs(): SharedPreferences? =
        CHCApplication.appContext.getSharedPreferences("uk.co.bralenix.android.prefs", Context.MODE_PRIVATE)
}
