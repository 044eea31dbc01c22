// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the in-memory store, its starting data and the JSON the client reads.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit

/** What a one-time login link carries (posted to /session as otlid + otlv). */
data class LoginLink(val otlid: String, val otlv: String, val memberId: Int, val expiresAt: Instant)

const val SESSION_COOKIE = "chc_session"

/** Member keys that stay on the server and are never sent. */
private val SERVER_ONLY_KEYS = setOf("password", "tag_ids", "closed", "locked", "dob", "cancellation_token")

class Store(data: JsonObject) {
    val services: MutableList<JsonObject> = objects(data, "services")
    val tags: MutableList<JsonObject> = objects(data, "tags")
    val postcodes: MutableList<JsonObject> = objects(data, "postcodes")
    val reviews: MutableList<JsonObject> = objects(data, "reviews")
    val members: MutableMap<Int, JsonObject> = objects(data, "members").associateByTo(LinkedHashMap()) { it.get("id").asInt }

    /** Session cookie value -> member id. */
    val sessions = LinkedHashMap<String, Int>()
    /** Refresh token -> member id. */
    val refreshTokens = LinkedHashMap<String, Int>()
    /** otlid -> link. */
    val loginLinks = LinkedHashMap<String, LoginLink>()

    // registration
    /** Processing plans (consents) in every version; the latest of an id has the highest version. */
    val processingPlans: MutableList<JsonObject> = objects(data, "processing_plans")
    /** Consent receipts {id, type, hasBeenWithdrawn, processingPlan} with the server-only key member_id. */
    val consentReceipts: MutableList<JsonObject> = objects(data, "consent_receipts")
    /** Push messaging token -> member id. */
    val devices = LinkedHashMap<String, Int>()

    // login
    /** Emails the server sent (not delivered here): {to, subject, link}. */
    val sentEmails = ArrayList<JsonObject>()
    /** Password reset token -> member id. */
    val passwordResets = LinkedHashMap<String, Int>()
    /**
     * Helpdesk tickets {id, email, message, member_id?, opened_at, first_response_at?}; the starting ones
     * give their times in minutes before the start (opened_minutes_ago, first_response_minutes).
     */
    val helpdeskTickets: MutableList<JsonObject> = objects(data, "helpdesk_tickets").onEach { t ->
        val opened = Instant.now().minus(t.remove("opened_minutes_ago").asLong, ChronoUnit.MINUTES)
        t.addProperty("opened_at", opened.toString())
        t.remove("first_response_minutes")?.let { t.addProperty("first_response_at", opened.plus(it.asLong, ChronoUnit.MINUTES).toString()) }
    }
    // roadblocks
    /** What a member can be asked to do first: {id, description, canBeSkipped, skips (allowed), interval {iso8601, string}}. */
    val roadblockRules: MutableList<JsonObject> = objects(data, "roadblocks")
    /** Skips taken: {member_id, roadblock, used, last (when, ISO instant)}. */
    val roadblockSkips: MutableList<JsonObject> = objects(data, "roadblock_skips")
    // profile
    /** Profile views {viewer_id, member_id, source, date_viewed}. */
    val profileViews = ArrayList<JsonObject>()
    /** Member id -> the ids of their favourites / of the members they blocked. */
    val favourites = LinkedHashMap<Int, LinkedHashSet<Int>>()
    val blocks = LinkedHashMap<Int, LinkedHashSet<Int>>()
    /** Lists {id, member_id, title, created_at, updated_at, profile_ids}. */
    val lists: MutableList<JsonObject> = objects(data, "lists")
    /** Registrations {member_id, the rest as RegistrationTypeAttributes but ratings_hidden}, with their inspections. */
    val registrations: MutableList<JsonObject> = objects(data, "registrations")
    /** (member asking, member asked) review requests; reports {reporter_id, member_id, reason}. */
    val reviewRequests = ArrayList<Pair<Int, Int>>()
    val reports = ArrayList<JsonObject>()
    // search
    /** Schools as the client reads them, less the rating and the counts, with drop_off_member_ids and pick_up_member_ids. */
    val schools: MutableList<JsonObject> = objects(data, "schools")
    // editprofile
    /** Registration types {id, attributes: RegistrationTypeAttributes} (regulators, by service and country). */
    val registrationTypes: MutableList<JsonObject> = objects(data, "registration_types")
    /** Member id -> the bytes of their latest picture. */
    val photos = LinkedHashMap<Int, ByteArray>()

