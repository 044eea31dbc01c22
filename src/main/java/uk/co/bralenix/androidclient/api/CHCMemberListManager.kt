/*
 * Holds the member lists from the last successful load. A list's profiles are changed here only
 * after the server confirms an add or a removal. Members are matched by remoteId, or failing that
 * by id read as a number.
 */
package uk.co.bralenix.androidclient.api

import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The signed-in member's lists of members, as last loaded, kept in step with the members added to
 * and removed from them here.
 */
object CHCMemberListManager {

    /**
     * loadLists replaces the lists as a whole when a load succeeds. A failed load keeps the
     * previous lists, which are empty before the first load.
     */
    var lists: List<CHCList> = ArrayList()
        private set

    /**
     * A member with neither a remoteId nor a numeric id gives null.
     */
    private fun memberId(member: CHCMember): Int? = member.remoteId ?: member.id?.toIntOrNull()

    fun memberIsOnList(member: CHCMember): Boolean = lists.any { memberIsOnList(member, it) }

    /**
     * A list whose profiles is null counts as not holding the member.
     */
    fun memberIsOnList(member: CHCMember, list: CHCList): Boolean =
        list.profiles?.any { memberId(it) == memberId(member) } == true

    fun loadLists(callback: CHCDataLoadCallback) {
        CHCWebserviceManager.getMemberLists { result, error ->
            if (result != null) {
                lists = result
                callback.onCompletion()
            } else {
                callback.onFailure(error)
            }
        }
    }

    fun addMemberToList(member: CHCMember, list: CHCList, callback: CHCGenericCallback) {
        // Delegation passes failures and errors straight to the caller's callback. Only success is
        // wrapped, so the list is updated before the caller is told.
        CHCWebserviceManager.addMemberToList(list.id, memberId(member) ?: return, object : CHCGenericCallback by callback {
            override fun onSuccess(result: String?) {
                list.profiles = (list.profiles ?: emptyList()) + member
                callback.onSuccess(result)
            }
        })
    }

    fun removeMemberFromList(member: CHCMember, list: CHCList, callback: CHCGenericCallback) {
        CHCWebserviceManager.removeMemberFromList(list.id, memberId(member) ?: return, object : CHCGenericCallback by callback {
            override fun onSuccess(result: String?) {
                list.profiles = list.profiles?.filter { memberId(it) != memberId(member) }
                callback.onSuccess(result)
            }
        })
    }

}
