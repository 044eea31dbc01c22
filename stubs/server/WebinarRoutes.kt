// Stand-in for the app's backend server (the real one can't be had here), used by the tests and the
// start command. This file holds the routes of webinars and certificates: the webinars (JSON:API),
// reserving a place, marking one attended, the member's certificates and their files, handouts, and a
// webinar's recording as a small DASH manifest with its segments.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import javax.imageio.ImageIO

/**
 * GET /api/v2/cms/webinars, GET /api/v2/cms/webinars/{id}, POST .../relationships/attendees and .../attended,
 * GET .../certificates/download.{ext}, GET /api/v2/user/certificates, GET /api/v2/user/certificates/{id}/download.{ext},
 * GET /api/v2/cms/files/{id}/download, GET .../recording/manifest.mpd and .../recording/{representation}/{segment}.
 */
val webinarRoutes: List<Route> = listOf(
    Route("GET", "/api/v2/cms/webinars", needsSession = true) { req, store ->
        json(store.webinarDocument(store.webinars, req))
    },

    Route("GET", "/api/v2/cms/webinars/{webinar_id}", needsSession = true) { req, store ->
        val webinar = store.webinarById(req.param("webinar_id")) ?: return@Route errorReply(404, "This webinar is no longer available.")
        json(store.webinarDocument(listOf(webinar), req, single = true))
    },

    // Body {"data": [{"type": "profiles", "id"}]}: the member reserves a place on a webinar that has not ended.
    Route("POST", "/api/v2/cms/webinars/{webinar_id}/relationships/attendees", needsSession = true) { req, store ->
        val webinar = store.webinarById(req.param("webinar_id")) ?: return@Route errorReply(404, "This webinar is no longer available.")
        if (!req.linksOnlyTheMember()) return@Route errorReply(403, "You can only reserve a place for yourself.")
        if (webinar.hasEnded()) return@Route errorReply(422, "This webinar has finished. You can watch its recording instead.")
        webinar.addMember("attendees", req.memberId!!)
        json(store.webinarDocument(listOf(webinar), req, single = true))
    },

    // Body as above: the member has watched a webinar that has ended, which awards its certificate.
    Route("POST", "/api/v2/cms/webinars/{webinar_id}/relationships/attended", needsSession = true) { req, store ->
        val webinar = store.webinarById(req.param("webinar_id")) ?: return@Route errorReply(404, "This webinar is no longer available.")
        if (!req.linksOnlyTheMember()) return@Route errorReply(403, "You can only mark your own attendance.")
        if (!webinar.hasEnded()) return@Route errorReply(422, "This webinar hasn't finished yet.")
        webinar.addMember("attended", req.memberId!!)
        json(store.webinarDocument(listOf(webinar), req, single = true))
    },

    Route("GET", "/api/v2/cms/webinars/{webinar_id}/certificates/{file}", needsSession = true) { req, store ->
        store.certificateFile(req, req.param("webinar_id"), req.param("file"))
    },

    // JSON:API list of the certificates of every webinar that offers one, awarded when the member attended.
    Route("GET", "/api/v2/user/certificates", needsSession = true) { req, store ->
        val offering = store.webinars.filter { it.has("certificate") }
        val doc = JsonObject()
        doc.add("data", JsonArray().apply { offering.forEach { add(store.certificateJson(it, req)) } })
        doc.add("included", JsonArray().apply {
            offering.forEach { w -> add(store.webinarJson(w, req)); w.objects("handouts").forEach { add(handoutJson(it)) } }
        })
        doc.add("links", JsonObject().apply { addProperty("self", "/api/v2/user/certificates") })
        json(doc)
    },

    Route("GET", "/api/v2/user/certificates/{webinar_id}/{file}", needsSession = true) { req, store ->
        store.certificateFile(req, req.param("webinar_id"), req.param("file"))
    },

    // A handout's file; handouts are for gold members.
    Route("GET", "/api/v2/cms/files/{handout_id}/download", needsSession = true) { req, store ->
        val handout = store.webinars.flatMap { it.objects("handouts") }.firstOrNull { it.str("id") == req.param("handout_id") }
            ?: return@Route errorReply(404, "This handout is no longer available.")
        if ((store.members.getValue(req.memberId!!).get("premium")?.asInt ?: 0) <= 0)
            return@Route errorReply(403, "Handouts are for Gold members.", resolvableByUpgrade = true)
        Reply(200, contentType = handout.str("contentType")!!, bytes = handout.str("content")!!.toByteArray())
    },

    // The recording as a static DASH manifest: one adaptation set per kind, a SegmentTemplate of 2 s segments.
    Route("GET", "/api/v2/cms/webinars/{webinar_id}/recording/manifest.mpd", needsSession = false) { req, store ->
        val recording = store.webinarById(req.param("webinar_id"))?.getAsJsonObject("recording") ?: return@Route errorReply(404, "No recording.")
        Reply(200, manifest(recording), contentType = "application/dash+xml")
    },

    Route("GET", "/api/v2/cms/webinars/{webinar_id}/recording/{representation}/{segment}", needsSession = false) { req, store ->
        val recording = store.webinarById(req.param("webinar_id"))?.getAsJsonObject("recording") ?: return@Route errorReply(404, "No recording.")
        val rep = recording.objects("representations").firstOrNull { it.str("id") == req.param("representation") }
        val number = req.param("segment").removeSuffix(".m4s").toIntOrNull()
        if (rep == null || number == null || number !in 1..segmentCount(recording)) return@Route errorReply(404, "No such segment.")
        // a segment of 2 s at the representation's bandwidth, scaled down a thousandfold to keep it small
        Reply(200, contentType = "video/iso.segment", bytes = ByteArray(rep.get("bandwidth").asInt * 2 / 8 / 1000) { number.toByte() })
    },
)

