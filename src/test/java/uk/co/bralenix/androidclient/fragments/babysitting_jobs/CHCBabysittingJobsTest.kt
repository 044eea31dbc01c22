/*
 * Runs the babysitting-jobs screens end to end under Robolectric against a local test server. Each
 * test logs a member in through the real login screen, reaches screens through the drawer, the
 * bottom bar or the nav controller, and acts on views by id. It then checks both what the screens
 * show and what the server recorded. The helpers wait with idleUntil instead of asserting at once,
 * because loading, navigation and dialogs finish asynchronously; view() blocks until its id is
 * shown, so tap, type and text all wait too. Only logIn assigns the activity, so a test must call
 * it before any other helper.
 */
package uk.co.bralenix.androidclient.fragments.babysitting_jobs

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.google.android.material.timepicker.MaterialTimePicker
import de.hdodenhof.circleimageview.CircleImageView
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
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
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.activities.abs.base.CHCSharedObjectViewModel
import uk.co.bralenix.androidclient.adapters.CHCBabysittingJobHolder
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters
import uk.co.bralenix.androidclient.model.morpheus.CHCLinks
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobSearchCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** My babysitting jobs: post, edit, fill, refuse; a provider views a job from a search, its poster's profile, and applies by message. */
@RunWith(RobolectricTestRunner::class)
class CHCBabysittingJobsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, started and
     * stopped around it.
     */
    private val server = BackendStandIn()
    /**
     * Assigned only in logIn; any helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: CHCBaseNavigationActivity

    @Before
    fun startServer() {
        // Set before any activity is built, so that every request the screens make goes to this
        // test's server.
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
    }

    @After
    fun stopServer() {
        // Clears the session singleton before the server goes, so no user carries into the next
        // test, where logIn waits for currentUser to become non-null.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun logIn(email: String, password: String) {
        // setup() takes the activity through create, start and resume, so its views exist for the
        // lookups that follow.
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // The bottom bar's menu fills in after setup; selecting an item before it has any would
        // select nothing.
        idleUntil { bottom.menu.size() > 0 }
        bottom.selectedItemId = R.id.navigation_login
        // The login button is tapped twice: once after the email, then again after the password;
        // type() waits for the password field to be shown, so the second step runs only once the
        // first tap has revealed it.
        type(R.id.login_email_field, email)
        tap(R.id.login_login_button)
        type(R.id.login_password_field, password)
        tap(R.id.login_login_button)
        // Both conditions are needed: a user in the session alone could still leave the test
        // acting on the login screen before navigation reaches Search.
        idleUntil { CHCSessionManager.instance.currentUser != null && activity.mNavController.currentDestination?.id == R.id.navigation_search }
    }

    private fun openMyJobs() {
        // Triggers the drawer item as if chosen, without opening the drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_item_babysitting_jobs, 0)
        // A member may have no jobs, so the wait also ends when the empty-list text is shown;
        // otherwise it could never finish.
        idleUntil { rows().isNotEmpty() || view<View>(R.id.jobs_empty_textview).isShown }
    }

    /**
     * Waits until the view is shown, then returns it unchecked as T; a wrong T fails at the
     * caller's use, not here.
     */
    private fun <T : View> view(id: Int): T {
        idleUntil { activity.findViewById<View>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    /**
     * performClick returns true only when a click listener handled the click, so a tap on a view
     * with no listener fails the test.
     */
    private fun tap(id: Int) = assertTrue(view<View>(id).performClick())

    /**
     * setText fires the field's text watchers as typing would; for example, "1250" typed into the
     * rate field reads back as "£12.50".
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** The rows of the jobs list, each as the texts it shows. */
    private fun rows(): List<List<String>> {
        // Returns an empty list while the recycler is absent, which lets openMyJobs fall back to
        // waiting for the empty-list text.
        val list = activity.findViewById<RecyclerView>(R.id.jobs_recycler_view) ?: return emptyList()
        // Reads only the children laid out now, in on-screen order, each as status, name, location
        // and rate; for example ["ACTIVE", "Paula P", "SE1", "£8.75"].
        return (0 until list.childCount).map { i ->
            listOf(R.id.job_status_textview, R.id.cell_profile_name, R.id.cell_job_location, R.id.cell_job_rate)
                .map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }

    /**
     * Taps the first laid-out row whose location text equals [location]; first() throws
     * NoSuchElementException if none matches.
     */
    private fun tapRow(location: String) {
        val list = activity.findViewById<RecyclerView>(R.id.jobs_recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.cell_job_location).text == location }.performClick()
        // Returns once navigation has left the jobs list, so later lookups find the job form's
        // views.
        idleUntil { activity.mNavController.currentDestination?.id != R.id.menu_item_babysitting_jobs }
    }

    /** The message of the dialog showing once one shows; [confirm] taps its button. */
    private fun dialogMessage(confirm: Boolean = false): String {
        // A dialog without a message view, such as an option list, does not end this wait.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // Confirms with the positive button when it is shown and falls back to the neutral one,
        // since result dialogs offer only the latter; without confirm the dialog is simply
        // dismissed.
        if (confirm) (dialog.getButton(AlertDialog.BUTTON_POSITIVE).takeIf { it.isShown } ?: dialog.getButton(AlertDialog.BUTTON_NEUTRAL)).performClick()
        else dialog.dismiss()
        // Waiting for the close keeps a following call from reading the same dialog again;
        // fulfilling a job shows a confirmation and then a result, one after the other.
        idleUntil { !dialog.isShowing }
        return message
    }

    private fun chooseOption(option: String) {
        // The option list is ready only once it is shown with at least one item.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.let { it.isShown && it.count > 0 } == true }
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // single() fails if the option is absent or listed twice; the click goes through the
        // list's item-click path with no row view.
        options.performItemClick(null, (0 until options.count).single { options.getItemAtPosition(it) == option }, 0)
        // Waits for the option dialog to close, so the next step sees the chosen value on its
        // button.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * The nav host's primary navigation fragment is the current destination's fragment; the !!
     * fails if navigation has none.
     */
    private fun currentFragment(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun pickTime(tag: String, hour: Int, minute: Int) {
        // Pickers are shown through the current fragment's parent manager under a tag; waiting for
        // resume makes sure the picker's dialog exists before requireDialog.
        idleUntil { currentFragment().parentFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        val picker = currentFragment().parentFragmentManager.findFragmentByTag(tag) as MaterialTimePicker
        picker.hour = hour
        picker.minute = minute
        // Sets the clock, then presses the picker's own OK button, which hands the time back to
        // the form.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        // Returns only after the picker is removed, so the button text it sets can be read.
        idleUntil { !picker.isAdded }
    }

    @Test
    fun postsAJobThatListsUnderPostedWithTheLocalRateHint() {
        // Logs in as the parent, who posts jobs.
        logIn("parent@example.com", "parent-pass")
        openMyJobs()
        tap(R.id.new_job_button)

        type(R.id.jobPostcodeEditText, "se1 7pb")
        // The average rate arrives after the postcode is looked up; the form then fills the rate
        // field with it, which the next assertions check.
        idleUntil { view<TextView>(R.id.averageRateTextView).isShown }
        assertEquals("The average rate in Lambeth is £8.75 per hour", text(R.id.averageRateTextView))
        assertEquals("£8.75", text(R.id.jobRateTextView))

        tap(R.id.jobDateButton)
        // The date picker is found by its tag, as the time pickers are.
        idleUntil { currentFragment().parentFragmentManager.findFragmentByTag("Select Job Date")?.isResumed == true }
        @Suppress("UNCHECKED_CAST")
        val datePicker = currentFragment().parentFragmentManager.findFragmentByTag("Select Job Date") as MaterialDatePicker<Long>
        // Reads the picker's private dateSelector field through reflection to select a day
        // directly.
        val field = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(datePicker) as DateSelector<Long>).select(MaterialDatePicker.todayInUtcMilliseconds() + 2 * 86_400_000L)
        // The confirm button hands the selection back to the form.
        datePicker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        tap(R.id.jobStartTimeButton)
        pickTime("Select Job start time", 18, 0)
        tap(R.id.jobEndTimeButton)
        pickTime("Select Job end time", 22, 30)
        assertEquals("18:00", text(R.id.jobStartTimeButton))
        assertEquals("22:30", text(R.id.jobEndTimeButton))

        tap(R.id.jobChildCountButton)
        chooseOption("2 children")
        assertEquals("2 children", text(R.id.jobChildCountButton))
        listOf("4 years old", "7 years old").forEachIndexed { i, age ->
            view<ChipGroup>(R.id.jobChildrenChipGroup).getChildAt(i).performClick() // a chip toggles, then asks
            chooseOption(age)
        }
        // The perks come from the server, so the wait lasts until all three chips are shown.
        idleUntil { view<ChipGroup>(R.id.jobPerksChipGroup).childCount == 3 }
        val perks = view<ChipGroup>(R.id.jobPerksChipGroup)
        (0 until perks.childCount).map { perks.getChildAt(it) as Chip }.first { it.text == "Dinner provided" }.performClick()

        tap(R.id.saveButton)
        assertEquals("Your babysitting job has been posted.", dialogMessage(confirm = true))
        // After the save the list holds the job the parent already had and the new one.
        idleUntil { rows().size == 2 }
        // The new row is picked out by its rate, since the older row shows a different one.
        assertEquals(listOf("ACTIVE", "Paula P", "SE1", "£8.75"), rows().first { it[3] == "£8.75" })
        // Any job whose id is not one of the three the server already held must be the one just
        // posted; single() also fails if the save posted twice.
        val job = server.babysitterJobs().single { it.get("jobId").asString !in setOf("job-1", "job-2", "job-3") }
        assertEquals(101, job.get("member_id").asInt)
        assertEquals("SE1 7PB", job.get("postcode").asString)
        // The rate is stored in pence: £8.75 becomes 875. The postcode above goes from "se1 7pb"
        // as typed to "SE1 7PB".
        assertEquals(875, job.get("rate").asInt)
        // The ages chosen through the two chips, in chip order.
        assertEquals("[4,7]", job.get("childrensAges").toString())
        assertEquals("[\"perk-1\"]", job.get("perk_ids").toString())
        // The stored start and end times are formatted back to check they round-trip to 18:00 and
        // 22:30.
        assertEquals(listOf("18:00", "22:30"), listOf("start", "end").map { CHCStringUtils.formattedTimeString(job.get(it).asString) })
    }

    @Test
    fun editsTheRateThenMarksTheJobFilled() {
        logIn("parent@example.com", "parent-pass")
        openMyJobs()
        // Opens job-1, whose location reads SE1, in the job form.
        tapRow("SE1")
        // the local rate hint fills the rate when it comes: the edit follows it
        idleUntil { view<TextView>(R.id.averageRateTextView).isShown }
        // Typed after the hint has arrived, so the hint's fill cannot overwrite it; "1250" is read
        // as pence and shown as £12.50.
        type(R.id.jobRateTextView, "1250")
        assertEquals("£12.50", text(R.id.jobRateTextView))
        tap(R.id.saveButton)
        assertEquals("Your babysitting job has been updated.", dialogMessage(confirm = true))
        // Waits for the refreshed list, whose first row is this job.
        idleUntil { rows().firstOrNull()?.get(3) == "£12.50" }
        // The server holds the new rate in pence.
        assertEquals(1250, server.babysitterJobs().single { it.get("jobId").asString == "job-1" }.get("rate").asInt)

        tapRow("SE1")
        tap(R.id.jobFulfillButton)
        // The first dialog asks for confirmation with the fulfil_job_message text; the second
        // reports the result.
        assertEquals(activity.getString(R.string.fulfil_job_message), dialogMessage(confirm = true))
        assertEquals("Your babysitting job has been marked as filled.", dialogMessage(confirm = true))
        idleUntil { rows().firstOrNull()?.get(0) == "FULFILLED" }
        // The server records the status in lower case, while the row shows FULFILLED.
        assertEquals("fulfilled", server.babysitterJobs().single { it.get("jobId").asString == "job-1" }.get("status").asString)
    }

    @Test
    fun aProviderViewsAJobFromASearchAndApplies() {
        // Logs in as a provider (member 201), who applies to jobs.
        logIn("minder@example.com", "minder-pass")
        // The search results screen shares the tapped job and opens the job screen
        var found: CHCBabysittingJob? = null
        // Calls the search webservice directly, taking the place of the search results screen.
        CHCWebserviceManager.babysittingJobsRequest(CHCProfilesRequestParameters(postcode = "SW1A 1AA", radius = 5), object : CHCBabysittingJobSearchCallback {
            override fun onSuccess(result: ArrayList<CHCBabysittingJob>?) { found = result?.first() } // Paula's, the soonest
            override fun onFailure(t: Throwable?) {}
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
        idleUntil { found != null }
        // An activity-scoped ViewModelProvider returns the same instance the fragments read, so
        // values set here reach the job screen.
        val shared = ViewModelProvider(activity).get(CHCSharedObjectViewModel::class.java)
        shared.sharedBabysittingJob = found
        // The job is shared before navigating, so the job screen finds it when it is created.
        activity.mNavController.navigate(R.id.navigation_babysitting_job)

        assertEquals("Paula P", text(R.id.job_posting_member_name))
        assertEquals("£10.00", text(R.id.job_rate))
        assertEquals("1 child", text(R.id.job_child_count))
        tap(R.id.job_view_profile_button)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile }
        // The profile shown is the job poster's, member 101, as the posted job's member_id showed
        // in the first test.
        assertEquals(101, shared.sharedMember?.remoteId)
        // Returns to the job screen, whose apply button is tapped next.
        activity.mNavController.popBackStack()

        tap(R.id.job_apply_button)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_conversation }

        assertEquals(R.id.navigation_conversation, activity.mNavController.currentDestination?.id)
        // Applying opens a conversation with the poster while the job stays shared.
        assertEquals(101, shared.sharedConversation?.contact?.remoteId)
        assertEquals("job-1", shared.sharedBabysittingJob?.id)
        // The thread is loaded for the poster with the job's id as a query parameter.
        assertTrue(server.requests().any { it.startsWith("GET /user/conversations/101?babysitterJobId=job-1") })

        // the message sent from the thread applies: the provider is interested, the poster sees the job's card
        type(R.id.conversation_message_field, "I'd love to babysit on Saturday.")
        tap(R.id.conversation_send_button)
        // The field is cleared once the send has gone through.
        idleUntil { view<EditText>(R.id.conversation_message_field).text.isEmpty() }
        // Sending from a job's thread adds the sender (member 201) to the job's interested list.
        assertEquals(listOf(201), server.babysitterJobs().single { it.get("jobId").asString == "job-1" }.get("interested").asJsonArray.map { it.asInt })
        activity.mNavController.popBackStack()
        // Back on the job screen, the job's status now reads INTERESTED.
        assertEquals("INTERESTED", text(R.id.job_status_textview))
        openMyJobs()
        // The provider's list shows the job applied to first, then one they were alerted to.
        assertEquals(listOf(listOf("INTERESTED", "Paula P", "SE1", "£10.00"), listOf("ALERTED", "Rita R", "SE1", "£18.00")), rows())

        // Logs the provider out so that the poster's login below starts from an empty session.
        CHCSessionManager.instance.logout()
        logIn("parent@example.com", "parent-pass")
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.navigation_messages
        idleUntil { activity.findViewById<RecyclerView>(R.id.list_profiles_recycler_view)?.childCount == 2 }
        activity.findViewById<RecyclerView>(R.id.list_profiles_recycler_view).getChildAt(0).performClick()
        // The thread holds three messages, the provider's being the last.
        idleUntil { activity.findViewById<RecyclerView>(R.id.conversation_recycler_view)?.childCount == 3 }
        val cell = activity.findViewById<RecyclerView>(R.id.conversation_recycler_view).getChildAt(2)
        assertEquals("I'd love to babysit on Saturday.", cell.findViewById<TextView>(R.id.cell_message_message).text.toString())
        // The applying message carries the job's card, which shows its location.
        assertTrue(cell.findViewById<View>(R.id.babysitter_job_layout).isShown)
        assertEquals("SE1", cell.findViewById<TextView>(R.id.job_location_textview).text.toString())
    }

    @Test
    fun aJobWithoutDateOrPostcodeIsRefused() {
        logIn("parent@example.com", "parent-pass")
        openMyJobs()
        tap(R.id.new_job_button)
        type(R.id.jobPostcodeEditText, "SE1 7PB")
        tap(R.id.saveButton)
        // With a postcode but no date, the date error shows.
        assertEquals(activity.getString(R.string.babysitting_job_date_error), dialogMessage())
        // Clearing the postcode while the date is still missing brings the postcode error instead,
        // so the postcode is checked before the date.
        type(R.id.jobPostcodeEditText, "")
        tap(R.id.saveButton)
        assertEquals(activity.getString(R.string.babysitting_job_postcode_error), dialogMessage())
        // Neither refused save reached the server's jobs endpoint.
        assertTrue(server.requests().none { it.startsWith("POST /api/v2/jobs/babysitter-jobs") })
    }

    @Test
    fun aJobRowBoundAgainShowsItsOwnChipHeaderAndAvatar() {
        logIn("parent@example.com", "parent-pass")
        // a job as a search lists it (no type), its poster with an avatar
        var found: CHCBabysittingJob? = null
        CHCWebserviceManager.babysittingJobsRequest(CHCProfilesRequestParameters(postcode = "SW1A 1AA", radius = 5), object : CHCBabysittingJobSearchCallback {
            override fun onSuccess(result: ArrayList<CHCBabysittingJob>?) { found = result?.first() }
            override fun onFailure(t: Throwable?) {}
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
        idleUntil { found != null }
        // Encodes an 8 × 8 PNG in memory to serve as an avatar.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val photo = Uri.parse("content://uk.co.bralenix.androidclient.test/avatar.png")
        // Makes the content resolver return the PNG's bytes whenever that URI is opened.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        // Gives the searched job's poster an avatar link pointing at the registered URI.
        found!!.postingMember!!.links = CHCLinks().apply { avatarLink = photo.toString() }
        // Opening the list provides a recycler with an adapter to build a holder from.
        openMyJobs()

        val list = activity.findViewById<RecyclerView>(R.id.jobs_recycler_view)
        // Builds a holder outside the list's own layout, so the test can bind it to different jobs
        // in turn; view type 0 is the job row.
        val holder = list.adapter!!.createViewHolder(list, 0) as CHCBabysittingJobHolder
        val shown = { id: Int -> holder.itemView.findViewById<View>(id).visibility == View.VISIBLE }
        val avatar = { holder.itemView.findViewById<CircleImageView>(R.id.job_profile_image).drawable }
        holder.bindJob(found!!)
        // A job from a search has no type, so the header shows and the status chip is hidden.
        assertEquals(listOf(true, false), listOf(shown(R.id.job_header_textview), shown(R.id.job_status_textview)))
        // The avatar loads asynchronously, so the test waits for its bitmap.
        idleUntil { avatar() is BitmapDrawable }
        assertTrue(avatar() is BitmapDrawable)

        // then one of my posted jobs, whose poster has no avatar: its chip, not the header, and not the other avatar
        list.adapter!!.bindViewHolder(holder, 0)
        assertEquals(listOf(false, true), listOf(shown(R.id.job_header_textview), shown(R.id.job_status_textview)))
        // The earlier job's avatar bitmap must not remain on the reused holder.
        assertFalse(avatar() is BitmapDrawable)

        // Binding the searched job again swaps the header and the chip back.
        holder.bindJob(found!!)
        assertEquals(listOf(true, false), listOf(shown(R.id.job_header_textview), shown(R.id.job_status_textview)))
    }
}
