/*
 * Keeps a member's last loaded reviews and the text of a reply being written, and sends that reply
 * for a given review.
 */
package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.model.CHCReview
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCReviewsCallback

/**
 * Reviews and the reply to one of them.
 */
class CHCReviewsViewModel : CHCBaseViewModel() {

    /**
     * Null before the first load; a successful call with a null result sets it back to null.
     */
    var reviewsList: ArrayList<CHCReview>? = null

    /**
     * Two-way bound reply text; respondToReview sends whatever it holds at call time.
     */
    @Bindable
    val reviewResponseContent: ObservableField<String> = ObservableField()

    /**
     * Loads the member's reviews into reviewsList before handing them on.
     */
    fun getReviews(memberId: Int, callback: CHCReviewsCallback) {
        webserviceManager.getMemberReviews(memberId, object : CHCReviewsCallback {
            override fun onSuccess(result: ArrayList<CHCReview>?) {
                reviewsList = result
                callback.onSuccess(result)
            }

            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = callback.onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * Posts reviewResponseContent as the reviewed member's response to the review.
     */
    fun respondToReview(review: CHCReview, callback: CHCGenericCallback) {
        // Both ids must be present. If either is null, the method returns before any request and
        // the callback is never called. A reply with no text is sent as an empty string.
        webserviceManager.respondToReview(review.reviewedMemberId ?: return, review.id ?: return, reviewResponseContent.get().orEmpty(), callback)
    }
}
