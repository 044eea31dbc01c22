package uk.co.bralenix.androidclient.fragments.school

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** The school profile, opened from a school search by a signed-in member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CHCSchoolTest {

    /**
     * A new backend per test instance. The teardown stops it after logging out.
     */
    private val server = BackendStandIn()
    /**
     * This is assigned only by openSchool; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: CHCBaseNavigationActivity

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Signs in, searches schools near SW1A 1AA and opens Westminster Primary School. */
    private fun openSchool(email: String, password: String) {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        TestHost.storedLogin(email, password)
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Both a signed-in user and a recorded GET /services request are needed before the service
        // dialog is opened.
        idleUntil { CHCSessionManager.instance.currentUser != null && server.requests().any { it.startsWith("GET /services") } }

        activity.findViewById<Button>(R.id.search_service_button).performClick()
        // The service button opens a list AlertDialog, found through the alert helper.
        idleUntil { alert()?.listView != null }
        val list = alert()!!.listView
        // The position of "School" is found by matching each adapter item's toString. first throws
        // NoSuchElementException if no item matches.
        shadowOf(list).performItemClick((0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "School" })
        activity.findViewById<EditText>(R.id.postcode_field).setText("SW1A 1AA")
        activity.findViewById<Button>(R.id.search_submit).performClick()
        // The null check covers the time before the results screen and its RecyclerView exist.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.search_results_recycler_view)?.childCount ?: 0) > 0 }
        activity.findViewById<RecyclerView>(R.id.search_results_recycler_view).getChildAt(0).performClick()
        // The school screen counts as open once its name view can be found.
        idleUntil { activity.findViewById<TextView>(R.id.school_name_textview) != null }
    }

    /**
     * This is the newest AlertDialog Robolectric recorded that is still showing, or null when none
     * is.
     */
    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * The view must be on screen, since its text is read without a null check.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The names of the provider rows, top down. */
    private fun providers(): List<String> =
        activity.findViewById<LinearLayout>(R.id.school_providers_layout).findViewById<LinearLayout>(1010)?.children
            ?.map { it.findViewById<TextView>(R.id.cell_profile_name).text.toString() }?.toList() ?: emptyList()

    /**
     * The toolbar menu holds the school's share and review items.
     */
    private fun menu() = activity.findViewById<Toolbar>(R.id.toolbar).menu

    @Test
    fun aSchoolFromTheSearchShowsItsDetailsRatingAndProviders() {
        openSchool("sam@example.com", "sam-pass")
        assertEquals("Westminster Primary School", text(R.id.school_name_textview))
        assertTrue(text(R.id.school_address).contains("School Lane"))
        assertEquals("1 review", text(R.id.reviewCountLabel))
        assertEquals("420 pupils, aged 4-11 yrs", text(R.id.school_pupils))
        // The provider rows come from the container with id 1010, read top down. Two providers are
        // expected before any change.
        assertEquals(listOf("Mia's Childminding", "Chloe C"), providers())
        assertEquals("A caring school", text(R.id.profile_review_title))
    }

    @Test
    fun aProviderSwitchingOnDropOffsIsRecordedAndListed() {
        openSchool("sam@example.com", "sam-pass")
        // Sam switches drop-offs on, and Sam's row must then appear among the providers.
        activity.findViewById<Switch>(R.id.school_drop_offs_switch).isChecked = true
        idleUntil { "Sam S" in providers() }
        // The server's stored drop-off ids for westminster-primary must be exactly 201 and 401, in
        // that order.
        assertEquals(listOf(201, 401), server.inspect { s -> s.schools.first { it.get("slug").asString == "westminster-primary" }
            .getAsJsonArray("drop_off_member_ids").map { it.asInt } })
    }

    @Test
    fun aProviderAlreadyDoingDropOffsAndPickUpsOpensTheSchoolWithoutChangingThem() {
        openSchool("minder@example.com", "minder-pass")
        // This member starts with both switches already on.
        assertTrue(activity.findViewById<Switch>(R.id.school_drop_offs_switch).isChecked)
        assertTrue(activity.findViewById<Switch>(R.id.school_pick_ups_switch).isChecked)
        idleUntil { server.requests().any { it.startsWith("POST /schools/") } }
        assertEquals(emptyList<String>(), server.requests().filter { it.startsWith("POST /schools/") })
    }

    @Test
    fun aCallPermissionRequestEndedWithoutAnAnswerLeavesTheSchoolShowing() {
        openSchool("sam@example.com", "sam-pass")
        // performClick returns true only when a click listener ran.
        assertTrue(activity.findViewById<View>(R.id.call_button).performClick())
        val request = shadowOf(activity).lastRequestedPermission
        // Exactly one permission is asked for: CALL_PHONE.
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // the system ends the request without an answer: no permissions, no results
        activity.onRequestPermissionsResult(request.requestCode, emptyArray(), IntArray(0))
        // An empty result is treated as a refusal, which shows the call_permission_denied message.
        idleUntil { alert() != null }
        assertEquals(activity.getString(R.string.call_permission_denied), alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The school screen is still the one shown after the alert.
        assertEquals("Westminster Primary School", text(R.id.school_name_textview))
    }

    @Test
    fun shareSendsTheSchoolsLinkAndOnlyParentsMayReview() {
        openSchool("sam@example.com", "sam-pass")
        // Sam may not review, so the review item is hidden.
        assertFalse(menu().findItem(R.id.menu_item_review_school).isVisible)
        menu().performIdentifierAction(R.id.menu_item_share_school, 0)
        // Sharing starts a chooser whose EXTRA_INTENT carries the text being sent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only the end of the link is checked, the school's /schools/westminster-primary path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/schools/westminster-primary"))
    }

    @Test
    fun aParentsReviewOfTheSchoolCountsWhenTheSchoolOpensAgain() {
        openSchool("parent@example.com", "parent-pass")
        // The NavController is kept so the test can check destinations while navigating.
        val nav = activity.mNavController
        // For a parent the review item is visible.
        assertTrue(menu().findItem(R.id.menu_item_review_school).isVisible)
        menu().performIdentifierAction(R.id.menu_item_review_school, 0)
        idleUntil { nav.currentDestination?.id == R.id.navigation_write_review }
        activity.findViewById<EditText>(R.id.reviewTitleEditText).setText("Great clubs")
        // The overall bar and all five rating bars are set to 5 stars.
        listOf(R.id.ratingbar_overall, R.id.ratingbar_rating_1, R.id.ratingbar_rating_2, R.id.ratingbar_rating_3, R.id.ratingbar_rating_4,
            R.id.ratingbar_rating_5).forEach { activity.findViewById<RatingBar>(it).rating = 5f }
        activity.findViewById<EditText>(R.id.reviewBodyEditText).setText("The breakfast club opens early and the after-school club keeps " +
            "the children busy with sport and music until six, which makes the working week much easier for us.")
        activity.findViewById<View>(R.id.submitReviewButton).performClick()
        idleUntil { alert() != null }
        // The neutral button of the alert shown after submitting returns to the school's
        // destination.
        alert()!!.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idleUntil { nav.currentDestination?.id == R.id.navigation_profile_school }

        // The test goes back to the results and opens the school again. The count then goes from
        // "1 review" to "2 reviews".
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.search_results_recycler_view)?.childCount ?: 0) > 0 }
        activity.findViewById<RecyclerView>(R.id.search_results_recycler_view).getChildAt(0).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.reviewCountLabel)?.text?.toString() == "2 reviews" }
        assertEquals("2 reviews", text(R.id.reviewCountLabel))
    }
}
