package uk.co.bralenix.androidclient.api

import android.net.Uri
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCService
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The session: the signed-in member, the services offered, and the refresh token kept across
 * launches.
 */
class CHCSessionManager {

    companion object {
        @JvmField
        val instance = CHCSessionManager()

        fun getInstance() = instance

        private const val refreshTokenKey = "uk.co.bralenix.android.prefs.refresh_token"
    }

    /**
     * The signed-in member; null when signed out.
     */
    @JvmField
    var currentUser: CHCMember? = null

    private var services: List<CHCService>? = null

    fun setCurrentUser(member: CHCMember?) {
        currentUser = member
    }

    fun availableServices(): List<CHCService>? = services

    fun setAvailableServices(services: ArrayList<CHCService>) {
        this.services = services
    }

    fun currentUserIsProvider() = currentUser?.accountType == "provider"

    /**
     * The service the current user offers is one that companies offer (a nursery, a club).
     */
    fun currentUserIsCompany() = services?.any { it.isCompany && currentUser?.serviceOfferings?.contains(it.title) == true } == true

    fun isGoldMember(member: CHCMember?) = (member?.goldMember ?: 0) > 0

    fun currentUserIsGold() = isGoldMember(currentUser)

    /**
     * The default rates of a service, by its title or slug.
     */
    fun ratesForService(service: String?) = services?.firstOrNull { it.title.equals(service, true) || it.slug.equals(service, true) }?.rates
    fun isOwnProfile(member: CHCMember?) = member?.remoteId != null && member.remoteId == currentUser?.remoteId

    fun refreshToken(): String? = CHCSharedPreferencesManager.sharedPrefs?.getString(refreshTokenKey, null)

    fun saveRefreshToken(token: String?) {
        CHCSharedPreferencesManager.sharedPrefs?.edit()?.putString(refreshTokenKey, token)?.apply()
    }

    /**
     * Logs in again: with the one-time values of a login link when one is given, else with the
     * stored refresh token. The callback gets the new refresh token; storing it is the caller's.
     */
    fun reauthenticate(intentData: Uri? = null, callback: CHCLoginCallback) {
        val parameters = if (intentData != null) {
            CHCLoginParameters(null, null, null, intentData.getQueryParameter("otlid"), intentData.getQueryParameter("otlv"))
        } else {
            val token = refreshToken() ?: return callback.onFailure(IllegalStateException("Not signed in"))
            CHCLoginParameters(null, null, token, null, null)
        }
        CHCWebserviceManager.login(parameters, callback)
    }

    /**
     * Signs out on this device: forgets the member, the refresh token and the session cookies.
     */
    fun logout() {
        currentUser = null
        CHCSharedPreferencesManager.sharedPrefs?.edit()?.remove(refreshTokenKey)?.remove("CookiePersistence")?.apply()
    }
}
