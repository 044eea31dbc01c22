/*
 * Lets the user enter a new password twice, checks it on the device and sends it to the server as
 * a profile update. onCreateDialog builds the view and uses text watchers to keep newPassword and
 * confirmPassword in step with the two fields. onResume then replaces the positive button's click
 * handler, so a failed check leaves the dialog open. After a successful update it calls
 * dialogCallback and dismisses itself, so the host must set dialogCallback before that point.
 */
package uk.co.bralenix.androidclient.fragments.change_password

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCChangePasswordDialogFragment : DialogFragment() {

    /**
     * This is read only after a successful update; if the host never assigned it, that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogCallback: CHCDialogOptionsCallback

    private var dialogView: View? = null
    lateinit var alertDialog: AlertDialog
    var builder: MaterialAlertDialogBuilder? = null

    /**
     * Stays null until the user first types in its field; clearing the field afterwards gives an
     * empty string, not null.
     */
    var newPassword: String? = null
    var confirmPassword: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        builder = context?.let { MaterialAlertDialogBuilder(it, R.style.CHCAlertDialogStyle) }
        builder?.setTitle(getString(R.string.mydetails_change_password))

        val inflater = LayoutInflater.from(context)
        // The view is inflated with a null parent because the dialog hosts it; the window size is
        // set later, in onResume.
        val view = inflater.inflate(R.layout.dialog_change_password, null)

        val newPwdText = view.findViewById<TextInputEditText>(R.id.new_password)
        newPwdText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // onTextChanged runs on every edit, so this field always holds the text as it
                // stands after the latest change.
                newPassword = s.toString()
            }
        })

        val confirmPwdText = view.findViewById<TextInputEditText>(R.id.confirm_password)
        confirmPwdText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                confirmPassword = s.toString()
            }
        })

        dialogView = view
        builder?.setView(view)

        // The positive button's click is replaced in onResume so the dialog stays open on validation errors
        builder?.setPositiveButton("OK") { _, _ -> }
        builder?.setNegativeButton(CHCApplication.appContext.getString(R.string.cancel)) { _, _ ->
            dismiss()
        }

        // The dialog is kept in a field so that onResume can reach its positive button.
        alertDialog = builder!!.create()

        return alertDialog
    }

    /**
     * getButton returns the button only once the dialog is showing, which is why the listener is
     * attached here. Each resume replaces the handler with a new one.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val layoutParams = window?.attributes
        // The dialog spans the full width of the window and is as tall as its content.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = layoutParams

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The checks run in this order: both fields filled, length, then match. For example,
            // "abc12" typed in both fields fails on length (5 < 6). "abcdef" against "abcdeg"
            // passes the length check and fails on the match.
            if (newPassword == null || confirmPassword == null) {
                CHCDialogUtils.showDialog(
                    null, "Please enter and confirm your new password.", null, context, null
                )
                return@setOnClickListener
            }
            if (newPassword!!.length < 6) {
                CHCDialogUtils.showDialog(
                    null, "Your new password must be at least 6 characters long.", null, context, null
                )
                return@setOnClickListener
            }
            if (newPassword != confirmPassword) {
                CHCDialogUtils.showDialog(
                    null, "Please make sure you have confirmed your new password correctly.", null, context, null
                )
                return@setOnClickListener
            }

            if (newPassword!!.equals(confirmPassword)) {
                CHCAnimatedProgressAnimation.show(context)

                val updates = HashMap<String, String>()
                // The map holds only the password key, so the profile update carries just this one
                // field.
                updates["password"] = newPassword.toString()

                CHCWebserviceManager.updateProfile(updates, object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        // The progress animation is dismissed first, then the host is told, and
                        // then the dialog closes.
                        CHCAnimatedProgressAnimation.dismiss()
                        dialogCallback.dialogPasswordWasChanged()
                        dismiss()
                    }

                    // The exception's message is shown when there is one, otherwise the generic
                    // profile-edit error. The dialog stays open so the user can try again.
                    override fun onFailure(t: Throwable?) {
                        CHCDialogUtils.showDialog(
                            null, t?.message ?: getString(R.string.editprofile_error), null, context, null
                        )
                    }

                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                        CHCDialogUtils.showDialog(
                            null, message ?: getString(R.string.editprofile_error), null, context, null
                        )
                    }
                })
            }
        }
    }

}
