/*
 * Shows the signed-in member's membership card and exactly one content panel (free, corporate or
 * gold), chosen from the member's membership type description, and lets free members buy an
 * upgrade through Google Play Billing. onCreateView finds the views, hides everything and shows a
 * progress animation. It then fetches the logged-in member through the view model, stores the
 * member in the session manager and in this fragment, and calls bindUI however the fetch ends. For
 * free members without a matching corporate entitlement, initProducts connects the view model's
 * billing client, queries product details and builds one purchase button per product. Purchase
 * outcomes come back through accountUpgradeCallback; a successful upgrade refetches the member and
 * the email check, then rebinds the UI.
 */
package uk.co.bralenix.androidclient.fragments.gold_membership

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsResult

import kotlinx.coroutines.launch

import java.util.Locale

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.api.CHCSupportManager
import uk.co.bralenix.androidclient.model.CHCEmailCheck
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.CHCWebviewFragment
import uk.co.bralenix.androidclient.viewModels.CHCGoldMembershipViewModel
import uk.co.bralenix.androidclient.viewModels.CHCMembershipSKUQueryCallback
import uk.co.bralenix.androidclient.viewModels.CHCMembershipUpgradeCallback
import uk.co.bralenix.androidclient.webservice.CHCEmailCheckCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCSupportCallback

class CHCGoldMembershipFragment : CHCBaseFragment() {
    /**
     * Read by bindUI to pick the panel; set only after a successful member fetch, so it stays null
     * if the first fetch fails, and then every membership check in bindUI falls back to false and
     * the card stays hidden.
     */
    var currentMember: CHCMember? = null
    /**
     * Source of the corporate entitlement read by bindUI; it comes from the member's own
     * emailCheck on first load, and after an upgrade it is replaced by the result of
     * checkEmailAddress.
     */
    var emailCheck: CHCEmailCheck? = null

    // Views
    private lateinit var membershipCard: FrameLayout
    private lateinit var memberNameTextView: TextView
    private lateinit var membershipTypeTextView: TextView
    private lateinit var membershipNumberTextView: TextView
    private lateinit var membershipDateTextView: TextView

    private lateinit var goldMemberLayout: LinearLayout
    private lateinit var corporateMemberLayout: LinearLayout
    private lateinit var freeMemberLayout: LinearLayout
    private lateinit var corporateBodyCopyTextView: TextView
    private lateinit var purchaseButtonsLayout: LinearLayout

    private lateinit var freeInfoHeaderTextView: TextView
    private lateinit var freeInfoDocsText: TextView
    private lateinit var freeInfoShareTextView: TextView

    private lateinit var moreInfoButton: Button
    private lateinit var sendLinkButton: Button

    /**
     * Lazily obtained from a provider scoped to this fragment, so every access returns the same
     * view model, which holds the billing client and the upgrade callback.
     */
    val viewModel: CHCGoldMembershipViewModel by lazy {
        ViewModelProviders.of(this).get(CHCGoldMembershipViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_gold_membership, container, false)

        if (rootView != null) {
            // Registered before any purchase button exists, so the view model can always report
            // purchase outcomes back to this fragment.
            viewModel.membershipUpgradeCallback = accountUpgradeCallback
            // -- VIEWS
            membershipCard = rootView.findViewById(R.id.membership_card)
            memberNameTextView = rootView.findViewById(R.id.member_name_textview)
            membershipTypeTextView = rootView.findViewById(R.id.membership_type_textview)
            membershipNumberTextView = rootView.findViewById(R.id.membership_number_text_view)
            membershipDateTextView = rootView.findViewById(R.id.membership_date_text_view)

            goldMemberLayout = rootView.findViewById(R.id.gold_member_content)
            corporateMemberLayout = rootView.findViewById(R.id.corporate_member_content)
            freeMemberLayout = rootView.findViewById(R.id.free_member_content)
            corporateBodyCopyTextView = rootView.findViewById(R.id.corporate_membership_body_textview)
            purchaseButtonsLayout = rootView.findViewById(R.id.purchase_buttons_layout)

            freeInfoHeaderTextView = rootView.findViewById(R.id.free_info_header_1)
            freeInfoDocsText = rootView.findViewById(R.id.free_info_docs_text)
            freeInfoShareTextView = rootView.findViewById(R.id.free_info_share_text)

            moreInfoButton = rootView.findViewById(R.id.more_info_button)
            // Opens the benefits page as a dialog fragment; nothing happens if the fragment is no
            // longer attached to an activity.
            moreInfoButton.setOnClickListener {
                val fragment = CHCWebviewFragment.newInstance("https://www.sitterhub.example/gold-membership-benefits?minimal=true")
                activity?.supportFragmentManager?.let {
                    fragment.show(it, "webview_fragment")
                }
            }

            sendLinkButton = rootView.findViewById(R.id.corporate_send_link_button)

            // On success the button is hidden so the same link is not requested twice from this
            // screen; both failure paths show the server or exception message in a dialog.
            sendLinkButton.setOnClickListener {
                viewModel.sendCorporateMembershipLink(object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        // Success - hide button and show message
                        sendLinkButton.visibility = View.GONE
                        val message = "Thanks. Please check your email for more information."
                        CHCDialogUtils.showDialog("Corporate Membership", message, context = rootView.context)
                    }

                    override fun onFailure(t: Throwable?) {
                        CHCDialogUtils.showDialog("Corporate Membership", t?.message, context = rootView.context)
                    }

                    override fun onError(
                        code: Int,
                        message: String?,
                        resolvableByUpgrade: Boolean
                    ) {
                        CHCDialogUtils.showDialog("Corporate Membership", message, context = rootView.context)
                    }
                })
            }

