/*
 * Drives the logged-in member's settings screens through Robolectric against a local
 * BackendStandIn server, then checks both the UI and the server's stored member record. Each test
 * starts with launchAndLogIn, which builds the navigation activity and logs in through the bottom
 * bar, and reaches a screen with openFromDrawer. The helpers waitFor, field, dialogMessage and
 * snackbarText find views and read results only after idleUntil sees them ready, never on the
 * first look. The base URL is set before providers start. Each test ends by logging the session
 * out, because CHCSessionManager.instance holds the session outside the test object.
 */
package uk.co.bralenix.androidclient.fragments.settings

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** My details, change password, settings, log out and close account, through the launcher's drawer. */
@RunWith(RobolectricTestRunner::class)
class CHCSettingsTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets a fresh server
     * object.
     */
    private val server = BackendStandIn()
    /**
     * Only launchAndLogIn sets this, and every view helper reads it, so no helper may run before a
     * launch.
     */
    private lateinit var activity: CHCBaseNavigationActivity

    @Before
    fun startServer() {
        // start() returns the URL that the app's web calls must use, and it has to be assigned
        // before any activity is built.
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        // Clears the session held on CHCSessionManager.instance so that the next test's launch
        // starts with no user.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun launchAndLogIn(email: String, password: String) {
        // setup() takes the activity through its lifecycle up to resumed and visible, so its views
        // exist once this returns.
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Waits until the bottom menu has entries before the login item is selected.
        idleUntil { bottom().menu.size() > 0 }
        bottom().selectedItemId = R.id.navigation_login
        type(waitFor(R.id.login_email_field), email)
        tap(R.id.login_login_button) // the first tap shows the password field
        type(waitFor(R.id.login_password_field), password)
        tap(R.id.login_login_button)
        // Login counts as done only when a user is held and navigation has moved to the search
        // screen, and the tests rely on both.
        idleUntil { CHCSessionManager.instance.currentUser != null && activity.mNavController.currentDestination?.id == R.id.navigation_search }
    }

    private fun bottom() = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

    /**
     * performIdentifierAction returns false when the drawer has no item with this id, which fails
     * the assert here. The wait then assumes each drawer item id equals its navigation destination
     * id.
     */
    private fun openFromDrawer(id: Int) {
        assertTrue(activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0))
        idleUntil { activity.mNavController.currentDestination?.id == id }
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached. A missing
     * id returns null and keeps the wait going.
     */
    private fun waitFor(id: Int): View {
        idleUntil { activity.findViewById<View>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    /**
     * performClick returns true only when a click listener ran, so a button with no handler fails
     * the assert.
     */
    private fun tap(id: Int) = assertTrue(waitFor(id).performClick())

    /**
     * setText replaces any value the field already holds. A view that is not an EditText throws
     * ClassCastException.
     */
    private fun type(field: View, text: String) = (field as EditText).setText(text)

    /**
     * The current screen is the nav host's first child fragment, and index 0 throws if the host
     * holds none.
     */
    private fun screen() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]

    /** The text field of the screen's input whose hint is this string. */
    private fun field(hint: Int): EditText {
        // Only the current screen's view tree is searched, so inputs in dialogs or outside the
        // screen are not matched.
        val screen = screen().requireView()
        // Searches depth-first. A TextInputLayout whose hint equals the resolved string is
        // returned as it is; otherwise each child of a ViewGroup is searched in order and the
        // first match wins. A leaf that does not match yields null.
        fun find(v: View): TextInputLayout? = if (v is TextInputLayout && v.hint == activity.getString(hint)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Throws NullPointerException when no input has this hint or the layout holds no edit
        // text.
        return find(screen)!!.editText!!
    }

    /** The message of the message dialog showing once one shows (not the progress overlay), which is then closed. */
    private fun dialogMessage(): String {
        // getLatestDialog gives the most recently shown dialog. Requiring it to be showing and to
        // have android.R.id.message is what passes over a dialog without a message view.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Dismissing after reading makes isShowing false, so a later call waits for a new dialog
        // instead of reading this one again.
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }

    private fun snackbarText(): String {
        // Searching from the decor view finds the snackbar wherever it is attached. Only its
        // presence is awaited, not its text.
        idleUntil { activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        return activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    private fun saveDetails() = tap(R.id.saveButton)

    @Test
    fun changedDetailsAreSaved() {
        launchAndLogIn("parent@example.com", "parent-pass")
        openFromDrawer(R.id.menu_item_edit_details)
        // The password button showing marks the details screen as loaded before its fields are
        // read.
        waitFor(R.id.myDetailsPasswordButton)
        assertEquals("parent@example.com", field(R.string.mydetails_email).text.toString())
        // The first-name input is disabled while the email input holds the logged-in address.
        assertFalse(field(R.string.editprofile_firstname).isEnabled)

        type(field(R.string.mydetails_address), "10 New Street")
        type(field(R.string.mydetails_town), "Manchester")
        // The county is set through its own dialog and applies only once the positive button is
        // pressed.
        tap(R.id.myDetailsCountyButton)
        // Waits until the dialog's input exists; the cast below fails if the latest dialog is not
        // an AlertDialog.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.input_edittext) != null }
        val countyDialog = ShadowDialog.getLatestDialog() as AlertDialog
        countyDialog.findViewById<EditText>(R.id.input_edittext)!!.setText("Greater Manchester")
        countyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        type(field(R.string.editprofile_postcode), "M1 1AE")
        type(field(R.string.mydetails_mobile), "07700 900111")
        saveDetails()

        // The stored member is then read to prove the edits reached the server. Address fields sit
        // under details, while the mobile number is at the top level.
        assertEquals(activity.getString(R.string.mydetails_save_success), snackbarText())
        val stored = server.memberByEmail("parent@example.com")!!
        val details = stored.getAsJsonObject("details")
        assertEquals("10 New Street", details.get("address").asString)
        assertEquals("Manchester", details.get("town").asString)
        assertEquals("Greater Manchester", details.get("county").asString)
        assertEquals("M1 1AE", details.get("postcode").asString)
        assertEquals("07700 900111", stored.get("mobile").asString)
        // The session's current user is refreshed with the saved town too.
        assertEquals("Manchester", CHCSessionManager.instance.currentUser?.details?.town)
        // After the save the button ends INVISIBLE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.saveButton).visibility)
    }

    @Test
    fun aDetailHeldEmptyIsSavedOnceEntered() {
        launchAndLogIn("priya@acme.example", "priya-pass")
        openFromDrawer(R.id.menu_item_edit_details)
        waitFor(R.id.myDetailsPasswordButton)
        // no mobile number is held, and the one entered is an unsaved change
        type(field(R.string.mydetails_mobile), "07700 900222")
        saveDetails()
        // Saving succeeds although the field was empty before, and the server then holds the new
        // number.
        assertEquals(activity.getString(R.string.mydetails_save_success), snackbarText())
        assertEquals("07700 900222", server.memberByEmail("priya@acme.example")!!.get("mobile").asString)
    }

    @Test
    fun anInvalidEmailOrAnUnknownPostcodeIsRefused() {
        launchAndLogIn("parent@example.com", "parent-pass")
        openFromDrawer(R.id.menu_item_edit_details)
        waitFor(R.id.myDetailsPasswordButton)

        type(field(R.string.mydetails_email), "parent-at-example")
        saveDetails()
        // The malformed email is refused with a message dialog on the device.
        assertEquals("Your email address does not appear to be valid.", dialogMessage())
        // requests() is read as a log of request lines, and no line starting PUT /user means
        // nothing was uploaded.
        assertTrue(server.requests().none { it.startsWith("PUT /user") })

        type(field(R.string.mydetails_email), "paula@example.com")
        type(field(R.string.editprofile_postcode), "ZZ9 9ZZ")
        saveDetails()
        // The unknown postcode is refused even with a valid email.
        assertEquals("We could not find the postcode ZZ9 9ZZ. Please check it and try again.", dialogMessage())
        // The stored postcode keeps its earlier value, so the refused save changed nothing there.
        assertEquals("SW1A 1AA", server.memberByEmail("parent@example.com")!!.getAsJsonObject("details").get("postcode").asString)
    }

    /**
     * Both fields get the same value, so a refusal cannot come from the two entries differing.
     */
    private fun changePassword(password: String) {
        tap(R.id.myDetailsPasswordButton)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.new_password) != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.new_password)!!.setText(password)
        dialog.findViewById<EditText>(R.id.confirm_password)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theChangedPasswordLogsIn() {
        launchAndLogIn("minder@example.com", "minder-pass")
        openFromDrawer(R.id.menu_item_edit_details)

        changePassword("minder-pass")
        // Reusing the current password is refused, and dialogMessage closes that dialog before the
        // next attempt.
        assertEquals("Your new password must be different from your current password.", dialogMessage())
        changePassword("new-minder-pass")
        assertEquals(activity.getString(R.string.mydetails_password_changed), snackbarText())
        // The server's member record holds the new password as entered.
        assertEquals("new-minder-pass", server.memberByEmail("minder@example.com")!!.get("password").asString)

        activity.logout()
        launchAndLogIn("minder@example.com", "new-minder-pass")
        // Logging in again with the new password works, and the user's remoteId is 201.
        assertEquals(201, CHCSessionManager.instance.currentUser?.remoteId)
    }

    /**
     * Waits for the settings scroll view rather than for the box itself, so a box that exists but
     * is hidden is still returned.
     */
    private fun checkBox(id: Int): CheckBox {
        idleUntil { activity.findViewById<View>(R.id.content_scroll_view)?.isShown == true }
        return activity.findViewById(id)
    }

    @Test
    fun toggledSettingsAreKeptAndShownOnReopening() {
        TestHost.messagingToken("device-token-1")
        launchAndLogIn("minder@example.com", "minder-pass")
        openFromDrawer(R.id.menu_item_settings)
        // Message emails start enabled, and the registration-logos option is shown.
        assertTrue(checkBox(R.id.emailsCheckboxMessage).isChecked)
        assertTrue(checkBox(R.id.privacyCheckboxRegistrationLogos).isShown)

        checkBox(R.id.emailsCheckboxMessage).performClick()
        checkBox(R.id.notificationsCheckboxViewed).performClick()
        checkBox(R.id.privacyCheckboxSearchEngines).performClick()
        // The marketing opt-in starts unchecked, and the click below checks it.
        assertFalse(checkBox(R.id.marketingEmailsCheckbox).isChecked)
        checkBox(R.id.marketingEmailsCheckbox).performClick()
        // the opt-in, then the receipts read again
        idleUntil { server.requests().dropWhile { !it.startsWith("POST /api/v2/privacy/consent-receipts -> 201") }.any { it.startsWith("GET /api/v2/privacy/consent-receipts") } }
        // Needs exactly two POSTs to the email-notification and privacy endpoints, and the
        // profile-view push setting stored as false. The ?. calls make the check false, not throw,
        // while push settings are absent.
        idleUntil { server.requests().count { it.startsWith("POST /user/email-notifications") || it.startsWith("POST /user/privacy") } == 2 &&
            server.memberByEmail("minder@example.com")!!.getAsJsonObject("push_notification_settings")?.get("profile_view_notifications")?.asBoolean == false }

        val stored = server.memberByEmail("minder@example.com")!!
        assertFalse(stored.getAsJsonObject("email_notifications").get("new_messages").asBoolean)
        assertTrue(stored.getAsJsonObject("privacy_settings").get("hide_my_profile_from_search_engines").asBoolean)
        assertFalse(stored.getAsJsonObject("push_notification_settings").get("profile_view_notifications").asBoolean)

        // Leaving for the details screen and coming back makes the settings screen show its states
        // anew, so the boxes below reflect what was loaded.
        openFromDrawer(R.id.menu_item_edit_details)
        openFromDrawer(R.id.menu_item_settings)
        assertFalse(checkBox(R.id.emailsCheckboxMessage).isChecked)
        assertFalse(checkBox(R.id.notificationsCheckboxViewed).isChecked)
        assertFalse(checkBox(R.id.privacyCheckboxSearchEngines).isChecked)
        // Show-profile was never clicked and stays checked, and the marketing opt-in stays
        // checked.
        assertTrue(checkBox(R.id.privacyCheckboxShowProfile).isChecked)
        assertTrue(checkBox(R.id.marketingEmailsCheckbox).isChecked)
    }

    @Test
    fun logOutFromSettingsSignsOut() {
        launchAndLogIn("parent@example.com", "parent-pass")
        openFromDrawer(R.id.menu_item_settings)
        tap(R.id.logoutButton)

        // Logout is judged done once the bottom bar has its login item again.
        idleUntil { bottom().menu.findItem(R.id.navigation_login) != null }
        assertNull(CHCSessionManager.instance.currentUser)
        assertEquals(R.id.navigation_search, activity.mNavController.currentDestination?.id)
        // After logout no user is held, navigation is on search and the drawer menu is empty.
        assertEquals(0, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun closeAccountOpensTheCancellationPageThatEndsTheAccount() {
        launchAndLogIn("parent@example.com", "parent-pass")
        openFromDrawer(R.id.menu_item_settings)
        tap(R.id.closeAccountButton)

        // the member's page opens in the app's web view; the user then submits its form
        val dialogs = screen().childFragmentManager
        // The close-account page is a child fragment of the settings screen, tagged close_account,
        // and its view must exist before the web view is read.
        idleUntil { dialogs.findFragmentByTag("close_account")?.view != null }
        // Robolectric's WebView shadow records the last loaded URL without loading it, so the test
        // fetches and submits the page itself.
        val page = shadowOf(dialogs.findFragmentByTag("close_account")!!.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl
        // The assert message shows the URL when the token link is wrong.
        assertTrue(page, page.startsWith(server.baseUrl + "account/close?token="))
        // A plain GET of the page, whose form must name the member.
        val form = URL(page).readText()
        assertTrue(form.contains("parent@example.com"))
        // Posts what the form would send: a url-encoded body holding only the token, taken from
        // after token= in the page URL.
        val post = URL(server.baseUrl + "account/close").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        post.outputStream.use { it.write("token=${page.substringAfter("token=")}".toByteArray()) }
        assertEquals(200, post.responseCode)

        // The server marks the member closed and keeps no refresh token that maps to 101.
        assertTrue(server.memberByEmail("parent@example.com")!!.get("closed").asBoolean)
        assertTrue(server.refreshTokens().values.none { it == 101 })
    }
}
