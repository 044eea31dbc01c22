/*
 * Runs the login screen: the email and password fields write each change into a CHCLoginViewModel,
 * and the buttons start an email login, request an emailed login link, or move to forgot password,
 * support or registration. The login button works in two steps, keyed on isShowingPasswordField:
 * the first tap reveals the password field and the next tap calls login(). On a successful login
 * the refresh token is saved, the member is fetched, made the current user and tagged for
 * messaging and Crashlytics, and then the hosting navigation activity is told through didLogin().
 * Failures and validation errors show dialogs. loginViewModel is assigned in onAttach, so login()
 * and sendLoginLink() are only usable after the fragment is attached.
 */
package uk.co.bralenix.androidclient.fragments.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.notifications.CHCFirebaseMessagingService
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCLoginViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

class CHCLoginFragment : CHCBaseFragment() {

    /**
     * Assigned in onAttach from viewModel and used by login(), sendLoginLink() and both callbacks;
     * reading it before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: CHCLoginViewModel
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so the text watchers and
     * loginViewModel share one instance that is created on first access.
     */
    val viewModel: CHCLoginViewModel by lazy {
        ViewModelProviders.of(this).get(CHCLoginViewModel::class.java)
    }
    /**
     * When false, the next login tap reveals the password field and sets this to true; when true,
     * the tap runs login().
     */
    var isShowingPasswordField: Boolean = false
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var forgotPasswordButton: Button
    private lateinit var loginLinkButton: MaterialButton
    private lateinit var loginButton: MaterialButton
    private lateinit var registerButton: MaterialButton
    private lateinit var supportButton: MaterialButton

    /**
     * Reassigns every view binding each time the view is made, so the lateinit fields always point
     * at the current layout.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // Inside run the receiver is the inflated View, so findViewById searches this layout. That
        // is also why the click handler below names the fragment explicitly to reach its flag.
        view?.run {

            /**
             * Initialise views
             */
            emailEditText = findViewById(R.id.login_email_field)
            passwordLayout = findViewById(R.id.login_password_layout)
            passwordEditText = findViewById(R.id.login_password_field)
            forgotPasswordButton = findViewById(R.id.login_forgot_password_button)
            loginButton = findViewById(R.id.login_login_button)
            loginLinkButton = findViewById(R.id.login_link_button)
            registerButton = findViewById(R.id.login_register)
            supportButton = findViewById(R.id.login_customer_support_button)

            // Starts hidden, and the flag with it, also when the view is made again on return
            // from forgot password or support; the first login tap reveals it.
            isShowingPasswordField = false
            passwordLayout.visibility = View.GONE

            /**
             * Initialise listeners and data binding
             */

            emailEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int,
                        count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int,
                        before: Int, count: Int) {
                    // Copies the full field text on every change, so the view model holds what is
                    // typed without a separate submit step.
                    viewModel.userEmail.value = s.toString()
                }
            })

            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int,
                        count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int,
                        before: Int, count: Int) {
                    // Same as the email watcher: the view model's password always matches the
                    // field.
                    viewModel.userPassword.value = s.toString()
                }
            })

            forgotPasswordButton.setOnClickListener {
                findNavController().navigate(R.id.navigation_forgot_password)
            }

            loginLinkButton.setOnClickListener {
                sendLoginLink()
            }

            loginButton.setOnClickListener {

                if (isShowingPasswordField) {

                    login()

                } else {

                    // First tap reveals the password field; the next tap logs in
                    this@CHCLoginFragment.isShowingPasswordField = true
                    // Uses the inflated view's context for the drawable, and the fragment's
                    // getString for the text.
                    loginButton.icon = view.context.getDrawable(R.drawable.round_how_to_reg)
                    loginButton.text = getString(R.string.login_button_title)
                    passwordLayout.visibility = View.VISIBLE

                }


            }

            registerButton.setOnClickListener {
                // The value is copied into a local val because Kotlin cannot smart-cast the
                // activity property; the registration flow starts only when the host is a
                // CHCBaseNavigationActivity.
                val activity = activity
                if (activity is CHCBaseNavigationActivity) {
                    activity.showRegistrationFlow()
                }
            }

            supportButton.setOnClickListener {
                findNavController().navigate(R.id.navigation_support)
            }

        }

        return view
    }

    /**
     * Reads from the application context, so it does not depend on this fragment being attached.
     */
    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.menu_login)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reading viewModel here triggers its lazy creation at attach time.
        loginViewModel = viewModel

    }

    /**
     * Login
     */

    private val loginCallback = object : CHCLoginCallback {

        // The refresh token is saved before the member lookup starts. The nested callback then
        // finishes the session setup.
        override fun onSuccess(refreshToken: String?) {
            CHCSessionManager.getInstance().saveRefreshToken(refreshToken)

            loginViewModel.getLoggedInMember(object : CHCMemberCallback {
                override fun onSuccess(result: CHCMember) {
                    // Any exception from session setup, token registration or didLogin is caught
                    // here and nothing is shown.
                    try {
                        result.let {
                            CHCSessionManager.getInstance().setCurrentUser(it)
                            CHCFirebaseMessagingService.getInstance().registerFCMToken()
                            // The member's remoteId is converted to a string for the Crashlytics
                            // user id.
                            FirebaseCrashlytics.getInstance().setUserId(it.remoteId.toString())
                        }

                        // Local copy for the smart cast. If the host is not a navigation activity,
                        // the user sees an internal error dialog instead of moving on.
                        val activity = activity
                        if (activity is CHCBaseNavigationActivity) {
                            activity.didLogin()
                        } else {
                            CHCDialogUtils.showDialog(message = context?.getString(R.string.internal_application_error), context = context)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFailure(t: Throwable?) {
                    // Prefers the throwable's message and falls back to the localised login-failed
                    // text. If the fragment is detached, context is null and both parts can be
                    // null.
                    CHCDialogUtils.showDialog(message = t?.message ?: context?.getString(R.string.login_failed_dialog_message), context = context)
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.login_failed_dialog_message), context = context)
                }

            })

        }

        // Failures are reported the same way as member lookup failures, with the dialog call
        // wrapped so that a throw during display is dropped.
        override fun onFailure(t: Throwable?) {
            try {
                CHCDialogUtils.showDialog(message = t?.message
                        ?: context?.getString(R.string.login_failed_dialog_message), context = context)
            } catch (e: Exception) {

            }
        }

        // The server's message is used when it is present, otherwise the generic login-failed
        // text. The code and resolvableByUpgrade are not used here.
        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            try {
                CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.login_failed_dialog_message), context = context)
            } catch (e: Exception) {

            }
        }
    }

    fun login() {
        // A null result from loginDataError() means the email and password passed validation. Only
        // then is the progress animation shown and the email login started.
        if (loginViewModel.loginDataError() == null) {
            CHCAnimatedProgressAnimation.show(context)
            loginViewModel.login(CHCLoginViewModel.LoginMethod.EMAIL, loginCallback)
        } else {
            CHCDialogUtils.showDialog("Log In", message = context?.getString(R.string.login_enter_email_password_error), context = context)
        }
    }

    /**
     * Login Link
     */
    private val loginLinkCallback = object : CHCGenericCallback {

        override fun onSuccess(result: String?) {
            CHCDialogUtils.showDialog("We've sent you an email", "If we have an account using that email address, you will receive a 'Log me in' link. Simply click that to login.", context = context)
            // After confirming the email, pops this screen off the navigation back stack.
            findNavController().popBackStack()
        }

        override fun onFailure(t: Throwable?) {
            try {
                CHCDialogUtils.showDialog(message = t?.message
                        ?: context?.getString(R.string.login_failed_dialog_message), context = context)
            } catch (e: Exception) {

            }
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            try {
                CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.login_failed_dialog_message), context = context)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Validates with fromLoginLink = true and shows the returned error's value in a dialog. A null
     * result instead shows progress and requests the link.
     */
    private fun sendLoginLink() {
        loginViewModel.loginDataError(fromLoginLink = true)?.let {
            CHCDialogUtils.showDialog("Login Link", message = it.value, context = context)
        } ?: run {
            CHCAnimatedProgressAnimation.show(context)
            loginViewModel.requestLoginLink(loginLinkCallback)
        }
    }

    /**
     * Only delegates to the base class. The view fields keep their old references until the next
     * onCreateView replaces them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
