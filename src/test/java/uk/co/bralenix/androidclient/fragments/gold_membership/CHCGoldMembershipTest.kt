package uk.co.bralenix.androidclient.fragments.gold_membership

import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The membership screen from the drawer: the card, the copy, the store products and the corporate link. */
@RunWith(RobolectricTestRunner::class)
class CHCGoldMembershipTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        // The session manager is shared across tests, so logging out keeps this session out of the
        // next test.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Launches signed in as the member (a stored login) and opens the membership screen from the drawer. */
    private fun openMembership(email: String, password: String): CHCBaseNavigationActivity {
        TestHost.storedLogin(email, password)
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        // The membership item may not be in the menu until the user is known, so the wait covers
        // both the session and the item.
        idleUntil { CHCSessionManager.instance.currentUser != null && drawer.menu.findItem(R.id.menu_item_membership) != null }
        // performIdentifierAction returns true only when the item exists and its action was
        // handled.
        assertTrue(drawer.menu.performIdentifierAction(R.id.menu_item_membership, 0))
        // A corporate member gets the corporate content in place of the card, so either view being
        // shown ends the wait.
        idleUntil { activity.findViewById<View>(R.id.membership_card)?.isShown == true || activity.findViewById<View>(R.id.corporate_member_content)?.isShown == true }
        return activity
    }

    private fun text(activity: CHCBaseNavigationActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The message of the message dialog showing once one shows, which is then closed. */
    private fun dialogMessage(): String {
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is closed with dismiss rather than a button, which works whatever buttons it
        // has. Once dismissed, it no longer satisfies a later wait.
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }

    @Test
    fun aFreeMemberSeesTheFreeCardAndNoProductsWithoutTheStore() {
        val activity = openMembership("parent@example.com", "parent-pass")

        assertEquals("FREE MEMBER", text(activity, R.id.membership_type_textview))
        assertEquals("Paula Parker", text(activity, R.id.member_name_textview))
        assertEquals("101", text(activity, R.id.membership_number_text_view))
        assertEquals("Member since January 2023", text(activity, R.id.membership_date_text_view))
        assertEquals("Find a provider quickly", text(activity, R.id.free_info_header_1))
        assertTrue(activity.findViewById<View>(R.id.free_info_docs_text).isShown)
        assertFalse(activity.findViewById<View>(R.id.free_info_share_text).isShown)
        assertFalse(activity.findViewById<View>(R.id.corporate_member_content).isShown)
        assertEquals("Gold Membership", activity.supportActionBar?.title)

        // Play's billing service is not on this device: the products can't be loaded and nothing is sold
        assertEquals(activity.getString(R.string.membershipstatus_product_load_error), dialogMessage())
        // When products cannot load, no purchase buttons are added. No payment request reaches the
        // server, and the stored premium value stays 0.
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.purchase_buttons_layout).childCount)
        assertTrue(server.requests().none { it.contains("androidpayments") })
        assertEquals(0, server.memberByEmail("parent@example.com")!!.get("premium").asInt)

        // the benefits page opens over the screen
        assertTrue(activity.findViewById<View>(R.id.more_info_button).performClick())
        // The page's view exists only after the fragment transaction has run, so the wait is on
        // the view and not just on the fragment.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("webview_fragment")?.view != null }
        val page = activity.supportFragmentManager.findFragmentByTag("webview_fragment")!!.requireView().findViewById<WebView>(R.id.webview)
        // lastLoadedUrl is the shadow's record of the address passed to loadUrl. The page itself
        // is not fetched.
        assertEquals("https://www.sitterhub.example/gold-membership-benefits?minimal=true", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun aGoldMemberSeesTheGoldCard() {
        val activity = openMembership("minder@example.com", "minder-pass")

        assertEquals("GOLD MEMBER", text(activity, R.id.membership_type_textview))
        assertTrue(activity.findViewById<View>(R.id.gold_member_content).isShown)
        assertFalse(activity.findViewById<View>(R.id.free_member_content).isShown)
        // For a gold member, no product-ids request is made.
        assertTrue(server.requests().none { it.contains("product-ids") })
    }

    @Test
    fun aMemberWithACorporateEntitlementIsSentTheConfirmationLink() {
        val activity = openMembership("priya@acme.example", "priya-pass")

        assertEquals("Corporate Membership", activity.supportActionBar?.title)
        assertTrue(text(activity, R.id.corporate_membership_body_textview)
            .startsWith("You are entitled to Corporate Membership, through Acme Ltd."))
        assertFalse(activity.findViewById<View>(R.id.free_member_content).isShown)

        // performClick returns true only when the view has a click listener that ran.
        assertTrue(activity.findViewById<View>(R.id.corporate_send_link_button).performClick())
        assertEquals("Thanks. Please check your email for more information.", dialogMessage())
        // After the link is sent, the button is hidden.
        assertFalse(activity.findViewById<View>(R.id.corporate_send_link_button).isShown)
        val email = server.sentEmails().single()
        assertEquals("priya@acme.example", email.get("to").asString)
        assertTrue(email.get("subject").asString.contains("Acme Ltd"))
    }

    @Test
    fun theBenefitsPageOpensFullScreenAndStaysWhenTheScreenIsRebuilt() {
        TestHost.storedLogin("parent@example.com", "parent-pass")
        // The controller is kept so that the same activity can be recreated later in the test.
        val controller = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup()
        val activity = controller.get()
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        idleUntil { CHCSessionManager.instance.currentUser != null && drawer.menu.findItem(R.id.menu_item_membership) != null }
        drawer.menu.performIdentifierAction(R.id.menu_item_membership, 0)
        // This closes the product-load error dialog that the free member gets on this screen,
        // before the test taps the button.
        dialogMessage()
        assertTrue(activity.findViewById<View>(R.id.more_info_button).performClick())
        idleUntil { activity.supportFragmentManager.findFragmentByTag("webview_fragment")?.view != null }
        val page = activity.supportFragmentManager.findFragmentByTag("webview_fragment") as DialogFragment
        // FLAG_FULLSCREEN set on the dialog's window shows that the page covers the whole screen.
        assertTrue(page.requireDialog().window!!.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        // the system rebuilds the screen (a rotation): the page comes back with its address
        controller.recreate()
        // recreate replaces the activity, so the fragment manager is fetched again from the
        // controller. The restored fragment builds a new view.
        val rebuilt = controller.get().supportFragmentManager
        idleUntil { rebuilt.findFragmentByTag("webview_fragment")?.view != null }
        val again = rebuilt.findFragmentByTag("webview_fragment")!!.requireView().findViewById<WebView>(R.id.webview)
        // The address matches the one from before the rebuild, so the restored fragment loaded the
        // same page again.
        assertEquals("https://www.sitterhub.example/gold-membership-benefits?minimal=true", shadowOf(again).lastLoadedUrl)
    }
}
