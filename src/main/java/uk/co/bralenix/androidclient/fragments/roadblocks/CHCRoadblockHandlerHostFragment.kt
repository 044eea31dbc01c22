package uk.co.bralenix.androidclient.fragments.roadblocks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCRoadblock
import uk.co.bralenix.androidclient.model.CHCRoadblockType

/**
 * A full-screen host, added to the activity's fragment manager, for the screens that clear a
 * roadblock (graph nav_roadblock_profile): edit profile for an incomplete profile, the document
 * upload for verification. The screen that finishes the job calls [dismissRoadblockUI].
 */
class CHCRoadblockHandlerHostFragment : DialogFragment() {

    companion object {
        fun newInstance(roadblock: CHCRoadblock): CHCRoadblockHandlerHostFragment {
            val fragment = CHCRoadblockHandlerHostFragment()
            fragment.arguments = bundleOf("roadblock_id" to roadblock.id)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CHCAppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_roadblock_handler_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = (childFragmentManager.findFragmentById(R.id.roadblock_nav_host_fragment) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_roadblock_profile)
        // The profile is completed through edit profile (the graph's start); verification goes
        // through the document upload.
        if (arguments?.getString("roadblock_id") == CHCRoadblockType.VERIFIED.displayName) {
            graph.setStartDestination(R.id.navigation_documents)
        }
        navController.graph = graph
    }

    fun dismissRoadblockUI() {
        dismiss()
    }
}
