/*
 * Requests the members who viewed the profile, stores the request type and the returned list, and
 * passes every outcome on to the caller's callback. On success the size of the previous list is
 * copied into initialSize before the list is replaced. updateMemberFavourite then changes
 * favourite flags in place on entries of that stored list.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfileViewsHolder
import uk.co.bralenix.androidclient.webservice.CHCProfileViewsCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCProfileViewsViewModel : CHCMultipleProfilesViewModel() {

    /**
     * Null until getProfileViews is first called; it is set before the request goes out, so it
     * holds the most recently requested type even while that request is still pending.
     */
    var profileRequestType : CHCWebserviceManager.ProfilesRequestType? = null
    var profileViewsList : ArrayList<CHCProfileViewsHolder> = arrayListOf()

    /**
     * Fetch member profile who have visited my profile
     *
     * @param callback Callback that is run when the request returns
     */
    fun getProfileViews(requestType: CHCWebserviceManager.ProfilesRequestType, callback: CHCProfileViewsCallback) {
        // Save the current profile request type
        this.profileRequestType = requestType

        webserviceManager.profileViewsRequest(requestType, object : CHCProfileViewsCallback {
            override fun onSuccess(result: ArrayList<CHCProfileViewsHolder>?, total: Int?) {
                // Remember the size of the list before it is replaced
                this@CHCProfileViewsViewModel.initialSize = this@CHCProfileViewsViewModel.profileViewsList.size
                // A null result keeps the previous list, but the callback still receives null.
                result?.let{
                    this@CHCProfileViewsViewModel.profileViewsList = it
                }
                callback.onSuccess(result, total)
            }
            override fun onFailure(t: Throwable) {
                callback.onFailure(t)
            }
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                callback.onError(code, message, resolvableByUpgrade)
            }
        })
    }

    override fun updateMemberFavourite(member: CHCMember, favourite: Boolean) {
        // Matches on remoteId and changes only the first matching entry; if no entry matches,
        // nothing happens.
        this.profileViewsList.firstOrNull { it.profile.remoteId == member.remoteId }?.profile?.let{ it.isFavourite = favourite }
    }
}
