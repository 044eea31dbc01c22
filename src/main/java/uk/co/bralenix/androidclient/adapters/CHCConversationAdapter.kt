/*
 * Feeds a RecyclerView with the messages of the view model's conversation. When the view model's
 * showTyping flag is set, it adds one extra row at the end for a typing indicator. getItemCount
 * and getItemViewType both read the same message list. Positions inside the list become own or
 * other-party message rows, chosen by asking the session manager whether the sender is the current
 * profile, and the position past the end becomes the indicator. onCreateViewHolder inflates a
 * right, left or indicator layout for each type, and onBindViewHolder loads the sender's image
 * with Picasso and passes the message to the holder. The message holder picks its visible sections
 * from the first attachment's type and sends button clicks to the three constructor listeners,
 * passing an id or URL in the button's tag.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCMessage
import uk.co.bralenix.androidclient.model.MessageAttachmentType
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCConversationViewModel

/**
 * Each listener receives the clicked button, whose tag holds the attachment's attribute id for the
 * document buttons or the chosen link URL for the content warning button.
 */
class CHCConversationAdapter(val viewModel: CHCConversationViewModel,
                             val shareDocumentsButtonClickListener: View.OnClickListener,
                             val viewDocumentsButtonClickListener: View.OnClickListener,
                             val contentWarningClickListener: View.OnClickListener
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The companion constants are the view type values that getItemViewType returns and
     * onCreateViewHolder switches on, so both must use the same numbers.
     */
    class MessageItemUi(var message: CHCMessage, val messageType: Int) {
        companion object {
            const val TYPE_MY_MESSAGE = 0
            const val TYPE_FRIEND_MESSAGE = 1
            const val TYPING_INDICATION = 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            MessageItemUi.TYPE_MY_MESSAGE -> CHCMessageHolder(parent.inflate(R.layout.cell_message_right, false))
            MessageItemUi.TYPE_FRIEND_MESSAGE -> CHCMessageHolder(parent.inflate(R.layout.cell_message_left, false))
            MessageItemUi.TYPING_INDICATION -> CHCTypingIndicationHolder(parent.inflate(R.layout.cell_typing_indication, false))
            else -> {
                // getItemViewType only returns the three constants, so this branch is reached only
                // if a new type is added there without a matching layout here.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    /**
     * The count is the message count plus one row for the indicator. For example, 5 messages with
     * showTyping set gives 6 rows, while a null conversation gives 0, or 1 when typing.
     */
    override fun getItemCount(): Int = (viewModel.conversation?.messages?.size ?: 0) + if (viewModel.showTyping) 1 else 0

    override fun getItemViewType(position: Int): Int =
        when (position >= (viewModel.conversation?.messages?.size ?: 0)) {
            true -> MessageItemUi.TYPING_INDICATION
            false -> {
                // The sender may be null here and is passed to isOwnProfile as it is; only a true
                // answer puts the message on the right-hand layout.
                if (CHCSessionManager.instance.isOwnProfile(viewModel.conversation?.messages?.get(position)?.sender)) MessageItemUi.TYPE_MY_MESSAGE else MessageItemUi.TYPE_FRIEND_MESSAGE
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CHCMessageHolder) {
            // If the conversation or its list is gone by bind time, the row is left as it was
            // instead of throwing.
            val message = viewModel.conversation?.messages?.get(position) ?: return

            // The image is requested again on every bind, so a recycled row shows the new sender's
            // picture rather than the previous one.
            Picasso.get().load(message.sender?.imageUrl).into(holder.itemView.findViewById<CircleImageView>(R.id.cell_message_image))
            holder.bindMessage(message)
        } else if (holder is CHCTypingIndicationHolder) {
            // The typing indicator shows the sender image of the last message, if there is one
            val message = viewModel.conversation?.messages?.getOrNull(position - 1) ?: return
            // With 5 messages the indicator sits at position 5, so index 4 is read. With no
            // messages, index -1 gives null and the row is not bound.
            Picasso.get().load(message.sender?.imageUrl).into(holder.itemView.findViewById<CircleImageView>(R.id.cell_message_image))
            holder.bindUI(message)
        }
    }

    inner class CHCMessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val messageTextView: TextView = view.findViewById(R.id.cell_message_message)
        private val messageDateTextView: TextView = view.findViewById(R.id.cell_message_date)
        private val documentRequestLayout: LinearLayout = view.findViewById(R.id.document_request_layout)
        private val documentRequestTextView: TextView = view.findViewById(R.id.document_request_textview)
        private val documentShareButton: Button? = view.findViewById(R.id.share_document_button)

        private val babysitterJobLayout: LinearLayout = view.findViewById(R.id.babysitter_job_layout)
        private val babysitterJobDateTextView:TextView = view.findViewById(R.id.job_date_textview)
        private val babysitterJobLocationTextView: TextView = view.findViewById(R.id.job_location_textview)

        private val contentWarningLayout: LinearLayout = view.findViewById(R.id.content_warning_layout)
        private val contentWarningMessageTextView: TextView = view.findViewById(R.id.content_warning_message)
        private val contentWarningButton: Button = view.findViewById(R.id.content_warning_button)

        /**
         * Every branch sets the visibility of each section, because holders are reused and a
         * section left visible by an earlier message would otherwise stay on screen.
         */
        fun bindMessage(message: CHCMessage) {
            if (message.attachments.isNullOrEmpty()) {
                documentRequestLayout.visibility = View.GONE
                babysitterJobLayout.visibility = View.GONE
                contentWarningLayout.visibility = View.GONE
                messageTextView.visibility = View.VISIBLE
                messageTextView.text = message.message
            } else {
                messageTextView.visibility = View.VISIBLE
                // Only the first attachment decides the layout; any further attachments are not
                // shown.
                val attachment = message.attachments?.get(0)
                // Attachment types arrive as strings and are matched against the enum's display
                // names, so an unmatched string falls through to the plain-text branch.
                if (attachment?.type == MessageAttachmentType.DocumentAccessInvitation.displayName
                    || attachment?.type == MessageAttachmentType.DocumentAccessRequest.displayName) {
                    messageTextView.visibility = View.GONE
                    babysitterJobLayout.visibility = View.GONE
                    contentWarningLayout.visibility = View.GONE
                    documentRequestLayout.visibility = View.VISIBLE
                    // Document rows hide the plain message text and show it in the request section
                    // instead. An expired attachment gets " (expired)" appended.
                    documentRequestTextView.text = message.message + if (attachment.attributes.hasExpired) " (expired)" else ""
                    if (attachment.type == MessageAttachmentType.DocumentAccessRequest.displayName) {
                        documentShareButton?.text = CHCApplication.appContext.getString(R.string.share_documents_title)
                        // The button is hidden once the request has expired or access is granted.
                        // In a layout without this button, the null-safe calls skip every step.
                        documentShareButton?.visibility = if (attachment.attributes.hasExpired || attachment.attributes.isGranted) View.GONE else View.VISIBLE
                        documentShareButton?.tag = message.attachments[0].attributes.id
                        documentShareButton?.setOnClickListener(shareDocumentsButtonClickListener)
                    } else {
                        documentShareButton?.text = CHCApplication.appContext.getString(R.string.view_documents_title)
                        documentShareButton?.visibility = if (attachment.attributes.hasExpired || attachment.attributes.isGranted) View.GONE else View.VISIBLE
                        documentShareButton?.tag = message.attachments[0].attributes.id
                        documentShareButton?.setOnClickListener(viewDocumentsButtonClickListener)
                    }
                } else if (attachment?.type == MessageAttachmentType.BabysitterJob.displayName){
                    babysitterJobLayout.visibility = View.VISIBLE
                    contentWarningLayout.visibility = View.GONE
                    documentRequestLayout.visibility = View.GONE
                    messageTextView.visibility = View.VISIBLE
                    messageTextView.text = message.message
                    babysitterJobDateTextView.text = CHCStringUtils.relativeDate(attachment.attributes.jobStartDate)
                    babysitterJobLocationTextView.text = attachment.attributes.jobPostcode
                } else if (attachment?.type == MessageAttachmentType.ContentWarning.displayName) {

                    // Here the warning text comes from the attachment's attributes, while the
                    // message body still appears below it in the normal text view.
                    contentWarningMessageTextView.text = attachment.attributes.message

                    val alternative = attachment.warningLinks?.alternative
                    val canonical = attachment.warningLinks?.canonical
                    // Title and URL each prefer the alternative link and fall back to the
                    // canonical one separately. A title can therefore come from one link and the
                    // URL from the other.
                    val title = alternative?.title ?: canonical?.title
                    val url = alternative?.url ?: canonical?.url
                    // The button is shown whenever warningLinks exists, even if both links are
                    // null, in which case its text and tag are null.
                    if (attachment.warningLinks != null) {
                        contentWarningButton.visibility = View.VISIBLE
                        contentWarningButton.text = title
                        contentWarningButton.tag = url
                        contentWarningButton.setOnClickListener(contentWarningClickListener)
                    } else {
                        contentWarningButton.visibility = View.GONE
                    }

                    babysitterJobLayout.visibility = View.GONE
                    contentWarningLayout.visibility = View.VISIBLE
                    documentRequestLayout.visibility = View.GONE
                    messageTextView.visibility = View.VISIBLE
                    messageTextView.text = message.message
                } else {
                    babysitterJobLayout.visibility = View.GONE
                    contentWarningLayout.visibility = View.GONE
                    documentRequestLayout.visibility = View.GONE
                    messageTextView.visibility = View.VISIBLE
                    messageTextView.text = message.message
                }
            }
            // Own messages show read status: "<read> <date>" once read, else "<unread> (<sent>
            // <date>)". Other senders' messages show only the relative send date.
            if (CHCSessionManager.instance.isOwnProfile(message.sender)) {
                if (message.read == true) {
                    messageDateTextView.text = CHCApplication.appContext.getString(R.string.read) + " " + CHCStringUtils.relativeDate(message.readDate)
                } else {
                    val sent = CHCApplication.appContext.getString(R.string.sent) + " " + CHCStringUtils.relativeDate(message.sendDate)
                    messageDateTextView.text = CHCApplication.appContext.getString(R.string.unread) + " " + "($sent)"
                }
            } else {
                messageDateTextView.text = CHCStringUtils.relativeDate(message.sendDate)
            }
        }
    }

    /**
     * Holds the indicator row. Its sender image is loaded in onBindViewHolder, and bindUI sets
     * nothing further on the view.
     */
    inner class CHCTypingIndicationHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindUI(message: CHCMessage) {

        }
    }
}
