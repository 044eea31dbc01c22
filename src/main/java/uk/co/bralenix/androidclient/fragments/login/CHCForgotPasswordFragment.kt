/*
 * Asks the server to send a password reset email to the address typed in the field. The send
 * button shows progress and calls the webservice, and resetCallback reports the outcome in a
 * dialog, leaving the screen only on success.
 */
package uk.co.bralenix.androidclient.fragments.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * Forgot password: sends a password reset email to the address typed.
 */
class CHCForgotPasswordFragment : CHCBaseFragment() {

    private lateinit var emailEditText: EditText
    private lateinit var sendButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        emailEditText = view.findViewById(R.id.forgot_password_email_field)
        sendButton = view.findViewById(R.id.forgot_password_send_button)

        // Each tap sends a new request. Surrounding spaces are trimmed from the address first.
        sendButton.setOnClickListener {
            CHCAnimatedProgressAnimation.show(context)
            CHCWebserviceManager.forgotPassword(emailEditText.text.toString().trim(), resetCallback)
        }
        return view
    }

    private val resetCallback = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            // The server's message is shown when present; otherwise the local forgot_password_sent
            // text is shown.
            CHCDialogUtils.showDialog(message = result ?: context?.getString(R.string.forgot_password_sent), context = context)
            // The back stack is popped right after the dialog is shown, not when it is dismissed.
            findNavController().popBackStack()
        }

        override fun onFailure(t: Throwable?) {
            // On failure or error the screen stays open with the field as typed, so the user can
            // correct it and send again.
            CHCDialogUtils.showDialog(message = t?.message ?: context?.getString(R.string.internal_application_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.internal_application_error), context = context)
        }
    }

    override fun getTitleString(): String {
        // Read from the application context, so it does not depend on the fragment's own context.
        return CHCApplication.appContext.getString(R.string.forgot_password_title)
    }
}
