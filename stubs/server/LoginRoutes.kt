// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of login links, password resets and the helpdesk.
package stubs.server

import com.google.gson.JsonObject
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * POST /api/v2/user/one-time-login-tokens, POST /user/reset_password, GET /api/v2/helpdesk,
 * POST /helpdesk/tickets. Emails are not delivered: they are kept in the store's sent emails.
 */
val loginRoutes: List<Route> = listOf(
    // JSON body {"email": ...}. Emails a login link to a known member; any valid address gets 204, so
    // the answer does not tell whether an account exists.
    Route("POST", "/api/v2/user/one-time-login-tokens", needsSession = false) { req, store ->
        val email = (req.json as? JsonObject)?.str("email")?.trim().orEmpty()
        if (!EMAIL_PATTERN.matches(email)) return@Route errorReply(422, "Please enter a valid email address.")
        store.memberByEmail(email)?.let { member ->
            val link = store.newLoginLink(member.get("id").asInt)
            store.sendEmail(email, "Log me in", "${origin(req)}/login?otlid=${link.otlid}&otlv=${link.otlv}")
        }
        Reply(204)
    },

    // Form field email. Emails a password reset link to a known member; {"rsp": "<message>"} for any valid address.
    Route("POST", "/user/reset_password", needsSession = false) { req, store ->
        val email = req.formValue("email")?.trim().orEmpty()
        if (!EMAIL_PATTERN.matches(email)) return@Route errorReply(422, "Please enter a valid email address.")
        store.memberByEmail(email)?.let { member ->
            val token = Store.token()
            store.passwordResets[token] = member.get("id").asInt
            store.sendEmail(email, "Reset your password", "${origin(req)}/reset_password?token=$token")
        }
        rsp(gson.toJsonTree("If we have an account using $email, we've sent it a link to reset your password."))
    },

    // {"meta": {"stats": {"lastSevenDays": {...}, "live": {...}}}}: tickets opened in the window and
    // their mean first response time in seconds (0 when none was answered). Public.
    Route("GET", "/api/v2/helpdesk", needsSession = false) { _, store ->
        val now = Instant.now()
        json(JsonObject().apply {
            add("meta", JsonObject().apply {
                add("stats", JsonObject().apply {
                    add("lastSevenDays", store.helpdeskStats(now.minus(7, ChronoUnit.DAYS)))
                    add("live", store.helpdeskStats(now.minus(1, ChronoUnit.DAYS)))
                })
            })
        })
    },

    // Form fields email (may be empty or absent when signed in: the member's own is used) and message.
    // Opens a ticket; answers {"rsp": "<message>"}.
    Route("POST", "/helpdesk/tickets", needsSession = false) { req, store ->
        val message = req.formValue("message")?.trim().orEmpty()
        val email = req.formValue("email")?.trim().takeUnless { it.isNullOrEmpty() }
            ?: req.memberId?.let { store.members[it]?.str("email") }.orEmpty()
        when {
            message.isEmpty() -> return@Route errorReply(422, "Please tell us how we can help.")
            !EMAIL_PATTERN.matches(email) -> return@Route errorReply(422, "Please enter a valid email address so that we can reply.")
        }
        val ticket = JsonObject().apply {
            addProperty("id", (store.helpdeskTickets.maxOfOrNull { it.get("id").asInt } ?: 0) + 1)
            addProperty("email", email)
            addProperty("message", message)
            req.memberId?.let { addProperty("member_id", it) }
            addProperty("opened_at", Instant.now().toString())
        }
        store.helpdeskTickets.add(ticket)
        rsp(gson.toJsonTree("Thank you. Your request #${ticket.get("id").asInt} has been received and we will reply to $email."))
    },
)

/** Scheme, host and port the request came to, for the links in emails. */
private fun origin(req: Req) = "http://${req.header("Host").firstOrNull() ?: "127.0.0.1"}"

private fun Store.sendEmail(to: String, subject: String, link: String) {
    sentEmails.add(JsonObject().apply { addProperty("to", to); addProperty("subject", subject); addProperty("link", link) })
}

private fun Store.helpdeskStats(since: Instant) = JsonObject().apply {
    val opened = helpdeskTickets.filter { !Instant.parse(it.str("opened_at")).isBefore(since) }
    val waits = opened.mapNotNull { t -> t.str("first_response_at")?.let { Duration.between(Instant.parse(t.str("opened_at")), Instant.parse(it)).seconds } }
    addProperty("ticketCount", opened.size)
    addProperty("firstResponseTime", if (waits.isEmpty()) 0f else waits.average().toFloat())
}
