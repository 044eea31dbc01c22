package uk.co.bralenix.androidclient.viewModels

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import okhttp3.MediaType
import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCDocument
import uk.co.bralenix.androidclient.model.CHCDocumentSharingRequest
import uk.co.bralenix.androidclient.model.CHCDocumentType
import uk.co.bralenix.androidclient.model.CHCDocumentUploadParameters
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentDataCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentTypesCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentsCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentUploadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import java.io.File

/**
 * Held for the screens that share it through CHCSharedObjectViewModel.
 */
class CHCDocumentsViewModel : CHCBaseViewModel() {

    /**
     * The document being shown; null while a new file is being uploaded.
     */
    var document: CHCDocument? = null

    /**
     * The local file of a new upload, or the rendered PDF of a downloaded document.
     */
    var documentFile: File? = null

    var documentsList: List<CHCDocument> = ArrayList()

    var documentTypes: List<CHCDocumentType> = ArrayList()

    /**
     * From the is_for_verification argument: the upload verifies the member's identity.
     */
    var forVerification = false

    // metadata of a new upload
    @Bindable
    val metadataDocumentType: ObservableField<CHCDocumentType> = ObservableField()
    @Bindable
    val metadataCustomTitle: ObservableField<String> = ObservableField()
    @Bindable
    val metadataRegistrationNumber: ObservableField<String> = ObservableField()

    /**
     * Each id is added here on its first notification, which is treated as the initial render.
     */
    var propertyRenderedObservables = arrayListOf<Int>()
    var propertiesChanged = mutableListOf<Int>()

    // Each field reports its own binding id
    fun addPropertyChangedCallbacks() {
        metadataCustomTitle.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.metadataCustomTitle)
            }
        })

        metadataDocumentType.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.metadataDocumentType)
            }
        })

        metadataRegistrationNumber.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.metadataRegistrationNumber)
            }
        })
    }

    fun notifyPropertyChanged(fieldId: Int) {
        if (propertyRenderedObservables.contains(fieldId)) {
            if (!propertiesChanged.contains(fieldId)) propertiesChanged.add(fieldId)
        } else propertyRenderedObservables.add(fieldId)
    }

    /**
     * A new file to upload: the metadata of any earlier upload is cleared.
     */
    fun newDocumentFile(file: File) {
        document = null
        documentFile = file
        metadataDocumentType.set(null)
        metadataCustomTitle.set(null)
        metadataRegistrationNumber.set(null)
    }

    fun isForVerification(): Boolean = forVerification

    fun documentMetadataTypeButtonTitle(): String? =
        metadataDocumentType.get()?.title ?: CHCApplication.appContext.getString(R.string.document_metadata_type_prompt)

    /**
     * The first missing field's message, or null when the form can be uploaded.
     */
    fun formValidationError(): String? {
        val context = CHCApplication.appContext
        val type = metadataDocumentType.get() ?: return context.getString(R.string.document_metadata_type_missing)
        if (type.allowsCustomTitle && metadataCustomTitle.get().isNullOrBlank()) return context.getString(R.string.document_metadata_title_missing)
        if (type.collectRegistrationNumber && metadataRegistrationNumber.get().isNullOrBlank()) return context.getString(R.string.document_metadata_registration_missing)
        return null
    }

    fun getDocuments(callback: CHCDataLoadCallback) {
        webserviceManager.getDocuments(documentsLoaded(callback))
    }

    /**
     * The documents a member shared through an invitation.
     */
    fun getDocumentsFromInvitation(invitationId: String, callback: CHCDataLoadCallback) {
        webserviceManager.getDocumentsFromInvitation(invitationId, documentsLoaded(callback))
    }

    /**
     * Stores the list before the screen hears of it.
     */
    private fun documentsLoaded(callback: CHCDataLoadCallback) = object : CHCDocumentsCallback {
        override fun onSuccess(result: ArrayList<CHCDocument>?) {
            documentsList = result ?: ArrayList()
            callback.onDataLoaded()
        }

        override fun onFailure(t: Throwable?) = callback.onFailure(t)

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = callback.onError(code, message, resolvableByUpgrade)
    }

    /**
     * Only the types that verify an identity are offered for a verification upload.
     */
    fun getDocumentTypes(callback: CHCDocumentTypesCallback) {
        webserviceManager.getDocumentTypes(object : CHCDocumentTypesCallback by callback {
            override fun onSuccess(result: ArrayList<CHCDocumentType>?) {
                documentTypes = result?.filter { !forVerification || it.triggers?.allowsIdentityVerification == true } ?: ArrayList()
                callback.onSuccess(result)
            }
        })
    }

    fun getDocumentData(callback: CHCDocumentDataCallback) {
        document?.let { webserviceManager.getDocumentData(it.id, callback) }
    }

    fun uploadDocument(context: Context, callback: CHCDocumentUploadCallback) {
        val file = documentFile ?: return callback.onFailure(IllegalStateException(context.getString(R.string.document_upload_error)))
        val type = metadataDocumentType.get() ?: return callback.onFailure(IllegalStateException(context.getString(R.string.document_upload_error)))
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        val metadata = HashMap<String, Any>()
        metadata["document_type_id"] = type.id
        metadataCustomTitle.get()?.takeIf { type.allowsCustomTitle }?.let { metadata["title"] = it }
        metadataRegistrationNumber.get()?.takeIf { type.collectRegistrationNumber }?.let { metadata["registration_number"] = it }
        if (forVerification) metadata["identity_verification"] = true
        webserviceManager.uploadDocument(CHCDocumentUploadParameters(file, file.name, MediaType.parse(mimeType)!!, metadata), callback)
    }

    /**
     * Shares the documents with the member, in answer to their access request when there is one.
     */
    fun shareDocuments(memberId: Int, documentIds: List<String>, accessRequestId: String?, callback: CHCGenericCallback) {
        webserviceManager.shareDocuments(CHCDocumentSharingRequest(memberId, documentIds, accessRequestId), callback)
    }

    fun requestDocumentAccess(senderId: Int, recipientId: Int, callback: CHCGenericCallback) {
        webserviceManager.requestDocumentAccess(senderId, recipientId, callback)
    }
}
