/*
 * Shows the webinar list and opens a tapped webinar. onCreateView builds the adapter over the view
 * model, wires the filter chips, shows the progress overlay and starts the load. The load reports
 * to webinarsCallback: on success it closes the overlay and refreshes through showWebinars, and on
 * failure it shows a dialog. A chip change sets viewModel.filtering and refreshes the same way.
 */
package uk.co.bralenix.androidclient.fragments.webinars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCWebinarsAdapter
import uk.co.bralenix.androidclient.databinding.FragmentWebinarsBinding
import uk.co.bralenix.androidclient.model.CHCWebinar
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel
import uk.co.bralenix.androidclient.viewModels.WebinarFiltering
import uk.co.bralenix.androidclient.webservice.CHCWebinarsCallback

/**
 * The webinars, all, past or upcoming; a tap opens one.
 */
class CHCWebinarsFragment : CHCBaseFragment() {

    private lateinit var binding: FragmentWebinarsBinding
    private var webinarsAdapter: CHCWebinarsAdapter? = null

    /**
     * Created on first use and scoped to this fragment, so the adapter, the callback and the chip
     * listener all share one instance.
     */
    val viewModel: CHCWebinarsViewModel by lazy {
        ViewModelProviders.of(this).get(CHCWebinarsViewModel::class.java)
    }

    private val webinarsCallback = object : CHCWebinarsCallback {
        override fun onSuccess(result: ArrayList<CHCWebinar>?) {
            CHCAnimatedProgressAnimation.dismiss()
            // The result itself is not read here; showWebinars takes the list from
            // viewModel.filteredWebinars().
            showWebinars()
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.webinars_load_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            // The server's message is used when it has one, otherwise the generic load error text.
            CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.webinars_load_error), context = context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebinarsBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        webinarsAdapter = CHCWebinarsAdapter(viewModel) { webinar ->
            // The detail screen reads the chosen webinar from the shared view model
            viewModel.webinar = webinar
            sharedObjectViewModel.webinarsViewModel = viewModel
            findNavController().navigate(R.id.navigation_webinar)
        }
        binding.root.findViewById<RecyclerView>(R.id.webinars_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = webinarsAdapter
        }
        // Only the first checked chip counts; no chip checked falls through to ALL.
        binding.root.findViewById<ChipGroup>(R.id.webinars_filter_group).setOnCheckedStateChangeListener { _, checked ->
            viewModel.filtering = when (checked.firstOrNull()) {
                R.id.webinars_filter_past -> WebinarFiltering.PAST
                R.id.webinars_filter_future -> WebinarFiltering.FUTURE
                else -> WebinarFiltering.ALL
            }
            showWebinars()
        }
        // Shown before the request starts; show() first dismisses any overlay already open.
        CHCAnimatedProgressAnimation.show(context)
        viewModel.getWebinars(webinarsCallback)
        return binding.root
    }

    private fun showWebinars() {
        // Rebinds every row, since a new filter can change the whole list.
        webinarsAdapter?.notifyDataSetChanged()
        // view is null before onCreateView returns or after the view is destroyed, and then the
        // empty-state text is left untouched.
        view?.findViewById<TextView>(R.id.no_webinars_textview)?.visibility =
            if (viewModel.filteredWebinars().isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getTitleString(): String = CHCApplication.appContext.getString(R.string.webinars_title)
}
