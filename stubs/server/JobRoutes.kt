// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the babysitting job routes (JSON:API), the average rates around a
// postcode, and the messaging check and conversation that applying for a job goes through.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Jobs: list (own by type, or a search), post, update, status, perks, interest; average rates; messaging check. */
val jobRoutes: List<Route> = listOf(
    // JSON:API list of babysitter-job-perks.
    Route("GET", "/api/v2/jobs/babysitter-jobs/perks", needsSession = true) { _, store ->
        json(JsonObject().apply { add("data", JsonArray().apply { store.jobPerks.forEach { add(perkResource(it)) } }) })
    },

    // filter[type]=posted|interested|alerted: the signed-in member's jobs of that kind; otherwise the
    // active jobs within filter[radius] miles (default 10) of filter[postcode] holding the filter[tags],
    // soonest first or sorted (distance, last_login or rating: the poster's, as the member search), paged.
    // A search (no filter[type]) works without a session, as the search screen does.
    Route("GET", "/api/v2/jobs/babysitter-jobs", needsSession = false) { req, store ->
        val type = req.queryValue("filter[type]")
        val me = req.memberId ?: if (type == null) 0 else return@Route errorReply(401, "Your session has expired. Please log in again.")
        val jobs = when (type) {
            "posted" -> store.jobs.filter { it.get("member_id").asInt == me }
            "interested" -> store.jobs.filter { me in it.ints("interested") }
            // Active jobs in the provider's town, for a member offering babysitting
            "alerted" -> {
                val member = store.members.getValue(me)
                val town = member.getAsJsonObject("profile")?.str("town")
                val babysits = member.getAsJsonArray("service_offerings")?.any { it.asString == "Babysitter" } == true
                store.jobs.filter { job ->
                    babysits && jobStatus(job) == "active" && job.get("member_id").asInt != me && me !in job.ints("interested") &&
                        postcode(store, job.str("postcode"))?.str("town") == town
                }
            }
            null -> {
                val origin = postcode(store, req.queryValue("filter[postcode]"))
                    ?: return@Route errorReply(422, "Please enter a valid postcode.")
                val radius = req.queryValue("filter[radius]")?.toDoubleOrNull() ?: 10.0
                val tags = listParam(req.queryValue("filter[tags]"))
                fun distance(job: JsonObject) = postcode(store, job.str("postcode"))?.let { miles(origin, it) }
                fun poster(job: JsonObject) = store.members.getValue(job.get("member_id").asInt)
                store.jobs.filter { job ->
                    jobStatus(job) == "active" && postcode(store, job.str("postcode"))?.let { miles(origin, it) <= radius } == true &&
                        tags.all { t -> job.strings("tags").any { it.equals(t, true) } }
                }.sortedBy { it.str("start") }
                    .let { found ->
                        when (req.queryValue("sort")) {
                            "distance" -> found.sortedBy { distance(it) }
                            "last_login" -> found.sortedByDescending { poster(it).str("last_login") ?: poster(it).str("join_date") }
                            "rating" -> found.sortedWith(compareByDescending<JsonObject> { store.averageRating(poster(it)) }.thenBy { distance(it) })
                            else -> found
                        }
                    }
                    .drop(req.queryValue("page[offset]")?.toIntOrNull() ?: 0)
                    .take(req.queryValue("page[limit]")?.toIntOrNull() ?: 20)
            }
            else -> return@Route errorReply(422, "Unknown job type: $type")
        }
        jobsDocument(store, jobs, me)
    },

    // Body: a JSON:API babysitterjobs resource; the job is active once posted.
    Route("POST", "/api/v2/jobs/babysitter-jobs", needsSession = true) { req, store ->
        val attributes = attributes(req) ?: return@Route errorReply(422, "The job is missing.")
        val job = JsonObject().apply {
            addProperty("jobId", "job-${store.jobs.size + 1}")
            addProperty("member_id", req.memberId!!)
            addProperty("status", "active")
            add("interested", JsonArray())
        }
        for (key in listOf("start", "end", "postcode")) attributes.str(key)?.let { job.addProperty(key, it) }
        val refusal = timesRefusal(job) ?: postcodeRefusal(store, job) ?: detailsRefusal(store, job, attributes, req)
        if (refusal != null) return@Route refusal
        store.jobs.add(job)
        rsp(gson.toJsonTree("Your babysitting job has been posted."))
    },

    // Only the poster, and only while the job is pending or active: rate, children, ages and perks.
    Route("PATCH", "/api/v2/jobs/babysitter-jobs/{jobId}", needsSession = true) { req, store ->
        val job = ownJob(req, store) ?: return@Route errorReply(404, "This babysitting job could not be found.")
        if (jobStatus(job) !in setOf("pending", "active")) return@Route errorReply(422, "This babysitting job can no longer be changed.")
        val attributes = attributes(req) ?: return@Route errorReply(422, "The job is missing.")
        val changed = job.deepCopy()
        detailsRefusal(store, changed, attributes, req)?.let { return@Route it }
        changed.entrySet().forEach { (k, v) -> job.add(k, v) }
        rsp(gson.toJsonTree("Your babysitting job has been updated."))
    },

    // fulfilled | cancelled, by the poster, for an active job.
    Route("POST", "/api/v2/jobs/babysitter-jobs/{jobId}/{status}", needsSession = true) { req, store ->
        val job = ownJob(req, store) ?: return@Route errorReply(404, "This babysitting job could not be found.")
        val wanted = req.param("status")
        if (wanted !in setOf("fulfilled", "cancelled")) return@Route errorReply(422, "Unknown job status: $wanted")
        if (jobStatus(job) != "active") return@Route errorReply(422, "Only an active babysitting job can be $wanted.")
        job.addProperty("status", wanted)
        rsp(gson.toJsonTree(if (wanted == "fulfilled") "Your babysitting job has been marked as filled." else "Your babysitting job has been cancelled."))
    },

    // JSON:API list of the profiles interested in the job.
    Route("GET", "/api/v2/jobs/babysitter-jobs/{jobId}/interested-users", needsSession = true) { req, store ->
        val job = store.jobs.firstOrNull { it.str("jobId") == req.param("jobId") }
            ?: return@Route errorReply(404, "This babysitting job could not be found.")
        json(JsonObject().apply {
            add("data", JsonArray().apply { job.ints("interested").mapNotNull { store.members[it] }.forEach { add(store.profileResource(it, req.memberId)) } })
        })
    },

    // The signed-in provider shows interest in an active job that is not their own; 204.
    Route("POST", "/api/v2/jobs/babysitter-jobs/{jobId}/relationships/interested-users", needsSession = true) { req, store ->
        val me = req.memberId!!
        val job = store.jobs.firstOrNull { it.str("jobId") == req.param("jobId") }
            ?: return@Route errorReply(404, "This babysitting job could not be found.")
        if (store.members.getValue(me).str("account_type") != "provider" || job.get("member_id").asInt == me || jobStatus(job) != "active")
            return@Route errorReply(403, "You can't apply for this babysitting job.")
        if (me !in job.ints("interested")) job.getAsJsonArray("interested").add(me)
        Reply(204)
    },

    // A bare RateStats: the mean hourly rate of the providers in the postcode's local authority,
    // county and everywhere, per service and across services (pence).
    Route("GET", "/api/v2/stats/postcodes/{postcode}/average-rates", needsSession = true) { req, store ->
        val place = postcode(store, req.param("postcode")) ?: return@Route errorReply(404, "This postcode could not be found.")
        fun rates(where: (JsonObject?) -> Boolean, service: String?) = store.members.values
            .filter { it.str("account_type") == "provider" && where(postcode(store, it.getAsJsonObject("profile")?.str("postcode"))) }
            .flatMap { m -> (m.getAsJsonArray("rates") ?: JsonArray()).map { it.asJsonObject } }
            .filter { it.str("period") == "hour" && (service == null || it.str("service") == service) }
            .map { it.get("amount").asInt }
        fun mean(amounts: List<Int>) = if (amounts.isEmpty()) null else Math.round(amounts.average()).toInt()
        fun stats(service: String?) = JsonObject().apply {
            addProperty("service", service)
            addProperty("serviceTitle", service)
            addProperty("localAuthorityAverageRate", mean(rates({ it?.str("locality") == place.str("locality") }, service)))
            addProperty("regionalAverageRate", mean(rates({ it?.str("county") == place.str("county") }, service)))
            addProperty("nationalAverageRate", mean(rates({ true }, service)))
        }
        json(JsonObject().apply {
            addProperty("localAuthority", place.str("locality"))
            addProperty("region", place.str("county"))
            addProperty("hasRegionalRates", true)
            addProperty("town", place.str("town"))
            add("stats", JsonArray().apply { store.services.forEach { add(stats(it.str("title"))) } })
            add("acrossServices", stats(null))
        })
    },
)

