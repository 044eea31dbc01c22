package uk.co.bralenix.androidclient.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

import com.github.appintro.SlidePolicy

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.api.CHCRegistrationManager

/**
 * Third registration slide, shown only when the email address is not known yet: the email the
 * member logs in with.
 */
class CHCOnboardingRegistrationScreen3Fragment : CHCBaseFragment(), SlidePolicy {

    /**
     * Always false: only the next button moves on, once the email is valid.
     */
    override fun isPolicyRespected(): Boolean {
        return false
    }

    override fun onUserIllegallyRequestedNextPage() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.onboarding_registration_3, container, false)
        val registrationManager = CHCRegistrationManager.getInstance()

        val emailEditText: EditText = rootView.findViewById(R.id.email_edittext)
        emailEditText.setText(registrationManager.userEmail.value)
        emailEditText.doAfterTextChanged { registrationManager.userEmail.value = it?.toString() }

        setUpSlideButtons(rootView, CHCRegistrationManager.RegistrationValidationError.EMAIL)

        return rootView
    }
}
