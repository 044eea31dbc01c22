/*
 * Runs the documents feature end to end under Robolectric against a local test server, with
 * PdfRenderer shadowed so PDFs can be rendered. Members log in from a stored login and use the
 * real screens: a card is picked through a faked system file picker, typed and titled on its back,
 * uploaded, then opened in a viewer. Access to documents is requested and shared through Messages,
 * and an identity document is uploaded from a roadblock. The helpers find views under root, a
 * lambda pointing at the activity's window; one test points it at a hosting fragment's view, and
 * every logIn points it back. Each wait uses idleUntil, because loading, navigation and dialogs
 * finish asynchronously.
 */
package uk.co.bralenix.androidclient.fragments.documents

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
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
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.ShadowPdfRenderer
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockDialogFragment
import uk.co.bralenix.androidclient.fragments.roadblocks.CHCRoadblockHandlerHostFragment
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** The member's documents: upload, list, view, info and history, sharing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class CHCDocumentsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = BackendStandIn()
    /**
     * Assigned by logIn, which every test reaches before any view helper.
     */
    private lateinit var activity: CHCBaseNavigationActivity
    /** Where the screen's views are: the activity's window, or a full-screen dialog over it. */
    private var root: () -> View? = { activity.window.decorView }

    @Before
    fun startServer() {
        // Set before any activity is built, so every screen request goes to this test's server.
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // the member has allowed notifications, so the post-login actions (roadblocks) run straight away
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopServer() {
        // Clears the session so no member carries into the next test.
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** Logs the member in (as a stored login does at launch) and opens Documents from the bottom bar. */
    private fun openDocuments(email: String, password: String) {
        // Logs the member in, then selects the Documents tab.
        logIn(email, password)
        openTab(R.id.navigation_documents)
        // The add button marks the Documents screen as ready.
        waitFor(R.id.new_doc_fab)
    }

    private fun logIn(email: String, password: String) {
        // Logging out first lets one test switch members; a fresh activity is built each time.
        CHCSessionManager.instance.logout()
        // Stores the credentials, so the activity built next logs in by itself without the login
        // screen.
        TestHost.storedLogin(email, password)
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // Resets root, which a roadblock test may have pointed at a hosting fragment.
        root = { activity.window.decorView }
    }

    /** Selects the bottom bar's [item] once the login has ended: its end opens Search, over a screen opened before it. */
    private fun openTab(item: Int) {
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Waits until the item exists and a user is in the session, so the selection is made after
        // the login has finished and not undone by it.
        idleUntil { bottom.menu.findItem(item) != null && CHCSessionManager.instance.currentUser != null }
        bottom.selectedItemId = item
    }

    /** Searches childminders near the parent, opens [name]'s profile from the results and taps its Documents. */
    private fun documentsFromProfile(name: String) {
        openTab(R.id.navigation_search)
        tap(R.id.search_service_button)
        // The service chooser is a list dialog.
        val services = dialog()
        // first() throws if no option is Childminder.
        val position = (0 until services.listView.count).first { services.listView.getItemAtPosition(it).toString() == "Childminder" }
        services.listView.performItemClick(null, position, position.toLong())
        (waitFor(R.id.postcode_field) as TextView).text = "SW1A 1AA"
        tap(R.id.search_submit)
        val results = waitFor(R.id.search_results_recycler_view) as RecyclerView
        // Re-evaluated on each call, since result rows bind after the list appears; names are
        // compared trimmed.
        val cell = { results.children.firstOrNull { it.findViewById<TextView>(R.id.cell_profile_name)?.text.toString().trim() == name } }
        idleUntil { cell() != null }
        // Opens the profile, whose name is checked before its Documents button is tapped.
        cell()!!.performClick()
        assertEquals(name, text(R.id.profile_name))
        tap(R.id.documents_button)
        waitFor(R.id.documents_recycler_view)
    }

    /** From Messages, opens the latest conversation, whose preview is [preview]: its last message. */
    private fun latestDocumentMessage(preview: String): View {
        openTab(R.id.navigation_messages)
        val inbox = waitFor(R.id.list_profiles_recycler_view) as RecyclerView
        idleUntil { inbox.childCount > 0 }
        // The inbox's first row is the latest conversation; its preview must equal [preview].
        assertEquals(preview, inbox.getChildAt(0).findViewById<TextView>(R.id.document_access_textview).text.toString())
        inbox.getChildAt(0).performClick()
        val thread = waitFor(R.id.conversation_recycler_view) as RecyclerView
        // The thread's last child is its latest message; the wait lasts until that message shows
        // the document-request layout.
        idleUntil { thread.childCount > 0 && thread.getChildAt(thread.childCount - 1).findViewById<View>(R.id.document_request_layout)?.isShown == true }
        return thread.getChildAt(thread.childCount - 1)
    }

    private fun waitFor(id: Int): View {
        // isShown == true also covers a null view or root, so the wait holds until the view exists
        // and shows.
        idleUntil { view<View>(id)?.isShown == true }
        return view(id)!!
    }

    /**
     * Returns null when root does, as happens once a hosting fragment has gone.
     */
    private fun <T : View> view(id: Int): T? = root()?.findViewById(id)

    private fun tap(id: Int) = assertTrue(waitFor(id).performClick())

    private fun text(id: Int) = (waitFor(id) as TextView).text.toString()

    /** The latest dialog once it shows (not the progress overlay). */
    private fun dialog(withMessage: Boolean = false): AlertDialog {
        // The dialog found during the wait is kept, so the same instance is returned.
        var shown: AlertDialog? = null
        idleUntil {
            // Without withMessage, list dialogs such as the type chooser also count.
            shown = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && (!withMessage || it.findViewById<View>(android.R.id.message) != null) }
            shown != null
        }
        return shown!!
    }

    /** Adds the file through the button's Files (or Photo) option, as the system's picker returns it. */
    private fun pickFile(name: String, bytes: ByteArray, option: Int = R.id.files_option) {
        tap(R.id.new_doc_fab)
        tap(option)
        // Tapping an option starts an activity for a result; its intent must be a GET_CONTENT
        // request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // Writes the bytes to a real file in the cache, so the screen reads the file through a
        // file URI.
        val file = File(activity.cacheDir, name).apply { writeBytes(bytes) }
        // Delivers the file's URI as the picker's OK result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The new card is ready once its info button shows.
        waitFor(R.id.document_info_button)
    }

    /** On the back of the new document's card: picks the type (if any), gives the title (if any) and uploads; the answer's message. */
    private fun upload(type: String?, title: String?): String {
        // Flips the card to its form only if the form is not already showing.
        if (view<View>(R.id.document_type_button)?.isShown != true) tap(R.id.document_info_button)
        type?.let { chooseType(it) }
        // The title goes into the text field held by the layout.
        title?.let { view<TextInputLayout>(R.id.custom_title_layout)!!.editText!!.setText(it) }
        tap(R.id.document_save_button)
        // The save's outcome comes back as a dialog message.
        return dialogMessage()
    }

    private fun chooseType(type: String) {
        // the types come from the server: until they have, the list offers none
        tap(R.id.document_type_button)
        var types = dialog()
        // Each pass either finds [type] in the list or dismisses the dialog, reopens it and keeps
        // waiting.
        idleUntil {
            (0 until types.listView.count).any { types.listView.getItemAtPosition(it) == type } ||
                run { types.dismiss(); tap(R.id.document_type_button); types = dialog(); false }
        }
        // Picks the type's position and clicks it through the list.
        val position = (0 until types.listView.count).first { types.listView.getItemAtPosition(it) == type }
        types.listView.performItemClick(null, position, position.toLong())
        // Returns only after the chooser has closed, so the button shows the type.
        idleUntil { !types.isShowing }
    }

    /** The message of the dialog showing, which is then closed with its button. */
    private fun dialogMessage(): String = dialog(withMessage = true).let { d ->
        d.findViewById<TextView>(android.R.id.message)!!.text.toString().also { d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); idleUntil { !d.isShowing } }
    }

    /**
     * Reads the server's stored documents and keeps those owned by [memberId]; the minder is 201.
     */
    private fun documentsOf(memberId: Int) = server.inspect { store -> store.documents.filter { it.get("owner_id").asInt == memberId } }

    /**
     * The documents list, once it shows.
     */
    private fun rows(): RecyclerView = waitFor(R.id.documents_recycler_view) as RecyclerView

    /** A PDF of [pages] pages, each 200 x 300 points. */
    private fun pdf(pages: Int): ByteArray {
        // Object 1 is the catalog and object 2 the page tree, whose Kids point at objects 3
        // onward; pages = 2 gives Kids [3 0 R 4 0 R] and Count 2.
        val objects = arrayListOf("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${(0 until pages).joinToString(" ") { "${3 + it} 0 R" }}] /Count $pages >>")
        // Each page is 200 wide and 300 high, so a rendered page is taller than wide, as the
        // paging test asserts.
        repeat(pages) { objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>" }
        val out = StringBuilder("%PDF-1.4\n")
        // Records each object's offset before appending it; the text is ASCII, so string length
        // equals byte length.
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        // The xref lists objects.size + 1 entries, with the free entry 0 first; two pages give "0
        // 5".
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each entry is exactly 20 bytes: a ten-digit offset, generation 00000, "n" and the line
        // end.
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        // startxref points at the xref table's offset recorded above.
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray()
    }

    /** Whether the progress overlay (a dialog holding a ProgressBar) is up. */
    private fun progressShowing() = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && d.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) is ProgressBar
    }

    /** The document viewers (the card's front) held anywhere under [fm]. */
    private fun viewers(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { f -> listOf(f).filterIsInstance<CHCDocumentViewerFragment>() + viewers(f.childFragmentManager) }

    /** Uploads a one-page policy as the minder, whose documents then list it. */
    private fun uploadPolicy() {
        // Runs as the minder (member 201), who owns the upload.
        openDocuments("minder@example.com", "minder-pass")
        pickFile("policy.pdf", pdf(1))
        // Waits for the row, so the caller finds exactly one document listed.
        upload("Policy", "Safeguarding policy")
        idleUntil { rows().childCount == 1 }
    }

    private fun openFirstDocument() {
        // Opens the list's first document.
        rows().getChildAt(0).performClick()
        // Returns once the viewer has drawn a bitmap.
        idleUntil { (view<ImageView>(R.id.document_imageview)?.drawable as? BitmapDrawable) != null }
    }

    @Test
    fun aDocumentWhoseFileCannotBeFetchedSaysSoWithoutLeavingTheProgress() {
        uploadPolicy()
        // The failure is armed for this document's raw file only, using its id from the server's
        // store.
        server.failNext("GET /documents/${documentsOf(201).single().get("id").asString}/raw")
        rows().getChildAt(0).performClick()
        // The failed fetch shows the server's error message.
        assertEquals("The server could not do this just now.", dialogMessage())
        // The progress overlay is dismissed after the failure.
        assertFalse(progressShowing())
    }

    @Test
    fun aDocumentOpenedAgainHasOneViewer() {
        // the upload's card (viewer and form) is gone with its screen
        uploadPolicy()
        openFirstDocument()
        // Only the opened document's viewer exists, not the upload card's.
        assertEquals(1, viewers().size)
        // Going back and opening the document again must not leave a second viewer.
        activity.onBackPressedDispatcher.onBackPressed()
        openFirstDocument()
        assertEquals(1, viewers().size)

        // left through the drawer, the document comes back with the Documents tab
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_item_my_opportunities, 0)
        // Navigation reaches the drawer's destination before the tabs are switched.
        idleUntil { activity.mNavController.currentDestination?.id == R.id.menu_item_my_opportunities }
        openTab(R.id.navigation_search)
        // Coming back to the Documents tab restores the open document's screen.
        openTab(R.id.navigation_documents)
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_document && (view<ImageView>(R.id.document_imageview)?.drawable as? BitmapDrawable) != null }
        // The restored screen holds a single viewer.
        assertEquals(1, viewers().size)
    }

    @Test
    fun uploadedPdfIsListedAndPagedThrough() {
        openDocuments("minder@example.com", "minder-pass")
        // Two pages, so the viewer can page forward once.
        val bytes = pdf(2)
        pickFile("policy.pdf", bytes)
        assertEquals("This document has been uploaded successfully.", upload("Policy", "Safeguarding policy"))

        idleUntil { rows().childCount == 1 }
        val row = rows().getChildAt(0)
        assertEquals("Safeguarding policy", row.findViewById<TextView>(R.id.cell_document_title).text.toString())
        assertEquals("Policies / Policy", row.findViewById<TextView>(R.id.cell_document_category).text.toString())
        // The size shown ends with the file's byte count.
        assertTrue(row.findViewById<TextView>(R.id.cell_document_filesize).text.endsWith("${bytes.size} B"))
        assertEquals("PENDING APPROVAL", row.findViewById<TextView>(R.id.cell_document_status_textview).text.toString())
        // The server records the PDF's MIME type.
        assertEquals("application/pdf", documentsOf(201).single().getAsJsonObject("file").get("mime_type").asString)

        row.performClick()
        idleUntil { (view<ImageView>(R.id.document_imageview)?.drawable as? BitmapDrawable) != null }
        val page1 = (view<ImageView>(R.id.document_imageview)!!.drawable as BitmapDrawable).bitmap
        // The first page is rendered taller than wide, matching the 200 × 300 media box.
        assertTrue(page1.height > page1.width)
        // On the first page there is no previous button.
        assertEquals(View.GONE, view<View>(R.id.pdf_previous_page)!!.visibility)
        tap(R.id.pdf_next_page)
        idleUntil { view<View>(R.id.pdf_previous_page)!!.isShown }
        // On the last page the next button is gone.
        assertEquals(View.GONE, view<View>(R.id.pdf_next_page)!!.visibility)
    }

    @Test
    fun uploadedImageShowsItsStatusAndHistory() {
        openDocuments("minder@example.com", "minder-pass")
        // Encodes a 40 × 30 JPEG in memory.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        pickFile("passport.jpg", jpeg, R.id.photo_option)
        // The card's front previews the image before anything is uploaded.
        assertTrue((view<ImageView>(R.id.document_imageview)!!.drawable as BitmapDrawable).bitmap != null)
        assertEquals("This document has been uploaded successfully.", upload("Passport", null))

        idleUntil { rows().childCount == 1 }
        rows().getChildAt(0).performClick()
        idleUntil { view<ImageView>(R.id.document_imageview)?.drawable != null }
        tap(R.id.document_info_button)
        assertEquals("Passport", text(R.id.document_title))
        assertEquals("Identity / Passport", text(R.id.document_category))
        assertEquals("PENDING APPROVAL", text(R.id.document_status_textview))
        // The history contains the upload event.
        assertTrue(text(R.id.document_history_textview).contains("Uploaded; awaiting approval"))
        // The server records the JPEG's MIME type.
        assertEquals("image/jpeg", documentsOf(201).single().getAsJsonObject("file").get("mime_type").asString)
    }

    @Test
    fun formWithoutTypeOrTitleIsRefused() {
        openDocuments("minder@example.com", "minder-pass")
        pickFile("policy.pdf", pdf(1))
        // With neither set, the type error comes first, so the type is checked before the title.
        assertEquals("Please choose the type of this document.", upload(null, null))
        // With a type but no title, the title error follows.
        assertEquals("Please give this document a title.", upload("Policy", null))
        // Neither refused save stored a document.
        assertTrue(documentsOf(201).isEmpty())
    }

    @Test
    fun documentsRequestedAndSharedThroughMessagesAreViewed() {
        // the parent asks the minder, who shares nothing with them yet, for access
        logIn("parent@example.com", "parent-pass")
        // The parent opens the minder's documents from a search result's profile.
        documentsFromProfile("Mia's Childminding")
        assertEquals("Mia's Childminding has not shared any documents with you.", text(R.id.no_documents_textview))
        // This button's id is read from CHCApplication, not from R.
        tap(CHCApplication.documentAccessButtonId)
        assertEquals("Mia's Childminding has been asked for access to their documents.", dialogMessage())

        // the minder, with two documents, answers the request in Messages
        openDocuments("minder@example.com", "minder-pass")
        pickFile("policy.pdf", pdf(1))
        upload("Policy", "Safeguarding policy")
        idleUntil { rows().childCount == 1 }
        pickFile("first-aid.pdf", pdf(1))
        upload("Policy", "First aid policy")
        idleUntil { rows().childCount == 2 }
        // The minder's latest message is the parent's request.
        val request = latestDocumentMessage("Request to see your documents")
        assertEquals("Paula P would like to see your documents.", request.findViewById<TextView>(R.id.document_request_textview).text.toString())
        assertEquals("Share documents", request.findViewById<Button>(R.id.share_document_button).text.toString())
        // Answering opens a multiple-choice list of the minder's documents.
        assertTrue(request.findViewById<Button>(R.id.share_document_button).performClick())
        val choice = dialog()
        // Checks both documents, then confirms with the positive button.
        choice.listView.performItemClick(null, 0, 0)
        choice.listView.performItemClick(null, 1, 1)
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Your documents have been shared with Paula P.", dialogMessage())
        // The server's single access request is now marked granted.
        assertTrue(server.inspect { it.documentAccessRequests.toList() }.single().get("granted").asBoolean)

        // the parent views them from the invitation's message, and opens one
        logIn("parent@example.com", "parent-pass")
        // The parent's latest message is the minder's invitation.
        val invitation = latestDocumentMessage("Documents shared with you")
        assertEquals("Mia's Childminding has shared documents with you.", invitation.findViewById<TextView>(R.id.document_request_textview).text.toString())
        // The invitation's button opens the shared documents.
        assertTrue(invitation.findViewById<Button>(R.id.share_document_button).performClick())
        idleUntil { rows().childCount == 2 }
        // Row order is not checked; only the set of titles is.
        assertEquals(setOf("Safeguarding policy", "First aid policy"),
            (0..1).map { rows().getChildAt(it).findViewById<TextView>(R.id.cell_document_title).text.toString() }.toSet())
        rows().getChildAt(0).performClick()
        idleUntil { (view<ImageView>(R.id.document_imageview)?.drawable as? BitmapDrawable) != null }
        // The shared document opens and renders.
        assertTrue((view<ImageView>(R.id.document_imageview)!!.drawable as BitmapDrawable).bitmap != null)
        // the documents tab, opened afterwards, lists the parent's own again
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        bottom.selectedItemId = R.id.navigation_search
        // Selecting another tab first makes the Documents tab show the parent's own list again.
        bottom.selectedItemId = R.id.navigation_documents
        // The parent has no documents of their own.
        assertEquals(activity.getString(R.string.documents_none), text(R.id.no_documents_textview))
        // and the minder's profile now lists them for the parent
        documentsFromProfile("Mia's Childminding")
        // The minder's profile now lists both shared documents.
        idleUntil { rows().childCount == 2 }
        assertEquals(2, rows().childCount)
    }

    @Test
    fun verifyNowUploadsAnIdentityDocument() {
        // The nanny (member 202) meets a roadblock right after login, since setUp granted
        // notification permission.
        logIn("nanny@example.com", "nanny-pass")
        val roadblock = { activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockDialogFragment>().firstOrNull() }
        idleUntil { roadblock()?.dialog?.isShowing == true }
        (roadblock()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val host = { activity.supportFragmentManager.fragments.filterIsInstance<CHCRoadblockHandlerHostFragment>().firstOrNull() }
        // The screen lives under the host fragment's view, so root moves there; it returns null
        // once the host is gone.
        root = { host()?.view }
        waitFor(R.id.new_doc_fab)

        // Encodes a 40 × 30 JPEG for the identity document.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        pickFile("licence.jpg", jpeg, R.id.photo_option)
        tap(R.id.document_info_button)
        tap(R.id.document_type_button)
        var types = dialog()
        // Reopens the chooser until the server's types have arrived.
        idleUntil { types.listView.count > 0 || run { types.dismiss(); tap(R.id.document_type_button); types = dialog(); false } }
        // Here the chooser offers only the three identity types, in this order.
        assertEquals(listOf("Passport", "Driving licence", "DBS check"), (0 until types.listView.count).map { types.listView.getItemAtPosition(it) })
        // The list is closed without a choice, because upload() picks the type itself.
        types.dismiss()
        assertEquals("This document has been uploaded successfully.", upload("Driving licence", null))
        // The host fragment is removed once the upload has succeeded.
        idleUntil { host() == null }
        // The document's first event describes the identity check.
        assertTrue(documentsOf(202).single().getAsJsonArray("events")[0].asJsonObject.get("description").asString.contains("verify your identity"))
    }
}
