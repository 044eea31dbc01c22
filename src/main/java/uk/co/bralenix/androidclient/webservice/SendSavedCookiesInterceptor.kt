/*
 * Attaches every cookie string stored under "CookiePersistence" as its own Cookie header before
 * the request continues down the chain.
 */
package uk.co.bralenix.androidclient.webservice

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager

class SendSavedCookiesInterceptor(private val context: Context): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // Reads the set written by SaveReceivedCookiesInterceptor; each stored entry is sent
        // exactly as it was stored.
        val cookies = CHCSharedPreferencesManager.sharedPrefs?.getStringSet("CookiePersistence", HashSet()) as HashSet<String>
        for (header in cookies) {
            requestBuilder.addHeader("Cookie", header)
        }

        return chain.proceed(requestBuilder.build())
    }
}
