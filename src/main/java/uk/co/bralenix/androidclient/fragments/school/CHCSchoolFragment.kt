/*
 * Shows one school's profile and lets a signed-in provider switch their drop-off and pick-up
 * services for it on or off. The school is copied from the shared object view model into this
 * fragment's view model in onAttach, and onCreateView then binds the views and calls
 * bindProfileData, which reads it. bindProfileData fills in the text, ratings and pupil details
 * and sets the service switches before attaching their listeners. It then draws the providers
 * list, the reviews and the bottom bar buttons. Each successful toggle edits the school's local
 * linked-member lists and redraws the providers section. Tapping a provider loads that member and
 * navigates to their profile through the same shared object view model.
 */
package uk.co.bralenix.androidclient.fragments.school

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.fragments.profile.CHCProfileFragment
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.CHCWebviewFragment
import uk.co.bralenix.androidclient.viewModels.CHCSchoolViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback

class CHCSchoolFragment : CHCProfileFragment() {

    /**
     * Created on first access, which happens in onAttach when the school is assigned, and scoped
     * to this fragment through ViewModelProviders.of(this).
     */
    private val schoolViewModel by lazy {
        ViewModelProviders.of(this).get(CHCSchoolViewModel::class.java)
    }

    /**
     * Returns the same lazy instance each time, so viewModel and schoolViewModel are always one
     * object.
     */
    override val viewModel: CHCSchoolViewModel
        get() = schoolViewModel

    private lateinit var mSchoolProfileLayout: LinearLayout
    private lateinit var mSchoolNameTextView: TextView
    private lateinit var mSchoolTypeTextView: TextView
    private lateinit var mSchoolAddressTextView: TextView
    private lateinit var mSchoolPhoneTextView: TextView
    private lateinit var mSchoolWebTextView: TextView
    private lateinit var mSchoolPupilsLayout: LinearLayout
    private lateinit var mSchoolPupilInfoTextView: TextView
    private lateinit var mSchoolServicesLayout: LinearLayout
    private lateinit var mSchoolDropOffSwitch: Switch
    private lateinit var mSchoolPickUpSwitch: Switch
    /**
     * Passed to addProvidersSection on every redraw, both at first bind and after each successful
     * toggle.
     */
    lateinit var mSchoolProvidersLayout: LinearLayout
    private lateinit var mSchoolNoProvidersTextView: TextView
    private lateinit var mEmailButton: Button
    private lateinit var mWebButton: Button

