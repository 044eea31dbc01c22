/*
 * Shows the members of the list held in sharedObjectViewModel.sharedList, reusing the profile-list
 * screen it extends. onCreateView wires its own layout into the parent's recycler view and layout
 * manager fields. It then fetches the list's members through a fragment-scoped lists view model,
 * copies them into the parent's view model and asks the parent to load the profiles. The popup
 * menu each member inherits gains a remove action, which drops the member from the shown list once
 * the server confirms.
 */
package uk.co.bralenix.androidclient.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.databinding.FragmentListBinding
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMemberListsViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The members on the list in sharedList, shown and opened like any member list.
 */
class CHCListFragment : CHCMultipleProfilesListFragment() {

    /**
     * Scoped to this fragment and separate from the parent's viewModel, which holds the members
     * shown.
     */
    private val listsViewModel by lazy { ViewModelProviders.of(this)[CHCMemberListsViewModel::class.java] }

    override fun getTitleString(): String? = sharedObjectViewModel.sharedList?.title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        linearLayoutManager = LinearLayoutManager(context)
        val binding = FragmentListBinding.inflate(inflater, container, false)
        profilesRecyclerView = binding.listProfilesRecyclerView
        profilesRecyclerView?.layoutManager = linearLayoutManager
        // With no shared list, nothing is fetched and the list stays empty.
        sharedObjectViewModel.sharedList?.let { list ->
            CHCAnimatedProgressAnimation.show(binding.root.context)
            listsViewModel.getListMembers(list) { error ->
                CHCAnimatedProgressAnimation.dismiss()
                if (error != null) {
                    CHCDialogUtils.showDialog(message = context?.getString(R.string.lists_error), context = context)
                } else {
                    // Copied before loadProfilesData so the parent works on this list's members.
                    viewModel.membersList = listsViewModel.listMembers
                    loadProfilesData()
                }
            }
        }
        return binding.root
    }

    /**
     * "Remove from list" takes the member off this list, and their row goes once the server agreed.
     */
    override fun makePopupMenuForMember(view: View, member: CHCMember, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) =
        super.makePopupMenuForMember(view, member, position, adapter).apply {
            // findItem returns null when the inherited menu lacks the item, and then no remove
            // action is wired.
            menu.findItem(R.id.menu_item_remove_from_list)?.setOnMenuItemClickListener {
                removeMemberFromList(member, sharedObjectViewModel.sharedList, object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        viewModel.filterMember(member)
                        adapter.notifyDataSetChanged()
                    }
                    // On failure or error the row stays and no message is shown.
                    override fun onFailure(t: Throwable?) {}
                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
                })
                true
            }
        }
}
