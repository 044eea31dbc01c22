// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of registration: the consents asked for, the new member
// and the push messaging token of a device.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

const val MINIMUM_PASSWORD_LENGTH = 6
private const val MINIMUM_AGE = 18L
val EMAIL_PATTERN = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

/** GET /privacy/processing-plans/{plan}/latest, POST /user, PUT /user/{member_id}/devices/{token}. */
val registrationRoutes: List<Route> = listOf(
    // {"data": Consent}: the highest version of the plan; public (asked while registering).
    Route("GET", "/privacy/processing-plans/{plan}/latest", needsSession = false) { req, store ->
        val plan = store.latestPlan(req.param("plan")) ?: return@Route errorReply(404, "There is no processing plan ${req.param("plan")}.")
        json(JsonObject().apply { add("data", plan.deepCopy()) })
    },

    // Form fields (@FormUrlEncoded @FieldMap): screen_name, password, account_type (parent|provider), postcode,
    // email, service_offerings ("<service>[,Babysitter]"), first_name, last_name, dob (yyyy-MM-dd),
    // terms_consent_key, terms_consent_version, marketing_consent_key, marketing_consent_version,
    // marketing_consent (true|false). Answers {"rsp": "<welcome message>"}; invalid answers are 422.
    Route("POST", "/user", needsSession = false) { req, store -> register(req, store) },

    // JSON body {"platform": ...} and any push settings to change; the token is the last path segment. Answers {"rsp": PushSettings}.
    Route("PUT", "/user/{member_id}/devices/{token}", needsSession = true) { req, store ->
        val memberId = req.param("member_id").toIntOrNull()
        if (memberId != req.memberId) return@Route errorReply(403, "You can only register devices for your own account.")
        store.devices[req.param("token")] = memberId!!
        val member = store.members.getValue(memberId)
        val settings = member.getAsJsonObject("push_notification_settings") ?: JsonObject().apply {
            listOf("new_message_notifications", "profile_view_notifications", "added_as_favourite_notifications",
                "new_local_parent_notifications", "updated_local_parent_notifications").forEach { addProperty(it, true) }
        }.also { member.add("push_notification_settings", it) }
        // the push settings sent with the token change (the settings screen sends them)
        (req.json as? JsonObject)?.entrySet()?.filter { settings.has(it.key) }?.forEach { settings.addProperty(it.key, it.value.asBoolean) }
        rsp(settings.deepCopy())
    },
)

/** The plan of this id with the highest version, or null. */
fun Store.latestPlan(id: String): JsonObject? =
    processingPlans.filter { it.str("id") == id }.maxByOrNull { it.getAsJsonObject("attributes").get("version").asInt }

/** Records the member's consent to this plan version: a receipt {id, type, hasBeenWithdrawn, processingPlan} (+ member_id). */
fun Store.addConsentReceipt(plan: JsonObject, memberId: Int): JsonObject = JsonObject().apply {
    addProperty("id", Store.token())
    addProperty("type", "consent-receipts")
    addProperty("hasBeenWithdrawn", false)
    add("processingPlan", plan.deepCopy())
    addProperty("member_id", memberId)
}.also { consentReceipts.add(it) }

private fun register(req: Req, store: Store): Reply {
    fun field(name: String) = req.formValue(name)?.trim().orEmpty()
    val email = field("email")
    val password = req.formValue("password").orEmpty()
    val accountType = field("account_type")
    val firstName = field("first_name")
    val lastName = field("last_name")
    val screenName = field("screen_name")
    val postcode = field("postcode").replace(" ", "").uppercase(Locale.UK)
    val serviceTitles = field("service_offerings").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    val dob = try { LocalDate.parse(field("dob")) } catch (e: DateTimeParseException) { null }
    val terms = store.latestPlan("terms_android")
    val marketing = store.latestPlan("marketing_emails")
    val wantsMarketing = field("marketing_consent") == "true"
    val place = store.postcodes.firstOrNull { it.str("postcode")?.replace(" ", "") == postcode }
    // the plan's id and version as sent under <prefix>_consent_key and <prefix>_consent_version
    fun agreedTo(plan: JsonObject?, prefix: String) = plan != null && field("${prefix}_consent_key") == plan.str("id") &&
        field("${prefix}_consent_version") == plan.getAsJsonObject("attributes").get("version").asString

    val problem = when {
        !EMAIL_PATTERN.matches(email) -> "Please enter a valid email address."
        store.memberByEmail(email) != null -> "There is already an account with this email address. Please log in instead."
        password.length < MINIMUM_PASSWORD_LENGTH -> "Your password must be at least $MINIMUM_PASSWORD_LENGTH characters long."
        accountType != "parent" && accountType != "provider" -> "Please tell us whether you are a parent or offer childcare."
        accountType == "provider" && serviceTitles.isEmpty() -> "Please choose the childcare you offer."
        serviceTitles.any { t -> store.services.none { it.str("title") == t } } -> "Please choose the childcare you offer from the list."
        screenName.isEmpty() -> "Please enter a screen name."
        firstName.isEmpty() || lastName.isEmpty() -> "Please enter your first and last name."
        place == null -> "We could not find the postcode ${field("postcode")}. Please check it and try again."
        dob == null || dob.plusYears(MINIMUM_AGE).isAfter(LocalDate.now()) -> "You must be 18 or over to register."
        !agreedTo(terms, "terms") -> "Please agree to the latest terms and conditions."
        wantsMarketing && !agreedTo(marketing, "marketing") ->
            "The marketing email consent you agreed to is out of date. Please try again."
        else -> null
    }
    if (problem != null) return errorReply(422, problem)

    val id = (store.members.keys.maxOrNull() ?: 0) + 1
    val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    val member = JsonObject().apply {
        addProperty("id", id)
        addProperty("email", email)
        addProperty("password", password)
        addProperty("account_type", accountType)
        addProperty("user_type", accountType)
        addProperty("first_name", firstName)
        addProperty("last_name", lastName)
        addProperty("screen_name", screenName)
        addProperty("dob", dob!!.toString())
        addProperty("join_date", now)
        addProperty("premium", 0)
        addProperty("email_confirmed", false)
        addProperty("profile_status", "incomplete")
        add("service_offerings", JsonArray().apply { serviceTitles.forEach { add(it) } })
        add("tag_ids", JsonArray())
        add("profile", JsonObject().apply {
            addProperty("town", place!!.str("town"))
            addProperty("county", place.str("county"))
            addProperty("postcode", place.str("postcode"))
        })
        add("details", JsonObject().apply {
            addProperty("address", "")
            addProperty("street", "")
            addProperty("postcode", place!!.str("postcode"))
            addProperty("town", place.str("town"))
            addProperty("county", place.str("county"))
            addProperty("locality", place.str("locality"))
        })
    }
    store.members[id] = member
    listOfNotNull(terms, marketing?.takeIf { wantsMarketing }).forEach { plan -> store.addConsentReceipt(plan, id) }
    return rsp(JsonPrimitive("Welcome, $firstName! Your account has been created."))
}
