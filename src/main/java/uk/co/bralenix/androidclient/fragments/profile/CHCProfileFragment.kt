/*
 * Shows the member found in the shared object view model at attach time. The screen is built by
 * hand from fragment_profile: header fields, distance and rating, then a reviews section and an
 * inspections list appended to the profile layout. A signed-in user on another member's profile
 * also gets the bottom bar and the options menu. Each action goes through the view model or its
 * webservice manager and mostly reports through messageCallback. State changes such as favourite
 * or blocked are written onto the member, and the menu is invalidated so onCreateOptionsMenu
 * rebuilds it from those flags. A call takes two steps: checkCallCapability gives a number, held
 * while CALL_PHONE is asked for, and callPermissionCallback then places or refuses the call.
 */
package uk.co.bralenix.androidclient.fragments.profile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCInspectionsAdapter
import uk.co.bralenix.androidclient.api.CHCMemberListManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.CHCInspection
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCReview
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCAddFavouriteCallback
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMembersObjectCallback
import uk.co.bralenix.androidclient.webservice.CHCRemoveFavouriteCallback

/**
 * A member's profile (the shared member): who they are, how far away, their reviews, and what the
 * signed-in user can do with them: favourite, lists, block, report, ask for a review, and call,
 * email or message them or see their documents from the bottom bar. Open, as the school screen
 * builds on it.
 */
open class CHCProfileFragment : CHCBaseFragment() {

    /**
     * Created on first access and scoped to this fragment.
     */
    open val viewModel: CHCBaseViewModel by lazy {
        ViewModelProviders.of(this).get(CHCBaseViewModel::class.java)
    }

    /**
     * Set in onAttach. The toggles below write isFavourite and blocked directly on this object.
     * Null leaves the screen with the bare layout and no menu items.
     */
    var member: CHCMember? = null

    /**
     * Found in onCreateView before the null-member return, so they are set even for an empty
     * profile, and subclasses can use them.
     */
    lateinit var mRatingsLayout: View
    lateinit var mProfileRatingBar: RatingBar
    lateinit var mReviewCountTextView: TextView
    lateinit var mBottomAppBar: View
    lateinit var mCallButton: View

    /**
     * Nullable, so updateFavourite can run without checking that the view was found.
     */
    private var mFavouriteImageView: ImageView? = null

    /**
     * The number the call capability check gave, kept while the call permission is asked for.
     */
    private var phoneNumber: String? = null

