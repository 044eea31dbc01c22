/*
 * Shows the first registration slide, where the user chooses parent or provider, and stores the
 * choice in CHCRegistrationManager before moving on. The slide always reports its policy as unmet,
 * so AppIntro will not page forward. Only these buttons advance, through the activity's nextSlide.
 * Parent clears any stored service and babysitting flag. Provider opens the services dialog, whose
 * callback stores the provider data, relabels the button and advances.
 */
package uk.co.bralenix.androidclient.fragments.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import com.github.appintro.SlidePolicy

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.onboarding.CHCOnboardingActivity
import uk.co.bralenix.androidclient.api.CHCRegistrationManager

class CHCOnboardingRegistrationScreen1Fragment : CHCBaseFragment(), SlidePolicy {

    /**
     * Always false, so swiping or pressing next never leaves this slide.
     */
    override fun isPolicyRespected(): Boolean {
        return false
    }

    /**
     * Left empty, so a blocked attempt to advance gives the user no feedback.
     */
    override fun onUserIllegallyRequestedNextPage() {
    }

    private lateinit var skipButton: ImageButton
    private lateinit var parentButton: Button
    lateinit var providerButton: Button

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.onboarding_registration_1, container, false)

        skipButton = rootView.findViewById(R.id.skip_button)
        // The skip is handed to the onboarding activity together with this slide. If the host is
        // another activity, the cast fails and nothing happens.
        skipButton.setOnClickListener(View.OnClickListener {
            (activity as? CHCOnboardingActivity)?.skipButtonPressed(this)
        })

        parentButton = rootView.findViewById(R.id.parent_button)
        providerButton = rootView.findViewById(R.id.provider_button)

        parentButton.setOnClickListener(View.OnClickListener {
            CHCRegistrationManager.getInstance().userMemberType.value = CHCRegistrationManager.RegistrationMemberType.PARENT
            CHCRegistrationManager.getInstance().userService.value = null // Reset service if we've selected parent
            // Clears the babysitting flag too, so no earlier provider choice remains in place for
            // a parent.
            CHCRegistrationManager.getInstance().userOffersBabysitting.value = null
            (activity as? CHCOnboardingActivity)?.nextSlide()
        })

        providerButton.setOnClickListener(View.OnClickListener {
            val fragment = CHCOnboardingRegistrationProviderServicesFragment.newInstance(object : CHCServiceSelectionCallback {
                override fun onServiceSelectedSuccess(selection: String, includesBabysitting: Boolean) {
                    CHCRegistrationManager.getInstance().userMemberType.value = CHCRegistrationManager.RegistrationMemberType.PROVIDER
                    CHCRegistrationManager.getInstance().userService.value = selection
                    CHCRegistrationManager.getInstance().userOffersBabysitting.value = includesBabysitting

                    // For example, a non-babysitter service with the box ticked gives the label
                    // "<service> and <babysitter>". The label is the service alone when the box is
                    // unticked or the service is the babysitter string.
                    providerButton.text = selection + if (includesBabysitting) {
                        if (selection != rootView.context?.getString(R.string.childcare_jobs_babysitter))
                            " and " + rootView.context?.getString(R.string.childcare_jobs_babysitter)
                        else ""
                    }
                    else ""

                    (activity as? CHCOnboardingActivity)?.nextSlide()
                }
            })
            // The dialog is shown only while the slide is attached to an activity, under the tag
            // "provider_services_fragment".
            activity?.supportFragmentManager?.let { fragment.show(it, "provider_services_fragment") }
        })

        return rootView
    }
}
