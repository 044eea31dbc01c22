// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the HTTP plumbing, the route table and the public API tests use.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One incoming request, already split into its parts. [memberId] is set when a valid session cookie came with it. */
class Req(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, List<String>>,
    val headers: Map<String, List<String>>,
    val body: ByteArray,
    val memberId: Int?,
) {
    fun param(name: String): String = pathParams.getValue(name)
    fun queryValue(name: String): String? = query[name]?.firstOrNull()
    fun header(name: String): List<String> = headers.entries.filter { it.key.equals(name, true) }.flatMap { it.value }
    /** Fields of an application/x-www-form-urlencoded body (what Retrofit's @FormUrlEncoded @FieldMap sends). */
    val form: Map<String, List<String>> by lazy {
        if (header("Content-Type").any { it.startsWith("application/x-www-form-urlencoded") }) parseUrlEncoded(String(body, Charsets.UTF_8)) else emptyMap()
    }
    fun formValue(name: String): String? = form[name]?.firstOrNull()
    /** The body as JSON, or null when it is empty or not JSON. */
    val json: JsonElement? by lazy { runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)) }.getOrNull()?.takeUnless { it.isJsonNull } }
}

/** What a route answers. A null [body] sends no body; [bytes] is the body as sent (a file's bytes as they are). */
class Reply(val status: Int, val body: String? = null, val headers: List<Pair<String, String>> = emptyList(),
            val contentType: String = "application/json; charset=utf-8", val bytes: ByteArray? = null)

/** A route: method, a path template ("/user/{member_id}" - a {name} takes one segment) and the handler. */
class Route(val method: String, val template: String, val needsSession: Boolean, val handle: (Req, Store) -> Reply) {
    private val parts = template.trim('/').split('/')
    fun match(segments: List<String>): Map<String, String>? {
        if (segments.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(segments)) {
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s else if (p != s) return null
        }
        return params
    }
}

val gson = GsonBuilder().disableHtmlEscaping().create()

fun json(element: JsonElement, status: Int = 200, headers: List<Pair<String, String>> = emptyList()) = Reply(status, gson.toJson(element), headers)

/** The legacy envelope {"rsp": ...}. */
fun rsp(payload: JsonElement?, status: Int = 200, headers: List<Pair<String, String>> = emptyList()) =
    json(JsonObject().apply { add("rsp", payload) }, status, headers)

/** The error shape the client reads: {"message": ..., "resolvableByUpgrade": ...}. */
fun errorReply(status: Int, message: String, resolvableByUpgrade: Boolean = false) =
    json(JsonObject().apply { addProperty("message", message); addProperty("resolvableByUpgrade", resolvableByUpgrade) }, status)

fun parseUrlEncoded(s: String): Map<String, List<String>> = s.split('&').filter { it.isNotEmpty() }.groupBy(
    { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) },
    { URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) })

/**
 * The backend stand-in: an in-memory store behind a small HTTP server on 127.0.0.1. The starting
 * data comes from [dataFile] (by default stubs/server/data.json, relative to the working directory,
 * which is the project root under Maven), read again on every [start].
 */
class BackendStandIn(private val dataFile: File = File("stubs/server/data.json")) {
    /** The store; handlers and the read access below lock on it. */
    private lateinit var store: Store
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val log = ArrayList<String>()
    /** "METHOD /path" prefixes whose next request fails (see [failNext]), with the status each answers. */
    private val failures = ArrayList<Pair<String, Int>>()

    /** The route table: of the templates that fit, the one with the fewest {params} wins, then the first. */
    private val routes: List<Route> = sessionRoutes + searchRoutes + registrationRoutes + loginRoutes + roadblockRoutes + profileRoutes + editProfileRoutes + jobRoutes + settingsRoutes + messagingRoutes + goldRoutes + documentRoutes + webinarRoutes + reviewRoutes + schoolRoutes + listsRoutes

    /** The base URL after [start], e.g. "http://127.0.0.1:43211/". */
    var baseUrl: String = ""
        private set

    /** Loads the data file, binds 127.0.0.1 on a free port and returns the base URL (with a trailing slash). */
    fun start(): String {
        check(server == null) { "already started" }
        store = Store.load(dataFile)
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange -> exchange.use { serve(it) } }
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        store.baseUrl = baseUrl
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Invalidates every session cookie (as if they all expired); refresh tokens stay valid. */
    fun dropSessions() = synchronized(store) { store.sessions.clear() }

    /** A copy of the stored member record, server-only keys (password, tag_ids, ...) included. */
    fun memberByEmail(email: String): JsonObject? = synchronized(store) { store.memberByEmail(email)?.deepCopy() }

    /** Refresh token -> member id. */
    fun refreshTokens(): Map<String, Int> = synchronized(store) { LinkedHashMap(store.refreshTokens) }

    /** Issues a one-time login link for the member with this email, as the emailed link would carry it (null if no such member). */
    fun createLoginLink(email: String): LoginLink? = synchronized(store) { store.memberByEmail(email)?.let { store.newLoginLink(it.get("id").asInt) } }

    /** The emails sent so far ({to, subject, link}), oldest first. */
    fun sentEmails(): List<JsonObject> = synchronized(store) { store.sentEmails.map { it.deepCopy() } }

