/*
 * Shows the results of a profile search as a paged list, using a search view model shared with the
 * rest of the activity. loadProfilesData chooses between the empty-results layout and the list,
 * rebuilds the adapter when needed and attaches the scroll listener only while more rows may come.
 * Reaching the last row sets the offset to the rows already held and resubmits the search. The
 * search callback then stores the request parameters in the shared object view model and refreshes
 * the adapter. Choosing a sort order resets the offset to zero and searches again, and the list
 * position is saved to the view model whenever scrolling stops.
 */
package uk.co.bralenix.androidclient.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.adapters.CHCSearchResultsAdapter
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCSearchViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

class CHCSearchResultsFragment: CHCMultipleProfilesListFragment() {

    private var menu: Menu? = null
    private lateinit var searchResultsAdapter: CHCSearchResultsAdapter
    /**
     * Set to false when the next page is requested by scrolling and to true when a new sort order
     * starts a search from offset zero.
     */
    var newSearch = true
    override val viewModel: CHCSearchViewModel by activityViewModels()

    /**
     * On success the adapter is only notified and loadProfilesData is not called. Failure and
     * error both show the same search error dialog, but onError shows nothing when the fragment
     * has no context.
     */
    private val searchCallback = object: CHCGenericCallback {
        override fun onSuccess(result: String?) {
            sharedObjectViewModel.sharedSearchRequestParameters = viewModel.requestParameters

            searchResultsAdapter.notifyDataSetChanged()
        }

        override fun onFailure(t: Throwable) {
            CHCDialogUtils.showDialog(
                    null,
                    context?.getString(R.string.search_error),
                    null,
                    context,
                    null
            )
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            context?.let{
                CHCDialogUtils.showDialog(
                        null,
                        it.getString(R.string.search_error),
                        null,
                        it,
                        null
                )
            }
        }
    }

    /**
     * Members and schools clear any shared job before the base listener handles them. A job is
     * stored in the shared object view model before navigating, so the job screen can read it. Any
     * other item type is ignored.
     */
    override val clickListener: ((View, Any, Int) -> Unit) = { view, item, position ->
        val member = item as? CHCMember
        val job = item as? CHCBabysittingJob
        val school = item as? CHCSchool
        if(member != null) {
            sharedObjectViewModel.sharedBabysittingJob = null
            super.clickListener.invoke(view, item, position)
        }
        else if(school != null) {
            sharedObjectViewModel.sharedBabysittingJob = null
            super.clickListener.invoke(view, item, position)
        }
        else if(job != null) {
            sharedObjectViewModel.sharedBabysittingJob = job
            findNavController().navigate(R.id.navigation_babysitting_job)
        }
    }

    /**
     * The long-press menu is given this fragment's adapter, so it acts on the search results list.
     */
    override val longClickListener: ((View, Any, Int) -> Unit) = { view, item, position ->
        showMenu(view, item, position, searchResultsAdapter)
    }



    /**
     * Offset and sort must be set on the request parameters before this call, because the search
     * reads them from there.
     */
    fun submitSearch() {
        viewModel.runSearch(searchCallback, viewModel.requestParameters.service)
    }

    override fun getTitleString() = CHCApplication.appContext.getString(R.string.search_menu_title)


