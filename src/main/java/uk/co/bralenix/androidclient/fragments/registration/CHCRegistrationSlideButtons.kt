package uk.co.bralenix.androidclient.fragments.registration

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.onboarding.CHCOnboardingActivity
import uk.co.bralenix.androidclient.api.CHCRegistrationManager
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils

/**
 * The skip and next buttons of a registration slide: next moves on once the answers up to
 * [lastChecked] (this slide's and the ones before it) are valid, else says what is wrong.
 */
internal fun Fragment.setUpSlideButtons(rootView: View, lastChecked: CHCRegistrationManager.RegistrationValidationError) {
    val skipButton: ImageButton = rootView.findViewById(R.id.skip_button)
    skipButton.setOnClickListener {
        (activity as? CHCOnboardingActivity)?.skipButtonPressed(this)
    }

    val nextButton: Button = rootView.findViewById(R.id.next_button)
    nextButton.setOnClickListener {
        val registrationManager = CHCRegistrationManager.getInstance()
        val error = registrationManager.validationError()?.takeIf { it <= lastChecked }
        if (error == null) {
            (activity as? CHCOnboardingActivity)?.nextSlide()
        } else {
            CHCDialogUtils.showDialog(message = registrationManager.messageForValidationError(error, rootView.context), context = rootView.context)
        }
    }
}
