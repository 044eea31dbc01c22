/*
 * Shows the user's favourite profiles as a vertical list, reusing the inherited list machinery and
 * supplying its own view model and texts. onCreateView inflates the shared profiles layout, sets
 * the inherited empty-state layout, recycler view and layout manager, shows a progress animation,
 * then asks the view model for favourites with the inherited membersRequestCallback.
 */
package uk.co.bralenix.androidclient.fragments.favourites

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
import uk.co.bralenix.androidclient.viewModels.CHCFavouritesViewModel

class CHCFavouritesFragment : CHCMultipleProfilesListFragment() {



    // region Members
    override val viewModel: CHCFavouritesViewModel by lazy {
        // Scoped to this fragment and created lazily, on first use in onCreateView.
        ViewModelProviders.of(this).get(CHCFavouritesViewModel::class.java)
    }
    // endregion
    override fun getTitleString(): String? {
        // Reads the string through the application-wide context, not the fragment's.
        return CHCApplication.appContext.getString(R.string.favourites_title)
    }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent's returned view is discarded; this method inflates its own.
        super.onCreateView(inflater, container, savedInstanceState)

        linearLayoutManager = LinearLayoutManager(context)
        val view = inflater.inflate(R.layout.fragment_profiles_list, container, false)
        if (view != null) {
            noResultsLayout = view.findViewById(R.id.no_results_layout)
            profilesRecyclerView = view.findViewById(R.id.profiles_recycler_view)
            profilesRecyclerView?.apply {
                layoutManager = this@CHCFavouritesFragment.linearLayoutManager
            }
            // Shown before the request starts so it covers the load.
            CHCAnimatedProgressAnimation.show(view.context)
            val cellNoResultsTextView = noResultsLayout?.findViewById<TextView>(R.id.cell_noresults_text)
            // Replaces the shared layout's empty-state text with the favourites message.
            cellNoResultsTextView?.text = getString(R.string.favourites_no_results)

            // Issued last, only after the views and layout manager are set.
            viewModel.getFavourites(membersRequestCallback)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
