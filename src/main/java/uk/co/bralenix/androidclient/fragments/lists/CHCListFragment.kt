package uk.co.bralenix.androidclient.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.databinding.FragmentListBinding
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMemberListsViewModel

/**
 * The members on the list in sharedList, shown and opened like any member list.
 */
class CHCListFragment : CHCMultipleProfilesListFragment() {

    private val listsViewModel by lazy { ViewModelProviders.of(this)[CHCMemberListsViewModel::class.java] }

    override fun getTitleString(): String? = sharedObjectViewModel.sharedList?.title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        linearLayoutManager = LinearLayoutManager(context)
        val binding = FragmentListBinding.inflate(inflater, container, false)
        profilesRecyclerView = binding.listProfilesRecyclerView
        profilesRecyclerView?.layoutManager = linearLayoutManager
        sharedObjectViewModel.sharedList?.let { list ->
            CHCAnimatedProgressAnimation.show(binding.root.context)
            listsViewModel.getListMembers(list) { error ->
                CHCAnimatedProgressAnimation.dismiss()
                if (error != null) {
                    CHCDialogUtils.showDialog(message = context?.getString(R.string.lists_error), context = context)
                } else {
                    viewModel.membersList = listsViewModel.listMembers
                    loadProfilesData()
                }
            }
        }
        return binding.root
    }
}
