/*
 * Collects the last registration details (first name, last name, postcode, date of birth,
 * marketing and terms consent) on an onboarding slide and writes each change straight into the
 * shared CHCRegistrationManager singleton. onCreateView binds the views, prefills stored values,
 * wires the listeners and loads the consent labels, whose arrival reveals the consent rows.
 * Submitting runs the manager's validation and then chains three asynchronous steps:
 * registrationCallback logs in with the stored email and password, loginCallback saves the token
 * and fetches the member, and the member callback hands the result to CHCOnboardingActivity. Error
 * and failure responses at each step end in a dialog.
 */
package uk.co.bralenix.androidclient.fragments.registration

import android.icu.util.Calendar
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.github.appintro.SlidePolicy
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.onboarding.CHCOnboardingActivity
import uk.co.bralenix.androidclient.api.CHCRegistrationManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCConsent
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.notifications.CHCFirebaseMessagingService
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCClickableStringCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.CHCWebviewFragment
import uk.co.bralenix.androidclient.utilities.hideKeyboard
import uk.co.bralenix.androidclient.viewModels.CHCRegistrationViewModel
import uk.co.bralenix.androidclient.webservice.CHCConsentCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

/**
 * Implements SlidePolicy so the onboarding pager asks this slide before moving on; leaving the
 * slide is driven by the activity calls made from the skip button and the login chain.
 */
class CHCOnboardingRegistrationScreen4Fragment : CHCBaseFragment(), SlidePolicy {

    /**
     * Always false, so the pager never advances past this slide by a swipe or its next button.
     */
    override fun isPolicyRespected(): Boolean {
        return false
    }

    /**
     * Left empty, so a blocked attempt to move on shows no message.
     */
    override fun onUserIllegallyRequestedNextPage() {
    }

    /**
     * Created on first access and scoped to this fragment, so the instance is not shared with the
     * other slides; the registration data they share lives in CHCRegistrationManager instead.
     */
    val viewModel: CHCRegistrationViewModel by lazy {
        ViewModelProviders.of(this).get(CHCRegistrationViewModel::class.java)
    }

    /**
     * Shared by both consent fetches; whichever one finishes checks both cached consent infos, so
     * each row appears once its info is cached.
     */
    private val consentCallback = object : CHCConsentCallback {
        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(
                message = message ?: getString(R.string.registration_consent_terms_fail),
                context = context
            )
        }

        override fun onSuccess(result: CHCConsent?) {
            // The marketing row stays hidden (set GONE in onCreateView) until its consent info is
            // cached by the manager.
            if (CHCRegistrationManager.getInstance().marketingConsentInfo != null) {
                marketingLayout.visibility = View.VISIBLE
                val marketingConsentInfo = CHCRegistrationManager.getInstance().
                    marketingConsentInfo!!
                marketingTextView.text = marketingConsentInfo.attributes!!.label
                // Lets any link spans in the label respond to taps.
                marketingTextView.movementMethod = LinkMovementMethod.getInstance()
            }

            if (CHCRegistrationManager.getInstance().termsConsentInfo != null) {
                privacyLayout.visibility = View.VISIBLE
                val termsConsentInfo = CHCRegistrationManager.getInstance().termsConsentInfo!!
                val label = termsConsentInfo.attributes!!.label
                // The terms label is turned into a clickable string whose links open in an in-app
                // web view dialog instead of leaving the app.
                privacyTextView.text = CHCStringUtils.clickableString(label, object :
                    CHCClickableStringCallback {
                    override fun onClick(span: URLSpan) {
                        val fragment = CHCWebviewFragment.newInstance(span.url.toString())
                        // If the fragment is no longer attached to an activity, the click returns
                        // without showing anything.
                        fragment.show(activity?.supportFragmentManager ?: return, "privacy_fragment")
                    }
                }, context)
                privacyTextView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        override fun onFailure(throwable: Throwable?) {
            CHCDialogUtils.showDialog(
                message = throwable?.message ?: getString(R.string.registration_consent_terms_fail),
                context = context
            )
        }

    }

    /**
     * Runs after registration succeeded; it is the step that dismisses the progress animation
     * shown on submit.
     */
    private val loginCallback = object : CHCLoginCallback {
        override fun onSuccess(refreshToken: String?) {
            // The refresh token is stored before the member request, so that request runs after
            // the login has finished.
            CHCSessionManager.getInstance().saveRefreshToken(refreshToken)
            CHCAnimatedProgressAnimation.dismiss()
            viewModel.getLoggedInMember(
                object : CHCMemberCallback {
                    override fun onSuccess(result: CHCMember) {
                        CHCSessionManager.getInstance().setCurrentUser(result)
                        // The order is session user first, then the push token, then the activity
                        // callback; the cast is safe, so in any other host activity the final step
                        // is skipped.
                        CHCFirebaseMessagingService.getInstance().registerFCMToken()
                        (activity as? CHCOnboardingActivity)?.registrationSuccessAndLoggedIn(result)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        CHCDialogUtils.showDialog(
                            message = throwable?.message ?: getString(R.string.login_failed_dialog_message),
                            context = context
                        )
                    }

                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                        CHCDialogUtils.showDialog(
                            message = message ?: getString(R.string.login_failed_dialog_message),
                            context = context
                        )
                    }

                })
        }

        override fun onFailure(throwable: Throwable?) {
            CHCDialogUtils.showDialog(
                message = throwable?.message ?: getString(R.string.login_failed_dialog_message),
                context = context
            )
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(
                message = message ?: getString(R.string.login_failed_dialog_message),
                context = context
            )
        }
    }

