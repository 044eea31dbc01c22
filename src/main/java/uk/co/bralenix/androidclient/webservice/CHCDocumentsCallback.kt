package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCDocument

/**
 * Receives a list of documents: the member's own, or those shared through an invitation.
 */
interface CHCDocumentsCallback {
    fun onSuccess(result: ArrayList<CHCDocument>?)

    fun onFailure(t: Throwable?)

    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
