/*
 * Fills a RecyclerView with review rows, reading the list from the view model when it has one and
 * from the fixed reviews list otherwise. onCreateViewHolder inflates cell_review into a
 * CHCReviewHolder. onBindViewHolder looks up the review for the position, fills the row through
 * bindReview, then attaches the row and reply-button click callbacks. On each call bindReview sets
 * the visibility of every optional section, so a recycled row does not keep sections from the
 * review it showed before. The reply button stays visible only when the review has no response and
 * names the signed-in user as the reviewed member.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCReview
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel

/**
 * The view model's list takes precedence over reviews, and reviews is used only when the view
 * model or its reviewsList is null. A null listener means that tap does nothing.
 */
class CHCReviewsAdapter(
    val viewModel: CHCReviewsViewModel?,
    val reviewClickListener: ((CHCReview) -> Unit)?,
    val replyClickListener: ((CHCReview) -> Unit)?,
    val reviews: List<CHCReview>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is a single view type, so every row is built from the cell_review layout and held by a
     * CHCReviewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cellForRow = parent.inflate(R.layout.cell_review, false)
        return CHCReviewHolder(cellForRow)
    }

    /**
     * This is an Elvis chain: with no view model and three fixed reviews it returns 3, and with
     * neither source it returns 0, giving an empty list.
     */
    override fun getItemCount() = viewModel?.reviewsList?.size ?: reviews?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This uses the same precedence as getItemCount, so the position always indexes the list
        // that was counted.
        val review = viewModel?.reviewsList?.get(position) ?: reviews?.get(position)
        review?.let {
            // The cast holds because onCreateViewHolder only ever returns CHCReviewHolder.
            val reviewHolder = holder as CHCReviewHolder
            // hidingReplyButton keeps its default of false here, so the reply button depends only
            // on the response and on who was reviewed.
            reviewHolder.bindReview(it)
            // The listeners are replaced on every bind, so a tap on a recycled row reports the
            // review it shows now, not the one it showed before.
            reviewHolder.view.setOnClickListener {
                reviewClickListener?.invoke(review)
            }
            reviewHolder.view.findViewById<Button>(R.id.review_reply_button).setOnClickListener {
                replyClickListener?.invoke(review)
            }
        }
    }

    inner class CHCReviewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private var review: CHCReview? = null
        /**
         * The row's root view; every lookup by id in bindReview goes through it.
         */
        var view: View = v

        /**
         * Only true in hidingReplyButton forces the reply button off; null and false leave the
         * decision to the response and member checks below.
         */
        fun bindReview(review: CHCReview, hidingReplyButton: Boolean? = false) {
            this.review = review
            view.findViewById<TextView>(R.id.cell_review_title).text = review.title
            view.findViewById<TextView>(R.id.cell_review_author).text = review.author

            view.findViewById<TextView>(R.id.cell_review_date).text = CHCStringUtils.relativeDateString(review.date)

            // If we have an author image, load it.
            if (review.authorImage != null) {
                // The image loads asynchronously, and Picasso replaces any request still pending
                // on the same image view.
                Picasso.get().load(review.authorImage).into(view.findViewById<CircleImageView>(R.id.cell_review_author_imageview))
            } else {
                // A recycled row drops the previous reviewer's picture and any load of it still coming
                Picasso.get().cancelRequest(view.findViewById<CircleImageView>(R.id.cell_review_author_imageview))
                view.findViewById<CircleImageView>(R.id.cell_review_author_imageview).setImageDrawable(null)
            }

            if (review.overallRating != null) {
                view.findViewById<RatingBar>(R.id.overall_rating).visibility = View.VISIBLE
                // The star count follows the rating's whole part, so an overall rating of 3 draws
                // three stars.
                view.findViewById<RatingBar>(R.id.overall_rating).numStars = review.overallRating!!.toInt()
                view.findViewById<RatingBar>(R.id.overall_rating).rating = review.overallRating!!.toFloat()
            } else {
                view.findViewById<RatingBar>(R.id.overall_rating).visibility = View.GONE
            }

            // Set the 1st sub-rating based on whether it's a childminder or school review - if it's a school there can be slightly different sub-ratings
            if (review.schoolFacilitiesRating != null) {
                // When a review carries both a school facilities rating and a childminder setting
                // rating, the school value wins because it is tested first. The row title comes
                // from the app's string resources.
                view.findViewById<LinearLayout>(R.id.sub_rating_1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_1).text =
                    CHCApplication.appContext.getString(R.string.facilities)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_1).numStars = review.schoolFacilitiesRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_1).rating = review.schoolFacilitiesRating!!.toFloat()

            } else if (review.ratings?.settingRating != null) {
                // ratings itself may be null, so the condition above uses a safe call, and the !!
                // below repeats that same check.
                view.findViewById<LinearLayout>(R.id.sub_rating_1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_1).text =
                    CHCApplication.appContext.getString(R.string.setting)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_1).numStars = review.ratings!!.settingRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_1).rating = review.ratings!!.settingRating!!.toFloat()

            } else {
                view.findViewById<LinearLayout>(R.id.sub_rating_1).visibility = View.GONE
            }

            // Set the 2nd sub-rating based on whether it's a childminder or school review - if it's a school there can be slightly different sub-ratings
            if (review.schoolQualityOfTeachingRating != null) {
                view.findViewById<LinearLayout>(R.id.sub_rating_2).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_2).text =
                    CHCApplication.appContext.getString(R.string.quality_of_teaching)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_2).numStars =
                    review.schoolQualityOfTeachingRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_2).rating =
                    review.schoolQualityOfTeachingRating!!.toFloat()

            } else if (review.ratings?.cleanlinessRating != null) {
                // This is the childminder fallback for the second slot, used only when there is no
                // quality-of-teaching rating.
                view.findViewById<LinearLayout>(R.id.sub_rating_2).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_2).text =
                    CHCApplication.appContext.getString(R.string.cleanliness)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_2).numStars = review.ratings!!.cleanlinessRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_2).rating =
                    review.ratings!!.cleanlinessRating!!.toFloat()

            } else {
                view.findViewById<LinearLayout>(R.id.sub_rating_2).visibility = View.GONE
            }

            // Food has no school counterpart, so this slot shows only for childminder ratings.
            if (review.ratings?.foodRating != null) {
                view.findViewById<LinearLayout>(R.id.sub_rating_3).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_3).text =
                    CHCApplication.appContext.getString(R.string.food)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_3).numStars = review.ratings!!.foodRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_3).rating = review.ratings!!.foodRating!!.toFloat()

            } else {
                view.findViewById<LinearLayout>(R.id.sub_rating_3).visibility = View.GONE
            }

            // Set the 4th sub-rating based on whether it's a childminder or school review - if it's a school there can be slightly different sub-ratings
            if (review.schoolSportsRating != null) {
                view.findViewById<LinearLayout>(R.id.sub_rating_4).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_4).text =
                    CHCApplication.appContext.getString(R.string.sport)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_4).numStars = review.schoolSportsRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_4).rating = review.schoolSportsRating!!.toFloat()

            } else if (review.ratings?.communicationRating != null) {
                // This is the childminder fallback for the fourth slot, used only when there is no
                // sports rating.
                view.findViewById<LinearLayout>(R.id.sub_rating_4).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_4).text =
                    CHCApplication.appContext.getString(R.string.communication)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_4).numStars =
                    review.ratings!!.communicationRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_4).rating =
                    review.ratings!!.communicationRating!!.toFloat()

            } else {
                view.findViewById<LinearLayout>(R.id.sub_rating_4).visibility = View.GONE
            }

            // Set the 5th sub-rating based on whether it's a childminder or school review - if it's a school there can be slightly different sub-ratings
            if (review.schoolMusicRating != null) {
                // Music has no childminder counterpart, so this slot is filled only from the
                // school value.
                view.findViewById<LinearLayout>(R.id.sub_rating_5).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.sub_rating_title_5).text =
                    CHCApplication.appContext.getString(R.string.music)
                view.findViewById<RatingBar>(R.id.sub_rating_bar_5).numStars = review.schoolMusicRating!!.toInt()
                view.findViewById<RatingBar>(R.id.sub_rating_bar_5).rating = review.schoolMusicRating!!.toFloat()

            } else {
                view.findViewById<LinearLayout>(R.id.sub_rating_5).visibility = View.GONE
            }

            // When body is null the text falls back to the review field.
            view.findViewById<TextView>(R.id.cell_review_body).text = review.body ?: review.review

            // The response section needs both the response and its title. If either is missing,
            // the section hides and the reply button is shown, subject to the member check further
            // down.
            if (review.response != null && review.responseTitle != null) {
                view.findViewById<LinearLayout>(R.id.response_layout).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.review_reply_button).visibility = View.GONE
                view.findViewById<TextView>(R.id.review_response_title).text =
                    review.responseTitle!!.replace("<br>", "\n")
                // The title has each "<br>" replaced by a newline so that the TextView breaks the
                // line there; the body is shown as received.
                view.findViewById<TextView>(R.id.cell_review_response_body).text = review.response
            } else {
                view.findViewById<LinearLayout>(R.id.response_layout).visibility = View.GONE
                view.findViewById<Button>(R.id.review_reply_button).visibility = View.VISIBLE
            }

            // make sure response button not visible for reviews for other people
            if (review.reviewedMemberId != CHCSessionManager.getInstance().currentUser?.remoteId || hidingReplyButton == true) {
                // This check runs after the response block, so it can only hide the reply button,
                // never show it again.
                view.findViewById<Button>(R.id.review_reply_button).visibility = View.GONE
            }
        }
    }
}
