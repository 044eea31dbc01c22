// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of a member's profile and the actions on a member:
// profile views, favourites, blocks, lists, contact capability, review requests and reports.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.temporal.ChronoUnit

/** GET /user/{id}, views, favourites, blocks, lists and their profiles, email/call capability, review requests, reports. */
val profileRoutes: List<Route> = listOf(
    // {"rsp": Member} with its reviews, as the viewer sees it (favourite, blocked); a hidden profile
    // still answers, with "hidden": true. Guests may look too.
    Route("GET", "/user/{member_id}", needsSession = false) { req, store ->
        val m = member(req, store, "member_id") ?: return@Route errorReply(404, "This member could not be found.")
        rsp(store.viewedMemberJson(m, req.memberId, includeReviews = true))
    },

    // Records one view of the member by the signed-in one (not of oneself); the answer carries a message.
    Route("POST", "/user/{member_id}/addview", needsSession = true) { req, store ->
        val m = member(req, store, "member_id") ?: return@Route errorReply(404, "This member could not be found.")
        val id = m.get("id").asInt
        if (id != req.memberId) store.profileViews.add(JsonObject().apply {
            addProperty("viewer_id", req.memberId)
            addProperty("member_id", id)
            addProperty("source", "android")
            addProperty("date_viewed", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        })
        rsp(JsonPrimitive("Profile view recorded."))
    },

    // Multipart part friend_id (JSON number text).
    Route("POST", "/favourite", needsSession = true) { req, store ->
        val id = multipartValues(req, "friend_id").firstOrNull()?.toIntOrNull()
        if (id == null || !store.members.containsKey(id)) return@Route errorReply(404, "This member could not be found.")
        if (id == req.memberId) return@Route errorReply(422, "You can't add yourself to your favourites.")
        store.favouritesOf(req.memberId!!).add(id)
        rsp(JsonPrimitive("Added to your favourites."))
    },

    // Query friend_id.
    Route("DELETE", "/favourite", needsSession = true) { req, store ->
        val id = req.queryValue("friend_id")?.toIntOrNull() ?: return@Route errorReply(422, "No member was given.")
        if (!store.favouritesOf(req.memberId!!).remove(id)) return@Route errorReply(404, "This member is not in your favourites.")
        rsp(JsonPrimitive("Removed from your favourites."))
    },

    // Multipart parts user_ids, one per member.
    Route("POST", "/user/blocked_users", needsSession = true) { req, store ->
        val ids = multipartValues(req, "user_ids").mapNotNull { it.toIntOrNull() }.filter { store.members.containsKey(it) && it != req.memberId }
        if (ids.isEmpty()) return@Route errorReply(404, "This member could not be found.")
        store.blocksOf(req.memberId!!).addAll(ids)
        rsp(JsonPrimitive("Blocked."))
    },

    // Query user_ids; answers {"rsp": [Member]}, the members still blocked.
    Route("DELETE", "/user/blocked_users", needsSession = true) { req, store ->
        val ids = req.query["user_ids"].orEmpty().flatMap { it.split(',') }.mapNotNull { it.trim().toIntOrNull() }
        val blocks = store.blocksOf(req.memberId!!)
        if (ids.none { blocks.remove(it) }) return@Route errorReply(404, "This member is not blocked.")
        rsp(JsonArray().apply { blocks.mapNotNull { store.members[it] }.forEach { add(store.viewedMemberJson(it, req.memberId, false)) } })
    },

    // JSON:API: the signed-in member's lists, each with its profiles (linkage, and in "included").
    Route("GET", "/api/v2/lists", needsSession = true) { req, store ->
        val lists = store.lists.filter { it.get("member_id").asInt == req.memberId }
        val included = lists.flatMap { it.ints("profile_ids") }.distinct().mapNotNull { store.members[it] }
        json(JsonObject().apply {
            add("data", JsonArray().apply { lists.forEach { add(store.listResource(it)) } })
            add("included", JsonArray().apply { included.forEach { add(store.profileResource(it, req.memberId)) } })
            add("links", JsonObject().apply { addProperty("self", "/api/v2/lists") })
        })
    },

    // JSON:API: the profiles on one of the signed-in member's lists.
    Route("GET", "/api/v2/lists/{list_id}/profiles", needsSession = true) { req, store ->
        val list = ownList(req, store) ?: return@Route errorReply(404, "This list could not be found.")
        json(JsonObject().apply {
            add("data", JsonArray().apply { list.ints("profile_ids").mapNotNull { store.members[it] }.forEach { add(store.profileResource(it, req.memberId)) } })
            add("links", JsonObject().apply { addProperty("self", req.path) })
        })
    },

    // Body {"data": [{"type": "profiles", "id": "<member id>"}]}; 204.
    Route("POST", "/api/v2/lists/{list_id}/relationships/profiles", needsSession = true) { req, store ->
        val list = ownList(req, store) ?: return@Route errorReply(404, "This list could not be found.")
        val ids = linkageIds(req).filter { store.members.containsKey(it) }
        if (ids.isEmpty()) return@Route errorReply(422, "No member was given.")
        val held = list.ints("profile_ids")
        ids.filterNot { it in held }.forEach { list.getAsJsonArray("profile_ids").add(it) }
        list.addProperty("updated_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        Reply(204)
    },

    // The same body; 204.
    Route("DELETE", "/api/v2/lists/{list_id}/relationships/profiles", needsSession = true) { req, store ->
        val list = ownList(req, store) ?: return@Route errorReply(404, "This list could not be found.")
        val ids = linkageIds(req)
        val kept = list.ints("profile_ids").filterNot { it in ids }
        list.add("profile_ids", JsonArray().apply { kept.forEach { add(it) } })
        list.addProperty("updated_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        Reply(204)
    },

    // Email and call capability: {"rsp": the address or number} for gold members, when the member shares one.
    Route("POST", "/user/{user_id}/email", needsSession = true) { req, store -> contact(req, store, "profileplus_email", "an email address") },
    Route("POST", "/user/{user_id}/call", needsSession = true) { req, store ->
        contact(req, store, if (member(req, store, "user_id")?.str("profileplus_telephone") != null) "profileplus_telephone" else "profileplus_mobile", "a telephone number")
    },

    // One request per member and reviewer.
    Route("POST", "/user/{user_id}/review-requests", needsSession = true) { req, store ->
        val m = member(req, store, "user_id") ?: return@Route errorReply(404, "This member could not be found.")
        val id = m.get("id").asInt
        if (id == req.memberId) return@Route errorReply(422, "You can't ask yourself for a review.")
        if (store.reviewRequests.any { it.first == req.memberId && it.second == id }) return@Route errorReply(422, "You have already asked this member for a review.")
        store.reviewRequests.add(req.memberId!! to id)
        rsp(JsonPrimitive("Your request has been sent."))
    },

    // Form field reason.
    Route("POST", "/user/{user_id}/reports", needsSession = true) { req, store ->
        val m = member(req, store, "user_id") ?: return@Route errorReply(404, "This member could not be found.")
        val reason = req.formValue("reason")?.trim()
        if (reason.isNullOrEmpty()) return@Route errorReply(422, "Please say what is wrong with this profile.")
        store.reports.add(JsonObject().apply {
            addProperty("reporter_id", req.memberId)
            addProperty("member_id", m.get("id").asInt)
            addProperty("reason", reason)
        })
        rsp(JsonPrimitive("Thank you for your report."))
    },
)

private fun member(req: Req, store: Store, param: String): JsonObject? = req.param(param).toIntOrNull()?.let { store.members[it] }

private fun ownList(req: Req, store: Store): JsonObject? =
    store.lists.firstOrNull { it.str("id") == req.param("list_id") && it.get("member_id").asInt == req.memberId }

private fun linkageIds(req: Req): List<Int> =
    (req.json as? JsonObject)?.getAsJsonArray("data")?.mapNotNull { it.asJsonObject.str("id")?.toIntOrNull() } ?: emptyList()

/** Direct contact details are a gold privilege (an upgrade would allow it); the member must share them. */
private fun contact(req: Req, store: Store, key: String, what: String): Reply {
    val m = member(req, store, "user_id") ?: return errorReply(404, "This member could not be found.")
    val viewer = store.members.getValue(req.memberId!!)
    if ((viewer.get("premium")?.asInt ?: 0) <= 0) return errorReply(403, "Gold members can contact members directly. Upgrade to Gold to see $what.", resolvableByUpgrade = true)
    val value = m.str(key) ?: return errorReply(404, "This member has not shared $what.")
    return rsp(JsonPrimitive(value))
}

/** The values of the multipart parts with this name (the body of each part, trimmed). */
private fun multipartValues(req: Req, name: String): List<String> {
    val boundary = req.header("Content-Type").firstOrNull()?.substringAfter("boundary=", "")?.trim('"') ?: return emptyList()
    if (boundary.isEmpty()) return emptyList()
    return String(req.body, Charsets.UTF_8).split("--$boundary").mapNotNull { part ->
        val headers = part.substringBefore("\r\n\r\n", "")
        if (!headers.contains("name=\"$name\"")) null else part.substringAfter("\r\n\r\n").trim()
    }
}