    fun favouritesOf(memberId: Int) = favourites.getOrPut(memberId) { LinkedHashSet() }
    fun blocksOf(memberId: Int) = blocks.getOrPut(memberId) { LinkedHashSet() }

    /**
     * A member as [viewerId] sees it: whether it is among their favourites, whether they blocked it,
     * whether they viewed it (view_state seen, else unseen; none for a guest). Its registrations'
     * ratings_hidden is the member's privacy setting hide_my_registration_logos (SettingsRoutes.kt).
     */
    fun viewedMemberJson(m: JsonObject, viewerId: Int?, includeReviews: Boolean): JsonObject {
        val id = m.get("id").asInt
        val ratingsHidden = m.getAsJsonObject("privacy_settings")?.get("hide_my_registration_logos")?.asBoolean ?: false
        return memberJson(m, includeReviews, own = id == viewerId).apply {
            addProperty("is_favourite", viewerId != null && favouritesOf(viewerId).contains(id))
            addProperty("blocked", viewerId != null && blocksOf(viewerId).contains(id))
            addProperty("view_state", viewerId?.let { v -> if (profileViews.any { it.get("viewer_id").asInt == v && it.get("member_id").asInt == id }) "seen" else "unseen" })
            add("registrations", JsonArray().apply {
                registrations.filter { it.get("member_id").asInt == id }.forEach { add(it.deepCopy().apply { remove("member_id"); addProperty("ratings_hidden", ratingsHidden) }) }
            })
            add("documents", documentsSharedWith(id, viewerId))
        }
    }

    /** A JSON:API "profiles" resource (id also among the attributes). */
    fun profileResource(m: JsonObject, viewerId: Int?): JsonObject = JsonObject().apply {
        addProperty("type", "profiles")
        addProperty("id", m.get("id").asString)
        add("attributes", viewedMemberJson(m, viewerId, false))
    }

    /** A JSON:API "lists" resource with its profiles as linkage. */
    fun listResource(l: JsonObject): JsonObject = JsonObject().apply {
        addProperty("type", "lists")
        addProperty("id", l.str("id"))
        add("attributes", JsonObject().apply {
            addProperty("title", l.str("title"))
            addProperty("createdAt", l.str("created_at"))
            addProperty("updatedAt", l.str("updated_at"))
        })
        add("relationships", JsonObject().apply {
            add("profiles", JsonObject().apply {
                add("data", JsonArray().apply {
                    l.ints("profile_ids").forEach { add(JsonObject().apply { addProperty("type", "profiles"); addProperty("id", it.toString()) }) }
                })
            })
        })
    }
    // jobs
    /**
     * Babysitting jobs {jobId, member_id, start, end (ISO instants), postcode, rate (pence, per hour)?,
     * numberOfChildren, childrensAges, perk_ids, status, interested (member ids), tags (names, as a search filters them)?}.
     */
    val jobs: MutableList<JsonObject> = objects(data, "babysitter_jobs").onEach { j ->
        // The starting jobs give their times from the start (starts_in_hours, hours)
        val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(j.remove("starts_in_hours").asLong, ChronoUnit.HOURS)
        j.addProperty("start", start.toString())
        j.addProperty("end", start.plus(j.remove("hours").asLong, ChronoUnit.HOURS).toString())
    }
    /** The perks a job may offer {perkId, title, isAvailable}. */
    val jobPerks: MutableList<JsonObject> = objects(data, "babysitter_job_perks")

    // settings
    /** The base URL the server answers at (for links such as the member's cancellation_url). */
    var baseUrl = ""
    // messaging
    /** Messages {from, to, message, date, read, read_date?, attachments? [{type, attributes}], babysitter_job_id?}. */
    val messages: MutableList<JsonObject> = objects(data, "messages")
    /** (member, other member) of the conversations the member archived, or reported as spam. */
    val archivedConversations = HashSet<Pair<Int, Int>>()
    val reportedConversations = HashSet<Pair<Int, Int>>()
    /** (writer, recipient) -> when the writer last told of typing to the recipient. */
    val typing = HashMap<Pair<Int, Int>, Instant>()

