// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of the paid (gold) and corporate membership, of email checks
// and of a provider's opportunities.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * GET /payments/plans/product-ids, POST /user/{memberId}/androidpayments, POST /api/v2/email-addresses/checks,
 * POST /api/v2/user/email-confirmations, GET /api/v2/opportunities, GET|PATCH /api/v2/opportunities/{id}.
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

    // JSON:API list of the signed-in provider's opportunities from page[offset] (a page of 20), each with
    // its parent's profile included; meta.total counts them all. Parents get 403.
    Route("GET", "/api/v2/opportunities", needsSession = true) { req, store ->
        val provider = store.members.getValue(req.memberId!!)
        if (provider.str("account_type") != "provider") return@Route errorReply(403, "Opportunities are for providers.")
        val mine = store.opportunities.filter { it.get("provider_id").asInt == req.memberId }
        val page = mine.drop(req.queryValue("page[offset]")?.toIntOrNull()?.coerceAtLeast(0) ?: 0).take(OPPORTUNITIES_PAGE)
        json(JsonObject().apply {
            add("data", JsonArray().apply { page.forEach { add(opportunityResource(it)) } })
            add("included", JsonArray().apply { page.forEach { add(store.opportunityProfile(it.get("profile_id").asInt, req.memberId)) } })
            add("meta", JsonObject().apply { addProperty("total", mine.size) })
        })
    },

    // One of the signed-in provider's opportunities, its profile included.
    Route("GET", "/api/v2/opportunities/{id}", needsSession = true) { req, store ->
        val opportunity = store.opportunityOf(req) ?: return@Route errorReply(404, "There is no such opportunity.")
        opportunityDocument(opportunity, store, req.memberId!!)
    },

    // JSON:API {"data": {"type": "opportunities", "id", "attributes": {"wasUseful": true|false}}}: the
    // provider's verdict. Answers the opportunity as it now is.
    Route("PATCH", "/api/v2/opportunities/{id}", needsSession = true) { req, store ->
        val opportunity = store.opportunityOf(req) ?: return@Route errorReply(404, "There is no such opportunity.")
        val data = (req.json as? JsonObject)?.getAsJsonObject("data")
        val useful = data?.getAsJsonObject("attributes")?.get("wasUseful")
        if (data?.str("type") != "opportunities" || data.str("id") != req.param("id") || useful == null || !useful.isJsonPrimitive || !useful.asJsonPrimitive.isBoolean)
            return@Route errorReply(422, "Please tell us whether this opportunity was useful.")
        opportunity.addProperty("wasUseful", useful.asBoolean)
        opportunityDocument(opportunity, store, req.memberId!!)
    },
)

private const val OPPORTUNITIES_PAGE = 20

/** The opportunity of the path's id, if it is the signed-in provider's. */
private fun Store.opportunityOf(req: Req): JsonObject? =
    opportunities.firstOrNull { it.get("id").asString == req.param("id") && it.get("provider_id").asInt == req.memberId }

private fun opportunityResource(o: JsonObject) = JsonObject().apply {
    addProperty("type", "opportunities")
    addProperty("id", o.get("id").asString)
    add("attributes", JsonObject().apply { add("wasUseful", o.get("wasUseful") ?: JsonNull.INSTANCE) })
    add("relationships", JsonObject().apply {
        add("profile", JsonObject().apply {
            add("data", JsonObject().apply { addProperty("type", "profiles"); addProperty("id", o.get("profile_id").asString) })
        })
    })
}

private fun opportunityDocument(o: JsonObject, store: Store, viewerId: Int) = json(JsonObject().apply {
    add("data", opportunityResource(o))
    add("included", JsonArray().apply { add(store.opportunityProfile(o.get("profile_id").asInt, viewerId)) })
})

/**
 * The opportunity's parent as a JSON:API "profiles" resource seen by the provider, with the avatar
 * link, meta.viewState ("seen" once the provider has viewed the profile, else "new") and meta.tags.
 */
private fun Store.opportunityProfile(id: Int, viewerId: Int) = profileResource(members.getValue(id), viewerId).apply {
    val m = members.getValue(id)
    val state = if (profileViews.any { it.get("viewer_id").asInt == viewerId && it.get("member_id").asInt == id }) "seen" else "new"
    getAsJsonObject("attributes").addProperty("view_state", state)
    add("links", JsonObject().apply { addProperty("avatar", m.str("image_url")) })
    add("meta", JsonObject().apply {
        addProperty("viewState", state)
        add("tags", JsonArray().apply { if ((m.get("premium")?.asInt ?: 0) > 0) add("gold") })
    })
}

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
