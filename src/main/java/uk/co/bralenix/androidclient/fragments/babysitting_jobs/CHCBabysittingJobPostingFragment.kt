/*
 * Shows a form for creating or editing one babysitting job and sends the result through
 * CHCBabysittingJobsViewModel. onAttach takes the job from the shared object view model, or builds
 * a new Pending job with an empty id, and hands it to this fragment's own view model; that empty
 * id is what later marks the job as new. onCreateView binds the layout and wires pickers, text
 * watchers and chip groups that write into viewModel.job and set unsavedChanges, and it requests
 * perks, which are drawn once they arrive. Saving, fulfilling and cancelling each show a progress
 * animation, then a result dialog, and pop back on success. The rate is kept as whole pence and
 * shown as UK currency.
 */
package uk.co.bralenix.androidclient.fragments.babysitting_jobs

import android.content.Context
import android.icu.util.Calendar
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.databinding.FragmentBabysittingJobPostingBinding
import uk.co.bralenix.androidclient.model.BabysittingJobStatus
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCBabysittingJobPerk
import uk.co.bralenix.androidclient.model.CHCBabysittingJobRate
import uk.co.bralenix.androidclient.model.CHCRateStats
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.hideKeyboard
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsAverageRateCallback
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsPerksCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * Apart from the job reference, the manual-rate flag and the child chip group, the form's values
 * are written onto viewModel.job or the view model's own fields.
 */
class CHCBabysittingJobPostingFragment : CHCBaseFragment() {

    /* View model.
     */
    private val viewModel: CHCBabysittingJobsViewModel by lazy {
        // Scoped to this fragment through ViewModelProviders.of(this) and first reached in
        // onAttach; the job to edit comes in through sharedObjectViewModel, not through this view
        // model.
        ViewModelProviders.of(this).get(CHCBabysittingJobsViewModel::class.java)
    }

    /**
     * Whether the rate has been manually changed.
     */
    var rateHasBeenManuallyChanged: Boolean = false

    /* Lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this screen from adding items to the options menu.
        setHasOptionsMenu(false)
    }

    /**
     * The job being edited. After onAttach it is the same object that viewModel.job points to, so
     * an edit through either reference changes the same job.
     */
    private var job: CHCBabysittingJob? = null
    /**
     * Runs before onCreateView, so the job and its status are settled before any view reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Get the job to display.
        job = sharedObjectViewModel?.sharedBabysittingJob

        // A null shared job means a new posting: a blank job is built for the current session user
        // with Pending status.
        if (job == null) {

            job = CHCBabysittingJob(
                "",
                CHCSessionManager.getInstance().currentUser,
                CHCStringUtils.nowDateString(),
                null,
                null,
                CHCStringUtils.nowDateString(),
                jobStatus = BabysittingJobStatus.Pending
            ).apply {
                // The empty id is the marker the rest of the fragment reads as "not yet saved". It
                // enables the postcode, date and time fields and hides the fulfil and cancel
                // buttons.
                id = ""
            }

            viewModel.job = job
        }
        else {
            // An existing job carries its status as a string, so jobStatus is rebuilt from that
            // string here.
            viewModel.job = job

                try {
                   // Upper-cases only the first character and then looks up the enum constant, so
                   // "active" becomes "Active" and maps to BabysittingJobStatus.Active. A null
                   // status leaves jobStatus null, because the safe-call chain stops at the first
                   // null.
                   viewModel.job?.jobStatus =
                        viewModel.job?.status?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                            ?.let { BabysittingJobStatus.valueOf(it) }
                } catch (e: Exception){
                    // Any string with no matching constant, such as "ACTIVE" or an unknown word,
                    // makes valueOf throw and ends here.
                    viewModel.job?.jobStatus = BabysittingJobStatus.Unknown
                }

        }

        // Seeds the view model's postcode value from the job so the bound layout starts with it.
        viewModel.jobPostcode.set(job?.postcode)
    }

    /**
     * Return the title for the fragment.
     */
    override fun getTitleString(): String {
        // Reads the string through the application context, so it does not depend on the fragment
        // having a context.
        return CHCApplication.appContext.getString(R.string.babysitting_job)
    }

