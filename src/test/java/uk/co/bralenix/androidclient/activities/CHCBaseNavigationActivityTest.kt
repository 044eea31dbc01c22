/*
 * Robolectric tests of how CHCBaseNavigationActivity launches in two states: signed out, and
 * signed in from a stored login whose server sessions were dropped. Each test points
 * CHCWebserviceManager at a fresh BackendStandIn and starts providers. Afterwards it logs out and
 * stops the server, so the CHCSessionManager singleton carries no session into the next test.
 * launch() builds the activity through setup(). It then idles until the services request has
 * reached the server and the bottom navigation menu has items, so assertions run after the
 * asynchronous start-up.
 */
package uk.co.bralenix.androidclient.activities

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCBaseNavigationActivityTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        // The session singleton outlives the test, so it is logged out before the server it points
        // at is stopped.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun launch(): CHCBaseNavigationActivity {
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Both conditions are needed: the GET /services request reaching the server does not mean
        // the menu has been built, and findItem checks on an empty menu would prove nothing.
        idleUntil { server.requests().any { it.startsWith("GET /services") } && activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.size() > 0 }
        return activity
    }

    @Test
    fun launchesSignedOutOnTheSearchScreen() {
        val activity = launch()

        // The services list is loaded during launch; four entries are expected.
        assertEquals(4, CHCSessionManager.instance.availableServices()?.size)
        assertNull(CHCSessionManager.instance.currentUser)
        assertNotNull(activity.findViewById(R.id.search_service_button))
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertNotNull(bottom.menu.findItem(R.id.navigation_login))
        assertEquals(R.id.navigation_search, bottom.selectedItemId)
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(activity.getString(R.string.signed_out), header.findViewById<TextView>(R.id.menu_username).text.toString())
        // Signed out, the drawer menu has no items at all.
        assertEquals(0, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun launchesSignedInWithAStoredRefreshToken() {
        TestHost.storedLogin("minder@example.com", "minder-pass")
        // With its sessions dropped, the stored login can only be signed in if the app renews the
        // session first.
        server.dropSessions()

        val activity = launch()
        // launch() waits only for the menu and services, and the user is loaded after that, hence
        // this second wait.
        idleUntil { CHCSessionManager.instance.currentUser != null }

        assertEquals(201, CHCSessionManager.instance.currentUser?.remoteId)
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertNull(bottom.menu.findItem(R.id.navigation_login))
        assertNotNull(bottom.menu.findItem(R.id.navigation_messages))
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        assertEquals("minder@example.com", drawer.getHeaderView(0).findViewById<TextView>(R.id.menu_email).text.toString())
        // a provider sees their opportunities
        assertEquals(true, drawer.menu.findItem(R.id.menu_item_my_opportunities).isVisible)
    }
}
