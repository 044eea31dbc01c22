/*
 * Shows the weekly availability grid from CHCDetailedAvailabilityFragment inside a Material alert
 * dialog, and edits the view model's tempAvailability in place. onCreateDialog builds the fragment
 * with callbacks that read and write tempAvailability. It takes the fragment's view straight from
 * onCreateView and uses it as the dialog content. When buttons are enabled, OK hands
 * tempAvailability to dialogCallback.
 */
package uk.co.bralenix.androidclient.fragments.detailed_availability

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.viewModels.CHCDetailedAvailabilityViewModel

/**
 * Dialog showing a [CHCDetailedAvailabilityFragment] so the availability can be edited with checkboxes.
 */
class CHCDetailedAvailabilityDialogFragment : DialogFragment() {

    private lateinit var dialogView: View

    /**
     * Must be assigned before onCreateDialog runs, because every checkbox read and write goes
     * through its tempAvailability.
     */
    lateinit var viewModel: CHCDetailedAvailabilityViewModel

    var toolbarTitle: String? = null
    var buttonsAreEnabled: Boolean = false
    var shouldShowNullAsTrue: Boolean = false

    /**
     * Must be assigned before OK is pressed when buttons are enabled.
     */
    lateinit var dialogCallback: CHCDialogOptionsCallback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = context?.let {
            MaterialAlertDialogBuilder(it, R.style.CHCAlertDialogStyle)
        }

        // Reset clears tempAvailability and redraws every box as checked. Redrawing can fire the
        // checkboxes' change listeners, which call setAvailabilityFor, so tempAvailability is set
        // to null again afterwards.
        val resetCallback = View.OnClickListener {
            viewModel.tempAvailability = null
            renderCheckBoxes()
            viewModel.tempAvailability = null
        }

        val availabilityFragment = CHCDetailedAvailabilityFragment.newInstance(
                viewModel.tempAvailability,
                shouldShowNullAsTrue,
                toolbarTitle,
                buttonsAreEnabled,
                resetCallback,
                object : CHCDetailedAvailabilityToggleCallback {
                    override fun toggleAvailabilityFromCheckbox(day: Int, period: Int, isChecked: Boolean) {
                        toggleAvailability(day, period, isChecked)
                    }

                    override fun availabilityFromCheckbox(day: Int, period: Int): Boolean? {
                        // Reads the view model's current tempAvailability, not the value passed to
                        // newInstance above.
                        return viewModel.availabilityFor(viewModel.tempAvailability, day, period)
                    }
                }
        )

        val inflater = LayoutInflater.from(context)
        // The fragment is never added to a fragment manager, so only its view and the callbacks
        // given here take part in the dialog.
        dialogView = availabilityFragment.onCreateView(inflater, null, null)!!

        builder?.setView(dialogView)

        builder?.setPositiveButton("OK") { dialog, _ ->
            if(buttonsAreEnabled) {
                dialogCallback.dialogDetailedAvailabilityWasSet(viewModel.tempAvailability)
            }
            dismiss()
        }

        if(buttonsAreEnabled) {
            builder?.setNegativeButton(CHCApplication.appContext.getString(R.string.cancel)) { dialog, _ ->
                dismiss()
            }
        }

        // Create the AlertDialog object and return it. Throws if there was no context when the
        // builder was made.
        return builder?.create()!!
    }


    override fun onResume() {
        super.onResume()

        // Get existing layout params for the window
        val params = dialog?.window?.attributes

        // Assign window properties to fill the parent
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Makes the dialog span the full width on each resume, while its height follows the grid.
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialog?.window?.attributes = params
    }


    private fun renderCheckBoxes() {
        // Visits 7 days by 6 periods, 42 boxes in all. For example, day 2 and period 3 give the id
        // name "day2button3". A name with no matching view gives a null checkbox, which is
        // skipped.
        for (day in 0..6) {
            for (period in 0..5) {
                val buttonName = "day" + day + "button" + period
                val checkbox = dialogView.findViewById<CheckBox>(
                    this.resources.getIdentifier(buttonName, "id", activity?.packageName)
                )

                // With no temp availability every box is checked, whatever shouldShowNullAsTrue
                // says. A null entry inside an existing availability shows as unchecked.
                if(this.viewModel.tempAvailability != null) {
                    val isChecked = viewModel.availabilityFor(this.viewModel.tempAvailability, day, period)
                    checkbox?.isChecked = isChecked ?: false
                } else {
                    checkbox?.isChecked = true
                }
            }
        }
    }


    private fun toggleAvailability(day: Int, period: Int, isChecked: Boolean) {
        this.viewModel.setAvailabilityFor(day, period, isChecked)
    }

}
