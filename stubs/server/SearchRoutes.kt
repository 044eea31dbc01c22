// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes the search screen calls.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** GET /{service}/servicetags. */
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
)
