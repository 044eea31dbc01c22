package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

/**
 * The member's babysitting jobs and the job being posted or edited.
 */
class CHCBabysittingJobsViewModel : CHCBaseViewModel() {

    @Bindable
    val jobsList: ObservableField<List<CHCBabysittingJob>> = ObservableField()

    @Bindable
    val jobPostcode: ObservableField<String> = ObservableField()

    val unsavedChanges: ObservableField<Boolean> = ObservableField()
}
