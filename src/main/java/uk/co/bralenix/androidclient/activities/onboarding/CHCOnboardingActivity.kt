/*
 * Builds the onboarding flow as an AppIntro2 slide sequence: an optional intro slide, then the
 * registration screens, with the email screen added only when no email is held yet. Swiping and
 * the library's own buttons are switched off, so the slide fragments move the flow through
 * nextSlide, skipButtonPressed, loginPressed and registrationSuccessAndLoggedIn. The caller learns
 * the outcome from the result Intent, which carries should_login or did_login. Skip and done both
 * clear the email, first name and date of birth held on the shared CHCRegistrationManager instance
 * before finishing.
 */
package uk.co.bralenix.androidclient.activities.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.navArgs
import com.github.appintro.AppIntro2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCRegistrationManager
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen1Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen2Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen3Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen4Fragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.getThemeColor

class CHCOnboardingActivity : AppIntro2() {

    /**
     * Set once in onCreate, and only read in registrationSuccessAndLoggedIn.
     */
    private var firebaseAnalytics : FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics

        try {
            // The delegate is lazy, so the args are first read at the skipIntro check, inside the
            // try, and any IllegalStateException from that read is caught there.
            val args: CHCOnboardingActivityArgs by navArgs()

            if (!args.skipIntro) {
                // Show the intro slide unless the caller asked to skip it
                addSlide(CHCOnboardingIntroFragment())
            }

        } catch (e: IllegalStateException) {
            // No navigation args were passed, so show the intro slide
            addSlide(CHCOnboardingIntroFragment())
        }

        // Slides are added in the order goToNextSlide walks them.
        addSlide(CHCOnboardingRegistrationScreen1Fragment())
        addSlide(CHCOnboardingRegistrationScreen2Fragment())

        // Only ask for the email when it is not known yet
        if (CHCRegistrationManager.instance.userEmail.value == null) {
            addSlide(CHCOnboardingRegistrationScreen3Fragment())
        }

        addSlide(CHCOnboardingRegistrationScreen4Fragment())

        // Turn off motion swipe, since we need user to press button to change slides
        setSwipeLock(true)

        // Hide the "next" and "finish" buttons
        setButtonsEnabled(false)

        setIndicatorEnabled(false)

        setIndicatorColor(
                selectedIndicatorColor = getThemeColor(R.attr.colorPrimary),
                unselectedIndicatorColor = getThemeColor(R.attr.colorSecondary)
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Public so the slide fragments can advance the flow, since swiping and the library buttons
     * are off.
     */
    fun nextSlide() {
        goToNextSlide()
    }

    /**
     * Goes through the onSkipPressed override, so the registration fields are cleared as well.
     */
    fun skipButtonPressed(fragment: Fragment?) {
        onSkipPressed(fragment)
    }

    /**
     * Finishes with RESULT_OK and should_login set, leaving the caller to open the login flow.
     */
    fun loginPressed() {
        val result = Intent()
        result.putExtra("should_login", true)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Unlike skip and done, this path leaves the CHCRegistrationManager fields as they are.
     */
    fun registrationSuccessAndLoggedIn(member: CHCMember) {

        val bundle = Bundle()
        // A member with no remoteId is logged as -1.
        bundle.putInt("user_id", member.remoteId ?: -1)
        firebaseAnalytics?.logEvent("sign_up", bundle)

        val result = Intent()
        result.putExtra("did_login", true)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * finish runs without setResult, so the caller gets the default RESULT_CANCELED.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // Clearing the email means a later onboarding adds the email screen again.
        CHCRegistrationManager.instance.userEmail.value = null
        CHCRegistrationManager.instance.userFirstName.value = null
        CHCRegistrationManager.instance.userDateOfBirth.value = null
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        CHCRegistrationManager.instance.userEmail.value = null
        CHCRegistrationManager.instance.userFirstName.value = null
        CHCRegistrationManager.instance.userDateOfBirth.value = null
        finish()
    }

}
