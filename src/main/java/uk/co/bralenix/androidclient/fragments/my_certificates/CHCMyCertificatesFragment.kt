/*
 * Shows the user's certificates in a list, with a "no certificates" panel when there are none. On
 * attach it shows a progress animation and asks the view model to fetch certificates, and the
 * callback dismisses the animation and then either reveals the list and refreshes the adapter or
 * shows the empty panel. Every failure path shows a load-error dialog. The adapter, list callback
 * and bottom sheet all share one view model, and the callback passes none of its received list to
 * the adapter; it only tells the adapter to refresh. Tapping a certificate opens a bottom sheet
 * for it.
 */
package uk.co.bralenix.androidclient.fragments.my_certificates

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCCertificatesAdapter
import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCCertificatesViewModel
import uk.co.bralenix.androidclient.webservice.CHCCertificatesCallback

class CHCMyCertificatesFragment : CHCBaseFragment() {

    private var certificatesAdapter: CHCCertificatesAdapter? = null
    private var certificatesRecyclerView: RecyclerView? = null
    private var noResultsLayout: FrameLayout? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    
    /**
     * Created on first use, which is the request in onAttach, so the adapter built later in
     * onCreate gets the same instance.
     */
    val viewModel: CHCCertificatesViewModel by lazy {
        ViewModelProviders.of(this).get(CHCCertificatesViewModel::class.java)
    }

    /**
     * The result can arrive before onCreateView has run, while the view fields are still null; the
     * safe calls then leave the views untouched.
     */
    private val certificatesRequestCallback: CHCCertificatesCallback = object : CHCCertificatesCallback {
        override fun onSuccess(certificates: ArrayList<CHCCertificate>?) {
            CHCAnimatedProgressAnimation.dismiss()
            // A null list and an empty list are treated the same and both show the empty panel.
            if (certificates != null && certificates.size > 0) {
                noResultsLayout?.visibility = View.GONE
                certificatesRecyclerView?.visibility = View.VISIBLE
                loadCertificatesData()
            } else {
               certificatesRecyclerView?.visibility = View.GONE
                noResultsLayout?.visibility = View.VISIBLE
            }
        }

        // Both failure paths show the same dialog; if the fragment is detached, context is null
        // and is passed on as null.
        override fun onFailure(error: Throwable?) {
            CHCAnimatedProgressAnimation.dismiss()
            CHCDialogUtils.showDialog(message = context?.getString(R.string.certificates_load_error), context = context)
        }

        override fun onError(errorCode: Int, error: String?, upgradeRequired: Boolean) {
            CHCAnimatedProgressAnimation.dismiss()
            CHCDialogUtils.showDialog(message = context?.getString(R.string.certificates_load_error), context = context)
        }
    }

    /**
     * A certificate without an id is reported as a load error instead of opening the sheet.
     */
    private val certificateClickListener = {certificate: CHCCertificate?, _: View ->
        if (certificate?.id == null) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.certificates_load_error), context = context)
        } else {

            val bottomSheet = CHCMyCertificatesBottomSheet(certificate, viewModel)
            // Needs the fragment to be attached to an activity; otherwise the !! throws
            // NullPointerException.
            bottomSheet.show(activity?.supportFragmentManager!!, CHCMyCertificatesBottomSheet.TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        linearLayoutManager = LinearLayoutManager(this.context)
        val v =  inflater.inflate(R.layout.fragment_certificates, container, false)
        v?.apply {
            certificatesRecyclerView = findViewById(R.id.certificates_recycler_view)
            certificatesRecyclerView?.layoutManager = linearLayoutManager
            // onCreate runs before onCreateView, so setUpAdapter has already made the adapter by
            // this point.
            certificatesRecyclerView?.adapter = certificatesAdapter

            noResultsLayout = findViewById(R.id.no_certificates_layout)
            // Stays hidden until the request callback decides between the list and the empty
            // panel.
            noResultsLayout?.visibility = View.GONE

            val noResultsViewLayout: View = findViewById(R.id.no_results_layout)
            // The cast requires cell_noresults_text to be a TextView. Otherwise this throws
            // ClassCastException.
            val textLabel: View = noResultsViewLayout.findViewById(R.id.cell_noresults_text)
            (textLabel as TextView).setText(R.string.certificates_no_certificates)
        }

        return v
    }
 
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setUpAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Shown before the request starts so that each callback path can dismiss it.
            CHCAnimatedProgressAnimation.show(context)
            viewModel.getCertificates(certificatesRequestCallback)
        } catch (e: Exception) {
            // Errors while starting the request are ignored
        }
    }

    private fun setUpAdapter() {
        certificatesAdapter = CHCCertificatesAdapter(viewModel, certificateClickListener)
    }

    private fun loadCertificatesData() {
        // Any scroll listeners are removed before the full refresh.
        certificatesRecyclerView?.clearOnScrollListeners()
        certificatesAdapter?.notifyDataSetChanged()
    }

    /***
     * Returns the title string
     ***/
    override fun getTitleString(): String {
        // Reads through the application context, so it does not depend on the fragment being
        // attached.
        return CHCApplication.appContext.getString(R.string.my_certificates_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
