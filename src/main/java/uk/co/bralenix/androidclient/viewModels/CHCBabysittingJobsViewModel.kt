package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import java.util.Calendar
import java.util.Date
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.BabysittingJobStatus
import uk.co.bralenix.androidclient.model.BabysittingJobType
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCBabysittingJobPerk
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobSearchCallback
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsAverageRateCallback
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsInterestedMembersCallback
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobsPerksCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMessagingCapabilityCallback

/**
 * The member's babysitting jobs and the job being posted or edited.
 */
class CHCBabysittingJobsViewModel : CHCBaseViewModel() {

    @Bindable
    val jobsList: ObservableField<List<CHCBabysittingJob>> = ObservableField()

    @Bindable
    val jobPostcode: ObservableField<String> = ObservableField()

    val unsavedChanges: ObservableField<Boolean> = ObservableField()

    /**
     * The job shown, posted or edited; a new job has the id "".
     */
    var job: CHCBabysittingJob? = null

    /**
     * The perks any job may offer, as the server lists them.
     */
    var availablePerks: List<CHCBabysittingJobPerk>? = null

    // my jobs

    /**
     * The member's jobs of every type (posted, interested, alerted), each marked with its type and
     * status, into [jobsList].
     */
    fun getJobs(callback: CHCBabysittingJobSearchCallback) {
        val jobs = ArrayList<CHCBabysittingJob>()
        fun load(types: List<BabysittingJobType>) {
            val type = types.firstOrNull() ?: return callback.onSuccess(ArrayList(jobs.also { jobsList.set(it) }))
            webserviceManager.babysittingJobs(type.name.lowercase(), object : CHCBabysittingJobSearchCallback {
                override fun onSuccess(result: ArrayList<CHCBabysittingJob>?) {
                    result?.forEach {
                        it.jobType = type
                        it.jobStatus = jobStatus(it.status)
                    }
                    jobs.addAll(result ?: emptyList())
                    load(types.drop(1))
                }

                override fun onFailure(t: Throwable?) = callback.onFailure(t)

                override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
                    callback.onError(code, message, resolvableByUpgrade)
            })
        }
        load(BabysittingJobType.values().toList())
    }

    /**
     * The status text with its first letter upper-cased, as a status; an unknown text is Unknown.
     */
    private fun jobStatus(status: String?): BabysittingJobStatus? = try {
        status?.replaceFirstChar { it.titlecase() }?.let { BabysittingJobStatus.valueOf(it) }
    } catch (e: Exception) {
        BabysittingJobStatus.Unknown
    }

    // posting

    fun getAvailablePerks(callback: CHCBabysittingJobsPerksCallback) {
        webserviceManager.babysittingJobPerks(object : CHCBabysittingJobsPerksCallback {
            override fun onSuccess(result: ArrayList<CHCBabysittingJobPerk>?) {
                availablePerks = result
                callback.onSuccess(result)
            }

            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
                callback.onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * The average rates around the job's postcode.
     */
    fun getAverageJobRate(callback: CHCBabysittingJobsAverageRateCallback) {
        val postcode = CHCStringUtils.cleanupPostcode(jobPostcode.get()) ?: return
        webserviceManager.babysittingJobAverageRate(postcode, callback)
    }

    fun updateJobPostcode(postcode: String) {
        jobPostcode.set(postcode)
        job?.postcode = CHCStringUtils.cleanupPostcode(postcode)
    }

    /**
     * Every later change of the postcode marks the job as changed.
     */
    fun addPropertyChangedCallbacks() {
        jobPostcode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                unsavedChanges.set(true)
            }
        })
    }

    /**
     * Null when the job can be saved, otherwise the message to show.
     */
    fun formValidationError(): String? {
        val context = CHCApplication.appContext
        val start = CHCStringUtils.formattedDate(job?.jobStart)
        val end = CHCStringUtils.formattedDate(job?.jobEnd)
        return when {
            !CHCStringUtils.isPostCodeValid(job?.postcode) -> context.getString(R.string.babysitting_job_postcode_error)
            job?.id == "" && (start == null || end == null || !start.after(Date()) || !end.after(start)) ->
                context.getString(R.string.babysitting_job_date_error)
            job?.childrensAges?.any { it < 0 } == true -> context.getString(R.string.babysitting_job_ages_error)
            else -> null
        }
    }

