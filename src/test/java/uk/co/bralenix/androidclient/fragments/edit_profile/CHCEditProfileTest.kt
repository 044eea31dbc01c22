package uk.co.bralenix.androidclient.fragments.edit_profile

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.chip.ChipGroup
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockDialogFragment
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockHandlerHostFragment
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** Edit profile from the drawer: the form, long texts, rates, detailed availability, saving and the unsaved-changes prompt. */
@RunWith(RobolectricTestRunner::class)
class CHCEditProfileTest {

    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own server
     * object.
     */
    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        // The session manager is a shared instance that outlives this test object, so the session
        // must be cleared here. Otherwise the next test would start signed in.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Launches the app signed in (a stored login) as the member. */
    private fun launchAs(email: String, password: String): CHCBaseNavigationActivity {
        TestHost.storedLogin(email, password)
        // setup() runs the activity through create, start and resume. Sign-in finishes later, so
        // the helper returns only once the session manager reports a current user.
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        idleUntil { CHCSessionManager.instance.currentUser != null }
        return activity
    }

    /** Opens Edit profile from the drawer and waits for the loaded form. */
    private fun openEditProfile(activity: CHCBaseNavigationActivity) {
        // performIdentifierAction runs the drawer item's handler as if it were tapped, without
        // opening the drawer. Flags of 0 ask for no extra behaviour.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_item_edit_profile, 0)
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window, so this waits for the loaded form to be on screen.
        idleUntil { activity.findViewById<View>(R.id.profileLayout)?.isShown == true }
    }

    /**
     * Waits for the view to be shown before returning it, so callers can use views that appear
     * only after a load or a click. T is not checked here: a wrong type fails with a
     * ClassCastException where the result is used.
     */
    private fun <T : View> view(activity: CHCBaseNavigationActivity, id: Int): T {
        idleUntil { activity.findViewById<View>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    /**
     * Collects the text of every TextView under v, depth first and in child order. EditText,
     * Button and Chip count because they extend TextView, while any other leaf adds nothing. For a
     * chip group of three chips, the result is their three labels in order.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun alert(activity: CHCBaseNavigationActivity, tag: String): AlertDialog {
        // The tag must match the one the screen used when it showed the DialogFragment. The wait
        // ends only once that fragment's dialog is actually showing.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /** The message of the message dialog showing once one shows (not the progress overlay), which is then closed with its OK button. */
    private fun dialogMessage(): String {
        // The latest dialog may be a progress overlay with no message view, so the wait needs both
        // a showing dialog and a message view.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is read before the neutral button closes the dialog. Because the dialog is
        // closed, a later call waits for a new dialog instead of returning this one again.
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick() }
    }

    @Test
    fun editsTheHeadlineAndALongTextAndSaves() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        assertEquals("Mia's Childminding", view<EditText>(activity, R.id.profileScreenNameEditText).text.toString())
        assertEquals("Ofsted registered childminder near Waterloo", view<EditText>(activity, R.id.profileHeadlineEditText).text.toString())
        assertTrue(texts(activity.findViewById(R.id.aboutLayout)).any { it.startsWith("Home-based childminder") })
        // The save button stays hidden until something on the form changes.
        assertFalse(activity.findViewById<View>(R.id.saveButton).isShown)

        view<EditText>(activity, R.id.profileHeadlineEditText).setText("Childminder with a garden near Waterloo")
        view<View>(activity, R.id.editAboutButton).performClick()
        val about = view<EditText>(activity, R.id.property_edit_text)
        assertTrue(about.text.startsWith("Home-based childminder"))
        about.setText("A home from home with a big garden, forest walks and cooking together, for children up to eleven.")
        // save_button belongs to the long-text editor and is separate from the form's saveButton,
        // which is pressed further down.
        activity.findViewById<View>(R.id.save_button).performClick()
        // hiding the registration details is sent at once
        view<CheckBox>(activity, R.id.regulatoryInfoHiddenCheckbox).performClick()
        // The test waits on the stored record rather than the screen, because this setting reaches
        // the server before the form's save.
        idleUntil { server.memberByEmail("minder@example.com")!!.getAsJsonObject("privacy_settings")?.get("hide_my_registration_logos")?.asBoolean == true }

        view<View>(activity, R.id.saveButton).performClick()
        assertEquals(activity.getString(R.string.edit_profile_save_success), dialogMessage())
        val stored = server.memberByEmail("minder@example.com")!!
        assertEquals("Childminder with a garden near Waterloo", stored.get("title").asString)
        assertTrue(stored.get("about").asString.startsWith("A home from home"))
        // After the save, the form shows the saved values and the save button is hidden again,
        // since nothing is left to save.
        assertEquals("Childminder with a garden near Waterloo", view<EditText>(activity, R.id.profileHeadlineEditText).text.toString())
        assertTrue(texts(activity.findViewById(R.id.aboutLayout)).any { it.startsWith("A home from home") })
        assertFalse(activity.findViewById<View>(R.id.saveButton).isShown)

        // reopened, the registration details box reads back what was saved
        activity.onBackPressed()
        // Waiting until the form has left the view tree makes the next open build a new form,
        // filled from what the server now holds.
        idleUntil { activity.findViewById<View>(R.id.profileLayout) == null }
        openEditProfile(activity)
        // Unchecked stands for the hidden state that the click above stored. This is the same
        // inverted sense as profileHiddenCheckbox, which is checked while the profile is shown.
        assertFalse(view<CheckBox>(activity, R.id.regulatoryInfoHiddenCheckbox).isChecked)
    }

