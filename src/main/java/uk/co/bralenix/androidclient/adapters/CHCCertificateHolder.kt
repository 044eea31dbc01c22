/*
 * Fills one certificate cell: title, description, requirements, and which of the awarded or locked
 * layouts and the action button are visible. It takes a nullable certificate and reads every field
 * with safe calls, so a null binds empty text. All visibility comes from the three-valued awarded
 * flag.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCCertificate

/**
 * The certificate holder for the recycler views.
 */
class CHCCertificateHolder(v: View) : RecyclerView.ViewHolder(v) {
    var view: View = v
    private var certificate: CHCCertificate? = null

    fun bindCertificate(certificate: CHCCertificate?) {
        this.certificate = certificate

        // Update UI
        this.view.findViewById<TextView>(R.id.cell_certificate_name).text = certificate?.title
        this.view.findViewById<TextView>(R.id.cell_certificate_description_textview).text = certificate?.description
        // awarded true shows the awarded layout, false shows the locked layout, and null hides
        // both, since neither comparison matches.
        this.view.findViewById<LinearLayout>(R.id.cell_certificate_awarded_layout).visibility = if (certificate?.awarded == true) View.VISIBLE else View.GONE
        this.view.findViewById<LinearLayout>(R.id.cell_certificate_locked_layout).visibility = if (certificate?.awarded == false) View.VISIBLE else View.GONE

        // Requirements
        this.view.findViewById<TextView>(R.id.cell_certificate_requirements_textview).text = certificate?.requirements
        // Not the reverse of the locked rule: the button is hidden only when awarded is false, so
        // it shows both for true and for null.
        this.view.findViewById<ImageView>(R.id.certificate_action_button).visibility = if (certificate?.awarded == false) View.GONE else View.VISIBLE
    }
}
