package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCDocumentType

/**
 * Receives the document types a document can be uploaded as.
 */
interface CHCDocumentTypesCallback {
    /**
     * Called when the request succeeded, with the document types, or null.
     */
    fun onSuccess(result: ArrayList<CHCDocumentType>?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)

    /**
     * Called last, once the request has finished, whatever its outcome.
     */
    fun onCompletion()
}