    @Test
    fun setsARateWithinItsRangeAndTheDetailedAvailability() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        val rates = view<LinearLayout>(activity, R.id.rateButtonsLayout)
        // The first rate row holds the Childminder rate as loaded from the server.
        assertEquals("Childminder from £6.50 per hour", (rates.getChildAt(0) as TextView).text.toString())

        rates.getChildAt(0).performClick()
        var rateDialog = alert(activity, "edit_profile_rate_input")
        // Rates are typed in pence. Here 100 means £1.00, which is below the £3.00 minimum, so a
        // message reports the minimum. Later, 750 becomes £7.50 on screen and 750 in the stored
        // amount.
        rateDialog.findViewById<EditText>(R.id.rateInputEditText)!!.setText("100")
        rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("The minimum Childminder rate is £3.00 per hour", dialogMessage())
        // A rejected rate leaves the input dialog open. The negative button then closes it without
        // a change.
        assertTrue(rateDialog.isShowing)
        rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !rateDialog.isShowing }

        rates.getChildAt(0).performClick()
        rateDialog = alert(activity, "edit_profile_rate_input")
        rateDialog.findViewById<EditText>(R.id.rateInputEditText)!!.setText("750")
        rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row updates only after the positive button has been handled, so the test waits for
        // the new amount before comparing the whole text.
        idleUntil { (rates.getChildAt(0) as TextView).text.contains("£7.50") }
        assertEquals("Childminder from £7.50 per hour", (rates.getChildAt(0) as TextView).text.toString())

        view<View>(activity, R.id.detailedAvailabilityButton).performClick()
        val week = alert(activity, "detailed_availability")
        // day0button1 is the Monday-morning slot, as the stored availability checked after the
        // save shows. The click toggles it from the state it loaded with.
        week.findViewById<CheckBox>(R.id.day0button1)!!.performClick()
        week.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        view<View>(activity, R.id.saveButton).performClick()
        assertEquals(activity.getString(R.string.edit_profile_save_success), dialogMessage())
        val stored = server.memberByEmail("minder@example.com")!!
        // single fails if the stored rates hold no Childminder entry, or more than one.
        val childminder = stored.getAsJsonArray("rates").map { it.asJsonObject }.single { it.get("service").asString == "Childminder" }
        assertEquals(750, childminder.get("amount").asInt)
        val monday = stored.getAsJsonObject("detailed_availability").getAsJsonObject("availability").getAsJsonObject("monday")
        assertTrue(monday.get("morning").asBoolean)
        assertFalse(monday.get("afternoon").asBoolean)
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        view<EditText>(activity, R.id.profileHeadlineEditText).setText("Not to be kept")
        // Changing a field is enough to show the save button. Leaving now counts as leaving with
        // unsaved changes.
        assertTrue(view<View>(activity, R.id.saveButton).isShown)

        // the toolbar's navigation button
        assertFalse(activity.onSupportNavigateUp())
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.save_changes_message), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative answer drops the edits. The hidden save button then shows that the form no
        // longer has unsaved changes.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !prompt.isShowing }
        assertFalse(view<View>(activity, R.id.saveButton).isShown)

        // the back button
        view<EditText>(activity, R.id.profileHeadlineEditText).setText("Not to be kept either")
        activity.onBackPressed()
        // getLatestDialog still returns the first prompt after it has closed, so the wait needs a
        // different dialog object that is showing.
        idleUntil { ShadowDialog.getLatestDialog() !== prompt && ShadowDialog.getLatestDialog()?.isShowing == true }
        val backPrompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.save_changes_message), backPrompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The form is still on screen while the prompt is open, so the back press is held until
        // the prompt is answered.
        assertTrue(activity.findViewById<View>(R.id.profileHeadlineEditText).isShown)
        backPrompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !backPrompt.isShowing }
        // Neither prompt saved anything: the stored title is the one loaded at the start, and the
        // server saw no PUT /user request.
        assertEquals("Ofsted registered childminder near Waterloo", server.memberByEmail("minder@example.com")!!.get("title").asString)
        assertTrue(server.requests().none { it.startsWith("PUT /user") })
    }

    @Test
    fun hidingTheProfileIsSentAtOnce() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        val show = view<CheckBox>(activity, R.id.profileHiddenCheckbox)
        // This box is checked while the profile is shown, so clicking it hides the profile.
        assertTrue(show.isChecked)
        show.performClick()
        // The hidden flag is stored without the save button, which stays hidden afterwards.
        idleUntil { server.memberByEmail("minder@example.com")!!.get("hidden")?.asBoolean == true }
        assertTrue(server.memberByEmail("minder@example.com")!!.get("hidden").asBoolean)
        assertFalse(activity.findViewById<View>(R.id.saveButton).isShown)
    }

    @Test
    fun viewsTheOwnProfile() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        view<View>(activity, R.id.viewProfileButton).performClick()
        assertEquals("Mia's Childminding", view<TextView>(activity, R.id.profile_name).text.toString())
        // The profile opens as a navigation destination of the activity's controller, not as a
        // dialog over the form.
        assertEquals(R.id.navigation_profile, activity.mNavController.currentDestination?.id)
    }

    @Test
    fun theProfileRoadblockOpensEditProfileWhereAParentSetsRequirementsAndTags() {
        val activity = launchAs("halfway@example.com", "halfway-pass")
        // For this member, a roadblock dialog appears after launch. Its positive button opens the
        // edit form inside a CHCRoadblockHandlerHostFragment instead of through the drawer.
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockDialogFragment>().firstOrNull()?.dialog?.isShowing == true }
        val roadblock = activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockDialogFragment>().first().dialog as AlertDialog
        roadblock.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // This is a lambda so that each call looks the host up again. The host is removed once the
        // save succeeds, so a stored reference would go stale.
        val host = { activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockHandlerHostFragment>().firstOrNull() }
        // This checks the visibility of the form view itself, within the host's own view, and not
        // isShown on the activity.
        idleUntil { host()?.view?.findViewById<View>(R.id.profileLayout)?.visibility == View.VISIBLE }
        val form = host()!!.requireView()
        assertEquals("Hal H", form.findViewById<EditText>(R.id.profileScreenNameEditText).text.toString())

        form.findViewById<View>(R.id.detailedRequirementsButton).performClick()
        val week = alert(activity, "detailed_requirements")
        // no requirements yet: every time suits, and the parent rules out Monday mornings
        assertTrue(week.findViewById<CheckBox>(R.id.day0button1)!!.isChecked)
        week.findViewById<CheckBox>(R.id.day0button1)!!.performClick()
        week.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !week.isShowing }
        val chips = form.findViewById<ChipGroup>(R.id.profileTagsChipGroup)
        assertEquals(listOf("Childminder", "Nanny", "Babysitter"), texts(chips))
        (0 until chips.childCount).map { chips.getChildAt(it) }.single { (it as TextView).text == "Nanny" }.performClick()

        form.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(activity.getString(R.string.edit_profile_save_success), dialogMessage())
        // A successful save from the roadblock removes the host fragment.
        idleUntil { host() == null }
        assertEquals(null, host())
        val stored = server.memberByEmail("halfway@example.com")!!
        // The one selected chip is stored as a single tag id.
        assertEquals(listOf(7), stored.getAsJsonArray("tag_ids").map { it.asInt })
        val requirements = stored.getAsJsonObject("detailed_requirements").getAsJsonObject("availability")
        assertFalse(requirements.getAsJsonObject("monday").get("morning").asBoolean)
        assertTrue(requirements.getAsJsonObject("tuesday").get("morning").asBoolean)
    }

    @Test
    fun aDetailedAvailabilityThatFailsToSaveIsReported() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        view<EditText>(activity, R.id.profileHeadlineEditText).setText("Childminder with a garden near Waterloo")
        view<View>(activity, R.id.detailedAvailabilityButton).performClick()
        val week = alert(activity, "detailed_availability")
        week.findViewById<CheckBox>(R.id.day0button1)!!.performClick()
        week.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        server.failNext("POST /user/availability")
        view<View>(activity, R.id.saveButton).performClick()
        // The failure is shown as a message. The save button stays visible, so the form still
        // counts as having unsaved changes.
        assertEquals("The server could not do this just now.", dialogMessage())
        // the changes are still to be saved
        assertTrue(activity.findViewById<View>(R.id.saveButton).isShown)
    }

    @Test
    fun aSaveWhoseProfileCannotBeReadBackSaysSo() {
        val activity = launchAs("minder@example.com", "minder-pass")
        openEditProfile(activity)
        view<EditText>(activity, R.id.profileHeadlineEditText).setText("Childminder with a garden near Waterloo")
        // the changes are stored, but the profile read back after them fails
        server.failNext("GET /user/me")
        view<View>(activity, R.id.saveButton).performClick()
        assertEquals("The server could not do this just now.", dialogMessage())
        // When the read-back fails, the save button also stays shown, as it does after a failed
        // write.
        assertTrue(activity.findViewById<View>(R.id.saveButton).isShown)
    }
}