private fun JsonObject.objects(key: String): List<JsonObject> = (get(key) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()

private fun Store.webinarById(id: String) = webinars.firstOrNull { it.str("id") == id }

private fun JsonObject.hasEnded() = Instant.parse(str("end")).isBefore(Instant.now())

private fun JsonObject.addMember(key: String, memberId: Int) {
    val list = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }
    if (list.none { it.asInt == memberId }) list.add(memberId)
}

/** Whether the body links exactly the signed-in member: {"data": [{"type": "profiles", "id": "<member id>"}]}. */
private fun Req.linksOnlyTheMember(): Boolean {
    val data = (json as? JsonObject)?.getAsJsonArray("data") ?: return false
    return data.size() == 1 && data[0].asJsonObject.str("id") == memberId.toString()
}

private fun JsonObject.awardedTo(memberId: Int) = has("certificate") && ints("attended").contains(memberId)

/** The base URL the client used, for the links the answers carry. */
private fun Req.base() = "http://${header("Host").first()}"

private fun handoutJson(h: JsonObject) = JsonObject().apply {
    addProperty("type", "files")
    addProperty("id", h.str("id"))
    add("attributes", h.deepCopy().apply { remove("id"); remove("content") })
}

/** A webinar resource; certificate links once the member has attended, the recording's playback once it has ended. */
private fun Store.webinarJson(w: JsonObject, req: Req): JsonObject = JsonObject().apply {
    val id = w.str("id")
    addProperty("type", "webinars")
    addProperty("id", id)
    add("attributes", JsonObject().apply {
        listOf("title", "overview", "start", "end", "thumbnailUrl", "lobbyUrl", "websiteUrl").forEach { k -> w.str(k)?.let { addProperty(k, it) } }
        if (w.awardedTo(req.memberId!!)) add("certificateUrls", certificateUrls(req, "/api/v2/cms/webinars/$id/certificates"))
        val recording = w.getAsJsonObject("recording")
        if (recording != null && w.hasEnded()) add("ralroNia", JsonObject().apply {
            addProperty("videoId", recording.str("videoId"))
            addProperty("playbackInfo", "${req.base()}/api/v2/cms/webinars/$id/recording/manifest.mpd")
            addProperty("otp", recording.str("otp"))
        })
    })
    add("relationships", JsonObject().apply {
        w.getAsJsonObject("presenter")?.let { p ->
            add("presenter", JsonObject().apply { add("data", JsonObject().apply { addProperty("type", "presenters"); addProperty("id", p.str("id")) }) })
        }
        add("attendees", JsonObject().apply {
            add("data", JsonArray().apply { w.ints("attendees").forEach { m -> add(JsonObject().apply { addProperty("type", "profiles"); addProperty("id", m.toString()) }) } })
        })
        add("handouts", JsonObject().apply {
            add("data", JsonArray().apply { w.objects("handouts").forEach { h -> add(JsonObject().apply { addProperty("type", "files"); addProperty("id", h.str("id")) }) } })
        })
    })
}