    /**
     * A new adapter is built on every call. It must run before searchResultsAdapter is touched,
     * since that field is lateinit.
     */
    override fun setUpAdapter() {
        searchResultsAdapter = CHCSearchResultsAdapter(viewModel, clickListener, longClickListener)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Cleared first so that repeated prepares do not stack duplicate items.
        menu.clear()
        val menuInflater = (activity as? CHCBaseNavigationActivity)?.menuInflater
        // The school menu is chosen only when the service equals the school string resource. Any
        // other service, or a missing context, gets the general search menu.
        if(viewModel.requestParameters.service == context?.getString(R.string.search_item_school)) {
            menuInflater?.inflate(R.menu.search_menu_school, menu)
        }
        else {
            menuInflater?.inflate(R.menu.search_menu, menu)
        }
        this.menu = menu
        // Every item is routed to onContextItemSelected, and the listener reports the click as
        // handled whatever that returns.
        val listener = MenuItem.OnMenuItemClickListener { menuItem: MenuItem ->
            onContextItemSelected(menuItem)
            true
        }
        for (index in 0 until menu.size()) {
            menu[index].setOnMenuItemClickListener(listener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The sort menu is only asked for by a screen that says it has one
        setHasOptionsMenu(true)
        // Created before the view, because the scroll listener and onStart both use this layout
        // manager.
        linearLayoutManager = LinearLayoutManager(context)
        return inflater.inflate(R.layout.fragment_search_results, container, false)?.apply {
            noResultsLayout = findViewById(R.id.no_results_layout)
            profilesRecyclerView = findViewById(R.id.search_results_recycler_view)
            profilesRecyclerView?.layoutManager = linearLayoutManager
            noResultsLayout?.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        noResultsLayout?.visibility = View.GONE
        profilesRecyclerView?.visibility = View.VISIBLE
        // The adapter is set before the saved position is restored, so the restored scroll has
        // rows to land on.
        loadProfilesData(false)
        linearLayoutManager.onRestoreInstanceState(viewModel.restoreRecyclerViewState())
    }

    /**
     * Scrolling drives paging: each time the bottom is reached, the next page is requested from
     * the current row count.
     */
    override var scrollListener: RecyclerView.OnScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Load the next page once the last item is fully visible
            if(linearLayoutManager.findLastCompletelyVisibleItemPosition() >= linearLayoutManager.itemCount - 1) {
                newSearch = false
                // The next page starts after the rows already held. For example, with 20 members
                // loaded the request asks from offset 20. A search holds members or schools, never
                // both, so the sum counts the rows of this search's kind.
                viewModel.requestParameters.offset = viewModel.membersList.size + viewModel.schoolsList.size
                submitSearch()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The position is saved only when scrolling stops, so onStart can bring the list
                // back to the same place.
                linearLayoutManager.onSaveInstanceState()?.let { viewModel.saveRecyclerViewState(it) }
                shouldAnimateOnScroll = true
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.menu_item_sort) {
            showSortByDialog()
        } else {
            // Items other than sort fall through to the base options handling.
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showSortByDialog() {
        val onSelect = object: CHCDialogOptionsCallback {
            override fun dialogOptionSelected(selection: String, position: Int) {
                // The chosen position indexes the database values array, which must line up entry
                // for entry with the names array shown in the dialog.
                viewModel.requestParameters.sort = context?.resources?.getStringArray(R.array.profile_searchby_database)?.get(position)
                viewModel.requestParameters.offset = 0
                newSearch = true
                submitSearch()
            }
        }
        val sortBy =  context?.resources?.getStringArray(R.array.profile_searchby_database)
        val sortByNames =  context?.resources?.getStringArray(R.array.profile_searchby_noun)?.toList()
        var defaultSelectedIndex = 0
        if(sortBy != null && sortByNames != null) {
            if (!viewModel.requestParameters.sort.isNullOrEmpty()) {
                // When a sort is already set, its index becomes the preselected option. If the
                // value is not in the array, indexOf gives -1 and that is passed on as the
                // default.
                defaultSelectedIndex = sortBy.indexOf(viewModel.requestParameters.sort)
            }
            context?.resources?.getString(R.string.searchfilter_sort_by)?.let {
                CHCDialogUtils.showOptionsDialog(sortByNames, it, context, onSelect, defaultSelectedIndex)
            }
        }
    }

    override fun loadProfilesData(appendingData: Boolean) {
        if (viewModel.searchResults().isEmpty()) {
            noResultsLayout?.findViewById<TextView>(R.id.cell_noresults_text)?.text = context?.getString(R.string.search_no_results)
            noResultsLayout?.visibility = View.VISIBLE
            profilesRecyclerView?.visibility = View.GONE
        } else {
            noResultsLayout?.visibility = View.GONE
            profilesRecyclerView?.visibility = View.VISIBLE
            // An appending load keeps the existing adapter. A fresh load, or a list with no
            // adapter yet, gets a new one.
            if (!appendingData || profilesRecyclerView?.adapter == null) {
                setUpAdapter()
                profilesRecyclerView?.adapter = searchResultsAdapter
            }
            // Listeners are cleared first so that repeated loads never add the scroll listener
            // twice.
            profilesRecyclerView?.clearOnScrollListeners()
            searchResultsAdapter.notifyDataSetChanged()
            // Paging continues only while the offset is below the result count. With offset 20 and
            // 40 results the listener is added again. With offset 40 and 40 results, the last page
            // brought nothing new, so scrolling stops asking for more.
            if((viewModel.requestParameters.offset ?: 0) < viewModel.searchResults().size) {
                profilesRecyclerView?.addOnScrollListener(scrollListener)
            }


        }
        // After a fresh load the current position is saved, replacing any position left over from
        // an earlier search.
        if(!appendingData) {
            profilesRecyclerView?.layoutManager?.onSaveInstanceState()?.let {
                viewModel.saveRecyclerViewState(it)
            }
        }
    }

}
