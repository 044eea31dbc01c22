/*
 * Drives the My certificates screen end to end under Robolectric against BackendStandIn. Each test
 * starts the server and points CHCWebserviceManager at it, signs in through a stored login,
 * launches CHCBaseNavigationActivity and opens the screen from the drawer. openSheet follows a row
 * click to its bottom sheet, and chosenIntent follows a sheet button to the chooser it starts.
 * text then reads back the file behind the URI that the chooser carries. stopServer logs out
 * before stopping the server, so no session carries into the next test.
 */
package uk.co.bralenix.androidclient.fragments.my_certificates

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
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
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** My certificates from the drawer: the list, the PDF opened, the JPG shared, the upgrade prompt for a handout. */
@RunWith(RobolectricTestRunner::class)
class CHCMyCertificatesTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts its own
     * BackendStandIn.
     */
    private val server = BackendStandIn()

    @Before
    fun startServer() {
        // This is set before openCertificates builds any activity, so the activity's calls go to
        // this server.
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // the member has allowed notifications, so the post-login actions run straight away
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        // The session lives in the shared CHCSessionManager.instance, which outlasts this test
        // instance, so it is cleared before the server goes away.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Logs in (as a stored login does at launch), opens My certificates from the drawer and waits for its rows. */
    private fun openCertificates(email: String, password: String): Pair<CHCBaseNavigationActivity, RecyclerView> {
        // The stored login must be in place before buildActivity, because the activity signs in
        // from it at launch.
        TestHost.storedLogin(email, password)
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view)
        // The menu item may not be in the drawer straight after setup, so the click waits until
        // findItem finds it.
        idleUntil { drawer.menu.findItem(R.id.menu_item_my_certificates) != null }
        drawer.menu.performIdentifierAction(R.id.menu_item_my_certificates, 0)
        // childCount counts laid-out rows, so this waits for at least one bound certificate row
        // and not just for the RecyclerView.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.certificates_recycler_view)?.childCount ?: 0) > 0 }
        return activity to activity.findViewById(R.id.certificates_recycler_view)
    }

    private fun openSheet(activity: CHCBaseNavigationActivity, row: View): View {
        row.performClick()
        // The sheet is found by CHCMyCertificatesBottomSheet.TAG, and isShown needs its view
        // attached and visible, so the button lookups that follow find live views.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag(CHCMyCertificatesBottomSheet.TAG)?.view?.isShown) == true }
        return activity.supportFragmentManager.findFragmentByTag(CHCMyCertificatesBottomSheet.TAG)!!.requireView()
    }

    /** The intent inside the chooser started next. */
    private fun chosenIntent(activity: CHCBaseNavigationActivity): Intent {
        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity then removes
        // that same intent, so each call consumes one started activity.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33, which is the reason for the
        // suppression.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The text of the file a FileProvider URI hands on (the app's external files). */
    private fun text(uri: Uri) = String(File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.lastPathSegment!!).readBytes(), Charsets.ISO_8859_1)

    @Test
    fun listsTheCertificatesOpensThePdfAndSharesTheJpg() {
        val (activity, list) = openCertificates("parent@example.com", "parent-pass")
        // Two rows are expected: index 0 is an awarded certificate, and index 1 is a locked one
        // that shows its requirement and hides its action button.
        assertEquals(2, list.childCount)
        val awarded = list.getChildAt(0)
        assertEquals("First aid awareness", awarded.findViewById<TextView>(R.id.cell_certificate_name).text.toString())
        assertEquals(View.VISIBLE, awarded.findViewById<View>(R.id.cell_certificate_awarded_layout).visibility)
        val locked = list.getChildAt(1)
        assertEquals("Watch the Planning a play-based day webinar.", locked.findViewById<TextView>(R.id.cell_certificate_requirements_textview).text.toString())
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.cell_certificate_locked_layout).visibility)
        assertEquals(View.GONE, locked.findViewById<View>(R.id.certificate_action_button).visibility)

        // a PDF viewer and an app that takes shared pictures are installed
        val pm = shadowOf(activity.packageManager)
        // The chooser's inner intents need an activity to resolve to, so this one component gets
        // filters for both viewing a PDF and receiving a shared JPEG.
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.Open")
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/jpeg") })

        // The sheet is opened anew before each button and looked up again by tag, so each click
        // goes to a live sheet.
        openSheet(activity, awarded).findViewById<Button>(R.id.download_certificate).performClick()
        val open = chosenIntent(activity)
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        // These checks read the file behind the URI on disk, in ISO_8859_1 so each byte becomes
        // one char of the same value, not anything carried in the intent.
        assertTrue(text(open.data!!).startsWith("%PDF"))
        assertTrue(text(open.data!!).contains("First aid awareness: awarded to Paula Parker"))

        openSheet(activity, awarded).findViewById<Button>(R.id.share_certificate).performClick()
        val share = chosenIntent(activity)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/jpeg", share.type)
        // The shared picture travels as an EXTRA_STREAM URI, which is read back through text like
        // the PDF was.
        @Suppress("DEPRECATION")
        val jpg = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(text(jpg).startsWith("\u00ff\u00d8")) // a JPEG's start-of-image marker
    }

    @Test
    fun aHandoutForGoldMembersOnlyPromptsTheUpgradeThatOpensMembership() {
        val (activity, list) = openCertificates("parent@example.com", "parent-pass")
        val sheet = openSheet(activity, list.getChildAt(1))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.download_certificate).visibility)
        sheet.findViewById<Button>(R.id.download_handout).performClick()

        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Upgrade your membership to download this file.", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { activity.mNavController.currentDestination?.id == R.id.menu_item_membership }
        assertEquals(R.id.menu_item_membership, activity.mNavController.currentDestination?.id)
    }
}
