/*
 * Lists the reviews written about the signed-in member. The list is loaded once the view exists,
 * into a fragment-scoped CHCReviewsViewModel that also backs the adapter. A reply tap stores the
 * chosen review in sharedObjectViewModel and navigates to the reply screen, which reads it from
 * there. An empty or missing result shows a "no reviews" text instead.
 */
package uk.co.bralenix.androidclient.fragments.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCReviewsAdapter
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCReview
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel
import uk.co.bralenix.androidclient.webservice.CHCReviewsCallback

/**
 * The reviews about the signed-in member; a review without a response offers a reply.
 */
class CHCReviewsFragment : CHCBaseFragment() {

    private var reviewsRecyclerView: RecyclerView? = null
    /**
     * Both are nullable because they exist only between onCreateView and the view's destruction;
     * callbacks reach them with safe calls.
     */
    private var noReviewsTextView: TextView? = null

    val viewModel: CHCReviewsViewModel by lazy {
        ViewModelProviders.of(this).get(CHCReviewsViewModel::class.java)
    }

    override fun getTitleString(): String? = context?.getString(R.string.reviews_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_reviews, container, false)
        reviewsRecyclerView = rootView.findViewById(R.id.reviews_recycler_view)
        noReviewsTextView = rootView.findViewById(R.id.no_reviews_textview)
        reviewsRecyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter is given the view model rather than a list; only the reply action is
        // supplied, and the other two slots are null.
        reviewsRecyclerView?.adapter = CHCReviewsAdapter(viewModel, null, { review -> reply(review) }, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no signed-in member nothing is loaded, no progress indicator is shown, and the list
        // stays empty.
        val memberId = CHCSessionManager.getInstance().currentUser?.remoteId ?: return
        CHCAnimatedProgressAnimation.show(requireContext())
        viewModel.getReviews(memberId, object : CHCReviewsCallback {
            override fun onSuccess(result: ArrayList<CHCReview>?) {
                CHCAnimatedProgressAnimation.dismiss()
                // Null and empty results both show the text. For example, an empty list makes the
                // text VISIBLE, while three reviews hide it.
                noReviewsTextView?.visibility = if (result.isNullOrEmpty()) View.VISIBLE else View.GONE
                // The result is used here only for the empty check. All rows are redrawn through
                // the adapter, which was given the view model.
                reviewsRecyclerView?.adapter?.notifyDataSetChanged()
            }

            override fun onFailure(t: Throwable?) {
                // The progress indicator is left to the dialog helper; the list keeps whatever it
                // showed before.
                CHCDialogUtils.showDialog(message = context?.getString(R.string.reviews_load_error), context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.reviews_load_error), context = context)
            }
        })
    }

    /**
     * Invoked by the adapter for a review row's reply action.
     */
    private fun reply(review: CHCReview) {
        // Stored so the reply screen can read the review from the shared view model.
        sharedObjectViewModel.sharedReview = review
        findNavController().navigate(R.id.navigation_review_reply)
    }
}
