/*
 * Fills one babysitting job cell from a CHCBabysittingJob when the jobs adapter calls bindJob for
 * a position. Because RecyclerView reuses cells, every optional part (status chip versus header,
 * avatar, rate row) is set in both its shown and hidden state on each bind, so nothing from the
 * previous job stays visible. Views are looked up with findViewById on every bind rather than
 * cached. Dates and times are formatted by CHCStringUtils, and the avatar is loaded asynchronously
 * by Picasso.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.BabysittingJobStatus
import uk.co.bralenix.androidclient.model.BabysittingJobType
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.morpheus.CHCLinks
import uk.co.bralenix.androidclient.utilities.CHCStringUtils

/**
 * View holder for babysitting job cells.
 */
class CHCBabysittingJobHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Kept public so the adapter can attach the click listener to the whole cell after binding.
     */
    var view: View = v
    private var job: CHCBabysittingJob? = null

    fun bindJob(job: CHCBabysittingJob) {
        this.job = job

        // Update UI
        val jobType = job.jobType
        // A job type switches the cell to chip mode: the header is hidden and the status chip
        // shown. The else branch reverses both, so a recycled cell moving between modes is always
        // consistent.
        if (jobType != null) {
            view.findViewById<TextView>(R.id.job_header_textview).visibility = View.GONE

            val statusTextView = view.findViewById<TextView>(R.id.job_status_textview)
            statusTextView.visibility = View.VISIBLE
            // Text comes from status, while the Posted colour below comes from jobStatus. A null
            // status leaves the chip text empty.
            statusTextView.text = job.status?.toString()?.uppercase(Locale.ROOT)
            when (jobType) {
                BabysittingJobType.Posted -> {
                    // Colour rule for posted jobs: Active is green, Expired and Cancelled are red,
                    // and any other value, including null, falls to blue.
                    when (job.jobStatus) {
                        BabysittingJobStatus.Active ->
                            statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_green)
                        BabysittingJobStatus.Expired ->
                            statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_red)
                        BabysittingJobStatus.Cancelled ->
                            statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_red)
                        else ->
                            statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_blue)
                    }
                }
                // Overwrites the text set from status above, so Interested and Alerted cells never
                // show the status. Interested is always green.
                BabysittingJobType.Interested -> {
                    // Show the job type in place of the status
                    statusTextView.text = jobType.toString().uppercase(Locale.ROOT)
                    statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_green)
                }
                BabysittingJobType.Alerted -> {
                    // Show the job type in place of the status
                    statusTextView.text = jobType.toString().uppercase(Locale.ROOT)
                    // Alerted is always blue, whatever the job's status.
                    statusTextView.background = CHCApplication.appContext.getDrawable(R.drawable.textview_rounded_blue)
                }
            }
        } else {
            // Without a job type there is no status chip to show, and the header is shown.
            view.findViewById<TextView>(R.id.job_status_textview).visibility = View.GONE
            view.findViewById<TextView>(R.id.job_header_textview).visibility = View.VISIBLE
        }

        val nameTextView = view.findViewById<TextView>(R.id.cell_profile_name)
        nameTextView.text = job.postingMember?.screenName

        val imageView = view.findViewById<CircleImageView>(R.id.job_profile_image)
        // The safe cast yields null when links is missing or is not a CHCLinks, which sends the
        // cell to the placeholder branch.
        val imageLink = job.postingMember?.links as? CHCLinks

        if (imageLink?.avatarLink != null) {
            // Picasso binds the load to this ImageView, so a newer load into the same recycled
            // view takes its place.
            Picasso.get().load(imageLink.avatarLink).into(imageView)
        } else {
            // A recycled cell drops the previous member's avatar and any load of it still coming
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(R.drawable.ic_placeholder)
        }

        val dateTextView = view.findViewById<TextView>(R.id.cell_job_date)
        // Only jobStart is used for the date, so a job that crosses midnight still shows its start
        // day.
        dateTextView.text =
            CHCStringUtils.formattedDateString(job.jobStart)

        val timeTextView = view.findViewById<TextView>(R.id.cell_job_time)
        // Both ends go through the same time formatter and are joined as "start - end".
        timeTextView.text = CHCStringUtils.formattedTimeString(job.jobStart) +
            " - " +
            CHCStringUtils.formattedTimeString(job.jobEnd)

        val locationTextView = view.findViewById<TextView>(R.id.cell_job_location)
        locationTextView.text = job.outcode

        // The whole rate row is hidden when there is no rate, not just emptied, so the label goes
        // with it.
        if (job.jobRate != null) {
            val costLayout = view.findViewById<LinearLayout>(R.id.rate_layout)
            costLayout.visibility = View.VISIBLE

            val costTextView = view.findViewById<TextView>(R.id.cell_job_rate)
            costTextView.text = job.jobRate?.rateDisplay
        } else {
            view.findViewById<LinearLayout>(R.id.rate_layout).visibility = View.GONE
        }
    }
}
