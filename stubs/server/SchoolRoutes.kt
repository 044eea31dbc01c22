// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the school routes of the school profile: a provider's drop-off and
// pick-up services at a school.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** POST /schools/{slug}/{type}/{checked}; the reviews GET /schools/{school_id} (SearchRoutes.kt) gives. */
val schoolRoutes: List<Route> = listOf(
    // {"rsp": "..."}: the signed-in provider now does (checked "true") or no longer does ("false")
    // drop-offs ("drop-offs") or pick-ups ("pick-ups") at the school.
    Route("POST", "/schools/{slug}/{type}/{checked}", needsSession = true) { req, store ->
        val school = store.schools.firstOrNull { it.str("slug") == req.param("slug") }
            ?: return@Route errorReply(404, "This school could not be found.")
        val key = when (req.param("type")) {
            "drop-offs" -> "drop_off_member_ids"
            "pick-ups" -> "pick_up_member_ids"
            else -> return@Route errorReply(404, "Unknown service.")
        }
        val checked = req.param("checked").toBooleanStrictOrNull() ?: return@Route errorReply(400, "Unknown value.")
        val me = store.members[req.memberId!!]
        if (me?.str("account_type") != "provider") return@Route errorReply(403, "Only childcare providers can do drop-offs and pick-ups.")
        val ids = school.getAsJsonArray(key) ?: JsonArray().also { school.add(key, it) }
        ids.remove(JsonPrimitive(req.memberId))
        if (checked) ids.add(req.memberId)
        rsp(JsonPrimitive(if (checked) "Service added" else "Service removed"))
    },
)

/** The school's reviews as the client reads them (model/CHCReview.kt), with the reviewer's name and image. */
fun Store.schoolReviewsJson(school: JsonObject): JsonArray = JsonArray().apply {
    schoolReviews.filter { it.get("school_id").asInt == school.get("id").asInt }.forEach { r ->
        val reviewer = members[r.get("reviewer_id").asInt]
        add(r.deepCopy().apply {
            addProperty("reviewer", reviewer?.str("screen_name"))
            addProperty("reviewer_image", reviewer?.str("image_url"))
        })
    }
}