    /**
     * The review item is visible only when the current user's accountType equals "parent", so a
     * null user hides it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.profile_school_menu, menu)

        val menuItem = menu.findItem(R.id.menu_item_review_school)
        menuItem?.isVisible = CHCSessionManager.getInstance().currentUser?.accountType == "parent"

        // Sends menu clicks to onContextItemSelected and always returns true, so each click counts
        // as handled whatever that method returns.
        val clickListener =
            MenuItem.OnMenuItemClickListener { item ->
                onContextItemSelected(item)
                true
            }

        // Attaches the listener to every top-level item of the inflated menu.
        for (i in 0 until menu.size()) {
            menu.getItem(i).setOnMenuItemClickListener(clickListener)
        }
    }

    /**
     * Runs before onCreateView, so viewModel.school is already set when bindProfileData reads it.
     * This first access also creates the lazy view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.school = sharedObjectViewModel.sharedSchool
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called for the base class's side effects only, since its returned view is discarded.
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with attachToRoot false, so the container only supplies layout parameters.
        val rootView = inflater.inflate(R.layout.fragment_school, container, false)

        // If inflation gave null, none of the lateinit fields are assigned and bindProfileData is
        // skipped.
        if (rootView != null) {
            mSchoolProfileLayout = rootView.findViewById(R.id.profile)
            mSchoolNameTextView = rootView.findViewById(R.id.school_name_textview)
            mSchoolTypeTextView = rootView.findViewById(R.id.school_type)
            mSchoolAddressTextView = rootView.findViewById(R.id.school_address)
            // mRatingsLayout, mProfileRatingBar, mReviewCountTextView, mBottomAppBar and
            // mCallButton are inherited fields that this fragment assigns.
            mRatingsLayout = rootView.findViewById(R.id.ratings_layout)
            mProfileRatingBar = rootView.findViewById(R.id.rating_bar)
            mReviewCountTextView = rootView.findViewById(R.id.reviewCountLabel)
            mSchoolPhoneTextView = rootView.findViewById(R.id.school_phone_number)
            mSchoolWebTextView = rootView.findViewById(R.id.school_url)
            mSchoolPupilsLayout = rootView.findViewById(R.id.school_pupils_layout)
            mSchoolPupilInfoTextView = rootView.findViewById(R.id.school_pupils)
            mSchoolServicesLayout = rootView.findViewById(R.id.school_service_toggle_layout)
            mSchoolDropOffSwitch = rootView.findViewById(R.id.school_drop_offs_switch)
            mSchoolPickUpSwitch = rootView.findViewById(R.id.school_pick_ups_switch)
            mSchoolProvidersLayout = rootView.findViewById(R.id.school_providers_layout)
            mSchoolNoProvidersTextView = rootView.findViewById(R.id.no_members_text_view)
            mBottomAppBar = rootView.findViewById(R.id.profile_bottom_appbar)
            mCallButton = rootView.findViewById(R.id.call_button)
            mWebButton = rootView.findViewById(R.id.web_button)
            mEmailButton = rootView.findViewById(R.id.email_button)

            // Must run after every assignment above, because reading an unassigned lateinit field
            // throws UninitializedPropertyAccessException.
            bindProfileData()
        }
        return rootView
    }

    private fun bindProfileData() {
        mSchoolNameTextView.text = viewModel.school?.name
        mSchoolTypeTextView.text = viewModel.school?.type
        mSchoolAddressTextView.text = CHCStringUtils.schoolAddressString(viewModel.school?.addressDetails)

        val rating = viewModel.school?.rating
        val ratingCount = viewModel.school?.ratingCount

        // Ratings show only when both the rating and the count are present and above zero. With
        // ratingCount 1 the label is "1 " plus the review string, and with 3 the plural_identifier
        // string is appended as well.
        if (rating != null && rating > 0 && ratingCount != null && ratingCount > 0) {
            mRatingsLayout.visibility = View.VISIBLE
            // The star count is the rating truncated to an integer, so a rating of 4.0 draws four
            // stars filled to 4.0.
            mProfileRatingBar.numStars = rating.toInt()
            mProfileRatingBar.rating = rating.toFloat()
            mReviewCountTextView.text = ratingCount.toString() + " " + CHCApplication.appContext
                .getString(R.string.review) +
                    if (ratingCount > 1) CHCApplication.appContext.getString(R.string.plural_identifier) else ""
        } else {
            mRatingsLayout.visibility = View.GONE
        }

        // Only null falls back to the placeholder text, so an empty string is shown as it is.
        mSchoolPhoneTextView.text = viewModel.school?.telephone ?: "No telephone number provided"
        mSchoolWebTextView.text = viewModel.school?.url ?: "No website provided"

        // The elvis binds before the comparison, so a null pupil count counts as 0. With 420
        // pupils and ageRange "3-11" the text is "420 pupils, aged 3-11 yrs". With no pupil count
        // it is "3-11 yrs". With a blank ageRange the whole row is hidden, even when a pupil count
        // exists.
        if (viewModel.school?.numberOfPupils ?: 0 > 0 && !viewModel.school?.ageRange.isNullOrBlank()) {
            mSchoolPupilInfoTextView.text =
                viewModel.school?.numberOfPupils.toString() + " pupils, aged " + viewModel.school?.ageRange + " yrs"
        } else if (!viewModel.school?.ageRange.isNullOrBlank()) {
            mSchoolPupilInfoTextView.text = viewModel.school?.ageRange + " yrs"
        } else {
            mSchoolPupilsLayout.visibility = View.GONE
        }

        // Set before the listeners below are attached, so showing the provider's current services
        // sends no toggleServices call.
        if (CHCSessionManager.getInstance().currentUserIsProvider()) {
            // Matches the current user by remoteId. A null providerServices or list makes any()
            // yield null, and "== true" turns that into unchecked.
            mSchoolDropOffSwitch.isChecked = viewModel.school?.providerServices?.linkedDropOffMembers?.any {
                it.remoteId == CHCSessionManager.getInstance().currentUser?.remoteId
            } == true
            mSchoolPickUpSwitch.isChecked = viewModel.school?.providerServices?.linkedPickUpMembers?.any {
                it.remoteId == CHCSessionManager.getInstance().currentUser?.remoteId
            } == true
        } else {
            // Only the layout is hidden for non-providers. The switch listeners below are still
            // attached.
            mSchoolServicesLayout.visibility = View.GONE
        }

        // Fires on every checked change and sends toggleServices the service type and the new
        // state. On success the current user is added to the drop-off list when checked, or every
        // entry with their remoteId is removed when unchecked, and the providers section is then
        // redrawn.
        mSchoolDropOffSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            viewModel.toggleServices(CHCSchoolServiceType.DROP_OFF, checked, object : CHCGenericCallback {
                override fun onSuccess(result: String?) {
                    if (checked) {
                        CHCSessionManager.getInstance().currentUser?.let {
                            viewModel.school?.providerServices?.linkedDropOffMembers?.add(it)
                        }
                    } else {
                        viewModel.school?.providerServices?.linkedDropOffMembers?.removeAll {
                            it.remoteId == CHCSessionManager.getInstance().currentUser?.remoteId
                        }
                    }
                    // Redrawn from the updated lists so the tick or cross for the current user
                    // matches the new state.
                    addProvidersSection(mSchoolProvidersLayout, viewModel.mergedProviders())
                }

                // The code and message are ignored and a fixed error text is shown. The local
                // lists and providers section stay as they were, while the switch keeps its new
                // position.
                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(
                        null,
                        context?.getString(R.string.school_services_error),
                        null,
                        context,
                        null
                    )
                }

                // Handled the same way as onError, with the throwable ignored.
                override fun onFailure(t: Throwable?) {CHCDialogUtils.showDialog(
                        null,
                        context?.getString(R.string.school_services_error),
                        null,
                        context,
                        null
                    )
                }
            })
        }

        // Does the same as the drop-off listener, but sends PICK_UP and edits linkedPickUpMembers.
        mSchoolPickUpSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            viewModel.toggleServices(CHCSchoolServiceType.PICK_UP, checked, object : CHCGenericCallback {
                override fun onSuccess(result: String?) {
                    if (checked) {
                        CHCSessionManager.getInstance().currentUser?.let {
                            viewModel.school?.providerServices?.linkedPickUpMembers?.add(it)
                        }
                    } else {
                        viewModel.school?.providerServices?.linkedPickUpMembers?.removeAll {
                            it.remoteId == CHCSessionManager.getInstance().currentUser?.remoteId
                        }
                    }
                    // schoolViewModel is the same instance as viewModel, so this matches the
                    // drop-off handler's redraw.
                    addProvidersSection(mSchoolProvidersLayout, schoolViewModel.mergedProviders())
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCDialogUtils.showDialog(
                        null,
                        context?.getString(R.string.school_services_error),
                        null,
                        context,
                        null
                    )
                }

                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(
                        null,
                        context?.getString(R.string.school_services_error),
                        null,
                        context,
                        null
                    )
                }
            })
        }

        // First draw of the providers section. It runs after the switches are set, so it reflects
        // the initial service state.
        addProvidersSection(mSchoolProvidersLayout, viewModel.mergedProviders())

        // Reviews are added into the outer profile layout, not the providers layout.
        addReviewsSection(mSchoolProfileLayout, viewModel.school?.reviews)

        renderTabBarButtons()
    }

    /**
     * Replaces the drawn provider list when providers is non-empty and the fragment has a context.
     * On a null or empty list, any section drawn earlier is removed and the no-providers text shown.
     */
    internal fun addProvidersSection(layout: LinearLayout?, providers: MutableList<CHCMember>?) {
        // When the list is non-empty but the fragment has no context, this method changes nothing.
        if (!providers.isNullOrEmpty() && context != null) {
            // Removes every direct LinearLayout child, which includes any section drawn earlier.
            // Non-LinearLayout children, such as the no-providers text, stay in place.
            layout?.children?.forEach {
                if (it is LinearLayout) {
                    layout.removeView(it)
                }
            }

            mSchoolNoProvidersTextView.visibility = View.GONE

            val providersSection = LinearLayout(context)
            // Given this id so the empty-list branch can find and remove the section later.
            providersSection.id = CHCApplication.profileSectionId
            providersSection.orientation = LinearLayout.VERTICAL
            providersSection.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            for (provider in providers) {
                // Inflated without a parent, so its root layout parameters come from addView.
                val providerView = layoutInflater.inflate(R.layout.school_provider, null)
                providerView.findViewById<TextView>(R.id.cell_profile_name).text = provider.screenName
                if (provider.imageUrl != null) {
                    Picasso.get().load(provider.imageUrl).into(providerView.findViewById<CircleImageView>(R.id.provider_profile_image))
                }

                // Membership here uses the list's contains, which relies on CHCMember equality,
                // not on the remoteId match used for the switches.
                val providerDoesDropOffs =
                    viewModel.school?.providerServices?.linkedDropOffMembers?.contains(
                        provider
                    ) == true
                val providerDoesPickUps = viewModel.school?.providerServices?.linkedPickUpMembers?.contains(
                    provider
                ) == true

                providerView.findViewById<TextView>(R.id.drop_off_textview).text =
                    if (providerDoesDropOffs) context?.getString(R.string.i_provide_drop_offs) else context?.getString(
                        R.string.i_dont_provide_drop_offs
                    )
                providerView.findViewById<TextView>(R.id.pick_up_text_view).text =
                    if (providerDoesPickUps) context?.getString(R.string.i_provide_pick_ups) else context?.getString(
                        R.string.i_dont_provide_pick_ups
                    )

                providerView.findViewById<ImageView>(R.id.provider_drop_off_image)
                    .setImageDrawable(context?.getDrawable(if (providerDoesDropOffs) R.drawable.ic_tick else R.drawable.ic_cross_red))
                providerView.findViewById<ImageView>(R.id.provider_pick_up_image)
                    .setImageDrawable(context?.getDrawable(if (providerDoesPickUps) R.drawable.ic_tick else R.drawable.ic_cross_red))

                // Shows a progress overlay and loads the member by remoteId. The "!!" throws when
                // a provider has no remoteId at click time. Every callback dismisses the overlay
                // before doing anything else.
                providerView.setOnClickListener {
                    CHCAnimatedProgressAnimation.show(requireContext())
                    viewModel.getMember(provider.remoteId!!, object : CHCMemberCallback {
                        override fun onSuccess(result: CHCMember) {
                            CHCAnimatedProgressAnimation.dismiss()
                            // A member whose hidden flag is true is not opened, and only a dialog
                            // explains why.
                            if (result.hidden == true) {
                                CHCDialogUtils.showDialog(
                                    null,
                                    getString(R.string.profile_section_hidden_profile),
                                    null,
                                    context,
                                    null
                                )
                            } else {
                                // Stored in the shared slot before navigating, so the value is
                                // already in place when the profile destination opens.
                                sharedObjectViewModel.sharedMember = result
                                findNavController().navigate(R.id.navigation_profile)
                            }
                        }

                        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                            CHCAnimatedProgressAnimation.dismiss()
                            CHCDialogUtils.showDialog(
                                null,
                                message ?: getString(R.string.unavailable_profile_explanation),
                                null,
                                context,
                                null
                            )
                        }

                        override fun onFailure(t: Throwable?) {
                            CHCAnimatedProgressAnimation.dismiss()
                            CHCDialogUtils.showDialog(
                                null,
                                t?.message ?: getString(R.string.unavailable_profile_explanation),
                                null,
                                context,
                                null
                            )
                        }
                    })
                }
                // Appended at the end, so providers appear in list order.
                providersSection.addView(providerView, providersSection.childCount)
            }
            // Added after the layout's current children, which follow any non-LinearLayout views
            // left by the removal loop.
            layout?.addView(providersSection, layout.childCount)
        } else if (providers.isNullOrEmpty()) {
            // Finds the earlier section by its id, removes it if present, and then shows the
            // no-providers text.
            layout?.findViewById<View>(CHCApplication.profileSectionId)?.let { layout.removeView(it) }
            mSchoolNoProvidersTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Reached from the menu listeners in onCreateOptionsMenu. Unknown items go to
     * super.onOptionsItemSelected, not to the context-item handler.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_share_school -> {
                shareSchool()
                true
            }
            R.id.menu_item_review_school -> {
                writeReview()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun renderTabBarButtons() {
        // Without CALL_PHONE this requests the permission with code 6002, and
        // onRequestPermissionsResult places the call if it is granted. With the permission already
        // granted it calls at once.
        mCallButton.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 6002)
            } else {
                callSchool()
            }
        }