    // gold
    /** The store products of the paid membership {product_id, platform, title}. */
    val paymentPlans: MutableList<JsonObject> = objects(data, "payment_plans")
    /** Employers who pay for their staff's membership {name, domain, allowsParents, allowsProviders}. */
    val corporateEntitlements: MutableList<JsonObject> = objects(data, "corporate_entitlements")
    /** Corporate membership confirmation token (emailed) -> member id. */
    val emailConfirmations = LinkedHashMap<String, Int>()
    /** Parents a provider may want to contact {id, provider_id, profile_id, wasUseful (the provider's verdict, or null)}. */
    val opportunities: MutableList<JsonObject> = objects(data, "opportunities")
    // documents
    /** What a document can be uploaded as: DocumentType (model/CHCDocumentType.kt). */
    val documentTypes: MutableList<JsonObject> = objects(data, "document_types")
    /** Uploaded documents: Document fields with the server-only keys owner_id and type_id. */
    val documents = ArrayList<JsonObject>()
    /** Document id -> the uploaded file's bytes. */
    val documentFiles = HashMap<String, ByteArray>()
    /** Documents shared: {id, sender_id, recipient_id, document_ids, access_request_id, created, expires}. */
    val documentInvitations = ArrayList<JsonObject>()
    /** Requests for access to a member's documents: {id, sender_id, recipient_id, granted, created, expires}. */
    val documentAccessRequests = ArrayList<JsonObject>()
    // webinars
    /**
     * Webinars {id, title, overview, start, end, presenter, handouts [{id, ..., content}], certificate?,
     * recording? {videoId, otp, seconds, representations [{id, kind, bandwidth}]}, attendees, attended (member ids)}.
     */
    val webinars: MutableList<JsonObject> = objects(data, "webinars")
    // school
    /** Reviews of schools: {review_id, school_id, reviewer_id, created, title, review, rating, facilities, quality_of_teaching, sports, music}. */
    val schoolReviews: MutableList<JsonObject> = objects(data, "school_reviews")

    fun memberByEmail(email: String?): JsonObject? =
        email?.trim()?.let { e -> members.values.firstOrNull { it.str("email").equals(e, ignoreCase = true) } }

    fun newSession(memberId: Int): String = token().also { sessions[it] = memberId }
    fun newRefreshToken(memberId: Int): String = token().also { refreshTokens[it] = memberId }
    fun newLoginLink(memberId: Int): LoginLink =
        LoginLink(token(), token(), memberId, Instant.now().plus(1, ChronoUnit.HOURS)).also { loginLinks[it.otlid] = it }

    /**
     * The member of the first valid session value among the Cookie headers. The client sends one
     * header per stored Set-Cookie string, attributes and stale values included, so every
     * "name=value" token of every header is looked at.
     */
    fun sessionMember(cookieHeaders: List<String>): Int? = cookieHeaders.asSequence()
        .flatMap { it.split(';').asSequence() }
        .map { it.trim() }
        .filter { it.substringBefore('=').trim() == SESSION_COOKIE }
        .mapNotNull { sessions[it.substringAfter('=').trim()] }
        .firstOrNull { members.containsKey(it) }

    /** The Set-Cookie value that carries a session. */
    fun sessionCookie(session: String) = "$SESSION_COOKIE=$session; Path=/; HttpOnly"

    /** A Tag as the client reads it (model/CHCTag.kt). */
    fun tagJson(tag: JsonObject): JsonObject = tag.deepCopy().apply {
        listOf("tooltip", "tooltip_type").forEach { if (!has(it)) add(it, null) }
        listOf("tooltip_offset_by_document_held", "tooltip_offset_by_document_held_satisfied").forEach { if (!has(it)) addProperty(it, false) }
    }

