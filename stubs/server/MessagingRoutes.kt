// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of messaging: the member's conversations (current and
// archived, paged by offset), one conversation with an ETag, sending a message, drafts (typing and
// the check whether the member may write), archive, restore and spam reports.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Conversations a page holds. */
const val CONVERSATIONS_PAGE = 20

/**
 * GET /user/conversations, GET /user/conversations/archived, GET|POST /user/conversations/{member_id},
 * POST /user/conversations/{member_id}/archive|restore|spam, POST /messages/drafts.
 */
val messagingRoutes: List<Route> = listOf(
    // {"rsp": {"total", "data": [Conversation]}}: the member's conversations that are neither archived
    // nor reported, latest message first, from ?offset=.
    Route("GET", "/user/conversations", needsSession = true) { req, store -> store.conversationsPage(req, archived = false) },
    Route("GET", "/user/conversations/archived", needsSession = true) { req, store -> store.conversationsPage(req, archived = true) },

    // {"rsp": Conversation} with its messages (empty when none was written yet); the messages sent to
    // the member are read now. An ETag header names this state; If-None-Match with it answers 304.
    Route("GET", "/user/conversations/{member_id}", needsSession = true) { req, store ->
        val me = req.memberId!!
        val other = req.param("member_id").toIntOrNull()?.takeIf { it != me && store.members.containsKey(it) }
            ?: return@Route errorReply(404, "This member can't be found.")
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
        store.messagesBetween(me, other).filter { it.get("to").asInt == me && !it.get("read").asBoolean }.forEach {
            it.addProperty("read", true)
            it.addProperty("read_date", now)
        }
        val conversation = store.conversationJson(me, other, withMessages = true)
        val eTag = "\"" + Integer.toHexString(gson.toJson(conversation).hashCode()) + "\""
        if (req.header("If-None-Match").contains(eTag)) return@Route Reply(304, headers = listOf("ETag" to eTag))
        conversation.addProperty("eTag", eTag)
        rsp(conversation, headers = listOf("ETag" to eTag))
    },

    // Form fields message (not blank) and babysitterJobId (optional: an open job, whose card the message
    // carries and in which the sender is then interested). Refused (403, resolvable by an
    // upgrade) when the member may not write to the other one. The conversation comes back from the
    // other member's archive. Answers {"rsp": "<message>"}.
    Route("POST", "/user/conversations/{member_id}", needsSession = true) { req, store ->
        val me = req.memberId!!
        val other = req.param("member_id").toIntOrNull()?.takeIf { it != me && store.members.containsKey(it) }
            ?: return@Route errorReply(404, "This member can't be found.")
        val text = req.formValue("message")?.trim()
        if (text.isNullOrEmpty()) return@Route errorReply(422, "Please write a message.")
        store.refusalToWrite(me, other)?.let { return@Route it }
        val jobId = req.formValue("babysitterJobId")
        val job = store.jobs.firstOrNull { it.str("jobId") == jobId && jobStatus(it) == "active" }
        if (jobId != null && job == null)
            return@Route errorReply(422, "This babysitting job is no longer open.")
        job?.let { if (me !in it.ints("interested")) it.getAsJsonArray("interested").add(me) }
        store.messages.add(JsonObject().apply {
            addProperty("from", me)
            addProperty("to", other)
            addProperty("message", text)
            addProperty("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
            addProperty("read", false)
            req.formValue("babysitterJobId")?.let { addProperty("babysitter_job_id", it) }
            job?.let { add("attachments", JsonArray().apply { add(jobAttachment(it)) }) }
        })
        store.archivedConversations.remove(other to me)
        store.typing.remove(me to other)
        rsp(gson.toJsonTree("Your message has been sent."))
    },

    // Form field recipient_id, with typing=1 while the member writes to them (kept with the time), or
    // without it, the check whether the member may write to them (403, resolvable by an upgrade, if not).
    Route("POST", "/messages/drafts", needsSession = true) { req, store ->
        val me = req.memberId!!
        val other = req.formValue("recipient_id")?.toIntOrNull()?.takeIf { it != me && store.members.containsKey(it) }
            ?: return@Route errorReply(404, "This member can't be found.")
        store.refusalToWrite(me, other)?.let { return@Route it }
        val jobId = req.formValue("babysitter_job_id")
        if (jobId != null && store.jobs.none { it.str("jobId") == jobId && jobStatus(it) == "active" })
            return@Route errorReply(422, "This babysitting job is no longer open.")
        if (req.formValue("typing") != null) store.typing[me to other] = Instant.now()
        rsp(gson.toJsonTree("You can message this member."))
    },

    Route("POST", "/user/conversations/{conversation_id}/archive", needsSession = true) { req, store ->
        store.withConversation(req, "The conversation has been archived.") { store.archivedConversations.add(it) }
    },
    Route("POST", "/user/conversations/{conversation_id}/restore", needsSession = true) { req, store ->
        store.withConversation(req, "The conversation has been restored.") { store.archivedConversations.remove(it) }
    },
    Route("POST", "/user/conversations/{conversation_id}/spam", needsSession = true) { req, store ->
        store.withConversation(req, "Thank you. The conversation has been reported.") { store.reportedConversations.add(it) }
    },
)

/** The messages between the two members, oldest first. */
fun Store.messagesBetween(a: Int, b: Int): List<JsonObject> = messages
    .filter { (it.get("from").asInt == a && it.get("to").asInt == b) || (it.get("from").asInt == b && it.get("to").asInt == a) }
    .sortedBy { it.str("date") }

/**
 * Adds a message from [from] to [to] whose one attachment is [type] with [attributes]
 * (CHCMessageAttachment), as the server writes for what one did (a document access request, an
 * invitation); the conversation comes back from [to]'s archive.
 */
fun Store.addMessageWithAttachment(from: Int, to: Int, text: String, type: String, attributes: JsonObject) {
    messages.add(JsonObject().apply {
        addProperty("from", from)
        addProperty("to", to)
        addProperty("message", text)
        addProperty("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        addProperty("read", false)
        add("attachments", JsonArray().apply {
            add(JsonObject().apply { addProperty("type", type); add("attributes", attributes) })
        })
    })
    archivedConversations.remove(to to from)
}

/**
 * Null when [from] may write to [to]: a gold member may write to anyone, anyone may write to a gold
 * member or answer a member who wrote to them; else a 403 that an upgrade resolves.
 */
fun Store.refusalToWrite(from: Int, to: Int): Reply? {
    val gold = { id: Int -> (members.getValue(id).get("premium")?.asInt ?: 0) > 0 }
    if (gold(from) || gold(to) || messages.any { it.get("from").asInt == to && it.get("to").asInt == from }) return null
    return errorReply(403, "Upgrade to Gold membership to message this member.", resolvableByUpgrade = true)
}

/** A Conversation (model/CHCConversation.kt) of [me] with [other]. */
fun Store.conversationJson(me: Int, other: Int, withMessages: Boolean): JsonObject {
    val between = messagesBetween(me, other)
    val messageJson = { m: JsonObject ->
        JsonObject().apply {
            add("sender", memberJson(members.getValue(m.get("from").asInt), false, false))
            add("recipient", memberJson(members.getValue(m.get("to").asInt), false, false))
            addProperty("message", m.str("message"))
            addProperty("read", m.get("read").asBoolean)
            addProperty("spam", false)
            addProperty("date", m.str("date"))
            m.str("read_date")?.let { addProperty("readDate", it) }
            add("attachments", (m.getAsJsonArray("attachments")?.deepCopy() ?: JsonArray()).onEach { a ->
                // an attachment that expires tells whether it has by now
                val attributes = a.asJsonObject.getAsJsonObject("attributes")
                attributes?.str("expiresAt")?.let { attributes.addProperty("hasExpired", !Instant.parse(it).isAfter(Instant.now())) }
            })
        }
    }
    return JsonObject().apply {
        addProperty("spam", reportedConversations.contains(me to other))
        addProperty("archived", archivedConversations.contains(me to other))
        addProperty("unread_message_count", between.count { it.get("to").asInt == me && !it.get("read").asBoolean })
        between.lastOrNull()?.let { add("last_message", messageJson(it)) }
        add("contact", memberJson(members.getValue(other), false, false))
        if (withMessages) add("messages", JsonArray().apply { between.forEach { add(messageJson(it)) } })
    }
}

private fun Store.conversationsPage(req: Req, archived: Boolean): Reply {
    val me = req.memberId!!
    val offset = req.queryValue("offset")?.toIntOrNull() ?: 0
    val contacts = messages.filter { it.get("from").asInt == me || it.get("to").asInt == me }
        .sortedByDescending { it.str("date") }
        .map { if (it.get("from").asInt == me) it.get("to").asInt else it.get("from").asInt }
        .distinct()
        .filter { !reportedConversations.contains(me to it) && archivedConversations.contains(me to it) == archived }
    return rsp(JsonObject().apply {
        addProperty("total", contacts.size)
        add("data", JsonArray().apply { contacts.drop(offset).take(CONVERSATIONS_PAGE).forEach { add(conversationJson(me, it, withMessages = false)) } })
    })
}

/** Applies [change] to the member's conversation with the member of the path (one with messages). */
private fun Store.withConversation(req: Req, done: String, change: (Pair<Int, Int>) -> Unit): Reply {
    val me = req.memberId!!
    val other = req.param("conversation_id").toIntOrNull()
    if (other == null || messagesBetween(me, other).isEmpty()) return errorReply(404, "This conversation can't be found.")
    change(me to other)
    return rsp(gson.toJsonTree(done))
}