            // Setup layouts etc.
            membershipCard.visibility = View.GONE
            goldMemberLayout.visibility = View.GONE
            freeMemberLayout.visibility = View.GONE
            corporateMemberLayout.visibility = View.GONE
            sendLinkButton.visibility = View.GONE
            moreInfoButton.visibility = View.GONE

            CHCAnimatedProgressAnimation.show(rootView.context)

            // All three outcomes dismiss the progress animation and call bindUI; on failure the
            // fields keep their earlier values, which are null on first load.
            viewModel.getLoggedInMember(object : CHCMemberCallback {
                override fun onSuccess(result: CHCMember) {
                    // The session copy is written first and then read back, so currentMember and
                    // the session manager hold the same member.
                    CHCSessionManager.getInstance().currentUser = result

                    currentMember = CHCSessionManager.getInstance().currentUser
                    emailCheck = currentMember?.emailCheck

                    CHCAnimatedProgressAnimation.dismiss()
                    bindUI()
                }

                override fun onFailure(t: Throwable?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    bindUI() // Attempt to bind UI even if webservice fails
                }

                override fun onError(
                    code: Int,
                    message: String?,
                    resolvableByUpgrade: Boolean
                ) {
                    CHCAnimatedProgressAnimation.dismiss()
                    bindUI() // Attempt to bind UI even if webservice fails
                }
            })
        }

        return rootView
    }

    /**
     * Resets the panel and button visibilities on each call, so it can run again after an upgrade.
     * The membership card's own visibility is not reset, so once shown it stays shown. The branch
     * comes from a case-insensitive substring check on the membership type description, tested in
     * the order free, corporate, gold; a description such as "Free Corporate Trial" counts as
     * free, and one matching none of the three shows no panel.
     */
    fun bindUI() {
        goldMemberLayout.visibility = View.GONE
        freeMemberLayout.visibility = View.GONE
        corporateMemberLayout.visibility = View.GONE
        sendLinkButton.visibility = View.GONE
        moreInfoButton.visibility = View.GONE

        // Uses the entitlement's name when present; otherwise the copy below reads "through your
        // employer".
        val corporateEmployer = emailCheck?.attributes?.corporateEntitlement?.name?.let { emailCheck?.attributes?.corporateEntitlement?.name } ?: "your employer"

        memberNameTextView.text = currentMember?.firstName + " " + currentMember?.lastName
        membershipNumberTextView.text = currentMember?.remoteId.toString()
        membershipDateTextView.text = CHCStringUtils.membershipDateString(currentMember?.joinDate)

        // Locale.ROOT keeps the lowercase match independent of the device language, for example a
        // Turkish locale changing how "I" is lowered.
        val freeMember = currentMember?.membershipType?.description?.toLowerCase(Locale.ROOT)?.contains("free") ?: false

        if (freeMember) {
            //Set the membership card text/colour/background
            membershipTypeTextView.text = "FREE MEMBER"
            membershipCard.background = AppCompatResources.getDrawable(CHCApplication.appContext, R.drawable.membership_card_free)
            membershipCard.visibility = View.VISIBLE

            // -------- CORPORATE ENTITLEMENT ---------- //
            val corporateEntitlement = emailCheck?.attributes?.corporateEntitlement

            // Show entitlement if valid and current user matches the access (parent vs provider)
            val allowsRole = if(CHCSessionManager.getInstance().currentUserIsProvider()) corporateEntitlement?.allowsProviders else corporateEntitlement?.allowsParents

            // Both the entitlement and the role flag must be true. The early return skips product
            // loading and the free panel, so entitled members never see purchase buttons.
            if (corporateEntitlement?.exists == true && allowsRole == true) {
                //Current member has a corporate entitlement
                (activity as? CHCBaseNavigationActivity)?.supportActionBar?.title = "Corporate Membership"
                corporateBodyCopyTextView.text = "You are entitled to Corporate Membership, through $corporateEmployer. If you would like to upgrade your account to Corporate Membership, we need you to confirm your email address via a special link sent by email."
                sendLinkButton.visibility = View.VISIBLE
                corporateMemberLayout.visibility = View.VISIBLE
                return
            }

            // -------- STANDARD FREE MEMBER ---------- //
            initProducts()

            // initProducts only starts the billing connection, so this copy is set while the
            // purchase buttons are still loading in the background.
            if(CHCSessionManager.getInstance().currentUserIsProvider()) {
                // Provider
                freeInfoHeaderTextView.text = "Find more business"
                freeInfoDocsText.visibility = View.GONE
                freeInfoShareTextView.visibility = View.VISIBLE
            } else {
                // Parent
                freeInfoHeaderTextView.text = "Find a provider quickly"
                freeInfoDocsText.visibility = View.VISIBLE
                freeInfoShareTextView.visibility = View.GONE
            }

            // The free panel and the more-info button are revealed only on the standard free path,
            // after the corporate check has not returned.
            freeMemberLayout.visibility = View.VISIBLE
            moreInfoButton.visibility = View.VISIBLE

        } else {
            // User is either Corporate or Gold Member
            val corporateMember = currentMember?.membershipType?.description?.toLowerCase(Locale.ROOT)?.contains("corporate") ?: false
            // Checked only when the description does not contain "free", so the corporate panel
            // replaces the purchase flow entirely.
            if (corporateMember) {
                //Set corporate membership card styling
                membershipTypeTextView.text = "CORPORATE MEMBER"
                (activity as? CHCBaseNavigationActivity)?.supportActionBar?.title = "Corporate Membership"
                membershipCard.background = AppCompatResources.getDrawable(CHCApplication.appContext, R.drawable.membership_card_corporate)
                corporateBodyCopyTextView.text = "Your corporate membership is provided by $corporateEmployer. \n\nCorporate Membership entitles you to contact any member via our secure messaging system, view their direct contact details where available and request access to their private documents.\n\nYou will also receive priority customer support from Sitterhub.example, so please contact us with any questions you may have."
                corporateMemberLayout.visibility = View.VISIBLE
                membershipCard.visibility = View.VISIBLE
            } else {
                //check is gold
                val goldMember = currentMember?.membershipType?.description?.toLowerCase(Locale.ROOT)?.contains("gold") ?: false
                // If this check also fails, bindUI leaves every panel hidden.
                if (goldMember) {
                    //Set gold membership styling
                    membershipTypeTextView.text = "GOLD MEMBER"
                    membershipCard.background = AppCompatResources.getDrawable(CHCApplication.appContext, R.drawable.membership_card_gold)
                    goldMemberLayout.visibility = View.VISIBLE
                    moreInfoButton.visibility = View.VISIBLE
                    membershipCard.visibility = View.VISIBLE
                }
            }
        }
    }

    // ^ Billing stuff
    private fun initProducts() {
        // Shows the progress animation, then clears old buttons so rebinding does not duplicate
        // them, then starts the billing connection. Only a setup result of OK goes on to query
        // products. That query runs in a coroutine in the fragment's lifecycleScope, which is
        // cancelled when the fragment is destroyed. Any failure is routed to
        // accountUpgradeCallback.
        CHCAnimatedProgressAnimation.show(context)
        purchaseButtonsLayout.removeAllViews()
        viewModel.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The BillingClient is ready. You can query purchases here.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Runs the product query in the fragment's lifecycle scope so it does not
                    // outlive the fragment.
                    lifecycleScope.launch {
                        viewModel.querySkuDetails(object : CHCMembershipSKUQueryCallback {
                            override fun onSuccess(result: SkuDetailsResult) {
                                val skuDetailsList = result.skuDetailsList
                                // A null or empty product list counts as a failure before
                                // purchase, and the user gets the finishing-payment error dialog.
                                if (!skuDetailsList.isNullOrEmpty()) {
                                    // Add buttons to layout
                                    for (skuDetails in skuDetailsList) {
                                        // Create item button
                                        val layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        )
                                        // Margins here are in pixels, so buttons are spaced 20 px
                                        // apart whatever the screen density.
                                        layoutParams.setMargins(0, 0, 0, 20)
                                        try {
                                            val button = Button(context)
                                            // Every generated button gets the same id from
                                            // CHCApplication.
                                            button.id = CHCApplication.skuButtonId
                                            button.isAllCaps = false
                                            // A product described as "Gold Membership" with price
                                            // "£4.99" produces the label "Gold Membership: £4.99".
                                            button.text =
                                                skuDetails.description + ": " + skuDetails.price
                                            button.layoutParams = layoutParams
                                            button.background = ResourcesCompat.getDrawable(
                                                resources,
                                                R.drawable.rounded_corners_pink,
                                                context?.theme
                                            )
                                            button.setTextColor(Color.WHITE)
                                            // Shows the progress animation and launches the
                                            // billing flow for the product captured by this
                                            // button. The response code only says whether the flow
                                            // started. Later purchase results reach this fragment
                                            // through accountUpgradeCallback, which dismisses the
                                            // progress.
                                            button.setOnClickListener {
                                                // Launch purchase flow
                                                CHCAnimatedProgressAnimation.show(context)
                                                val billingFlowParams =
                                                    BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build()
                                                // Null when the fragment has no activity, because
                                                // the billing flow needs an activity to launch from.
                                                val responseCode: Int? =
                                                    activity?.let { it1 ->
                                                        viewModel.billingClient.launchBillingFlow(
                                                            it1,
                                                            billingFlowParams
                                                        ).responseCode
                                                    }
                                                // A detached fragment (null) and any non-OK code are
                                                // both reported as a failure before purchase.
                                                if (responseCode == null || responseCode != BillingClient.BillingResponseCode.OK) {
                                                    accountUpgradeCallback.accountUpgradeFailedPrePurchase()
                                                }
                                            }
                                            purchaseButtonsLayout.addView(button)
                                        } catch (e: NullPointerException) {
                                        }
                                    }
                                } else {
                                    // No products returned..?
                                    accountUpgradeCallback.accountUpgradeFailedPrePurchase()
                                }

                                // Reached after the buttons are built or after the empty-list
                                // error, so the progress animation from initProducts is dismissed
                                // on both paths.
                                CHCAnimatedProgressAnimation.dismiss()
                            }

                            // Reports a failed product query with the product-load error dialog.
                            override fun onFailure() {
                                accountUpgradeCallback.failedToLoadProducts()
                            }
                        })
                    }
                } else {
                    // failed to set up
                    accountUpgradeCallback.failedToLoadProducts()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Do nothing
            }
        })
    }

    /***** Callback Implementation *****/
    val accountUpgradeCallback: CHCMembershipUpgradeCallback = object : CHCMembershipUpgradeCallback {

        // Refetches the member and then the member's email check, in that order, because bindUI
        // needs both the new membership type and a fresh entitlement. If the member fetch fails,
        // the progress is dismissed but the UI is not rebound, so the earlier panels stay as they
        // were.
        override fun accountUpgraded() {
            viewModel.getLoggedInMember(object : CHCMemberCallback {
                override fun onSuccess(result: CHCMember) {
                    CHCSessionManager.getInstance().currentUser = result
                    currentMember = CHCSessionManager.getInstance().currentUser
                    // A fresh email check, looked up by the member's email, replaces any
                    // entitlement from before the upgrade; bindUI runs whether the check succeeds
                    // or not.
                    viewModel.checkEmailAddress(currentMember?.email, object : CHCEmailCheckCallback {
                        override fun onSuccess(emailCheckResult: CHCEmailCheck) {
                            emailCheck = emailCheckResult
                            CHCAnimatedProgressAnimation.dismiss()
                            bindUI()
                        }

                        override fun onFailure(t: Throwable?) {
                            CHCAnimatedProgressAnimation.dismiss()
                            bindUI() // Attempt to bind UI even if webservice fails
                        }

                        override fun onError(
                            code: Int,
                            message: String?,
                            resolvableByUpgrade: Boolean
                        ) {
                            CHCAnimatedProgressAnimation.dismiss()
                            bindUI() // Attempt to bind UI even if webservice fails
                        }
                    })
                }

                override fun onFailure(t: Throwable?) {
                    CHCAnimatedProgressAnimation.dismiss()
                }

                override fun onError(
                    code: Int,
                    message: String?,
                    resolvableByUpgrade: Boolean
                ) {
                    CHCAnimatedProgressAnimation.dismiss()
                }
            })
        }

        // The context and message may both be null if the fragment has detached; they are passed
        // on to the dialog helper as they are.
        override fun failedToLoadProducts() {
            val errorMessage = context?.resources?.getString(R.string.membershipstatus_product_load_error)
            CHCDialogUtils.showDialog(message = errorMessage, context = context)
        }

        // Used when the billing flow could not start or when no products came back, so the user
        // gets the finishing-payment error message.
        override fun accountUpgradeFailedPrePurchase() {
            val errorMessage = context?.resources?.getString(R.string.membershipstatus_finishing_payment_error)
            CHCDialogUtils.showDialog(message = errorMessage, context = context)
        }

        // Sends the purchase data and signature to support when the upgrade fails after purchase
        override fun accountUpgradeFailedPostPurchase(purchase: Purchase, message: String?) {
            // The support request body carries the purchase's original JSON and its signature, so
            // the charged purchase can be matched manually.
            CHCSupportManager.getInstance()
                .sendSupportRequest(
                    null,
                    "Android gold membership upgrade failed with data: \n\n${purchase.originalJson}" +
                            "\n\nSignature: \n\n${purchase.signature}",
                    object : CHCSupportCallback {
                        override fun onSuccess(result: String?) {
                            // Fragment.getString needs an attached context and throws otherwise,
                            // so the confirmation dialog is shown only while the fragment is still
                            // attached.
                            if (context != null) {
                                CHCDialogUtils.showDialog(
                                    getString(R.string.gold_membership),
                                    getString(R.string.membershipstatus_payment_webservicefailed),
                                    context = context
                                )
                            }
                        }

                        // Falls back to the generic internal-error string when the exception has
                        // no message.
                        override fun onFailure(t: Throwable?) {
                            CHCDialogUtils.showDialog(
                                message = t?.message ?: getString(R.string.internal_application_error),
                                context = context
                            )
                        }

                        override fun onError(
                            code: Int,
                            message: String?,
                            resolvableByUpgrade: Boolean
                        ) {
                            // Shows the server's message, or the generic internal-error string if
                            // none was given.
                            CHCDialogUtils.showDialog(
                                message = message ?: getString(R.string.internal_application_error),
                                context = context
                            )
                        }
                    })
        }

        // A cancelled purchase only dismisses the progress animation started by the purchase
        // button; no dialog is shown.
        override fun accountUpgradeFailedUserCanceled() {
            CHCAnimatedProgressAnimation.dismiss()
        }
    }

    /**
     * Reads the entitlement from the session's current user rather than from emailCheck, and tests
     * only that it exists, not the parent or provider role flags.
     */
    override fun getTitleString(): String {
        val currentUser = CHCSessionManager.getInstance().currentUser

        return if (currentUser?.emailCheck?.attributes?.corporateEntitlement?.exists == true) {
            "Corporate Membership"
        } else {
            CHCApplication.appContext.getString(R.string.gold_membership)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
