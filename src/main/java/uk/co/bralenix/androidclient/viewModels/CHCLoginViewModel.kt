package uk.co.bralenix.androidclient.viewModels

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback

/**
 * View model of the login screen: the email address and password typed, and the requests made
 * with them.
 */
class CHCLoginViewModel : CHCBaseViewModel() {

    enum class LoginMethod {
        EMAIL
    }

    /**
     * What stops a login, with the text shown for it.
     */
    enum class LoginDataError(val value: String) {
        EMAIL("Please enter a valid email address."),
        PASSWORD("Please enter your password.")
    }

    val userEmail = MutableLiveData<String>()
    val userPassword = MutableLiveData<String>()

    /**
     * The first entry missing or invalid, or null when the login can be sent. A login link needs
     * the email address only.
     */
    fun loginDataError(fromLoginLink: Boolean = false): LoginDataError? = when {
        !Patterns.EMAIL_ADDRESS.matcher(userEmail.value?.trim().orEmpty()).matches() -> LoginDataError.EMAIL
        !fromLoginLink && userPassword.value.isNullOrEmpty() -> LoginDataError.PASSWORD
        else -> null
    }

    fun login(method: LoginMethod, callback: CHCLoginCallback) {
        when (method) {
            LoginMethod.EMAIL -> webserviceManager.login(
                CHCLoginParameters(userEmail.value?.trim(), userPassword.value, null, null, null), callback)
        }
    }

    fun requestLoginLink(callback: CHCGenericCallback) {
        webserviceManager.requestLoginLink(userEmail.value.orEmpty().trim(), callback)
    }
}
