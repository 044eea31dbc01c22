/*
 * Exercises the member cells of CHCMultipleProfilesListFragment and the profile they open, under
 * Robolectric against BackendStandIn, with parent 101 signed in. openList adds a fragment
 * destination to the activity's navigation graph at run time and navigates to it. It then fills
 * the fragment's view model with members fetched through CHCWebserviceManager.getMember and calls
 * loadProfilesData. The helpers drive the long-press cell menu, the confirming AlertDialog and the
 * profile destination. server.inspect reads back the favourites, blocks, lists, reports and review
 * requests that the app's calls left on the server. The h1600dp qualifier gives a tall screen, so
 * the RecyclerView lays out more rows at once.
 */
package uk.co.bralenix.androidclient.fragments.profile

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.profile_list.CHCMultipleProfilesListFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The member cells of a list screen, as the list screens host CHCMultipleProfilesListFragment in
 * the navigation host, and the profile they open; the parent (101) is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CHCProfileTest {

    private val server = BackendStandIn()
    /**
     * Both are set in openList, which runs before each test.
     */
    private lateinit var activity: CHCBaseNavigationActivity
    private lateinit var list: CHCMultipleProfilesListFragment

    @Before
    fun openList() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        TestHost.storedLogin("parent@example.com", "parent-pass")
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // The list is filled only after the session has a current user.
        idleUntil { CHCSessionManager.instance.currentUser != null }

        // The members as a search would give them, 2.5 miles from the searched postcode
        val members = listOf(201, 202, 203).map { member(it).apply { distance = 2.5; distanceFrom = "SW1A 1AA" } }
        // A list screen's destination in the navigation host
        val nav = activity.mNavController
        // The destination is made at run time with a generated id that cannot clash with the
        // graph's own. It must be added to nav.graph before navigate can reach it.
        val destination = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
        destination.id = View.generateViewId()
        destination.setClassName(CHCMultipleProfilesListFragment::class.java.name)
        nav.graph.addDestination(destination)
        nav.navigate(destination.id)
        idleUntil { activity.findViewById<View>(R.id.profiles_recycler_view) != null }
        // The fragment sits in the NavHostFragment's child fragment manager, where
        // primaryNavigationFragment is the one at the current destination.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        list = navHost.childFragmentManager.primaryNavigationFragment as CHCMultipleProfilesListFragment
        // The three fetched members replace the fragment's list, and loadProfilesData is called
        // afterwards so it works from them.
        list.viewModel.membersList = ArrayList(members)
        list.loadProfilesData()
        // cell returns null while either the RecyclerView or the row is missing, so this waits
        // until the Nora N row is bound.
        idleUntil { cell("Nora N") != null }
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /**
     * getMember answers through a callback: onSuccess fills the local variable and idleUntil waits
     * on it. onFailure and onError do nothing, so a failed fetch leaves member null.
     */
    private fun member(id: Int): CHCMember {
        var member: CHCMember? = null
        CHCWebserviceManager.getMember(id, object : CHCMemberCallback {
            override fun onSuccess(result: CHCMember) { member = result }
            override fun onFailure(t: Throwable?) {}
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
        idleUntil { member != null }
        return member!!
    }

    private fun cell(name: String): View? {
        val recycler = activity.findViewById<RecyclerView>(R.id.profiles_recycler_view) ?: return null
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.cell_profile_name).text.toString().trim() == name }
    }

    /**
     * getShownDialogs lists every dialog shown so far. Taking the last one that is still showing
     * skips dialogs already dismissed or confirmed.
     */
    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * Each step is null-safe, so this can be polled before any alert appears.
     */
    private fun alertMessage() = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Long-presses the member's cell and picks the item of its menu. */
    private fun cellMenu(name: String, item: Int) {
        // ShadowPopupMenu.getLatestPopupMenu returns the popup shown most recently, which is the
        // one this long press opened.
        cell(name)!!.performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        val menuItem = popup.menu.findItem(item)
        // The item must be visible, so picking an action the cell hides fails here instead of
        // running it anyway.
        assertEquals(true, menuItem.isVisible)
        // The listener is called directly through the shadow, because nothing taps the popup on
        // screen.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(menuItem)
    }

    private fun confirm() {
        idleUntil { alert() != null }
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Opens a profile as the app's other callers do: the shared member, then the destination. */
    private fun openProfile(id: Int) {
        list.sharedObjectViewModel.sharedMember = member(id)
        activity.mNavController.navigate(R.id.navigation_profile)
        idleUntil { activity.findViewById<TextView>(R.id.profile_name) != null }
    }

    /**
     * These are the favourites of member 101, the signed-in parent. toList copies them inside
     * inspect so the comparison reads a snapshot.
     */
    private fun favourites() = server.inspect { it.favouritesOf(101).toList() }

    @Test
    fun tappingAMemberOpensTheirProfileAndCountsTheView() {
        cell("Mia's Childminding")!!.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.profile_name) != null }

        assertEquals("Mia's Childminding", activity.findViewById<TextView>(R.id.profile_name).text.toString())
        // The 2.5 and the postcode come from the distance fields openList set on each member, not
        // from the server.
        assertEquals("2.5 miles from SW1A 1AA", activity.findViewById<TextView>(R.id.profile_distance).text.toString())
        assertEquals("1 review", activity.findViewById<TextView>(R.id.reviewCountLabel).text.toString())
        assertEquals("Wonderful with our two", activity.findViewById<TextView>(R.id.profile_review_title).text.toString())
        idleUntil { activity.findViewById<TextView>(R.id.inspection_rating_textview) != null }
        assertEquals("Rated: Outstanding", activity.findViewById<TextView>(R.id.inspection_rating_textview).text.toString())
        // Exactly one stored view with viewer 101 and member 201 shows that the tap counted once.
        assertEquals(1, server.inspect { s -> s.profileViews.count { it.get("viewer_id").asInt == 101 && it.get("member_id").asInt == 201 } })

        // Calling a member is for gold members: a free member hears why, and nothing is dialled
        activity.findViewById<View>(R.id.call_button).performClick()
        idleUntil { alert() != null }
        assertEquals("Gold members can contact members directly. Upgrade to Gold to see a telephone number.", alertMessage())
        // generateSequence drains started activities until nextStartedActivity returns null, and
        // none of them may be an ACTION_CALL.
        assertNull(generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CALL })
    }

    @Test
    fun aHiddenProfileShowsTheHiddenProfileDialogInstead() {
        cell("Hana H")!!.performClick()
        idleUntil { alert() != null }

        assertEquals(activity.getString(R.string.profile_section_hidden_profile), alertMessage())
        // The profile destination never laid out its name, so the dialog replaced the profile.
        assertNull(activity.findViewById(R.id.profile_name))
    }

    @Test
    fun favouriteThenUnfavouriteFromTheCellMenu() {
        // This is a lambda, so each check reads the cell as currently bound and not a stale view.
        val heart = { cell("Mia's Childminding")!!.findViewById<View>(R.id.cell_profile_favourite).visibility }
        assertEquals(View.GONE, heart())

        cellMenu("Mia's Childminding", R.id.menu_item_add_favourites)
        confirm()
        idleUntil { heart() == View.VISIBLE }
        assertEquals(View.VISIBLE, heart())
        // The server's favourites list holds exactly 201 after the confirm.
        assertEquals(listOf(201), favourites())

        cellMenu("Mia's Childminding", R.id.menu_item_remove_favourites)
        confirm()
        idleUntil { heart() == View.GONE }
        assertEquals(View.GONE, heart())
        assertEquals(emptyList<Int>(), favourites())
    }

    @Test
    fun aMemberWithNoFavouriteFlagIsAddedWhenAddIsPicked() {
        // An answer may leave the flag out: the cell menu offers "add to favourites"
        list.viewModel.membersList.first { it.remoteId == 201 }.isFavourite = null

        // With isFavourite null, the add item must still be visible and lead to the like
        // confirmation.
        cellMenu("Mia's Childminding", R.id.menu_item_add_favourites)
        idleUntil { alert() != null }
        assertEquals(activity.getString(R.string.like_user_confirm), alertMessage())
        confirm()
        idleUntil { favourites().isNotEmpty() }
        assertEquals(listOf(201), favourites())
    }

    @Test
    fun blockingTakesTheMemberOffTheListAndUnblockingOnTheProfileBringsThemBack() {
        cellMenu("Nora N", R.id.menu_item_block_user)
        confirm()
        // The blocked member's row leaves the list, so cell returns null once the list is redrawn.
        idleUntil { cell("Nora N") == null }
        assertNull(cell("Nora N"))
        // blocksOf(101) lists who the parent has blocked; only 202 should be there.
        assertEquals(listOf(202), server.inspect { it.blocksOf(101).toList() })

        openProfile(202)
        // The toolbar menu is fetched on each call, so it reflects the state after the unblock.
        val menu = { activity.findViewById<Toolbar>(R.id.toolbar).menu }
        assertEquals(true, menu().findItem(R.id.menu_item_unblock_user).isVisible)

        shadowOf(activity).clickMenuItem(R.id.menu_item_unblock_user)
        confirm()
        // Both must hold before the checks: the block gone from the server and the success message
        // shown.
        idleUntil { server.inspect { it.blocksOf(101).isEmpty() } && alertMessage() == activity.getString(R.string.unblock_member_success_message) }
        assertEquals(emptyList<Int>(), server.inspect { it.blocksOf(101).toList() })
        // A fresh getMember shows that the server now reports member 202 as not blocked.
        assertEquals(false, member(202).blocked)
        assertEquals(true, menu().findItem(R.id.menu_item_block_user).isVisible)
    }

    @Test
    fun addAMemberToAListAndRemoveThem() {
        // This reads the profile_ids of the list whose id is "1" as ints, inside inspect.
        val shortlist = { server.inspect { s -> s.lists.first { it.get("id").asString == "1" }.getAsJsonArray("profile_ids").map { it.asInt } } }

        cellMenu("Mia's Childminding", R.id.menu_item_add_to_list)
        idleUntil { alert()?.listView != null }
        val lists = alert()!!.listView
        assertEquals("Shortlist", lists.adapter.getItem(0))
        // Position 0 is the first list offered, which the line above proved is Shortlist.
        lists.performItemClick(null, 0, 0)
        idleUntil { alertMessage() == "Added to Shortlist." }
        assertEquals(listOf(201), shortlist())

        // No confirm() is called here, because the removal message appears straight after the menu
        // pick.
        cellMenu("Mia's Childminding", R.id.menu_item_remove_from_list)
        idleUntil { alertMessage() == "Removed from Shortlist." }
        assertEquals(emptyList<Int>(), shortlist())
    }

    @Test
    fun askForAReviewFromTheProfileOnce() {
        openProfile(201)
        shadowOf(activity).clickMenuItem(R.id.menu_item_request_review)
        // The waits key on the message text, so the test knows which alert is showing.
        idleUntil { alertMessage() == activity.getString(R.string.request_review_sent) }
        // One request is stored, pairing requester 101 with member 201.
        assertEquals(listOf(101 to 201), server.inspect { it.reviewRequests.toList() })

        // A second request is refused, with the server's reason
        alert()!!.dismiss()
        shadowOf(activity).clickMenuItem(R.id.menu_item_request_review)
        idleUntil { alertMessage() == "You have already asked this member for a review." }
        // The count stays at 1, so the refused request was not stored.
        assertEquals(1, server.inspect { it.reviewRequests.size })
    }

    @Test
    fun reportAMemberFromTheProfile() {
        openProfile(202)
        shadowOf(activity).clickMenuItem(R.id.menu_item_report_user)
        // The wait is for the dialog's input_edittext, not just any alert, so the text goes into
        // the report form.
        idleUntil { alert()?.findViewById<EditText>(R.id.input_edittext) != null }
        alert()!!.findViewById<EditText>(R.id.input_edittext)!!.setText("Asks for payment outside the site")
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { alertMessage() == activity.getString(R.string.report_user_sent) }

        // single fails if no report, or more than one, was stored.
        val report = server.inspect { it.reports.single() }
        assertEquals(202, report.get("member_id").asInt)
        assertEquals("Asks for payment outside the site", report.get("reason").asString)
    }
}
