package uk.co.bralenix.androidclient.activities.onboarding

import androidx.fragment.app.Fragment

/**
 * Inflates the layout whose id is passed; the default 0 gives the fragment no view.
 */
class CHCOnboardingFeatureFragment(contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

}
