package uk.co.bralenix.androidclient.utilities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The progress overlay shown while a request runs: one at a time, above the activity.
 */
object CHCAnimatedProgressAnimation {

    private var dialog: Dialog? = null

    fun show(context: Context?) {
        dismiss()
        var base = context
        while (base !is Activity && base is ContextWrapper) base = base.baseContext
        val activity = base as? Activity ?: return
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            // its window is already gone with its activity
        }
        dialog = null
    }
}
