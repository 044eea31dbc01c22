// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of editing the own profile: its fields, photo, rates,
// detailed availability and requirements, and what the form looks up (registration types, parents' tags,
// privileges, postcodes).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Locale

/** The profile fields PUT /user takes from the edit-profile form. */
private val PROFILE_KEYS = setOf("service_offerings", "company_name", "screen_name", "title", "profile_town", "profile_county",
    "profile_postcode", "tags", "about", "availability", "experience", "qualifications", "requirements", "fees",
    "profileplus_telephone", "profileplus_mobile", "profileplus_website", "registration_type", "registration_number")

private val DAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
private val PERIODS = listOf("before_school", "morning", "afternoon", "after_school", "evening", "overnight")
private val COUNTRY_NAMES = mapOf("GB-ENG" to "England", "GB-SCT" to "Scotland", "GB-WLS" to "Wales", "GB-NIR" to "Northern Ireland")

/**
 * PUT /user (profile fields), POST /user/photo, /user/rates, /user/availability, /user/requirements,
 * GET /parents/servicetags, /api/v2/documents/registrations/types, /api/v2/user/privileges,
 * /api/v2/postcodes/{postcode}.
 */
val editProfileRoutes: List<Route> = listOf(
    // Form fields of the own profile, or of the own details (updateDetails); only those sent change. Answers {"rsp": "<message>"}.
    Route("PUT", "/user", needsSession = true) { req, store ->
        if ((req.form.keys - PROFILE_KEYS).isEmpty()) updateProfile(req, store) else updateDetails(req, store)
    },

    // Multipart, one image part: the member's new picture, served at their image URLs.
    Route("POST", "/user/photo", needsSession = true) { req, store ->
        val image = multipartFile(req) ?: return@Route errorReply(422, "Please choose a picture.")
        val id = req.memberId!!
        store.photos[id] = image
        val member = store.members.getValue(id)
        val version = store.photos.size
        member.addProperty("image_url", "/images/$id-$version.jpg")
        member.addProperty("large_image_url", "/images/$id-$version-large.jpg")
        rsp(JsonPrimitive("Your picture has been saved."))
    },

    // JSON {"rates": [{service, amount, period, type}]}: replaces the member's rates; each amount (pence)
    // must lie within the service's range for the period.
    Route("POST", "/user/rates", needsSession = true) { req, store ->
        val list = (req.json as? JsonObject)?.getAsJsonArray("rates") ?: return@Route errorReply(422, "No rates were sent.")
        val rates = JsonArray()
        for (r in list.map { it.asJsonObject }) {
            val service = store.services.firstOrNull { it.str("title").equals(r.str("service"), true) }
                ?: return@Route errorReply(422, "There is no service ${r.str("service")}.")
            val period = r.str("period")
            val range = service.getAsJsonObject("rates")?.getAsJsonObject(period ?: "")
                ?: return@Route errorReply(422, "${service.str("title")} is not priced per $period.")
            val amount = r.get("amount")?.asInt ?: return@Route errorReply(422, "Please enter a rate for all service periods.")
            if (amount < range.get("min").asInt || amount > range.get("max").asInt)
                return@Route errorReply(422, "The ${service.str("title")} rate per $period must be between ${pounds(range.get("min").asInt)} and ${pounds(range.get("max").asInt)}.")
            rates.add(JsonObject().apply {
                addProperty("service", service.str("title")); addProperty("amount", amount); addProperty("period", period)
                addProperty("type", r.str("type") ?: ""); addProperty("min", range.get("min").asInt); addProperty("max", range.get("max").asInt)
            })
        }
        store.members.getValue(req.memberId!!).add("rates", rates)
        rsp(JsonPrimitive("Your rates have been saved."))
    },

    // JSON {monday..sunday: {before_school..overnight: Boolean}}: the member's week.
    Route("POST", "/user/availability", needsSession = true) { req, store -> updateWeek(req, store, "detailed_availability") },
    Route("POST", "/user/requirements", needsSession = true) { req, store -> updateWeek(req, store, "detailed_requirements") },

    // {"rsp": {"total": n, "data": [Tag]}}: the tags of parents' profiles (the childcare they look for), in their order.
    Route("GET", "/parents/servicetags", needsSession = false) { _, store ->
        val tags = store.tags.filter { it.str("service") == "parents" }.sortedBy { it.get("order").asFloat }
        rsp(JsonObject().apply {
            addProperty("total", tags.size)
            add("data", JsonArray().apply { tags.forEach { add(store.tagJson(it)) } })
        })
    },

    // {"data": [RegistrationType]}
    Route("GET", "/api/v2/documents/registrations/types", needsSession = true) { _, store ->
        json(JsonObject().apply { add("data", JsonArray().apply { store.registrationTypes.forEach { add(it.deepCopy()) } }) })
    },

    // {"data": [Privilege]}: the headline and contact details viewable by all come with Gold membership.
    Route("GET", "/api/v2/user/privileges", needsSession = true) { req, store ->
        val gold = (store.members.getValue(req.memberId!!).get("premium")?.asInt ?: 0) > 0
        fun privilege(id: String, message: String) = JsonObject().apply {
            addProperty("id", id)
            add("attributes", JsonObject().apply { addProperty("granted", gold); addProperty("userMessage", if (gold) null else message) })
        }
        json(JsonObject().apply {
            add("data", JsonArray().apply {
                add(privilege("profile:title", "Upgrade to Gold Membership to add a headline to your profile."))
                add(privilege("profile:plus:viewable:all", "Upgrade to Gold Membership for all members to see your contact details."))
            })
        })
    },

    // {"data": {"id": postcode, "attributes": {"countries": [{iso3166Code, name}]}}} of a known postcode.
    Route("GET", "/api/v2/postcodes/{postcode}", needsSession = true) { req, store ->
        val place = store.postcodeRecord(req.param("postcode"))
            ?: return@Route errorReply(404, "We could not find the postcode ${req.param("postcode")}.")
        json(JsonObject().apply {
            add("data", JsonObject().apply {
                addProperty("id", place.str("postcode"))
                add("attributes", JsonObject().apply {
                    add("countries", JsonArray().apply {
                        add(JsonObject().apply { addProperty("iso3166Code", place.str("country")); addProperty("name", COUNTRY_NAMES[place.str("country")]) })
                    })
                })
            })
        })
    },
)