        mWebButton.setOnClickListener {
            // This button is visible only when the user is signed in and the url is non-blank.
            val dialogFrag = CHCWebviewFragment.newInstance(viewModel.school?.url.toString())
            // Shown through the activity's fragment manager, and skipped when the fragment has no
            // activity.
            activity?.supportFragmentManager?.let { dialogFrag.show(it, "privacy_fragment") }
        }

        mEmailButton.setOnClickListener {
            // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps, and the
            // address is passed as a one-element EXTRA_EMAIL array.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(viewModel.school?.email))
            startActivity(emailIntent)
        }

        // The whole bottom bar is shown only to a signed-in user.
        if (CHCSessionManager.getInstance().currentUser != null) {
            mBottomAppBar.visibility = View.VISIBLE
            val telephonyManager =
                CHCApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

            if (telephonyManager != null && telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                mCallButton.visibility = View.GONE
            } else {
                if (viewModel.school?.telephone.isNullOrBlank()) {
                    mCallButton.visibility = View.GONE
                } else {
                    mCallButton.visibility = View.VISIBLE
                }
            }

            if (viewModel.school?.url.isNullOrBlank()) {
                mWebButton.visibility = View.GONE
            } else {
                mWebButton.visibility = View.VISIBLE
            }

            if (viewModel.school?.email.isNullOrBlank()) {
                mEmailButton.visibility = View.GONE
            } else {
                mEmailButton.visibility = View.VISIBLE
            }
        } else {
            mBottomAppBar.visibility = View.GONE
        }
    }

    private fun callSchool() {
        // ACTION_CALL dials straight away, which is why the button checks CALL_PHONE before it
        // gets here.
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:" + viewModel.school?.telephone)
        startActivity(callIntent)
    }

    private fun shareSchool() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "Check out this school on nursery-finder.example - http://www.nursery-finder.example/schools/" + viewModel.school?.slug
            )
            type = "text/plain"
        }
        // The chooser has no title, so the system's default one is used.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun writeReview() {
        // Puts the school back in the shared slot so it is available when the review screen is
        // navigated to.
        sharedObjectViewModel.sharedSchool = viewModel.school
        findNavController().navigate(R.id.navigation_write_review)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first permission and its result are read, and the request code is not checked.
        // Anything other than a granted CALL_PHONE, an interrupted request's empty arrays included,
        // goes to the error path with code 2.
        if (permissions.firstOrNull() == Manifest.permission.CALL_PHONE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            callSchool()
        } else {
            callPermissionCallback.onError(2, null)
        }
    }

    /**
     * Only calls super, so the lateinit view fields keep their references after the view is
     * destroyed.
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Passed as the first argument to toggleServices to choose which service is changed. Each
     * switch's success handler picks its own local list separately.
     */
    enum class CHCSchoolServiceType {
        DROP_OFF,
        PICK_UP
    }
}
