/*
 * Lists the member's conversations, or the archive when is_showing_archive is set, loading them
 * page by page through CHCMessagesInboxViewModel. The adapter and the scroll listener both read
 * that view model's list and total. Each start reloads from offset 0, and the scroll listener asks
 * for the next offset; the loading flag keeps a second request from starting while one is in
 * flight. A tap fetches the conversation, shares it and opens the thread. A long press runs a
 * server action whose success, in removeOnSuccess, drops the row and lowers the total.
 */
package uk.co.bralenix.androidclient.fragments.messages

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCConversationsAdapter
import uk.co.bralenix.androidclient.databinding.FragmentListBinding
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMessagesInboxViewModel
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCConversationsCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The member's conversations, or the archived ones (is_showing_archive), a page at a time. A tap
 * opens the thread; a long press archives, restores or reports the conversation.
 */
class CHCMessagesInboxFragment : CHCBaseFragment() {

    private lateinit var binding: FragmentListBinding
    private lateinit var conversationsAdapter: CHCConversationsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * True from the start of loadConversations until its callback answers. The scroll listener
     * checks it so repeated scroll events do not request the same page again.
     */
    private var loading = false

    /**
     * Read once, on first use. requireArguments throws when the fragment has no arguments bundle.
     */
    private val isShowingArchive: Boolean by lazy {
        CHCMessagesInboxFragmentArgs.fromBundle(requireArguments()).isShowingArchive
    }

    val viewModel: CHCMessagesInboxViewModel by lazy {
        ViewModelProviders.of(this).get(CHCMessagesInboxViewModel::class.java)
    }

    /**
     * In inbox mode no title string is given.
     */
    override fun getTitleString(): String? = if (isShowingArchive) getString(R.string.archived_messages_title) else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The archive is opened from the inbox's menu.
        setHasOptionsMenu(!isShowingArchive)
    }

    /**
     * Called only when the options menu is enabled, which onCreate limits to inbox mode.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.messages_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_archived_conversations) {
            // Navigates to the same destination with the archive flag. That pushes a second
            // instance of this fragment, in archive mode, over the inbox.
            findNavController().navigate(R.id.navigation_messages, bundleOf("is_showing_archive" to true))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentListBinding.inflate(inflater, container, false)
        // Kept in a field because the scroll listener asks it for the last visible position.
        linearLayoutManager = LinearLayoutManager(context)
        conversationsAdapter = CHCConversationsAdapter(viewModel, clickListener, longClickListener)
        binding.listProfilesRecyclerView.layoutManager = linearLayoutManager
        binding.listProfilesRecyclerView.adapter = conversationsAdapter
        // Added to the RecyclerView that is newly inflated on each view creation.
        binding.listProfilesRecyclerView.addOnScrollListener(scrollListener)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Every start asks for the first page again, with the full-screen progress animation.
        loadConversations(0)
    }

    /**
     * The next page is asked for once the last row shows and fewer than the total are loaded.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val loaded = viewModel.conversationsList?.size ?: 0
            // For example, with 20 loaded, a total of 45 and row 19 visible, offset 20 is
            // requested. Once loaded reaches the total, or the total is null and counts as 0, no
            // further page is requested.
            if (!loading && linearLayoutManager.findLastVisibleItemPosition() == loaded - 1 && loaded < (viewModel.totalConversationsCount ?: 0)) {
                loadConversations(loaded)
            }
        }
    }

    private fun loadConversations(offset: Int) {
        // Set before the request, so scroll events during the load are ignored.
        loading = true
        // Only the first page shows the progress animation; later pages load without it.
        if (offset == 0) CHCAnimatedProgressAnimation.show(requireContext())
        viewModel.getConversations(offset, isShowingArchive, object : CHCConversationsCallback {
            // result and total are not used here; the adapter was built on the view model, which
            // it reads after the notify.
            override fun onSuccess(result: ArrayList<CHCConversation>?, total: Int?) {
                CHCAnimatedProgressAnimation.dismiss()
                loading = false
                conversationsAdapter.notifyDataSetChanged()
            }

            override fun onFailure(t: Throwable) {
                loading = false
                CHCDialogUtils.showDialog(message = getString(R.string.conversations_load_error), context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                loading = false
                CHCDialogUtils.showDialog(message = message ?: getString(R.string.conversations_load_error), context = context)
            }
        })
    }

    /**
     * The listed conversation has no messages: the thread is fetched before it opens.
     */
    private val clickListener: (CHCConversation) -> Unit = { conversation ->
        conversation.contact.remoteId?.let { contactId ->
            CHCAnimatedProgressAnimation.show(requireContext())
            // The tapped row's contact id is passed with two null arguments.
            viewModel.getConversation(contactId, null, null, object : CHCConversationCallback {
                override fun onSuccess(result: CHCConversation?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    if (result != null) {
                        // Clearing the shared job makes the thread screen set its job id to null,
                        // since it reads that job when it first creates its view.
                        sharedObjectViewModel.sharedConversation = result
                        sharedObjectViewModel.sharedBabysittingJob = null
                        findNavController().navigate(R.id.navigation_conversation)
                    }
                }

                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(message = t?.message ?: getString(R.string.message_load_error), context = context)
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(message = message ?: getString(R.string.message_load_error), context = context)
                }
            })
        }
    }

    /**
     * The row position is ignored. Only one of archive or restore is shown for the current mode,
     * while report stays visible in both.
     */
    private val longClickListener: (View, CHCConversation, Int) -> Unit = { anchor, conversation, _ ->
        val popupMenu = PopupMenu(ContextThemeWrapper(context, R.style.CHCPopupMenuStyle), anchor)
        popupMenu.menuInflater.inflate(R.menu.cell_conversation_menu, popupMenu.menu)
        popupMenu.menu.findItem(R.id.menu_item_archive_conversation).isVisible = !isShowingArchive
        popupMenu.menu.findItem(R.id.menu_item_restore_conversation).isVisible = isShowingArchive
        popupMenu.setOnMenuItemClickListener { menuItem ->
            val contactId = conversation.contact.remoteId ?: return@setOnMenuItemClickListener true
            // Reached only when the contact has a remote id; otherwise the click is consumed with
            // no request. A fresh callback captures this row's conversation.
            val callback = removeOnSuccess(conversation)
            CHCAnimatedProgressAnimation.show(requireContext())
            when (menuItem.itemId) {
                R.id.menu_item_archive_conversation -> viewModel.webserviceManager.archiveConversation(contactId, callback)
                R.id.menu_item_restore_conversation -> viewModel.webserviceManager.restoreConversation(contactId, callback)
                R.id.menu_item_report_conversation -> viewModel.webserviceManager.reportConversation(contactId, callback)
            }
            // The click is reported as handled.
            true
        }
        popupMenu.show()
    }

    /**
     * Once the server has moved the conversation, it leaves this list.
     */
    private fun removeOnSuccess(conversation: CHCConversation) = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            CHCAnimatedProgressAnimation.dismiss()
            // The row leaves the view model's list, and the total drops with it. That keeps the
            // scroll listener's loaded < total test consistent: 20 of 45 becomes 19 of 44. A null
            // total stays null.
            viewModel.filterConversation(conversation)
            viewModel.totalConversationsCount = viewModel.totalConversationsCount?.minus(1)
            conversationsAdapter.notifyDataSetChanged()
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = t?.message ?: getString(R.string.conversation_action_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: getString(R.string.conversation_action_error), context = context)
        }
    }
}
