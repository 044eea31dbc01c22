/*
 * Shows the member's settings from CHCSettingsViewModel and sends each change through the
 * settingsCallback set here. The content stays hidden until loadData completes, and only then are
 * the change callbacks attached. The buttons log out through the hosting navigation activity or
 * open the member's cancellation page in a web view dialog.
 */
package uk.co.bralenix.androidclient.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.databinding.FragmentSettingsBinding
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCWebviewFragment
import uk.co.bralenix.androidclient.viewModels.CHCSettingsViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * Privacy, push notification, e-mail notification and marketing e-mail settings, each sent as it
 * is toggled; log out and close the account.
 */
class CHCSettingsFragment : CHCBaseFragment() {

    /**
     * Scoped to this fragment, so the settings are loaded anew each time the screen is created.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CHCSettingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        binding.vm = viewModel

        // Must be set before any toggle is sent, since every change reports through it. A success
        // with null text shows nothing, and a non-null text shows a snack bar.
        viewModel.settingsCallback = object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
                result?.let { CHCDialogUtils.showSnackBar(it, view) }
            }

            override fun onFailure(t: Throwable?) = showError(t?.message)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError(message)
        }

        // The screen stays hidden until every setting has loaded, and toggles are sent only after that
        binding.contentScrollView.visibility = View.INVISIBLE
        // Covers the hidden content while loading.
        CHCAnimatedProgressAnimation.show(context)
        viewModel.loadData(object : CHCDataLoadCallback {
            override fun onCompletion() {
                CHCAnimatedProgressAnimation.dismiss()
                // Attaching the callbacks only after the load means the loaded values are not sent
                // back as changes.
                viewModel.addPropertyChangedCallbacks()
                binding.contentScrollView.visibility = View.VISIBLE
            }

            // On failure the content stays invisible and no change callbacks are attached, so
            // nothing can be toggled.
            override fun onFailure(t: Throwable?) = showError(t?.message)

            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) = showError(message)
        })

        // Does nothing when the host is not a CHCBaseNavigationActivity.
        binding.logoutButton.setOnClickListener {
            (activity as? CHCBaseNavigationActivity)?.logout()
        }

        // The account is closed on the member's cancellation page
        binding.closeAccountButton.setOnClickListener {
            // With no signed-in user or no cancellation URL, the button does nothing.
            CHCSessionManager.getInstance().currentUser?.cancellationUrl?.let {
                // Shown in the child fragment manager, so the dialog belongs to this screen.
                CHCWebviewFragment.newInstance(it).show(childFragmentManager, "close_account")
            }
        }
        return binding.root
    }

    /**
     * Falls back to the generic internal error text when no message came.
     */
    private fun showError(message: String?) {
        CHCDialogUtils.showDialog(message = message ?: getString(R.string.internal_application_error), context = context)
    }

    /**
     * The application context gives the title even when this fragment is not attached.
     */
    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.settings_title)
    }
}
