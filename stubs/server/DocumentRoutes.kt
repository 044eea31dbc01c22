// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of documents: a member's documents, the types, uploads with
// their file bytes, the file itself, sharing documents with a member (invitations) and requests for
// access to a member's documents, each told in a conversation message; the documents a member shares
// with the viewer.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * GET /documents, /documents/types, /documents/invitations/{id}, /documents/{id}, /documents/{id}/raw;
 * POST /documents (multipart), /documents/invitations/sent, /api/v2/documents/access-requests.
 */
val documentRoutes: List<Route> = listOf(
    // {"rsp": {"total", "data": [Document]}}: the member's documents, newest first.
    Route("GET", "/documents", needsSession = true) { req, store ->
        store.documentsBody(store.documents.filter { it.get("owner_id").asInt == req.memberId }.reversed())
    },

    Route("GET", "/documents/types", needsSession = true) { _, store ->
        rsp(JsonObject().apply {
            addProperty("total", store.documentTypes.size)
            add("data", JsonArray().apply { store.documentTypes.forEach { add(it.deepCopy()) } })
        })
    },

    // The documents of an invitation, for the member it was sent to.
    Route("GET", "/documents/invitations/{invitation-id}", needsSession = true) { req, store ->
        val invitation = store.documentInvitations.firstOrNull { it.str("id") == req.param("invitation-id") }
        if (invitation == null || invitation.get("recipient_id").asInt != req.memberId) return@Route errorReply(404, "These documents are not shared with you.")
        val ids = invitation.getAsJsonArray("document_ids").map { it.asString }
        store.documentsBody(store.documents.filter { it.str("id") in ids })
    },

    // Multipart: "file" (the bytes) and the fields document_type_id, title (when the type takes a
    // custom title), registration_number (when it collects one), identity_verification.
    Route("POST", "/documents", needsSession = true) { req, store ->
        val parts = multipart(req) ?: return@Route errorReply(400, "Please send the document as multipart/form-data.")
        val file = parts["file"]?.takeIf { it.isNotEmpty() } ?: return@Route errorReply(422, "Please choose a file to upload.")
        val mimeType = mimeTypeOf(file) ?: return@Route errorReply(422, "Only PDF, JPEG and PNG files can be uploaded.")
        val typeId = parts["document_type_id"]?.let { String(it) }?.toIntOrNull()
        val type = store.documentTypes.firstOrNull { it.get("id").asInt == typeId } ?: return@Route errorReply(422, "Please choose the type of this document.")
        val customTitle = parts["title"]?.let { String(it).trim() }?.takeIf { it.isNotEmpty() }
        if (type.get("allows_custom_title").asBoolean && customTitle == null) return@Route errorReply(422, "Please give this document a title.")
        val registrationNumber = parts["registration_number"]?.let { String(it).trim() }?.takeIf { it.isNotEmpty() }
        if (type.get("collect_registration_number").asBoolean && registrationNumber == null)
            return@Route errorReply(422, "Please enter the registration number of this document.")
        val verifies = parts["identity_verification"]?.let { String(it) } == "true"
        if (verifies && type.getAsJsonObject("triggers")?.get("identity_verification")?.asBoolean != true)
            return@Route errorReply(422, "This kind of document can't verify your identity.")

        val id = Store.token().take(12)
        val now = now()
        store.documents.add(JsonObject().apply {
            addProperty("id", id)
            addProperty("owner_id", req.memberId)
            addProperty("type_id", type.get("id").asInt)
            addProperty("title", if (type.get("allows_custom_title").asBoolean) customTitle else type.str("title"))
            addProperty("created", now)
            addProperty("status", "pending_approval")
            addProperty("available", true)
            addProperty("deleted", false)
            addProperty("watermarked", false)
            addProperty("is_shareable", true)
            addProperty("registrationNumber", registrationNumber ?: "")
            add("file", JsonObject().apply {
                addProperty("size", file.size)
                addProperty("mime_type", mimeType)
            })
            add("events", JsonArray().apply {
                add(event(now, if (verifies) "Uploaded to verify your identity; awaiting approval" else "Uploaded; awaiting approval"))
            })
        })
        store.documentFiles[id] = file
        rsp(JsonPrimitive("This document has been uploaded and is awaiting approval."), status = 201)
    },

    // {"recipient_user_id", "document_ids", "document_access_request_id"?}: the member shares their
    // shareable documents with another member, answering that member's access request if given; a
    // message with the invitation goes to that member.
    Route("POST", "/documents/invitations/sent", needsSession = true) { req, store ->
        val body = req.json as? JsonObject ?: return@Route errorReply(400, "Please say which documents to share.")
        val memberId = req.memberId!!
        val recipient = body.get("recipient_user_id")?.asInt?.let { store.members[it] }
        if (recipient == null || recipient.get("id").asInt == memberId) return@Route errorReply(422, "Please choose a member to share with.")
        val ids = (body.get("document_ids") as? JsonArray)?.map { it.asString }.orEmpty()
        val shared = ids.map { id -> store.documents.firstOrNull { it.str("id") == id && it.get("owner_id").asInt == memberId } }
        if (ids.isEmpty() || shared.any { it == null || !it.get("is_shareable").asBoolean }) return@Route errorReply(422, "Please choose documents of yours that can be shared.")
        val requestId = body.str("document_access_request_id")
        if (requestId != null) {
            val request = store.documentAccessRequests.firstOrNull {
                it.str("id") == requestId && it.get("recipient_id").asInt == memberId && it.get("sender_id").asInt == recipient.get("id").asInt
            } ?: return@Route errorReply(404, "This request for access was not found.")
            request.addProperty("granted", true)
            // the request's message reads back granted
            store.messages.flatMap { it.getAsJsonArray("attachments") ?: JsonArray() }.mapNotNull { it.asJsonObject.getAsJsonObject("attributes") }
                .filter { it.str("id") == requestId }.forEach { it.addProperty("isGranted", true) }
        }
        val now = now()
        val invitation = JsonObject().apply {
            addProperty("id", Store.token().take(12))
            addProperty("sender_id", memberId)
            addProperty("recipient_id", recipient.get("id").asInt)
            add("document_ids", JsonArray().apply { ids.forEach { add(it) } })
            addProperty("access_request_id", requestId)
            addProperty("created", now)
            addProperty("expires", Instant.parse(now).plus(ACCESS_DAYS, ChronoUnit.DAYS).toString())
        }
        store.documentInvitations.add(invitation)
        val sender = store.members.getValue(memberId)
        store.addMessageWithAttachment(memberId, recipient.get("id").asInt, "${sender.str("screen_name") ?: sender.str("first_name")} has shared documents with you.",
            "document-access-invitations", accessAttributes(invitation))
        val name = recipient.str("screen_name") ?: recipient.str("first_name")
        shared.forEach { it!!.getAsJsonArray("events").add(event(now, "Shared with $name")) }
        rsp(JsonPrimitive("Your documents have been shared with $name."), status = 201)
    },

    // JSON:API {"data": {"type": "document-access-requests", "relationships": {"recipient", "sender"}}};
    // the sender must be the member, whose message with the request goes to the recipient; no body in the answer.
    Route("POST", "/api/v2/documents/access-requests", needsSession = true) { req, store ->
        val relationships = (req.json as? JsonObject)?.getAsJsonObject("data")?.getAsJsonObject("relationships")
        val idOf = { name: String -> relationships?.getAsJsonObject(name)?.getAsJsonObject("data")?.str("id")?.toIntOrNull() }
        val recipientId = idOf("recipient")
        if (idOf("sender") != req.memberId) return@Route errorReply(403, "You can only ask for access yourself.")
        if (recipientId == null || recipientId == req.memberId || !store.members.containsKey(recipientId)) return@Route errorReply(422, "Please choose a member to ask.")
        val now = now()
        val request = JsonObject().apply {
            addProperty("id", Store.token().take(12))
            addProperty("sender_id", req.memberId)
            addProperty("recipient_id", recipientId)
            addProperty("granted", false)
            addProperty("created", now)
            addProperty("expires", Instant.parse(now).plus(ACCESS_DAYS, ChronoUnit.DAYS).toString())
        }
        store.documentAccessRequests.add(request)
        val sender = store.members.getValue(req.memberId!!)
        store.addMessageWithAttachment(req.memberId, recipientId, "${sender.str("screen_name") ?: sender.str("first_name")} would like to see your documents.",
            "document-access-requests", accessAttributes(request))
        Reply(201)
    },

    // {"rsp": Document}, for its owner or a member it was shared with.
    Route("GET", "/documents/{document-id}", needsSession = true) { req, store ->
        val document = store.visibleDocument(req.param("document-id"), req.memberId!!) ?: return@Route errorReply(404, "This document was not found.")
        rsp(store.documentJson(document))
    },

    // The file as it was uploaded, with its content type.
    Route("GET", "/documents/{document-id}/raw", needsSession = true) { req, store ->
        val document = store.visibleDocument(req.param("document-id"), req.memberId!!) ?: return@Route errorReply(404, "This document was not found.")
        Reply(200, contentType = document.getAsJsonObject("file").str("mime_type")!!, bytes = store.documentFiles.getValue(document.str("id")!!))
    },
)

