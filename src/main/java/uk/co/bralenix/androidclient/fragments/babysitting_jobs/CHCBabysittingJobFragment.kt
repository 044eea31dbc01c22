/*
 * Shows one babysitting job taken from the shared object view model and lets the user open the
 * poster's profile or start a conversation about the job. onAttach copies the shared job into this
 * fragment's own view model, and every later step reads it from there, so onAttach must run before
 * onCreateView. onCreateView fills the labels, avatar and two chip groups from that job, wires
 * both buttons and asks the view model for interested members to decide whether to show a status
 * badge. Each network path shows or dismisses the progress animation. On success it stores its
 * result in sharedObjectViewModel before navigating; otherwise it shows a dialog with the server
 * message or a fallback string.
 */
package uk.co.bralenix.androidclient.fragments.babysitting_jobs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

import kotlin.lazy

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.BabysittingJobType
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.morpheus.CHCLinks
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsInterestedMembersCallback
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCMessagingCapabilityCallback

class CHCBabysittingJobFragment: CHCBaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created on first access,
     * which happens in onAttach when the job is copied in.
     */
    val viewModel: CHCBabysittingJobsViewModel by lazy {
        ViewModelProviders.of(this).get(CHCBabysittingJobsViewModel::class.java)
    }
    /**
     * Both buttons are assigned in onCreateView; reading either before that throws, because they
     * are lateinit.
     */
    private lateinit var viewProfileButton: Button
    private lateinit var jobApplyButton: Button

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the shared job is null, the text fields are left unset or show fallbacks, no chips
        // are added, and the buttons show the fallback dialog or do nothing.
        viewModel.job = sharedObjectViewModel.sharedBabysittingJob
    }

    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.babysitting_job)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_babysitting_job, container, false)
        view?.let { v->
            val avatarImage: ImageView =
                v.findViewById(R.id.profile_avatar)
            // The safe cast leaves avatarLink null when links is null or of another type, so the
            // avatar image is left as laid out.
            val links = (viewModel.job?.postingMember?.links as? CHCLinks)
            links?.avatarLink?.let {
                Picasso.get().load(it).into(avatarImage)
            }

            v.findViewById<TextView>(R.id.job_posting_member_name).text = viewModel.job?.postingMember?.screenName
            v.findViewById<TextView>(R.id.job_posting_member_location).text = viewModel.job?.postingMember?.town

            v.findViewById<TextView>(R.id.job_date).text = CHCStringUtils.formattedDateString(date = viewModel.job?.jobStart)
            // Joins the formatted start and end times with " - ". For example, a job from 18:00 to
            // 22:00 reads as the two formatted times around the dash.
            v.findViewById<TextView>(R.id.job_time).text = "${CHCStringUtils.formattedTimeString(date = viewModel.job?.jobStart)} - ${CHCStringUtils.formattedTimeString(date = viewModel.job?.jobEnd)}"

            v.findViewById<TextView>(R.id.job_location).text = viewModel.job?.outcode
            // Falls back to the no-fee string when either jobRate or its rateDisplay is null.
            v.findViewById<TextView>(R.id.job_rate).text = viewModel.job?.jobRate?.rateDisplay ?: v.resources.getString(R.string.job_no_fee)

            // A null or empty list shows the no-children string. Otherwise the count is followed by a
            // singular or plural word, e.g. 1 gives "1 child" and 3 gives "3 children".
            v.findViewById<TextView>(R.id.job_child_count).text = if (viewModel.job?.childrensAges.isNullOrEmpty()) v.context?.getString(R.string.job_no_children) else "${viewModel.job?.childrensAges?.size} ${if (viewModel.job?.childrensAges?.size == 1) "child" else "children"}"

            // Adds one chip per child age. The chips are checked but disabled, so they show the
            // person icon but can't be toggled.
            viewModel.job?.childrensAges?.let {
                for (age in it) {
                    val chip = Chip(v.findViewById<ChipGroup>(R.id.child_ages_group).context, null, R.attr.CHCProfileChipStyle).apply {
                        // Every chip gets the same id, chipGroupID.
                        id = CHCApplication.chipGroupID
                        // Ages are bucketed: anything below 1 (including negatives) gives "Less
                        // than 1 year old", exactly 1 is singular, and 4 gives "Age: 4 years old".
                        when {
                            age < 1 -> text = "Age: Less than 1 year old"
                            age == 1 -> text = "Age: 1 year old"
                            else -> text = "Age: ${age} years old"
                        }
                        checkedIcon = CHCApplication.appContext.getDrawable(R.drawable.ic_person_outline)
                        isCheckable = true
                        isChecked = true
                        isEnabled = false
                        setEnsureMinTouchTargetSize(false)
                    }
                    v.findViewById<ChipGroup>(R.id.child_ages_group).addView(chip)
                }
            }

            // Adds one tick-icon chip per perk with the perk's title, styled and locked like the
            // age chips.
            viewModel.job?.let { job ->
                job.perks?.let {
                    for (perk in it) {
                        val chip = Chip(v.findViewById<ChipGroup>(R.id.job_perks_group).context, null, R.attr.CHCProfileChipStyle).apply {
                            id = CHCApplication.chipGroupID
                            text = perk.title
                            checkedIcon = CHCApplication.appContext.getDrawable(R.drawable.ic_tick)
                            isCheckable = true
                            isChecked = true
                            isEnabled = false
                            setEnsureMinTouchTargetSize(false)
                        }
                        v.findViewById<ChipGroup>(R.id.job_perks_group).addView(chip)
                    }
                }
            }

            viewProfileButton = v.findViewById(R.id.job_view_profile_button)
            // Hidden when the poster's remote id equals the current user's. In Kotlin null == null
            // is true, so the button is also hidden when both ids are null.
            viewProfileButton.visibility = if (viewModel.job?.postingMember?.remoteId == CHCSessionManager.getInstance().currentUser?.remoteId) View.GONE else View.VISIBLE
            viewProfileButton.setOnClickListener {
                // The animation is shown before the null check, so every branch below, including
                // the run fallback, has to dismiss it.
                CHCAnimatedProgressAnimation.show(v.context)
                viewModel.job?.postingMember?.let { postingMember ->
                    viewModel.getMember(
                        id = postingMember.id.toInt(),
                        callback = object : CHCMemberCallback {
                            override fun onSuccess(result: CHCMember) {
                                CHCAnimatedProgressAnimation.dismiss()
                                // A profile flagged hidden produces a dialog instead of
                                // navigation; a null hidden flag counts as visible.
                                if (result.hidden == true) {
                                    CHCDialogUtils.showDialog(
                                        message = getString(R.string.profile_section_hidden_profile),
                                        context = v.context
                                    )
                                } else {
                                    // The fetched member takes its distance values from the job's
                                    // posting member before it is shared.
                                    result.distanceFrom = postingMember.distanceFrom
                                    result.distance = postingMember.distance
                                    // Must be set before navigate so the profile destination finds
                                    // this member in the shared view model.
                                    sharedObjectViewModel.sharedMember = result
                                    findNavController().navigate(R.id.navigation_profile)
                                }
                            }
                            // A transport failure uses the throwable's message; if there is none,
                            // the generic unavailable-profile text is used.
                            override fun onFailure(t: Throwable?) {
                                CHCAnimatedProgressAnimation.dismiss()
                                CHCDialogUtils.showDialog(
                                    message = t?.message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                    context = v.context
                                )
                            }
                            // Server errors show the returned message, or the fallback string when
                            // it is null; code and resolveByUpgrade are not used.
                            override fun onError(code: Int, message: String?, resolveByUpgrade: Boolean) {
                                CHCAnimatedProgressAnimation.dismiss()
                                CHCDialogUtils.showDialog(
                                    message = message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                    context = v.context
                                )
                            }
                        }
                    )
                } ?: run {
                    CHCAnimatedProgressAnimation.dismiss()
                    CHCDialogUtils.showDialog(
                        message = v.context?.getString(R.string.unavailable_profile_explanation),
                        context = v.context
                    )
                }
            }
            jobApplyButton = v.findViewById(R.id.job_apply_button)
            jobApplyButton.setOnClickListener {
                // If the posting member or its id is missing, memberId is null and the click does
                // nothing. The job id prefers jobId and falls back to id.
                val memberId = viewModel.job?.postingMember?.id?.toInt()
                val jobId = viewModel.job?.jobId ?: viewModel.job?.id
                memberId?.let {
                    // Messaging capability is checked before the conversation is fetched. Its
                    // integer result is ignored: any success moves on to getConversation, and the
                    // progress animation is only shown from that point.
                    viewModel.checkMessageSendingCapability(memberId, jobId, object : CHCMessagingCapabilityCallback {
                        override fun onSuccess(result: Int?) {
                            CHCAnimatedProgressAnimation.show(v.context)
                            viewModel.getConversation(memberId, jobId, null, object : CHCConversationCallback {
                                override fun onSuccess(result: CHCConversation?) {
                                    CHCAnimatedProgressAnimation.dismiss()
                                    // A successful but null conversation dismisses the animation
                                    // and stays on this screen without a dialog.
                                    result?.let {
                                        sharedObjectViewModel.sharedConversation = it
                                        // The job is written back to the shared slot next to the
                                        // conversation so the conversation screen can read both.
                                        sharedObjectViewModel.sharedBabysittingJob = viewModel.job
                                        findNavController().navigate(R.id.navigation_conversation)
                                    }
                                }
                                override fun onFailure(t: Throwable?) {
                                    CHCAnimatedProgressAnimation.dismiss()
                                    CHCDialogUtils.showDialog(
                                        message = t?.message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                        context = v.context
                                    )
                                }
                                override fun onError(code: Int, message: String?, resolveByUpgrade: Boolean) {
                                    CHCAnimatedProgressAnimation.dismiss()
                                    CHCDialogUtils.showDialog(
                                        message = message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                        context = v.context
                                    )
                                }
                            })
                        }
                        // The failure and error handlers of the capability check dismiss an
                        // animation that this path never showed, then show the same dialogs as the
                        // conversation handlers.
                        override fun onFailure(t: Throwable?) {
                            CHCAnimatedProgressAnimation.dismiss()
                            CHCDialogUtils.showDialog(
                                message = t?.message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                context = v.context
                            )
                        }
                        override fun onError(code: Int, message: String?, resolveByUpgrade: Boolean) {
                            CHCAnimatedProgressAnimation.dismiss()
                            CHCDialogUtils.showDialog(
                                message = message ?: v.context?.getString(R.string.unavailable_profile_explanation),
                                context = v.context
                            )
                        }
                    })
                }

            }
            // The status badge starts hidden and only becomes visible if the interested-members
            // callback finds the current user.
            v.findViewById<TextView>(R.id.job_status_textview).visibility = View.GONE
            // Only providers get the apply button; everyone else has it removed from layout.
            jobApplyButton.visibility = if (CHCSessionManager.getInstance().currentUserIsProvider()) View.VISIBLE else View.GONE
            viewModel.getInterestedMembers(object : CHCBabysittingJobsInterestedMembersCallback {
                override fun onSuccess(result: ArrayList<CHCMember>?) {
                    // Show the "interested" status when the current user is among the interested members
                    var users: List<CHCMember>? = result
                    // Member ids are strings, so the current user's remoteId is turned into a
                    // string for the comparison. For example, remoteId 42 matches a member whose
                    // id is "42".
                    users = users?.filter { it.id == CHCSessionManager.getInstance().currentUser?.remoteId.toString() }
                    if (!users.isNullOrEmpty()) {
                        // The job's type is changed to Interested on the object held by the view
                        // model, in addition to updating the badge.
                        viewModel.job?.jobType = BabysittingJobType.Interested
                        v.findViewById<TextView>(R.id.job_status_textview).text =
                            BabysittingJobType.Interested.toString().toUpperCase(Locale.ROOT)
                        v.findViewById<TextView>(R.id.job_status_textview).background = CHCApplication.appContext.getDrawable(
                            R.drawable.textview_rounded_green)
                        v.findViewById<TextView>(R.id.job_status_textview).visibility = View.VISIBLE
                    }
                }
                // Errors and failures leave the badge hidden and show no dialog.
                override fun onError(code: Int, message: String?, resolveByUpgrade: Boolean) {}
                override fun onFailure(t: Throwable?) {}
            })

        }

        return view
    }

    /**
     * Only delegates to the superclass; the lateinit buttons keep their references to the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
