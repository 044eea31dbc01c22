/*
 * Sends the signed-in member's reply to the review that CHCReviewsFragment stored in
 * sharedObjectViewModel. The reply text is bound to the fragment's CHCReviewsViewModel through the
 * layout. The submit button passes the stored review to respondToReview, and a success returns to
 * the reviews list.
 */
package uk.co.bralenix.androidclient.fragments.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.databinding.FragmentReviewReplyBinding
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The reviewed member's reply to the shared review.
 */
class CHCReviewReplyFragment : CHCBaseFragment() {

    /**
     * A view model separate from the list screen's, scoped to this fragment; it holds only what
     * the layout binds.
     */
    val viewModel: CHCReviewsViewModel by lazy {
        ViewModelProviders.of(this).get(CHCReviewsViewModel::class.java)
    }

    override fun getTitleString(): String? = context?.getString(R.string.review_reply_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentReviewReplyBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        // Lets the layout's LiveData bindings track the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.root.findViewById<Button>(R.id.review_reply_submit_button).setOnClickListener {
            // Without a stored review the click does nothing, and no progress indicator is shown.
            val review = sharedObjectViewModel.sharedReview ?: return@setOnClickListener
            CHCAnimatedProgressAnimation.show(requireContext())
            // The view model builds the reply from the review and the bound text.
            viewModel.respondToReview(review, object : CHCGenericCallback {
                override fun onSuccess(result: String?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    // Pops back to the reviews list.
                    findNavController().popBackStack()
                }

                // The screen stays open with the typed reply, so it can be sent again.
                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(message = context?.getString(R.string.review_reply_error), context = context)
                }

                // A server message takes precedence over the generic error text.
                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.review_reply_error), context = context)
                }
            })
        }
        return binding.root
    }
}