/** The job's status, "expired" once its end has passed while it was still open. */
fun jobStatus(job: JsonObject): String {
    val status = job.str("status") ?: "pending"
    val ended = instant(job.str("end"))?.isBefore(Instant.now()) == true
    return if (ended && status in setOf("pending", "active")) "expired" else status
}

/** The job's card on the message applying for it (model/CHCMessageAttachment.kt), made as it is sent. */
fun jobAttachment(job: JsonObject) = JsonObject().apply {
    addProperty("type", "babysitterjobs")
    add("attributes", JsonObject().apply {
        addProperty("id", job.str("jobId"))
        addProperty("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        addProperty("expiresAt", job.str("end"))
        addProperty("isGranted", false)
        addProperty("hasExpired", false)
        addProperty("start", job.str("start"))
        addProperty("end", job.str("end"))
        addProperty("postcodeOutcode", job.str("postcode")?.substringBefore(' '))
    })
}

/** The client's time form, e.g. 2024-04-09T18:30:00Z or 2024-04-09T19:30:00+01. */
private val wireTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX][X]")

private fun instant(time: String?): Instant? = time?.let { runCatching { OffsetDateTime.parse(it, wireTime).toInstant() }.getOrNull() }

/** The stored postcode record of a postcode in any spacing or case. */
private fun postcode(store: Store, postcode: String?): JsonObject? {
    val wanted = postcode?.replace(" ", "")?.uppercase() ?: return null
    return store.postcodes.firstOrNull { it.str("postcode")?.replace(" ", "") == wanted }
}

