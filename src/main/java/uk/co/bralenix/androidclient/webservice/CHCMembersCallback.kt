package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember

/**
 * Receives a list of profiles (who likes me, favourites, blocked members).
 */
interface CHCMembersCallback {
    /**
     * Called when the request succeeded, with the profiles, or null, and whether the list is
     * the blocked members.
     */
    fun onSuccess(result: ArrayList<CHCProfilesRequestMember>?, blockedUsersRequest: Boolean?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
