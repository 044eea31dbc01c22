/*
 * Shows the profiles of members who like the current user, using the shared profile list base
 * class. onCreateView inflates the common profiles list layout and attaches a linear layout
 * manager to its recycler view. It then sets the empty-state message, shows a progress animation
 * and asks the view model to load the likers. Results go to the inherited membersRequestCallback.
 */
package uk.co.bralenix.androidclient.fragments.who_likes_me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.viewModels.CHCWhoLikesMeViewModel

class CHCWhoLikesMeFragment : CHCMultipleProfilesListFragment() {
    override fun getTitleString(): String{
       return  CHCApplication.appContext.getString(R.string.more_who_likes_me)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater,container,savedInstanceState)
        // The layout manager is created before inflation so that it can be attached to the
        // recycler view once the view is found.
        this.linearLayoutManager = LinearLayoutManager(context)
        val view = inflater.inflate(R.layout.fragment_profiles_list, container, false)

        if (view != null) {
            this.noResultsLayout = view.findViewById(R.id.no_results_layout)
            this.profilesRecyclerView = view.findViewById(R.id.profiles_recycler_view)
            this.profilesRecyclerView?.layoutManager = linearLayoutManager

            val titleView = noResultsLayout?.findViewById<TextView>(R.id.cell_noresults_text)
            titleView?.text = getString(R.string.favourited_by_no_results)

            CHCAnimatedProgressAnimation.show(view.context)

            // This runs on every view creation, so returning to the fragment from the back stack
            // fetches the list again.
            viewModel.getWhoLikesMe(membersRequestCallback)

        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lazy creation means the view model is first built here at the request call, scoped to this
     * fragment.
     */
    override val viewModel: CHCWhoLikesMeViewModel by lazy {
        ViewModelProviders.of(this).get(CHCWhoLikesMeViewModel::class.java)
    }

}