    /**
     * Add data-binding and set onClick() for save button.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; the returned root is attached by the
        // fragment machinery.
        val binding =
            FragmentBabysittingJobPostingBinding.inflate(inflater, container, false)
        // Handing the view model to the binding lets layout expressions read its fields directly.
        binding.vm = viewModel

        // Perks load asynchronously. Chips are drawn only on success; failures and errors draw
        // nothing.
        viewModel.getAvailablePerks(object : CHCBabysittingJobsPerksCallback {
            override fun onSuccess(result: ArrayList<CHCBabysittingJobPerk>?) {
                // renderPerksChipGroup finds the chip group through the fragment's view, so it
                // draws nothing if this result arrives before onCreateView returns or after the
                // view is gone.
                renderPerksChipGroup()
            }

            override fun onFailure(t: Throwable?) {
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            }

        })

        // Set click listeners.
        binding.saveButton.setOnClickListener {

            // formValidationError returns null when the form can be saved, or otherwise a message
            // to show to the user.
            val validationError = viewModel.formValidationError()
            if (validationError == null) {

                // Make sure the keyboard is hidden.
                hideKeyboard()

                // Create a new generic success callback object.
                val saveCallback = object : CHCGenericCallback {

                    // On success the job counts as saved, so unsavedChanges is cleared before the
                    // dialog. Dismissing the dialog pops back.
                    override fun onSuccess(result: String?) {

                        // Hide progress animation.
                        CHCAnimatedProgressAnimation.dismiss()

                        viewModel.unsavedChanges.set(false)

                        // Provide positive user feedback.
                        CHCDialogUtils.showDialog(
                            null,
                            result
                                ?: "This babysitting job has been saved successfully.",
                            null,
                            context,
                            { _, _ ->

                                // Pop back to the job list fragment.
                                findNavController().popBackStack()
                            })
                    }

                    // Shows the exception's own message when it has one, and otherwise the generic
                    // post-error string.
                    override fun onFailure(t: Throwable?) {
                        CHCDialogUtils.showDialog(
                            null,
                            t?.message
                                ?: getString(R.string.babysitting_job_post_error),
                            null,
                            context,
                            null
                        )
                    }

                    // Shows the server's message when one is present. The code and
                    // resolvableByUpgrade are ignored.
                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                        CHCDialogUtils.showDialog(
                            null,
                            message
                                ?: getString(R.string.babysitting_job_post_error),
                            null,
                            context,
                            null
                        )
                    }
                }

                // Save job updates.
                CHCAnimatedProgressAnimation.show(context)
                // Sends the job. The outcome comes back through saveCallback, which drives the
                // dialogs and navigation.
                viewModel.saveChanges(saveCallback)

            } else {

                // Provide error user feedback.
                CHCDialogUtils.showDialog(null, validationError, null, context, null)
            }
        }

        // Show the action buttons only for saved, active jobs.
        binding.jobActionButtonsLayout.visibility =
            if (viewModel.job?.id != "" && viewModel.job?.jobStatus == BabysittingJobStatus.Active) View.VISIBLE else View.GONE

        // These fields are only editable for new jobs.
        binding.jobPostcodeEditText.isEnabled =
            viewModel.job?.id == ""
        // The action buttons appear only for a saved (non-empty id) job that is Active. The
        // postcode, date and times can be set only while the id is empty, so they lock once the
        // job has been saved.
        binding.jobDateButton.isEnabled = viewModel.job?.id == ""
        binding.jobStartTimeButton.isEnabled =
            viewModel.job?.id == ""
        binding.jobEndTimeButton.isEnabled =
            viewModel.job?.id == ""

        // The rate and the child count stay editable only while the job is Active or Pending. Any
        // other status, including Unknown or null, disables them.
        binding.jobRateTextView.isEnabled =
            viewModel.job?.jobStatus == BabysittingJobStatus.Active
                    || viewModel.job?.jobStatus == BabysittingJobStatus.Pending

        binding.jobChildCountButton.isEnabled =
            viewModel.job?.jobStatus == BabysittingJobStatus.Active
                    || viewModel.job?.jobStatus == BabysittingJobStatus.Pending

        // Fulfilling and cancelling share one flow: a confirmation dialog, then updateJobStatus
        // with the new status, then a dialog that pops back when dismissed after success.
        binding.jobFulfillButton.setOnClickListener {

            /**
             * Update the status of the job to fulfilled when confirmation is clicked
             */

