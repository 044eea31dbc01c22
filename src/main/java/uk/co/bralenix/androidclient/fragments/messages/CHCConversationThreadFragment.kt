/*
 * Shows one conversation's messages and sends new ones through a fragment-scoped
 * CHCConversationViewModel, which the adapter also reads. On the first view creation the view
 * model takes the conversation and a job id from the shared object view model. Later view
 * creations keep what it already holds. Each start and each successful send refreshes the thread,
 * and a non-null answer redraws the list and scrolls to the newest row. The adapter's three click
 * listeners read an id or a link from the clicked view's tag.
 */
package uk.co.bralenix.androidclient.fragments.messages

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCConversationAdapter
import uk.co.bralenix.androidclient.databinding.FragmentConversationBinding
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCConversationViewModel
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMessagingCapabilityCallback

/**
 * The thread of the shared conversation: its messages, a field to write and a send button.
 */
class CHCConversationThreadFragment : CHCBaseFragment() {

    /**
     * Assigned in onCreateView; showLatest and the send callbacks read it afterwards.
     */
    private lateinit var binding: FragmentConversationBinding
    private lateinit var conversationAdapter: CHCConversationAdapter

    /**
     * The view model is scoped to the fragment, not the view, so its conversation outlives a
     * recreated view; the null check in onCreateView relies on that.
     */
    val viewModel: CHCConversationViewModel by lazy {
        ViewModelProviders.of(this).get(CHCConversationViewModel::class.java)
    }

    /**
     * Null while the conversation or its contact is null.
     */
    override fun getTitleString(): String? = viewModel.conversation?.contact?.screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first view creation copies from the shared view model. A recreated view keeps
        // the view model's conversation, even if another screen has since shared a different one.
        if (viewModel.conversation == null) {
            viewModel.conversation = sharedObjectViewModel.sharedConversation
            // The job screen shares its job with the conversation it opens; other openers clear it.
            viewModel.jobId = sharedObjectViewModel.sharedBabysittingJob?.let { it.jobId ?: it.id }
        }
        binding = FragmentConversationBinding.inflate(inflater, container, false)
        conversationAdapter = CHCConversationAdapter(viewModel, shareDocumentsClickListener, viewDocumentsClickListener, contentWarningClickListener)
        // stackFromEnd lays the rows out from the bottom, so a short thread sits just above the
        // input field.
        binding.conversationRecyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        binding.conversationRecyclerView.adapter = conversationAdapter
        // Each edit that leaves non-blank text sends a typing notification. Clearing the field
        // after a send leaves blank text, so that change sends none.
        binding.conversationMessageField.addTextChangedListener(afterTextChanged = {
            if (!it.isNullOrBlank()) viewModel.sendTypingNotification()
        })
        binding.conversationSendButton.setOnClickListener { sendMessage() }

        // The capability check runs on every view creation. Only an error is shown, as a dialog
        // with the server's message; success and failure are ignored.
        viewModel.checkMessageSendingCapability(object : CHCMessagingCapabilityCallback {
            override fun onSuccess(result: Int?) {}

            override fun onFailure(t: Throwable?) {}

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                CHCDialogUtils.showDialog(message = message, context = context)
            }
        })
        return binding.root
    }

    /**
     * The thread is fetched again on each start; an unchanged one (same eTag) is kept.
     */
    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, so a thread left and reopened is fetched again.
        refreshConversation()
    }

    private fun refreshConversation() {
        // Failure and error are silent here; only a non-null conversation redraws the list.
        viewModel.refreshConversation(object : CHCConversationCallback {
            override fun onSuccess(result: CHCConversation?) {
                if (result != null) showLatest()
            }

            override fun onFailure(t: Throwable?) {}

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
    }

    private fun showLatest() {
        // The whole list is redrawn, then scrolled to the last index. With 12 items it scrolls to
        // position 11; the itemCount check keeps an empty thread from scrolling to -1.
        conversationAdapter.notifyDataSetChanged()
        if (conversationAdapter.itemCount > 0) binding.conversationRecyclerView.scrollToPosition(conversationAdapter.itemCount - 1)
    }

    /**
     * An empty message is not sent. Once sent, the field is cleared and the thread fetched again.
     */
    private fun sendMessage() {
        val message = binding.conversationMessageField.text.toString()
        // Whitespace-only text also stops here, before any progress is shown. Non-blank text is
        // sent exactly as typed, untrimmed.
        if (message.isBlank()) return
        // The progress animation is dismissed in onSuccess, before the field is cleared.
        CHCAnimatedProgressAnimation.show(requireContext())
        viewModel.sendMessage(message, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
                CHCAnimatedProgressAnimation.dismiss()
                binding.conversationMessageField.setText("")
                // The fetch that follows redraws the thread with the new message and scrolls down
                // to it.
                refreshConversation()
            }

            override fun onFailure(t: Throwable?) {
                // The string resource is used when the throwable, or its message, is null.
                CHCDialogUtils.showDialog(message = t?.message ?: getString(R.string.message_send_error), context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                CHCDialogUtils.showDialog(message = message ?: getString(R.string.message_send_error), context = context)
            }
        })
    }

    /**
     * The documents screen picks the documents to share with the contact; the tag is the request's id.
     */
    private val shareDocumentsClickListener = View.OnClickListener { view ->
        sharedObjectViewModel.sharedDocumentSharingMember = viewModel.conversation?.contact
        // The contact travels through the shared object view model, not the arguments. The tag
        // goes into the bundle as it is, so it must be a type bundleOf accepts.
        findNavController().navigate(R.id.navigation_documents, bundleOf("is_sharing_documents" to true, "document_access_request_id" to view.tag))
    }

    /**
     * The documents screen shows the documents the contact shared; the tag is the invitation's id.
     */
    private val viewDocumentsClickListener = View.OnClickListener { view ->
        sharedObjectViewModel.sharedDocumentViewingMember = viewModel.conversation?.contact
        // Same pattern as sharing, but with the viewing flag and the invitation key.
        findNavController().navigate(R.id.navigation_documents, bundleOf("is_for_viewing" to true, "invitation_id" to view.tag))
    }

    /**
     * The warning's link, carried in the tag, opens in the browser.
     */
    private val contentWarningClickListener = View.OnClickListener { view ->
        (view.tag as? String)?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }
}
