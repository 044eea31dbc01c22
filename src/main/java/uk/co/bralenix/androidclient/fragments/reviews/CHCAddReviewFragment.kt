/*
 * Posts a review of either the shared school or the shared member, taken from
 * sharedObjectViewModel; the school wins when both are set. The header shows the subject's name
 * and avatar. The rating bars are copied into the fragment's CHCReviewPostingViewModel on submit,
 * and submitReview reports back through a callback that shows a dialog. The screen pops back only
 * after the success dialog is acknowledged.
 */
package uk.co.bralenix.androidclient.fragments.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.squareup.picasso.Picasso
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.databinding.FragmentAddReviewBinding
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCReviewPostingViewModel
import uk.co.bralenix.androidclient.webservice.CHCReviewPostingCallback

/**
 * A review of the shared school, or else of the shared member.
 */
class CHCAddReviewFragment : CHCBaseFragment() {

    /**
     * Scoped to this fragment, so the ratings live only as long as this screen.
     */
    val viewModel: CHCReviewPostingViewModel by lazy {
        ViewModelProviders.of(this).get(CHCReviewPostingViewModel::class.java)
    }

    override fun getTitleString(): String? = context?.getString(R.string.add_review_screen_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentAddReviewBinding.inflate(inflater, container, false)
        val school = sharedObjectViewModel.sharedSchool
        // The member is read only when there is no school. With both shared, this gives a school
        // review, and member stays null so no member id is sent.
        val member = if (school == null) sharedObjectViewModel.sharedMember else null
        if (school != null) {
            // The school or member setup decides which of the rating1..rating5 values exist, which
            // is why they are written with safe calls below.
            viewModel.setUpRatingsForSchool()
            binding.reviewProfileAvatar.visibility = View.GONE
            binding.reviewSchoolProfileAvatar.visibility = View.VISIBLE
            binding.reviewProfileName.text = school.name
        } else {
            viewModel.setUpRatingsForMember()
            // The avatar is loaded only when the member has an image URL; otherwise the layout's
            // default image stays.
            member?.imageUrl?.let { Picasso.get().load(it).into(binding.reviewProfileAvatar) }
            binding.reviewProfileName.text = member?.screenName
        }
        // Reuses the name just placed in the header, so the intro always names the same subject.
        binding.introText.text = getString(R.string.add_review_intro, binding.reviewProfileName.text)
        binding.vm = viewModel
        // Needed for the LiveData bound in the layout to update the views.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.submitReviewButton.setOnClickListener {
            // Ratings are copied from the bars only at submit time, so the view model holds the
            // final values when submitReview reads them.
            viewModel.ratingOverall.value = binding.ratingbarOverall.rating
            // Safe calls skip any rating value the setup did not create.
            viewModel.rating1?.value = binding.ratingbarRating1.rating
            viewModel.rating2?.value = binding.ratingbarRating2.rating
            viewModel.rating3?.value = binding.ratingbarRating3.rating
            viewModel.rating4?.value = binding.ratingbarRating4.rating
            viewModel.rating5?.value = binding.ratingbarRating5.rating
            CHCAnimatedProgressAnimation.show(requireContext())
            // At most one of these is non-null: the member id for a member review, the school slug
            // for a school review.
            viewModel.submitReview(member?.remoteId, school?.slug, object : CHCReviewPostingCallback {
                override fun onSuccess(result: String?) {
                    // The server's text is shown if it sent one, otherwise the default posted
                    // message; leaving the screen waits for the dialog's button.
                    CHCDialogUtils.showDialog(message = result ?: getString(R.string.add_review_posted), context = context) { _, _ ->
                        findNavController().popBackStack()
                    }
                }

                // The screen stays open with the ratings kept, so the member can submit again.
                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(message = context?.getString(R.string.add_review_error), context = context)
                }

                // A server message takes precedence over the generic error text.
                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.add_review_error), context = context)
                }
            })
        }
        return binding.root
    }
}
