// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of services, session (login) and the own account.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

/** GET /services, POST /session, GET /user/me. */
val sessionRoutes: List<Route> = listOf(
    // {"rsp": [Service]}; works without a session (the app asks before it logs in).
    Route("GET", "/services", needsSession = false) { _, store ->
        rsp(JsonArray().apply { store.services.forEach { add(it.deepCopy()) } })
    },

    // Form fields (@FormUrlEncoded @FieldMap): email + password | refresh_token | otlid + otlv.
    // Answers {"refresh_token": ...} plus a new session cookie; failures are 422/403, never 401.
    Route("POST", "/session", needsSession = false) { req, store -> login(req, store) },

    // {"rsp": Member}, the full own record with its registrations; reviews are added when include=reviews is asked for.
    Route("GET", "/user/me", needsSession = true) { req, store ->
        val includeReviews = req.query["include"].orEmpty().flatMap { it.split(',') }.contains("reviews")
        rsp(store.viewedMemberJson(store.members.getValue(req.memberId!!), req.memberId, includeReviews))
    },
)

private fun login(req: Req, store: Store): Reply {
    val email = req.formValue("email")
    val password = req.formValue("password")
    val refreshToken = req.formValue("refresh_token")
    val otlid = req.formValue("otlid")
    val otlv = req.formValue("otlv")
    val memberId: Int
    var newRefreshToken = true
    when {
        otlid != null || otlv != null -> {
            val link = otlid?.let { store.loginLinks[it] }
            if (link == null || link.otlv != otlv || Instant.now().isAfter(link.expiresAt))
                return errorReply(403, "This login link is invalid or has expired. Please request a new one.")
            store.loginLinks.remove(link.otlid)
            memberId = link.memberId
        }
        !refreshToken.isNullOrEmpty() -> {
            memberId = store.refreshTokens[refreshToken]
                ?: return errorReply(403, "Your login has expired. Please log in again with your email address and password.")
            newRefreshToken = false
        }
        !email.isNullOrBlank() && !password.isNullOrEmpty() -> {
            val m = store.memberByEmail(email)
            if (m == null || m.str("password") != password) return errorReply(403, "The email address or password is incorrect.")
            memberId = m.get("id").asInt
        }
        else -> return errorReply(422, "Please enter your email address and password.")
    }
    val member = store.members[memberId] ?: return errorReply(403, "This account no longer exists.")
    if (member.get("closed")?.asBoolean == true) return errorReply(403, "This account has been closed.")
    if (member.get("locked")?.asBoolean == true) return errorReply(403, "This account has been locked. Please contact support.")
    member.addProperty("last_login", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
    val token = if (newRefreshToken) store.newRefreshToken(memberId) else refreshToken!!
    val session = store.newSession(memberId)
    return json(JsonObject().apply { addProperty("refresh_token", token) }, headers = listOf("Set-Cookie" to store.sessionCookie(session)))
}
