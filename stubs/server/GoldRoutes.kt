// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of the paid (gold) and corporate membership and of email checks.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * GET /payments/plans/product-ids, POST /user/{memberId}/androidpayments, POST /api/v2/email-addresses/checks,
 * POST /api/v2/user/email-confirmations.
 */
val goldRoutes: List<Route> = listOf(
    // {"rsp": [product id]}: the store products of the platform asked for (?platform=android).
    Route("GET", "/payments/plans/product-ids", needsSession = true) { req, store ->
        val platform = req.queryValue("platform")
        rsp(JsonArray().apply { store.paymentPlans.filter { it.str("platform") == platform }.forEach { add(it.str("product_id")) } })
    },

    // Form fields purchase (the store's purchase JSON) and signature. A purchase counts only once its
    // signature checks out against the store's public key for the app; the stand-in holds no such key,
    // so no purchase passes and nobody becomes gold here.
    Route("POST", "/user/{memberId}/androidpayments", needsSession = true) { req, _ ->
        if (req.param("memberId").toIntOrNull() != req.memberId) return@Route errorReply(403, "You can only pay for your own membership.")
        if (req.formValue("purchase").isNullOrEmpty() || req.formValue("signature").isNullOrEmpty())
            return@Route errorReply(422, "The purchase details are missing.")
        errorReply(422, "We couldn't verify this purchase with Google Play.")
    },

    // JSON body {"email": ...} (or JSON:API {"data": {"attributes": {"email": ...}}}). Answers {"data": EmailCheck}. Public.
    Route("POST", "/api/v2/email-addresses/checks", needsSession = false) { req, store ->
        val body = req.json as? JsonObject
        val email = (body?.str("email") ?: body?.getAsJsonObject("data")?.getAsJsonObject("attributes")?.str("email"))?.trim()
        if (email.isNullOrEmpty() || !email.contains('@')) return@Route errorReply(422, "Please enter a valid email address.")
        json(JsonObject().apply { add("data", store.emailCheckJson(email)) })
    },

    // No body. Emails the signed-in member a link that confirms their address for the corporate
    // membership their employer offers; 204. Members without an entitlement for their role get 403.
    Route("POST", "/api/v2/user/email-confirmations", needsSession = true) { req, store ->
        val member = store.members.getValue(req.memberId!!)
        val entitlement = store.corporateEntitlement(member.str("email"))
        val allowed = entitlement?.get(if (member.str("account_type") == "provider") "allowsProviders" else "allowsParents")?.asBoolean == true
        if (!allowed) return@Route errorReply(403, "Your email address does not entitle you to Corporate Membership.")
        val token = Store.token()
        store.emailConfirmations[token] = member.get("id").asInt
        store.sentEmails.add(JsonObject().apply {
            addProperty("to", member.str("email"))
            addProperty("subject", "Confirm your email address for Corporate Membership through ${entitlement!!.str("name")}")
            addProperty("link", "http://${req.header("Host").firstOrNull() ?: "127.0.0.1"}/email-confirmations/$token")
        })
        Reply(204)
    },
)

/** The entitlement of the employer whose domain the address belongs to, or null. */
private fun Store.corporateEntitlement(email: String?): JsonObject? =
    email?.substringAfterLast('@', "")?.let { domain -> corporateEntitlements.firstOrNull { it.str("domain").equals(domain, ignoreCase = true) } }

/** An EmailCheck as the client reads it (model/CHCEmailCheck.kt): the account's state and any corporate entitlement. */
fun Store.emailCheckJson(email: String?): JsonObject {
    val member = memberByEmail(email)
    return JsonObject().apply {
        addProperty("id", email)
        add("attributes", JsonObject().apply {
            addProperty("closed", member?.get("closed")?.asBoolean ?: false)
            addProperty("exists", member != null)
            addProperty("locked", member?.get("locked")?.asBoolean ?: false)
            corporateEntitlement(email)?.let { e ->
                add("corporateEntitlement", JsonObject().apply {
                    addProperty("exists", true)
                    addProperty("name", e.str("name"))
                    addProperty("allowsParents", e.get("allowsParents").asBoolean)
                    addProperty("allowsProviders", e.get("allowsProviders").asBoolean)
                })
            }
        })
    }
}
