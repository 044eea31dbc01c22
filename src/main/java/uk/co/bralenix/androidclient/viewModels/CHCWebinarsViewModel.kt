package uk.co.bralenix.androidclient.viewModels

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCWebinar
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCWebinarsCallback

/**
 * Held for the screens that share it through CHCSharedObjectViewModel: the webinars list and the
 * webinar chosen from it.
 */
class CHCWebinarsViewModel : CHCBaseViewModel() {

    companion object {
        /**
         * When the webinar starts, in the device's time zone.
         */
        fun dateString(webinar: CHCWebinar?): String? = webinar?.start?.let {
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).format(Instant.parse(it).atZone(ZoneId.systemDefault()))
        }
    }

    var webinars: List<CHCWebinar> = ArrayList()
    var filtering = WebinarFiltering.ALL
    var webinar: CHCWebinar? = null

    /**
     * The webinars of the chosen filter: PAST have ended, FUTURE have not.
     */
    fun filteredWebinars(): List<CHCWebinar> = when (filtering) {
        WebinarFiltering.ALL -> webinars
        WebinarFiltering.PAST -> webinars.filter { hasEnded(it) }
        WebinarFiltering.FUTURE -> webinars.filterNot { hasEnded(it) }
    }

    fun hasEnded(webinar: CHCWebinar?) = webinar?.end?.let { Instant.parse(it).isBefore(Instant.now()) } == true

    fun isAttending() = webinar?.attendees?.any { it.id == CHCSessionManager.instance.currentUser?.remoteId?.toString() } == true

    fun getWebinars(callback: CHCWebinarsCallback) {
        webserviceManager.getWebinars(storing(callback) { webinars = it })
    }

    fun reservePlace(callback: CHCWebinarsCallback) = changeWebinar(callback, webserviceManager::reserveWebinarPlace)

    fun markAttended(callback: CHCWebinarsCallback) = changeWebinar(callback, webserviceManager::markWebinarAttended)

    /**
     * Sends the change for the signed-in member; the webinar returned replaces the chosen one and its
     * place in the list.
     */
    private fun changeWebinar(callback: CHCWebinarsCallback, change: (String, Int, CHCWebinarsCallback) -> Unit) {
        val id = webinar?.id ?: return
        val memberId = CHCSessionManager.instance.currentUser?.remoteId ?: return
        change(id, memberId, storing(callback) { result ->
            webinar = result.firstOrNull() ?: webinar
            webinars = webinars.map { if (it.id == id) webinar!! else it }
        })
    }

    private fun storing(callback: CHCWebinarsCallback, store: (List<CHCWebinar>) -> Unit) = object : CHCWebinarsCallback {
        override fun onSuccess(result: ArrayList<CHCWebinar>?) {
            store(result ?: ArrayList())
            callback.onSuccess(result)
        }

        override fun onFailure(t: Throwable?) = callback.onFailure(t)

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
            callback.onError(code, message, resolvableByUpgrade)
    }
}
