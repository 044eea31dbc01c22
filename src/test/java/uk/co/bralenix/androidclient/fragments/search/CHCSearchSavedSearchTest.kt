/*
 * Checks that a search saved in shared preferences before the navigation activity is built is used
 * to fill the search screen. The service button must show the saved title and the postcode field
 * the formatted postcode. The base URL and providers are set before the search is saved and the
 * activity is built.
 */
package uk.co.bralenix.androidclient.fragments.search

import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.TestHost
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

@RunWith(RobolectricTestRunner::class)
class CHCSearchSavedSearchTest {

    private val server = BackendStandIn()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theSavedSearchFillsTheFieldsWhenTheAppOpens() {
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        // Both job searches send the same service; only the saved title tells them apart
        CHCSharedPreferencesManager.saveSearch(CHCProfilesRequestParameters(service = "Parent", postcode = "sw1a1aa", tags = "Private-Tutor"), "Private Tutor Jobs")

        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // The fields are read only after a GET /services request has been recorded.
        TestHost.idleUntil { server.requests().any { it.startsWith("GET /services") } }

        // The button shows the saved title, not the service "Parent" that was saved with it.
        assertEquals("Private Tutor Jobs", activity.findViewById<Button>(R.id.search_service_button).text.toString())
        // The postcode was saved as "sw1a1aa" and must show as "SW1A 1AA".
        assertEquals("SW1A 1AA", activity.findViewById<EditText>(R.id.postcode_field).text.toString())
    }
}
