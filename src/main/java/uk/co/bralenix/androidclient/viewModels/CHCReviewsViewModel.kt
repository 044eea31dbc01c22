package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

/**
 * Reviews and the reply to one of them.
 */
class CHCReviewsViewModel : CHCBaseViewModel() {

    @Bindable
    val reviewResponseContent: ObservableField<String> = ObservableField()
}
