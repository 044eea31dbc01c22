/*
 * Fetches the member's certificates through the webservice manager and keeps the last result on
 * the view model. Certificate and webinar handout downloads go straight to the manager and report
 * to the caller's callbacks.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCCertificatesCallback
import uk.co.bralenix.androidclient.webservice.CHCDocumentDataCallback

/**
 * The member's certificates and their downloads.
 */
class CHCCertificatesViewModel : CHCBaseViewModel() {

    /**
     * Stored before the callback hears of them: the list reads them from here.
     */
    var certificates: List<CHCCertificate>? = null

    fun getCertificates(callback: CHCCertificatesCallback) {
        webserviceManager.getCertificates(object : CHCCertificatesCallback {
            override fun onSuccess(result: ArrayList<CHCCertificate>?) {
                // A null result clears any list loaded earlier.
                certificates = result
                callback.onSuccess(result)
            }

            // A failure leaves certificates as they were and only reaches the caller.
            override fun onFailure(t: Throwable?) = callback.onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
                callback.onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * type is "jpg" or "pdf".
     */
    fun downloadCertificate(id: String, type: String, callback: CHCDocumentDataCallback) =
        webserviceManager.downloadCertificate(id, type, callback)

    /**
     * Handout files come through the webinar handout request and report to the same document-data
     * callback type as certificates.
     */
    fun downloadHandout(handoutId: String, callback: CHCDocumentDataCallback) =
        webserviceManager.getWebinarHandoutFileData(handoutId, callback)
}
