/*
 * Opens one conversation from the id carried in the launch intent's data. onStart parses the id,
 * shows a progress animation and asks the view model for the conversation. On success it stores
 * the conversation in the shared object view model and shows the thread fragment in the container.
 * Every callback dismisses the progress animation, and errors are shown in a dialog. An id that
 * does not parse closes the activity.
 */
package uk.co.bralenix.androidclient.activities.conversation_wrapper

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.fragments.messages.CHCConversationThreadFragment
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback

class CHCConversationWrapperActivity:CHCBaseNavigationActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        setContentView(R.layout.activity_conversation_wrapper)
    }

    /**
     * Runs on every start, so returning to the activity fetches the conversation again.
     */
    override fun onStart() {
        super.onStart()

        // The whole data string must be an integer, for example "42". Null data becomes the string
        // "null", which fails to parse.
        val conversationIdText = intent.data.toString()

        try {
            val conversationId = Integer.parseInt(conversationIdText)
            CHCAnimatedProgressAnimation.show(this)
            viewModel.getConversation(conversationId,null,null,object: CHCConversationCallback {
                override fun onSuccess(conversation: CHCConversation?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    // A null conversation only dismisses the progress animation, leaving the
                    // container empty and the ConversationID extra still present.
                    if (conversation!= null){
                        sharedObjectViewModel.sharedConversation = conversation
                        val conversationThreadFragment = CHCConversationThreadFragment()
                        val fragmentTransaction = supportFragmentManager.beginTransaction()
                        conversationThreadFragment.let {
                            // commitAllowingStateLoss lets the replace go through even if the
                            // callback arrives after the activity state was saved.
                            fragmentTransaction.replace(R.id.conversation_container,it).commitAllowingStateLoss()
                        }
                        intent.removeExtra("ConversationID")
                        val bundle = Bundle()
                        bundle.putInt("conversation_id", conversationId)
                        firebaseAnalytics?.logEvent("android_bubble_conversation_viewed",
                            bundle
                        )

                    }

                }

                override fun onError(responseCode: Int, errorMessage: String?, failedBecauseUpgradeIsRequired: Boolean) {
                    CHCAnimatedProgressAnimation.dismiss()
                    // A 401 gets a fixed authentication message instead of the server's text.
                    if (responseCode == 401){
                        CHCDialogUtils.showDialog(message = getString(R.string.shortcut_needs_authentication_error), context = this@CHCConversationWrapperActivity)
                    }else{
                        val message = if (errorMessage!= null) errorMessage else getString(R.string.message_load_error)
                       CHCDialogUtils.showDialog(message = message, context = this@CHCConversationWrapperActivity)
                    }
                    intent.removeExtra("ConversationID")
                }

                override fun onFailure(t: Throwable?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    val message = if (t?.message!= null) t?.message.toString() else getString(R.string.message_load_error)
                    CHCDialogUtils.showDialog(message = message, context = this@CHCConversationWrapperActivity)
                    intent.removeExtra("ConversationID")

                }

            })
        }catch (e: Exception){
            // Any exception in this block, including a non-numeric id, ends the activity without a
            // dialog.
            finish()
        }

    }
}
