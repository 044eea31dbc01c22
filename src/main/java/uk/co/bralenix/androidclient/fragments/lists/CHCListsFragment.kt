/*
 * Manages the user's member lists. onCreateView builds the adapter over a fragment-scoped lists
 * view model and loads the lists. Every create or delete goes through listChangeCallback, which
 * reloads the lists on success. Tapping a list stores it in sharedObjectViewModel.sharedList
 * before navigating, and the single-list screen reads it from there. The progress shown before a
 * create or delete is dismissed when the reload completes.
 */
package uk.co.bralenix.androidclient.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCMemberListsAdapter
import uk.co.bralenix.androidclient.databinding.FragmentListsBinding
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMemberListsViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The user's lists of members: open one, create one (menu), delete one (long-press).
 */
class CHCListsFragment : CHCBaseFragment() {

    /**
     * Lazy and scoped to this fragment, so the adapter, the menu actions and loadLists share one
     * instance.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[CHCMemberListsViewModel::class.java] }
    private lateinit var adapter: CHCMemberListsAdapter

    override fun getTitleString(): String? = CHCApplication.appContext.getString(R.string.lists_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the create action appears.
        setHasOptionsMenu(true)
        val binding = FragmentListsBinding.inflate(inflater, container, false)
        // The third long-press argument is ignored; only the anchor view and the list reach
        // showListMenu.
        adapter = CHCMemberListsAdapter(viewModel, { list ->
            sharedObjectViewModel.sharedList = list
            findNavController().navigate(R.id.navigation_list)
        }, { anchor, list, _ -> showListMenu(anchor, list) })
        ((binding.root as ViewGroup).getChildAt(0) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Runs on every view creation, so coming back to the screen refetches the lists.
        loadLists()
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lists_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_item_create_list) return super.onOptionsItemSelected(item)
        CHCDialogUtils.showTextInputDialog(getString(R.string.create_list), getString(R.string.list_name_hint), context = context,
            callback = object : CHCDialogOptionsCallback {
                override fun dialogInputTextWasSet(text: String) {
                    // Blank names are ignored and others are trimmed, so "  Family " becomes
                    // "Family".
                    if (text.isBlank()) return
                    CHCAnimatedProgressAnimation.show(requireContext())
                    viewModel.createList(text.trim(), listChangeCallback)
                }
            })
        return true
    }

    private fun showListMenu(anchor: View, list: CHCList) {
        PopupMenu(requireContext(), anchor).apply {
            menu.add(R.string.delete_list).setOnMenuItemClickListener {
                CHCAnimatedProgressAnimation.show(requireContext())
                viewModel.deleteList(list, listChangeCallback)
                true
            }
            show()
        }
    }

    /**
     * Shared by create and delete. Success refetches the lists, and the refetch's completion also
     * dismisses the progress shown before the change.
     */
    private val listChangeCallback = object : CHCGenericCallback {
        override fun onSuccess(result: String?) = loadLists()
        override fun onFailure(t: Throwable?) = showError()
        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError()
    }

    private fun loadLists() {
        viewModel.loadLists(object : CHCDataLoadCallback {
            override fun onCompletion() {
                CHCAnimatedProgressAnimation.dismiss()
                // Redraws every row, since a list may have been created or deleted, or the lists
                // refetched.
                adapter.notifyDataSetChanged()
            }
            override fun onFailure(t: Throwable?) = showError()
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError()
        })
    }

    private fun showError() {
        CHCDialogUtils.showDialog(message = context?.getString(R.string.lists_error), context = context)
    }
}
