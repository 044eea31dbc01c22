/*
 * Shows a dialog where a provider picks one service from the session's available services, can
 * flag babysitting, and hands both back through a callback. The services button opens an options
 * list built from CHCSessionManager's service titles. A pick updates serviceSelection, the button
 * label and the babysitting checkbox visibility, and warns about nursery. The done button refuses
 * to continue until a pick exists, then reports to serviceSelectionCallback and dismisses. Build
 * it through newInstance so the callback is in place before onCreate.
 */
package uk.co.bralenix.androidclient.fragments.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCRegistrationManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils

class CHCOnboardingRegistrationProviderServicesFragment : DialogFragment() {

    /**
     * Stays null until a pick in this dialog instance and gates the done button, even when the
     * label was prefilled from a stored service.
     */
    var serviceSelection:String? = null
    /**
     * Set only by newInstance as a plain field, so a dialog the system recreates (rotation, process
     * restore) has none and closes in onCreate.
     */
    var serviceSelectionCallback:CHCServiceSelectionCallback? = null
    lateinit var servicesButton: Button
    lateinit var babysittingCheckboxLayout: LinearLayout
    private lateinit var babysittingCheckbox: CheckBox
    private lateinit var nextButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no callback a pick could not reach the slide; closed, the provider button opens it anew.
        if (serviceSelectionCallback == null) dismiss()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.onboarding_registration_provider_services, container, false)

        servicesButton = rootView.findViewById(R.id.services_button)
        babysittingCheckboxLayout = rootView.findViewById(R.id.babysitting_layout)
        babysittingCheckbox = rootView.findViewById(R.id.babysitting_checkbox)
        nextButton = rootView.findViewById(R.id.done_button)

        // Hidden at start and shown only after a pick that is not the babysitter service.
        babysittingCheckboxLayout.visibility = View.GONE

        // The label shows the service already stored in CHCRegistrationManager, or the default
        // prompt when none is stored.
        val serviceButtonText = CHCRegistrationManager.getInstance().userService.value
                ?: rootView.context?.getString(R.string.registration_service_offerings_button)

        servicesButton.text = serviceButtonText

        servicesButton.setOnClickListener {
            val dialogCallback = object:CHCDialogOptionsCallback {
                override fun dialogOptionSelected(selection: String, position: Int) {

                    // Only a babysitter pick hides the checkbox, so babysitting stays available as
                    // an extra for every other service.
                    babysittingCheckboxLayout.visibility = if (selection != rootView.context?.getString(R.string.childcare_jobs_babysitter)) View.VISIBLE else View.GONE
                    serviceSelection = selection
                    servicesButton.text = selection

                    // If the user has selected nursery - warn them!
                    if (selection == rootView.context?.getString(R.string.childcare_jobs_nursery)) {
                        CHCDialogUtils.showDialog(message = rootView.context?.getString(R.string.nursery_warning), context = rootView.context)
                    }

                }
            }

            // If availableServices returns null, the chain stops and the click does nothing. The
            // options dialog shows titles only, and the selection handler ignores the position.
            CHCSessionManager.getInstance().availableServices()?.toTypedArray()?.map {
                it.title
            }?.let {
                CHCDialogUtils.showOptionsDialog(it, getString(R.string.registration_service_offerings), rootView.context, dialogCallback)
            }
        }

        nextButton.setOnClickListener {
            if (serviceSelection==null) {
                CHCDialogUtils.showDialog(message = rootView.context?.getString(R.string.search_options_select_service), context = rootView.context)
            } else {
                // Sends the button label, which equals serviceSelection here because the selection
                // handler sets both together.
                serviceSelectionCallback?.onServiceSelectedSuccess(servicesButton.text as String, babysittingCheckbox.isChecked)
                dismiss() // DISMISS!
            }
        }

        return rootView
    }

    companion object {
        fun newInstance(callback:CHCServiceSelectionCallback): CHCOnboardingRegistrationProviderServicesFragment {
            val fragment  = CHCOnboardingRegistrationProviderServicesFragment()
            fragment.serviceSelectionCallback = callback
            return fragment
        }
    }
}
