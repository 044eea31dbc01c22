/*
 * Shows a blocking dialog that asks the user to clear a roadblock, choosing its title, body,
 * layout and buttons from the roadblock id. A caller builds it with newInstance, which stores the
 * roadblock and the callback that the dialog reads later, and then calls show. onCreateDialog
 * builds one of three dialog shapes: a terms consent, an account verification, or a plain message.
 * In each shape the buttons are wired only after the dialog is shown, so a tap goes to the
 * callback instead of closing the dialog. onStart then makes the dialog non-cancelable, which
 * leaves the buttons as the only way forward.
 */
package uk.co.bralenix.androidclient.fragments.roadblocks

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCRoadblock
import uk.co.bralenix.androidclient.model.CHCRoadblockType
import uk.co.bralenix.androidclient.utilities.CHCClickableStringCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.utilities.CHCWebviewFragment

class CHCRoadblockDialogFragment : DialogFragment() {

    /**
     * Set only through newInstance and read in onCreateDialog, so the fragment must come from
     * newInstance before it is shown, or the lateinit read throws.
     */
    private lateinit var roadblock: CHCRoadblock
    /**
     * Receives the confirm and skip choices, and is handed the dialog instance on each call.
     */
    private lateinit var dialogOptionsCallback: CHCDialogOptionsCallback
    /**
     * Inflated fresh for the terms and verify layouts; the plain message shape never sets it.
     */
    private lateinit var dialogView: View

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host activity has
     * saved its state does not throw, as a plain commit would.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.setReorderingAllowed(true)
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Sets the fields directly on the new instance rather than through an arguments Bundle.
         */
        fun newInstance(roadblock: CHCRoadblock, dialogOptionsCallback: CHCDialogOptionsCallback): CHCRoadblockDialogFragment {
            val fragment = CHCRoadblockDialogFragment()
            fragment.roadblock = roadblock
            fragment.dialogOptionsCallback = dialogOptionsCallback
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Stays null when there is no context, and every builder call below is then skipped by the
        // safe calls.
        var builder: MaterialAlertDialogBuilder? = null

        if (context != null) {
            builder = MaterialAlertDialogBuilder(context!!, R.style.CHCAlertDialogStyle)
        }

        try {

            // An id that roadblockTitle does not match gives an empty title.
            builder?.setTitle(roadblockTitle(roadblock))

            when {
                roadblock.id == CHCRoadblockType.TERMS.displayName -> {

                    // A null listener still creates the button. Its real click handler is set in
                    // the show listener, so a tap does not close the dialog on its own.
                    builder?.setPositiveButton("CONTINUE", null)
                    dialogView = layoutInflater.inflate(R.layout.roadblock_terms_checkbox, null)

                    val checkBoxLayout: LinearLayout = dialogView.findViewById(R.id.checkbox_layout)
                    val checkBox: CheckBox = dialogView.findViewById(R.id.terms_checkbox)
                    val termsLabel: TextView = dialogView.findViewById(R.id.terms_label_textview)

                    // A missing consent (nothing to agree to) throws here, which lands in the catch
                    // block below. A consent without a label is asked with the terms body instead.
                    termsLabel.text = CHCStringUtils.clickableString(roadblock.consent!!.attributes?.label ?: roadblockBody(roadblock), object: CHCClickableStringCallback {
                        override fun onClick(span: URLSpan) {
                            // Each tapped link opens its URL in a web view fragment over the
                            // activity; nothing opens if the fragment has no activity.
                            val termsFragment = CHCWebviewFragment.newInstance(span.url.toString())
                            activity?.supportFragmentManager?.let { manager -> termsFragment.show(manager, "privacy_fragment") }
                        }
                    }, context)

                    // A transparent highlight stops a tapped link from showing a colored block,
                    // and the LinkMovementMethod set next makes the spans respond to taps.
                    termsLabel.highlightColor = Color.TRANSPARENT
                    termsLabel.movementMethod = LinkMovementMethod.getInstance()

                    builder?.setView(dialogView)

                    val dialog = builder?.create()

                    // getButton returns the buttons only once the dialog has been shown, which is
                    // why the handlers are attached here.
                    dialog?.setOnShowListener {

                        val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

                        confirmButton.setOnClickListener {

                            // An unticked box keeps the dialog open and shakes the checkbox row as
                            // a hint; only a ticked box reaches the callback.
                            if (checkBox.isChecked) {

                                dialogOptionsCallback.dialogConfirmSelected(dialog)

                            } else {

                                val shake: Animation = AnimationUtils.loadAnimation(activity, R.anim.shake)
                                checkBoxLayout.startAnimation(shake)

                            }
                        }
                    }

                    return dialog!!
                }
                roadblock.id == CHCRoadblockType.VERIFIED.displayName -> {

                    // Same rule as the plain branch: a Skip button appears only when canBeSkipped
                    // is true and more than zero skips remain, and a missing skips object counts
                    // as zero.
                    builder?.setPositiveButton("VERIFY NOW", null)

                    if (roadblock.canBeSkipped == true) {

                        val skipsRemaining = roadblock.skips?.remaining ?: 0

                        if (skipsRemaining > 0) {
                            builder?.setNegativeButton("Skip", null)
                        }
                    }

                    dialogView = layoutInflater.inflate(R.layout.roadblock_verify_profile, null)
                    val bodyTextView: TextView = dialogView.findViewById(R.id.verify_roadblock_body_textview)
                    // The body here is fixed HTML with a link rather than text from roadblockBody,
                    // so it carries no sentence about remaining skips.
                    bodyTextView.text = CHCStringUtils.clickableString("<p style='text-align:left; padding: 0px; margin: 0px;'>In order to help our community stay safe, we are now requesting that childcare providers verify their accounts by uploading an identity document. Verified members are indicated with a blue tick.<br><br>To become verified you need to upload ONE of the following documents: passport, driving licence, council tax bill, utility bill, DBS check, regulatory registration certificate. Once a document has been validated, members can delete the document if they wish and will retain their verified member status.<br><br>You can find out more about why we ask members to verify their account <a href='https://www.kidsitter.example/faqs?minimal=1#why-do-i-need-to-verify-my-account'>here.</a></p>",
                            object: CHCClickableStringCallback {
                        override fun onClick(span: URLSpan) {
                            val termsFragment = CHCWebviewFragment.newInstance(span.url.toString())
                            activity?.supportFragmentManager?.let { manager -> termsFragment.show(manager, "privacy_fragment") }
                        }
                    }, context)

                    bodyTextView.highlightColor = Color.TRANSPARENT
                    bodyTextView.movementMethod = LinkMovementMethod.getInstance()

                    builder?.setView(dialogView)

                    val dialog = builder?.create()

                    dialog?.setOnShowListener {

                        val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        confirmButton.setOnClickListener {
                            dialogOptionsCallback.dialogConfirmSelected(dialog)
                        }

                        // With no Skip button, getButton yields null and the safe call wires
                        // nothing.
                        val cancelButton = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                        cancelButton?.setOnClickListener {
                            dialogOptionsCallback.dialogCancelSelected(dialog)
                        }
                    }

                    return dialog!!
                }
                else -> {

                    // Any id other than terms or verified, including profile, lands here and uses
                    // the plain text body from roadblockBody.
                    builder?.setMessage(roadblockBody(roadblock))

                    builder?.setPositiveButton("Do it now", null)

                    if (roadblock.canBeSkipped == true) {

                        val skipsRemaining = roadblock.skips?.remaining ?: 0

                        if (skipsRemaining > 0) {
                            builder?.setNegativeButton("Skip", null)
                        }
                    }

                    // This shape uses the builder's own message view, so dialogView is never
                    // inflated here.
                    val dialog = builder?.create()

                    dialog?.setOnShowListener {

                        val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        confirmButton.setOnClickListener {
                            dialogOptionsCallback.dialogConfirmSelected(dialog)
                        }

                        val cancelButton = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                        cancelButton?.setOnClickListener {
                            dialogOptionsCallback.dialogCancelSelected(dialog)
                        }
                    }

                    return dialog!!
                }
            }

        } catch (e: Exception) {
            // Any exception while building, including a missing consent, dismisses this fragment
            // and returns a bare dialog from the builder, holding whatever was set before the
            // failure.
            dismiss()
            return builder?.create()!!
        }
    }

