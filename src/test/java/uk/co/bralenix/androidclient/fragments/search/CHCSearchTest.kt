package uk.co.bralenix.androidclient.fragments.search

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.activities.abs.base.CHCSharedObjectViewModel
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** The search screen as a guest uses it: a service, a postcode, the search, its results. */
@RunWith(RobolectricTestRunner::class)
class CHCSearchTest {

    private val server = BackendStandIn()
    private lateinit var activity: CHCBaseNavigationActivity

    @Before
    fun openSearch() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        idleUntil { server.requests().any { it.startsWith("GET /services") } }
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Picks the option of the list dialog showing. */
    private fun choose(option: String) {
        idleUntil { alert()?.listView != null }
        val list = alert()!!.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        shadowOf(list).performItemClick(position)
        idleUntil { alert() == null }
    }

    /** Picks the service and types the postcode on the search screen. */
    private fun pick(service: String, postcode: String) {
        activity.findViewById<Button>(R.id.search_service_button).performClick()
        choose(service)
        activity.findViewById<EditText>(R.id.postcode_field).setText(postcode)
    }

    private fun search(service: String, postcode: String) {
        pick(service, postcode)
        activity.findViewById<Button>(R.id.search_submit).performClick()
    }

    private fun results(): RecyclerView? = activity.findViewById(R.id.search_results_recycler_view)

    /** The result cells, top down (each row bound as the list binds it). */
    private fun cells(): List<View> {
        val recycler = results() ?: return emptyList()
        val adapter = recycler.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
    }

    /** The names the result cells show, top down. */
    private fun names(): List<String> =
        cells().map { (it.findViewById<TextView>(R.id.cell_profile_name) ?: it.findViewById(R.id.cell_school_name)).text.toString().trim() }

    /** The view state each member cell shows, top down ("" for none). */
    private fun states(): List<String> =
        cells().mapNotNull { it.findViewById<TextView>(R.id.cell_view_state_textview) }.map { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    private fun menuItem(id: Int) = activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    @Test
    fun searchingListsTheMembersWithinTheRadiusNearestFirstAndScrollingLoadsTheNextPage() {
        search("Childminder", "sw1a1aa")
        idleUntil { names().isNotEmpty() }

        // Five to a page, nearest first; Bea in Brighton is beyond the 5 miles
        assertEquals(listOf("Sam S", "Mia's Childminding", "Chloe C", "Grace G", "Dan D"), names())
        results()!!.scrollBy(0, 5000)
        idleUntil { names().size == 7 }
        assertEquals(listOf("Erin E", "Fay F"), names().drop(5))
        assertTrue(server.requests().any { it.startsWith("GET /user/Childminder/SW1A%201AA?") && "offset=5" in it })

        // Sorted by last login from the results screen's menu: the first page again, in that order
        menuItem(R.id.menu_item_sort)
        choose("Last login")
        idleUntil { names().firstOrNull() == "Dan D" }
        assertEquals(listOf("Dan D", "Chloe C", "Sam S", "Grace G", "Erin E"), names())
    }

    @Test
    fun holdingAResultOpensItsMenuOnly() {
        // signed in, as the menu is for members
        TestHost.storedLogin("parent@example.com", "parent-pass")
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        idleUntil { CHCSessionManager.instance.currentUser != null && bottom.menu.findItem(R.id.navigation_search) != null }
        bottom.selectedItemId = R.id.navigation_search
        search("Childminder", "sw1a1aa")
        idleUntil { (results()?.childCount ?: 0) > 0 }
        val row = results()!!.getChildAt(0)
        val dialogs = ShadowDialog.getShownDialogs().size
        TestHost.pressAndHold(row)
        // the member's menu is up, and lifting the finger did not also start opening the member
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() != null)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    /** Opens Advanced search from the search screen, once the service's tag chips are there. */
    private fun openAdvanced(): ChipGroup {
        activity.findViewById<Button>(R.id.advanced_search_button).performClick()
        idleUntil { (activity.findViewById<ChipGroup>(R.id.search_tags_chipgroup)?.childCount ?: 0) > 0 }
        return activity.findViewById(R.id.search_tags_chipgroup)
    }

    private fun backToSearch() {
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.findViewById<Button>(R.id.search_submit) != null }
    }