    /**
     * Passed to submitRegistration; on success the new account is logged in straight away with the
     * credentials collected on earlier screens.
     */
    private val registrationCallback = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            // Email and password are read from the manager's stored values; the last three login
            // parameters are passed as null.
            val loginParams = CHCLoginParameters(
                CHCRegistrationManager.getInstance().userEmail.value,
                CHCRegistrationManager.getInstance().userPassword.value,
                null,
                null,
                null
            )

            // The progress animation is left showing here and is dismissed by loginCallback.
            viewModel.login(loginParams, loginCallback)
        }

        override fun onFailure(throwable: Throwable?) {
            // Dismissed before the dialog so the error is not hidden behind the progress
            // animation.
            CHCAnimatedProgressAnimation.dismiss()
            CHCDialogUtils.showDialog(
                message = throwable?.message ?: getString(R.string.registration_email_check_fail),
                context = context
            )
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCAnimatedProgressAnimation.dismiss()
            CHCDialogUtils.showDialog(
                message = message ?: getString(R.string.registration_email_check_error),
                context = context
            )
        }
    }

    /**
     * All the lateinit views below are assigned only inside the non-null branch of onCreateView;
     * the consent callback uses marketingLayout, marketingTextView, privacyLayout and
     * privacyTextView, so it must not run before that.
     */
    private lateinit var firstNameLayout: LinearLayout
    private lateinit var lastNameLayout: LinearLayout
    private lateinit var firstNameInfoButton: ImageButton
    private lateinit var lastNameInfoButton: ImageButton
    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var postcodeEditText: EditText
    private lateinit var postcodeInfoButton: ImageButton
    private lateinit var dobButton: Button
    private lateinit var dobInfoButton: ImageButton
    private lateinit var marketingTextView: TextView
    private lateinit var privacyTextView: TextView
    private lateinit var marketingLayout: LinearLayout
    private lateinit var privacyLayout: LinearLayout
    private lateinit var privacyTermsButtonsLayout: LinearLayout
    private lateinit var marketingConsentCheckBox: CheckBox
    private lateinit var termsConsentCheckBox: CheckBox
    private lateinit var submitButton: Button
    private lateinit var skipButton: ImageButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; the pager attaches the returned view
        // itself.
        val rootView = inflater.inflate(R.layout.onboarding_registration_4, container, false)

        if (rootView != null) {
            firstNameLayout = rootView.findViewById(R.id.first_name_layout)
            lastNameLayout = rootView.findViewById(R.id.last_name_layout)
            firstNameInfoButton = rootView.findViewById(R.id.first_name_info_button)
            lastNameInfoButton = rootView.findViewById(R.id.last_name_info_button)
            firstNameEditText = rootView.findViewById(R.id.first_name_edittext)
            lastNameEditText = rootView.findViewById(R.id.last_name_edittext)
            postcodeEditText = rootView.findViewById(R.id.postcode_edittext)
            postcodeInfoButton = rootView.findViewById(R.id.postcode_info_button)
            dobButton = rootView.findViewById(R.id.dob_button)
            dobInfoButton = rootView.findViewById(R.id.dob_info_button)
            marketingTextView = rootView.findViewById(R.id.marketing_text)
            privacyTextView = rootView.findViewById(R.id.privacy_text)
            marketingLayout = rootView.findViewById(R.id.marketing_layout)
            privacyLayout = rootView.findViewById(R.id.privacy_layout)
            privacyTermsButtonsLayout = rootView.findViewById(R.id.privacy_buttons_layout)
            marketingConsentCheckBox = rootView.findViewById(R.id.registration_marketing_check)
            termsConsentCheckBox = rootView.findViewById(R.id.registration_terms_check)
            submitButton = rootView.findViewById(R.id.registration_submit)

            // Only the first name is prefilled from the manager; last name and postcode start
            // empty on each new view.
            if (CHCRegistrationManager.getInstance().userFirstName.value != null)
                // Set before the text watcher is added below, so the prefill does not write the
                // same value back to the manager.
                firstNameEditText.setText(CHCRegistrationManager.getInstance().userFirstName.value.toString())

            // Each info button opens a dialog titled with the field name and showing that field's
            // hint text.
            firstNameInfoButton.setOnClickListener {
                CHCDialogUtils.showDialog(
                    title = rootView.context?.getString(R.string.editprofile_firstname),
                    message = rootView.context?.getString(R.string.registration_name_hint),
                    context = rootView.context
                )
            }

            lastNameInfoButton.setOnClickListener {
                CHCDialogUtils.showDialog(
                    title = rootView.context?.getString(R.string.editprofile_surname),
                    message = rootView.context?.getString(R.string.registration_name_hint),
                    context = rootView.context
                )
            }

            postcodeInfoButton.setOnClickListener {
                CHCDialogUtils.showDialog(
                    title = rootView.context?.getString(R.string.editprofile_postcode),
                    message = rootView.context?.getString(R.string.registration_postcode_tooltip),
                    context = rootView.context
                )
            }

            dobInfoButton.setOnClickListener {
                CHCDialogUtils.showDialog(
                    title = rootView.context?.getString(R.string.registration_dob_hint),
                    message = rootView.context?.getString(R.string.registration_dob_tooltip),
                    context = rootView.context
                )
            }

           // Assigned here rather than with the other views above, but still before its listener
           // is set.
           skipButton = rootView.findViewById(R.id.skip_button)

           // Inside this lambda this is the fragment, so the activity receives the slide that was
           // skipped.
           skipButton.setOnClickListener {
               (activity as? CHCOnboardingActivity)?.skipButtonPressed(this)
           }

            // Every keystroke replaces the manager's first name with the whole current text, so
            // the stored value always matches the field, including the empty string when cleared.
            firstNameEditText.addTextChangedListener(object :TextWatcher{
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    CHCRegistrationManager.getInstance().userFirstName.value =
                        firstNameEditText.text.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                }

            })

            // Keeps the manager's last name equal to the field's full text on every change.
            lastNameEditText.addTextChangedListener(object :TextWatcher{
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    CHCRegistrationManager.getInstance().userLastName.value =
                        lastNameEditText.text.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                }

            })

            // Keeps the manager's postcode equal to the field's full text on every change.
            postcodeEditText.addTextChangedListener(object :TextWatcher{
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    CHCRegistrationManager.getInstance().userPostcode.value =
                        postcodeEditText.text.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                }

            })

            // Shows a stored date of birth on the button by turning the LocalDate into the start
            // of that day in the device's zone.
            if (CHCRegistrationManager.getInstance().userDateOfBirth.value != null)
                dobButton.text = CHCStringUtils.formattedShortDate(
                    Date.from(
                        CHCRegistrationManager.getInstance().userDateOfBirth.value!!
                        .atStartOfDay(ZoneId.systemDefault()).toInstant())
                )


            dobButton.setOnClickListener {

                // Closes the soft keyboard first so it does not sit over the picker dialog.
                hideKeyboard()

                // Only dates at least 18 years in the past can be picked
                val eighteenYearsAgo: Calendar = Calendar.getInstance()
                // Counted back from the current moment, so the cutoff has today's time of day, not
                // midnight.
                eighteenYearsAgo.add(Calendar.YEAR, -18)

                // The validator greys out days after the cutoff, and setEnd stops the calendar
                // from paging to months past it.
                val constraintsBuilderRange = CalendarConstraints.Builder()
                    .setValidator(
                        DateValidatorPointBackward.before(eighteenYearsAgo.timeInMillis)
                    )
                    .setEnd(eighteenYearsAgo.timeInMillis)

                val datePickerBuilder =
                    MaterialDatePicker.Builder.datePicker()
                        .setTitleText("Select Date of Birth")
                        .setCalendarConstraints(constraintsBuilderRange.build())

                // Preselects the stored date of birth if there is one, otherwise the cutoff date.
                // The picker reads a day as its UTC midnight.
                var selection =
                    CHCRegistrationManager.getInstance().userDateOfBirth.value?.atStartOfDay(
                        ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
                // With no stored date the picker opens on the cutoff date itself.
                if (selection == null)
                    selection = eighteenYearsAgo.timeInMillis
                datePickerBuilder.setSelection(selection)

                val picker = datePickerBuilder.build()
                // Example: picking 10 May 1990 gives the millis of 1990-05-10T00:00Z; read through
                // UTC it is 10 May again, while reading the same millis in a zone such as UTC-5
                // would give 9 May at 19:00, the day before.
                picker.addOnPositiveButtonClickListener {
                    // The picker gives the UTC midnight of the picked day. Button text and the
                    // stored LocalDate are both taken from that day's start in the device's zone.
                    val date = Date.from(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                        .atStartOfDay(ZoneId.systemDefault()).toInstant())
                    dobButton.text = CHCStringUtils.formattedShortDate(date)
                    // Converting the Date back through the same system zone recovers the same
                    // LocalDate that was picked, for instance 1990-05-10.
                    CHCRegistrationManager.getInstance().userDateOfBirth.value =
                        date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
                }

                // parentFragmentManager is used here, whereas the privacy web view uses the
                // activity's manager.
                picker.show(parentFragmentManager, "Select Date of Birth")

            }

            // Hidden before the consent fetches below; when the infos are already cached,
            // onSuccess runs synchronously and shows the rows again at once.
            marketingLayout.visibility = View.GONE
            privacyLayout.visibility = View.GONE

            // Both check boxes copy their isChecked state into the manager on every toggle; the
            // listener's own arguments are ignored.
            marketingConsentCheckBox.setOnCheckedChangeListener { _, _ ->
                CHCRegistrationManager.getInstance().userMarketingConsent.value =
                    marketingConsentCheckBox.isChecked
            }

            termsConsentCheckBox.setOnCheckedChangeListener { _, _ ->
                CHCRegistrationManager.getInstance().userTermsConsent.value =
                    termsConsentCheckBox.isChecked
            }


            // Fetches the marketing info only if it is not cached; otherwise the callback runs at
            // once with null, since it reads the cached infos and ignores its argument.
            if (CHCRegistrationManager.getInstance().marketingConsentInfo == null)
                CHCRegistrationManager.getInstance().getMarketingConsentInfo(consentCallback)
            else consentCallback.onSuccess(null)

            // When both infos are cached, onSuccess runs twice and fills both rows twice with the
            // same content.
            if (CHCRegistrationManager.getInstance().termsConsentInfo == null)
                CHCRegistrationManager.getInstance().getTermsConsentInfo(consentCallback)
            else consentCallback.onSuccess(null)

            // Validation checks all the data held by the manager, not only the fields on this
            // slide; a null result means it passed.
            submitButton.setOnClickListener {
                val validationError = CHCRegistrationManager.getInstance().validationError()
                if (validationError == null) {
                    // Shown before the request starts; it is dismissed by the registration error
                    // paths or by loginCallback on success.
                    CHCAnimatedProgressAnimation.show(context = rootView.context)
                    CHCRegistrationManager.getInstance().submitRegistration(registrationCallback)
                } else {
                    // The dialog text comes from the manager, which maps the validation error to a
                    // message.
                    CHCDialogUtils.showDialog(
                        message = CHCRegistrationManager.getInstance().
                        messageForValidationError(validationError, requireContext()),
                        context = requireContext()
                    )
                }
            }

            // The prepared view is returned only from this branch.
            return rootView

        }

        // Reached only if inflation returned null, in which case no views or listeners were set
        // up.
        return null

    }


    /**
     * Only calls through to the base class; the views and listeners set in onCreateView are not
     * released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
