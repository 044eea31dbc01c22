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
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCMemberListManager
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCFileUtils
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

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

    /**
     * Lets the user pick one of their lists (loaded afresh) and puts the member on it; the
     * callback, if any, hears of the outcome after the user has.
     */
    fun addMemberToList(member: CHCMember, callback: CHCGenericCallback?) {
        CHCAnimatedProgressAnimation.show(requireContext())
        CHCMemberListManager.loadLists(object : CHCDataLoadCallback {
            override fun onCompletion() {
                CHCAnimatedProgressAnimation.dismiss()
                if (CHCMemberListManager.lists.isEmpty()) {
                    CHCDialogUtils.showDialog(message = context?.getString(R.string.member_lists_none), context = context)
                    return
                }
                CHCDialogUtils.showListSelectionDialog(CHCMemberListManager.lists, getString(R.string.menu_add_to_list), context, object : CHCDialogOptionsCallback {
                    override fun dialogMemberListWasSelected(list: CHCList) {
                        CHCAnimatedProgressAnimation.show(requireContext())
                        CHCMemberListManager.addMemberToList(member, list, memberListCallback(R.string.member_added_to_list, list, callback))
                    }
                })
            }

            override fun onFailure(t: Throwable?) = memberListCallback(0, null, callback).onFailure(t)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
                memberListCallback(0, null, callback).onError(code, message, resolvableByUpgrade)
        })
    }

    /**
     * Takes the member off the list given, or else off the one list holding them; with several
     * the user picks which.
     */
    fun removeMemberFromList(member: CHCMember, list: CHCList?, callback: CHCGenericCallback?) {
        val remove = { from: CHCList ->
            CHCAnimatedProgressAnimation.show(requireContext())
            CHCMemberListManager.removeMemberFromList(member, from, memberListCallback(R.string.member_removed_from_list, from, callback))
        }
        val holding = CHCMemberListManager.lists.filter { CHCMemberListManager.memberIsOnList(member, it) }
        when {
            list != null -> remove(list)
            holding.size == 1 -> remove(holding[0])
            else -> CHCDialogUtils.showListSelectionDialog(holding, getString(R.string.menu_remove_from_list), context, object : CHCDialogOptionsCallback {
                override fun dialogMemberListWasSelected(list: CHCList) = remove(list)
            })
        }
    }

    /**
     * Tells the user how a list change went ([successMessage] names the list), then the caller's callback.
     */
    private fun memberListCallback(successMessage: Int, list: CHCList?, callback: CHCGenericCallback?) = object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
            CHCDialogUtils.showDialog(message = context?.getString(successMessage, list?.title), context = context)
            callback?.onSuccess(result)
        }

        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = t?.message ?: context?.getString(R.string.member_lists_error), context = context)
            callback?.onFailure(t)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            CHCDialogUtils.showDialog(message = message ?: context?.getString(R.string.member_lists_error), context = context)
            callback?.onError(code, message, resolvableByUpgrade)
        }
    }
}