    @Test
    fun advancedFiltersNarrowTheResultsAndResetClearsThem() {
        pick("Childminder", "SW1A 1AA")

        val tags = openAdvanced()
        activity.findViewById<Chip>(R.id.gender_female_chip).performClick()
        tags.children.map { it as Chip }.first { it.text == "First Aid" }.performClick()
        activity.findViewById<Button>(R.id.advanced_search_submit).performClick()
        idleUntil { activity.findViewById<Button>(R.id.search_submit) != null }
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { names().isNotEmpty() }
        // Women holding the First Aid tag; Mia gives no gender, Bea is too far
        assertEquals(listOf("Chloe C", "Erin E"), names())

        backToSearch()
        openAdvanced()
        menuItem(R.id.menu_item_reset)
        activity.findViewById<Button>(R.id.advanced_search_submit).performClick()
        idleUntil { activity.findViewById<Button>(R.id.search_submit) != null }
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { names().size == 5 }
        assertEquals(listOf("Sam S", "Mia's Childminding", "Chloe C", "Grace G", "Dan D"), names())
    }

    /** Types the keyword into Advanced search and takes the field's "Add keyword" suggestion. */
    private fun addKeyword(keyword: String) {
        val field = activity.findViewById<CHCKeyWordsCompletionView>(R.id.keyword_view)
        field.append(keyword)
        idleUntil { (field.adapter?.count ?: 0) > 0 }
        field.performCompletion()
    }

    private fun submitAdvanced() {
        activity.findViewById<Button>(R.id.advanced_search_submit).performClick()
        idleUntil { activity.findViewById<Button>(R.id.search_submit) != null }
    }