    /**
     * A member as the client reads it (model/CHCMember.kt), computed from the stored record:
     * tags from tag_ids, review figures (and with [includeReviews] the reviews) from the review
     * list, membership from premium. [own] adds what only the member may see (emailCheck).
     */
    fun memberJson(m: JsonObject, includeReviews: Boolean, own: Boolean): JsonObject {
        val out = m.deepCopy()
        SERVER_ONLY_KEYS.forEach { out.remove(it) }
        val id = m.get("id").asInt
        val memberTags = m.ints("tag_ids").mapNotNull { tid -> tags.firstOrNull { it.get("id").asInt == tid } }
        out.add("tags", JsonArray().apply { memberTags.forEach { add(it.str("tag")) } })
        out.add("profile_tags", JsonArray().apply { memberTags.forEach { add(tagJson(it)) } })
        val received = reviews.filter { it.get("reviewed_user_id").asInt == id }
        val average = received.map { it.get("rating").asDouble }.average()
        out.addProperty("review_count", received.size)
        out.addProperty("five_star_rating", if (received.isEmpty()) 0 else Math.round(average).toInt())
        out.addProperty("average_review_rating", if (received.isEmpty()) 0 else Math.round(average).toInt())
        if (includeReviews) out.add("reviews", JsonArray().apply { received.forEach { add(reviewJson(it)) } })
        val gold = (m.get("premium")?.asInt ?: 0) > 0
        out.addProperty("premium", if (gold) 1 else 0)
        if (!out.has("membership_type")) out.add("membership_type", JsonObject().apply {
            addProperty("members_described_as_a", if (gold) "gold member" else "free member")
            addProperty("title", if (gold) "Gold" else "Free")
        })
        if (!out.has("name")) out.addProperty("name", listOf(m.str("first_name"), m.str("last_name")).filterNotNull().joinToString(" "))
        val profile = m.getAsJsonObject("profile")
        if (profile != null) {
            if (!out.has("town")) out.addProperty("town", profile.str("town"))
            if (!out.has("county")) out.addProperty("county", profile.str("county"))
            if (!out.has("postcodestub")) out.addProperty("postcodestub", profile.str("postcode")?.substringBefore(' '))
        }
        mapOf("profile_status" to "published", "last_login" to m.str("join_date")).forEach { (k, v) ->
            if (!out.has(k)) out.addProperty(k, v)
        }
        listOf("hidden", "verified", "blocked", "is_favourite", "smoker").forEach { if (!out.has(it)) out.addProperty(it, false) }
        listOf("detailed_availability", "detailed_requirements").forEach { if (!out.has(it)) out.add(it, emptyWeek()) }
        if (!out.has("profile_active")) out.addProperty("profile_active", 1)
        if (!out.has("documents")) out.add("documents", JsonArray())
        if (!out.has("document_types_held")) out.add("document_types_held", JsonObject().apply {
            listOf("criminal_records_check", "passport", "driving_licence", "registration", "identity").forEach { addProperty(it, false) }
        })
        listOf("email", "telephone", "mobile", "website").forEach { k -> out.addProperty("has_profileplus_$k", m.str("profileplus_$k") != null) }
        if (own) {
            val token = m.str("cancellation_token") ?: token().also { m.addProperty("cancellation_token", it) }
            out.addProperty("cancellation_url", "${baseUrl}account/close?token=$token")
        }
        if (own) out.add("emailCheck", emailCheckJson(m.str("email")))
        return out
    }

    /** {"hidden": false, "availability": {monday..sunday: {before_school..overnight: false}}}. */
    private fun emptyWeek() = JsonObject().apply {
        addProperty("hidden", false)
        add("availability", JsonObject().apply {
            listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").forEach { day ->
                add(day, JsonObject().apply {
                    listOf("before_school", "morning", "afternoon", "after_school", "evening", "overnight").forEach { addProperty(it, false) }
                })
            }
        })
    }

    /** A review as the client reads it (model/CHCReview.kt), names and images taken from the two members. */
    fun reviewJson(r: JsonObject): JsonObject = r.deepCopy().apply {
        val reviewer = members[r.get("reviewer_id").asInt]
        val reviewed = members[r.get("reviewed_user_id").asInt]
        if (!has("review")) addProperty("review", r.str("body"))
        addProperty("reviewer", reviewer?.str("screen_name") ?: reviewer?.str("first_name"))
        addProperty("reviewer_image", reviewer?.str("image_url"))
        addProperty("reviewed_user", reviewed?.str("screen_name"))
    }

    companion object {
        private val random = SecureRandom()

        fun load(file: File): Store {
            require(file.isFile) { "stand-in data file not found: ${file.absolutePath}" }
            return Store(JsonParser.parseString(file.readText()).asJsonObject)
        }

        fun token(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

        private fun objects(data: JsonObject, key: String): MutableList<JsonObject> =
            (data.getAsJsonArray(key) ?: JsonArray()).map { it.asJsonObject }.toMutableList()
    }
}

/** A string member, or null when absent or JSON null. */
fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.ints(key: String): List<Int> = (get(key) as? JsonArray)?.map(JsonElement::getAsInt) ?: emptyList()
