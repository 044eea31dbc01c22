package uk.co.bralenix.androidclient.activities.abs.base

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.provider.MediaStore
import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.io.File
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils

/**
 * Base of the app's screens: the objects shared across screens, the title and the drawer.
 */
open class CHCBaseFragment : Fragment() {

    companion object {
        const val CAMERA_REQUEST_CODE = 1001
    }

    /**
     * Held by the activity, so every screen of it sees the same objects.
     */
    val sharedObjectViewModel: CHCSharedObjectViewModel by activityViewModels()

    /**
     * The file the camera writes its picture to, made by [captureFromCamera].
     */
    var tempCameraFile: File? = null

    /**
     * The toolbar title while this screen shows; null keeps the destination's label.
     */
    open fun getTitleString(): String? = null

    /**
     * Whether the toolbar's up button may act (open the drawer, or go up).
     */
    open fun isDrawerEnabled(): Boolean = true

    /**
     * What the up button does instead when the drawer is not enabled.
     */
    open fun navigationDrawerTap() {}

    /**
     * Whether a back press may leave the screen.
     */
    open fun onBackPress(): Boolean = true

    override fun onResume() {
        super.onResume()
        getTitleString()?.let { (activity as? AppCompatActivity)?.supportActionBar?.title = it }
    }

    fun showSnackBar(message: String) = CHCDialogUtils.showSnackBar(message, view)

    fun isPermissionsAllowed(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Opens the camera, which writes its picture to a new [tempCameraFile].
     */
    fun captureFromCamera(launcher: ActivityResultLauncher<Intent>) {
        val file = CHCFileUtils.createTempFileForBitmap(requireContext())
        tempCameraFile = file
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", file)
        launcher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
    }

    /**
     * Opens the picker of images; the result's data is the picked image.
     */
    fun captureFromGallery(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }

    /**
     * Adds a text, under a bold title when there is one, to the layout.
     */
    fun addTextSection(layout: LinearLayout, title: String?, text: String, isHtml: Boolean, textColor: Int?, bottomMargin: Int) {
        val context = context ?: return
        title?.let {
            layout.addView(TextView(context).apply { this.text = it; setTypeface(typeface, Typeface.BOLD) })
        }
        val textView = TextView(context)
        textView.text = if (isHtml) Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) else text
        textColor?.let { textView.setTextColor(it) }
        layout.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(0, 0, 0, bottomMargin) })
    }
}
