// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of reviews: a member's reviews, posting a review of a
// member or of a school, and the reviewed member's response.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.temporal.ChronoUnit

private val memberRatings = listOf("overall", "setting", "cleanliness", "food", "communication")
private val schoolRatings = listOf("rating", "quality_of_teaching", "facilities", "food", "sports", "music")

/** GET /user/{id}/reviews, POST /review, POST /schools/{slug}/reviews, POST user/{id}/reviews/{review_id}/responses. */
val reviewRoutes: List<Route> = listOf(
    // {"rsp": [Review]}, the reviews the member received, newest first.
    Route("GET", "/user/{member_id}/reviews", needsSession = false) { req, store ->
        val id = req.param("member_id").toIntOrNull()?.takeIf { store.members.containsKey(it) }
            ?: return@Route errorReply(404, "This member could not be found.")
        rsp(JsonArray().apply {
            store.reviews.filter { it.get("reviewed_user_id").asInt == id }.sortedByDescending { it.str("created") }.forEach { add(store.reviewJson(it)) }
        })
    },

    // Form fields title, review, reviewed_user_id, ratings[overall|setting|cleanliness|food|communication] (1..5).
    Route("POST", "/review", needsSession = true) { req, store ->
        val reviewed = req.formValue("reviewed_user_id")?.toIntOrNull()?.takeIf { store.members.containsKey(it) }
            ?: return@Route errorReply(404, "This member could not be found.")
        if (reviewed == req.memberId) return@Route errorReply(422, "You can't review yourself.")
        val ratings = memberRatings.associateWith { req.formValue("ratings[$it]")?.toIntOrNull() }
        validate(req, ratings)?.let { return@Route it }
        val review = JsonObject().apply {
            addProperty("review_id", (store.reviews.maxOfOrNull { it.get("review_id").asInt } ?: 0) + 1)
            addProperty("reviewer_id", req.memberId)
            addProperty("reviewed_user_id", reviewed)
            addProperty("created", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
            addProperty("title", req.formValue("title")!!.trim())
            addProperty("review", req.formValue("review")!!.trim())
            addProperty("rating", ratings.getValue("overall")!!.toDouble())
            add("ratings", JsonObject().apply { ratings.forEach { (k, v) -> addProperty(k, v!!.toDouble()) } })
        }
        store.reviews.add(review)
        rsp(JsonPrimitive("Thank you, your review has been posted."))
    },

    // Form fields title, review, rating, quality_of_teaching, facilities, food, sports, music (1..5).
    Route("POST", "/schools/{slug}/reviews", needsSession = true) { req, store ->
        val school = store.schools.firstOrNull { it.str("slug") == req.param("slug") || it.get("id").asString == req.param("slug") }
            ?: return@Route errorReply(404, "This school could not be found.")
        val ratings = schoolRatings.associateWith { req.formValue(it)?.toIntOrNull() }
        validate(req, ratings)?.let { return@Route it }
        store.schoolReviews.add(JsonObject().apply {
            addProperty("review_id", (store.schoolReviews.maxOfOrNull { it.get("review_id").asInt } ?: 0) + 1)
            addProperty("school_id", school.get("id").asString)
            addProperty("reviewer_id", req.memberId)
            addProperty("created", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
            addProperty("title", req.formValue("title")!!.trim())
            addProperty("review", req.formValue("review")!!.trim())
            ratings.forEach { (k, v) -> addProperty(k, v!!.toDouble()) }
        })
        rsp(JsonPrimitive("Thank you, your review has been posted."))
    },

    // JSON {"response": text}: only the reviewed member, and only once.
    Route("POST", "/user/{member_id}/reviews/{review_id}/responses", needsSession = true) { req, store ->
        val review = store.reviews.firstOrNull {
            it.get("review_id").asString == req.param("review_id") && it.get("reviewed_user_id").asString == req.param("member_id")
        } ?: return@Route errorReply(404, "This review could not be found.")
        if (review.get("reviewed_user_id").asInt != req.memberId) return@Route errorReply(403, "Only the reviewed member can respond to this review.")
        if (review.has("response")) return@Route errorReply(422, "You have already responded to this review.")
        val text = (req.json as? JsonObject)?.str("response")?.trim()
        if (text.isNullOrEmpty()) return@Route errorReply(422, "Please enter a response.")
        val me = store.members.getValue(req.memberId!!)
        review.addProperty("response", text)
        review.addProperty("response_title", "Response from<br>${me.str("screen_name") ?: me.str("first_name")}")
        review.addProperty("response_created", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        review.addProperty("response_approved", true)
        rsp(JsonPrimitive("Your response has been posted."))
    },
)

/** The server's own checks of a review: a title, a body of 150 characters or more, every rating 1..5. */
private fun validate(req: Req, ratings: Map<String, Int?>): Reply? = when {
    req.formValue("title").isNullOrBlank() -> errorReply(422, "Please enter a title for your review.")
    ratings.values.any { it == null || it !in 1..5 } -> errorReply(422, "Every rating must be between 1 and 5.")
    (req.formValue("review")?.trim()?.length ?: 0) < 150 -> errorReply(422, "Your review must be at least 150 characters long.")
    else -> null
}
