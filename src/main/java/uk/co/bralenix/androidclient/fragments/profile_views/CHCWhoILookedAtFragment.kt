/*
 * Lists the profiles the current user has viewed. When its view is created it inflates the shared
 * profiles list layout and gives the recycler view a LinearLayoutManager. It then shows the
 * progress animation and asks the view model for OUTGOING_VIEWS through the inherited
 * profileViewsCallback, which fills the list when results arrive.
 */
package uk.co.bralenix.androidclient.fragments.profile_views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCWhoILookedAtFragment : CHCProfileViewsFragment() {
    /**
     * The title is read through the application context, so it does not depend on this fragment
     * being attached.
     */
    override fun getTitleString(): String? {
        return CHCApplication.appContext.getString(R.string.profilesviewed_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view returned by super is discarded, and this method returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)

        linearLayoutManager = LinearLayoutManager(context)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_profiles_list, container, false)

        view?.let {

            noResultsLayout = view.findViewById(R.id.no_results_layout)
            profilesRecyclerView = view.findViewById(R.id.profiles_recycler_view)
            profilesRecyclerView?.let {
                it.layoutManager = linearLayoutManager
            }

            // profileViewsCallback dismisses this animation when the fetch succeeds.
            CHCAnimatedProgressAnimation.show(view.context)

            // OUTGOING_VIEWS is the one request type for which the base click listener updates
            // rows locally on a tap.
            viewModel.getProfileViews(CHCWebserviceManager.ProfilesRequestType.OUTGOING_VIEWS, profileViewsCallback)

        }

        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
