/*
 * Shows a list of profile-view records and is shared by two subclasses, which differ only in the
 * request type they pass to the view model. A subclass starts the fetch with profileViewsCallback.
 * On success that callback hides the progress animation and calls loadProfileViewsData, which
 * builds a fresh adapter over the view model and attaches it to the recycler view. Tapping a
 * member records a view when someone is signed in, then opens the member whatever the outcome.
 */
package uk.co.bralenix.androidclient.fragments.profile_views

import android.view.View
import androidx.lifecycle.ViewModelProviders
import java.util.Date
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.adapters.CHCProfileViewsAdapter
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfileView
import uk.co.bralenix.androidclient.model.CHCProfileViewsHolder
import uk.co.bralenix.androidclient.model.ProfileViewState
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCProfileViewsViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCProfileViewsCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

open class CHCProfileViewsFragment : CHCMultipleProfilesListFragment() {

    /**
     * The view model is created lazily and scoped to this fragment, so the adapter and the
     * callbacks all read the same lists.
     */
    override val viewModel by lazy { ViewModelProviders.of(this)[CHCProfileViewsViewModel::class.java] }

    override val clickListener: (View, Any, Int) -> Unit = { view: View, item: Any, position: Int ->

        CHCAnimatedProgressAnimation.show(requireContext())

        val member = item as? CHCMember

        member?.let {

            // With no signed-in user no view is recorded, and the member opens straight away.
            if (CHCSessionManager.getInstance().currentUser == null) {

                viewMember(member, position)

            } else {

                // remoteId must be non-null here, because the !! operator throws otherwise.
                viewModel.addProfileView(member.remoteId!!, object : CHCGenericCallback {

                    override fun onSuccess(result: String) {

                        // Only for outgoing views is the row patched locally before it is redrawn.
                        // For example, a row with totalViews 3 becomes 4 and gains a new "android"
                        // view dated now, and latestView is set to now. This relies on
                        // profileViewsList being indexed the same way as the adapter positions.
                        if (viewModel.profileRequestType == CHCWebserviceManager.ProfilesRequestType.OUTGOING_VIEWS) {
                            member.viewState = ProfileViewState.SEEN.displayName
                            viewModel.profileViewsList[position].totalViews = viewModel.profileViewsList[position].totalViews + 1
                            viewModel.profileViewsList[position].views.add(CHCProfileView("android", Date(), null))
                            viewModel.profileViewsList[position].latestView = Date()
                            profileViewsAdapter.notifyItemChanged(position)
                        }

                        viewMember(member, position)

                    }

                    // Failure and error still open the member, so a failed recording never blocks
                    // navigation.
                    override fun onFailure(t: Throwable) {

                        viewMember(member, position)

                    }

                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {

                        viewMember(member, position)

                    }

                })

            }

        }

    }

    override val longClickListener = { view: View, item: Any, position: Int ->
        showMenu(view, item, position, profileViewsAdapter)
    }

    /**
     * This field is lateinit and is replaced on every non-appending load, so setUpAdapter must run
     * before any other use.
     */
    lateinit var profileViewsAdapter: CHCProfileViewsAdapter

    var profileViewsCallback = object : CHCProfileViewsCallback {
        override fun onSuccess(result: ArrayList<CHCProfileViewsHolder>, total: Int?) {
            CHCAnimatedProgressAnimation.dismiss()
            loadProfileViewsData()
        }

        override fun onFailure(t: Throwable) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.search_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.search_error), context = context)
        }
    }

    /**
     * Builds a new adapter that reads from the view model and forwards both listeners.
     */
    override fun setUpAdapter() {
        profileViewsAdapter = CHCProfileViewsAdapter(viewModel, clickListener, longClickListener)
    }

    fun loadProfileViewsData(appendingData: Boolean = false) {

        // A fresh load swaps in a new adapter. An append keeps the existing one, so an earlier
        // load must already have created it.
        if (!appendingData) {
            setUpAdapter()
            profilesRecyclerView?.adapter = profileViewsAdapter
        }

        // Clearing first stops repeated loads from stacking duplicate scroll listeners.
        profilesRecyclerView?.clearOnScrollListeners()
        profileViewsAdapter.notifyDataSetChanged()

        if (!appendingData) {
            profilesRecyclerView?.scrollToPosition(0)
        }

        // Paging continues only while the offset is below the number of members loaded. A null
        // offset counts as 0, so an empty list adds no listener, and offset 20 with 20 members
        // stops paging.
        if(viewModel.requestParameters.offset ?: 0 < viewModel.membersList.size) {
            profilesRecyclerView?.addOnScrollListener(scrollListener)
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
