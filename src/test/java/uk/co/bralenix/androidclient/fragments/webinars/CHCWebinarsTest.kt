/*
 * Exercises the webinars screens through Robolectric against a local BackendStandIn server.
 * openWebinars stores a login, builds the activity, opens Webinars from the drawer and returns the
 * list once it has rows; filter and open then act on that list. The tests check the titles shown,
 * and after reserving or watching they check the server's webinar records and the work queued with
 * WorkManager. Notification permission is granted in setup, and each test ends by logging out and
 * stopping the server.
 */
package uk.co.bralenix.androidclient.fragments.webinars

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.ralronia.aegis.player.internal.cache.VideoPreloadWorker
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** Webinars from the drawer: the past / upcoming filter, reserving a place, watching a recording. */
@RunWith(RobolectricTestRunner::class)
class CHCWebinarsTest {

    private val server = BackendStandIn()
    private lateinit var activity: CHCBaseNavigationActivity

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // Granted in setup, so the app holds the permission from launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Logs Paula Parker in (as a stored login does at launch) and opens Webinars from the drawer. */
    private fun openWebinars(): RecyclerView {
        // The login has to be stored before buildActivity, since no login screen is used here.
        TestHost.storedLogin("parent@example.com", "parent-pass")
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        // Both the webinars drawer item and a current user are awaited before the tap.
        idleUntil { drawer.menu.findItem(R.id.menu_item_webinars) != null && CHCSessionManager.instance.currentUser != null }
        drawer.menu.performIdentifierAction(R.id.menu_item_webinars, 0)
        // findViewById returns null until the screen is built, and ?: 0 counts that as no rows.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.webinars_recycler_view)?.childCount ?: 0) > 0 }
        return activity.findViewById(R.id.webinars_recycler_view)
    }

    /**
     * Reads only the rows currently attached, which match the whole list only while every row fits
     * on screen.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.cell_webinar_title).text.toString() }

    private fun filter(list: RecyclerView, chip: Int) {
        activity.findViewById<View>(chip).performClick()
        // Waits until the list is neither dirty nor awaiting layout, so the rows read next are the
        // filtered ones.
        idleUntil { !list.isDirty && !list.isLayoutRequested }
    }

    /** Opens the webinar at [row] and waits for its screen. */
    private fun open(list: RecyclerView, row: Int) {
        list.getChildAt(row).performClick()
        // The title view is awaited as well, since the destination id can change before its view
        // exists.
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_webinar && activity.findViewById<View>(R.id.webinar_title) != null }
    }

    @Test
    fun filtersPastAndUpcomingByDate() {
        val list = openWebinars()
        // Three webinars in all, which the filters split into two past and one upcoming.
        assertEquals(3, list.childCount)
        filter(list, R.id.webinars_filter_past)
        assertEquals(listOf("First aid for childminders", "Planning a play-based day"), titles(list))
        filter(list, R.id.webinars_filter_future)
        assertEquals(listOf("Talking to parents about fees"), titles(list))
    }

    @Test
    fun reservingAPlaceRecordsTheAttendee() {
        val list = openWebinars()
        filter(list, R.id.webinars_filter_future)
        open(list, 0)
        assertEquals("Talking to parents about fees", activity.findViewById<TextView>(R.id.webinar_title).text.toString())
        // An upcoming webinar shows no watch button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webinar_watch_button).visibility)

        activity.findViewById<View>(R.id.webinar_reserve_button).performClick()
        idleUntil { activity.findViewById<View>(R.id.webinar_status_textview).isShown }
        // The reservation is stored on w3 with 101 as its only attendee, and the reserve button
        // then hides.
        assertEquals(listOf(101), server.webinar("w3")!!.getAsJsonArray("attendees").map { it.asInt })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webinar_reserve_button).visibility)
    }

    @Test
    fun watchingTheRecordingMarksTheWebinarAttended() {
        val list = openWebinars()
        filter(list, R.id.webinars_filter_past)
        open(list, 1)
        // A past webinar offers no reservation but shows a certificate button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webinar_reserve_button).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.webinar_certificate_button).visibility)

        activity.findViewById<View>(R.id.webinar_watch_button).performClick()
        // The attended record reaches the server later, so it is awaited before its contents are
        // checked.
        idleUntil { server.webinar("w2")!!.getAsJsonArray("attended").size() > 0 }
        assertEquals(listOf(101), server.webinar("w2")!!.getAsJsonArray("attended").map { it.asInt })
        // the recording's preload is handed to WorkManager
        val preloads = WorkManager.getInstance(activity).getWorkInfosByTag(VideoPreloadWorker::class.java.name).get()
        // Exactly one work item carries the worker's class name as its tag.
        assertEquals(1, preloads.size)
    }
}
