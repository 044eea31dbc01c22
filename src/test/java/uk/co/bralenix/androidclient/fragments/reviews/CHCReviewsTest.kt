/*
 * Covers writing a review from a member's profile and the reviewed member replying, under
 * Robolectric against BackendStandIn. Each test calls signIn first, which starts the server, logs
 * in and launches CHCBaseNavigationActivity; @After logs out and stops the server. writeReview
 * opens member 202's profile through the shared view model, fills the title, five rating bars and
 * body, and submits. It leaves the resulting alert for the test to read, while reviewsOf copies
 * the stored reviews back out of the server. The last test binds one view holder to two rows in
 * turn to check that the author picture does not carry over.
 */
package uk.co.bralenix.androidclient.fragments.reviews

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.TestHost.idleUntil
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.activities.abs.base.CHCSharedObjectViewModel
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/** Writing a review of a member from their profile, and the reviewed member replying from the reviews tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CHCReviewsTest {

    private val server = BackendStandIn()
    private lateinit var activity: CHCBaseNavigationActivity
    /**
     * This body is long enough to pass the length check that the short-body test trips.
     */
    private val longBody = "Nora looked after our daughter three afternoons a week for a whole school year. " +
        "She was always on time, kept us posted and planned lovely days out in the park."

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    private fun signIn(email: String, password: String) {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        TestHost.storedLogin(email, password)
        activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        idleUntil { CHCSessionManager.instance.currentUser != null }
    }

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

    private fun openProfile(id: Int) {
        // ViewModelProvider(activity) returns the activity-scoped CHCSharedObjectViewModel, and
        // the profile destination opened next shows the member set there.
        ViewModelProvider(activity).get(CHCSharedObjectViewModel::class.java).sharedMember = member(id)
        activity.mNavController.navigate(R.id.navigation_profile)
        idleUntil { activity.findViewById<TextView>(R.id.profile_name) != null }
    }

    private fun alert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun alertMessage() = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Opens the write-review screen from Nora's profile and fills it in. */
    private fun writeReview(overall: Float, body: String) {
        openProfile(202)
        shadowOf(activity).clickMenuItem(R.id.menu_item_write_review)
        idleUntil { activity.findViewById<View>(R.id.submitReviewButton) != null }
        activity.findViewById<EditText>(R.id.reviewTitleEditText).setText("Reliable and kind")
        // overall comes from the caller, while the four sub-ratings are always set to 4. A test
        // can then zero one bar afterwards to trigger a refusal.
        activity.findViewById<RatingBar>(R.id.ratingbar_overall).rating = overall
        listOf(R.id.ratingbar_rating_1, R.id.ratingbar_rating_2, R.id.ratingbar_rating_3, R.id.ratingbar_rating_4)
            .forEach { activity.findViewById<RatingBar>(it).rating = 4f }
        activity.findViewById<EditText>(R.id.reviewBodyEditText).setText(body)
        activity.findViewById<View>(R.id.submitReviewButton).performClick()
        // This returns once any alert shows, whether a success, a too-short refusal or a missing
        // rating.
        idleUntil { alert() != null }
    }

    /**
     * deepCopy takes the JSON out of inspect, so the asserts read values that later server changes
     * cannot alter.
     */
    private fun reviewsOf(id: Int) = server.inspect { s -> s.reviews.filter { it.get("reviewed_user_id").asInt == id }.map { it.deepCopy() } }

    @Test
    fun aReviewOfAMemberIsPostedAndShowsOnTheirProfile() {
        signIn("parent@example.com", "parent-pass")
        writeReview(5f, longBody)

        assertEquals("Thank you, your review has been posted.", alertMessage())
        // single requires exactly one stored review of member 202.
        val stored = reviewsOf(202).single()
        assertEquals("Reliable and kind", stored.get("title").asString)
        assertEquals(5, stored.getAsJsonObject("ratings").get("overall").asInt)
        assertEquals(4, stored.getAsJsonObject("ratings").get("communication").asInt)
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The profile is reopened with member 202 fetched anew, so the title shown comes from the
        // server.
        openProfile(202)
        assertEquals("Reliable and kind", activity.findViewById<TextView>(R.id.profile_review_title).text.toString())
    }

    @Test
    fun aReviewFromAProfileIsOfTheMemberEvenAfterASchoolWasOpened() {
        signIn("parent@example.com", "parent-pass")
        // This searches for a school, opens the first result's profile and goes back before the
        // review, so the profile opened next must still review member 202.
        activity.findViewById<Button>(R.id.search_service_button).performClick()
        idleUntil { alert()?.listView != null }
        val list = alert()!!.listView
        // The School option is found by its text, not by a fixed index in the list.
        shadowOf(list).performItemClick((0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "School" })
        activity.findViewById<EditText>(R.id.postcode_field).setText("SW1A 1AA")
        activity.findViewById<Button>(R.id.search_submit).performClick()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.search_results_recycler_view)?.childCount ?: 0) > 0 }
        activity.findViewById<RecyclerView>(R.id.search_results_recycler_view).getChildAt(0).performClick()
        idleUntil { activity.mNavController.currentDestination?.id == R.id.navigation_profile_school }
        activity.onBackPressedDispatcher.onBackPressed()

        writeReview(5f, longBody)
        assertEquals("Thank you, your review has been posted.", alertMessage())
        assertEquals("Reliable and kind", reviewsOf(202).single().get("title").asString)
    }

    @Test
    fun aShortBodyOrAZeroRatingIsRefused() {
        signIn("parent@example.com", "parent-pass")
        writeReview(5f, "Lovely.")
        // The message ends with the characters still needed: 150 minus the 7 of "Lovely." gives
        // 143.
        assertEquals(activity.getString(R.string.add_review_too_short) + " ${150 - 7} characters.", alertMessage())
        alert()!!.dismiss()

        activity.findViewById<EditText>(R.id.reviewBodyEditText).setText(longBody)
        // Only the third sub-rating is zeroed once the body is long enough, so the refusal names
        // that bar's label, Food.
        activity.findViewById<RatingBar>(R.id.ratingbar_rating_3).rating = 0f
        activity.findViewById<View>(R.id.submitReviewButton).performClick()
        idleUntil { alert() != null }
        assertEquals("Please enter a value for Food.", alertMessage())
        // Neither refused submission stored a review.
        assertEquals(0, reviewsOf(202).size)
    }

    @Test
    fun theReviewedMemberRepliesAndTheResponseShowsUnderTheReview() {
        signIn("minder@example.com", "minder-pass")
        activity.findViewById<View>(R.id.navigation_reviews).performClick()
        // The row is fetched again on each call, since it is rebound once the reply is saved.
        val row = { activity.findViewById<RecyclerView>(R.id.reviews_recycler_view)?.getChildAt(0) }
        idleUntil { row() != null }
        assertEquals("Wonderful with our two", row()!!.findViewById<TextView>(R.id.cell_review_title).text.toString())
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.response_layout).visibility)

        row()!!.findViewById<View>(R.id.review_reply_button).performClick()
        idleUntil { activity.findViewById<View>(R.id.review_reply_submit_button) != null }
        // The reply field is the TextInputLayout that is the first child of the submit button's
        // parent, found by position beside the button.
        val send = activity.findViewById<View>(R.id.review_reply_submit_button)
        ((send.parent as ViewGroup).getChildAt(0) as TextInputLayout).editText!!.setText("Thank you, it was a pleasure.")
        send.performClick()
        // The response layout turns visible only after the saved reply is bound into the row.
        idleUntil { row()?.findViewById<View>(R.id.response_layout)?.visibility == View.VISIBLE }

        assertEquals("Thank you, it was a pleasure.", row()!!.findViewById<TextView>(R.id.cell_review_response_body).text.toString())
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.review_reply_button).visibility)
        // The reply is stored on member 201's review, the one the signed-in childminder received.
        assertEquals("Thank you, it was a pleasure.", reviewsOf(201).single().get("response").asString)
    }

    @Test
    fun aReviewRowBoundAgainDoesNotKeepTheOtherReviewersPicture() {
        signIn("minder@example.com", "minder-pass")
        // An 8x8 PNG written with ImageIO gives the app real image bytes to decode.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val photo = Uri.parse("content://uk.co.bralenix.androidclient.test/reviewer.png")
        // The shadow content resolver serves those bytes for this content URI, so the reviewer's
        // picture loads without a network.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        // Member 202 gets the picture, and a copy of the first review is added as review 2 by
        // reviewer 202, titled Great. The list then shows two rows, only one with a picture.
        server.inspect { s ->
            s.members[202]!!.addProperty("image_url", photo.toString())
            s.reviews.add(s.reviews[0].deepCopy().apply { addProperty("review_id", 2); addProperty("reviewer_id", 202); addProperty("title", "Great") })
        }
        activity.findViewById<View>(R.id.navigation_reviews).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.reviews_recycler_view) }
        idleUntil { list()?.childCount == 2 }
        val rows = (0 until 2).map { list().getChildAt(it) }
        // Adapter positions are found by title, so the test does not depend on the row order.
        val withPicture = list().getChildAdapterPosition(rows.single { it.findViewById<TextView>(R.id.cell_review_title).text.toString() == "Great" })
        val without = list().getChildAdapterPosition(rows.single { it.findViewById<TextView>(R.id.cell_review_title).text.toString() == "Wonderful with our two" })

        // A holder made outside the list is bound first to the row with the picture, then to the
        // row without. A drawable left over from the first binding would fail the last assert.
        val holder = list().adapter!!.createViewHolder(list(), 0)
        val picture = { holder.itemView.findViewById<CircleImageView>(R.id.cell_review_author_imageview).drawable }
        list().adapter!!.bindViewHolder(holder, withPicture)
        idleUntil { picture() is BitmapDrawable }
        assertTrue(picture() is BitmapDrawable)
        list().adapter!!.bindViewHolder(holder, without)
        assertFalse(picture() is BitmapDrawable)
    }
}
