/*
 * Robolectric test of the onboarding intro that CHCBaseNavigationActivity starts on a signed-out
 * launch, following one started intent through the intro's three exits. The launcher's next
 * started-for-result intent is captured once and replayed. openIntro builds a fresh
 * CHCOnboardingActivity from it and waits until the CHCOnboardingIntroFragment's view is shown.
 * Get started must reach the first registration slide, and Skip must finish with RESULT_CANCELED
 * and leave search selected. Log in finishes, and its result, fed back through receiveResult, must
 * switch the launcher to the login tab and the login navigation destination.
 */
package uk.co.bralenix.androidclient.activities.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.registration.CHCOnboardingRegistrationScreen1Fragment
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCOnboardingIntroTest {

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

    private fun launch(): CHCBaseNavigationActivity {
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Only the bottom menu is waited for here; the services request is not needed for the
        // intro.
        idleUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.size() > 0 }
        return activity
    }

    /** The intro as the launcher started it, with its slide's view. */
    private fun openIntro(started: Intent): Pair<CHCOnboardingActivity, View> {
        val intro = Robolectric.buildActivity(CHCOnboardingActivity::class.java, started).setup().get()
        idleUntil { intro.supportFragmentManager.fragments.filterIsInstance<CHCOnboardingIntroFragment>().firstOrNull()?.view?.isShown == true }
        // single() fails if more than one intro fragment is attached, so a slide added twice is
        // caught here.
        return intro to intro.supportFragmentManager.fragments.filterIsInstance<CHCOnboardingIntroFragment>().single().requireView()
    }

    @Test
    fun theIntroOpensOnASignedOutLaunch() {
        val launcher = launch()
        val bottom = launcher.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // nextStartedActivityForResult takes the intent off the shadow's queue, so it is read once
        // and kept in started for every intro opened below.
        val started = shadowOf(launcher).nextStartedActivityForResult.intent
        assertEquals(CHCOnboardingActivity::class.java.name, started.component?.className)

        // six feature pages, with a dot each
        val (intro, view) = openIntro(started)
        val pages = view.findViewById<ViewPager2>(R.id.features_view_pager)
        assertEquals(6, pages.adapter?.itemCount)
        assertEquals(6, view.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        // The sixth page (index 5) is brought up, then its fragment is looked up by the tag "f5";
        // that page's root view is a TextView holding the reviews text.
        pages.currentItem = 5
        idleUntil { intro.supportFragmentManager.findFragmentByTag("f5")?.view?.isShown == true }
        val lastPage = intro.supportFragmentManager.findFragmentByTag("f5")!!.requireView() as TextView
        assertEquals(intro.getString(R.string.onboarding_feature_reviews_text), lastPage.text.toString())

        // Get started: the registration slides
        view.findViewById<View>(R.id.get_started_button).performClick()
        // Kept as a lambda so it serves both as the wait condition and as the assertion
        // afterwards, since idleUntil can return without the condition holding.
        val registration = { intro.supportFragmentManager.fragments.filterIsInstance<CHCOnboardingRegistrationScreen1Fragment>().firstOrNull()?.view?.isShown == true }
        idleUntil(registration)
        assertTrue(registration())

        // Skip: closed with no answer, search stays
        openIntro(started).let { (skipped, skippedView) ->
            skippedView.findViewById<View>(R.id.skip_button).performClick()
            assertTrue(skipped.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).resultCode)
        }
        // Skipping hands the launcher no result, so the tab selected on launch stays.
        assertEquals(R.id.navigation_search, bottom.selectedItemId)

        // Log in: back on the launcher with the login tab selected
        openIntro(started).let { (login, loginView) ->
            loginView.findViewById<View>(R.id.login_button).performClick()
            assertTrue(login.isFinishing)
            // Robolectric does not deliver a finished activity's result by itself; receiveResult
            // passes the login intro's code and intent to the launcher as the answer to the
            // started intent.
            shadowOf(launcher).receiveResult(started, shadowOf(login).resultCode, shadowOf(login).resultIntent)
            idleUntil { bottom.selectedItemId == R.id.navigation_login }
        }
        assertEquals(R.id.navigation_login, bottom.selectedItemId)
        val host = launcher.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Both the bottom bar selection and the NavController destination are checked, since one
        // could change without the other.
        assertEquals(R.id.navigation_login, host.navController.currentDestination?.id)
    }
}