    /**
     * Hears whether a call may be placed: the number on success, code 2 when the call permission
     * was refused.
     */
    val callPermissionCallback = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            // ACTION_CALL dials straight away and needs CALL_PHONE, which the call button checks
            // before reaching this.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$result")))
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = t?.message ?: context?.getString(R.string.call_member_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            // Code 2 is what onRequestPermissionsResult passes on refusal. Any other code shows
            // the server's message, and a missing text falls back to the generic call error.
            val text = if (code == 2) context?.getString(R.string.call_permission_denied) else message
            CHCDialogUtils.showDialog(message = text ?: context?.getString(R.string.call_member_error), context = context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu is always requested; onCreateOptionsMenu decides whether anything is added.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read at attach, so the member is in place before onCreate and onCreateView. A member
        // shared later is not picked up by this instance.
        member = sharedObjectViewModel.sharedMember
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_profile, container, false)

        mRatingsLayout = rootView.findViewById(R.id.ratings_layout)
        mProfileRatingBar = rootView.findViewById(R.id.rating_bar)
        mReviewCountTextView = rootView.findViewById(R.id.reviewCountLabel)
        mBottomAppBar = rootView.findViewById(R.id.profile_bottom_appbar)
        mCallButton = rootView.findViewById(R.id.call_button)
        mFavouriteImageView = rootView.findViewById(R.id.profile_favourite)

        // Without a member the layout is returned as inflated: no content, bottom bar listeners or
        // favourite state.
        val member = member ?: return rootView

        rootView.findViewById<TextView>(R.id.profile_name).text = member.screenName
        rootView.findViewById<TextView>(R.id.profile_headline).text = member.headline
        rootView.findViewById<TextView>(R.id.profile_about).text = member.about
        member.imageUrl?.let { Picasso.get().load(it).into(rootView.findViewById<CircleImageView>(R.id.profile_image)) }

        // As on the member cells: the distance with the place it is measured from, or nothing.
        val distance = rootView.findViewById<TextView>(R.id.profile_distance)
        if (member.distance == null || member.distanceFrom == null) {
            distance.visibility = View.GONE
        } else {
            // For distance 3, the text is "3", the miles_from string, then distanceFrom.
            distance.text = "${member.distance} ${getString(R.string.miles_from)} ${member.distanceFrom}"
        }

        val rating = member.rating
        val ratingCount = member.reviewCount
        if (rating != null && rating > 0 && ratingCount != null && ratingCount > 0) {
            mRatingsLayout.visibility = View.VISIBLE
            // The rating sets both the star count and the value, so a rating of 4 draws 4 stars,
            // all filled.
            mProfileRatingBar.numStars = rating
            mProfileRatingBar.rating = rating.toFloat()
            // With 7 reviews the text is "7" plus the review string plus the plural suffix; a
            // single review gets no suffix.
            mReviewCountTextView.text = "$ratingCount ${getString(R.string.review)}${if (ratingCount > 1) getString(R.string.plural_identifier) else ""}"
        } else {
            mRatingsLayout.visibility = View.GONE
        }

        // Hidden unless isFavourite is true; null counts as not favourite.
        updateFavourite()
        // The profile view is taken as a LinearLayout, and the sections are appended after its
        // existing children, reviews first.
        addReviewsSection(rootView.findViewById(R.id.profile), member.reviews)
        // The inspection grades of the member's registrations, unless they keep the ratings hidden
        addInspectionsSection(rootView.findViewById(R.id.profile), member.registrations?.filter { !it.ratingsHidden }?.flatMap { it.inspections })
        // Passed the non-null member from above, so the bar needs no second check.
        renderBottomAppBar(rootView, member)
        return rootView
    }

    private fun updateFavourite() {
        mFavouriteImageView?.visibility = if (member?.isFavourite == true) View.VISIBLE else View.GONE
    }

    /**
     * Appends the reviews, one row each (title, stars, reviewer and text), under a heading.
     */
    fun addReviewsSection(layout: LinearLayout, reviews: List<CHCReview>?) {
        // Nothing is added for null or empty reviews, or when the fragment has no context.
        if (reviews.isNullOrEmpty() || context == null) {
            return
        }
        val section = LinearLayout(context)
        section.id = CHCApplication.profileSectionId
        section.orientation = LinearLayout.VERTICAL
        section.addView(TextView(context).apply { text = getString(R.string.profile_section_reviews) })
        for (review in reviews) {
            // Inflated against the section for its layout params, then added to it explicitly.
            val row = layoutInflater.inflate(R.layout.profile_review, section, false)
            row.findViewById<TextView>(R.id.profile_review_title).text = review.title
            // A review with no overall rating shows zero stars.
            row.findViewById<RatingBar>(R.id.profile_review_rating).rating = review.overallRating ?: 0f
            row.findViewById<TextView>(R.id.profile_review_reviewer).text = review.author
            row.findViewById<TextView>(R.id.profile_review_text).text = review.review
            section.addView(row)
        }
        layout.addView(section)
    }

    /**
     * Appends the inspections, without their report links (those are for the member's own profile).
     */
    private fun addInspectionsSection(layout: LinearLayout, inspections: List<CHCInspection>?) {
        if (inspections.isNullOrEmpty()) {
            return
        }
        // The heading is added straight to the layout, not in a section of its own as the reviews
        // are.
        layout.addView(TextView(context).apply { text = getString(R.string.profile_section_inspections) })
        val recycler = RecyclerView(requireContext())
        // With nested scrolling off, the list scrolls with the page instead of on its own.
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = CHCInspectionsAdapter(inspections, null, true)
        layout.addView(recycler)
    }