private fun Store.postcodeRecord(postcode: String?): JsonObject? =
    postcode?.let { p -> postcodes.firstOrNull { it.str("postcode")?.replace(" ", "") == p.replace(" ", "").uppercase(Locale.UK) } }

private fun pounds(pence: Int) = "£%d.%02d".format(pence / 100, pence % 100)

private fun updateProfile(req: Req, store: Store): Reply {
    val member = store.members.getValue(req.memberId!!)
    val fields = req.form.mapValues { it.value.last().trim() }
    val unknown = fields.keys - PROFILE_KEYS
    val offerings = fields["service_offerings"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
    val tagIds = fields["tags"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { it.toIntOrNull() }
    val place = fields["profile_postcode"]?.let { store.postcodeRecord(it) }
    val problem = when {
        unknown.isNotEmpty() -> "These details can't be changed here: ${unknown.joinToString()}."
        fields["screen_name"]?.isEmpty() == true -> "Please enter a valid screen name."
        offerings != null && offerings.any { o -> store.services.none { it.str("title") == o } } -> "There is no such service: ${fields["service_offerings"]}."
        tagIds != null && tagIds.any { id -> id == null || store.tags.none { it.get("id").asInt == id } } -> "There is no such tag: ${fields["tags"]}."
        fields["profile_postcode"] != null && place == null -> "We could not find the postcode ${fields["profile_postcode"]}. Please check it and try again."
        fields["registration_type"]?.let { t -> store.registrationTypes.none { it.str("id") == t } } == true -> "There is no registration type ${fields["registration_type"]}."
        else -> null
    }
    if (problem != null) return errorReply(422, problem)
    val profile = member.getAsJsonObject("profile") ?: JsonObject().also { member.add("profile", it) }
    fields.forEach { (key, value) ->
        when (key) {
            "service_offerings" -> member.add(key, JsonArray().apply { offerings!!.forEach { add(it) } })
            "tags" -> member.add("tag_ids", JsonArray().apply { tagIds!!.forEach { add(it) } })
            // the town and county of a postcode are those of the postcode
            "profile_postcode" -> { profile.addProperty("postcode", place!!.str("postcode")); profile.addProperty("town", place.str("town")); profile.addProperty("county", place.str("county")) }
            "profile_town", "profile_county" -> profile.addProperty(key.removePrefix("profile_"), value)
            else -> member.addProperty(key, value)
        }
    }
    return rsp(JsonPrimitive("Your profile has been saved."))
}

private fun updateWeek(req: Req, store: Store, key: String): Reply {
    val body = req.json as? JsonObject ?: return errorReply(422, "No week was sent.")
    val week = JsonObject()
    for (day in DAYS) {
        val periods = body.getAsJsonObject(day) ?: return errorReply(422, "The week has no $day.")
        week.add(day, JsonObject().apply {
            PERIODS.forEach { p -> addProperty(p, periods.get(p)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: return errorReply(422, "$day has no $p.")) }
        })
    }
    val member = store.members.getValue(req.memberId!!)
    member.add(key, JsonObject().apply {
        addProperty("hidden", member.getAsJsonObject(key)?.get("hidden")?.asBoolean ?: false)
        add("availability", week)
    })
    return rsp(JsonPrimitive("Your ${if (key == "detailed_availability") "availability" else "requirements"} have been saved."))
}

/** The content of the first file part of a multipart/form-data body, or null. */
private fun multipartFile(req: Req): ByteArray? {
    val boundary = req.header("Content-Type").firstOrNull { it.startsWith("multipart/form-data") }
        ?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
    val text = String(req.body, Charsets.ISO_8859_1)
    val part = text.split("--$boundary").firstOrNull { it.contains("filename=") } ?: return null
    val content = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
    return content.toByteArray(Charsets.ISO_8859_1).takeIf { it.isNotEmpty() }
}
