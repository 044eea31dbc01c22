// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of roadblocks: what a member must do before carrying on
// (accept the latest terms, verify the account, complete the profile), skipping one, and the consent
// receipt that accepts the terms.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** GET api/v2/user/roadblocks, POST api/v2/user/roadblocks/{roadblock_id}/skips, POST /api/v2/privacy/consent-receipts. */
val roadblockRoutes: List<Route> = listOf(
    // JSON:API {"data": [Roadblock]} of the roadblocks that hold for the member now.
    Route("GET", "/api/v2/user/roadblocks", needsSession = true) { req, store ->
        json(JsonObject().apply { add("data", JsonArray().apply { store.roadblocksOf(req.memberId!!).forEach { add(it) } }) })
    },

    // Puts a roadblock off for its interval and counts the skip; refused when it can't be skipped
    // or no skips are left. Answers {"data": Roadblock} with the skips now remaining.
    Route("POST", "/api/v2/user/roadblocks/{roadblock_id}/skips", needsSession = true) { req, store ->
        val memberId = req.memberId!!
        val kind = req.param("roadblock_id")
        val rule = store.roadblockRules.firstOrNull { it.str("id") == kind }
        if (rule == null || store.roadblocksOf(memberId).none { it.str("id") == kind }) return@Route errorReply(404, "There is nothing to skip.")
        if (rule.get("canBeSkipped")?.asBoolean != true || store.skipsRemaining(memberId, rule) <= 0)
            return@Route errorReply(422, "It's no longer possible to skip this step.")
        val record = store.skipRecord(memberId, kind) ?: JsonObject().apply {
            addProperty("member_id", memberId)
            addProperty("roadblock", kind)
            addProperty("used", 0)
        }.also { store.roadblockSkips.add(it) }
        record.addProperty("used", record.get("used").asInt + 1)
        record.addProperty("last", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        json(JsonObject().apply { add("data", store.roadblockJson(memberId, rule)) }, status = 201)
    },

    // JSON body {"processingPlan": {"id", "version"}}: the member consents to that plan version, which
    // must be the latest. Answers {"data": ConsentReceipt}.
    Route("POST", "/api/v2/privacy/consent-receipts", needsSession = true) { req, store ->
        val wanted = (req.json as? JsonObject)?.getAsJsonObject("processingPlan")
        val plan = wanted?.str("id")?.let { store.latestPlan(it) } ?: return@Route errorReply(422, "Please choose what you consent to.")
        if (wanted.get("version")?.asInt != plan.getAsJsonObject("attributes").get("version").asInt)
            return@Route errorReply(422, "These terms are out of date. Please log in again to see the latest ones.")
        val receipt = store.addConsentReceipt(plan, req.memberId!!).deepCopy().apply { remove("member_id") }
        json(JsonObject().apply { add("data", receipt) }, status = 201)
    },
)

/**
 * The member's roadblocks now, as JSON:API resources: the terms while there is no receipt for the
 * latest terms_android plan, verification for a provider who is not verified, the profile while it
 * is incomplete; a roadblock skipped less than its interval ago is left out.
 */
fun Store.roadblocksOf(memberId: Int): List<JsonObject> {
    val member = members.getValue(memberId)
    val terms = latestPlan("terms_android")
    val holds = mapOf(
        "terms" to (terms != null && consentReceipts.none { r ->
            val plan = r.getAsJsonObject("processingPlan")
            r.get("member_id").asInt == memberId && !r.get("hasBeenWithdrawn").asBoolean && plan.str("id") == terms.str("id") &&
                plan.getAsJsonObject("attributes").get("version").asInt == terms.getAsJsonObject("attributes").get("version").asInt
        }),
        "verified" to (member.str("account_type") == "provider" && member.get("verified")?.asBoolean != true),
        "profile:submit" to (member.str("profile_status") == "incomplete"),
    )
    return roadblockRules.filter { rule -> holds[rule.str("id")] == true }
        .filterNot { rule ->
            val last = skipRecord(memberId, rule.str("id")!!)?.str("last")?.let(Instant::parse)
            last != null && Instant.now().isBefore(last.plus(Duration.parse(rule.getAsJsonObject("interval").str("iso8601"))))
        }
        .map { roadblockJson(memberId, it) }
}

private fun Store.skipRecord(memberId: Int, kind: String): JsonObject? =
    roadblockSkips.firstOrNull { it.get("member_id").asInt == memberId && it.str("roadblock") == kind }

private fun Store.skipsRemaining(memberId: Int, rule: JsonObject): Int =
    maxOf(0, (rule.get("skips")?.asInt ?: 0) - (skipRecord(memberId, rule.str("id")!!)?.get("used")?.asInt ?: 0))

/** {"type": "roadblocks", "id": kind, "attributes": {description, canBeSkipped, skips {remaining, interval}, consent}}. */
private fun Store.roadblockJson(memberId: Int, rule: JsonObject): JsonObject = JsonObject().apply {
    addProperty("type", "roadblocks")
    addProperty("id", rule.str("id"))
    add("attributes", JsonObject().apply {
        addProperty("description", rule.str("description"))
        addProperty("canBeSkipped", rule.get("canBeSkipped")?.asBoolean ?: false)
        add("skips", JsonObject().apply {
            addProperty("remaining", skipsRemaining(memberId, rule))
            add("interval", rule.getAsJsonObject("interval")?.deepCopy())
        })
        if (rule.str("id") == "terms") add("consent", latestPlan("terms_android")?.deepCopy())
    })
}
