/*
 * Loads the member's blocked members into the inherited membersList and passes the server's
 * response on to the caller's callback unchanged.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember
import uk.co.bralenix.androidclient.webservice.CHCMembersCallback

class CHCBlockedMembersViewModel : CHCMultipleProfilesViewModel() {

    /**
     * Replaces membersList with the user's blocked members; the callback receives the raw response.
     */
    fun getBlockedMembers(callback: CHCMembersCallback) {
        webserviceManager.getBlockedMembers(object : CHCMembersCallback {
            override fun onSuccess(result: ArrayList<CHCProfilesRequestMember>?, blockedUsersRequest: Boolean?) {
                // Only an explicit true sets the flag; a null value counts as false.
                isShowingBlockedUsers = blockedUsersRequest == true
                // Records the list's size before this load replaces its contents.
                initialSize = membersList.size
                // A null result leaves the earlier members in place; a non-null one replaces them,
                // with each entry reduced to its profile.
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
