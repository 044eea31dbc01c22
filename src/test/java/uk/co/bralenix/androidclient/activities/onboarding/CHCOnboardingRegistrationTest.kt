/*
 * Robolectric tests of the onboarding registration flow in CHCOnboardingActivity, driven slide by
 * slide through the UI against BackendStandIn. Results are checked in the member the server stored
 * and in CHCSessionManager. fillInUpToTheLastSlide walks from the intro through four registration
 * fragments with valid answers. It confirms the date picker's default and waits for the consent
 * views, and each test then submits, is refused, reopens the picker or rotates. slide() and tap()
 * wait for and check visibility, so a failure points at the slide that did not appear. Because
 * CHCRegistrationManager is a singleton holding every answer, all of its answers are cleared
 * before each test.
 */
package uk.co.bralenix.androidclient.activities.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCRegistrationManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationProviderServicesFragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen1Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen2Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen3Fragment
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen4Fragment
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCOnboardingRegistrationTest {

    private val server = BackendStandIn()
    private val email = "new.parent@example.com"

    @Before
    fun startServer() {
        TestHost.startProviders()
        CHCWebserviceManager.baseUrl = server.start()
        // the registration answers live in a singleton, which outlives a test
        CHCRegistrationManager.instance.apply {
            // The seven answers in the list are cleared in one loop and the other four one by one;
            // the two consent infos are plain properties, set to null directly.
            listOf(userEmail, userPassword, userScreenName, userFirstName, userLastName, userPostcode, userService).forEach { it.value = null }
            userMemberType.value = null
            userOffersBabysitting.value = null
            userDateOfBirth.value = null
            userMarketingConsent.value = null
            userTermsConsent.value = null
            marketingConsentInfo = null
            termsConsentInfo = null
        }
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun waitUntil(done: () -> Boolean) {
        TestHost.idleUntil(done)
        // idleUntil can return with the condition still false; this assert turns that into a
        // "timed out" failure where the wait was made.
        assertTrue("timed out", done())
    }

    /** The view of the slide of this type once it is shown. */
    private inline fun <reified T : Fragment> slide(activity: CHCOnboardingActivity): View {
        // The view must be shown, not just attached, since a fragment can be added before its view
        // is on screen; the reified T lets filterIsInstance pick the slide by its class.
        waitUntil { activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view?.isShown == true }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first().requireView()
    }

    private fun tap(view: View, id: Int) {
        val target = view.findViewById<View>(id)
        // Checking shown and enabled first keeps performClick from succeeding on a hidden or
        // disabled button that a user could not press.
        assertTrue(target.isShown && target.isEnabled)
        target.performClick()
    }

    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    /** Goes from the intro to the last slide with valid answers, choosing the member type as told; returns the last slide's view. */
    private fun fillInUpToTheLastSlide(activity: CHCOnboardingActivity, chooseType: (View) -> Unit = { tap(it, R.id.parent_button) }): View {
        tap(slide<CHCOnboardingIntroFragment>(activity), R.id.get_started_button)
        chooseType(slide<CHCOnboardingRegistrationScreen1Fragment>(activity))

        val second = slide<CHCOnboardingRegistrationScreen2Fragment>(activity)
        type(second, R.id.screen_name_edittext, "Petra P")
        type(second, R.id.password_edittext, "petra-pass")
        tap(second, R.id.next_button)

        val third = slide<CHCOnboardingRegistrationScreen3Fragment>(activity)
        type(third, R.id.email_edittext, email)
        tap(third, R.id.next_button)

        val last = slide<CHCOnboardingRegistrationScreen4Fragment>(activity)
        type(last, R.id.first_name_edittext, "Petra")
        type(last, R.id.last_name_edittext, "Parsons")
        type(last, R.id.postcode_edittext, "se17pb")
        // the date picker opens on the latest date allowed (18 years ago); confirm it
        tap(last, R.id.dob_button)
        // The picker is added as a fragment tagged "Select Date of Birth" some time after the tap,
        // hence the wait before the cast.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("Select Date of Birth") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("Select Date of Birth") as MaterialDatePicker<*>
        waitUntil { picker.dialog?.isShowing == true }
        // performClick returns true only if a click listener ran, so this also checks that the
        // confirm button is wired.
        assertTrue(picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button).performClick())
        // the consent texts come from the server
        waitUntil { last.findViewById<View>(R.id.privacy_layout).visibility == View.VISIBLE }
        return last
    }

    @Test
    fun aParentRegistersThroughTheSlidesAndIsSignedIn() {
        val controller = Robolectric.buildActivity(CHCOnboardingActivity::class.java).setup()
        val activity = controller.get()
        val last = fillInUpToTheLastSlide(activity)
        assertTrue(last.findViewById<TextView>(R.id.privacy_text).text.contains("terms and conditions"))
        // Both boxes are ticked here; the provider test submits with the terms box alone.
        tap(last, R.id.registration_terms_check)
        tap(last, R.id.registration_marketing_check)
        assertTrue(last.findViewById<CheckBox>(R.id.registration_terms_check).isChecked)
        tap(last, R.id.registration_submit)

        waitUntil { activity.isFinishing }
        val member = server.memberByEmail(email)
        assertNotNull(member)
        // Account type comes from the member-type button, and screen name and password come from
        // the second slide.
        assertEquals("parent", member!!.get("account_type").asString)
        assertEquals("Petra P", member.get("screen_name").asString)
        assertEquals("Parsons", member.get("last_name").asString)
        // Typed as "se17pb", the postcode is stored as "SE1 7PB", and it sits inside the member's
        // profile object rather than at its top level.
        assertEquals("SE1 7PB", member.getAsJsonObject("profile").get("postcode").asString)
        assertEquals("petra-pass", member.get("password").asString)
        // the date picked (the device's today less 18 years) as the app kept it
        assertEquals(CHCRegistrationManager.instance.userDateOfBirth.value, LocalDate.parse(member.get("dob").asString))

        // signed in: the member is the current user, and the refresh token kept is the server's for them
        val id = member.get("id").asInt
        assertEquals(id, CHCSessionManager.instance.currentUser?.remoteId)
        assertEquals(email, CHCSessionManager.instance.currentUser?.email)
        // refreshTokens maps each issued token to a member id; the token the app stored must map
        // to this member's id.
        assertEquals(id, server.refreshTokens()[CHCSessionManager.instance.refreshToken()])
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getBooleanExtra falls back to false, so the assert fails both when did_login is false
        // and when it is missing.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("did_login", false))
        // no Google Play services here: the messaging token task fails, so nothing is registered for push
        waitUntil { ShadowLog.getLogsForTag("CHCFirebaseMessaging").isNotEmpty() }
        assertEquals("No messaging token, so no push notifications on this device", ShadowLog.getLogsForTag("CHCFirebaseMessaging").single().msg)
        assertTrue(server.requests().none { it.contains("/devices/") })
    }

    @Test
    fun aProviderRegistersFromTheLaunchersIntroWithTheirServices() {
        val launcher = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // peek, not next: the wait must not take the intent off the queue, since the next line
        // reads it.
        waitUntil { CHCSessionManager.instance.availableServices() != null && shadowOf(launcher).peekNextStartedActivityForResult() != null }
        val started = shadowOf(launcher).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(CHCOnboardingActivity::class.java, started).setup().get()
        val last = fillInUpToTheLastSlide(activity) { first ->
            tap(first, R.id.provider_button)
            // The services picker is a separate fragment tagged "provider_services_fragment",
            // shown over the first slide.
            waitUntil { activity.supportFragmentManager.findFragmentByTag("provider_services_fragment")?.view?.isShown == true }
            val services = activity.supportFragmentManager.findFragmentByTag("provider_services_fragment") as CHCOnboardingRegistrationProviderServicesFragment
            // The babysitting option stays hidden until a service has been picked; tap() below
            // checks that the checkbox is by then shown and enabled.
            assertFalse(services.requireView().findViewById<View>(R.id.babysitting_layout).isShown)
            tap(services.requireView(), R.id.services_button)
            val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // The row is found by its label, not a fixed index, and single() fails if
            // "Childminder" is missing or listed twice.
            options.performItemClick(null, (0 until options.count).single { options.getItemAtPosition(it) == "Childminder" }, 0)
            tap(services.requireView(), R.id.babysitting_checkbox)
            tap(services.requireView(), R.id.done_button)
            // Either condition means the services fragment is gone or leaving, so the first
            // slide's button can be read.
            waitUntil { services.isRemoving || !services.isAdded }
            // The button shows the picked service and babysitting joined with "and".
            assertEquals("Childminder and Babysitter", first.findViewById<Button>(R.id.provider_button).text.toString())
        }
        tap(last, R.id.registration_terms_check)
        tap(last, R.id.registration_submit)
        waitUntil { activity.isFinishing }

        val member = server.memberByEmail(email)!!
        assertEquals("provider", member.get("account_type").asString)
        // Order matters: the picked service comes first, then Babysitter.
        assertEquals(listOf("Childminder", "Babysitter"), member.getAsJsonArray("service_offerings").map { it.asString })
        // back on the launcher, signed in as the member GET /user/me gives: a provider with these services
        shadowOf(launcher).receiveResult(started, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The login tab disappearing from the bottom menu is the sign that the launcher is signed
        // in.
        waitUntil { launcher.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(R.id.navigation_login) == null }
        assertEquals(member.get("id").asInt, CHCSessionManager.instance.currentUser?.remoteId)
        assertEquals(listOf("Childminder", "Babysitter"), CHCSessionManager.instance.currentUser?.serviceOfferings)
        assertTrue(server.requests().any { it.startsWith("GET /user/me") })
        assertTrue(launcher.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.menu_item_my_opportunities).isVisible)
    }

    @Test
    fun withoutAgreeingToTheTermsOrUnder18NothingIsSent() {
        val activity = Robolectric.buildActivity(CHCOnboardingActivity::class.java).setup().get()
        val last = fillInUpToTheLastSlide(activity)
        // Each refusal taps submit, runs the main looper once so the dialog appears, and compares
        // its message. It dismisses the dialog and then checks nothing was sent: the activity is
        // still open, there is no "POST /user " request, and the server stored no member.
        fun refusedWith(message: String?) {
            tap(last, R.id.registration_submit)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(message, dialog.findViewById<TextView>(android.R.id.message).text.toString())
            dialog.dismiss()
            assertFalse(activity.isFinishing)
            // The trailing space limits the match to the /user path itself, so requests to paths
            // such as /user/me are not counted.
            assertTrue(server.requests().none { it.startsWith("POST /user ") })
            assertNull(server.memberByEmail(email))
        }

        refusedWith(activity.getString(R.string.registration_error_terms))
        // The box is still unticked after the refusal, which shows that the first refusal came
        // from the terms check and not from another answer.
        assertFalse(last.findViewById<CheckBox>(R.id.registration_terms_check).isChecked)

        // agreed, but a day short of 18: the picker offers no such date, the check behind it refuses one
        tap(last, R.id.registration_terms_check)
        // Set straight into the manager, because the picker cannot offer it: today less 18 years
        // plus one day is one day short of 18.
        CHCRegistrationManager.instance.userDateOfBirth.value = LocalDate.now().minusYears(18).plusDays(1)
        // The expected text comes from messageForValidationError, so the test follows whatever the
        // app shows for that error.
        refusedWith(CHCRegistrationManager.instance.messageForValidationError(CHCRegistrationManager.RegistrationValidationError.DATE_OF_BIRTH, activity))
    }

    @Test
    fun theDateOfBirthKeptWestOfUtcIsTheDayPicked() {
        // The JVM-wide default zone is saved so that finally can restore it for later tests.
        val zone = TimeZone.getDefault()
        // ICU keeps the zone it first read; on a device TimeZone.setDefault clears that, here the test does
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        android.icu.util.TimeZone.setICUDefault(null)
        try {
            val activity = Robolectric.buildActivity(CHCOnboardingActivity::class.java).setup().get()
            val last = fillInUpToTheLastSlide(activity)
            // opened again, the picker offers the date kept; it is confirmed
            val first = activity.supportFragmentManager.findFragmentByTag("Select Date of Birth")
            tap(last, R.id.dob_button)
            waitUntil { (activity.supportFragmentManager.findFragmentByTag("Select Date of Birth") as? MaterialDatePicker<*>)?.let { it !== first && it.dialog?.isShowing == true } == true }
            val picker = activity.supportFragmentManager.findFragmentByTag("Select Date of Birth") as MaterialDatePicker<*>
            // Read in UTC, as the picker stores it; the kept date must match this day, not the
            // local-zone reading of the same instant.
            val picked = Instant.ofEpochMilli(picker.selection as Long).atZone(ZoneOffset.UTC).toLocalDate()
            assertTrue(picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button).performClick())

            assertEquals(picked, CHCRegistrationManager.instance.userDateOfBirth.value)
            // The button must show that same day in the SHORT date format, built from local
            // midnight of the picked date so that formatting in the device zone cannot move it.
            assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(Date.from(picked.atStartOfDay(ZoneId.systemDefault()).toInstant())),
                last.findViewById<Button>(R.id.dob_button).text.toString())
        } finally {
            TimeZone.setDefault(zone)
            // Cleared again so that ICU rereads the restored default instead of keeping New York.
            android.icu.util.TimeZone.setICUDefault(null)
        }
    }

    @Test
    fun theServicesDialogThatCouldNotHandOnAPickDoesNotOutliveARotation() {
        // The controller is kept because recreate() replaces the activity, so get() is called
        // afresh each time for the current one.
        val controller = Robolectric.buildActivity(CHCOnboardingActivity::class.java).setup()
        tap(slide<CHCOnboardingIntroFragment>(controller.get()), R.id.get_started_button)
        tap(slide<CHCOnboardingRegistrationScreen1Fragment>(controller.get()), R.id.provider_button)
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("provider_services_fragment")?.view?.isShown == true }

        // turned, the activity is made again: a services dialog restored with it would have no slide to hand a pick to
        controller.recreate()
        // Passes only once the restored services fragment has been removed; if it stayed, the wait
        // would fail as timed out.
        waitUntil { controller.get().supportFragmentManager.findFragmentByTag("provider_services_fragment") == null }
    }
}