    /**
     * Posts a new job, or sends the changes of a saved one.
     */
    fun saveChanges(callback: CHCGenericCallback) {
        val job = job ?: return
        if (job.id == "") webserviceManager.postBabysittingJob(job, callback)
        else webserviceManager.updateBabysittingJob(job, callback)
    }

    fun updateJobStatus(status: BabysittingJobStatus, callback: CHCGenericCallback) {
        val id = job?.id ?: return
        webserviceManager.updateBabysittingJobStatus(id, status.name.lowercase(), callback)
    }

    // date and times

    /**
     * The start; the end keeps its time of day and moves to follow the start.
     */
    fun setJobStartDate(date: Date) {
        job?.jobStart = CHCStringUtils.dateString(date)
        val end = CHCStringUtils.formattedDate(job?.jobEnd) ?: date
        setJobEndDate(Calendar.getInstance().apply {
            val endTime = Calendar.getInstance().apply { time = end }
            time = date
            set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, endTime.get(Calendar.MINUTE))
        }.time)
    }

    /**
     * The end on the start's day, or the day after when its time is not after the start.
     */
    fun setJobEndDate(date: Date) {
        val start = CHCStringUtils.formattedDate(job?.jobStart) ?: date
        val end = Calendar.getInstance().apply {
            val endTime = Calendar.getInstance().apply { time = date }
            time = start
            set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, endTime.get(Calendar.MINUTE))
            if (!time.after(start)) add(Calendar.DAY_OF_MONTH, 1)
        }
        job?.jobEnd = CHCStringUtils.dateString(end.time)
    }

    fun jobDateString(): String? = CHCStringUtils.formattedDateString(job?.jobStart)

    fun jobStartTimeString(): String? = CHCStringUtils.formattedTimeString(job?.jobStart)

    fun jobEndTimeString(): String? = CHCStringUtils.formattedTimeString(job?.jobEnd)

    /**
     * "End time", or "End time (next day)" when the job ends on the day after its start.
     */
    fun jobEndTimeTitle(): String? {
        val context = CHCApplication.appContext
        val start = CHCStringUtils.formattedDateString(job?.jobStart)
        val end = CHCStringUtils.formattedDateString(job?.jobEnd)
        return if (start != null && end != null && start != end) context.getString(R.string.job_end_time_next_day)
        else context.getString(R.string.job_end_time)
    }

    // children and perks

    /**
     * The position in babysitting_jobs_child_count is the number of children; each child keeps its
     * age, a new one has none (-1).
     */
    fun jobChildCountSelected(position: Int) {
        val ages = job?.childrensAges.orEmpty()
        job?.numberOfChildren = position
        job?.childrensAges = List(position) { ages.getOrElse(it) { -1 } }
    }

    fun jobChildCountString(): String? =
        CHCApplication.appContext.resources.getStringArray(R.array.babysitting_jobs_child_count)
            .getOrNull(job?.numberOfChildren ?: 0)

    /**
     * The position in babysitting_jobs_child_ages is the age in years.
     */
    fun jobChildAgeSelected(childIndex: Int, agePosition: Int) {
        job?.childrensAges = job?.childrensAges?.toMutableList()?.apply { this[childIndex] = agePosition }
    }

    fun updateSelectedPerks(perkId: String, selected: Boolean) {
        val perks = job?.perks.orEmpty().filter { it.id != perkId }
        job?.perks = if (selected) perks + availablePerks.orEmpty().filter { it.id == perkId } else perks
    }

    // viewing

    fun getInterestedMembers(callback: CHCBabysittingJobsInterestedMembersCallback) {
        val id = job?.id ?: return
        webserviceManager.getInterestedMembersForJob(id, callback)
    }

    fun checkMessageSendingCapability(memberId: Int, jobId: String?, callback: CHCMessagingCapabilityCallback) =
        webserviceManager.checkMessageSendingCapability(memberId, jobId, callback)
}