/** Days an access request or an invitation stays open. */
private const val ACCESS_DAYS = 30L

private fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

private fun event(created: String, description: String) = JsonObject().apply {
    addProperty("description", description)
    addProperty("created", created)
}

/** A request's or an invitation's message attachment attributes (CHCMessageAttachmentAttributes). */
private fun accessAttributes(record: JsonObject) = JsonObject().apply {
    addProperty("id", record.str("id"))
    addProperty("createdAt", record.str("created"))
    addProperty("expiresAt", record.str("expires"))
    addProperty("isGranted", record.get("granted")?.asBoolean ?: false)
    addProperty("hasExpired", false)
}

/** The documents [ownerId] shares with [viewerId] through invitations not yet expired (a Member's documents). */
fun Store.documentsSharedWith(ownerId: Int, viewerId: Int?): JsonArray {
    val ids = documentInvitations.filter {
        it.get("sender_id").asInt == ownerId && it.get("recipient_id").asInt == viewerId && Instant.parse(it.str("expires")).isAfter(Instant.now())
    }.flatMap { inv -> inv.getAsJsonArray("document_ids").map { it.asString } }.toSet()
    return JsonArray().apply { documents.filter { it.str("id") in ids }.forEach { add(documentJson(it)) } }
}

/** The member's own document, or one shared with them through an invitation. */
private fun Store.visibleDocument(id: String, memberId: Int): JsonObject? = documents.firstOrNull { it.str("id") == id }?.takeIf { document ->
    document.get("owner_id").asInt == memberId || documentInvitations.any { inv ->
        inv.get("recipient_id").asInt == memberId && inv.getAsJsonArray("document_ids").any { it.asString == id }
    }
}

