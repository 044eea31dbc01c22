/*
 * Holds the ratings and text of a review being written and turns them into request parameters for
 * either a member review or a school review. One of the two setUp methods must run first, because
 * it initialises the lateinit ratingOverall and decides which optional ratings exist. submitReview
 * checks the inputs in a fixed order and stops at the first problem, reporting it through
 * callback.onError with code -1. Only when every check passes does it build a parameter map and
 * send it.
 */
package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCRating
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCReviewPostingCallback

class CHCReviewPostingViewModel : CHCBaseViewModel() {

    /**
     * Reading this before setUpRatingsForMember or setUpRatingsForSchool throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ratingOverall: CHCRating
    var rating1: CHCRating? = null
    var rating2: CHCRating? = null
    var rating3: CHCRating? = null
    var rating4: CHCRating? = null
    /**
     * setUpRatingsForMember does not assign rating5; while it is null, its check and its parameter
     * are skipped.
     */
    var rating5: CHCRating? = null

    @Bindable
    val reviewTitle = ObservableField<String>()
    @Bindable
    val reviewBody = ObservableField<String>()

    /**
     * Sets up the ratings for review
     */
    fun setUpRatingsForMember() {
        // The property strings become the parameter keys the server receives, and the labels
        // appear in the validation messages.
        this.ratingOverall = CHCRating("overall", "Overall Rating", 0f)
        this.rating1 = CHCRating("cleanliness", "Cleanliness", 0f)
        this.rating2 = CHCRating("setting", "Setting", 0f)
        this.rating3 = CHCRating("food", "Food", 0f)
        this.rating4 = CHCRating("communication", "Communication", 0f)
    }

    /**
     * Sets up the ratings for review
     */
    fun setUpRatingsForSchool() {
        this.ratingOverall = CHCRating("rating", "Overall Rating", 0f)
        this.rating1 = CHCRating("quality_of_teaching", "Quality of Teaching", 0f)
        this.rating2 = CHCRating("facilities", "Facilities", 0f)
        this.rating3 = CHCRating("food", "Food", 0f)
        this.rating4 = CHCRating("sports", "Sports", 0f)
        this.rating5 = CHCRating("music", "Music", 0f)
    }

    /**
     * Validates the review input and, if it is complete, submits the review
     * to the webservice.
     */
    fun submitReview(memberId: Int?, schoolId: String?, callback: CHCReviewPostingCallback) {
        if (this.reviewTitle.get() == null || this.reviewTitle.get()!!.isBlank()) {
            callback.onError(-1, "Please enter a title for your review.")
            return
        } else if (this.ratingOverall.value == 0f) {
            callback.onError(-1, "Please enter an overall rating.")
            return
        } else if (this.rating1?.value == 0f) {
            callback.onError(-1, "Please enter a value for ${this.rating1?.label}.")
            return
        } else if (this.rating2?.value == 0f) {
            callback.onError(-1, "Please enter a value for ${this.rating2?.label}.")
            return
        } else if (this.rating3?.value == 0f) {
            callback.onError(-1, "Please enter a value for ${this.rating3?.label}.")
            return
        } else if (this.rating4?.value == 0f) {
            callback.onError(-1, "Please enter a value for ${this.rating4?.label}.")
            return
        } else if (this.rating5?.value == 0f) {
            callback.onError(-1, "Please enter a value for ${this.rating5?.label}.")
            return
        } else if (this.reviewBody.get() == null || this.reviewBody.get()!!.isBlank()) {
            callback.onError(-1, "Please enter some content for your review.")
            return
        } else if ((this.reviewBody.get()?.length ?: 0) < 150) {
            val missingCharacters = 150 - this.reviewBody.get()!!.length
            callback.onError(-1, CHCApplication.appContext.getString(R.string.add_review_too_short) + " $missingCharacters" + " character" + (if (missingCharacters == 1) "." else "s."))
            return
        }

        // The checks above have confirmed that the title and body are non-null, so these reads
        // rely on that.
        val parameters = HashMap<String, Any>()
        parameters["title"] = this.reviewTitle.get()!!
        parameters["review"] = this.reviewBody.get()!!

        // memberId wins when both ids are given; if both are null, no request is sent and the
        // callback is never called.
        when {
            memberId != null -> {
                parameters["reviewed_user_id"] = memberId
                // Member reviews nest each rating as ratings[property], e.g. ratings[food] = 4;
                // toInt truncates, so 3.5f is sent as 3.
                parameters["ratings[${this.ratingOverall.property!!}]"] = this.ratingOverall.value!!.toInt()
                if (this.rating1 != null) {
                    parameters["ratings[${this.rating1?.property!!}]"] = this.rating1?.value!!.toInt()
                }
                if (this.rating2 != null) {
                    parameters["ratings[${this.rating2?.property!!}]"] = this.rating2?.value!!.toInt()
                }
                if (this.rating3 != null) {
                    parameters["ratings[${this.rating3?.property!!}]"] = this.rating3?.value!!.toInt()
                }
                if (this.rating4 != null) {
                    parameters["ratings[${this.rating4?.property!!}]"] = this.rating4?.value!!.toInt()
                }
                if (this.rating5 != null) {
                    parameters["ratings[${this.rating5?.property!!}]"] = this.rating5?.value!!.toInt()
                }
                webserviceManager.submitReview(parameters, callback)
            }
            schoolId != null -> {
                parameters["slug"] = schoolId
                // School reviews send plain keys such as food = 4, with the school identified by
                // slug.
                parameters[this.ratingOverall.property!!] = this.ratingOverall.value!!.toInt()
                if (this.rating1 != null) {
                    parameters[this.rating1?.property!!] = this.rating1?.value!!.toInt()
                }
                if (this.rating2 != null) {
                    parameters[this.rating2?.property!!] = this.rating2?.value!!.toInt()
                }
                if (this.rating3 != null) {
                    parameters[this.rating3?.property!!] = this.rating3?.value!!.toInt()
                }
                if (this.rating4 != null) {
                    // The same truncation by toInt applies here as in the member branch.
                    parameters[this.rating4?.property!!] = this.rating4?.value!!.toInt()
                }
                if (this.rating5 != null) {
                    parameters[this.rating5?.property!!] = this.rating5?.value!!.toInt()
                }
                // School reviews use a separate webservice call but report back through the same
                // callback.
                webserviceManager.submitSchoolReview(parameters, callback)
            }
        }
    }

}
