package uk.co.bralenix.androidclient.notifications

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * Keeps the backend told of this device's messaging token, so the signed-in member gets push
 * notifications here.
 */
class CHCFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "CHCFirebaseMessaging"

        private val service by lazy { CHCFirebaseMessagingService() }

        fun getInstance() = service
    }

    /**
     * Asks Firebase for the token and registers it for the signed-in member. Without a token
     * (e.g. no Google Play services) nothing is registered.
     */
    fun registerFCMToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) registerToken(task.result)
            else Log.w(TAG, "No messaging token, so no push notifications on this device", task.exception)
        }
    }

    /**
     * A new token replaces the old one for the signed-in member.
     */
    override fun onNewToken(token: String) {
        registerToken(token)
    }

    private fun registerToken(token: String) {
        val memberId = CHCSessionManager.getInstance().currentUser?.remoteId ?: return
        CHCWebserviceManager.registerPushNotificationToken(memberId, token, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {}

            override fun onFailure(t: Throwable?) {
                Log.w(TAG, "The messaging token could not be registered", t)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                Log.w(TAG, "The messaging token was refused: $code $message")
            }
        })
    }
}