/** Great-circle distance in miles. */
private fun miles(a: JsonObject, b: JsonObject): Double {
    val (lat1, lon1, lat2, lon2) = listOf(a.get("latitude").asDouble, a.get("longitude").asDouble, b.get("latitude").asDouble, b.get("longitude").asDouble).map(Math::toRadians)
    val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(h))
}

private fun attributes(req: Req): JsonObject? = (req.json as? JsonObject)?.getAsJsonObject("data")?.getAsJsonObject("attributes")

private fun ownJob(req: Req, store: Store): JsonObject? =
    store.jobs.firstOrNull { it.str("jobId") == req.param("jobId") && it.get("member_id").asInt == req.memberId }

private fun timesRefusal(job: JsonObject): Reply? {
    val start = instant(job.str("start"))
    val end = instant(job.str("end"))
    return when {
        start == null || end == null -> errorReply(422, "Please give the job's start and end.")
        !start.isAfter(Instant.now()) -> errorReply(422, "The job must start in the future.")
        !end.isAfter(start) -> errorReply(422, "The job must end after it starts.")
        else -> null
    }
}

private fun postcodeRefusal(store: Store, job: JsonObject): Reply? {
    val place = postcode(store, job.str("postcode")) ?: return errorReply(422, "Please enter a valid postcode for the job.")
    job.addProperty("postcode", place.str("postcode"))
    return null
}

