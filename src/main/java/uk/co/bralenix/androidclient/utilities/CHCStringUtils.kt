package uk.co.bralenix.androidclient.utilities

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import androidx.core.text.HtmlCompat
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import uk.co.bralenix.androidclient.model.CHCAddressDetails

/**
 * Text helpers: postcodes, dates and HTML with links.
 */
object CHCStringUtils {

    private val postcodePattern = Regex("^[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}$")

    /**
     * A UK postcode, in capitals with one space before the inward code: " sw1a1aa" gives "SW1A 1AA".
     */
    fun cleanupPostcode(postcode: String?): String? {
        val compact = postcode?.replace(" ", "")?.uppercase(Locale.UK) ?: return null
        return if (compact.length > 3) compact.dropLast(3) + " " + compact.takeLast(3) else compact
    }

    fun isPostCodeValid(postcode: String?): Boolean = cleanupPostcode(postcode)?.matches(postcodePattern) == true

    fun isEmailValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * A screen name is not blank and is letters, digits and spaces.
     */
    fun isScreenNameValid(screenName: String?): Boolean = !screenName.isNullOrBlank() && screenName.all { it.isLetterOrDigit() || it == ' ' }

    /**
     * A web address with its scheme: "example.com" gives "https://example.com"; blank stays as it is.
     */
    fun cleanupUrl(url: String?): String? {
        val trimmed = url?.trim()
        return if (trimmed.isNullOrEmpty() || trimmed.contains("://")) trimmed else "https://$trimmed"
    }

    /**
     * The date in the device's short form, e.g. 09/04/2024.
     */
    fun formattedShortDate(date: Date): String = DateFormat.getDateInstance(DateFormat.SHORT).format(date)

    /**
     * The month a member joined, from the server's date, e.g. "Member since May 2022"; empty when
     * the date is missing or unreadable.
     */
    fun membershipDateString(date: String?): String {
        val joined = date?.let { runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.UK).parse(it) }.getOrNull() } ?: return ""
        return "Member since " + SimpleDateFormat("MMMM yyyy", Locale.UK).format(joined)
    }

    /**
     * The JSON without its nulls and its empty strings, objects and arrays (at any depth), so that a
     * model written whole sends only the fields that are set; text that is not JSON comes back as it is.
     */
    fun removeNullAndEmptyElementsFromJson(json: String): String {
        fun prune(element: JsonElement): JsonElement? = when {
            element.isJsonNull -> null
            element is JsonObject -> JsonObject().apply { element.entrySet().forEach { (k, v) -> prune(v)?.let { add(k, it) } } }.takeIf { it.size() > 0 }
            element is JsonArray -> JsonArray().apply { element.forEach { v -> prune(v)?.let { add(it) } } }.takeIf { it.size() > 0 }
            element.asJsonPrimitive.isString && element.asString.isEmpty() -> null
            else -> element
        }
        return try {
            (prune(JsonParser.parseString(json)) ?: JsonObject()).toString()
        } catch (e: Exception) {
            json
        }
    }

    /**
     * The date in the device's medium form, e.g. 9 Apr 2024; no date gives an empty string.
     */
    fun formattedDate(date: Date?): String = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""

    /**
     * How long ago the date was, e.g. "2 hours ago", counted in steps of [minResolution]
     * milliseconds; a date string that can't be read comes back as it is.
     */
    fun relativeDateString(date: String, minResolution: Long = DateUtils.MINUTE_IN_MILLIS): String {
        val time = runCatching { Instant.parse(date).toEpochMilli() }.getOrNull()
            ?: runCatching { LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()
            ?: return date
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), minResolution).toString()
    }

    /**
     * How long ago the date was, e.g. "5 minutes ago"; no date gives an empty string.
     */
    fun relativeDate(date: Date?): String =
        date?.let { DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString() } ?: ""

    /**
     * The server's form of a date and time, e.g. 2024-04-09T18:30:00Z.
     */
    private fun serverDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.UK)

    fun dateString(date: Date): String = serverDateFormat().format(date)

    fun nowDateString(): String = dateString(Date())

    /**
     * The date of a date string in the server's form; null when it is missing or unreadable.
     */
    fun formattedDate(date: String?): Date? = date?.let { runCatching { serverDateFormat().parse(it) }.getOrNull() }

    /**
     * The day of a server date string, e.g. "Tue 9 Apr 2024".
     */
    fun formattedDateString(date: String?): String? = formattedDate(date)?.let { SimpleDateFormat("EEE d MMM yyyy", Locale.UK).format(it) }

    /**
     * The time of a server date string, e.g. "18:30".
     */
    fun formattedTimeString(date: String?): String? = formattedDate(date)?.let { SimpleDateFormat("HH:mm", Locale.UK).format(it) }

    /**
     * The HTML as text whose links report to the callback instead of opening by themselves.
     */
    fun clickableString(html: String, callback: CHCClickableStringCallback, context: Context?): CharSequence {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = callback.onClick(span)
            }, start, end, 0)
        }
        return text
    }

    /**
     * A school's address on one line: "1 School Lane, London, SW1A 2AA", blank parts left out.
     */
    fun schoolAddressString(address: CHCAddressDetails?): String =
        listOf(address?.address, address?.town, address?.postcode).filterNot { it.isNullOrBlank() }.joinToString(", ")

    private val numberWords = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten")

    /**
     * A count from zero to ten in words ("three"); larger counts as digits.
     */
    fun toWords(number: Int): String = numberWords.getOrElse(number) { number.toString() }

    /**
     * As relativeDateString, for a date that may be missing: no date gives an empty string.
     */
    fun relativeDateString(date: String?): String = date?.let { relativeDateString(it, DateUtils.MINUTE_IN_MILLIS) } ?: ""
}