    override fun onStart() {
        super.onStart()

        // Neither Back nor a tap outside can close the dialog, so the buttons are the only way on.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun roadblockTitle(roadblock: CHCRoadblock): String {

        return when(roadblock.id) {
            CHCRoadblockType.TERMS.displayName -> "Terms and Conditions"
            CHCRoadblockType.PROFILE.displayName -> "Complete Your Profile"
            CHCRoadblockType.VERIFIED.displayName -> "Verify Your Account"
            else -> ""
        }
    }

    /**
     * Builds the plain text body and, for a skippable roadblock, adds a sentence about skips.
     */
    private fun roadblockBody(roadblock: CHCRoadblock): String {
        
        // A var because skip notes are appended below; an unknown id starts from an empty string.
        var body = when(roadblock.id) {
            CHCRoadblockType.TERMS.displayName -> "In order to continue, you must consent to our latest Terms & Conditions and Privacy Policy."
            CHCRoadblockType.PROFILE.displayName -> "To get the most out of Kidsitter.example you will need to complete your free profile."
            CHCRoadblockType.VERIFIED.displayName -> "In order to help our community stay safe, we are now requesting that childcare providers verify their accounts by uploading an identity document. Verified members are indicated with a blue tick.\n\nTo become verified you need to upload ONE of the following documents: passport, driving licence, council tax bill, utility bill, DBS check, regulatory registration certificate.\n\nOnce a document has been validated, members can delete the document if they wish and will retain their verified member status."
            else -> ""
        }

        if (roadblock.canBeSkipped == true) {

            val skipsRemaining = roadblock.skips?.remaining ?: 0
            val skipInterval = roadblock.skips?.interval?.label

            // Example: 3 remaining skips with an interval label give the count in words via
            // toWords, followed by "times", while 1 remaining skip gives "time". Above 10 skips,
            // or with no interval label, no skip sentence is added.
            if (skipsRemaining in 1..10 && skipInterval != null) {
                body += "\n\nYou can skip this action ${CHCStringUtils.toWords(skipsRemaining)} more time${
                if (skipsRemaining > 1) "s" else ""
                } before it's required. We will remind you again in ${skipInterval}."
            } else if (skipsRemaining == 0) {
                // Also reached when skips is missing, because remaining then defaults to zero.
                body += "\n\nIt's no longer possible to skip this step."
            }
        }

        return body
    }
}