    private fun searchAgain() {
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_search_results && names().isNotEmpty() }
    }

    @Test
    fun advancedSearchReopenedAndSubmittedUnchangedKeepsItsTagAndKeyword() {
        pick("Childminder", "SW1A 1AA")
        openAdvanced().children.map { it as Chip }.first { it.text == "First Aid" }.performClick()
        addKeyword("family")
        submitAdvanced()
        searchAgain()
        // First aiders whose profile speaks of a family home
        assertEquals(listOf("Sam S", "Chloe C", "Erin E"), names())

        // Opened again (the keyword restored, the tags failing to load) and submitted as it is
        backToSearch()
        server.failNext("GET /Childminder/servicetags")
        activity.findViewById<Button>(R.id.advanced_search_button).performClick()
        idleUntil { alert() != null }
        alert()!!.dismiss()
        submitAdvanced()
        searchAgain()
        assertEquals(listOf("Sam S", "Chloe C", "Erin E"), names())
    }

    @Test
    fun resetAlsoDropsATagThatTheServiceShowsNoChipFor() {
        pick("Childminder", "SW1A 1AA")
        openAdvanced().children.map { it as Chip }.first { it.text == "First Aid" }.performClick()
        submitAdvanced()
        // Nursery keeps the tags chosen, and has no First Aid chip of its own
        activity.findViewById<Button>(R.id.search_service_button).performClick()
        choose("Nursery")
        openAdvanced()
        menuItem(R.id.menu_item_reset)
        submitAdvanced()
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { server.requests().any { it.startsWith("GET /user/Nursery/") } }
        assertFalse("tags=" in server.requests().last { it.startsWith("GET /user/Nursery/") })
    }

    /** The row at [position] of the list, scrolled to and tapped. */
    private fun tapRow(position: Int) {
        idleUntil { (results()?.adapter?.itemCount ?: 0) > position }
        results()!!.scrollToPosition(position)
        idleUntil { results()!!.findViewHolderForAdapterPosition(position) != null }
        results()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun shared() = ViewModelProvider(activity)[CHCSharedObjectViewModel::class.java]

    @Test
    fun theJobsServiceListsJobsBeforeMembersAndSchoolListsSchoolsEachOpeningItsScreen() {
        // Jobs are searched by a signed-in member: the childminder
        TestHost.storedLogin("minder@example.com", "minder-pass")
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        idleUntil { CHCSessionManager.instance.currentUser != null }
        // The school screen belongs to another part: while its class is not in the build, a blank
        // screen stands at its destination, so only the way there is checked
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        search("Childcare Jobs", "SW1A 1AA")
        idleUntil { names().isNotEmpty() }
        // Paula's and Rita's jobs (posted from SE1), soonest first, then the parents near the postcode
        assertEquals(listOf("Paula P", "Rita R", "Paula P", "Priya P", "Rita R", "Hal H"), names())
        tapRow(0)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_babysitting_job }
        assertEquals("SE1 7PB", shared().sharedBabysittingJob?.postcode)

        backToResults()
        // The members page on (sent once the jobs came back): the job stays listed, once
        results()!!.scrollBy(0, 5000)
        idleUntil { server.requests().any { it.startsWith("GET /user/Parent/") && "offset=4" in it } }
        assertEquals(listOf("Paula P", "Rita R", "Paula P", "Priya P", "Rita R", "Hal H"), names())
        // Once Paula's profile is viewed, the results sorted by last login (jobs by their poster's) show her seen
        tapRow(2)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile }
        backToResults()
        menuItem(R.id.menu_item_sort)
        choose("Last login")
        idleUntil { names().lastOrNull() == "Paula P" }
        assertEquals(listOf("Rita R", "Paula P", "Priya P", "Hal H", "Rita R", "Paula P"), names())
        assertEquals(listOf("NOT SEEN", "NOT SEEN", "NOT SEEN", "SEEN"), states())

        backToSearch()
        search("School", "SW1A 1AA")
        idleUntil { names().firstOrNull() == "Westminster Primary School" }
        assertEquals(listOf("Westminster Primary School", "Kennington Academy"), names())
        tapRow(0)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile_school }
        assertEquals(1, shared().sharedSchool?.dropOffMemberCount)

        // The other jobs service: the jobs with its tag, and no parent holds it
        backToResults()
        backToSearch()
        search("Private Tutor Jobs", "SW1A 1AA")
        idleUntil { names() == listOf("Rita R") }
        assertEquals(listOf("Rita R"), names())
    }

    private fun backToResults() {
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { results() != null }
    }

    private fun alertMessage() = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun noServiceOrAMalformedPostcodeIsRefusedWithoutSearching() {
        activity.findViewById<EditText>(R.id.postcode_field).setText("SW1A 1AA")
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { alert() != null }
        assertEquals("Please choose what you are looking for.", alertMessage())
        alert()!!.dismiss()

        pick("Nanny", "SW1A")
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { alert() != null }
        assertEquals("Please enter a valid postcode.", alertMessage())
        assertTrue(server.requests().none { it.startsWith("GET /user/") })
    }

    /** The device's geocoder: Robolectric's answers only through the Geocoder instance a test holds. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        companion object { var addresses: List<Address> = emptyList() }

        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun theLocationButtonFillsThePostcodeFromTheDevicesLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        DeviceGeocoder.addresses = listOf(Address(Locale.UK).apply { latitude = 51.5033; longitude = -0.1195; postalCode = "SE1 7PB" })

        activity.findViewById<ImageButton>(R.id.search_location_button).performClick()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5033; longitude = -0.1195; time = System.currentTimeMillis()
        })
        idleUntil { activity.findViewById<EditText>(R.id.postcode_field).text.toString() == "SE1 7PB" }

        assertEquals("SE1 7PB", activity.findViewById<EditText>(R.id.postcode_field).text.toString())
    }

    @Test
    fun relaunchingTheScreenRestoresTheLastSearch() {
        activity.findViewById<Slider>(R.id.search_radius_seek_bar).value = 10f
        search("Childminder", "sw1a 1aa")
        idleUntil { names().isNotEmpty() }

        val relaunched = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        idleUntil { relaunched.findViewById<Button>(R.id.search_service_button) != null }

        assertEquals("Childminder", relaunched.findViewById<Button>(R.id.search_service_button).text.toString())
        assertEquals("SW1A 1AA", relaunched.findViewById<EditText>(R.id.postcode_field).text.toString())
        assertEquals("Within 10 miles", relaunched.findViewById<TextView>(R.id.search_radius_label).text.toString())
    }
}
