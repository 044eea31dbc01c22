package uk.co.bralenix.androidclient.webservice

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager

class SaveReceivedCookiesInterceptor(private val context: Context): Interceptor {
    @JvmField
    val setCookieHeader = "set-cookie" // case insensitive

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // OkHttp matches header names case-insensitively. Preferences are only written when the
        // response actually carries at least one Set-Cookie header.
        if (originalResponse.headers(setCookieHeader).isNotEmpty()) {
            // Copy the stored set; the instance returned by SharedPreferences must not be modified
            val cookies = HashSet(CHCSharedPreferencesManager.sharedPrefs?.getStringSet("CookiePersistence", HashSet()) as HashSet<String>)
            for (header in originalResponse.headers(setCookieHeader)) {
                // A new value for a cookie name replaces the one stored under that name.
                cookies.removeAll { it.substringBefore('=').trim() == header.substringBefore('=').trim() }
                cookies.add(header)
            }
            // apply() saves in the background, so the response is returned without waiting for the
            // write.
            CHCSharedPreferencesManager.sharedPrefs!!.edit().putStringSet("CookiePersistence", cookies).apply()
        }

        return originalResponse
    }
}