private fun certificateUrls(req: Req, path: String) = JsonObject().apply {
    addProperty("jpg", "${req.base()}$path/download.jpg")
    addProperty("pdf", "${req.base()}$path/download.pdf")
}

/** A JSON:API document of webinars with their presenters and handouts included. */
private fun Store.webinarDocument(list: List<JsonObject>, req: Req, single: Boolean = false) = JsonObject().apply {
    val data = list.map { webinarJson(it, req) }
    if (single) add("data", data.single()) else add("data", JsonArray().apply { data.forEach { add(it) } })
    add("included", JsonArray().apply {
        list.forEach { w ->
            w.getAsJsonObject("presenter")?.let { p ->
                add(JsonObject().apply {
                    addProperty("type", "presenters")
                    addProperty("id", p.str("id"))
                    add("attributes", p.deepCopy().apply { remove("id") })
                })
            }
            w.objects("handouts").forEach { add(handoutJson(it)) }
        }
    })
    add("links", JsonObject().apply { addProperty("self", "/api/v2/cms/webinars") })
}

/** A certificate resource; its id is its webinar's. */
private fun Store.certificateJson(w: JsonObject, req: Req): JsonObject = JsonObject().apply {
    val id = w.str("id")
    val awarded = w.awardedTo(req.memberId!!)
    addProperty("type", "certificates")
    addProperty("id", id)
    add("attributes", w.getAsJsonObject("certificate").deepCopy().apply {
        addProperty("awarded", awarded)
        if (awarded) add("downloads", certificateUrls(req, "/api/v2/user/certificates/$id"))
    })
    add("relationships", JsonObject().apply {
        add("webinar", JsonObject().apply { add("data", JsonObject().apply { addProperty("type", "webinars"); addProperty("id", id) }) })
    })
}

/** The certificate of a webinar as "download.pdf" or "download.jpg", made out to the member; only once awarded. */
private fun Store.certificateFile(req: Req, webinarId: String, file: String): Reply {
    val webinar = webinarById(webinarId)
    if (webinar == null || !webinar.has("certificate")) return errorReply(404, "There is no such certificate.")
    if (!webinar.awardedTo(req.memberId!!)) return errorReply(403, "Attend the webinar to earn its certificate.")
    val member = members.getValue(req.memberId)
    val text = "${webinar.getAsJsonObject("certificate").str("title")}: awarded to ${member.str("first_name")} ${member.str("last_name")} " +
        "for attending ${webinar.str("title")}"
    return when (file) {
        "download.pdf" -> Reply(200, contentType = "application/pdf", bytes = pdf(text))
        "download.jpg" -> Reply(200, contentType = "image/jpeg", bytes = ByteArrayOutputStream().also { out ->
            val image = BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { drawString(text, 10, 100); dispose() }
            ImageIO.write(image, "jpg", out)
        }.toByteArray())
        else -> errorReply(404, "Certificates come as download.pdf or download.jpg.")
    }
}

/** A one-page PDF showing [text]. */
private fun pdf(text: String): ByteArray {
    val content = "BT /F1 12 Tf 40 400 Td (${text.replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

private fun segmentCount(recording: JsonObject) = (recording.get("seconds").asInt + 1) / 2

private fun manifest(recording: JsonObject): String {
    val seconds = recording.get("seconds").asInt
    val sets = recording.objects("representations").groupBy { it.str("kind")!! }.entries.mapIndexed { i, (kind, reps) ->
        val codecs = if (kind == "audio") "mp4a.40.2" else "avc1.4d401e"
        """  <AdaptationSet id="$i" contentType="$kind" mimeType="$kind/mp4" codecs="$codecs">
""" + reps.joinToString("") { r ->
            """    <Representation id="${r.str("id")}" bandwidth="${r.get("bandwidth").asInt}">
      <SegmentTemplate media="${r.str("id")}/${'$'}Number${'$'}.m4s" duration="2" timescale="1" startNumber="1"/>
    </Representation>
"""
        } + "  </AdaptationSet>\n"
    }
    return """<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT${seconds}S" minBufferTime="PT2S" profiles="urn:mpeg:dash:profile:isoff-live:2011">
 <Period id="0" start="PT0S">
${sets.joinToString("")} </Period>
</MPD>
"""
}
