package uk.co.bralenix.androidclient.fragments.messages

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.activities.conversation_wrapper.CHCConversationWrapperActivity
import uk.co.bralenix.androidclient.adapters.CHCConversationAdapter
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** Inbox, archive, the thread, sending, notifications and the conversation wrapper, as the parent Paula (101). */
@RunWith(RobolectricTestRunner::class)
class CHCMessagingTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // The notification permission is granted before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // a stored login, as after an earlier session
        TestHost.storedLogin("parent@example.com", "parent-pass")
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun launch(intent: Intent? = null): CHCBaseNavigationActivity {
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java, intent).setup().get()
        // The app signs in from the stored login in the background, so launch waits for both the
        // session user and the signed-in tabs.
        idleUntil { CHCSessionManager.instance.currentUser != null && bottom(activity).menu.findItem(R.id.navigation_messages) != null }
        return activity
    }

    private fun bottom(activity: CHCBaseNavigationActivity) = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

    private fun rows(activity: CHCBaseNavigationActivity, id: Int, count: Int): List<String> {
        // The wait needs exactly count children, so a list still loading, or holding extra rows,
        // keeps it waiting.
        idleUntil { activity.findViewById<RecyclerView>(id)?.let { it.isShown && it.childCount == count } == true }
        val list = activity.findViewById<RecyclerView>(id)
        // Conversation rows are read by message text; list rows are read by the member's name.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(if (id == R.id.conversation_recycler_view) R.id.cell_message_message else R.id.cell_message_name).text.toString() }
    }

    private fun openInbox(activity: CHCBaseNavigationActivity): List<String> {
        bottom(activity).selectedItemId = R.id.navigation_messages
        // The inbox is expected to hold two conversations.
        return rows(activity, R.id.list_profiles_recycler_view, 2)
    }

    private fun longPressFirstRowAndChoose(activity: CHCBaseNavigationActivity, item: Int) {
        // The first row is the conversation with 201, which is first in the inbox.
        assertTrue(activity.findViewById<RecyclerView>(R.id.list_profiles_recycler_view).getChildAt(0).performLongClick())
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Archive and restore appear on different screens, so the item must be visible in this
        // popup before it is chosen.
        assertTrue(popup.menu.findItem(item).isVisible)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun archivingMovesAConversationToTheArchiveAndRestoringBringsItBack() {
        val activity = launch()
        assertEquals(listOf("Mia's Childminding", "Nora N"), openInbox(activity))

        longPressFirstRowAndChoose(activity, R.id.menu_item_archive_conversation)
        assertEquals(listOf("Nora N"), rows(activity, R.id.list_profiles_recycler_view, 1))
        // archivedContacts(101) lists the members whose conversations 101 has archived.
        assertEquals(listOf(201), server.archivedContacts(101))

        shadowOf(activity).clickMenuItem(R.id.menu_item_archived_conversations)
        // The archive screen is recognised by its action bar title.
        idleUntil { activity.supportActionBar?.title == activity.getString(R.string.archived_messages_title) }
        assertEquals(listOf("Mia's Childminding"), rows(activity, R.id.list_profiles_recycler_view, 1))

        longPressFirstRowAndChoose(activity, R.id.menu_item_restore_conversation)
        idleUntil { server.archivedContacts(101).isEmpty() }
        assertEquals(emptyList<Int>(), server.archivedContacts(101))
        activity.onBackPressedDispatcher.onBackPressed()
        // Going back to the inbox shows both conversations again, in the original order.
        assertEquals(listOf("Mia's Childminding", "Nora N"), rows(activity, R.id.list_profiles_recycler_view, 2))
    }

    @Test
    fun aMessageSentInTheThreadShowsThereAndReachesTheServerButAnEmptyOneIsNotSent() {
        val activity = launch()
        openInbox(activity)
        // Tapping the first row opens the thread with 201, whose two messages are expected in
        // order.
        activity.findViewById<RecyclerView>(R.id.list_profiles_recycler_view).getChildAt(0).performClick()
        assertEquals(listOf("Hello Paula, I have a space on Mondays and Wednesdays.", "Thank you, could we meet on Monday?"),
            rows(activity, R.id.conversation_recycler_view, 2))
        assertEquals("Mia's Childminding", activity.supportActionBar?.title)
        // the thread fetched again on its start with the conversation's ETag is unchanged
        idleUntil { server.requests().any { it.startsWith("GET /user/conversations/201") && it.endsWith("304") } }
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.conversation_recycler_view).childCount)

        activity.findViewById<EditText>(R.id.conversation_message_field).setText("   ")
        activity.findViewById<View>(R.id.conversation_send_button).performClick()
        // The condition is true at once, so this does no more than the idling idleUntil itself
        // does.
        idleUntil { true }
        assertTrue(server.requests().none { it.startsWith("POST /user/conversations/201") })
        // A blank message sends nothing and reports no typing.
        assertTrue(server.typing().isEmpty())

        activity.findViewById<EditText>(R.id.conversation_message_field).setText("Monday at ten then.")
        idleUntil { server.typing().contains(101 to 201) }
        assertTrue(server.typing().contains(101 to 201))
        activity.findViewById<View>(R.id.conversation_send_button).performClick()
        assertEquals("Monday at ten then.", rows(activity, R.id.conversation_recycler_view, 3).last())
        // The field is cleared once the message has been sent.
        assertEquals("", activity.findViewById<EditText>(R.id.conversation_message_field).text.toString())
        val sent = server.messages().last()
        assertEquals(listOf(101, 201, "Monday at ten then."), listOf(sent.get("from").asInt, sent.get("to").asInt, sent.get("message").asString))
    }

    @Test
    fun aNotificationsConversationIdOpensTheThreadAndItsMemberIdTheProfile() {
        // The "ConversationID" extra "202" opens the thread with 202, which holds one message.
        val activity = launch(Intent().putExtra("ConversationID", "202"))
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_conversation }
        assertEquals(listOf("Hi, I saw your search for a nanny in London."), rows(activity, R.id.conversation_recycler_view, 1))

        // A second activity, launched with a "MemberID" extra, opens 201's profile and shares that
        // member through its view model.
        val profile = launch(Intent().putExtra("MemberID", "201"))
        idleUntil { profile.mNavController.currentDestination?.id == R.id.navigation_profile }
        assertEquals(R.id.navigation_profile, profile.mNavController.currentDestination?.id)
        assertEquals(201, profile.sharedObjectViewModel.sharedMember?.remoteId)
    }

    @Test
    fun aFreeMemberCannotWriteFirstToAnotherFreeMember() {
        // 301 is another free member, so opening the thread already shows the upgrade refusal.
        val activity = launch(Intent().putExtra("ConversationID", "301"))
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_conversation }
        assertEquals("Upgrade to Gold membership to message this member.", dialogMessage())

        activity.findViewById<EditText>(R.id.conversation_message_field).setText("Hello Rita")
        activity.findViewById<View>(R.id.conversation_send_button).performClick()
        assertEquals("Upgrade to Gold membership to message this member.", dialogMessage())
        assertEquals(3, server.messages().size)
    }

    @Test
    fun theTypingRowShowsInAConversationWithNoMessagesYet() {
        val activity = launch(Intent().putExtra("ConversationID", "301"))
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_conversation }
        // The refusal dialog is read and dismissed first, so it does not cover the thread.
        dialogMessage()
        val thread = activity.findViewById<RecyclerView>(R.id.conversation_recycler_view)
        val adapter = thread.adapter as CHCConversationAdapter
        assertEquals(0, adapter.viewModel.conversation?.messages?.size)

        // the other member starts typing: the indicator is the only row
        adapter.viewModel.showTyping = true
        adapter.notifyDataSetChanged()
        idleUntil { thread.childCount == 1 }
        assertTrue(thread.getChildViewHolder(thread.getChildAt(0)) is CHCConversationAdapter.CHCTypingIndicationHolder)
    }

    /** The message of the message dialog showing once one shows, which is then closed. */
    private fun dialogMessage(): String {
        // Only a dialog that is showing and has a message view counts, and it is dismissed after
        // reading so later calls wait for a new one.
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(android.R.id.message) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<TextView>(android.R.id.message).text.toString().also { dialog.dismiss() }
    }

    @Test
    fun theWrapperOpensTheConversationOfItsDataAndANonNumericIdFinishesIt() {
        launch()
        // The data URI "202" is taken as the conversation id.
        val wrapper = Robolectric.buildActivity(CHCConversationWrapperActivity::class.java, Intent().setData(Uri.parse("202"))).setup().get()
        idleUntil { wrapper.findViewById<RecyclerView>(R.id.conversation_recycler_view)?.childCount == 1 }
        val thread = wrapper.findViewById<RecyclerView>(R.id.conversation_recycler_view)
        assertEquals("Hi, I saw your search for a nanny in London.", thread.getChildAt(0).findViewById<TextView>(R.id.cell_message_message).text.toString())
        // the conversation id is no login link: no "Welcome … You are logged in." over the thread
        assertTrue(texts(wrapper.window.decorView).none { it.startsWith("Welcome") })

        val refused = Robolectric.buildActivity(CHCConversationWrapperActivity::class.java, Intent().setData(Uri.parse("conversation"))).setup().get()
        // Data that is not numeric finishes the wrapper during setup.
        assertTrue(refused.isFinishing)
    }

    @Test
    fun signedOutTheWrapperAsksToLogInAndTakesItsIdForNoLoginLink() {
        CHCSessionManager.instance.logout()
        // The count of sign-in requests is taken before the wrapper starts, to show that it sends
        // none.
        val sessionPosts = server.requests().count { it.startsWith("POST /session") }
        val wrapper = Robolectric.buildActivity(CHCConversationWrapperActivity::class.java, Intent().setData(Uri.parse("202"))).setup().get()
        assertEquals(wrapper.getString(R.string.shortcut_needs_authentication_error), dialogMessage())
        // Signed out, the wrapper switches its bottom menu to the login tab.
        idleUntil { wrapper.bottomNavigation.menu.findItem(R.id.navigation_login) != null }
        assertEquals(listOf(wrapper.getString(R.string.shortcut_needs_authentication_error)),
            ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() })
        assertEquals(sessionPosts, server.requests().count { it.startsWith("POST /session") })
    }

    @Test
    fun aNotificationTappedWhileTheAppRunsOpensTheMembersProfile() {
        val controller = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup()
        val activity = controller.get()
        idleUntil { CHCSessionManager.instance.currentUser != null && activity.mNavController.currentDestination?.id == R.id.navigation_search }
        // newIntent delivers the notification's extras to the activity that is already running and
        // signed in.
        controller.newIntent(Intent().putExtra("MemberID", "201"))
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile }
        assertEquals(201, activity.sharedObjectViewModel.sharedMember?.remoteId)
    }

    /**
     * Collects the text of every TextView in the tree, depth first. A TextView is not a ViewGroup,
     * so the order of the branches does not matter; other views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
