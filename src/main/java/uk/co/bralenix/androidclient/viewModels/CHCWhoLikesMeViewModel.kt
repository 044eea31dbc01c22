/*
 * Loads the members who like the current user with a WHO_LIKES_ME profiles request. The profile of
 * each entry is stored in membersList, and the raw response is passed on to the caller.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember
import uk.co.bralenix.androidclient.webservice.CHCMembersCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCWhoLikesMeViewModel : CHCMultipleProfilesViewModel() {

    fun getWhoLikesMe(callback: CHCMembersCallback) {
        webserviceManager.profilesRequest(CHCWebserviceManager.ProfilesRequestType.WHO_LIKES_ME, object : CHCMembersCallback {
            override fun onSuccess(profiles: ArrayList<CHCProfilesRequestMember>?, blockedUsersRequest: Boolean?) {
                // The previous size is recorded before the list is replaced, not appended.
                initialSize = membersList.size
                // A null response leaves the current list untouched.
                if (profiles != null) {
                    membersList.clear()
                    membersList.addAll(profiles.map { it.profile })
                }

                callback.onSuccess(profiles, blockedUsersRequest)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
            }
        })
    }
}
