/*
 * Shows the user's opportunities in a RecyclerView and swaps between that list and an empty-state
 * layout. Each onStart fetches the list through the view model, and the adapter is built around
 * that same view model. Tapping an item records a profile view, marks the profile as seen and
 * opens the member. Rating an item posts usefulness JSON, refetches that one opportunity and
 * replaces it by id. setUpAdapter in onCreate must run before onCreateView attaches the adapter,
 * and all three callbacks edit the view model's opportunities list, which the adapter shares.
 */
package uk.co.bralenix.androidclient.fragments.my_opportunities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.adapters.CHCOpportunitiesAdapter
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCOpportunity
import uk.co.bralenix.androidclient.model.ProfileViewState
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCOpportunitiesViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCOpportunitiesCallback
import uk.co.bralenix.androidclient.webservice.CHCOpportunityCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCMyOpportunitiesFragment : CHCMultipleProfilesListFragment() {

    private lateinit var opportunitiesRecyclerView: RecyclerView

    lateinit var opportunitiesAdapter : CHCOpportunitiesAdapter

    /**
     * Handles the full list fetch. A list with at least one item shows the RecyclerView and
     * refreshes it; a null or empty result hides the list and shows noResultsLayout. The items
     * themselves are not stored here.
     */
    private val opportunitiesRequestCallback = object : CHCOpportunitiesCallback {
        override fun onSuccess(result: ArrayList<CHCOpportunity>?) {
            CHCAnimatedProgressAnimation.dismiss()
            if (result != null && result.size > 0) {
                noResultsLayout?.visibility = View.GONE

                opportunitiesRecyclerView.visibility = View.VISIBLE
                loadOpportunitiesData()
            } else {
                opportunitiesRecyclerView.visibility = View.GONE

                noResultsLayout?.visibility = View.VISIBLE
            }
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }
    }

    /**
     * A saved rating is followed by a fetch of the fresh opportunity by the returned id. On that
     * path the progress animation is left for opportunityRequestCallback to dismiss. A null result
     * dismisses it here and shows the load error.
     */
    private val opportunityUsefulnessRequestCallback = object : CHCOpportunityCallback{
        override fun onSuccess(result: CHCOpportunity?) {
            if (result != null) {
                CHCWebserviceManager.getOpportunity(result.id, opportunityRequestCallback)
            } else {
                CHCAnimatedProgressAnimation.dismiss()
                CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
            }

        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }
    }

    /**
     * Replaces the cached item whose id matches the fetched one. If the list is null or
     * indexOfFirst returns -1 for a missing id, nothing changes and the adapter is not refreshed.
     */
    private val opportunityRequestCallback = object : CHCOpportunityCallback{
        override fun onSuccess(result: CHCOpportunity?) {
            CHCAnimatedProgressAnimation.dismiss()

            if (result != null && viewModel.opportunities != null) {
                val indexOfOpportunity = viewModel.opportunities!!.indexOfFirst { it.id == result.id }

                if (indexOfOpportunity > -1) {
                    viewModel.opportunities?.set(indexOfOpportunity, result)
                    loadOpportunitiesData()
                }
            }
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.opportunities_load_error), context = context)
        }

    }

    /**
     * Acts only when the opportunity, its profile and the profile id are all non-null. The id is a
     * string, and Integer.parseInt throws NumberFormatException if it is not numeric.
     */
    private val opportunityClickListener: (CHCOpportunity?, Int, View) -> Unit = { opportunity: CHCOpportunity?, position: Int, view: View ->
        opportunity?.profile?.let { profile -> profile.id?.let {
            viewModel.addProfileView(Integer.parseInt(it), object : CHCGenericCallback {
                override fun onSuccess(result: String?) {
                    // meta may be null for profiles that were never viewed, so a map is created
                    // before the viewState entry is written.
                    if (profile.meta == null) {
                        profile.meta = HashMap()
                    }
                    profile.meta["viewState"] = ProfileViewState.SEEN.displayName

                    opportunity.profile = profile

                    val index: Int = viewModel.opportunities!!.indexOfFirst { it.id == opportunity.id }

                    // The member is only opened once the opportunity was found in the list
                    if (index > -1) {
                        viewModel.opportunities?.set(index, opportunity)
                        opportunitiesAdapter.notifyItemChanged(position)
                        viewMember(profile, position)
                    }
                }

                // If recording the view fails or errors, the member is still opened, but the
                // profile is not marked as seen.
                override fun onFailure(t: Throwable?) {
                    viewMember(profile, position)
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    viewMember(profile, position)
                }

            })
        }
    } }

    /**
     * opportunityUsefulnessJson can return null, and in that case no request is sent and nothing
     * else happens.
     */
    private val usefulnessClickListener: (CHCOpportunity, Boolean) -> Unit = { opportunity: CHCOpportunity, useful: Boolean ->
        val usefulnessJSON = viewModel.opportunityUsefulnessJson(opportunity.id, useful)

        usefulnessJSON?.let { CHCWebserviceManager.setOpportunityUsefulness(opportunity.id, it, opportunityUsefulnessRequestCallback) }
    }

    /**
     * Built lazily on first access so that it is scoped to this fragment by ViewModelProviders.
     * The override below hands the same instance to the base class.
     */
    private val viewModelInstance : CHCOpportunitiesViewModel by lazy { ViewModelProviders.of(this).get(CHCOpportunitiesViewModel::class.java) }
    override val viewModel : CHCOpportunitiesViewModel
        get() = viewModelInstance

    /**
     * opportunitiesAdapter is lateinit and is set in onCreate, which the fragment lifecycle runs
     * before onCreateView. Attaching it here before onCreate would throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        linearLayoutManager = LinearLayoutManager(context)

        val v = inflater.inflate(R.layout.fragment_opportunities, container, false)
        if (v != null) {
            opportunitiesRecyclerView = v.findViewById(R.id.opportunities_recycler_view)
            opportunitiesRecyclerView.layoutManager = this.linearLayoutManager
            opportunitiesRecyclerView.adapter = this.opportunitiesAdapter

            this.noResultsLayout = v.findViewById(R.id.no_opportunities_layout)
            // Stays hidden until the first fetch result decides between the list and the empty
            // state.
            noResultsLayout?.visibility = View.GONE

            // The empty-state cell is a shared layout, so its text is set here to the
            // opportunities-specific message.
            val noResultsCell = v.findViewById<LinearLayout>(R.id.no_results_layout)
            val noResultsText = noResultsCell.findViewById<TextView>(R.id.cell_noresults_text)
            noResultsText.setText(R.string.opportunities_no_opportunities)
        }


        return v
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        setUpAdapter()
    }

    override fun onStart() {
        super.onStart()
        // The progress animation is shown before every fetch, and the success callback dismisses
        // it.
        CHCAnimatedProgressAnimation.show(context)
        viewModel.getOpportunities(0, opportunitiesRequestCallback)
    }

    override fun setUpAdapter() {
        opportunitiesAdapter = CHCOpportunitiesAdapter(viewModel, opportunityClickListener, usefulnessClickListener)
    }

    private fun loadOpportunitiesData() {
        // Removes any scroll listeners before redrawing the whole data set. Both the list callback
        // and the single-item callback route through here.
        opportunitiesRecyclerView.clearOnScrollListeners()

        opportunitiesAdapter.notifyDataSetChanged()
    }

    override fun getTitleString(): String? {
        // Reads the title from the application context, so it does not depend on the fragment
        // being attached.
        return CHCApplication.appContext.getString(R.string.my_opportunities_title)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
