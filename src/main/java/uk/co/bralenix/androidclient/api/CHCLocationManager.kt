package uk.co.bralenix.androidclient.api

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import kotlin.concurrent.thread

/**
 * The device's postcode: one location fix from the platform's location service, turned into a
 * postcode by the platform's geocoder (the backend has no route for it).
 */
object CHCLocationManager {

    private var request: CancellationSignal? = null

    /**
     * The callback gets the postcode; no enabled location provider, no fix in time (the platform
     * gives up after 30 seconds) or no postcode for the place is a failure.
     */
    fun getCurrentLocationPostcode(callback: CHCGenericCallback) {
        stopLocationUpdates()
        val context = CHCApplication.appContext
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { locationManager.isProviderEnabled(it) }
            ?: return callback.onFailure(IllegalStateException("No location provider is enabled"))
        val signal = CancellationSignal().also { request = it }
        val mainThread = ContextCompat.getMainExecutor(context)
        try {
            LocationManagerCompat.getCurrentLocation(locationManager, provider, signal, mainThread) { location ->
                if (location == null) return@getCurrentLocation callback.onFailure(IllegalStateException("No location fix"))
                // The geocoder blocks while it looks the place up
                thread {
                    val postcode = try {
                        @Suppress("DEPRECATION")
                        Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.postalCode
                    } catch (e: Exception) {
                        return@thread mainThread.execute { if (!signal.isCanceled) callback.onFailure(e) }
                    }
                    mainThread.execute {
                        if (signal.isCanceled) return@execute
                        if (postcode == null) callback.onFailure(IllegalStateException("No postcode for this location"))
                        else callback.onSuccess(postcode)
                    }
                }
            }
        } catch (e: SecurityException) {
            // 2: the location permission is missing
            callback.onError(2, null)
        }
    }

    /**
     * Drops the request under way: its answer, if one still comes, is not reported.
     */
    fun stopLocationUpdates() {
        request?.cancel()
        request = null
    }
}