/** A Document as the client reads it (model/CHCDocument.kt): its type in full, no server-only keys. */
private fun Store.documentJson(document: JsonObject): JsonObject = document.deepCopy().apply {
    val typeId = remove("type_id").asInt
    remove("owner_id")
    add("type", documentTypes.first { it.get("id").asInt == typeId }.deepCopy())
}

private fun Store.documentsBody(list: List<JsonObject>) = rsp(JsonObject().apply {
    addProperty("total", list.size)
    add("data", JsonArray().apply { list.forEach { add(documentJson(it)) } })
})

/** What the file's first bytes say it is; null for anything but PDF, JPEG and PNG. */
private fun mimeTypeOf(bytes: ByteArray): String? = when {
    bytes.size >= 4 && String(bytes, 0, 4, Charsets.ISO_8859_1) == "%PDF" -> "application/pdf"
    bytes.size >= 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte() -> "image/jpeg"
    bytes.size >= 8 && String(bytes, 1, 3, Charsets.ISO_8859_1) == "PNG" && bytes[0] == 0x89.toByte() -> "image/png"
    else -> null
}

/** The parts of a multipart/form-data body by name, each as its bytes; null for another body. */
private fun multipart(req: Req): Map<String, ByteArray>? {
    val contentType = req.header("Content-Type").firstOrNull { it.startsWith("multipart/form-data") } ?: return null
    val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return null
    // ISO-8859-1 maps each byte to one char and back, so the file's bytes survive the split
    val text = String(req.body, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filterNot { it.startsWith("--") }.mapNotNull { part ->
        val headers = part.substringBefore("\r\n\r\n")
        val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }.toMap()
}
