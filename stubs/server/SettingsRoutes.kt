// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of the own account's details and settings: my details
// and the password, e-mail notifications, privacy, marketing e-mail receipts and closing the account.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Locale

/** The e-mail notification keys (model/CHCEmailNotificationSettings.kt); all on for a new member. */
private val EMAIL_NOTIFICATION_KEYS = listOf("profile_views", "new_messages", "likes", "contact_attempt", "profile_plus_access_attempt",
    "liked_profile_updated", "viewed_profile_updated", "suitable_match_profile_created", "suitable_match_profile_updated", "webinar_reminders")

/** The privacy keys (model/CHCPrivacySettings.kt); hide_my_profile is the member's "hidden". */
private val PRIVACY_KEYS = listOf("hide_my_profile", "hide_my_profile_from_search_engines", "hide_my_registration_logos",
    "hide_my_registration_inspection_report_links")

/**
 * PUT /user, GET/POST /user/email-notifications, GET/POST /user/privacy/settings, GET and PATCH
 * /api/v2/privacy/consent-receipts, GET/POST /account/close (the member's cancellation page).
 */
val settingsRoutes: List<Route> = listOf(
    // {"rsp": {"<key>": {"enabled": Boolean}, ...}}
    Route("GET", "/user/email-notifications", needsSession = true) { req, store ->
        rsp(store.settingsOf(req.memberId!!, "email_notifications", EMAIL_NOTIFICATION_KEYS))
    },

    // JSON body {"<key>": {"enabled": Boolean}, ...}: the settings sent change.
    Route("POST", "/user/email-notifications", needsSession = true) { req, store ->
        store.updateSettings(req, "email_notifications", EMAIL_NOTIFICATION_KEYS)
    },

    // {"rsp": {"hide_my_profile": {"enabled"}, ...}}; the registration keys only for providers.
    Route("GET", "/user/privacy/settings", needsSession = true) { req, store ->
        rsp(store.settingsOf(req.memberId!!, "privacy_settings", store.privacyKeys(req.memberId)))
    },

    // JSON body {"<key>": {"enabled": Boolean}, ...}; hiding the profile hides the member.
    Route("POST", "/user/privacy/settings", needsSession = true) { req, store ->
        store.updateSettings(req, "privacy_settings", store.privacyKeys(req.memberId!!))
    },

    // {"data": [ConsentReceipt]} of the member, filtered by filter[processingPlan][id] and filter[hasBeenWithdrawn].
    Route("GET", "/api/v2/privacy/consent-receipts", needsSession = true) { req, store ->
        val plan = req.queryValue("filter[processingPlan][id]")
        val withdrawn = req.queryValue("filter[hasBeenWithdrawn]")?.toBoolean()
        val receipts = store.consentReceipts.filter { r ->
            r.get("member_id").asInt == req.memberId && (plan == null || r.getAsJsonObject("processingPlan").str("id") == plan) &&
                (withdrawn == null || r.get("hasBeenWithdrawn").asBoolean == withdrawn)
        }
        json(JsonObject().apply { add("data", JsonArray().apply { receipts.forEach { add(it.deepCopy().apply { remove("member_id") }) } }) })
    },

    // JSON body {"hasBeenWithdrawn": true}: withdraws the member's receipt. Answers {"data": ConsentReceipt}.
    Route("PATCH", "/api/v2/privacy/consent-receipts/{id}", needsSession = true) { req, store ->
        val receipt = store.consentReceipts.firstOrNull { it.str("id") == req.param("id") && it.get("member_id").asInt == req.memberId }
            ?: return@Route errorReply(404, "There is no such consent.")
        if ((req.json as? JsonObject)?.get("hasBeenWithdrawn")?.asBoolean != true) return@Route errorReply(422, "A consent can only be withdrawn.")
        receipt.addProperty("hasBeenWithdrawn", true)
        json(JsonObject().apply { add("data", receipt.deepCopy().apply { remove("member_id") }) })
    },

    // The page of the member's cancellation_url (opened in a web view, which has no session cookie,
    // so the link carries the member's cancellation token): a form that closes the account.
    Route("GET", "/account/close", needsSession = false) { req, store ->
        val member = store.memberByCancellationToken(req.queryValue("token"))
            ?: return@Route Reply(404, "<html><body><p>This link is no longer valid.</p></body></html>", contentType = "text/html; charset=utf-8")
        Reply(200, "<html><body><h1>Close your account</h1><p>${member.str("email")}</p>" +
            "<form method=\"post\" action=\"/account/close\"><input type=\"hidden\" name=\"token\" value=\"${req.queryValue("token")}\">" +
            "<button type=\"submit\">Close my account</button></form></body></html>", contentType = "text/html; charset=utf-8")
    },

    // Form field token: closes the account; its sessions and refresh tokens end, and it can no longer log in.
    Route("POST", "/account/close", needsSession = false) { req, store ->
        val member = store.memberByCancellationToken(req.formValue("token"))
            ?: return@Route Reply(404, "<html><body><p>This link is no longer valid.</p></body></html>", contentType = "text/html; charset=utf-8")
        val id = member.get("id").asInt
        member.addProperty("closed", true)
        store.sessions.values.removeIf { it == id }
        store.refreshTokens.values.removeIf { it == id }
        Reply(200, "<html><body><p>Your account has been closed.</p></body></html>", contentType = "text/html; charset=utf-8")
    },
)

