/*
 * Loads the user's favourites into the member list inherited from CHCMultipleProfilesViewModel,
 * records the list's previous size first, and passes each outcome straight on to the caller.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember
import uk.co.bralenix.androidclient.webservice.CHCMembersCallback

class CHCFavouritesViewModel : CHCMultipleProfilesViewModel() {

    /**
     * Replaces membersList with the user's favourites; the callback receives the raw response.
     */
    fun getFavourites(callback: CHCMembersCallback) {
        webserviceManager.getFavourites(object : CHCMembersCallback {
            override fun onSuccess(result: ArrayList<CHCProfilesRequestMember>?, blockedUsersRequest: Boolean?) {
                // Taken before the list changes, so with 3 members held and 5 favourites returned,
                // initialSize is 3 and the list ends with 5.
                initialSize = membersList.size
                // A null result keeps the old members but still reaches the callback.
                if (result != null) {
                    membersList.clear()
                    membersList.addAll(result.map { it.profile })
                }
                callback.onSuccess(result, blockedUsersRequest)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                callback.onError(code, message, resolvableByUpgrade)
            }
        })
    }
}
