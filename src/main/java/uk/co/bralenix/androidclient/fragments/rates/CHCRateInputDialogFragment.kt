/*
 * Shows an editing dialog for one rate, either a CHCRate or a CHCBabysittingJobRate, set by the
 * caller before the dialog is created; if both are set, rate wins. onCreateDialog fills the
 * toolbar, amount and period from that object and attaches a CurrencyTextWatcher, which writes
 * each typed amount back into the same object. onResume replaces the OK handler so errorMessage is
 * checked first: an out-of-range amount shows a message and keeps the dialog open, otherwise
 * dialogCallback gets the edited object and the dialog closes.
 */
package uk.co.bralenix.androidclient.fragments.rates

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCBabysittingJobRate
import uk.co.bralenix.androidclient.model.CHCRate
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils

class CHCRateInputDialogFragment : DialogFragment() {

    lateinit var builder: MaterialAlertDialogBuilder
    private var dialogView: View? = null

    /**
     * Edited in place by the text watcher and, for rate, by the net/gross switch; the same
     * instance is then handed to dialogCallback.
     */
    var rate: CHCRate?                 = null
    var babysittingRate: CHCBabysittingJobRate? = null

    /**
     * Must be assigned before OK is pressed, or reading it throws.
     */
    lateinit var dialogCallback: CHCDialogOptionsCallback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        builder = MaterialAlertDialogBuilder(requireContext(), R.style.CHCAlertDialogStyle)
        val inflater = LayoutInflater.from(context)

        dialogView = inflater.inflate(R.layout.fragment_rate_picker, null)?.apply {

            when {
                rate != null -> {
                    findViewById<Toolbar>(R.id.rateToolbar).title = rate!!.service
                }
                babysittingRate != null -> {
                    findViewById<Toolbar>(R.id.rateToolbar).title = getString(R.string.childcare_jobs_babysitter)
                }
                else -> {}// no-op
            }

            // Attached before the setText calls below, so the initial amount is already
            // reformatted: amount 1250 is shown as £12.50 and written back as 1250.
            addCurrencyFormatter(findViewById<EditText>(R.id.rateInputEditText))

            when {
                rate != null -> {
                    findViewById<EditText>(R.id.rateInputEditText).setText(rate!!.amount.toString())
                    findViewById<TextView>(R.id.ratePeriodTextView).text = "per ${rate!!.period}"
                    // The net/gross row only appears when the service equals "nanny", ignoring
                    // case.
                    findViewById<LinearLayout>(R.id.rateTypeLayout).visibility = if (rate!!.service.equals("nanny", ignoreCase = true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Checked state comes from comparing against the rate_gross string resource,
                    // but the listener writes the literals "gross" and "net".
                    findViewById<Switch>(R.id.rateNetGrossSwitch).isChecked   = rate!!.type == getString(R.string.rate_gross)
                    findViewById<Switch>(R.id.rateNetGrossSwitch).setOnCheckedChangeListener { _, isChecked ->
                        rate?.type = if (isChecked)
                                        "gross"
                                      else
                                        "net"
                    }

                }
                babysittingRate != null -> {
                    findViewById<EditText>(R.id.rateInputEditText).setText(babysittingRate!!.amount.toString())
                    findViewById<TextView>(R.id.ratePeriodTextView).text = "per hour"
                    findViewById<LinearLayout>(R.id.rateTypeLayout).visibility = View.GONE
                }
                else -> {}// no-op
            }

        }!!

        builder.setView(dialogView!!)

        builder.setPositiveButton("OK") { _, _ ->
            // Click handling is replaced in onResume so the dialog stays open on invalid input
        }

        builder.setNegativeButton(CHCApplication.appContext.getString(R.string.cancel)) { _, _ ->
            dismiss()
        }

        // Kept so onResume can reach the positive button, which only exists once the dialog has
        // been created.
        return builder.create().apply {
            alertDialog = this
        }
    }

    lateinit var alertDialog: AlertDialog
    /**
     * Returns null when the amount is within range; for a babysitting rate, rate is null, so
     * amount falls back to min and no message is ever produced.
     */
    private fun errorMessage(): String? {

        val min       = rate?.min ?: 0
        val max       = rate?.max ?: 99999

        val formatter = NumberFormat.getCurrencyInstance(Locale.UK)
        formatter.maximumFractionDigits = 2

        // Bounds and amount are in the same minor units, e.g. min 800 and amount 750 gives "The
        // minimum … rate is £8.00 per hour".
        val amount = rate?.amount ?: min

        return when {
            amount < min -> {
                // Divides by 100 so the formatter shows pounds rather than pence.
                val decimalAmount = BigDecimal(min.toDouble() / 100)
                "The minimum ${rate?.service ?: ""} rate is ${formatter.format(decimalAmount)}${rate?.period?.let { " per ${rate?.period}" } ?: "" }"
            }
            (rate?.amount ?: max) > max -> {
                val decimalAmount = BigDecimal(max.toDouble() / 100)
                "The maximum ${rate?.service ?: ""} rate is ${formatter.format(decimalAmount)}${rate?.period?.let { " per ${rate?.period}" } ?: "" }"
            }
            else -> null
        }
    }

    fun addCurrencyFormatter(editText: EditText) {
        editText.addTextChangedListener(CurrencyTextWatcher(editText, this))
    }

    override fun onResume() {
        super.onResume()

        dialog?.let { dialog ->
            val params: WindowManager.LayoutParams? = dialog.window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = params
        }

        // Set after the dialog is shown, replacing the builder's handler, so a click no longer
        // closes the dialog on its own.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            errorMessage().let {
                when {
                    it != null -> {
                        // The message appears in a separate dialog while this one stays open for
                        // correction.
                        CHCDialogUtils.showDialog(null, errorMessage()!!, null, context, null)
                    }
                    else -> {
                        if (rate != null) {
                            dialogCallback.dialogRateWasSet(rate!!)
                        } else if (babysittingRate != null) {
                            dialogCallback.dialogBabysittingRateWasSet(babysittingRate!!)
                        }
                        dismiss()
                    }
                }
            }
        }
    }
}
