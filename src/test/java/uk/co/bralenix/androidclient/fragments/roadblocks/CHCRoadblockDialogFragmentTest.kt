package uk.co.bralenix.androidclient.fragments.roadblocks

import android.Manifest
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.latestPlan
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCRoadblockDialogFragmentTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // the member has allowed notifications, so the post-login actions run straight away
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        // Logout runs while the server is still up. A test that logs in twice also calls it
        // between the two logins.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Logs the member in (as a stored login does at launch) and returns the dialog of their roadblock. */
    private fun logInAndGetRoadblock(email: String, password: String): AlertDialog {
        TestHost.storedLogin(email, password)
        // setup() takes the activity through create, start and resume, so the stored login is
        // acted on during this call.
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // The fragment list is searched again on each call, because the roadblock may be added
        // only after setup. Until then firstOrNull gives null.
        val roadblock = { activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockDialogFragment>().firstOrNull() }
        // The `== true` makes a missing fragment or dialog count as not showing yet, instead of
        // failing.
        idleUntil { roadblock()?.dialog?.isShowing == true }
        // The `!!` throws here if the condition above ended without a roadblock ever showing.
        return roadblock()!!.dialog as AlertDialog
    }

    @Test
    fun termsAreAcceptedOnlyWithTheBoxTicked() {
        val dialog = logInAndGetRoadblock("returning@example.com", "returning-pass")
        assertTrue(dialog.findViewById<TextView>(R.id.terms_label_textview)!!.text.contains("privacy policy"))

        // The box is still unticked, so this click must leave the dialog up. It only sets an
        // animation on the checkbox row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertNotNull(dialog.findViewById<LinearLayout>(R.id.checkbox_layout)!!.animation)
        idleUntil { true }
        assertTrue(dialog.isShowing)
        // The member's consent receipts at the backend must still number exactly one after the
        // refused click.
        assertEquals(1, server.consentReceipts("returning@example.com").size)

        dialog.findViewById<CheckBox>(R.id.terms_checkbox)!!.isChecked = true
        // With the box ticked, the same button now closes the dialog and sends consent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)
        // The new receipt is matched by its processingPlan attributes version, which must be 2.
        assertTrue(server.consentReceipts("returning@example.com").any { it.getAsJsonObject("processingPlan").getAsJsonObject("attributes").get("version").asInt == 2 })
    }

    @Test
    fun skipIsCountedAndGoneWithNoneLeft() {
        val dialog = logInAndGetRoadblock("halfway@example.com", "halfway-pass")
        // This member's message must state that two more skips remain.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("skip this action two more times"))

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertFalse(dialog.isShowing)
        // The backend must hold exactly one skip record for the member, with a used count of 2.
        assertEquals(2, server.roadblockSkips("halfway@example.com").single().get("used").asInt)

        // The second member logs in within the same test, so the first session is closed first.
        CHCSessionManager.instance.logout()
        val lastDialog = logInAndGetRoadblock("overdue@example.com", "overdue-pass")
        assertTrue(lastDialog.findViewById<TextView>(android.R.id.message)!!.text.contains("no longer possible to skip"))
        // When no skip is left, the message says so and the negative button is not shown at all.
        assertFalse(lastDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
    }

    @Test
    fun termsWhoseConsentHasNoLabelAreStillAsked() {
        // The label attribute is removed from the latest terms_android plan before login. The
        // dialog must then fall back to text containing "Terms & Conditions".
        server.inspect { it.latestPlan("terms_android")!!.getAsJsonObject("attributes").remove("label") }
        val dialog = logInAndGetRoadblock("returning@example.com", "returning-pass")
        assertTrue(dialog.findViewById<TextView>(R.id.terms_label_textview)!!.text.contains("Terms & Conditions"))

        dialog.findViewById<CheckBox>(R.id.terms_checkbox)!!.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        // Without a label the consent is still sent, with the same plan version 2.
        assertTrue(server.consentReceipts("returning@example.com").any { it.getAsJsonObject("processingPlan").getAsJsonObject("attributes").get("version").asInt == 2 })
    }
}
