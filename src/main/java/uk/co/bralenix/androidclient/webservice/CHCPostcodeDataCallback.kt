package uk.co.bralenix.androidclient.webservice

import uk.co.bralenix.androidclient.model.CHCPostcodeData

/**
 * Receives what is known of a postcode.
 */
interface CHCPostcodeDataCallback {
    /**
     * Called when the request succeeded, with the postcode's data, or null.
     */
    fun onSuccess(result: CHCPostcodeData?)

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
