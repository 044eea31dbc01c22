/*
 * Feeds a RecyclerView from the inbox view model's conversation list. Each row shows the contact's
 * avatar, screen name, the relative time of the last message and a preview line. onBindViewHolder
 * loads the avatar with Picasso and hands the rest to the inner holder, then wires tap and
 * long-press to the constructor callbacks. The holder reads the adapter's typingUserId, so after
 * changing it the caller must rebind the rows for the preview to switch to or from the typing
 * notice.
 */
package uk.co.bralenix.androidclient.adapters

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.MessageAttachmentType
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCMessagesInboxViewModel

class CHCConversationsAdapter(val viewModel: CHCMessagesInboxViewModel, val clickListener: (CHCConversation) -> Unit, val longClickListener: (View, CHCConversation, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Remote id of the contact who is currently typing, or null when nobody is. bindConversation
     * compares it with each conversation's contact.remoteId to decide which rows show the typing
     * notice.
     */
    var typingUserId: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cellView =  parent.inflate(R.layout.cell_conversation)
        return CHCConversationHolder(cellView)
    }

    /**
     * A null list gives zero rows, which keeps the non-null assertion in onBindViewHolder from
     * firing while the list is unset.
     */
    override fun getItemCount(): Int = viewModel.conversationsList?.size?:0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val conversation = viewModel.conversationsList!![position]
        Picasso.get().load(conversation.contact.imageUrl).into(holder.itemView.findViewById<CircleImageView>(R.id.cell_message_image))
        (holder as CHCConversationHolder).bindConversation(conversation)
        holder.view.setOnClickListener { clickListener(conversation) }
        // Returning true consumes the long press, so lifting the finger does not also open the
        // conversation.
        holder.view.setOnLongClickListener {
            val view = holder.view.findViewById<CircleImageView>(R.id.cell_message_image)
            // The listener gets the avatar view rather than the whole cell, along with this row's
            // adapter position.
            longClickListener(view, conversation, position)
            return@setOnLongClickListener true
        }
    }

    inner class CHCConversationHolder(v: View) : RecyclerView.ViewHolder (v) {

        var view: View = v
        private var conversation: CHCConversation? = null

        fun bindConversation(conversation: CHCConversation) {
            this.conversation = conversation
            view.findViewById<TextView>(R.id.cell_message_name).text = conversation.contact.screenName
            view.findViewById<TextView>(R.id.cell_message_date).text = CHCStringUtils.relativeDate(conversation.lastMessage?.sendDate)

            // The typing notice takes priority over any last-message preview. It hides the
            // document-request panel and shows the text line in italics.
            if (typingUserId != null && conversation.contact?.remoteId==typingUserId) {
                view.findViewById<LinearLayout>(R.id.document_sharing_request_layout).visibility = View.GONE
                view.findViewById<TextView>(R.id.cell_message_message).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.cell_message_message).setTypeface(view.findViewById<TextView>(R.id.cell_message_message).typeface, Typeface.ITALIC)
                view.findViewById<TextView>(R.id.cell_message_message).text = "${conversation.contact?.screenName} is typing..."
            } else {
                // Holders are reused, so the style is reset to normal here; otherwise a cell that
                // once showed the typing notice would keep italic text.
                view.findViewById<TextView>(R.id.cell_message_message).setTypeface(Typeface.create(view.findViewById<TextView>(R.id.cell_message_message).typeface, Typeface.NORMAL))
                // Only the first attachment decides the layout, and a message with no attachments
                // shows its text. A null lastMessage or attachments list fails every test here and
                // falls through to the final branch, which shows the text, blank when there is no
                // message.
                if (conversation.lastMessage?.attachments?.isEmpty() == true) {
                    view.findViewById<LinearLayout>(R.id.document_sharing_request_layout).visibility = View.GONE
                    view.findViewById<TextView>(R.id.cell_message_message).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.cell_message_message).text = conversation.lastMessage?.message
                } else if (conversation.lastMessage?.attachments?.get(0)?.type == MessageAttachmentType.DocumentAccessInvitation.displayName) {
                    view.findViewById<TextView>(R.id.cell_message_message).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.document_sharing_request_layout).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.document_access_textview).text = CHCApplication.appContext.getString(R.string.document_access_invitation)
                } else if (conversation.lastMessage?.attachments?.get(0)?.type == MessageAttachmentType.DocumentAccessRequest.displayName) {
                    view.findViewById<TextView>(R.id.cell_message_message).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.document_sharing_request_layout).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.document_access_textview).text = CHCApplication.appContext.getString(R.string.document_access_request)
                } else {
                    view.findViewById<LinearLayout>(R.id.document_sharing_request_layout).visibility = View.GONE
                    view.findViewById<TextView>(R.id.cell_message_message).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.cell_message_message).text = conversation.lastMessage?.message
                }
            }
        }
    }
}
