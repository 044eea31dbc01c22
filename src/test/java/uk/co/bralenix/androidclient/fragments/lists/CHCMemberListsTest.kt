package uk.co.bralenix.androidclient.fragments.lists

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.TestHost.pressAndHold
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The drawer's member list screens and the user's lists; the parent (101) is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CHCMemberListsTest {

    private val server = BackendStandIn()
    private lateinit var activity: CHCBaseNavigationActivity

    @Before
    fun signIn() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        TestHost.storedLogin("parent@example.com", "parent-pass")
        // setup() takes the activity through create, start and resume, which starts the stored
        // login.
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Later tests assume the signed-in user is member 101, the owner of the stored login.
        idleUntil { CHCSessionManager.instance.currentUser != null }
    }

    @After
    fun stopServer() {
        // Logging out before stopping clears the process-wide session, which would otherwise
        // outlive this test's server.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** The screen showing, not the one it replaces. */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    private fun open(drawerItem: Int) {
        // open compares fragment identity, so it returns only once a different fragment has become
        // primary. Opening the screen already showing would never change it, and the wait would
        // not be met.
        val before = screen()
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(drawerItem, 0)
        idleUntil { screen() !== before }
    }

    private fun rows(): List<View> {
        // This returns an empty list while no screen view exists yet, so callers can poll it
        // inside idleUntil without a null check.
        val screen = screen()?.view ?: return emptyList()
        // The list screens use one of two recycler ids, so both are tried in turn.
        val recycler = screen.findViewById<RecyclerView>(R.id.list_profiles_recycler_view)
            ?: screen.findViewById<RecyclerView>(R.id.profiles_recycler_view) ?: return emptyList()
        // Only the attached children are read, so rows scrolled off screen are not counted. The
        // tall h1600dp qualifier on the class keeps every seeded row on screen.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * The name is matched exactly after trimming. The null result serves both to wait for a row to
     * appear and to assert that it has gone.
     */
    private fun cell(name: String): View? =
        rows().firstOrNull { it.findViewById<TextView>(R.id.cell_profile_name).text.toString().trim() == name }

    /**
     * The result is null unless the no-results layout exists and is VISIBLE, so a hidden leftover
     * layout is not read.
     */
    private fun noResultsText(): String? = activity.findViewById<View>(R.id.no_results_layout)?.takeIf { it.visibility == View.VISIBLE }
        ?.findViewById<TextView>(R.id.cell_noresults_text)?.text?.toString()

    /**
     * ShadowDialog remembers dialogs after they are dismissed, so only the last one still showing
     * counts.
     */
    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun listRow(title: String): View? {
        // The lists recycler is reached as the grandparent of the first list-name cell, so this
        // assumes that nesting. It returns null until at least one list cell exists.
        val recycler = activity.findViewById<View>(R.id.cell_list_name)?.parent?.parent as? RecyclerView ?: return null
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.cell_list_name).text.toString() == title }
    }

    /**
     * Builds one profile-view record in which viewer_id looked at member_id; for example,
     * view(202, 101, …) means member 202 viewed the signed-in member 101.
     */
    private fun view(viewer: Int, member: Int, date: String) = JsonObject().apply {
        addProperty("viewer_id", viewer); addProperty("member_id", member); addProperty("source", "web"); addProperty("date_viewed", date)
    }

    @Test
    fun eachScreenListsWhatTheStandInHoldsOrItsEmptyText() {
        // Each relation seeded here should land on exactly one screen, and the blocked screen is
        // left empty to check its no-results text.
        server.inspect { s ->
            s.favouritesOf(101).add(201)
            // Member 202 favouriting 101 is what puts 202 on "who likes me".
            s.favouritesOf(202).add(101)
            s.profileViews.add(view(202, 101, "2025-06-01T10:00:00Z"))
            // This is a second view of 101 by the same viewer 202, yet the count on "who looked at
            // me" below is still 1, so repeat views by one viewer make a single row.
            s.profileViews.add(view(202, 101, "2025-06-03T10:00:00Z"))
            s.profileViews.add(view(101, 201, "2025-06-02T10:00:00Z"))
        }
        open(R.id.menu_item_favourites)
        idleUntil { cell("Mia's Childminding") != null }
        assertEquals(1, rows().size)

        open(R.id.menu_item_who_likes_me)
        idleUntil { cell("Nora N") != null }
        assertEquals(1, rows().size)

        open(R.id.menu_item_who_looked_at_me)
        idleUntil { cell("Nora N") != null }
        assertEquals(1, rows().size)

        open(R.id.menu_item_who_ive_looked_at)
        idleUntil { cell("Mia's Childminding") != null }
        assertEquals(1, rows().size)

        open(R.id.menu_item_blocked_members)
        // With no blocks seeded, the blocked screen shows its no-results string and has zero rows.
        idleUntil { noResultsText() == activity.getString(R.string.blocked_users_no_results) }
        assertEquals(0, rows().size)
    }

    @Test
    fun openingAMemberWhoViewedMeOpensTheirProfileAndCountsTheView() {
        server.inspect { it.profileViews.add(view(202, 101, "2025-06-01T10:00:00Z")) }
        open(R.id.menu_item_who_looked_at_me)
        idleUntil { cell("Nora N") != null }
        cell("Nora N")!!.performClick()
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile }
        // inspect returns its lambda's value. The count must be exactly 1, so opening the profile
        // records one view by 101 of 202.
        assertEquals(1, server.inspect { s -> s.profileViews.count { it.get("viewer_id").asInt == 101 && it.get("member_id").asInt == 202 } })
    }

    @Test
    fun removingAMemberFromAListTakesTheirRowOff() {
        // The stored profile_ids array is changed in place, so the Shortlist starts with 201 and
        // 202.
        server.inspect { s -> s.lists.first { it.get("title").asString == "Shortlist" }.getAsJsonArray("profile_ids").apply { add(201); add(202) } }
        open(R.id.menu_item_lists)
        idleUntil { listRow("Shortlist") != null }
        listRow("Shortlist")!!.performClick()
        idleUntil { cell("Nora N") != null }
        cell("Nora N")!!.performLongClick()
        // The latest popup is the one that the long press on 202's row has just opened.
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        popup.menu.performIdentifierAction(R.id.menu_item_remove_from_list, 0)
        // Both conditions are awaited together: the confirmation alert and the row's removal may
        // arrive in either order.
        idleUntil { alert() != null && cell("Nora N") == null }
        assertEquals("Removed from Shortlist.", alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(1, rows().size)
        assertEquals(listOf(201), server.inspect { s -> s.lists.first { it.get("title").asString == "Shortlist" }.getAsJsonArray("profile_ids").map { it.asInt } })
    }

    @Test
    fun unblockingFromTheBlockedListRemovesTheRowAndSaysSo() {
        server.inspect { it.blocksOf(101).add(202) }
        open(R.id.menu_item_blocked_members)
        idleUntil { cell("Nora N") != null }
        cell("Nora N")!!.performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's click listener is called directly with the unblock item, instead of going
        // through performIdentifierAction as above.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menu_item_unblock_user))
        idleUntil { alert() != null }
        // The positive button confirms the unblock. The later wait looks for the success text in a
        // newer alert.
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == activity.getString(R.string.unblock_member_success_message) }
        assertEquals(null, cell("Nora N"))
        assertEquals(emptyList<Int>(), server.inspect { it.blocksOf(101).toList() })
    }

    @Test
    fun createAListOpenItWithItsMemberThenDeleteIt() {
        open(R.id.menu_item_lists)
        idleUntil { listRow("Shortlist") != null }
        // clickMenuItem fires the activity's options item that opens the create-list input dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_list)
        idleUntil { alert() != null }
        alert()!!.findViewById<EditText>(R.id.input_edittext)!!.setText("Nannies")
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { listRow("Nannies") != null }
        // A newly created list shows a count of "0 members".
        assertEquals("0 members", listRow("Nannies")!!.findViewById<TextView>(R.id.cell_list_member_count).text.toString())
        // The member is put on the new list as the member menu's "add to list" does
        server.inspect { s -> s.lists.first { it.get("title").asString == "Nannies" }.getAsJsonArray("profile_ids").add(201) }

        listRow("Nannies")!!.performClick()
        idleUntil { cell("Mia's Childminding") != null }
        assertEquals(1, rows().size)

        // Popping the back stack returns to the lists screen.
        activity.mNavController.popBackStack()
        idleUntil { listRow("Nannies") != null }
        listRow("Nannies")!!.performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's first item is chosen by position; the checks that follow expect it to delete
        // the list.
        popup.menu.performIdentifierAction(popup.menu.getItem(0).itemId, 0)
        idleUntil { listRow("Shortlist") != null && listRow("Nannies") == null }
        // Only lists with member_id 101 are compared, in stored order, so the deleted "Nannies"
        // must be gone while the two earlier lists remain.
        assertEquals(listOf("Shortlist", "For the summer"), server.inspect { s -> s.lists.filter { it.get("member_id").asInt == 101 }.map { it.get("title").asString } })
    }

    /** The address of a photo, as a member's image_url. */
    private fun photoUrl(): String {
        // Encodes an 8×8 RGB image as PNG bytes in memory.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val uri = Uri.parse("content://uk.co.bralenix.androidclient.test/photo.png")
        // The supplier makes a new stream over the same bytes each time the content resolver opens
        // this URI, so repeated loads all succeed.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
        // The string form goes into a member's image_url, so the app's image loading reads these
        // bytes through the content resolver.
        return uri.toString()
    }

    @Test
    fun aViewersRowShowsOnlyTheirOwnHeadlineAndPhotoAndAHeldRowOnlyOpensItsMenu() {
        server.inspect { s ->
            s.members[202]!!.addProperty("image_url", photoUrl())
            s.profileViews.add(view(202, 101, "2025-06-01T10:00:00Z"))
            // Member 301's view is the second row; 301 has no headline, so the check below expects
            // that row's headline view to be GONE.
            s.profileViews.add(view(301, 101, "2025-06-02T10:00:00Z"))
        }
        open(R.id.menu_item_who_looked_at_me)
        idleUntil { cell("Nora N") != null && cell("Rita R") != null }
        // Rita gave no headline, Nora did
        assertEquals(View.GONE, cell("Rita R")!!.findViewById<View>(R.id.cell_profile_headline).visibility)
        assertEquals(View.VISIBLE, cell("Nora N")!!.findViewById<View>(R.id.cell_profile_headline).visibility)

        // a row that showed Nora's photo, bound again to Rita (who has none), does not keep Nora's photo
        val recycler = cell("Nora N")!!.parent as RecyclerView
        val adapter = recycler.adapter!!
        // Adapter positions are taken from the visible rows, so the rebinding below uses the same
        // data those rows show.
        val (nora, rita) = recycler.getChildAdapterPosition(cell("Nora N")!!) to recycler.getChildAdapterPosition(cell("Rita R")!!)
        // The holder is created outside the recycler's own layout, so one holder can be bound
        // twice in a row.
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(nora))
        // The lambda reads the drawable at each call, so it sees whatever the latest bind left
        // behind.
        val photo = { holder.itemView.findViewById<CircleImageView>(R.id.cell_profile_image).drawable }
        adapter.bindViewHolder(holder, nora)
        // The photo load completes asynchronously, so the test waits for the bitmap before
        // checking it.
        idleUntil { photo() is BitmapDrawable }
        assertTrue(photo() is BitmapDrawable)
        adapter.bindViewHolder(holder, rita)
        // Binding the same holder to member 301, who has no photo, must replace 202's bitmap.
        assertFalse(photo() is BitmapDrawable)

        // holding Nora's row opens her menu; lifting the finger does not also open her profile
        val dialogs = ShadowDialog.getShownDialogs().size
        pressAndHold(cell("Nora N")!!)
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() != null)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(R.id.menu_item_who_looked_at_me, activity.mNavController.currentDestination?.id)
    }

    @Test
    fun holdingAFavouriteOrAListOpensItsMenuOnly() {
        server.inspect { s -> s.favouritesOf(101).add(201) }
        open(R.id.menu_item_favourites)
        idleUntil { cell("Mia's Childminding") != null }
        val dialogs = ShadowDialog.getShownDialogs().size
        pressAndHold(cell("Mia's Childminding")!!)
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() != null)
        // lifting the finger did not also start opening her profile
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        open(R.id.menu_item_lists)
        idleUntil { listRow("Shortlist") != null }
        // The popup from the favourites row is kept so that the identity check below can prove
        // that the list row opened a new popup.
        val memberMenu = ShadowPopupMenu.getLatestPopupMenu()
        pressAndHold(listRow("Shortlist")!!)
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() !== memberMenu)
        // The destination is still the lists screen, so the hold did not also open the list.
        assertEquals(R.id.menu_item_lists, activity.mNavController.currentDestination?.id)
    }

    @Test
    fun aMemberIsAddedToTheListPickedWhenAListWithoutATitleIsLeftOut() {
        server.inspect { s ->
            s.favouritesOf(101).add(201)
            // Removing the Shortlist's title leaves a list without a title for the picker to leave
            // out.
            s.lists.first { it.get("title").asString == "Shortlist" }.remove("title")
        }
        open(R.id.menu_item_favourites)
        idleUntil { cell("Mia's Childminding") != null }
        cell("Mia's Childminding")!!.performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_item_add_to_list, 0)
        // The picker is awaited until it has exactly one entry, the titled list.
        idleUntil { alert()?.listView?.count == 1 }
        val lists = alert()!!.listView
        // Picker entries are list titles.
        assertEquals("For the summer", lists.getItemAtPosition(0))
        shadowOf(lists).performItemClick(0)
        // A message dialog after the pick shows that the add has finished.
        idleUntil { alert()?.findViewById<TextView>(android.R.id.message) != null }
        // The list with id "2" gains 201, and the list with id "1" stays empty, so the pick went
        // to the entry shown, not to the first stored list.
        assertEquals(listOf(201), server.inspect { s -> s.lists.first { it.get("id").asString == "2" }.getAsJsonArray("profile_ids").map { it.asInt } })
        assertEquals(emptyList<Int>(), server.inspect { s -> s.lists.first { it.get("id").asString == "1" }.getAsJsonArray("profile_ids").map { it.asInt } })
    }
}
