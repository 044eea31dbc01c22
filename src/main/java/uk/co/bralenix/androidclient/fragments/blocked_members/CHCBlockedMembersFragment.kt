/*
 * Shows the members the user has blocked, reusing the shared profile-list screen from its parent
 * fragment. onCreateView inflates the shared layout, attaches a linear layout manager to the
 * recycler view, sets the empty-state text, starts the progress animation and asks the view model
 * for blocked members through the parent's membersRequestCallback. The per-member popup keeps only
 * the unblock action.
 */
package uk.co.bralenix.androidclient.fragments.blocked_members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.viewModels.CHCBlockedMembersViewModel

class CHCBlockedMembersFragment : CHCMultipleProfilesListFragment() {

    /**
     * The view model is fetched once, on first access, and is scoped to this fragment, so every
     * later read of viewModel returns the same instance.
     */
    private val viewModelDelegate by lazy { ViewModelProviders.of(this).get(CHCBlockedMembersViewModel::class.java) }
    override val viewModel: CHCBlockedMembersViewModel get() = viewModelDelegate

    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.blocked_users_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view the parent returns is discarded and only its side effects are kept; this
        // fragment inflates and returns its own view below.
        super.onCreateView(inflater, container, savedInstanceState)

        linearLayoutManager = LinearLayoutManager(context)

        val view = inflater.inflate(R.layout.fragment_profiles_list, container, false)

        view?.let {
            noResultsLayout = it.findViewById(R.id.no_results_layout)
            profilesRecyclerView = it.findViewById(R.id.profiles_recycler_view)

            profilesRecyclerView?.layoutManager = linearLayoutManager

            CHCAnimatedProgressAnimation.show(it.context)
            // The empty-state text is set before the request is sent, so it already reads
            // correctly if no blocked members come back.
            noResultsLayout?.findViewById<TextView>(R.id.cell_noresults_text)?.text =
                getString(R.string.blocked_users_no_results)

            // The request runs each time the view is created, so coming back to this screen
            // reloads the list.
            viewModel.getBlockedMembers(membersRequestCallback)
        }

        return view
    }

    override fun showMenu(
        v: View,
        item: Any,
        position: Int,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    ) {
        // Items that are not a CHCMember are ignored, and no menu is shown for them.
        val member = item as? CHCMember
        if (member != null) {
            val popup = super.makePopupMenuForMember(v, member, position, adapter)

            // Every member on this screen is already blocked, so the favourite and block actions
            // are hidden and only unblock stays visible.
            popup.menu.findItem(R.id.menu_item_add_favourites)?.isVisible = false
            popup.menu.findItem(R.id.menu_item_remove_favourites)?.isVisible = false
            popup.menu.findItem(R.id.menu_item_block_user)?.isVisible = false
            popup.menu.findItem(R.id.menu_item_unblock_user)?.isVisible = true

            popup.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
