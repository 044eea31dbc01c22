/*
 * Robolectric tests of login and session renewal through CHCWebserviceManager and
 * CHCSessionManager against BackendStandIn, with no activity involved. await hands a call a setter
 * for a local and idles the main looper until a callback has set it. It returns a pair naming the
 * callback method and its value. login and loggedInMember map their callback interfaces onto that
 * pair and label errors with their code, so outcomes compare as plain strings. The tests cover
 * logging in, renewal after the server drops sessions, which session cookie is stored after
 * renewal, and a wrong password.
 */
package uk.co.bralenix.androidclient.api

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCSessionManagerTest {

    private val server = BackendStandIn()

    @Before
    fun startServer() {
        CHCWebserviceManager.baseUrl = server.start()
    }

    @After
    fun stopServer() {
        CHCSessionManager.instance.logout()
        server.stop()
    }

    /** What a callback delivered: its method and value. */
    private fun <T> await(call: ((Pair<String, Any?>) -> Unit) -> T): Pair<String, Any?> {
        var result: Pair<String, Any?>? = null
        call { result = it }
        TestHost.idleUntil { result != null }
        // The !! throws if idleUntil returned before any callback ran.
        return result!!
    }

    private fun login(email: String, password: String) = await { done ->
        CHCWebserviceManager.login(CHCLoginParameters(email, password, null, null, null), object : CHCLoginCallback {
            override fun onSuccess(refreshToken: String?) = done("success" to refreshToken)
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = done("error $code" to message)
            override fun onFailure(t: Throwable?) = done("failure" to t)
        })
    }

    private fun loggedInMember() = await { done ->
        CHCWebserviceManager.getLoggedInMember(object : CHCMemberCallback {
            override fun onSuccess(result: CHCMember) = done("success" to result)
            override fun onError(type: Int, message: String?, resolvableByUpgrade: Boolean) = done("error $type" to message)
            override fun onFailure(t: Throwable?) = done("failure" to t)
        })
    }

    @Test
    fun logsInKeepsTheRefreshTokenAndLoadsTheMember() {
        val (outcome, token) = login("parent@example.com", "parent-pass")
        assertEquals("success", outcome)
        // The returned token is saved here, so refreshToken() gives it back, and the server maps
        // it to member 101.
        CHCSessionManager.instance.saveRefreshToken(token as String)
        assertEquals(token, CHCSessionManager.instance.refreshToken())
        assertEquals(101, server.refreshTokens()[token])

        val (loaded, member) = loggedInMember()
        assertEquals("success", loaded)
        assertEquals("parent@example.com", (member as CHCMember).email)
    }

    @Test
    fun aDroppedSessionIsRenewedWithTheRefreshToken() {
        CHCSessionManager.instance.saveRefreshToken(login("minder@example.com", "minder-pass").second as String)
        // With the sessions gone, the saved refresh token is the only way left to be signed in.
        server.dropSessions()

        val (loaded, member) = loggedInMember()
        assertEquals("success", loaded)
        assertEquals(201, (member as CHCMember).remoteId)
        // The last three requests in order, each logged as method and path and ending with the
        // status. A 401 on /user/me must be followed by a POST /session answered 200, then a
        // repeat of /user/me answered 200.
        val requests = server.requests().takeLast(3)
        assertTrue(requests.toString(), requests[0].startsWith("GET /user/me") && requests[0].endsWith("401"))
        assertTrue(requests.toString(), requests[1].startsWith("POST /session") && requests[1].endsWith("200"))
        assertTrue(requests.toString(), requests[2].startsWith("GET /user/me") && requests[2].endsWith("200"))
    }

    @Test
    fun aRenewedSessionCookieReplacesTheStoredOne() {
        CHCSessionManager.instance.saveRefreshToken(login("minder@example.com", "minder-pass").second as String)
        server.dropSessions()
        assertEquals("success", loggedInMember().first)

        // one session cookie is kept and sent: the current one
        val current = server.inspect { it.sessions.keys.single() }
        val stored = CHCSharedPreferencesManager.sharedPrefs!!.getStringSet("CookiePersistence", null)!!
        // substringBefore(';') drops the cookie attributes and leaves name=value; one entry, and
        // the current one, means renewal replaced the old cookie rather than adding to it.
        assertEquals(listOf("chc_session=$current"), stored.map { it.substringBefore(';') })
    }

    @Test
    fun aWrongPasswordReachesOnErrorWithTheServersMessage() {
        assertEquals("error 403" to "The email address or password is incorrect.", login("parent@example.com", "wrong"))
        // without a session nothing can be loaded, and without a refresh token nothing renews it
        assertEquals("error 401", loggedInMember().first)
    }
}