fun updateDetails(req: Req, store: Store): Reply {
    val member = store.members.getValue(req.memberId!!)
    val details = member.getAsJsonObject("details") ?: JsonObject().also { member.add("details", it) }
    val fields = req.form.mapValues { it.value.last().trim() }
    val unknown = fields.keys - setOf("first_name", "last_name", "email", "telephone", "mobile", "details_address", "details_town",
        "details_county", "details_postcode", "password")
    val email = fields["email"]
    val postcode = fields["details_postcode"]?.let { p -> store.postcodes.firstOrNull { it.str("postcode")?.replace(" ", "") == p.replace(" ", "").uppercase(Locale.UK) } }
    val problem = when {
        unknown.isNotEmpty() -> "These details can't be changed here: ${unknown.joinToString()}."
        listOf("first_name", "last_name").any { fields[it] != null && !member.str(it).isNullOrEmpty() && fields[it] != member.str(it) } ->
            "Your name can't be changed once it is set. Please contact support."
        listOf("first_name", "last_name", "details_town", "details_county").any { fields[it]?.isEmpty() == true } -> "Please fill in your name, town and county."
        email != null && !EMAIL_PATTERN.matches(email) -> "Please enter a valid email address."
        email != null && store.memberByEmail(email)?.let { it !== member } == true -> "There is already an account with this email address."
        fields["details_postcode"] != null && postcode == null -> "We could not find the postcode ${fields["details_postcode"]}. Please check it and try again."
        req.formValue("password")?.let { it.length < MINIMUM_PASSWORD_LENGTH } == true -> "Your new password must be at least 6 characters long."
        req.formValue("password") != null && req.formValue("password") == member.str("password") ->
            "Your new password must be different from your current password."
        else -> null
    }
    if (problem != null) return errorReply(422, problem)
    fields.forEach { (key, value) ->
        when {
            key == "password" -> member.addProperty("password", req.formValue("password"))
            key == "details_postcode" -> details.addProperty("postcode", postcode!!.str("postcode"))
            key.startsWith("details_") -> details.addProperty(key.removePrefix("details_"), value)
            else -> member.addProperty(key, value)
        }
    }
    return rsp(JsonPrimitive(if (fields.keys == setOf("password")) "Your password has been changed." else "Your details have been saved."))
}

/** The privacy keys that apply to the member: the registration ones are for providers. */
private fun Store.privacyKeys(memberId: Int) =
    if (members.getValue(memberId).str("account_type") == "provider") PRIVACY_KEYS else PRIVACY_KEYS.take(2)

/** {"<key>": {"enabled": Boolean}} of the member's stored group, absent keys on (hide_my_profile: the member's hidden). */
private fun Store.settingsOf(memberId: Int, group: String, keys: List<String>): JsonObject {
    val member = members.getValue(memberId)
    val stored = member.getAsJsonObject(group)
    return JsonObject().apply {
        keys.forEach { key ->
            val enabled = when {
                key == "hide_my_profile" -> member.get("hidden")?.asBoolean ?: false
                stored?.has(key) == true -> stored.get(key).asBoolean
                else -> !key.startsWith("hide_")
            }
            add(key, JsonObject().apply { addProperty("enabled", enabled) })
        }
    }
}

private fun Store.updateSettings(req: Req, group: String, keys: List<String>): Reply {
    val body = req.json as? JsonObject ?: return errorReply(422, "No settings were sent.")
    val unknown = body.keySet() - keys.toSet()
    if (unknown.isNotEmpty()) return errorReply(422, "There are no settings ${unknown.joinToString()}.")
    val values = body.entrySet().associate { (key, value) ->
        key to ((value as? JsonObject)?.get("enabled")?.takeIf { it.isJsonPrimitive } ?: return errorReply(422, "The setting $key needs enabled."))
    }
    val member = members.getValue(req.memberId!!)
    val stored = member.getAsJsonObject(group) ?: JsonObject().also { member.add(group, it) }
    values.forEach { (key, enabled) ->
        if (key == "hide_my_profile") member.addProperty("hidden", enabled.asBoolean) else stored.addProperty(key, enabled.asBoolean)
    }
    return rsp(JsonPrimitive("Your settings have been saved."))
}

/** The member whose cancellation link carries this token (the token is kept with the member, server-only). */
private fun Store.memberByCancellationToken(token: String?): JsonObject? =
    token?.let { t -> members.values.firstOrNull { it.str("cancellation_token") == t && it.get("closed")?.asBoolean != true } }
