package uk.co.bralenix.androidclient

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager
import java.io.File

/**
 * The start command (README): does the host's part. Starts the backend stand-in, launches the
 * launcher activity pointed at it, prints the visible text and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = BackendStandIn()
        CHCWebserviceManager.baseUrl = server.start()
        TestHost.startProviders()
        val activity = Robolectric.buildActivity(CHCBaseNavigationActivity::class.java).setup().get()
        // the launch is done once the bottom bar holds its menu
        TestHost.idleUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.size() > 0 }
        val root = activity.window.decorView
        println("Visible screen:")
        printText(root)
        File("target/start-screen.png").outputStream().use { root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
        server.stop()
    }

    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
