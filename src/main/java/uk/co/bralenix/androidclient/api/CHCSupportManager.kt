package uk.co.bralenix.androidclient.api

import uk.co.bralenix.androidclient.webservice.CHCSupportCallback
import uk.co.bralenix.androidclient.webservice.CHCSupportResponseTimeCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The helpdesk: how soon it replies, and the support requests sent to it.
 */
class CHCSupportManager {

    companion object {
        @JvmField
        val instance = CHCSupportManager()

        fun getInstance() = instance
    }

    fun getResponseTime(callback: CHCSupportResponseTimeCallback) = CHCWebserviceManager.getSupportResponseTime(callback)

    /**
     * Sends a support request; without an email address the helpdesk answers the signed-in member.
     */
    fun sendSupportRequest(email: String?, message: String, callback: CHCSupportCallback) =
        CHCWebserviceManager.sendSupportRequest(email, message, callback)
}
