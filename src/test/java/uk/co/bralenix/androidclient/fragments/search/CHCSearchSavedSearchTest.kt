package uk.co.bralenix.androidclient.fragments.search

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters

@RunWith(RobolectricTestRunner::class)
class CHCSearchSavedSearchTest {

    @Test
    fun theSavedSearchFillsTheFieldsWhenTheScreenOpens() {
        // Both job searches send the same service; only the saved title tells them apart
        CHCSharedPreferencesManager.saveSearch(CHCProfilesRequestParameters(service = "Parent", postcode = "sw1a1aa", tags = "Private-Tutor"), "Private Tutor Jobs")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CHCSearchFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Private Tutor Jobs", activity.findViewById<Button>(R.id.search_service_button).text.toString())
        assertEquals("SW1A 1AA", activity.findViewById<EditText>(R.id.postcode_field).text.toString())
    }
}
