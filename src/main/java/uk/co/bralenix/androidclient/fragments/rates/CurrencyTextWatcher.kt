/*
 * Rewrites an EditText as a UK currency amount on every edit, treating all typed digits as pence,
 * and stores the whole-number result in whichever of the fragment's rates is set, rate first.
 */
package uk.co.bralenix.androidclient.fragments.rates

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.NumberFormat
import java.util.Locale

class CurrencyTextWatcher(private val editText: EditText, private val fragment: CHCRateInputDialogFragment) : TextWatcher {

    /**
     * The text this watcher last produced; the change event caused by its own setText matches it
     * and is ignored.
     */
    private var current: String = ""

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString() != current) {
            // Detached during setText so the rewrite does not re-enter this method.
            editText.removeTextChangedListener(this)

            // Strips every non-digit, including £, commas and the point: typing 5 after "£12.50"
            // gives "12505", shown as £125.05.
            val cleanText: String = s.toString().replace("\\D".toRegex(), "")
            val parsed = if (cleanText.isBlank()) 0.0 else cleanText.toDouble()
            val formatted: String = NumberFormat.getCurrencyInstance(Locale.UK).format((parsed / 100))
            current = formatted
            editText.setText(formatted)
            editText.setSelection(formatted.length)

            editText.addTextChangedListener(this)

            if (fragment.rate != null) {
                // Stores pence, the same units errorMessage compares against.
                fragment.rate?.amount = parsed.toInt()
            } else if (fragment.babysittingRate != null) {
                fragment.babysittingRate?.amount = parsed.toInt()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
