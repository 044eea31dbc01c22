/*
 * Supplies certificate cells from the view model's certificates list. It binds each one through
 * CHCCertificateHolder and decides per position whether the cell is clickable. A click passes both
 * the certificate and the tapped view to certificateClickListener.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.utilities.inflate
import uk.co.bralenix.androidclient.viewModels.CHCCertificatesViewModel

/**
 * The certificates adapter for the recycler views.
 */
class CHCCertificatesAdapter(val viewModel: CHCCertificatesViewModel, val certificateClickListener: (CHCCertificate, View) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflatedView = parent.inflate(R.layout.cell_certificate, false)
        return CHCCertificateHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        // A null list reports zero items.
        return viewModel.certificates?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val certificate = viewModel.certificates?.get(position)
        // Safe because onCreateViewHolder only ever creates CHCCertificateHolder.
        val certificateHolder = holder as CHCCertificateHolder
        certificateHolder.bindCertificate(certificate)

        // Only awarded certificates or those with webinar handouts respond to clicks
        if ((certificate != null && certificate.awarded == true) || !certificate?.webinar?.handouts.isNullOrEmpty()) {
            certificateHolder.view.setOnClickListener {
                if (certificate != null) {
                    certificateClickListener(certificate, it)
                }
            }
        } else {
            // Clearing the listener matters for recycled cells, which would otherwise keep the
            // listener of the certificate they showed before.
            certificateHolder.view.setOnClickListener(null)
        }
    }
}
