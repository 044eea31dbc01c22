package uk.co.bralenix.androidclient.webservice

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import uk.co.bralenix.androidclient.api.CHCSessionManager

class CHCTokenRefreshAuthenticator: Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Stop retrying once the request has been re-sent too many times
        if (getRetryCount(response) > 5) { return null }

        // Block until reauthentication completes, then retry the original request (or give up on failure)
        return runBlocking {
            // This holds the OkHttp thread until a callback resumes; a callback that never fires
            // leaves the request hanging.
            suspendCoroutine<Request?> { continuation ->
                CHCSessionManager.instance.reauthenticate(
                    callback = object : CHCLoginCallback {
                        override fun onSuccess(refreshToken: String) {
                            // Persist the new refresh token before resuming the retry.
                            CHCSessionManager.instance.saveRefreshToken(refreshToken)
                            // The original request is resent as is; no headers are rewritten here.
                            continuation.resume(response.request())
                        }

                        // Resuming with null makes OkHttp give up and return the failed response.
                        override fun onFailure(t: Throwable) { continuation.resume(null) }
                        override fun onError(status: Int, cause: String, resolvableByUpgrade: Boolean) { continuation.resume(null) }
                    }
                )
            }
        }
    }

    /** How many times this request has been answered before: the length of its prior responses. */
    private fun getRetryCount(response: Response): Int = generateSequence(response.priorResponse()) { it.priorResponse() }.count()
}
