package uk.co.bralenix.androidclient.fragments.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** Log in (password, emailed link), forgot password, log out and support, through the launcher. */
@RunWith(RobolectricTestRunner::class)
class CHCLoginTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun launch(intent: Intent? = null): ActivityController<CHCBaseNavigationActivity> {
        // A null intent builds the activity as a plain launch; a VIEW intent makes it start from a
        // link.
        val controller = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java, intent).setup()
        // Callers can use the bottom menu as soon as launch returns, because the wait makes sure
        // it has been filled.
        idleUntil { bottom(controller.get()).menu.size() > 0 }
        return controller
    }

    private fun bottom(activity: CHCBaseNavigationActivity) = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

    private fun waitFor(activity: CHCBaseNavigationActivity, id: Int): View {
        // isShown requires the view and all its ancestors to be visible, so a view that is present
        // but hidden keeps this waiting.
        idleUntil { activity.findViewById<View>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    /**
     * performClick returns true only when a click listener handled the click, so a tap on a view
     * with no listener fails the test.
     */
    private fun tap(activity: CHCBaseNavigationActivity, id: Int) = assertTrue(waitFor(activity, id).performClick())

    /**
     * The cast fails if the id names anything other than an EditText.
     */
    private fun type(activity: CHCBaseNavigationActivity, id: Int, text: String) = (waitFor(activity, id) as EditText).setText(text)

    /** The message of the message dialog showing once one shows (not the progress overlay), which is then closed. */
    private fun dialogMessage(): String {
        // The progress overlay is also a dialog but has no android.R.id.message view, so requiring
        // that view passes over it.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Dismissing after reading stops a later call from returning the same dialog again.
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }

    private fun openLogin(activity: CHCBaseNavigationActivity) {
        // Setting selectedItemId acts like tapping the login tab.
        bottom(activity).selectedItemId = R.id.navigation_login
        waitFor(activity, R.id.login_email_field)
    }

    private fun logIn(activity: CHCBaseNavigationActivity, email: String, password: String) {
        openLogin(activity)
        type(activity, R.id.login_email_field, email)
        tap(activity, R.id.login_login_button) // the first tap shows the password field
        type(activity, R.id.login_password_field, password)
        tap(activity, R.id.login_login_button)
    }

    private fun assertSignedInOnSearch(activity: CHCBaseNavigationActivity, id: Int) {
        idleUntil { CHCSessionManager.instance.currentUser != null && activity.mNavController.currentDestination?.id == R.id.navigation_search }
        assertEquals(id, CHCSessionManager.instance.currentUser?.remoteId)
        assertEquals(id, server.refreshTokens()[CHCSessionManager.instance.refreshToken()])
        // Once signed in, the login tab is removed from the bottom menu and the messages tab is
        // added.
        assertNull(bottom(activity).menu.findItem(R.id.navigation_login))
        assertNotNull(bottom(activity).menu.findItem(R.id.navigation_messages))
        assertNotNull(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.menu_item_settings))
        assertNotNull(waitFor(activity, R.id.search_service_button))
    }

    @Test
    fun logsInWithEmailAndPassword() {
        val activity = launch().get()
        logIn(activity, "parent@example.com", "parent-pass")

        assertSignedInOnSearch(activity, 101)
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The drawer header shows the email of the account that signed in.
        assertEquals("parent@example.com", header.findViewById<TextView>(R.id.menu_email).text.toString())
    }

    @Test
    fun anEmptyFieldOrAWrongPasswordIsRefused() {
        val activity = launch().get()
        // With an empty password the client refuses by itself: no POST /session request is
        // recorded.
        logIn(activity, "parent@example.com", "")
        assertEquals(activity.getString(R.string.login_enter_email_password_error), dialogMessage())
        assertTrue(server.requests().none { it.startsWith("POST /session") })

        // The password field is still shown from the first attempt, so one tap now submits.
        type(activity, R.id.login_password_field, "wrong")
        tap(activity, R.id.login_login_button)
        assertEquals("The email address or password is incorrect.", dialogMessage())
        assertNull(CHCSessionManager.instance.currentUser)
        assertNotNull(bottom(activity).menu.findItem(R.id.navigation_login))
    }

    @Test
    fun logsInByOpeningTheEmailedLink() {
        val controller = launch()
        val activity = controller.get()
        openLogin(activity)
        type(activity, R.id.login_email_field, "parent@example.com")
        tap(activity, R.id.login_link_button)
        assertTrue(dialogMessage().startsWith("If we have an account using that email address"))
        // single() fails unless exactly one email was sent.
        val email = server.sentEmails().single()
        assertEquals("parent@example.com", email.get("to").asString)

        // the link opens the launcher (its VIEW filter), which is already running
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(email.get("link").asString))
        // Resolving the link through the package manager checks that the manifest's VIEW filter
        // sends it to the launcher activity.
        val opener = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(CHCBaseNavigationActivity::class.java.name, opener?.activityInfo?.name)
        // Pausing, delivering the new intent and resuming is how the link reaches the activity
        // that is already running.
        controller.pause().newIntent(link).resume()

        assertSignedInOnSearch(activity, 101)
        // The snackbar text view comes from the Material library's own ids.
        idleUntil { activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Welcome Paula P. You are logged in.",
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun aLinkThatStartsTheAppLogsIn() {
        val link = server.createLoginLink("minder@example.com")!!
        // The template assumes baseUrl ends with a slash, so that "login" forms the path.
        val uri = Uri.parse("${server.baseUrl}login?otlid=${link.otlid}&otlv=${link.otlv}")

        // This time the link is the launch intent itself, with no running activity.
        val activity = launch(Intent(Intent.ACTION_VIEW, uri)).get()

        assertSignedInOnSearch(activity, 201)
    }

    @Test
    fun forgotPasswordEmailsAResetLinkToTheAddressTyped() {
        val activity = launch().get()
        openLogin(activity)
        tap(activity, R.id.login_forgot_password_button)
        type(activity, R.id.forgot_password_email_field, "minder@example.com")
        tap(activity, R.id.forgot_password_send_button)

        assertEquals("If we have an account using minder@example.com, we've sent it a link to reset your password.", dialogMessage())
        val email = server.sentEmails().single()
        assertEquals("minder@example.com", email.get("to").asString)
        assertEquals("Reset your password", email.get("subject").asString)
        // After the reset link is sent, the app returns to the login screen.
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_login }
    }

    @Test
    fun logOutReturnsToTheSignedOutMenus() {
        val activity = launch().get()
        logIn(activity, "minder@example.com", "minder-pass")
        assertSignedInOnSearch(activity, 201)

        // logout() is called directly on the activity.
        activity.logout()
        idleUntil { bottom(activity).menu.findItem(R.id.navigation_login) != null }

        assertNull(CHCSessionManager.instance.currentUser)
        assertNull(CHCSessionManager.instance.refreshToken())
        // Logging out must also clear the cookie set stored under "CookiePersistence".
        assertNull(CHCSharedPreferencesManager.sharedPrefs?.getStringSet("CookiePersistence", null))
        // The signed-out drawer menu has no items.
        assertEquals(0, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
        assertEquals(R.id.navigation_search, activity.mNavController.currentDestination?.id)
    }

    @Test
    fun supportShowsTheResponseTimeAndSendsTheMessage() {
        val activity = launch().get()
        openLogin(activity)
        tap(activity, R.id.login_customer_support_button)

        // the two tickets of the last day were first answered after 10 and 16 minutes
        val intro = waitFor(activity, R.id.message_intro_textview) as TextView
        idleUntil { intro.text.contains("minutes") }
        assertEquals("Or send us a message. Right now we reply in about 13 minutes.", intro.text.toString())

        type(activity, R.id.email_edittext, "new.parent@example.com")
        tap(activity, R.id.support_send_button)
        assertEquals("Please tell us how we can help.", dialogMessage())
        // Still 3 tickets: the message without text was refused before any ticket was made.
        assertEquals(3, server.helpdeskTickets().size)

        type(activity, R.id.message_edittext, "How do I delete my account?")
        tap(activity, R.id.support_send_button)
        assertEquals("Thank you. Your request #4 has been received and we will reply to new.parent@example.com.", dialogMessage())
        val ticket = server.helpdeskTickets().last()
        assertEquals("new.parent@example.com", ticket.get("email").asString)
        assertEquals("How do I delete my account?", ticket.get("message").asString)
    }

    @Test
    fun backFromSupportTheFirstTapShowsThePasswordFieldAgain() {
        val activity = launch().get()
        openLogin(activity)
        type(activity, R.id.login_email_field, "parent@example.com")
        tap(activity, R.id.login_login_button) // shows the password field
        tap(activity, R.id.login_customer_support_button)
        waitFor(activity, R.id.message_intro_textview)
        // Going back recreates the login screen, which must start with the password field hidden
        // again.
        activity.onBackPressed()

        waitFor(activity, R.id.login_email_field)
        assertFalse(activity.findViewById<View>(R.id.login_password_field).isShown)
        tap(activity, R.id.login_login_button)
        assertTrue(waitFor(activity, R.id.login_password_field).isShown)
        // After returning from support, the first tap only showed the password field; no sign-in
        // request was sent.
        assertTrue(server.requests().none { it.startsWith("POST /session") })
    }

    @Test
    fun leavingSupportBeforeTheResponseTimeFailsKeepsTheAppRunning() {
        val activity = launch().get()
        openLogin(activity)
        server.failNext("GET /api/v2/helpdesk")
        val screens = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
        tap(activity, R.id.login_customer_support_button)
        // the support screen is made and asks for the time; the answer waits on the main looper
        // while the member goes back
        screens.executePendingTransactions()
        assertNotNull(activity.findViewById<View>(R.id.message_intro_textview))
        val end = System.currentTimeMillis() + 10_000
        while (server.requests().none { it.startsWith("GET /api/v2/helpdesk") } && System.currentTimeMillis() < end) Thread.sleep(5)
        // The extra 200 ms leaves the failed answer queued on the main looper while the member
        // goes back.
        Thread.sleep(200)
        activity.onBackPressed()
        screens.executePendingTransactions()

        // Passing here means the late failure did not stop the login screen from showing.
        assertTrue(waitFor(activity, R.id.login_email_field).isShown)
    }
}
