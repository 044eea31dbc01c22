package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCConsentReceipt

/**
 * Receives the member's marketing e-mail consent receipts that are not withdrawn.
 */
interface CHCMarketingEmailSettingsCallback {
    /**
     * Called when the request succeeded, with the member's marketing e-mail consent receipts that are not withdrawn.
     */
    fun onSuccess(result: List<CHCConsentReceipt>?)

    /**
     * Called when the request failed at a low level, with no answer from the webservice.
     */
    fun onFailure(t: Throwable?)

    /**
     * Called when the webservice answered with an error; resolvableByUpgrade says whether a
     * membership upgrade would lift it.
     */
    fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean)
}
