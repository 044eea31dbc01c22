/*
 * Holds state for a screen listing members and schools: its request parameters, a saved
 * RecyclerView state, and a member list that can be filtered or have a member's favourite flag
 * changed. Members are matched by id, or by remoteId as a string when id is null.
 */
package uk.co.bralenix.androidclient.viewModels

import android.os.Parcelable
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

open class CHCMultipleProfilesViewModel : CHCBaseViewModel() {

    var requestParameters = CHCProfilesRequestParameters()
    var isShowingBlockedUsers: Boolean = false
    private lateinit var state: Parcelable
    var membersList = ArrayList<CHCMember>()
    var schoolsList = ArrayList<CHCSchool>()

    /**
     * This is read once at construction, while membersList is still empty, so it is 0 and does not
     * follow later changes to membersList.
     */
    var initialSize = membersList.size

    fun saveRecyclerViewState(parcelable: Parcelable) {
        state = parcelable
    }

    /**
     * Reading a lateinit property before it is set throws UninitializedPropertyAccessException, so
     * callers check stateInitialized first.
     */
    fun restoreRecyclerViewState(): Parcelable {
        return state
    }

    fun stateInitialized(): Boolean {
        return ::state.isInitialized
    }

    fun filterMember(member: CHCMember) {
        membersList = ArrayList(membersList.filter {
            (it.id ?: it.remoteId.toString()) != (member.id ?: member.remoteId.toString())
        })
    }

    open fun updateMemberFavourite(member: CHCMember, favourite: Boolean) {
        membersList.firstOrNull {
            (it.id ?: it.remoteId.toString()) ==
                    (member.id ?: member.remoteId.toString())
        }?.apply {
            // Only the first matching member is changed, and if no member matches nothing happens.
            this.isFavourite = favourite
        }
    }
}
