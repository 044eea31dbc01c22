/*
 * Builds and shows Material alert dialogs, and one snackbar, from companion-object helpers, and
 * reports choices back through a CHCDialogOptionsCallback. Each dialog helper returns at once when
 * the context is null, and the message and confirm helpers also return when the message is null.
 * Each one builds a MaterialAlertDialogBuilder with R.style.CHCAlertDialogStyle and wires button
 * or item listeners that call one callback method. It then calls show() inside a try that swallows
 * any exception, so a failed show gives no dialog and no callback. Every helper except
 * showTextInputDialog calls CHCAnimatedProgressAnimation.dismiss() before showing anything.
 */
package uk.co.bralenix.androidclient.utilities

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCList

class CHCDialogUtils {

    companion object {

        fun showSnackBar(message: String, view: View?) {
            // A null view means no snackbar is made and dismiss() is not called either.
            val container: View = view ?: return
            CHCAnimatedProgressAnimation.dismiss()
            Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
        }

        fun showDialog(
            title: String? = null,
            message: String?,
            okText: String? = null,
            context: Context?,
            clickListener: (((dialog: DialogInterface, which: Int) -> Unit))? = null
        ) {
            if (context == null || message == null) {
                return
            }
            CHCAnimatedProgressAnimation.dismiss()

            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            // With no title, the app_name string is used, so the dialog always has a title.
            val dialogTitle: String = title ?: context.resources.getString(R.string.app_name)
            builder.setTitle(dialogTitle)
            builder.setMessage(message)
            builder.setCancelable(true)

            val dialogOk: String = okText ?: context.resources.getString(R.string.ok)
            // The Kotlin lambda is wrapped as an OnClickListener only when given; a null listener
            // is passed as null.
            builder.setNeutralButton(dialogOk, clickListener?.let { DialogInterface.OnClickListener { dialog, which -> it.invoke(dialog, which) } })

            try {
                builder.show()
            } catch (_: Exception) {
            }
        }

        fun showConfirmDialog(confirmTitle: String?, title: String?, cancelTitle: String?, message: String?, context: Context?, callback: CHCDialogOptionsCallback) {
            if (context == null || message == null) {
                return
            }
            CHCAnimatedProgressAnimation.dismiss()

            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            // The title and confirmTitle are passed through as given, so null values are handed to
            // the builder unchanged.
            builder.setTitle(title)
            builder.setMessage(message)
            // The cancel label falls back to a string from CHCApplication.appContext, not from the
            // context passed in.
            val cancelString: String = cancelTitle ?: CHCApplication.appContext.getString(R.string.cancel)
            builder.setNegativeButton(cancelString) { dialog, _ ->
                callback.dialogCancelSelected()
                dialog.dismiss()
            }

            builder.setPositiveButton(confirmTitle) { dialog, _ ->
                callback.dialogConfirmSelected()
                dialog.dismiss()
            }
            try {
                builder.show()
            } catch (_: Exception) {
            }
        }

        fun showOptionsDialog(
            options: List<String?>,
            title: String,
            context: Context?,
            callback: CHCDialogOptionsCallback,
            checkedItem: Int? = null
        ) {
            if (context == null) {
                return
            }
            CHCAnimatedProgressAnimation.dismiss()
            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            builder.setTitle(title)
            // A null checkedItem becomes -1, so no row starts checked; the tapped index reads
            // straight from options, which can hold null entries.
            builder.setSingleChoiceItems(options.toTypedArray(), checkedItem ?: -1) { dialog, which ->
                callback.dialogOptionSelected(options[which], which)
                dialog.dismiss()
            }
            builder.setNeutralButton(CHCApplication.appContext.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            try {
                builder.show()
            } catch (e: Exception) {
                return
            }
        }

        fun showListSelectionDialog(
            options: List<CHCList>,
            title: String,
            context: Context?,
            callback: CHCDialogOptionsCallback,
            checkedItem: Int? = null
        ) {
            if (context == null) {
                return
            }
            CHCAnimatedProgressAnimation.dismiss()
            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            builder.setTitle(title)
            // Items with a null title are left out of the displayed list, and out of the list the
            // tapped index is read from.
            val titledOptions = options.filter { it.title != null }
            // checkedItem is applied to positions in titledOptions, not in the original list. For
            // example, with [A, null, C], tapping row 1 returns C.
            builder.setSingleChoiceItems(titledOptions.mapNotNull { it.title }.toTypedArray(), checkedItem ?: -1) { dialog, which ->
                callback.dialogMemberListWasSelected(titledOptions[which])
                dialog.dismiss()
            }
            builder.setNeutralButton(CHCApplication.appContext.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            try {
                builder.show()
            } catch (e: Exception) {
                return
            }
        }

        fun showMultiChoiceOptionsDialog(
            options: Array<String>,
            preselectedOptions: BooleanArray,
            title: String,
            context: Context?,
            callback: CHCDialogOptionsCallback
        ) {
            if (context == null) {
                return
            }
            CHCAnimatedProgressAnimation.dismiss()
            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            builder.setTitle(title)
            // Toggles are written back into the caller's preselectedOptions array, so that array
            // also holds the final state after the dialog.
            builder.setMultiChoiceItems(options, preselectedOptions) { _, which, isChecked ->
                preselectedOptions[which] = isChecked
            }
            // When OK is pressed, the indices of checked rows are collected in order. For example,
            // [true, false, true] gives [0, 2].
            builder.setPositiveButton(CHCApplication.appContext.getString(R.string.ok)) { dialog, which ->
                var selectedOptions = emptyArray<Int>()
                for (i in options.indices) {
                    if (preselectedOptions[i]) {
                        selectedOptions = selectedOptions.plus(i)
                    }
                }
                callback.dialogMultiOptionsSelected(selectedOptions)
            }
            builder.setNegativeButton(CHCApplication.appContext.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            try {
                builder.show()
            } catch (e: Exception) {
                return
            }
        }

        fun showTextInputDialog(
            title: String,
            hint: String?,
            existingText: String? = null,
            okButtonTitle: String? = null,
            context: Context?,
            callback: CHCDialogOptionsCallback
        ) {
            if (context == null) {
                return
            }
            val builder = MaterialAlertDialogBuilder(context, R.style.CHCAlertDialogStyle)
            builder.setTitle(title)
            // The layout is inflated with a null root because the builder attaches it as the
            // dialog's view.
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_single_text_input, null)
            val input = layout.findViewById<EditText>(R.id.input_edittext)
            input.run {
                this.hint = hint
                this.setText(existingText)
            }
            builder.setView(layout)

            // The text is read when OK is tapped, so it holds the user's edits; the label falls
            // back to the literal "OK".
            builder.setPositiveButton(okButtonTitle ?: "OK") { _, _ ->
                callback.dialogInputTextWasSet(input.text.toString())
            }
            builder.setNegativeButton(CHCApplication.appContext.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            try {
                builder.show()
            } catch (e: Exception) {
                return
            }
        }
    }
}