    /** The helpdesk tickets, oldest first. */
    fun helpdeskTickets(): List<JsonObject> = synchronized(store) { store.helpdeskTickets.map { it.deepCopy() } }

    /** The opportunities {id, provider_id, profile_id, wasUseful}. */
    fun opportunities(): List<JsonObject> = synchronized(store) { store.opportunities.map { it.deepCopy() } }
    /** Copies of the member's consent receipts. */
    fun consentReceipts(email: String): List<JsonObject> = synchronized(store) {
        val id = store.memberByEmail(email)?.get("id")?.asInt
        store.consentReceipts.filter { it.get("member_id").asInt == id }.map { it.deepCopy() }
    }

    /** Copies of the member's skip records {member_id, roadblock, used, last}. */
    fun roadblockSkips(email: String): List<JsonObject> = synchronized(store) {
        val id = store.memberByEmail(email)?.get("id")?.asInt
        store.roadblockSkips.filter { it.get("member_id").asInt == id }.map { it.deepCopy() }
    }
    /** Reads the store (e.g. what a test's actions left in it). */
    fun <T> inspect(read: (Store) -> T): T = synchronized(store) { read(store) }

    /** Copies of the stored babysitting jobs, oldest first. */
    fun babysitterJobs(): List<JsonObject> = synchronized(store) { store.jobs.map { it.deepCopy() } }
    /** Copies of the messages {from, to, message, date, read, ...}, in the order they arrived. */
    fun messages(): List<JsonObject> = synchronized(store) { store.messages.map { it.deepCopy() } }

    /** The other members whose conversation with the member is archived. */
    fun archivedContacts(memberId: Int): List<Int> = synchronized(store) { store.archivedConversations.filter { it.first == memberId }.map { it.second } }

    /** Copies of the documents of the member with this email, server-only keys (owner_id, type_id) included. */
    fun documents(email: String): List<JsonObject> = synchronized(store) {
        val id = store.memberByEmail(email)?.get("id")?.asInt
        store.documents.filter { it.get("owner_id").asInt == id }.map { it.deepCopy() }
    }

    /** Copies of the document invitations {id, sender_id, recipient_id, document_ids, access_request_id, created}. */
    fun documentInvitations(): List<JsonObject> = synchronized(store) { store.documentInvitations.map { it.deepCopy() } }

    /** Copies of the document access requests {id, sender_id, recipient_id, granted, created}. */
    fun documentAccessRequests(): List<JsonObject> = synchronized(store) { store.documentAccessRequests.map { it.deepCopy() } }

    /** A copy of the stored webinar (attendees and attended are member ids). */
    fun webinar(id: String): JsonObject? = synchronized(store) { store.webinars.firstOrNull { it.str("id") == id }?.deepCopy() }

    /** (writer, recipient) of the typing notices that stand. */
    fun typing(): Set<Pair<Int, Int>> = synchronized(store) { HashSet(store.typing.keys) }

    /** The next request whose "METHOD /path?query" starts with [prefix] answers [status] with an error message, as a failing server does. */
    fun failNext(prefix: String, status: Int = 500) = synchronized(failures) { failures.add(prefix to status) }

    /** Every request handled so far, as "METHOD /path?query -> status". */
    fun requests(): List<String> = synchronized(log) { ArrayList(log) }

    private fun serve(ex: HttpExchange) {
        val rawPath = ex.requestURI.rawPath
        val segments = rawPath.trim('/').split('/').map { URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }
        val body = ex.requestBody.readBytes()
        val failure = synchronized(failures) { failures.firstOrNull { "${ex.requestMethod} ${ex.requestURI}".startsWith(it.first) }?.also { failures.remove(it) } }
        val reply = if (failure != null) errorReply(failure.second, "The server could not do this just now.") else try {
            val candidates = routes.mapNotNull { r -> r.match(segments)?.let { r to it } }
            // The most specific template wins: /user/me before /user/{member_id}
            val found = candidates.filter { it.first.method == ex.requestMethod }.minByOrNull { it.second.size }
            when {
                found == null && candidates.isEmpty() -> errorReply(404, "Not found: ${ex.requestMethod} $rawPath")
                found == null -> errorReply(405, "Method ${ex.requestMethod} not allowed on $rawPath")
                else -> synchronized(store) {
                    val (route, params) = found
                    val memberId = store.sessionMember(ex.requestHeaders["Cookie"] ?: emptyList())
                    val req = Req(ex.requestMethod, rawPath, params, ex.requestURI.rawQuery?.let(::parseUrlEncoded) ?: emptyMap(),
                        ex.requestHeaders, body, memberId)
                    if (route.needsSession && memberId == null) errorReply(401, "Your session has expired. Please log in again.")
                    else route.handle(req, store)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorReply(500, "Stand-in server error: $e")
        }
        synchronized(log) { log.add("${ex.requestMethod} ${ex.requestURI} -> ${reply.status}") }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        val bytes = reply.bytes ?: reply.body?.toByteArray(Charsets.UTF_8)
        if (bytes != null) ex.responseHeaders.set("Content-Type", reply.contentType)
        val noBody = bytes == null || reply.status == 204 || reply.status == 304 || ex.requestMethod == "HEAD"
        ex.sendResponseHeaders(reply.status, if (noBody) -1 else bytes!!.size.toLong())
        if (!noBody) ex.responseBody.write(bytes!!)
    }
}
