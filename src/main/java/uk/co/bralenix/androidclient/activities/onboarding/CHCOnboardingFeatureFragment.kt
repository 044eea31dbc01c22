package uk.co.bralenix.androidclient.activities.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates the layout whose id is passed; the default 0 gives the fragment no view. The id is kept
 * in the arguments, so a fragment the system rebuilds with no arguments to its constructor still has it.
 */
class CHCOnboardingFeatureFragment(contentLayoutId: Int = 0) : Fragment() {

    init {
        arguments = Bundle().apply { putInt(ARG_LAYOUT_ID, contentLayoutId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = requireArguments().getInt(ARG_LAYOUT_ID)
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    companion object {
        private const val ARG_LAYOUT_ID = "layout_id"
    }
}
