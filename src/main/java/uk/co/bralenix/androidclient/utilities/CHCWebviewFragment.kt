/*
 * A full-screen dialog fragment that shows a web page. newInstance keeps the URL in the arguments,
 * show adds the fragment in a transaction that may commit after state is saved, onCreate sets a
 * frameless full-screen style, and onCreateView loads the URL. Later link clicks stay in the same
 * WebView, and each finished page sets the activity's action bar title.
 */
package uk.co.bralenix.androidclient.utilities

import android.app.ActionBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import uk.co.bralenix.androidclient.R

class CHCWebviewFragment : DialogFragment() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dialogCallback: CHCDialogOptionsCallback

    // Kept in the arguments, which the system restores when it rebuilds the fragment
    private val url: String get() = requireArguments().getString(ARG_URL)!!

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String): CHCWebviewFragment {
            return CHCWebviewFragment().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.add(this, tag);
        // Committing after state is saved means the fragment may not come back if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens before onCreateView
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view: View? = inflater.inflate(R.layout.fragment_webview, container, false)

        if (view != null) {
            val webview: WebView = view.findViewById(R.id.webview)
            webview.loadUrl(url)
            webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    view.loadUrl(url)
                    // Returning true after loading the URL itself keeps navigation inside this
                    // WebView instead of handing it to another app.
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    // With no activity or no platform action bar, nothing is set.
                    activity?.actionBar?.setTitle(view.title)
                }
            }
        }

        return view
    }

}
