/*
 * Shows one webinar taken from the CHCWebinarsViewModel that the list screen placed in
 * sharedObjectViewModel. Reserving and marking attended both report through one callback, and that
 * callback rebinds the view from the view model. bindUI decides the visible buttons from whether
 * the webinar has ended, whether the member is attending, and what recording, certificate and
 * handouts exist. Watching a recording queues a preload of its streams, opens the manifest in any
 * player that takes DASH, and marks the webinar attended.
 */
package uk.co.bralenix.androidclient.fragments.webinars

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ralronia.aegis.player.internal.cache.VideoPreloadWorker
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.fragments.my_certificates.CHCMyCertificatesBottomSheet
import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.model.CHCWebinar
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCCertificatesViewModel
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel
import uk.co.bralenix.androidclient.webservice.CHCWebinarsCallback

/**
 * One webinar, chosen in the list: reserve a place on an upcoming one, watch the recording of a past
 * one (which marks it attended), and its certificate and handouts.
 */
class CHCWebinarFragment : CHCBaseFragment() {

    /**
     * Read afresh on each access. webinarsViewModel must already be set on the shared view model,
     * or the first access throws.
     */
    private val viewModel: CHCWebinarsViewModel
        get() = sharedObjectViewModel.webinarsViewModel!!

    /**
     * Scoped to this fragment and passed to the certificate bottom sheet.
     */
    private val certificatesViewModel: CHCCertificatesViewModel by lazy {
        ViewModelProviders.of(this).get(CHCCertificatesViewModel::class.java)
    }

    /**
     * Shared by reserve and mark-attended. On success the screen is redrawn from the view model's
     * webinar rather than from result.
     */
    private val webinarCallback = object : CHCWebinarsCallback {
        override fun onSuccess(result: ArrayList<CHCWebinar>?) {
            CHCAnimatedProgressAnimation.dismiss()
            // The rebind is skipped if the view has gone by the time the reply arrives.
            view?.let { bindUI(it) }
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.webinar_update_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.webinar_update_error), context = context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_webinar, container, false)
        v.findViewById<Button>(R.id.webinar_reserve_button).setOnClickListener {
            CHCAnimatedProgressAnimation.show(context)
            // The reserve button hides once the rebind finds the member attending.
            viewModel.reservePlace(webinarCallback)
        }
        v.findViewById<Button>(R.id.webinar_watch_button).setOnClickListener { watchRecording() }
        v.findViewById<Button>(R.id.webinar_certificate_button).setOnClickListener {
            // A webinar's certificate has the webinar's id
            val webinar = viewModel.webinar!!
            // The certificate counts as awarded exactly when the webinar has certificate URLs;
            // handouts alone still open the sheet, with awarded false.
            val certificate = CHCCertificate(title = webinar.title, awarded = webinar.certificateUrls != null, downloads = webinar.certificateUrls, webinar = webinar)
            // Set after construction because the constructor used here takes no id.
            certificate.id = webinar.id
            // Shown in the activity's fragment manager, not this fragment's.
            CHCMyCertificatesBottomSheet(certificate, certificatesViewModel).show(requireActivity().supportFragmentManager, CHCMyCertificatesBottomSheet.TAG)
        }
        // The first bind happens before the view is returned; later binds come from
        // webinarCallback.
        bindUI(v)
        return v
    }

    private fun bindUI(v: View) {
        val webinar = viewModel.webinar
        // An ended webinar offers only the recording, never a reservation or the attending status.
        val ended = viewModel.hasEnded(webinar)
        v.findViewById<TextView>(R.id.webinar_title).text = webinar?.title
        v.findViewById<TextView>(R.id.webinar_date).text = CHCWebinarsViewModel.dateString(webinar)
        v.findViewById<TextView>(R.id.webinar_presenter).text = webinar?.presenter?.let { getString(R.string.webinar_presenter, it.name, it.title, it.company) }
        v.findViewById<TextView>(R.id.webinar_overview).text = webinar?.overview
        // The attending status and the reserve button exclude each other. For example, not ended
        // and attending shows the status, not ended and not attending shows reserve, and ended
        // hides both.
        v.findViewById<TextView>(R.id.webinar_status_textview).visibility = if (!ended && viewModel.isAttending()) View.VISIBLE else View.GONE
        v.findViewById<Button>(R.id.webinar_reserve_button).visibility = if (!ended && !viewModel.isAttending()) View.VISIBLE else View.GONE
        // Shown only for an ended webinar whose recording has playback info.
        v.findViewById<Button>(R.id.webinar_watch_button).visibility = if (ended && webinar?.ralroNia?.playbackInfo != null) View.VISIBLE else View.GONE
        // Either certificate URLs or at least one handout is enough to show the certificate
        // button.
        v.findViewById<Button>(R.id.webinar_certificate_button).visibility =
            if (webinar?.certificateUrls != null || !webinar?.handouts.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Preloads the recording's streams into the player's cache, opens it in a player and marks the
     * webinar attended.
     */
    private fun watchRecording() {
        // Without playback info nothing happens: no preload, no player and no attendance mark.
        val manifestUrl = viewModel.webinar?.ralroNia?.playbackInfo ?: return
        // The preload runs through WorkManager, keyed by manifest_url, apart from this screen's
        // lifecycle.
        WorkManager.getInstance(requireContext()).enqueue(
            OneTimeWorkRequestBuilder<VideoPreloadWorker>().setInputData(workDataOf("manifest_url" to manifestUrl)).build()
        )
        // The manifest is handed to any app that views DASH content.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(manifestUrl), "application/dash+xml")
        // With no such app nothing opens, but the webinar is still marked attended below.
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
        CHCAnimatedProgressAnimation.show(context)
        viewModel.markAttended(webinarCallback)
    }

    /**
     * The title is null until the shared view model holds a webinar.
     */
    override fun getTitleString(): String? = viewModel.webinar?.title
}
