// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes the search screens call: service tags, member search
// and school search (the job search is in JobRoutes.kt).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** Results per page when the client sends no limit. */
const val SEARCH_PAGE_SIZE = 5

/** The service a job search sends for its member search: parents, who post the jobs. */
private const val PARENT_SERVICE = "Parent"

/** GET /{service}/servicetags, GET /user/{service}/{postcode}, GET /schools/search-by-postcode/{postcode}, GET /schools/{school_id}. */
val searchRoutes: List<Route> = listOf(
    // {"rsp": {"total": n, "data": [Tag]}}: the tags of the service (title or slug), in their order,
    // then with include_babysitting=1 the Babysitter tags; works without a session (search does too).
    Route("GET", "/{service}/servicetags", needsSession = false) { req, store ->
        val service = store.services.firstOrNull { s -> listOf("title", "slug").any { s.str(it).equals(req.param("service"), true) } }
        val babysitter = store.services.firstOrNull { it.str("slug") == "babysitter" }
        val wanted = listOfNotNull(service, babysitter.takeIf { req.queryValue("include_babysitting") == "1" }).map { it.str("title") }.distinct()
        val tags = wanted.flatMap { title -> store.tags.filter { it.str("service") == title }.sortedBy { it.get("order").asFloat } }
        rsp(JsonObject().apply {
            addProperty("total", tags.size)
            add("data", JsonArray().apply { tags.forEach { add(store.tagJson(it)) } })
        })
    },

    // {"rsp": {"total": n, "data": [Member]}}: the members offering the service (or, for "Parent",
    // the parents) within radius miles of the postcode, filtered by gender, tags, keywords and
    // availability, sorted (distance, last_login, rating) and paged by offset/limit. Hidden members,
    // the viewer and members blocked either way are left out.
    Route("GET", "/user/{service}/{postcode}", needsSession = false) { req, store ->
        val origin = store.postcode(req.param("postcode")) ?: return@Route errorReply(422, "We couldn't find the postcode ${req.param("postcode")}.")
        val service = req.param("service")
        val title = store.services.firstOrNull { s -> listOf("title", "slug").any { s.str(it).equals(service, true) } }?.str("title")
        if (title == null && !service.equals(PARENT_SERVICE, true)) return@Route errorReply(422, "We don't know the service $service.")
        val viewer = req.memberId
        val radius = req.queryValue("radius")?.toDoubleOrNull() ?: 5.0
        val gender = req.queryValue("gender")
        val tags = listParam(req.queryValue("tags"))
        val keywords = listParam(req.queryValue("keywords"))
        val availability = req.query.filter { it.key.startsWith("availability[") && it.value.firstOrNull() == "1" }.keys
            .map { k -> k.removePrefix("availability[").removeSuffix("]").split("][") }
        val found = store.members.values.asSequence()
            .filter { m -> if (title == null) m.str("account_type") == "parent" else m.strings("service_offerings").any { it.equals(title, true) } }
            .filter { m -> m.get("hidden")?.asBoolean != true && m.get("closed")?.asBoolean != true }
            .filter { m -> val id = m.get("id").asInt; viewer == null || (id != viewer && id !in store.blocksOf(viewer) && viewer !in store.blocksOf(id)) }
            .filter { m -> gender == null || m.str("gender").equals(gender, true) }
            .filter { m -> val held = store.memberTagNames(m); tags.all { t -> held.any { it.equals(t, true) } } }
            .filter { m ->
                val text = listOf("screen_name", "title", "about", "experience", "qualifications").mapNotNull { m.str(it) }.joinToString(" ")
                keywords.all { text.contains(it, true) }
            }
            .filter { m ->
                val week = m.getAsJsonObject("detailed_availability")?.getAsJsonObject("availability")
                availability.all { (day, slot) -> week?.getAsJsonObject(day)?.get(slot)?.asBoolean == true }
            }
            .mapNotNull { m -> store.postcode(store.memberPostcode(m))?.let { m to miles(origin, it) } }
            .filter { it.second <= radius }
            .toList()
        val sorted = when (req.queryValue("sort")) {
            "last_login" -> found.sortedByDescending { (m, _) -> m.str("last_login") ?: m.str("join_date") }
            "rating" -> found.sortedWith(compareByDescending<Pair<JsonObject, Double>> { (m, _) -> store.averageRating(m) }.thenBy { it.second })
            else -> found.sortedBy { it.second }
        }
        val data = JsonArray()
        page(req, sorted).forEach { (m, distance) ->
            data.add(store.viewedMemberJson(m, viewer, includeReviews = false).apply {
                addProperty("distance", (distance * 10).roundToInt() / 10.0)
                addProperty("distance_from", origin.str("postcode"))
            })
        }
        rsp(JsonObject().apply { addProperty("total", sorted.size); add("data", data) })
    },

    // {"rsp": {"total": n, "data": [School]}}: the schools within radius miles of the postcode,
    // nearest first (or best rated with sort=rating), paged by offset/limit, each with its distance
    // and its drop-off and pick-up providers.
    Route("GET", "/schools/search-by-postcode/{postcode}", needsSession = false) { req, store ->
        val origin = store.postcode(req.param("postcode")) ?: return@Route errorReply(422, "We couldn't find the postcode ${req.param("postcode")}.")
        val radius = req.queryValue("radius")?.toDoubleOrNull() ?: 5.0
        val found = store.schools.mapNotNull { s -> store.postcode(s.str("postcode"))?.let { s to miles(origin, it) } }
            .filter { it.second <= radius }
            .let { all -> if (req.queryValue("sort") == "rating") all.sortedByDescending { store.schoolRating(it.first) } else all.sortedBy { it.second } }
        val data = JsonArray()
        page(req, found).forEach { (s, distance) ->
            data.add(store.schoolJson(s, req.memberId).apply { addProperty("distance", (distance * 10).roundToInt() / 10.0) })
        }
        rsp(JsonObject().apply { addProperty("total", found.size); add("data", data) })
    },

    // {"rsp": School}: one school by its slug (what a search result opens) or its id.
    Route("GET", "/schools/{school_id}", needsSession = false) { req, store ->
        val s = store.schools.firstOrNull { it.str("slug") == req.param("school_id") || it.get("id").asString == req.param("school_id") }
            ?: return@Route errorReply(404, "This school could not be found.")
        rsp(store.schoolJson(s, req.memberId).apply { add("reviews", store.schoolReviewsJson(s)) })
    },
)

