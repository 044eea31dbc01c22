/*
 * Robolectric test that inflates the app's data-binding layouts through DataBindingUtil and checks
 * that their bindings build, accept a view model and show bound values. bind() inflates with a
 * themed inflater and sets BR.vm when a view model is given. It then runs executePendingBindings,
 * so values are in the views before any assertion. Layouts with no view model are only inflated
 * and have a view field read, which needs that binding field to exist. The last block checks a
 * two-way binding by editing a view and reading the view model.
 */
package uk.co.bralenix.androidclient.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCEditProfileViewModel
import uk.co.bralenix.androidclient.viewModels.CHCMyDetailsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCReviewPostingViewModel
import uk.co.bralenix.androidclient.viewModels.CHCReviewsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCSettingsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel

@RunWith(RobolectricTestRunner::class)
class CHCDataBindingTest {

    /**
     * A ContextThemeWrapper with CHCAppTheme gives the inflated Material views the theme
     * attributes they read.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.CHCAppTheme))

    /** Inflates the layout through DataBindingUtil, with its view model (if any) set and bound. */
    private fun <T : ViewDataBinding> bind(layout: Int, vm: Any? = null): T {
        val binding = DataBindingUtil.inflate<T>(inflater, layout, null, false)
        // setVariable returns false when the layout declares no vm variable, so the assert catches
        // a layout whose variable was renamed or removed.
        if (vm != null) assertTrue(binding.setVariable(BR.vm, vm))
        // Bindings are otherwise applied on a later frame; running them here makes the bound
        // values readable at once.
        binding.executePendingBindings()
        return binding
    }

    private fun text(view: View) = (view as TextView).text.toString()

    @Test
    fun everyBindingLayoutShowsItsViewModel() {
        // layouts whose views are only looked up
        bind<BottomSheetCertificateBinding>(R.layout.bottom_sheet_certificate).standardBottomSheet
        bind<FragmentCertificatesBinding>(R.layout.fragment_certificates).certificatesRecyclerView
        bind<FragmentConversationBinding>(R.layout.fragment_conversation)
        bind<FragmentDocumentContainerBinding>(R.layout.fragment_document_container).documentContainer
        bind<FragmentDocumentImageBinding>(R.layout.fragment_document_image).documentImageview
        bind<FragmentEditProfileEditTextBinding>(R.layout.fragment_edit_profile_edit_text).propertyEditText
        bind<FragmentListBinding>(R.layout.fragment_list).listProfilesRecyclerView
        bind<FragmentListsBinding>(R.layout.fragment_lists)
        bind<FragmentOpportunitiesBinding>(R.layout.fragment_opportunities).opportunitiesRecyclerView
        val webinars = CHCWebinarsViewModel()
        // Reading vm back checks that setVariable stored the very object given.
        assertEquals(webinars, bind<FragmentWebinarsBinding>(R.layout.fragment_webinars, webinars).vm)
        val documents = CHCDocumentsViewModel()
        assertEquals(documents, bind<FragmentDocumentsBinding>(R.layout.fragment_documents, documents).vm)

        // bound values
        val jobs = CHCBabysittingJobsViewModel().apply { jobPostcode.set("SW1A 1AA"); unsavedChanges.set(true) }
        assertEquals(jobs, bind<FragmentBabysittingsJobsListBinding>(R.layout.fragment_babysittings_jobs_list, jobs).vm)
        val posting = bind<FragmentBabysittingJobPostingBinding>(R.layout.fragment_babysitting_job_posting, jobs)
        assertEquals("SW1A 1AA", text(posting.jobPostcodeEditText))
        assertEquals(View.VISIBLE, posting.saveButton.visibility)

        val settings = CHCSettingsViewModel().apply { privacyHideProfile.set(true); marketingEmailsLabel.set("Offers by e-mail") }
        val settingsBinding = bind<FragmentSettingsBinding>(R.layout.fragment_settings, settings)
        // privacyHideProfile is true, yet the show-profile box must be unchecked: the layout shows
        // the inverse.
        assertEquals(false, settingsBinding.privacyCheckboxShowProfile.isChecked)
        assertEquals("Offers by e-mail", text(settingsBinding.marketingEmailsCheckbox))

        val details = CHCMyDetailsViewModel().apply { userDetailsEmail.set("anna@example.com") }
        // The email is expected in the view whose binding field is named
        // profileScreenNameEditText.
        assertEquals("anna@example.com", text(bind<FragmentMyDetailsBinding>(R.layout.fragment_my_details, details).profileScreenNameEditText))

        val profile = CHCEditProfileViewModel().apply { userScreenName.set("Anna") }
        assertEquals("Anna", text(bind<FragmentEditProfileBinding>(R.layout.fragment_edit_profile, profile).profileScreenNameEditText))

        // setUpRatingsForMember fills the rating rows: the first title must read "Cleanliness" and
        // the fifth row must be GONE.
        val review = CHCReviewPostingViewModel().apply { setUpRatingsForMember(); reviewTitle.set("Lovely") }
        val reviewBinding = bind<FragmentAddReviewBinding>(R.layout.fragment_add_review, review)
        assertEquals("Lovely", text(reviewBinding.reviewTitleEditText))
        assertEquals("Cleanliness", text(reviewBinding.rating1Title))
        assertEquals(View.GONE, reviewBinding.rating5Layout.visibility)

        val reviews = CHCReviewsViewModel().apply { reviewResponseContent.set("Thank you") }
        val reply = bind<FragmentReviewReplyBinding>(R.layout.fragment_review_reply, reviews)
        // The text field is reached through the root's first child, a TextInputLayout, and its
        // EditText.
        assertEquals("Thank you", ((reply.root as ViewGroup).getChildAt(0) as TextInputLayout).editText!!.text.toString())

        // two-way: what is typed goes back into the view model
        documents.metadataCustomTitle.set("First aid")
        val metadata = bind<FragmentDocumentMetadataBinding>(R.layout.fragment_document_metadata, documents)
        assertEquals("First aid", metadata.customTitleLayout.editText!!.text.toString())
        // Typing into the EditText must update metadataCustomTitle straight away, with no
        // executePendingBindings call in between.
        metadata.customTitleLayout.editText!!.setText("Paediatric first aid")
        assertEquals("Paediatric first aid", documents.metadataCustomTitle.get())
    }
}
