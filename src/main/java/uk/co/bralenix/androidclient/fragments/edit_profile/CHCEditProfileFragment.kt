/*
 * Lets the signed-in member edit their profile, with the form two-way bound to a view model scoped
 * to the edit-profile navigation graph. On view creation it wires the buttons, then either loads
 * fresh data (load, parse the current user, fetch service tags) or, when unsaved changes are
 * pending, renders straight from the view model. renderUI builds the rate buttons, school chips,
 * tag chips and inspections from view-model state. It records the data-binding ids it has drawn in
 * propertyRenderedObservables, then attaches property callbacks and reveals the form after a short
 * delay. Pending changes block the drawer and back navigation behind a save-or-discard prompt.
 * Profile images come from the camera or gallery through activity-result launchers, and the
 * resulting file URI is stored as userAvatar.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.io.FileNotFoundException
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.adapters.CHCInspectionsAdapter
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.databinding.FragmentEditProfileBinding
import uk.co.bralenix.androidclient.fragments.detailed_availability.CHCDetailedAvailabilityDialogFragment
import uk.co.bralenix.androidclient.fragments.rates.CHCRateInputDialogFragment
import uk.co.bralenix.androidclient.model.CHCInspection
import uk.co.bralenix.androidclient.model.CHCRate
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.model.CHCTag
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.hideKeyboard
import uk.co.bralenix.androidclient.viewModels.CHCDetailedAvailabilityViewModel
import uk.co.bralenix.androidclient.viewModels.CHCEditProfileViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback

class CHCEditProfileFragment : CHCBaseFragment() {

    /**
     * Assigned in onCreateView from the binding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mProfileTagsLayout: LinearLayout

    /**
     * Set to true by navigationDrawerTap or onBackPress just before prompting; read only in the
     * prompt's cancel branch to decide whether to navigate up.
     */
    var shouldOpenDrawerAfterPrompt: Boolean = false
    var shouldGoBackAfterPrompt: Boolean = false

    /**
     * navGraphViewModels keeps the view model on the menu_item_edit_profile graph's back stack
     * entry. Edits therefore survive a trip to the edit_profile_edit_text screen and back, which
     * is why onCreateView checks unsavedChanges before reloading.
     */
    val viewModel: CHCEditProfileViewModel by navGraphViewModels(R.id.menu_item_edit_profile)
    private lateinit var mProfileTagsTitleTextView: TextView
    private lateinit var mProfileTagsChipGroup: ChipGroup
    private lateinit var mNoSchoolsTextView: TextView
    private lateinit var mSchoolsDropOffLayout: LinearLayout
    private lateinit var mProfileSchoolsDropOffChipGroup: ChipGroup
    private lateinit var mSchoolsPickUpLayout: LinearLayout
    private lateinit var mProfileSchoolsPickUpChipGroup: ChipGroup
    private lateinit var mProfileLayout: LinearLayout
    private lateinit var mRatesLayout: LinearLayout
    private lateinit var mProfileImageView: CircleImageView
    private lateinit var mInspectionsLayout: LinearLayout
    private lateinit var mProfileBabysittingCheckbox: CheckBox
    private lateinit var mDirectDetailsWebLayout: LinearLayout

    /**
     * Shows the progress overlay and fetches the logged-in member; ProfileMemberCallback receives
     * the result.
     */
    private val profileOnClickListener = View.OnClickListener {
        CHCAnimatedProgressAnimation.show(context)
        viewModel.getLoggedInMember(ProfileMemberCallback(this))
    }

    /**
     * Shows progress, then runs viewModel.loadData. On completion it fills the form from the
     * session user and may fetch tags; in every path that reaches renderUI, renderUI dismisses the
     * progress overlay.
     */
    private fun loadData() {
        CHCAnimatedProgressAnimation.show(context)
        viewModel.loadData(
            object : CHCDataLoadCallback {
                override fun onCompletion() {
                    // The form is filled from the member, then the tags of their service are
                    // loaded (userTags from the member's tag titles) before it is shown.
                    viewModel.parseExistingMemberObject(CHCSessionManager.instance.currentUser)
                    // With no service chosen there are no service tags to fetch, so it renders at
                    // once. Otherwise renderUI runs only from retrieveTags' onCompletion, because
                    // the other three overrides are empty.
                    if (viewModel.userService.get().isNullOrEmpty()) renderUI() else viewModel.retrieveTags(object : CHCServiceTagsCallback {
                        override fun onSuccess(result: ArrayList<CHCTag>?) {}
                        override fun onFailure(t: Throwable?) {}
                        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {}
                        override fun onCompletion() = renderUI()
                    })
                }
                // renderUI is not reached on failure, so mProfileLayout never gets the VISIBLE
                // state that renderUI's delayed block sets.
                override fun onFailure(t: Throwable?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    CHCDialogUtils.showDialog(null, t?.message, null, context,null)
                }
                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCAnimatedProgressAnimation.dismiss()
                    CHCDialogUtils.showDialog(null, message, null, context,null)
                }

            }
        )
    }

    override fun getTitleString(): String = CHCApplication.appContext.getString(R.string.menu_edit_profile)

    /**
     * Drawer use is allowed only while there are no unsaved changes, with null counting as none.
     * If obtaining the view model throws IllegalStateException, the base class answer is used
     * instead.
     */
    override fun isDrawerEnabled(): Boolean {
        return try {
            !(viewModel.unsavedChanges.get() ?: false)
        } catch (e: IllegalStateException) {
            super.isDrawerEnabled()
        }
    }

    /**
     * Always prompts, and marks the prompt as drawer-triggered so that choosing Cancel navigates
     * up.
     */
    override fun navigationDrawerTap() {
        this.shouldOpenDrawerAfterPrompt = true
        promptUnsavedChanges()
    }

    /**
     * Returns true, so the caller goes back normally, when nothing is unsaved. Otherwise it
     * prompts and returns false. Example: with unsavedChanges = true, isDrawerEnabled() is false,
     * so the prompt appears and the back press is consumed.
     */
    override fun onBackPress(): Boolean {
        val drawerEnabled = isDrawerEnabled()
        if (!drawerEnabled) {
            this.shouldGoBackAfterPrompt = true
            promptUnsavedChanges()
        }
        return drawerEnabled
    }

    /**
     * Clears the fragment's own ViewModelStore; viewModel is held by the navigation graph's back
     * stack entry, not by this store.
     */
    override fun onDetach() {
        super.onDetach()
        viewModelStore.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment hands binding.root back to the framework.
        val binding = FragmentEditProfileBinding.inflate(inflater, container, false)

        // Set before any load so that errors from privacy or regulatory updates made through the
        // bound form show as dialogs here.
        this.viewModel.privacyCallback = privacyCallback
        this.viewModel.regulatoryInfoCallback = regulatoryInfoCallback

        // Gives the layout's binding expressions the view model, so form fields read and write its
        // observable fields directly.
        binding.vm = viewModel

        mProfileLayout = binding.profileLayout
        mProfileImageView = binding.profileImage
        mRatesLayout = binding.rateButtonsLayout
        mProfileTagsLayout = binding.profileTagsLayout
        mProfileTagsTitleTextView = binding.profileTagsTitleTextView
        mProfileTagsChipGroup = binding.profileTagsChipGroup
        mNoSchoolsTextView = binding.noSchoolsTextView
        mSchoolsDropOffLayout = binding.schoolsDropOffLayout
        mProfileSchoolsDropOffChipGroup = binding.profileSchoolsDropOffChipGroup
        mSchoolsPickUpLayout = binding.schoolsPickUpLayout
        mProfileSchoolsPickUpChipGroup = binding.profileSchoolsPickUpChipGroup
        mInspectionsLayout = binding.inspectionsLayout
        mProfileBabysittingCheckbox = binding.providerBabysittingCheckbox
        mDirectDetailsWebLayout = binding.profilePlusWebLayout

        binding.viewProfileButton.setOnClickListener(profileOnClickListener)
        binding.saveButton.setOnClickListener(saveButtonOnClickListener)
        binding.imageButton.setOnClickListener(imageButtonOnClickListener)
        mProfileBabysittingCheckbox.setOnClickListener(babysittingCheckboxOnClickListener)
        binding.providerServicesButton.setOnClickListener(providerServicesButtonOnClickListener)
        binding.professionalRegistrationTypeButton.setOnClickListener(professionalRegistrationTypeButtonOnClickListener)
        binding.detailedAvailabilityButton.setOnClickListener(detailedAvailabilityButtonOnClickListener)
        binding.detailedRequirementsButton.setOnClickListener(detailedRequirementsButtonOnClickListener)

        // All six text editors navigate to the same edit_profile_edit_text destination. The
        // "property" key names the view-model field to edit and "title" labels the screen; company
        // members get the "about us" title instead of "about me".
        binding.editAboutButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "about",
                "title" to if (viewModel.userIsCompany.get() == true) getString(R.string.profile_section_about_us) else getString(
                    R.string.editprofile_aboutme
                )
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        binding.editRequirementsButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "requirements",
                "title" to getString(R.string.profile_section_my_requirements)
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        binding.editExperienceButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "experience",
                "title" to getString(R.string.editprofile_experience)
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        binding.editQualificationsButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "qualifications",
                "title" to getString(R.string.editprofile_qualifications)
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        binding.editAvailabilityButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "availability",
                "title" to getString(R.string.editprofile_availability)
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        binding.editFeesButton.setOnClickListener {
            val bundle = bundleOf(
                "property" to "fees",
                "title" to getString(R.string.editprofile_fees)
            )
            findNavController().navigate(R.id.edit_profile_edit_text, bundle)
        }

        // Data is reloaded only when nothing is unsaved. Returning from a text editor with edits
        // keeps them in the graph-scoped view model, and a reload would overwrite them with the
        // server copy.
        if (viewModel.unsavedChanges.get() == false || viewModel.unsavedChanges.get() == null)
            loadData()
        else
            renderUI()

        return binding.root
    }


    /**
     * Continues only when every requested permission was granted. CAMERA_REQUEST_CODE starts
     * camera capture; any other request code opens the gallery.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        if (grantResults.all{ it == PackageManager.PERMISSION_GRANTED }) {
            when (requestCode) {
                CAMERA_REQUEST_CODE -> {
                    captureFromCamera(cameraCaptureResult)
                }
                else -> {
                    captureFromGallery(photoCaptureResult)
                }
            }
        }
    }

    /**
     * The four render steps only read view-model and session state, and each records its binding
     * id (or not) in propertyRenderedObservables as it goes.
     */
    private fun renderUI() {
        renderRates()
        renderSchoolServices()
        renderProfileTags()
        renderInspections()

        // fit() defers loading until the image view has been measured, then scales the avatar to
        // its size.
        Picasso.get().load(viewModel.userAvatar.get()).fit().into(mProfileImageView)

        // For every privilege whose id contains "profile:title", the hint shows the server's
        // message and the headline field is enabled only if granted. If several match, the last
        // one wins.
        viewModel.privileges?.let {
            for (privilege in it) {
                if (privilege.id.contains("profile:title")) {
                    this.view?.findViewById<TextView?>(R.id.profileTitleHint)?.text =
                        privilege.attributes.userMessage
                    this.view?.findViewById<TextInputEditText?>(R.id.profileHeadlineEditText)?.isEnabled =
                        privilege.attributes.granted
                }
            }
        }

        // Data binding property ids that have been rendered
        viewModel.propertyRenderedObservables.add(BR.userAvatar)
        viewModel.propertyRenderedObservables.add(BR.userHidden)
        viewModel.propertyRenderedObservables.add(BR.userRegulatoryInfoHidden)
        viewModel.propertyRenderedObservables.add(BR.userOffersBabysitting)

        // The babysitting checkbox is hidden when no service is set, or when the service equals
        // the babysitter string. Example: with service "Nanny" it is shown, so a nanny can also
        // offer babysitting.
        mProfileBabysittingCheckbox.visibility = when (viewModel.userService.get()) {
            null,
            "" -> {
                View.GONE
            }
            this.context?.getString(R.string.childcare_jobs_babysitter) -> {
                View.GONE
            }
            else -> {
                View.VISIBLE
            }
        }

        // The direct-details web section is shown only to provider accounts.
        mDirectDetailsWebLayout.visibility = if (CHCSessionManager.instance.currentUserIsProvider()) View.VISIBLE else View.GONE

        // The Handler posts to the main thread's looper. After 100 ms the view-model callbacks are
        // attached in the same step that reveals the form and dismisses progress, so the form
        // becomes visible only once the callbacks exist.
        Handler().postDelayed({
            viewModel.addPropertyChangedCallbacks()
            CHCAnimatedProgressAnimation.dismiss()
            mProfileLayout.visibility = View.VISIBLE
        }, 100)
    }

    /**
     * Can run repeatedly: chips are looked up by tag id and reused, so a tag gets at most one chip
     * in the group.
     */
    fun renderProfileTags() {
        // With no tags the section is hidden and userTags is not recorded as rendered.
        if (viewModel.serviceTags.isEmpty()) {
            this.mProfileTagsLayout.visibility = View.GONE
            return
        }

        mProfileTagsTitleTextView.text = if (viewModel.userIsProvider.get() == true) {
            this.context?.getString(R.string.service_tags)
        } else {
            this.context?.getString(R.string.parent_tags)
        }

        for (tag in viewModel.serviceTags) {
            // A new chip takes the tag's numeric id as its view id, so a later findViewById finds
            // it again. Its view tag holds the tag text.
            val chip = mProfileTagsChipGroup.findViewById<Chip>(tag.id) ?: Chip(mProfileTagsChipGroup.context).apply {
                id = tag.id
                text = tag.tag
                this.tag = tag.tag
                this.isCheckable = true
                this.setEnsureMinTouchTargetSize(false)

                this.checkedIcon = this@CHCEditProfileFragment.context?.getDrawable(R.drawable.ic_tick)
            }

            // Checked when any of the member's tags has the same id. On a reused chip the listener
            // is already attached, so a state change here calls addTag or removeTag.
            chip.isChecked = viewModel.userTags.get()?.any { it.id == tag.id } ?: false

            // True only for a chip just created above. The listener is attached after the initial
            // isChecked is set, so that first setting does not call addTag.
            if (mProfileTagsChipGroup.findViewById<View>(tag.id) == null) {
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        viewModel.addTag(tag)
                    } else {
                        viewModel.removeTag(tag)
                    }
                }
                mProfileTagsChipGroup.addView(chip)
            }
        }


        viewModel.propertyRenderedObservables.add(BR.userTags)
        this.mProfileTagsLayout.visibility = View.VISIBLE
    }


    @SuppressLint("SetTextI18n")
    fun renderRates() {
        mRatesLayout.removeAllViews()

        viewModel.rates().forEach { rate ->
            run {
                // Skips this rate when the fragment has no context; the loop continues with the
                // next rate.
                if (this.context == null) return@forEach

                val rateButtonParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                rateButtonParams.setMargins(0, 0, 0, 10)

                val rateButton = Button(this.context)
                // Every rate button gets the same view id.
                rateButton.id = CHCApplication.rateButtonId
                rateButton.isAllCaps = false
                when {
                    // amount and service must be non-null, or the !! operators throw. amount is in
                    // hundredths of a pound: 1250 becomes 12.5 and is formatted with the UK
                    // currency format as £12.50.
                    rate.amount!! > 0 -> {
                        val formatter = NumberFormat.getCurrencyInstance(Locale.UK)
                        formatter.maximumFractionDigits = 2
                        val price = BigDecimal(rate.amount!! / 100.0)
                        var service = rate.service!!

                        // Capitalises only the first character, leaving the rest unchanged; an
                        // empty service is left empty. Example: "nanny" becomes "Nanny".
                        if (service.isNotEmpty()) {
                            val char = service[0]

                            val firstLetter = if (char.isLowerCase()) {
                                char.titlecase(Locale.getDefault())
                            } else {
                                char.toString()
                            }

                            service = firstLetter + service.substring(1)
                        }

                        // Example: service "nanny", amount 1250, period "hour" gives "Nanny from
                        // £12.50 per hour", followed by the lowercased rate type in brackets. The
                        // bracket is added only for nanny rates, and then type must be non-null.
                        rateButton.text = "$service from ${formatter.format(price)} per ${rate.period}" +
                                if (rate.service!!.lowercase(Locale.getDefault()) == "nanny")
                                    " (${rate.type!!.lowercase(Locale.getDefault())})" else ""
                    }
                    else -> {
                        // Rates of zero or less get a prompt label such as "Enter Nanny hour rate"
                        // instead of a price.
                        var service = rate.service!!

                        if (service.isNotEmpty()) {
                            val char = service[0]

                            val firstLetter = if (char.isLowerCase()) {
                                char.titlecase(Locale.getDefault())
                            } else {
                                char.toString()
                            }

                            service = firstLetter + service.substring(1)

                        }

                        rateButton.text = "Enter $service ${rate.period} rate"
                    }
                }

                rateButton.layoutParams = rateButtonParams
                rateButton.background = ResourcesCompat.getDrawable(
                    this@CHCEditProfileFragment.resources, R.drawable.rounded_corners_pink, this@CHCEditProfileFragment.context?.theme
                )
                rateButton.setTextColor(Color.WHITE)

                // The button is added only when an available service matches rate.service by
                // title, ignoring case, and has rates. Rates with no such match get no button.
                // That service's min and max for the rate's period are copied onto the rate for
                // the input dialog; an unknown period leaves them unchanged. The layout is made
                // visible only once at least one button is added.
                CHCSessionManager.instance.availableServices()?.find { it.title.equals(rate.service, true) }?.rates?.let {
                    when (rate.period) {
                        "hour" -> {
                            rate.max = it.hour?.max
                            rate.min = it.hour?.min
                        }
                        "morning" -> {
                            rate.max = it.morning?.max
                            rate.min = it.morning?.min
                        }
                        "afternoon" -> {
                            rate.max = it.afternoon?.max
                            rate.min = it.afternoon?.min
                        }
                        "day" -> {
                            rate.max = it.day?.max
                            rate.min = it.day?.min
                        }
                        "week" -> {
                            rate.max = it.week?.max
                            rate.min = it.week?.min
                        }
                        "month" -> {
                            rate.max = it.month?.max
                            rate.min = it.month?.min
                        }
                    }

                    rateButton.setOnClickListener {
                        this.showRateInputDialog(rate)
                    }

                    mRatesLayout.addView(rateButton)
                    mRatesLayout.visibility = View.VISIBLE
                }
            }
        }

        // Recorded as rendered even when no button was added.
        viewModel.propertyRenderedObservables.add(BR.userRates)
    }

    /**
     * Shows drop-off and pick-up schools as read-only chips, or a "no schools" message when both
     * lists are missing.
     */
    private fun renderSchoolServices() {
        val schoolServices = viewModel.userSchoolServices.get()

        // Both lists null or empty shows the "no schools" text. userSchoolServices is recorded as
        // rendered on this path and on the populated path.
        if (schoolServices?.dropOffs.isNullOrEmpty() && schoolServices?.pickUps.isNullOrEmpty()) {
            this.mNoSchoolsTextView.visibility = View.VISIBLE
            this.mSchoolsDropOffLayout.visibility = View.GONE
            this.mSchoolsPickUpLayout.visibility = View.GONE

            viewModel.propertyRenderedObservables.add(BR.userSchoolServices)
            return
        }

        this.mNoSchoolsTextView.visibility = View.GONE

        if (schoolServices?.dropOffs.isNullOrEmpty()) {
            this.mSchoolsDropOffLayout.visibility = View.GONE
        } else {
            this.mSchoolsDropOffLayout.visibility = View.VISIBLE
            // Old chips are removed first so that repeat renders do not duplicate schools. The new
            // chips cannot be clicked or checked and all share CHCApplication.chipGroupID.
            mProfileSchoolsDropOffChipGroup.removeAllViews()
            schoolServices?.dropOffs?.forEach { school: CHCSchool ->
                val chip = Chip(mProfileTagsChipGroup.context, null, R.attr.CHCProfileChipStyle).apply {
                    id = CHCApplication.chipGroupID
                    text = school.name
                    chipIcon = this@CHCEditProfileFragment.context?.getDrawable(R.drawable.ic_tick)
                    isClickable = false
                    isCheckable = false
                    setEnsureMinTouchTargetSize(false)
                }

                mProfileSchoolsDropOffChipGroup.addView(chip)
            }
        }

        if (schoolServices?.pickUps.isNullOrEmpty()) {
            this.mSchoolsPickUpLayout.visibility = View.GONE
        } else {
            this.mSchoolsPickUpLayout.visibility = View.VISIBLE
            mProfileSchoolsPickUpChipGroup.removeAllViews()
            schoolServices?.pickUps?.forEach { school: CHCSchool ->
                val chip = Chip(mProfileTagsChipGroup.context, null, R.attr.CHCProfileChipStyle).apply {
                    id = CHCApplication.chipGroupID
                    text = school.name
                    chipIcon = this@CHCEditProfileFragment.context?.getDrawable(R.drawable.ic_tick)
                    isClickable = false
                    isCheckable = false
                    setEnsureMinTouchTargetSize(false)
                }

                mProfileSchoolsPickUpChipGroup.addView(chip)
            }
        }
        viewModel.propertyRenderedObservables.add(BR.userSchoolServices)
    }

    /**
     * The dialog receives the same CHCRate object whose min and max renderRates filled in. When a
     * rate is set, the view model is updated and the buttons are rebuilt so the new price shows.
     */
    private fun showRateInputDialog(rate: CHCRate) {
        val dialogFragment = CHCRateInputDialogFragment()
        dialogFragment.rate = rate
        dialogFragment.dialogCallback = object : CHCDialogOptionsCallback {
            override fun dialogRateWasSet(rate: CHCRate) {
                viewModel.updateRate(rate)
                this@CHCEditProfileFragment.renderRates()
            }
        }
        activity?.let { dialogFragment.show(it.supportFragmentManager, "edit_profile_rate_input") }
    }

    /**
     * Each inspection row's view tag holds a link to a PDF. The chooser is started only when some
     * app resolves the plain view intent; otherwise a snackbar message is shown.
     */
    private val inspectionsClickListener = View.OnClickListener { view ->
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            Uri.parse(view.tag.toString()),
            "application/pdf"
        )
        val shareIntent = Intent.createChooser(intent, "Open with")

        if (context != null && intent.resolveActivity(context!!.packageManager) != null) {
            startActivity(shareIntent)
        } else {
            showSnackBar("No suitable application to open file")
        }
    }

    /**
     * Takes at most four inspections, flattened in registration order. Example: registrations with
     * 3 and 2 inspections give all 3 from the first and 1 from the second. A NullPointerException
     * while reading them hides the section.
     */
    private fun renderInspections() {
        try {
            val inspections = CHCSessionManager.instance.currentUser?.registrations?.flatMap { it.inspections }?.take(4)

            if (inspections.isNullOrEmpty()) {
                mInspectionsLayout.visibility = View.GONE
            } else {
                mInspectionsLayout.visibility = View.VISIBLE
                this.addInspectionsSection(this.mInspectionsLayout, inspections)
            }
        } catch (e: NullPointerException) {
            mInspectionsLayout.visibility = View.GONE
        }
    }

    /**
     * Appends a new vertical block to the given layout: an explanatory text section from
     * addTextSection, then a list of inspections. It does nothing if the fragment has no context.
     */
    private fun addInspectionsSection(layout: LinearLayout, inspections: List<CHCInspection>) {
        if (this.context == null) return

        val internalLayout = LinearLayout(this.context)
        internalLayout.orientation = LinearLayout.VERTICAL

        this.addTextSection(
            internalLayout,
            null,
            "The inspection grades below have been obtained from the Ofsted website based upon the registration number you provided to us. Please contact us via the Support screen if you think these ratings are inaccurate.",
            false,
            null,
            20
        )

        val recyclerViewLayoutParams = LinearLayout.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        recyclerViewLayoutParams.setMargins(0, 0, 0, 10)

        val recycler = this.context?.let { RecyclerView(it) }
        recycler?.layoutParams = recyclerViewLayoutParams
        // Nested scrolling is off, so the short list scrolls with the outer page instead of on its
        // own.
        recycler?.isNestedScrollingEnabled = false
        recycler?.setHasFixedSize(true)
        recycler?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val adapter = CHCInspectionsAdapter(inspections, inspectionsClickListener, false)
        recycler?.adapter = adapter

        internalLayout.addView(recycler)

        adapter.notifyDataSetChanged()

        layout.addView(internalLayout)
    }

    /**
     * Confirm saves the changes. Cancel discards the pending state and, when the prompt came from
     * a drawer tap or back press, navigates up through the navigation activity.
     */
    private fun promptUnsavedChanges() {
        val title = this.context?.resources?.getString(R.string.save_changes) ?: ""
        val body = this.context?.resources?.getString(R.string.save_changes_message)
        val noText = "Cancel"

        CHCDialogUtils.showConfirmDialog(
            title,
            null,
            noText,
            body,
            context,
            object : CHCDialogOptionsCallback {
                override fun dialogConfirmSelected(dialog: AlertDialog?) {
                    saveChanges()
                }

                override fun dialogCancelSelected(dialog: AlertDialog?) {
                    // Clearing the flag first makes isDrawerEnabled and onBackPress report true
                    // afterwards, so the next back press is not blocked.
                    viewModel.unsavedChanges.set(false)
                    if (shouldOpenDrawerAfterPrompt || shouldGoBackAfterPrompt) {
                        (activity as? CHCBaseNavigationActivity)?.onSupportNavigateUp()
                    }
                }
            })
    }

    /**
     * Validation runs first; on a validation error only a dialog is shown and no request is sent.
     */
    private fun saveChanges() {
        val error = viewModel.formValidationError()

        if (error != null) {
            CHCDialogUtils.showDialog(null, error, null, this.context,null)
        } else {
            // Focus is cleared and the keyboard hidden before the save request is sent.
            this.requireView().findViewById<LinearLayout>(R.id.profileLayout).clearFocus()
            this.hideKeyboard()

            val callback = object : CHCGenericCallback {
                // After a successful save the member is fetched again through
                // SaveProfileMemberCallback.
                override fun onSuccess(result: String?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    viewModel.getLoggedInMember(SaveProfileMemberCallback(this@CHCEditProfileFragment))
                }

                // When the failure has no message, the generic edit-profile error string is shown.
                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(
                        null,
                        t?.message ?: getString(R.string.editprofile_error),
                        null,
                        context,null
                    )
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(
                        null,
                        message ?: getString(R.string.editprofile_error),
                        null,
                        context,null
                    )
                }
            }

            // The progress overlay shown here is dismissed in onSuccess before the member is
            // fetched again.
            CHCAnimatedProgressAnimation.show(context)
            viewModel.saveChanges(callback)
        }
    }

    private val saveButtonOnClickListener = View.OnClickListener {
        saveChanges()
    }

    /**
     * Registered as a property initialiser so that registration happens while the fragment is
     * created, as the Activity Result API requires. Capture starts only when no requested
     * permission was denied.
     */
    private val cameraPermissionResult = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            permissions ->
        if (!permissions.values.contains(false)) {
            this.captureFromCamera(this.cameraCaptureResult)
        } else {
            CHCDialogUtils.showDialog(
                null,
                "Please grant permission to access your camera in order to update your profile image.",
                null,
                this.context,null
            )
        }
    }

    /**
     * Same pattern as the camera launcher, but a full grant opens the gallery picker.
     */
    private val photoPermissionResult = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            permissions ->
        if (!permissions.values.contains(false)) {
            this.captureFromGallery(this.photoCaptureResult)
        } else {
            CHCDialogUtils.showDialog(
                null,
                "Please grant permission to access your photos in order to capture a document in this way.",
                null,
                this.context,null
            )
        }
    }

    /**
     * Offers camera or gallery. Each path captures directly when permission is already held, or
     * asks first through the matching launcher, which then continues the capture.
     */
    private val imageButtonOnClickListener = View.OnClickListener {
        context?.let {
            val alert = MaterialAlertDialogBuilder(it, R.style.CHCAlertDialogStyle)
                .setTitle(it.getString(R.string.profile_image))
                .setMessage(it.getString(R.string.profile_image_message))
                .setNeutralButton(it.getString(R.string.cancel)) { _, _ ->  }
                .setPositiveButton(it.getString(R.string.document_capture_camera)) { _, _ ->
                    if (this.isPermissionsAllowed(Manifest.permission.CAMERA)) {
                        this.captureFromCamera(this.cameraCaptureResult)
                    } else {
                        this.cameraPermissionResult.launch(arrayOf(
                            Manifest.permission.CAMERA
                        ))
                    }
                }
                .setNegativeButton(it.getString(R.string.document_capture_image)) { _, _ ->
                    val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES

                    if (this.isPermissionsAllowed(permission)) {
                        this.captureFromGallery(this.photoCaptureResult)
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            // CAMERA is requested along with the read permission, and
                            // photoPermissionResult continues only if both are granted.
                            this.photoPermissionResult.launch(arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ))
                        } else {
                            this.photoPermissionResult.launch(arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES
                            ))
                        }
                    }

                }
            alert.show()
        }
    }

    /**
     * Writes the checkbox state to the view model, rebuilds the rate buttons, then fetches tags
     * again; BabysittingTagsCallback receives the result.
     */
    private val babysittingCheckboxOnClickListener = View.OnClickListener {
        viewModel.userOffersBabysitting.set(
            mProfileBabysittingCheckbox.isChecked
        )
        renderRates()
        viewModel.retrieveTags(BabysittingTagsCallback(this))
    }

    /**
     * Lists every available service title, preselecting the member's current service. indexOf
     * gives -1 when the current service is not in the list. No dialog is shown when the session
     * has no services.
     */
    private val providerServicesButtonOnClickListener = View.OnClickListener {
        val callback = ProviderServicesDialogCallback(this)
        val pricingServices = CHCSessionManager.instance.availableServices()?.map { it.title }

        pricingServices?.let {
            CHCDialogUtils.showOptionsDialog(
                it,
                getString(R.string.registration_service_offerings),
                context,
                callback,
                pricingServices.indexOf(viewModel.userService.get())
            )
        }
    }

    /**
     * A null postcode does nothing. An invalid one shows a message, and a valid one is looked up,
     * with PostcodeDataCallback receiving the data.
     */
    private val professionalRegistrationTypeButtonOnClickListener = View.OnClickListener {
        val text = viewModel.userPostcode.get()

        if (text != null) {
            if (CHCStringUtils.isPostCodeValid(text)) {
                viewModel.getPostcodeData(text, PostcodeDataCallback(this))
            } else {
                CHCDialogUtils.showDialog(null, "Please enter a valid UK postcode.", null, this.context,null)
            }
        }
    }

    /**
     * The dialog edits a clone of the availability, so the view model's copy changes only through
     * DetailedAvailabilityDialogCallback. shouldShowNullAsTrue is false here, unlike for
     * requirements.
     */
    private val detailedAvailabilityButtonOnClickListener = View.OnClickListener {
        val dialog = CHCDetailedAvailabilityDialogFragment()
        dialog.buttonsAreEnabled = true
        dialog.toolbarTitle = this.context?.getString(R.string.editprofile_detailed_availability)
        dialog.shouldShowNullAsTrue = false

        dialog.viewModel = CHCDetailedAvailabilityViewModel()
        dialog.viewModel.tempAvailability = dialog.viewModel.cloneAvailability(
            viewModel.userDetailedAvailability.get()
        )
        dialog.dialogCallback = DetailedAvailabilityDialogCallback(this, dialog)

        activity?.let { dialog.show(it.supportFragmentManager, "detailed_availability") }
    }

    /**
     * Mirrors the availability dialog but clones userDetailedRequirements, sets
     * shouldShowNullAsTrue to true and uses DetailedRequirementsDialogCallback.
     */
    private val detailedRequirementsButtonOnClickListener = View.OnClickListener {
        val dialog = CHCDetailedAvailabilityDialogFragment()
        dialog.buttonsAreEnabled = true
        dialog.toolbarTitle = this.context?.getString(R.string.editprofile_detailed_requirements)
        dialog.shouldShowNullAsTrue = true

        dialog.viewModel = CHCDetailedAvailabilityViewModel()
        dialog.viewModel.tempAvailability = dialog.viewModel.cloneAvailability(
            viewModel.userDetailedRequirements.get()
        )
        dialog.dialogCallback = DetailedRequirementsDialogCallback(this, dialog)

        activity?.let { dialog.show(it.supportFragmentManager, "detailed_requirements") }
    }

    /**
     * Success needs no action. Errors show the server's message, or the privacy error string when
     * there is none.
     */
    private val privacyCallback = object: CHCGenericCallback {
        override fun onSuccess(result: String?) {

        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(
                null,
                t?.message ?: getString(R.string.editprofile_privacy_error),
                null,
                context,
                null
            )
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(
                null,
                message ?: getString(R.string.editprofile_privacy_error),
                null,
                context,
                null
            )
        }

    }

    /**
     * Handles errors exactly like privacyCallback and falls back to the same privacy error string.
     */
    private val regulatoryInfoCallback = object: CHCGenericCallback {
        override fun onSuccess(result: String?) {

        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(
                null,
                t?.message ?: getString(R.string.editprofile_privacy_error),
                null,
                context,
                null
            )
        }

        override fun onError(code: Int, message:String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(
                null,
                message ?: getString(R.string.editprofile_privacy_error),
                null,
                context,
                null
            )
        }

    }

    /**
     * captureFromCamera is expected to have set tempCameraFile before launching. On RESULT_OK its
     * file URI is shown in the image view and stored as the avatar; any other result leaves the
     * avatar unchanged.
     */
    private val cameraCaptureResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = tempCameraFile?.let { Uri.fromFile(it) }
            requireView().findViewById<CircleImageView>(R.id.profileImage).setImageURI(uri)
            this@CHCEditProfileFragment.viewModel.userAvatar.set(uri)
        }
    }

    /**
     * Reads the whole picked image into memory and copies it to a new local file that keeps the
     * source extension. That file's URI becomes both the displayed image and userAvatar. A result
     * without data does nothing, and a FileNotFoundException shows the content error dialog.
     */
    private val photoCaptureResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        try {
            result.data?.data?.let { imageUri ->
                val inputStream = context?.contentResolver?.openInputStream(Uri.parse(imageUri.toString()))
                inputStream?.readBytes()?.let { bytes ->
                    context?.let { context ->
                        val extension = CHCFileUtils.getFileExtension(requireContext(), imageUri)

                        // A random UUID name keeps each copied image from overwriting an earlier
                        // one.
                        val file = CHCFileUtils.renderFile(
                            requireContext(),
                            "${UUID.randomUUID()}",
                            ".$extension",
                            bytes
                        )

                        val uri = file?.let { Uri.fromFile(it) }

                        requireView().findViewById<CircleImageView>(R.id.profileImage).setImageURI(uri)
                        this@CHCEditProfileFragment.viewModel.userAvatar.set(uri)

                        inputStream.close()
                    }
                }
            }
        } catch (ex: FileNotFoundException) {
            CHCDialogUtils.showDialog(
                null,
                context?.getString(R.string.editprofile_content_error),
                null,
                context,
                null
            )
        }
    }
}