/** ", "-joined values as a list, blanks left out. */
fun listParam(value: String?): List<String> = value?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

/** The page of [all] from the offset query (0 by default), limit values (SEARCH_PAGE_SIZE by default) long. */
private fun <T> page(req: Req, all: List<T>): List<T> {
    val offset = req.queryValue("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    val limit = req.queryValue("limit")?.toIntOrNull()?.coerceAtLeast(1) ?: SEARCH_PAGE_SIZE
    return all.drop(offset).take(limit)
}

/** Great-circle distance in miles between two postcode records. */
private fun miles(a: JsonObject, b: JsonObject): Double {
    val (lat1, lon1, lat2, lon2) = listOf(a.get("latitude"), a.get("longitude"), b.get("latitude"), b.get("longitude")).map { Math.toRadians(it.asDouble) }
    val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(h))
}

fun JsonObject.strings(key: String): List<String> = (get(key) as? JsonArray)?.map(JsonElement::getAsString) ?: emptyList()

/** The postcode record of a postcode written any way (spaces, case), or null when unknown. */
fun Store.postcode(code: String?): JsonObject? {
    val wanted = code?.replace(" ", "")?.uppercase() ?: return null
    return postcodes.firstOrNull { it.str("postcode")?.replace(" ", "")?.uppercase() == wanted }
}

/** Where a member is: the postcode of their profile, else of their details. */
fun Store.memberPostcode(m: JsonObject): String? = m.getAsJsonObject("profile")?.str("postcode") ?: m.getAsJsonObject("details")?.str("postcode")

/** The names of the member's tags. */
fun Store.memberTagNames(m: JsonObject): List<String> = m.ints("tag_ids").mapNotNull { id -> tags.firstOrNull { it.get("id").asInt == id }?.str("tag") }

/** The mean rating of the reviews the member received, 0 with none. */
fun Store.averageRating(m: JsonObject): Double =
    reviews.filter { it.get("reviewed_user_id").asInt == m.get("id").asInt }.map { it.get("rating").asDouble }.average().takeUnless { it.isNaN() } ?: 0.0

/** The mean rating of the school's reviews, 0 with none. */
fun Store.schoolRating(s: JsonObject): Double =
    schoolReviews.filter { it.get("school_id").asInt == s.get("id").asInt }.map { it.get("rating").asDouble }.average().takeUnless { it.isNaN() } ?: 0.0

/**
 * A School as the client reads it (model/CHCSchool.kt): the rating and count of its reviews, the providers
 * doing drop-offs and pick-ups as members, and their counts.
 */
fun Store.schoolJson(s: JsonObject, viewerId: Int?): JsonObject = s.deepCopy().apply {
    addProperty("rating", schoolRating(s))
    addProperty("rating_count", schoolReviews.count { it.get("school_id").asInt == s.get("id").asInt })
    val dropOffs = remove("drop_off_member_ids")?.asJsonArray?.mapNotNull { members[it.asInt] } ?: emptyList()
    val pickUps = remove("pick_up_member_ids")?.asJsonArray?.mapNotNull { members[it.asInt] } ?: emptyList()
    addProperty("drop_off_provider_count", dropOffs.size)
    addProperty("pick_up_provider_count", pickUps.size)
    add("provider_services", JsonObject().apply {
        add("drop_offs", JsonArray().apply { dropOffs.forEach { add(viewedMemberJson(it, viewerId, false)) } })
        add("pick_ups", JsonArray().apply { pickUps.forEach { add(viewedMemberJson(it, viewerId, false)) } })
    })
}
