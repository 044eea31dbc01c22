package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.model.CHCDocumentType
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

/**
 * Held for the screens that share it through CHCSharedObjectViewModel.
 */
class CHCDocumentsViewModel : CHCBaseViewModel() {

    // metadata of a new upload
    @Bindable
    val metadataDocumentType: ObservableField<CHCDocumentType> = ObservableField()
    @Bindable
    val metadataCustomTitle: ObservableField<String> = ObservableField()
    @Bindable
    val metadataRegistrationNumber: ObservableField<String> = ObservableField()
}
