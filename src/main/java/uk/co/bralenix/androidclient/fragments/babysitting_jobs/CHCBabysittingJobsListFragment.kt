/*
 * Lists the member's babysitting jobs from CHCBabysittingJobsViewModel in a RecyclerView and sends
 * taps to the posting or the job screen. onCreateView inflates the binding, gives the view model
 * to both the layout and CHCBabysittingJobsAdapter, then starts viewModel.getJobs behind a
 * progress animation. Each navigation first writes sharedObjectViewModel.sharedBabysittingJob, and
 * only then navigates, so the destination reads the job that was tapped.
 */
package uk.co.bralenix.androidclient.fragments.babysitting_jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCBabysittingJobsAdapter
import uk.co.bralenix.androidclient.databinding.FragmentBabysittingsJobsListBinding
import uk.co.bralenix.androidclient.model.BabysittingJobType
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCBabysittingJobsViewModel
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobSearchCallback

/**
 * The member's babysitting jobs: the ones posted, the ones shown interest in and the ones alerted
 * to. A posted job opens for editing, any other for viewing; a new job starts from the button.
 */
class CHCBabysittingJobsListFragment : CHCBaseFragment() {

    /**
     * Lazy, so the ViewModelProviders lookup first runs inside onCreateView, while the fragment is
     * attached; the view model is scoped to this fragment.
     */
    private val viewModel: CHCBabysittingJobsViewModel by lazy {
        ViewModelProviders.of(this).get(CHCBabysittingJobsViewModel::class.java)
    }

    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.babysitting_jobs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        val binding = FragmentBabysittingsJobsListBinding.inflate(inflater, container, false)
        binding.vm = viewModel

        // The adapter gets the view model rather than a list; the rows it shows are whatever it
        // reads when notifyDataSetChanged runs.
        val adapter = CHCBabysittingJobsAdapter(viewModel) { job ->
            // The posting screen edits the shared job, the job screen shows it.
            sharedObjectViewModel.sharedBabysittingJob = job as CHCBabysittingJob
            // BabysittingJobType.Posted goes to the posting destination; every other jobType goes
            // to the job screen.
            findNavController().navigate(
                if (job.jobType == BabysittingJobType.Posted) R.id.navigation_babysitting_job_posting else R.id.navigation_babysitting_job
            )
        }
        // Found by ID on the root rather than through a binding field; layoutManager must be set,
        // or the RecyclerView lays out no rows.
        val recyclerView = binding.root.findViewById<RecyclerView>(R.id.jobs_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        binding.root.findViewById<View>(R.id.new_job_button).setOnClickListener {
            // No shared job makes the posting screen start a new one.
            sharedObjectViewModel.sharedBabysittingJob = null
            findNavController().navigate(R.id.navigation_babysitting_job_posting)
        }

        val emptyText = binding.root.findViewById<View>(R.id.jobs_empty_textview)
        // Shown before the request starts; onSuccess dismisses it.
        CHCAnimatedProgressAnimation.show(context)
        viewModel.getJobs(object : CHCBabysittingJobSearchCallback {
            override fun onSuccess(result: ArrayList<CHCBabysittingJob>?) {
                CHCAnimatedProgressAnimation.dismiss()
                // A null and an empty result both show the empty text; any other result hides it,
                // so a repeated call updates it either way.
                emptyText.visibility = if (result.isNullOrEmpty()) View.VISIBLE else View.GONE
                // result is used only for the empty check above; this is the only place the list
                // is refreshed.
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(t: Throwable?) {
                // When the throwable is null or has no message, the internal_application_error
                // string is shown.
                CHCDialogUtils.showDialog(message = t?.message ?: getString(R.string.internal_application_error), context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                // The code and resolvableByUpgrade are not used; only the message, or the fallback
                // string when it is null, reaches the dialog.
                CHCDialogUtils.showDialog(message = message ?: getString(R.string.internal_application_error), context = context)
            }
        })

        // No reference to the binding is kept; later work reaches the views through the callbacks
        // and the adapter set up above.
        return binding.root
    }
}
