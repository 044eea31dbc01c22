/*
 * Builds the support screen. On creation it inflates the form, asks the support manager for the
 * current response time to fill the intro text, and wires the FAQ and submit buttons. Submitting
 * shows a progress animation and sends the email and message; the callback answers with a dialog,
 * and confirming a success dialog navigates up. Both requests report through callbacks that write
 * to the lateinit views, so those views are bound before either request starts.
 */
package uk.co.bralenix.androidclient.fragments.support

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.api.CHCSupportManager
import uk.co.bralenix.androidclient.model.CHCSupportResponseTime
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCSupportCallback
import uk.co.bralenix.androidclient.webservice.CHCSupportResponseTimeCallback

class CHCSupportFragment : CHCBaseFragment() {

    /**
     * These views are bound only in onCreateView; reading one before that runs throws.
     */
    private lateinit var introTextView: TextView
    private lateinit var messageIntroTextView: TextView
    private lateinit var emailLayout: LinearLayout
    private lateinit var emailEditText: EditText
    private lateinit var messageEditText: EditText
    private lateinit var submitButton: Button
    private lateinit var faqButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View? = inflater.inflate(R.layout.fragment_support,
                container, false)
        // All binding, requests and listeners sit under this check, so a null inflate returns null
        // and starts nothing.
        if (view != null) {
            introTextView = view.findViewById(R.id.intro_textview)
            messageIntroTextView = view.findViewById(R.id.message_intro_textview)
            emailLayout = view.findViewById(R.id.email_layout)
            emailEditText = view.findViewById(R.id.email_edittext)
            messageEditText = view.findViewById(R.id.message_edittext)
            submitButton = view.findViewById(R.id.support_send_button)
            faqButton = view.findViewById(R.id.faq_button)

            // This callback handles all three outcomes, and only a positive time produces the
            // minutes wording. A null or zero time and any failure or error all fall back to the
            // 24-hour text.
            val responseTimeCallback = object: CHCSupportResponseTimeCallback {
                override fun onSuccess(data: CHCSupportResponseTime?) {
                    // getString throws once the fragment is detached; the catch below then leaves
                    // the intro text as it was.
                    try {
                        val firstResponseTime = data?.stats?.live?.firstResponseTime
                        if (firstResponseTime != null && firstResponseTime > 0) {
                            // The time is divided by 60 and rounded, so a value of 150 becomes 2.5
                            // and shows as 3 minutes.
                            messageIntroTextView.text = "${getString(R.string.support_message_intro)} ${getString(R.string.support_response_time_right_now)} ${(firstResponseTime / 60).roundToInt()} ${getString(R.string.minutes)}."
                        } else {
                            messageIntroTextView.text = "${getString(R.string.support_message_intro)} ${getString(R.string.support_response_time_24)}"
                        }
                    } catch (e: Exception) {

                    }
                }

                // The view's context, unlike getString, still answers once the screen was left.
                override fun onFailure(e: Throwable?) {
                    messageIntroTextView.text = "${view.context.getString(R.string.support_message_intro)} ${view.context.getString(R.string.support_response_time_24)}"
                }

                override fun onError(code: Int, message: String?, isUpgradeRequired: Boolean) {
                    messageIntroTextView.text = "${view.context.getString(R.string.support_message_intro)} ${view.context.getString(R.string.support_response_time_24)}"
                }
            }
            // This request starts on every view creation, and its result arrives later through the
            // callback above.
            CHCSupportManager.getInstance().getResponseTime(responseTimeCallback)

            faqButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.support-portal.example/faqs")))
            }

            submitButton.setOnClickListener {
                CHCAnimatedProgressAnimation.show(requireContext())
                val callback: CHCSupportCallback = object : CHCSupportCallback {
                    override fun onSuccess(responseMessage: String?) {
                        // The server's message is preferred over the local success text. Pressing
                        // the dialog button navigates up only when the host is a navigation
                        // activity.
                        CHCDialogUtils.showDialog(null,
                                responseMessage ?: getString(R.string.support_send_success), null, view.context)
                        { _: DialogInterface, _: Int ->
                            val activity = activity
                            if (activity is CHCBaseNavigationActivity) {
                                activity.onSupportNavigateUp()
                            }
                        }
                    }

                    // The throwable's message is shown if present, otherwise the generic internal
                    // error text.
                    override fun onFailure(t: Throwable?) {
                        CHCDialogUtils.showDialog(null,
                                t?.message
                                        ?: getString(R.string.internal_application_error), null, view.context)
                    }

                    // The error code and upgrade flag are ignored; only the server message or the
                    // generic error text is shown.
                    override fun onError(code: Int, message: String?, isUpgradeRequired: Boolean) {
                        CHCDialogUtils.showDialog(null,
                                message
                                        ?: getString(R.string.internal_application_error), null, view.context)
                    }

                }
                // The fields are sent exactly as typed. The email is sent even when its row is
                // hidden.
                CHCSupportManager.getInstance().sendSupportRequest(emailEditText.text.toString(),
                        messageEditText.text.toString(), callback)
            }

            // The email row is hidden only when a current user exists, since let runs only for a
            // non-null value.
            CHCSessionManager.getInstance().currentUser?.let {
                emailLayout.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * The title is read through the application context rather than the fragment's own.
     */
    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.dashboard_support)
    }

    /**
     * This adds nothing beyond the base class, and the view fields stay set until the next
     * onCreateView rebinds them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
