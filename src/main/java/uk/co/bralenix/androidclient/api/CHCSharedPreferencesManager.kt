package uk.co.bralenix.androidclient.api

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters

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

    // search

    private const val savedSearchKey = "uk.co.bralenix.android.prefs.saved_search"
    private const val savedServiceTitleKey = "uk.co.bralenix.android.prefs.saved_service_title"

    /**
     * Keeps the search and the title of its service (the label the user chose). A null title
     * keeps the saved one while the service stays the same, and drops it otherwise.
     */
    fun saveSearch(parameters: CHCProfilesRequestParameters, serviceTitle: String?) {
        val title = serviceTitle ?: savedServiceTitle().takeIf { savedSearchParameters()?.service == parameters.service }
        sharedPrefs?.edit()?.putString(savedSearchKey, Gson().toJson(parameters))?.putString(savedServiceTitleKey, title)?.apply()
    }

    fun savedSearchParameters(): CHCProfilesRequestParameters? =
        sharedPrefs?.getString(savedSearchKey, null)?.let { Gson().fromJson(it, CHCProfilesRequestParameters::class.java) }

    fun savedServiceTitle(): String? = sharedPrefs?.getString(savedServiceTitleKey, null)

    /**
     * The title to show for a service: the saved title when the saved search is of this service
     * (the two job searches share one service), else the service itself.
     */
    fun serviceTitle(service: String): String? =
        savedServiceTitle()?.takeIf { savedSearchParameters()?.service == service } ?: service

    fun savedSearchPostcode(): String? = savedSearchParameters()?.postcode
}