            CHCDialogUtils.showConfirmDialog(
                context?.resources?.getString(R.string.fulfil_job_confirm) ?: "",
                null,
                requireContext().resources.getString(R.string.fulfil_job_cancel),
                requireContext().resources.getString(R.string.fulfil_job_message),
                requireContext(), object : CHCDialogOptionsCallback {

                    // Only confirming sends the update. dialogCancelSelected does nothing, so the
                    // job is left as it was.
                    override fun dialogConfirmSelected(dialog: AlertDialog?) {
                        // Show progress animation.
                        CHCAnimatedProgressAnimation.show(context)

                        viewModel.updateJobStatus(BabysittingJobStatus.Fulfilled, object : CHCGenericCallback {
                            // Unlike the other dialogs, this one uses requireContext, which throws
                            // if the fragment is no longer attached when the reply arrives.
                            override fun onSuccess(result: String?) {
                                // Hide progress animation.
                                CHCAnimatedProgressAnimation.dismiss()

                                viewModel.unsavedChanges.set(false)

                                // Provide positive user feedback.
                                CHCDialogUtils.showDialog(
                                    null,
                                    result
                                        ?: "This babysitting job has been marked as filled.",
                                    null,
                                    requireContext(),
                                    { _, _ ->
                                        // Pop back to the previous screen.
                                        findNavController().popBackStack()
                                    })
                            }

                            override fun onFailure(t: Throwable?) {
                                CHCDialogUtils.showDialog(
                                    null,
                                    t?.message
                                        ?: getString(R.string.babysitting_job_update_error),
                                    null,
                                    context,
                                    null
                                )
                            }

                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                                CHCDialogUtils.showDialog(
                                    null,
                                    message
                                        ?: getString(R.string.babysitting_job_update_error),
                                    null,
                                    context,
                                    null
                                )
                            }

                        })

                    }
                    override fun dialogCancelSelected(dialog: AlertDialog?) {

                    }
                })
        }


        // Same flow as fulfil, but it sends Cancelled and uses the cancel strings.
        binding.jobCancelButton.setOnClickListener {
            /**
             * Update the status of the job to cancelled when confirmation is clicked
             */

            CHCDialogUtils.showConfirmDialog(
                (context?.resources?.getString(R.string.cancel_job_confirm)) ?: "",
                null,
                requireContext().resources.getString(R.string.cancel_job_cancel),
                requireContext().resources.getString(R.string.cancel_job_message),
                requireContext(), object : CHCDialogOptionsCallback {
                    override fun dialogConfirmSelected(dialog: AlertDialog?) {
                        // Show progress animation.
                        CHCAnimatedProgressAnimation.show(context)

                        viewModel.updateJobStatus(BabysittingJobStatus.Cancelled, object : CHCGenericCallback {
                            override fun onSuccess(result: String?) {
                                // Hide progress animation.
                                CHCAnimatedProgressAnimation.dismiss()

                                // Provide positive user feedback.
                                CHCDialogUtils.showDialog(
                                    null,
                                    result
                                        ?: "This babysitting job has been cancelled.",
                                    null,
                                    context,
                                    { _, _ ->

                                        // Pop back to the previous screen.
                                        findNavController().popBackStack()
                                    })

                                // Cleared after the dialog is shown. The pop back only runs later,
                                // when the user dismisses the dialog.
                                viewModel.unsavedChanges.set(false)
                            }

                            override fun onFailure(t: Throwable?) {
                                CHCDialogUtils.showDialog(
                                    null,
                                    t?.message
                                        ?: getString(R.string.babysitting_job_update_error),
                                    null,
                                    context,
                                    null
                                )
                            }

                            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                                CHCDialogUtils.showDialog(
                                    null,
                                    message
                                        ?: getString(R.string.babysitting_job_update_error),
                                    null,
                                    context,
                                    null
                                )
                            }

                        })

                    }
                    override fun dialogCancelSelected(dialog: AlertDialog?) {

                    }
                })
        }


        // Set listeners.
        binding.jobPostcodeEditText.addTextChangedListener(object : TextWatcher {
            // Runs after every postcode edit, including the upper-cased rewrite started from
            // onTextChanged, and stores the upper-cased text on the view model.
            override fun afterTextChanged(s: Editable) {
                viewModel.updateJobPostcode(s.toString().uppercase(Locale.getDefault()))

                // The average rate is requested only for a postcode that passes validation, so
                // partly typed input sends no request.
                if (CHCStringUtils.isPostCodeValid(viewModel.jobPostcode.get())) {

                    viewModel.getAverageJobRate(object: CHCBabysittingJobsAverageRateCallback {
                        override fun onSuccess(result: CHCRateStats?) {

                            // The message needs both the authority average and the authority name.
                            // If either is missing, the hint is hidden.
                            val averageRate = result?.acrossServiceStats?.localAuthorityAverageRate
                            val localAuthority = result?.localAuthority

                            if(averageRate != null && localAuthority != null) {

                                // The rate arrives in pence, so 1250 is divided by 100.0 and
                                // formatted for the UK locale as £12.50.
                                val averageRateString =
                                    NumberFormat.getCurrencyInstance(Locale.UK).format((averageRate.toDouble()/100.0))
                                binding.averageRateTextView.text =
                                    "The average rate in " + localAuthority + " is " + averageRateString + " per hour"

                                binding.averageRateTextView.visibility = View.VISIBLE

                                // Update rate only if it hasn't been manually updated
                                if (viewModel.job?.jobRate == null || !rateHasBeenManuallyChanged) {
                                    // The rate is overwritten only when the job has none or the
                                    // user has not typed one. A fresh CHCBabysittingJobRate
                                    // replaces any existing one.
                                    viewModel.job?.jobRate = CHCBabysittingJobRate()
                                    viewModel.job?.jobRate?.amount = averageRate

                                    val currentAmount =
                                        NumberFormat.getCurrencyInstance(Locale.UK)
                                            .format((averageRate.toDouble()) / 100)
                                    // This setText normally runs while the rate field is not
                                    // focused, so the rate watcher does not mark it as manual. Its
                                    // onTextChanged re-parses "£12.50" to 1250 and stores the same
                                    // amount again.
                                    binding.jobRateTextView.setText(currentAmount)
                                }
                            } else {
                                binding.averageRateTextView.visibility = View.GONE
                            }

                        }

                        // A failure or error only hides the hint; the rate already entered is left
                        // alone.
                        override fun onFailure(t: Throwable?) {
                            binding.averageRateTextView.visibility = View.GONE
                        }

                        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                            binding.averageRateTextView.visibility = View.GONE
                        }

                    })
                }
            }

            // Nothing to do before a change; the work happens in onTextChanged and
            // afterTextChanged.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Lower-case letters are replaced with upper case at once, so "sw1a" becomes
                // "SW1A". The rewrite fires this watcher again, but the second pass finds no
                // difference and stops.
                if (s.toString() != s.toString().uppercase(Locale.getDefault())) {
                    binding.jobPostcodeEditText.setText(s.toString().uppercase(Locale.getDefault()))
                    // Moves the cursor to the end after the rewrite so typing continues where it
                    // was.
                    binding.jobPostcodeEditText.setSelection(binding.jobPostcodeEditText.length())
                }
            }
        })

        binding.jobDateButton.setOnClickListener {

            // Make sure the keyboard is hidden.
            hideKeyboard()

            // Convert the existing job date for use in the calendar constraints and as the selection.
            val calendar = Calendar.getInstance()
            // The picker opens on the job's start date, or on now if formattedDate returns null.
            // The range starts one second before that moment, and DateValidatorPointForward.now()
            // still blocks days before today.
            CHCStringUtils.formattedDate(viewModel.job?.jobStart)
                ?.let { calendar.time = it }

            // Create constraints that only allow dates in the future.
            val constraints = CalendarConstraints.Builder()
                .setStart(calendar.timeInMillis - 1000)
                .setValidator(DateValidatorPointForward.now())

            // Create and display the date picker dialog.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Job Date")
                .setCalendarConstraints(constraints.build())
                .setSelection(calendar.timeInMillis)
                .build()
            picker.addOnPositiveButtonClickListener {

                // Generate the selected date and update it against the view model.
                val date = Date()
                // The picker returns the chosen day as epoch milliseconds, which are wrapped in a
                // Date for the view model.
                date.time = it
                viewModel.setJobStartDate(date)

                // Generate and set the job date strings.
                binding.jobDateButton.text = viewModel.jobDateString()
                // A new date can change how the end time is labelled, so the end title is
                // refreshed together with the date text.
                binding.jobEndTimeTitle.text = viewModel.jobEndTimeTitle()

                viewModel.unsavedChanges.set(true)
            }
            picker.show(parentFragmentManager, "Select Job Date")

        }

        // The start time keeps the date part already on the job and replaces only its hour and
        // minute.
        binding.jobStartTimeButton.setOnClickListener {

            // Make sure the keyboard is hidden.
            hideKeyboard()

            // Convert the existing job time and set that as the current selection.
            val calendar = Calendar.getInstance()
            CHCStringUtils.formattedDate(viewModel.job?.jobStart)
                ?.let { calendar.time = it }

            // Create and display the time picker dialog.
            val picker =
                MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_24H)
                    .setHour(calendar[Calendar.HOUR_OF_DAY])
                    .setMinute(calendar[Calendar.MINUTE])
                    .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                    .setTitleText("Select Job start time")
                    .build()
            picker.addOnPositiveButtonClickListener {

                // Generate the selected date and update it against the view model.
                calendar[Calendar.HOUR_OF_DAY] = picker.hour
                // For example, a start of 18:00 on a given day, picked as 19:30, keeps that day
                // and becomes 19:30 on it.
                calendar[Calendar.MINUTE] = picker.minute
                viewModel.setJobStartDate(calendar.time)

                // Generate and set the job start time strings.
                binding.jobStartTimeButton.text = viewModel.jobStartTimeString()
                binding.jobEndTimeTitle.text = viewModel.jobEndTimeTitle()

                viewModel.unsavedChanges.set(true)
            }
            picker.show(parentFragmentManager, "Select Job start time")

        }

        // Same as the start time but reads and writes jobEnd. If jobEnd has no parseable date, the
        // date part comes from now.
        binding.jobEndTimeButton.setOnClickListener {

            // Make sure the keyboard is hidden.
            hideKeyboard()

            // Convert the existing job time and set that as the current selection.
            val calendar = Calendar.getInstance()
            CHCStringUtils.formattedDate(viewModel.job?.jobEnd)
                ?.let { calendar.time = it }

            // Set up and display the time picker.
            val picker =
                MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_24H)
                    .setHour(calendar[Calendar.HOUR_OF_DAY])
                    .setMinute(calendar[Calendar.MINUTE])
                    .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                    .setTitleText("Select Job end time")
                    .build()
            picker.addOnPositiveButtonClickListener {

                // Generate the selected date and update it against the view model.
                calendar[Calendar.HOUR_OF_DAY] = picker.hour
                calendar[Calendar.MINUTE] = picker.minute
                viewModel.setJobEndDate(calendar.time)

                // Generate and set the job end time string.
                binding.jobEndTimeButton.text = viewModel.jobEndTimeString()
                binding.jobEndTimeTitle.text = viewModel.jobEndTimeTitle()

                viewModel.unsavedChanges.set(true)
            }
            picker.show(parentFragmentManager, "Select Job end time")

        }

        // Set up the rate field.
        binding.averageRateTextView.visibility = View.GONE
        // The initial rate text is set before the watcher is added, so it neither marks the rate
        // as manual nor rewrites the amount.
        binding.jobRateTextView.setText(job?.jobRate?.rateDisplay)
        binding.jobRateTextView.addTextChangedListener(object : TextWatcher {
            // The last text this watcher wrote itself. Matching it lets onTextChanged skip the
            // change caused by its own setText.
            private var current = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                // Only edits made while the field has focus count as manual. This keeps the
                // programmatic update from the postcode lookup from locking the rate.
                if (binding.jobRateTextView.isFocused) {
                    rateHasBeenManuallyChanged = true
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString() != current) {

                    // Remove listener temporarily, update value in view model and update display text.
                    binding.jobRateTextView.removeTextChangedListener(this)
                    // Strips every non-digit, so the text is read as pence. "£12.50" gives 1250,
                    // and typing a 5 after it gives 12505, shown as £125.05, so the digits shift
                    // left as they are typed.
                    val cleanString = s.toString().replace("[\\D]".toRegex(), "")
                    // Empty input parses as 0 rather than throwing.
                    val parsed = if(cleanString.isBlank()) 0.0 else cleanString.toDouble()

                    // A zero amount, from deleting every digit or typing only zeros, clears the
                    // rate entirely instead of storing £0.00.
                    if(parsed > 0) {
                        val formatted = NumberFormat.getCurrencyInstance(Locale.UK).format((parsed) / 100)

                        current = formatted
                        binding.jobRateTextView.setText(formatted)
                        binding.jobRateTextView.setSelection(formatted.length)
                        // In both branches the watcher is re-added only after setText, so its own
                        // rewrite does not call it again.
                        binding.jobRateTextView.addTextChangedListener(this)

                        if (viewModel.job?.jobRate === null) {
                            viewModel.job?.jobRate = CHCBabysittingJobRate()
                        }

                        // Stored as whole pence. Double.toInt clamps digit strings beyond the Int
                        // range to Int.MAX_VALUE.
                        viewModel.job?.jobRate?.amount = parsed.toInt()
                    } else {
                        viewModel.job?.jobRate = null
                        binding.jobRateTextView.setText(null)
                        binding.jobRateTextView.addTextChangedListener(this)
                    }

                    // Any processed change, including clearing the rate, marks the form as having
                    // unsaved changes.
                    viewModel.unsavedChanges.set(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Must be assigned before renderChildAgeChips, which reads this lateinit group and throws
        // if it is unset.
        jobChildrenGroup = binding.jobChildrenChipGroup
        renderChildAgeChips()
        binding.jobChildCountButton.setOnClickListener {
            val callback = object : CHCDialogOptionsCallback {
                override fun dialogOptionSelected(selection: String, position: Int) {
                    // The chosen index goes to the view model, and the chips are then redrawn from
                    // whatever childrensAges it now holds.
                    viewModel.jobChildCountSelected(position)
                    binding.jobChildCountButton.text = viewModel.jobChildCountString()
                    renderChildAgeChips()
                    viewModel.unsavedChanges.set(true)
                }
            }
            val options =
                resources.getStringArray(R.array.babysitting_jobs_child_count).asList()
            // Pre-selects the option whose text matches the current count string. With no match,
            // indexOf gives -1.
            CHCDialogUtils.showOptionsDialog(
                options,
                getString(R.string.number_of_children),
                context,
                callback,
                options.indexOf(viewModel.jobChildCountString())
            )
        }

        // Called on each view creation, once the bindings and listeners above are in place.
        viewModel.addPropertyChangedCallbacks()

        return binding.root
    }

    private lateinit var jobChildrenGroup: ChipGroup
    /**
     * Render the user's children ages chips on the chip group.
     */
    fun renderChildAgeChips() {

        // Rebuilds the group from scratch on each call, so the chips follow the current
        // childrensAges.
        jobChildrenGroup.removeAllViews()
        // Each entry is an index into babysitting_jobs_child_ages. A negative value means no age
        // has been picked yet and shows "Enter Age".
        viewModel.job?.childrensAges?.forEach {

            val chip =
                Chip(jobChildrenGroup.context)

            chip.id = CHCApplication.chipGroupID
            chip.checkedIcon = CHCApplication.appContext.getDrawable(R.drawable.ic_person_outline)
            chip.text =
                if (it > -1) resources.getStringArray(R.array.babysitting_jobs_child_ages)
                    .get(it) else "Enter Age"
            // Index 0 shows its label but stays unchecked, because only indices above 0 count as
            // checked.
            chip.isChecked = it > 0
            chip.isCheckable = true

            // View enabled only if job Active/Pending
            chip.isEnabled =
                viewModel.job?.jobStatus == BabysittingJobStatus.Active
                        || viewModel.job?.jobStatus == BabysittingJobStatus.Pending

            // Disable the minimum touch target size of the chip.
            chip.setEnsureMinTouchTargetSize(false)
            // The tag is the chip's position, taken from childCount before addView: 0 for the
            // first chip and 1 for the second. It is the index passed to jobChildAgeSelected.
            chip.tag = jobChildrenGroup.childCount
            // Set after isChecked so that building the chip does not open the dialog. Any later
            // tap, whether it checks or unchecks, opens the age picker.
            chip.setOnCheckedChangeListener { _, isChecked ->

                val options =
                    resources.getStringArray(R.array.babysitting_jobs_child_ages).asList()
                val callback = object : CHCDialogOptionsCallback {
                    override fun dialogOptionSelected(selection: String, position: Int) {
                        // Redrawing replaces this chip, so its checked state comes from the new
                        // age rather than from the tap.
                        viewModel.jobChildAgeSelected(chip.tag as Int, position)
                        renderChildAgeChips()
                        viewModel.unsavedChanges.set(true)
                    }
                }
                // A negative age opens the picker at the first option.
                CHCDialogUtils.showOptionsDialog(
                    options,
                    getString(R.string.child_age),
                    requireContext(),
                    callback,
                    if (it < 0) 0 else it
                )
            }

            jobChildrenGroup.addView(chip)
        }
    }

    /**
     * Render the perks for the job
     */
    private fun renderPerksChipGroup() {

        // Looked up through view rather than through a stored binding, so nothing is drawn while
        // the view is null.
        val perksChipGroup = view?.findViewById<ChipGroup>(R.id.jobPerksChipGroup)
        if (perksChipGroup != null) {
            perksChipGroup.removeAllViews()
            viewModel.availablePerks?.forEach {

                val chip =
                    Chip(perksChipGroup.context)

                chip.id = CHCApplication.chipGroupID
                chip.text = it.title
                // The perk id is kept as the tag. The cast throws if the id is null or not a
                // String.
                chip.tag = it.id as String
                chip.checkedIcon = context?.getDrawable(R.drawable.ic_tick)
                chip.isCheckable = true

                // Disable the minimum touch target size of the chip.
                chip.setEnsureMinTouchTargetSize(false)

                // A perk starts checked when the job already has a perk with the same id. A job
                // with no perk list leaves every chip unchecked.
                chip.isChecked = viewModel.job?.perks?.any { perk -> perk.id == it.id } == true

                // View enabled only if job Active/Pending
                chip.isEnabled =
                    viewModel.job?.jobStatus == BabysittingJobStatus.Active || viewModel.job?.jobStatus == BabysittingJobStatus.Pending

                // Attached after isChecked so the initial state does not report a change. Each
                // toggle passes the perk id and the new state to updateSelectedPerks.
                chip.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateSelectedPerks(chip.tag as String, isChecked)

                    viewModel.unsavedChanges.set(true)
                }

                perksChipGroup.addView(chip)
            }
        }
    }

    /**
     * Only defers to the base class. The binding is a local of onCreateView, so this class holds
     * no binding to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
