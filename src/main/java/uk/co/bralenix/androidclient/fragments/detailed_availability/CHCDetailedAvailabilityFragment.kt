/*
 * Builds a 7-by-6 checkbox grid for a detailed availability and connects it to callbacks supplied
 * by the caller. newInstance stores the settings in fields, and onCreateView reads them to set up
 * the toolbar, the reset button and each box. Each box's starting state is asked of
 * CHCDetailedAvailabilityToggleCallback, and each change is sent back through it; the stored
 * availability is not read for values.
 */
package uk.co.bralenix.androidclient.fragments.detailed_availability

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.viewModels.CHCDetailedAvailabilityViewModel

class CHCDetailedAvailabilityFragment : CHCBaseFragment() {

    val viewModel: CHCDetailedAvailabilityViewModel by lazy {
        ViewModelProviders.of(this).get(CHCDetailedAvailabilityViewModel::class.java)
    }

    /**
     * Only compared with null in onCreateView, to choose how the boxes start.
     */
    private var detailedAvailability: CHCDetailedAvailability? = null
    private lateinit var toolbar: Toolbar
    private lateinit var resetButton: Button
    private var checkBoxCallback: CHCDetailedAvailabilityToggleCallback? = null
    private var resetButtonCallback: View.OnClickListener? = null
    private var buttonsAreEnabled = false
    private var shouldShowNullAsTrue = false

    private var toolbarTitle: String? = null


    companion object {
        /**
         * title has no default and comes after shouldShowNullAsTrue, so a caller who leaves
         * shouldShowNullAsTrue out must pass the later arguments by name.
         */
        fun newInstance(
            detailedAvailability: CHCDetailedAvailability?,
            shouldShowNullAsTrue: Boolean = false,
            title: String?,
            enableButtons: Boolean,
            resetButtonCallback: View.OnClickListener?,
            checkBoxCallback: CHCDetailedAvailabilityToggleCallback?
        ): CHCDetailedAvailabilityFragment {

            val fragment = CHCDetailedAvailabilityFragment()
            fragment.buttonsAreEnabled = enableButtons
            fragment.detailedAvailability = detailedAvailability
            fragment.resetButtonCallback = resetButtonCallback
            fragment.checkBoxCallback = checkBoxCallback
            fragment.toolbarTitle = title
            fragment.shouldShowNullAsTrue = shouldShowNullAsTrue

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_detailed_availability, container, false)

        view?.let {

            // UI elements
            toolbar = it.findViewById(R.id.availability_toolbar)
            toolbar.title = toolbarTitle

            resetButton = it.findViewById(R.id.reset_button)
            resetButton.setOnClickListener(resetButtonCallback)
            // The reset button always starts hidden here, even though its listener is attached.
            resetButton.visibility = View.GONE

            // With buttons disabled the grid is read-only: the toolbar is hidden, and the boxes
            // are not clickable and get no listeners.
            if(!buttonsAreEnabled) {
                toolbar.visibility = View.GONE
            }

            for (day in 0..6) {
                for (period in 0..5) {
                    val buttonName = "day" + day + "button" + period
                    // Missing ids give a null checkbox, and every use below skips it through the
                    // safe calls and the null check.
                    val checkbox = it.findViewById<CheckBox>(it.resources.getIdentifier(buttonName, "id", CHCApplication.appContext.packageName))

                    checkbox?.isClickable = buttonsAreEnabled

                    // The listener is attached before the starting state is set below. A box whose
                    // starting state differs from its layout default therefore reports that change
                    // through toggleAvailabilityFromCheckbox.
                    if(buttonsAreEnabled && checkbox != null) {
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            checkBoxCallback?.toggleAvailabilityFromCheckbox(day, period, isChecked)
                        }
                    }

                    if (detailedAvailability != null) {
                        // Falls back to shouldShowNullAsTrue when there is no callback and also
                        // when the callback returns null for that slot. For example, a null entry
                        // with shouldShowNullAsTrue set to true shows as checked.
                        checkbox?.isChecked =  checkBoxCallback?.availabilityFromCheckbox(day, period) ?: shouldShowNullAsTrue
                    } else {
                        checkbox?.isChecked = shouldShowNullAsTrue
                    }
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
