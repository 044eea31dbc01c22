// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the member list screens: favourites, who favourited me, profile views
// both ways, blocked members, and creating and deleting lists.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

/** GET /favourites, /user/favouritedby, /user/blocked_users, the profile views; POST and DELETE of lists. */
val listsRoutes: List<Route> = listOf(
    // {"rsp": [ProfilesRequestMember]}: the members the signed-in one favourited.
    Route("GET", "/favourites", needsSession = true) { req, store ->
        rsp(requestMembers(store, req.memberId!!, store.favouritesOf(req.memberId!!)))
    },

    // The members whose favourites hold the signed-in one.
    Route("GET", "/user/favouritedby", needsSession = true) { req, store ->
        val me = req.memberId!!
        rsp(requestMembers(store, me, store.favourites.filter { me in it.value }.keys))
    },

    Route("GET", "/user/blocked_users", needsSession = true) { req, store ->
        rsp(requestMembers(store, req.memberId!!, store.blocksOf(req.memberId!!)))
    },

    // {"rsp": {"total", "data": [ProfileViewsHolder]}}: per viewer, newest view first.
    Route("GET", "/user/profiles/who-have-viewed-me", needsSession = true) { req, store ->
        profileViews(store, req.memberId!!, incoming = true)
    },
    Route("GET", "/user/profiles/who-i-have-viewed", needsSession = true) { req, store ->
        profileViews(store, req.memberId!!, incoming = false)
    },

    // Body {"data": {"type": "lists", "attributes": {"title"}}}; answers the new list.
    Route("POST", "/api/v2/lists", needsSession = true) { req, store ->
        val title = (req.json as? JsonObject)?.getAsJsonObject("data")?.getAsJsonObject("attributes")?.str("title")?.trim()
        if (title.isNullOrEmpty()) return@Route errorReply(422, "Please give the list a name.")
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
        val id = (store.lists.mapNotNull { it.str("id")?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        val list = JsonObject().apply {
            addProperty("id", id.toString())
            addProperty("member_id", req.memberId)
            addProperty("title", title)
            addProperty("created_at", now)
            addProperty("updated_at", now)
            add("profile_ids", JsonArray())
        }
        store.lists.add(list)
        json(JsonObject().apply { add("data", store.listResource(list)) })
    },

    Route("DELETE", "/api/v2/lists/{list_id}", needsSession = true) { req, store ->
        if (!store.lists.removeIf { it.str("id") == req.param("list_id") && it.get("member_id").asInt == req.memberId })
            return@Route errorReply(404, "This list could not be found.")
        Reply(204)
    },
)

/** ProfilesRequestMember entries for these members, as the signed-in one sees them. */
private fun requestMembers(store: Store, me: Int, ids: Collection<Int>): JsonArray = JsonArray().apply {
    ids.mapNotNull { store.members[it] }.forEach { m ->
        val id = m.get("id").asInt
        add(JsonObject().apply {
            addProperty("id", id)
            addProperty("profile_id", id)
            addProperty("screen_name", m.str("screen_name"))
            addProperty("friend_id", id)
            addProperty("friend", m.str("screen_name"))
            add("profile", store.viewedMemberJson(m, me, false))
        })
    }
}

private fun profileViews(store: Store, me: Int, incoming: Boolean): Reply {
    val views = store.profileViews.filter { (if (incoming) it.get("member_id") else it.get("viewer_id")).asInt == me }
    val byMember = views.groupBy { (if (incoming) it.get("viewer_id") else it.get("member_id")).asInt }
    val data = JsonArray()
    byMember.entries.sortedByDescending { e -> e.value.maxOf { it.str("date_viewed")!! } }.forEach { (id, vs) ->
        val m = store.members[id] ?: return@forEach
        val dates = vs.map { it.str("date_viewed")!! }.sorted()
        data.add(JsonObject().apply {
            add("profile", store.viewedMemberJson(m, me, false))
            add("views", JsonArray().apply {
                vs.sortedByDescending { it.str("date_viewed") }.forEach { v ->
                    add(JsonObject().apply { addProperty("source", v.str("source")); addProperty("date_viewed", v.str("date_viewed")) })
                }
            })
            addProperty("total_views", vs.size)
            addProperty("latest_view", dates.last())
            addProperty("first_view", dates.first())
        })
    }
    return rsp(JsonObject().apply { addProperty("total", data.size()); add("data", data) })
}
