/*
 * Collects the screen name and password for registration, writing every edit straight into the
 * shared CHCRegistrationManager singleton so the next button checks whatever is typed at that
 * moment. Swiping never advances the pager. Only the next button wired by setUpSlideButtons moves
 * on, and it does so once no validation error up to PASSWORD remains.
 */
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
 * Second registration slide: the screen name other members see, and the password.
 */
class CHCOnboardingRegistrationScreen2Fragment : CHCBaseFragment(), SlidePolicy {

    /**
     * Always false: only the next button moves on, once both answers are valid.
     */
    override fun isPolicyRespected(): Boolean {
        // When AppIntro sees false, it refuses to advance by swipe and calls
        // onUserIllegallyRequestedNextPage instead.
        return false
    }

    /**
     * Left empty, so an attempt to swipe past this slide does nothing and shows no message.
     */
    override fun onUserIllegallyRequestedNextPage() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.onboarding_registration_2, container, false)
        val registrationManager = CHCRegistrationManager.getInstance()

        val screenNameEditText: EditText = rootView.findViewById(R.id.screen_name_edittext)
        val passwordEditText: EditText = rootView.findViewById(R.id.password_edittext)
        // Only the screen name is refilled from the manager, so returning to this slide shows the
        // earlier screen name while the password field starts blank.
        screenNameEditText.setText(registrationManager.userScreenName.value)
        // A null Editable stores null, which the manager's validation then sees as no answer.
        screenNameEditText.doAfterTextChanged { registrationManager.userScreenName.value = it?.toString() }
        passwordEditText.doAfterTextChanged { registrationManager.userPassword.value = it?.toString() }

        // Errors are compared by enum order. Any error at or before PASSWORD blocks next, while
        // errors ordered after it are left for later slides.
        setUpSlideButtons(rootView, CHCRegistrationManager.RegistrationValidationError.PASSWORD)

        return rootView
    }
}
