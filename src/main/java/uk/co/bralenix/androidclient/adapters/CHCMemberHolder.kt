/*
 * Fills one member cell of a RecyclerView from a CHCMember. bindMember is the only entry point and
 * can run again on the same holder when the cell is recycled, so it looks up each child view by id
 * on every call. For most sections it sets both the shown and the hidden state, so nothing from
 * the previous member stays on screen. Optional arguments add a blocked label and, when a
 * CHCProfileViewsHolder is passed, a views summary whose wording depends on the profiles request
 * type. Photos load through Picasso into whichever of two circular image views is chosen.
 */
package uk.co.bralenix.androidclient.adapters

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfileViewsHolder
import uk.co.bralenix.androidclient.model.ProfileMetaTags
import uk.co.bralenix.androidclient.model.ProfileViewState
import uk.co.bralenix.androidclient.model.morpheus.CHCLinks
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.setImageSpanAtTheEnd
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The member holder used to render a single member cell
 */
class CHCMemberHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var member: CHCMember? = null
    var view: View = view

    /**
     * Writes each cell section from member in a fixed order. blockedRequest only toggles the
     * blocked label. A null profileViewsHolder hides the three views rows, and profilesRequestType
     * only changes the wording of the views count.
     */
    fun bindMember(
        member: CHCMember,
        blockedRequest: Boolean,
        profileViewsHolder: CHCProfileViewsHolder? = null,
        profilesRequestType: CHCWebserviceManager.ProfilesRequestType? = null
    ) {
        this.member = member

        // A null verified counts as unverified. The trailing space keeps the name apart from the
        // verified drawable that is set on the same TextView on the next line.
        if (member.verified == true) {
            view.findViewById<TextView>(R.id.cell_profile_name).text = "${member.screenName} "
            view.findViewById<TextView>(R.id.cell_profile_name)
                .setImageSpanAtTheEnd(CHCApplication.appContext, R.drawable.ic_baseline_verified_white_large)
        } else {
            view.findViewById<TextView>(R.id.cell_profile_name).text = member.screenName
        }
        view.findViewById<TextView>(R.id.cell_profile_headline).text = member.headline
        view.findViewById<TextView>(R.id.cell_profile_blurb).text = member.about
        // Only null hides these rows; an empty headline or about string still leaves its row
        // visible.
        view.findViewById<TextView>(R.id.cell_profile_headline).visibility =
            if (member.headline == null) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.cell_profile_blurb).visibility =
            if (member.about == null) View.GONE else View.VISIBLE
        // Set to either the highlighted-stroke view or the plain view below, and later used as the
        // Picasso target.
        var imageView: CircleImageView

        try {
            // If meta has no "tags" entry or it is not an ArrayList, the safe cast gives null and
            // the check is false, so the plain image is used. For example, tags containing
            // FREE_TO_CONTACT's displayName select the highlighted view.
            if ((member.meta["tags"] as? ArrayList<*>)?.contains(ProfileMetaTags.FREE_TO_CONTACT.displayName) == true) {
                // Only one of the two image views is shown at a time. INVISIBLE rather than GONE
                // keeps the hidden view's layout space, so the cell does not shift.
                imageView = view.findViewById(R.id.cell_highlighted_image_stroke)
                view.findViewById<CircleImageView>(R.id.cell_highlighted_image_stroke).visibility =
                    View.VISIBLE
                view.findViewById<CircleImageView>(R.id.cell_profile_image).visibility =
                    View.INVISIBLE
            } else {
                imageView = view.findViewById(R.id.cell_profile_image)
                view.findViewById<CircleImageView>(R.id.cell_highlighted_image_stroke).visibility =
                    View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.cell_profile_image).visibility =
                    View.VISIBLE
            }
        } catch (e: NullPointerException) {
            // A NullPointerException during the tag check falls back to the same plain-image state
            // as the else branch.
            imageView = view.findViewById(R.id.cell_profile_image)
            view.findViewById<CircleImageView>(R.id.cell_highlighted_image_stroke).visibility =
                View.INVISIBLE
            view.findViewById<CircleImageView>(R.id.cell_profile_image).visibility =
                View.VISIBLE
        }

        // imageUrl takes priority. The avatar link from CHCLinks is tried only when imageUrl is
        // null.
        if (member.imageUrl != null) {
            Picasso.get().load(member.imageUrl).into(imageView)
        } else {
            if ((member.links as? CHCLinks)?.avatarLink != null) {
                Picasso.get().load((member.links as? CHCLinks)?.avatarLink).into(imageView)
            } else {
                // A recycled cell drops the previous member's photo and any load of it still coming
                Picasso.get().cancelRequest(imageView)
                imageView.setImageResource(R.drawable.ic_placeholder)
            }
        }

        if (blockedRequest) {
            view.findViewById<TextView>(R.id.blocked_textview).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.blocked_textview).visibility = View.GONE
        }

        if (member.isFavourite == true) {
            view.findViewById<ImageView>(R.id.cell_profile_favourite).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(R.id.cell_profile_favourite).visibility = View.GONE
        }

        val rating = member.rating
        val ratingCount = member.reviewCount
        // The row appears only when both rating and review count are positive. numStars is set to
        // the rating itself, so rating 4 gives a bar of 4 stars, all filled.
        if (rating != null && rating > 0 && ratingCount != null && ratingCount > 0) {
            view.findViewById<LinearLayout>(R.id.cell_rating_layout).visibility = View.VISIBLE
            view.findViewById<RatingBar>(R.id.rating_bar).numStars = rating
            view.findViewById<RatingBar>(R.id.rating_bar).rating = rating.toFloat()
            // The plural suffix is added only for counts above 1. A count of 3 gives "3 " + review
            // + plural_identifier, and a count of 1 gives no suffix.
            val ratingString =
                "$ratingCount ${CHCApplication.appContext.getString(R.string.review)}${if (ratingCount > 1) CHCApplication.appContext.getString(R.string.plural_identifier) else ""}"
            view.findViewById<TextView>(R.id.ratingCountTextView).text = ratingString
        } else {
            view.findViewById<LinearLayout>(R.id.cell_rating_layout).visibility = View.GONE
        }

        // viewState is matched as a string against each enum's displayName. NEW and UPDATED show
        // the member's own string uppercased, while UNSEEN and SEEN use localized resources. A
        // null or unmatched value hides the badge.
        val viewState = member.viewState
        if (viewState == ProfileViewState.NEW.displayName) {
            view.findViewById<TextView>(R.id.cell_view_state_textview).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_view_state_textview).background =
                view.context.getDrawable(R.drawable.textview_rounded_pink)
            view.findViewById<TextView>(R.id.cell_view_state_textview).text =
                member.viewState!!.toUpperCase(Locale.getDefault())
        } else if (viewState == ProfileViewState.UNSEEN.displayName) {
            view.findViewById<TextView>(R.id.cell_view_state_textview).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_view_state_textview).background =
                view.context.getDrawable(R.drawable.textview_rounded_green)
            view.findViewById<TextView>(R.id.cell_view_state_textview).text =
                CHCApplication.appContext.getString(R.string.profile_view_state_unseen)
                    .toUpperCase(Locale.getDefault())
        } else if (viewState == ProfileViewState.SEEN.displayName) {
            view.findViewById<TextView>(R.id.cell_view_state_textview).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_view_state_textview).background =
                view.context.getDrawable(R.drawable.textview_rounded_blue)
            view.findViewById<TextView>(R.id.cell_view_state_textview).text =
                CHCApplication.appContext.getString(R.string.profile_view_state_seen)
                    .toUpperCase(Locale.getDefault())
        } else if (viewState == ProfileViewState.UPDATED.displayName) {
            view.findViewById<TextView>(R.id.cell_view_state_textview).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_view_state_textview).background =
                view.context.getDrawable(R.drawable.textview_rounded_gold)
            view.findViewById<TextView>(R.id.cell_view_state_textview).text =
                member.viewState!!.toUpperCase(Locale.getDefault())
        } else {
            view.findViewById<TextView>(R.id.cell_view_state_textview).visibility = View.GONE
        }

        // DateUtils.HOUR_IN_MILLIS is passed through as the second argument of
        // CHCStringUtils.relativeDateString.
        if (member.lastLogin != null) {
            val dateTimeString =
                "${CHCApplication.appContext.getString(R.string.profile_last_login)}: ${CHCStringUtils.relativeDateString(
                    member.lastLogin!!,
                    DateUtils.HOUR_IN_MILLIS
                )}"
            view.findViewById<LinearLayout>(R.id.cell_date_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.cell_profile_date).text = dateTimeString
        } else {
            view.findViewById<LinearLayout>(R.id.cell_date_layout).visibility = View.GONE
        }

        // Both distance and distanceFrom must be present, because the text reads "<distance>
        // <miles_from> <distanceFrom>".
        if (member.distance == null || member.distanceFrom == null) {
            view.findViewById<LinearLayout>(R.id.distance_layout).visibility = View.GONE
        } else {
            val distanceString =
                "${member.distance} ${CHCApplication.appContext.getString(R.string.miles_from)} ${member.distanceFrom}"
            view.findViewById<TextView>(R.id.cell_profile_distance).text = distanceString
            view.findViewById<LinearLayout>(R.id.distance_layout).visibility = View.VISIBLE
        }

        // All indicators are hidden first, so the three checks below only ever turn views on. The
        // container becomes visible if any one document is held. A null documentTypesHeld leaves
        // all of them hidden.
        view.findViewById<LinearLayout>(R.id.document_indicators_layout).visibility = View.GONE
        view.findViewById<ImageView>(R.id.cell_crb_imageview).visibility = View.GONE
        view.findViewById<ImageView>(R.id.cell_registration_imageview).visibility = View.GONE
        view.findViewById<ImageView>(R.id.cell_identity_imageview).visibility = View.GONE

        if (member.documentTypesHeld?.criminalRecordsCheck == true) {
            view.findViewById<LinearLayout>(R.id.document_indicators_layout).visibility =
                View.VISIBLE
            view.findViewById<ImageView>(R.id.cell_crb_imageview).visibility = View.VISIBLE
        }
        if (member.documentTypesHeld?.registration == true) {
            view.findViewById<LinearLayout>(R.id.document_indicators_layout).visibility =
                View.VISIBLE
            view.findViewById<ImageView>(R.id.cell_registration_imageview).visibility =
                View.VISIBLE
        }
        if (member.documentTypesHeld?.identity == true) {
            view.findViewById<LinearLayout>(R.id.document_indicators_layout).visibility =
                View.VISIBLE
            view.findViewById<ImageView>(R.id.cell_identity_imageview).visibility =
                View.VISIBLE
        }

        if (profileViewsHolder == null) {
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_count_layout).visibility =
                View.GONE
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_latest_layout).visibility =
                View.GONE
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_profile_plus).visibility =
                View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_count_layout).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_latest_layout).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.cell_profiles_views_profile_plus).visibility =
                View.VISIBLE

            // The views list must be non-empty here, since [0] of the list sorted by ascending
            // dateViewed is taken as the earliest view. For INCOMING_VIEWS the text reads "Viewed
            // you 3 times since …"; otherwise it reads "Viewed 3 times since …".
            if (profileViewsHolder.totalViews > 1) {
                view.findViewById<TextView>(R.id.cell_profile_views_count).text =
                    "Viewed${if (profilesRequestType != CHCWebserviceManager.ProfilesRequestType.INCOMING_VIEWS) " " else " you "}" +
                            "${profileViewsHolder.totalViews} times since ${CHCStringUtils.formattedShortDate(
                                profileViewsHolder.views.sortedBy { it.dateViewed }[0].dateViewed
                            )}"
                view.findViewById<TextView>(R.id.cell_profile_views_latest).text =
                    "Last view: ${CHCStringUtils.relativeDate(profileViewsHolder.latestView)}"
            } else if (profileViewsHolder.totalViews == 1) {
                view.findViewById<TextView>(R.id.cell_profile_views_count).text =
                    "Viewed${if (profilesRequestType != CHCWebserviceManager.ProfilesRequestType.INCOMING_VIEWS) " " else " you "}" +
                            "once, on ${CHCStringUtils.formattedShortDate(
                                profileViewsHolder.views.sortedBy { it.dateViewed }[0].dateViewed
                            )}"
                view.findViewById<LinearLayout>(R.id.cell_profiles_views_latest_layout).visibility =
                    View.GONE
            }

            // Profile-plus wins over telephone when both occur in any of the views. If neither
            // occurs, the row shown above is hidden again.
            val seenProfilePlus = profileViewsHolder.views.any { it.directContactDetailViews?.all == true }
            val seenTelephone = profileViewsHolder.views.any { it.directContactDetailViews?.telephoneNumbers == true }
            if (!seenProfilePlus && !seenTelephone) {
                view.findViewById<LinearLayout>(R.id.cell_profiles_views_profile_plus).visibility =
                    View.GONE
            } else if (seenProfilePlus) {
                view.findViewById<TextView>(R.id.cell_profile_views_profile_plus_info).text =
                    view.context.getString(R.string.viewed_profile_plus)
            } else if (seenTelephone) {
                view.findViewById<TextView>(R.id.cell_profile_views_profile_plus_info).text =
                    view.context.getString(R.string.viewed_profile_plus_telephone)
            }
        }

        if (member.stats?.responseTime != null) {
            view.findViewById<LinearLayout>(R.id.cell_response_time_layout).visibility = View.VISIBLE

            // A null seconds value falls back to 10000, which is not under 7200, so it gets the
            // reply icon. For example, 3600 seconds gets the lightning icon.
            val responseTimeSeconds = member.stats?.responseTime?.seconds ?: 10000
            // Lightning or returning arrow ic depending on how quickly they respond
            if (responseTimeSeconds < 60 * 60 * 2) {  // Less than 2 hours
                view.findViewById<ImageView>(R.id.cell_response_time_icon)
                    .setImageDrawable(view.context.getDrawable(R.drawable.ic_lightning))
            } else {
                view.findViewById<ImageView>(R.id.cell_response_time_icon)
                    .setImageDrawable(view.context.getDrawable(R.drawable.baseline_reply_24))
            }
            // The label text comes from withinLabel, not from the seconds value used to pick the
            // icon.
            val responseTime =
                "${view.context.getString(R.string.profile_response_time_prefix)} ${member.stats?.responseTime?.withinLabel}"
            view.findViewById<TextView>(R.id.cell_response_time).text = responseTime
        } else {
            view.findViewById<LinearLayout>(R.id.cell_response_time_layout).visibility = View.GONE
        }
    }
}
