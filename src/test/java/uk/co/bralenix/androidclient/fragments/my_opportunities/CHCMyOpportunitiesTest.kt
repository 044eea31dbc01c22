/*
 * Checks a childminder's My opportunities screen under Robolectric against BackendStandIn. The
 * test opens a parent's profile from a row, which posts a profile view. It then answers the useful
 * question, which is sent by PATCH and stored on the server. openOpportunities signs in with a
 * stored login and opens the screen from the drawer. list and row look the views up again on every
 * call, since the rows are rebound when the screen reloads after returning from the profile.
 */
package uk.co.bralenix.androidclient.fragments.my_opportunities

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.activities.abs.base.CHCSharedObjectViewModel
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** A provider's opportunities from the drawer: the list, a parent's profile, and the useful / not useful verdict. */
@RunWith(RobolectricTestRunner::class)
class CHCMyOpportunitiesTest {

    /**
     * Each test method gets a new instance, and so a server of its own.
     */
    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        // The shared session is cleared before the server stops, so the next test starts signed
        // out.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Launches signed in as the childminder (a stored login) and opens their opportunities from the drawer. */
    private fun openOpportunities(): CHCBaseNavigationActivity {
        TestHost.storedLogin("minder@example.com", "minder-pass")
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        // The click waits for both a signed-in user and a visible menu item.
        // performIdentifierAction returns false when nothing handles the item, which the assert
        // then catches.
        idleUntil { CHCSessionManager.instance.currentUser != null && drawer.menu.findItem(R.id.menu_item_my_opportunities)?.isVisible == true }
        assertTrue(drawer.menu.performIdentifierAction(R.id.menu_item_my_opportunities, 0))
        // Exactly two rows are expected for this login. The wait compares with 2, so an empty or
        // partly bound list keeps it waiting.
        idleUntil { list(activity)?.childCount == 2 }
        return activity
    }

    private fun list(activity: CHCBaseNavigationActivity) = activity.findViewById<RecyclerView>(R.id.opportunities_recycler_view)

    /**
     * Rows are matched on their trimmed name text. first throws NoSuchElementException when no row
     * matches, failing the test at that point.
     */
    private fun row(activity: CHCBaseNavigationActivity, name: String): View =
        (0 until list(activity).childCount).map { list(activity).getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.cell_profile_name).text.toString().trim() == name }

    @Test
    fun aProviderOpensAParentsProfileFromTheListAndMarksTheOpportunityUseful() {
        val activity = openOpportunities()
        assertEquals("My opportunities", activity.supportActionBar?.title)
        // The result is unused; the lookup makes the test fail early if the second row is missing.
        row(activity, "Priya P")
        // the question is asked only once the provider has seen the parent's profile
        assertFalse(row(activity, "Paula P").findViewById<View>(R.id.opportunity_useful_layout).isShown)

        assertTrue(row(activity, "Paula P").performClick())
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile }
        // The profile's member is read from the activity-scoped CHCSharedObjectViewModel, so the
        // row click must have stored member 101 there.
        assertEquals(101, ViewModelProvider(activity)[CHCSharedObjectViewModel::class.java].sharedMember?.remoteId)
        // Requests are matched by their method and path prefix, here the view posted for member
        // 101.
        assertTrue(server.requests().any { it.startsWith("POST /user/101/addview") })

        activity.mNavController.popBackStack()
        idleUntil { list(activity)?.childCount == 2 && row(activity, "Paula P").findViewById<View>(R.id.opportunity_useful_layout).isShown }
        // reloaded on return: the stand-in now counts the profile as seen, so the question is asked
        assertTrue(row(activity, "Paula P").findViewById<View>(R.id.opportunity_useful_layout).isShown)
        // The yes button is clicked on the row as rebound after the reload, not on a view found
        // before popBackStack.
        assertTrue(row(activity, "Paula P").findViewById<View>(R.id.useful_yes_button).performClick())
        idleUntil { row(activity, "Paula P").findViewById<View>(R.id.useful_confirm_layout).isShown }

        assertTrue(row(activity, "Paula P").findViewById<View>(R.id.useful_confirm_layout).isShown)
        assertFalse(row(activity, "Paula P").findViewById<View>(R.id.opportunity_useful_layout).isShown)
        // The trailing space ends the id, so the prefix matches opportunity 1 but not paths such
        // as /opportunities/12.
        assertTrue(server.requests().any { it.startsWith("PATCH /api/v2/opportunities/1 ") })
        // The stored record with id 1 must now carry wasUseful true, which shows the answer
        // reached the server's data.
        assertTrue(server.opportunities().first { it.get("id").asInt == 1 }.get("wasUseful").asBoolean)
        // The other row stays unconfirmed, so the answer is tied to the one opportunity.
        assertFalse(row(activity, "Priya P").findViewById<View>(R.id.useful_confirm_layout).isShown)
    }
}