/** Copies rate, children, ages and perks from the attributes (and body) into the job, or refuses them. */
private fun detailsRefusal(store: Store, job: JsonObject, attributes: JsonObject, req: Req): Reply? {
    val rate = attributes.get("rate")?.takeUnless { it.isJsonNull }?.asJsonObject?.get("amount")?.asInt
    if (rate != null && rate <= 0) return errorReply(422, "The rate must be more than nothing.")
    val children = attributes.get("numberOfChildren")?.takeUnless { it.isJsonNull }?.asInt ?: 0
    val ages = attributes.ints("childrensAges")
    if (children < 0 || ages.size != children || ages.any { it !in 0..17 }) return errorReply(422, "Please give the age of each child.")
    val perkIds = (req.json as JsonObject).getAsJsonObject("data").getAsJsonObject("relationships")?.getAsJsonObject("perks")
        ?.getAsJsonArray("data")?.map { it.asJsonObject.str("id") } ?: emptyList()
    if (perkIds.any { id -> store.jobPerks.none { it.str("perkId") == id } }) return errorReply(422, "Unknown perk.")
    if (rate != null) job.addProperty("rate", rate) else job.remove("rate")
    job.addProperty("numberOfChildren", children)
    job.add("childrensAges", gson.toJsonTree(ages))
    job.add("perk_ids", gson.toJsonTree(perkIds))
    return null
}

private fun perkResource(p: JsonObject) = JsonObject().apply {
    addProperty("type", "babysitter-job-perks")
    addProperty("id", p.str("perkId"))
    add("attributes", p.deepCopy())
}

/** A JSON:API document of jobs with their posting profiles and perks included. */
private fun jobsDocument(store: Store, jobs: List<JsonObject>, viewerId: Int): Reply {
    val included = LinkedHashMap<String, JsonObject>()
    val data = JsonArray()
    for (job in jobs) {
        val poster = store.members.getValue(job.get("member_id").asInt)
        included["profiles/${poster.get("id").asInt}"] = store.profileResource(poster, viewerId)
        val perks = (job.getAsJsonArray("perk_ids") ?: JsonArray()).mapNotNull { id -> store.jobPerks.firstOrNull { it.str("perkId") == id.asString } }
        perks.forEach { included["perks/${it.str("perkId")}"] = perkResource(it) }
        data.add(JsonObject().apply {
            addProperty("type", "babysitterjobs")
            addProperty("id", job.str("jobId"))
            add("attributes", JsonObject().apply {
                for (key in listOf("jobId", "start", "end", "postcode", "numberOfChildren", "childrensAges")) add(key, job.get(key)?.deepCopy())
                addProperty("postcodeOutcode", job.str("postcode")?.substringBefore(' '))
                job.get("rate")?.asInt?.let { amount ->
                    add("rate", JsonObject().apply {
                        addProperty("amount", amount)
                        addProperty("display", NumberFormat.getCurrencyInstance(Locale.UK).format(amount / 100.0))
                    })
                }
                addProperty("status", jobStatus(job))
            })
            add("relationships", JsonObject().apply {
                add("profile", JsonObject().apply { add("data", JsonObject().apply { addProperty("type", "profiles"); addProperty("id", poster.get("id").asString) }) })
                add("perks", JsonObject().apply {
                    add("data", JsonArray().apply { perks.forEach { p -> add(JsonObject().apply { addProperty("type", "babysitter-job-perks"); addProperty("id", p.str("perkId")) }) } })
                })
            })
        })
    }
    return json(JsonObject().apply {
        add("data", data)
        add("included", JsonArray().apply { included.values.forEach { add(it) } })
    })
}
