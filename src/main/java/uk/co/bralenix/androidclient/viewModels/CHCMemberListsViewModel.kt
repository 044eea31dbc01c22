/*
 * Passes list creation and deletion straight to the webservice, and keeps the members of the last
 * list fetched in listMembers for the screen to read.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.api.CHCMemberListManager
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The user's lists live in CHCMemberListManager; this creates and deletes them and loads one
 * list's members.
 */
class CHCMemberListsViewModel : CHCBaseViewModel() {

    /**
     * Replaced as a whole on each successful fetch, so it keeps the previous list's members until
     * then, and after a failed fetch.
     */
    var listMembers = ArrayList<CHCMember>()

    fun loadLists(callback: CHCDataLoadCallback) = CHCMemberListManager.loadLists(callback)

    fun createList(title: String, callback: CHCGenericCallback) = webserviceManager.createList(title, callback)

    fun deleteList(list: CHCList, callback: CHCGenericCallback) = webserviceManager.deleteList(list.id, callback)

    fun getListMembers(list: CHCList, callback: (Throwable?) -> Unit) {
        // The callback receives only the error. A non-null members list replaces listMembers
        // before the callback runs, so the caller reads the result from there.
        webserviceManager.getMemberListProfiles(list.id) { members, error ->
            members?.let { listMembers = it }
            callback(error)
        }
    }
}