    /**
     * The bottom bar is for signed-in users looking at someone else.
     */
    private fun renderBottomAppBar(root: View, member: CHCMember) {
        // The same test as onCreateOptionsMenu: hidden for guests and on the user's own profile.
        if (CHCSessionManager.getInstance().currentUser == null || CHCSessionManager.getInstance().isOwnProfile(member)) {
            mBottomAppBar.visibility = View.GONE
            return
        }
        mBottomAppBar.visibility = View.VISIBLE
        // The lists as they are now, for the menu's "remove from a list"
        CHCMemberListManager.loadLists(object : CHCDataLoadCallback {
            // Rebuilds the menu so that remove-from-list is worked out against the freshly loaded
            // lists. A detached fragment has no activity, and nothing is rebuilt.
            override fun onCompletion() {
                activity?.invalidateOptionsMenu()
            }

            override fun onFailure(t: Throwable?) {}

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
        })
        // Without a remote id the bar stays visible, but its buttons get no listeners.
        val memberId = member.remoteId ?: return

        mCallButton.setOnClickListener {
            CHCAnimatedProgressAnimation.show(requireContext())
            // Delegation sends failure and error to callPermissionCallback; only onSuccess is
            // replaced, to check the permission first.
            viewModel.webserviceManager.checkCallCapability(memberId, object : CHCGenericCallback by callPermissionCallback {
                override fun onSuccess(result: String?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    phoneNumber = result
                    // ACTION_CALL needs CALL_PHONE; without it the call waits for the answer to the request (6002).
                    if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The result arrives in this fragment's onRequestPermissionsResult under
                        // the same code, 6002, with the number already stored in phoneNumber.
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 6002)
                    } else {
                        // The permission is already held, so the call is placed at once with the
                        // number from the check.
                        callPermissionCallback.onSuccess(result)
                    }
                }
            })
        }

        root.findViewById<View>(R.id.email_button).setOnClickListener {
            CHCAnimatedProgressAnimation.show(requireContext())
            // messageCallback dismisses the progress, then passes the address it got from the
            // server to the intent below.
            viewModel.webserviceManager.checkEmailCapability(memberId, messageCallback { address ->
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // A mailto: data URI with ACTION_SENDTO limits the choice to email apps; the
                // address goes in EXTRA_EMAIL as a one-item array.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
                startActivity(emailIntent)
            })
        }

        root.findViewById<View>(R.id.message_button).setOnClickListener {
            CHCAnimatedProgressAnimation.show(requireContext())
            // Works like the inbox's tap: fetch, share the conversation, clear the shared job,
            // open the thread.
            viewModel.getConversation(memberId, null, null, object : CHCConversationCallback {
                override fun onSuccess(result: CHCConversation?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    if (result != null) {
                        sharedObjectViewModel.sharedConversation = result
                        sharedObjectViewModel.sharedBabysittingJob = null
                        findNavController().navigate(R.id.navigation_conversation)
                    }
                }

                // Failure and error reuse messageCallback's dialogs, with a success lambda that is
                // never run.
                override fun onFailure(t: Throwable?) = messageCallback {}.onFailure(t)

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
                    messageCallback {}.onError(code, message, resolvableByUpgrade)
            })
        }

        // The documents the member shares with this one, or the button that asks them for access
        root.findViewById<View>(R.id.documents_button).setOnClickListener {
            // Unlike the thread's listener, no invitation id is passed, only the viewing flag.
            sharedObjectViewModel.sharedDocumentViewingMember = member
            findNavController().navigate(R.id.navigation_documents, bundleOf("is_for_viewing" to true))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A cancelled request gives empty grantResults; firstOrNull is then null, so it counts as
        // a refusal, like a denial.
        if (requestCode == 6002 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            callPermissionCallback.onSuccess(phoneNumber)
        } else {
            callPermissionCallback.onError(2, null)
        }
    }

    /**
     * The member actions, for signed-in users on someone else's profile.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated for a missing member, a guest or the user's own profile.
        val member = member ?: return
        if (CHCSessionManager.getInstance().currentUser == null || CHCSessionManager.getInstance().isOwnProfile(member)) {
            return
        }
        inflater.inflate(R.menu.cell_profile_menu, menu)
        // Both menu resources are inflated into the same menu; each item is looked up with a
        // null-safe call.
        inflater.inflate(R.menu.profile_menu, menu)
        // Each pair shows exactly one item: a null flag counts as false, so an unknown member
        // offers add and block.
        menu.findItem(R.id.menu_item_add_favourites)?.isVisible = member.isFavourite != true
        menu.findItem(R.id.menu_item_remove_favourites)?.isVisible = member.isFavourite == true
        // Depends on the lists held by CHCMemberListManager, reloaded when the bottom bar is
        // rendered.
        menu.findItem(R.id.menu_item_remove_from_list)?.isVisible = CHCMemberListManager.memberIsOnList(member)
        menu.findItem(R.id.menu_item_block_user)?.isVisible = member.blocked != true
        menu.findItem(R.id.menu_item_unblock_user)?.isVisible = member.blocked == true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val member = member ?: return super.onOptionsItemSelected(item)
        when (item.itemId) {
            // Both items lead to toggleFavourite, which reads the current flag and asks for the
            // opposite.
            R.id.menu_item_add_favourites, R.id.menu_item_remove_favourites -> toggleFavourite(member)
            R.id.menu_item_add_to_list -> addMemberToList(member, menuCallback())
            R.id.menu_item_remove_from_list -> removeMemberFromList(member, null, menuCallback())
            R.id.menu_item_block_user -> toggleBlock(member, true)
            R.id.menu_item_unblock_user -> toggleBlock(member, false)
            R.id.menu_item_write_review -> {
                // A school opened earlier stays shared: the review is of this member
                sharedObjectViewModel.sharedSchool = null
                findNavController().navigate(R.id.navigation_write_review)
            }
            R.id.menu_item_request_review -> {
                CHCAnimatedProgressAnimation.show(requireContext())
                // Success only acknowledges the request with a dialog; nothing on the member
                // changes.
                viewModel.webserviceManager.requestReview(member.remoteId ?: return true, messageCallback {
                    CHCDialogUtils.showDialog(message = getString(R.string.request_review_sent), context = context)
                })
            }
            R.id.menu_item_report_user -> CHCDialogUtils.showTextInputDialog(getString(R.string.menu_report_user), getString(R.string.report_user_hint),
                context = context, callback = object : CHCDialogOptionsCallback {
                    override fun dialogInputTextWasSet(text: String) {
                        CHCAnimatedProgressAnimation.show(requireContext())
                        // Here return leaves only dialogInputTextWasSet. The typed text is sent as
                        // the report together with the member's id.
                        viewModel.webserviceManager.reportMember(member.remoteId ?: return, text, messageCallback {
                            CHCDialogUtils.showDialog(message = getString(R.string.report_user_sent), context = context)
                        })
                    }
                })
            else -> return super.onOptionsItemSelected(item)
        }
        // Every matched item reports true; unmatched ones have already gone to the superclass.
        return true
    }

    private fun toggleFavourite(member: CHCMember) {
        // Worked out once, before the dialog. A null isFavourite gives adding = true, and on
        // success the flag becomes true.
        val adding = member.isFavourite != true
        CHCDialogUtils.showConfirmDialog(getString(if (adding) R.string.menu_add_favourite else R.string.menu_remove_favourite), null, null,
            getString(if (adding) R.string.like_user_confirm else R.string.unlike_user_confirm), requireContext(), object : CHCDialogOptionsCallback {
                override fun dialogConfirmSelected(dialog: AlertDialog?) {
                    CHCAnimatedProgressAnimation.show(requireContext())
                    // On success the flag is written to the member, the star is updated and the
                    // menu is rebuilt to show the other item.
                    val done = messageCallback {
                        member.isFavourite = adding
                        updateFavourite()
                        activity?.invalidateOptionsMenu()
                    }
                    if (adding) {
                        // The typed favourite callbacks only forward to done, so both directions
                        // report the same way.
                        viewModel.addMemberToFavourites(member.remoteId, object : CHCAddFavouriteCallback {
                            override fun onSuccess(result: String?) = done.onSuccess(result)
                            override fun onFailure(t: Throwable?) = done.onFailure(t)
                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = done.onError(code, message, resolvableByUpgrade)
                        })
                    } else {
                        viewModel.removeMemberFromFavourites(member.remoteId, object : CHCRemoveFavouriteCallback {
                            override fun onSuccess(result: String?) = done.onSuccess(result)
                            override fun onFailure(t: Throwable?) = done.onFailure(t)
                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = done.onError(code, message, resolvableByUpgrade)
                        })
                    }
                }
            })
    }

    private fun toggleBlock(member: CHCMember, blocking: Boolean) {
        CHCDialogUtils.showConfirmDialog(getString(if (blocking) R.string.menu_block_user else R.string.menu_unblock_user), null, null,
            getString(if (blocking) R.string.block_user_confirm else R.string.unblock_user_confirm), requireContext(), object : CHCDialogOptionsCallback {
                override fun dialogConfirmSelected(dialog: AlertDialog?) {
                    CHCAnimatedProgressAnimation.show(requireContext())
                    // The flag is written only after the server succeeds, then a dialog titled
                    // with the action confirms it.
                    val done = messageCallback {
                        member.blocked = blocking
                        activity?.invalidateOptionsMenu()
                        CHCDialogUtils.showDialog(getString(if (blocking) R.string.menu_block_user else R.string.menu_unblock_user),
                            getString(if (blocking) R.string.block_member_success_message else R.string.unblock_member_success_message), context = context)
                    }
                    if (blocking) {
                        // Blocking takes done directly. Without a remote id, this confirm handler
                        // returns with the progress shown.
                        viewModel.blockMember(member.remoteId ?: return, done)
                    } else {
                        viewModel.unblockMember(member.remoteId, object : CHCMembersObjectCallback {
                            // Unblocking answers with a member list, which is dropped; done gets
                            // null.
                            override fun onSuccess(result: ArrayList<CHCMember>?) = done.onSuccess(null)
                            override fun onFailure(t: Throwable?) = done.onFailure(t)
                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = done.onError(code, message, resolvableByUpgrade)
                        })
                    }
                }
            })
    }

    /**
     * After a list change the menu offers removal or not; the user has already been told the outcome.
     */
    private fun menuCallback() = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            // Only success rebuilds the menu; failure and error are silent here.
            activity?.invalidateOptionsMenu()
        }

        override fun onFailure(t: Throwable?) {}

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
    }

    /**
     * Runs [success] with the answer, or shows the server's message (or a plain one) on an error.
     */
    private fun messageCallback(success: (String?) -> Unit) = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            // Dismissed before success runs, so the lambda can open its own dialog or start an
            // activity.
            CHCAnimatedProgressAnimation.dismiss()
            success(result)
        }

        override fun onFailure(t: Throwable?) {
            // Failure and error fall back to unavailable_profile_explanation when there is no
            // message.
            CHCDialogUtils.showDialog(message = t?.message ?: context?.getString(R.string.unavailable_profile_explanation), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.unavailable_profile_explanation), context = context)
        }
    }
}
