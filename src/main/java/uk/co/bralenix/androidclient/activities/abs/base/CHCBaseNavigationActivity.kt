/*
 * Hosts the app's single navigation shell: a toolbar, a side drawer and a bottom bar, all driven
 * by one NavController, with their contents rebuilt to match the signed-in user. At start it
 * either treats a stored user as signed in and calls didLogin, or loads services and then signs in
 * again through loginCallback. A login link kept in intentData is instead signed in from onResume.
 * Every sign-in path ends in didLogin, which sets up the signed-in screens. Every failure ends in
 * initNavigation, which builds the signed-out menus. setUpDrawer must run before up navigation
 * because it sets appBarConfiguration, and bottomNavigation must be found before initNavigation or
 * didLogin run.
 */
package uk.co.bralenix.androidclient.activities.abs.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.onboarding.CHCOnboardingActivity
import uk.co.bralenix.androidclient.api.CHCAppLaunchActionsManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCService
import uk.co.bralenix.androidclient.notifications.CHCNotificationHandler
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCGoldMembershipViewModel
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCServicesCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager
import java.util.ArrayList

/**
 * Open so that screens can subclass it and override the toolbar, drawer, content-layout, title and
 * purchase-query hooks.
 */
open class CHCBaseNavigationActivity : AppCompatActivity() {

    /**
     * Created by viewModels(), so it is scoped to this activity and kept across configuration
     * changes.
     */
    val sharedObjectViewModel: CHCSharedObjectViewModel by viewModels()

    private lateinit var mProfileScreenNameText: TextView
    private lateinit var mProfileAvatarImageView: ImageView
    private lateinit var mProfileEmailText: TextView
    /**
     * Holds a pending login link. While it is non-null, onboarding is not offered and the
     * automatic sign-in after loading services is skipped. Login failures then show a dialog, and
     * onResume signs in with the link. didLogin sets it back to null.
     */
    private var intentData: Uri? = null

    /**
     * When false, onboarding is offered on every signed-out start, and didLogin stores false for
     * onboarding_shown.
     */
    private val isProductionBuild = true
    /**
     * True while install time equals last-update time, meaning the app has not been updated since
     * it was installed. After any update the two times differ, so this gives false. If the package
     * lookup fails, it stays true.
     */
    private val isFreshInstall: Boolean
        get() {
            var fresh = true
            try {
                val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
                if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                    fresh = false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return fresh
        }

    /**
     * Assigned only in setUpDrawer and read in onSupportNavigateUp, so setUpDrawer has to run
     * first. onCreate runs it right after setContentView.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * The lazy view lookups below must first be read after setContentView, or findViewById finds
     * nothing.
     */
    private val mDrawerLayout: DrawerLayout by lazy {
        findViewById(R.id.drawer_layout)
    }
    private val mToolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }

    lateinit var bottomNavigation: BottomNavigationView
    /**
     * Taken from the NavHostFragment in the layout on first use, so the layout must already
     * contain nav_host_fragment.
     */
    val mNavController: NavController by lazy {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController
    }
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private val mNavigationView: NavigationView by lazy {
        findViewById(R.id.nav_view)
    }
    /**
     * The bottom-bar menu resource. An accountType other than "provider", "parent" or null matches
     * no branch in initNavigation, so it keeps its previous value.
     */
    private var currentMenuId = R.menu.navigation_menu_preauth

    /**
     * Destinations counted as top level. On these the toolbar shows the drawer icon instead of an
     * up arrow, and the destination listener in initNavigation shows the bottom bar. Drawer items
     * are included so the drawer's own screens count as top level too.
     */
    private var topLevelUIIds = setOf(
        R.id.navigation_search,
        R.id.navigation_messages,
        R.id.navigation_documents,
        R.id.navigation_reviews,

        R.id.menu_item_edit_profile,
        R.id.menu_item_edit_details,
        R.id.menu_item_babysitting_jobs,
        R.id.menu_item_favourites,
        R.id.menu_item_lists,
        R.id.menu_item_who_likes_me,
        R.id.menu_item_who_looked_at_me,
        R.id.menu_item_who_ive_looked_at,
        R.id.menu_item_blocked_members,
        R.id.menu_item_membership,
        R.id.menu_item_webinars,
        R.id.menu_item_my_certificates,
        R.id.menu_item_settings,
        R.id.menu_item_my_opportunities
    )

    open fun getTitleString(): String {
        return ""
    }

    open fun setUpToolBar() {
        setSupportActionBar(mToolbar)
        mToolbar.setTitleTextAppearance(this, R.style.CHCToolbarTitleTextAppearanceStyle)
    }

    /**
     * Called at creation, after login and after logout, so it clears the drawer and rebuilds it
     * for the current user. When signed out, no menu is inflated, so the drawer has no items.
     */
    open fun setUpDrawer() {
        mNavigationView.menu.clear()
        if (CHCSessionManager.getInstance().currentUser != null) {
            mNavigationView.inflateMenu(R.menu.drawer_menu)
        }
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelUIIds)
            .setOpenableLayout(mDrawerLayout)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        this.appBarConfiguration = appBarConfiguration
        setupActionBarWithNavController(mNavController, appBarConfiguration)
        mNavigationView.setupWithNavController(mNavController)

        // This replaces the item listener that setupWithNavController installed just above, so
        // closing the drawer and navigating happen here. The support item returns false so it is
        // not shown as selected.
        mNavigationView.setNavigationItemSelectedListener { menuItem ->
            mDrawerLayout.close()
            if (menuItem.itemId == R.id.menu_item_support) {
                showSupportInput(this)
                return@setNavigationItemSelectedListener false
            }
            // This method will trigger the Navigation to update the UI
            // Based on the selected MenuItem
            NavigationUI.onNavDestinationSelected(menuItem, mNavController)
            true
        }
        // This is null when signed out, because the menu was left empty.
        val membershipItem = mNavigationView.menu.findItem(R.id.menu_item_membership)
        if (membershipItem != null) {
            val corporate =
                CHCSessionManager.getInstance().currentUser?.emailCheck?.attributes?.corporateEntitlement?.exists
            // A corporate entitlement flag of exactly true gives the corporate title. Null or
            // false gives the Gold title.
            membershipItem.title = if (corporate == true) {
                "Corporate Membership"
            } else "Gold Membership"
        }
        // All three header views come from the first drawer header.
        this.mProfileAvatarImageView = mNavigationView.getHeaderView(0).findViewById(R.id.menu_avatar)

        this.mProfileScreenNameText = mNavigationView.getHeaderView(0).findViewById(R.id.menu_username)
        this.mProfileEmailText = mNavigationView.getHeaderView(0).findViewById(R.id.menu_email)
        if (CHCSessionManager.getInstance().currentUser == null) {
            this.mProfileAvatarImageView.visibility = View.GONE
            this.mProfileScreenNameText.text = getString(R.string.signed_out)
            this.mProfileEmailText.text = getString(R.string.signed_out_drawer_explanation)
        } else {
            this.mProfileAvatarImageView.visibility = View.VISIBLE
            val item = mNavigationView.menu.findItem(R.id.menu_item_my_opportunities)
            // The opportunities entry is visible only to providers.
            item?.isVisible = CHCSessionManager.getInstance().currentUserIsProvider()
            this.mProfileScreenNameText.text = CHCSessionManager.getInstance().currentUser?.screenName
            this.mProfileEmailText.text = CHCSessionManager.getInstance().currentUser?.email
        }
    }

    private fun showSupportInput(context: Context?) {
        context ?: return
        mNavController.navigate(R.id.navigation_support)
    }

    /**
     * Looks at the first child fragment of the first fragment, which is the screen on show. If
     * that screen is a CHCBaseFragment with the drawer enabled, NavigationUI handles up by opening
     * the drawer or popping the stack. Otherwise the screen handles the tap and false is returned.
     * A screen that is not a CHCBaseFragment gets nothing.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment = supportFragmentManager.fragments[0] as? NavHostFragment
        val currentFragment = (navHostFragment?.childFragmentManager?.fragments?.get(0) as? CHCBaseFragment)
        val drawerEnabled = currentFragment?.isDrawerEnabled() ?: false
        return if (drawerEnabled) {
            NavigationUI.navigateUp(mNavController, appBarConfiguration)
        } else {
            currentFragment?.navigationDrawerTap()
            false
        }
    }

    /**
     * The screen showing may hold the back press (e.g. to ask about unsaved changes first).
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.fragments[0] as? NavHostFragment
        val currentFragment = (navHostFragment?.childFragmentManager?.fragments?.get(0) as? CHCBaseFragment)
        // A false result from onBackPress consumes the press. True, or a screen that is not a
        // CHCBaseFragment, falls through to default back handling.
        if (currentFragment?.onBackPress() != false) super.onBackPressed()
    }

    fun navigateMyDetailsWithPendingDocumentUpload() {
        // Passes load_documents_after_save=true as an argument to the edit-details destination.
        val bundle = bundleOf("load_documents_after_save" to true)
        mNavController.navigate(R.id.menu_item_edit_details, bundle)
    }

    open fun setupContentLayout() {

    }

    /**
     * Scoped to this activity through ViewModelProviders, so fragments that ask for it at activity
     * scope get the same instance.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(CHCBaseViewModel::class.java)
    }

    private val membershipViewModel by lazy {
        ViewModelProviders.of(this).get(CHCGoldMembershipViewModel::class.java)
    }

    /**
     * Shared by the automatic sign-in after services load and by the link sign-in in onResume. On
     * success it saves the token, fetches the member, stores it and calls didLogin. Any failure
     * leads to initNavigation, which leaves the user signed out.
     */
    private val loginCallback = object : CHCLoginCallback {
        override fun onSuccess(refreshToken: String?) {
            // This runs before saveRefreshToken, so the check sees the token held before this
            // login. That earlier token is why the user is told they were already signed in.
            if (intentData != null && CHCSessionManager.getInstance().refreshToken() != null) {
                var message = "We've noticed you've tapped a login link. You are already logged in using "
                val currentUser = CHCSessionManager.getInstance().currentUser
                message += currentUser?.email ?: " an existing email address."
                CHCDialogUtils.showDialog(
                    "Login Link",
                    message,
                    context = this@CHCBaseNavigationActivity
                )
            }
            CHCSessionManager.getInstance().saveRefreshToken(refreshToken)
            viewModel.getLoggedInMember(object : CHCMemberCallback {
                override fun onError(
                    type: Int,
                    message: String?,
                    resolvableByUpgrade: Boolean
                ) {
                    CHCDialogUtils.showDialog(
                        message = message ?: getString(R.string.login_failed_dialog_message),
                        context = this@CHCBaseNavigationActivity
                    )
                    initNavigation()
                }

                override fun onSuccess(result: CHCMember) {
                    result.let { member ->
                        CHCSessionManager.getInstance().setCurrentUser(member)
                    }
                    didLogin()
                }

                override fun onFailure(t: Throwable?) {
                    CHCDialogUtils.showDialog(
                        message = t?.message ?: getString(R.string.login_failed_dialog_message),
                        context = this@CHCBaseNavigationActivity
                    )
                    initNavigation()
                }
            })
        }

        // Without a login link this failure is silent, because a failed automatic sign-in just
        // means the user is signed out.
        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
            if (intentData != null) {
                CHCDialogUtils.showDialog(
                    message = message ?: getString(R.string.login_failed_dialog_message),
                    context = this@CHCBaseNavigationActivity
                )
            }
            initNavigation()
        }

        override fun onFailure(t: Throwable?) {
            if (intentData != null) {
                CHCDialogUtils.showDialog(
                    message = t?.message ?: getString(R.string.login_failed_dialog_message),
                    context = this@CHCBaseNavigationActivity
                )
            }
            initNavigation()
        }
    }

    /**
     * Purchases are queried only after the connection reports OK. Any other setup result, or a
     * later disconnect, ends the query without a retry.
     */
    open fun queryPurchases() {
        // The billing client answers only once connected
        membershipViewModel.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                    membershipViewModel.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, membershipViewModel.purchasesResponseListener)
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
    }

    private fun showBottomNavigation() {
        bottomNavigation.visibility = View.VISIBLE
    }

    /**
     * Picks the bottom-bar menu from the account type: "provider", "parent" or null for signed
     * out. It then rebuilds the bar and dismisses the progress spinner. Onboarding is offered only
     * when no login link is pending.
     */
    fun initNavigation() {
        when (CHCSessionManager.getInstance().currentUser?.accountType) {
            "provider" -> {
                currentMenuId = R.menu.navigation_menu_provider
            }
            "parent" -> {
                currentMenuId = R.menu.navigation_menu_parent
            }
            null -> {
                currentMenuId = R.menu.navigation_menu_preauth
            }
        }

        try {
            bottomNavigation.menu.clear()
            bottomNavigation.inflateMenu(currentMenuId)
            bottomNavigation.setOnItemSelectedListener { item ->
                NavigationUI.onNavDestinationSelected(item, mNavController)
                true
            }

            // Tapping the current tab again pops back to that tab's destination and keeps it, so
            // search, then a profile, then search again returns to search.
            bottomNavigation.setOnItemReselectedListener { item ->
                mNavController.popBackStack(item.itemId, false)
            }
            bottomNavigation.setupWithNavController(
                mNavController
            )
            CHCAnimatedProgressAnimation.dismiss()

            if (intentData == null) {
                showOnboardingIfNecessary()
            }
        } catch (e: Exception) {
        }

        // The bottom bar shows only on top-level destinations and hides on every other screen.
        mNavController.addOnDestinationChangedListener { controller, destination, arguments ->
            if (topLevelUIIds.contains(destination.id)) {
                showBottomNavigation()
            } else {
                hideBottomNavigation()
            }
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Canceled results are ignored. Both extras are checked in
     * turn, so should_login opens the login tab and did_login runs didLogin.
     */
    private val postOnboardingResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                if (result.data?.getBooleanExtra("should_login", false) == true) {
                    gotoLogin()
                }
                if (result.data?.getBooleanExtra("did_login", false) == true) {
                    didLogin()
                }
            }
        }

    private fun gotoLogin() {
        // Setting selectedItemId goes through the bar's selection listener, so navigation happens
        // as if the tab were tapped.
        bottomNavigation.selectedItemId = R.id.navigation_login
    }

    private fun showOnboardingIfNecessary() {
        val sharedPrefs = CHCSharedPreferencesManager.getSharedPrefs()
        // SDK_INT must be above O, so devices on O itself never see onboarding here.
        if (sharedPrefs != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // With isProductionBuild true, onboarding needs a fresh install that has not shown it
            // yet, plus no signed-in user. For example, a first launch after install with the flag
            // unset launches it. Any launch after an app update does not.
            if ((!isProductionBuild || (isFreshInstall && !sharedPrefs.getBoolean("uk.co.bralenix.android.prefs.onboarding_shown", false)))
                && CHCSessionManager.getInstance().currentUser == null) {
                val intent = Intent(this, CHCOnboardingActivity::class.java)
                intent.putExtra("skip_intro", false)
                postOnboardingResult.launch(intent)
            }
        }
    }

    /**
     * Opens the same onboarding activity but skips the intro, and its result goes through
     * postOnboardingResult.
     */
    fun showRegistrationFlow() {
        val intent = Intent(this, CHCOnboardingActivity::class.java)
        intent.putExtra("skip_intro", true)
        postOnboardingResult.launch(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, as the splash-screen library requires.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        // A login link that starts the app arrives here rather than in onNewIntent. Only an address
        // on the backend's host is one (the conversation wrapper's data is a conversation id).
        val backendHost = Uri.parse(CHCWebserviceManager.baseUrl ?: getString(R.string.webservice_base_url)).host
        intentData = intent?.data?.takeIf { it.host == backendHost }

        setContentView(R.layout.activity_main)
        setUpToolBar()
        setUpDrawer()
        setupContentLayout()

        queryPurchases()

        supportActionBar?.elevation = 0f

        // Permit all operations on the main thread
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // Managing Permissions
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()) { _ ->
            CHCAppLaunchActionsManager.runPostLoginActions(this, requestPermissionLauncher)
        }
        setupContentLayout()

        // Found before the session check below, because didLogin may run right away and uses the
        // bottom bar.
        bottomNavigation = findViewById(R.id.bottom_navigation_view)

        // When signed out, services load first. Without a link, the stored token is then used to
        // sign in again. With a link, the spinner stays until onResume's sign-in ends, because
        // initNavigation or didLogin dismisses it.
        if (CHCSessionManager.getInstance().currentUser == null) {
            CHCAnimatedProgressAnimation.show(this)
            viewModel.getServices(object : CHCServicesCallback {
                override fun onSuccess(result: ArrayList<CHCService>?) {
                    result?.let {
                        CHCSessionManager.getInstance().setAvailableServices(
                            it
                        )
                    }
                    if (intentData == null) {
                        CHCSessionManager.getInstance().reauthenticate(callback = loginCallback)
                    }
                }

                override fun onError(type: Int, message: String?, resolvableByUpgrade: Boolean) {
                    CHCAnimatedProgressAnimation.dismiss()
                    initNavigation()
                }

                override fun onFailure(t: Throwable?) {
                    CHCAnimatedProgressAnimation.dismiss()
                    initNavigation()
                }
            })
        } else {
            didLogin()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume until didLogin clears intentData, and so it also follows a link
        // that arrives in onNewIntent.
        if (intentData != null) {
            CHCSessionManager.getInstance().reauthenticate(intentData, loginCallback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed so the spinner does not outlive the activity.
        CHCAnimatedProgressAnimation.dismiss()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Any data URI is stored here and is signed in with in the following onResume.
        intent?.data?.let { url ->
            intentData = url
        }
        // A notification tapped while the app runs is routed as at a start, once signed in
        setIntent(intent)
        if (CHCSessionManager.getInstance().currentUser != null) {
            CHCNotificationHandler.handleNotification(this)
        }
    }

    /**
     * Order matters here. The link is cleared first so onResume will not sign in again. Then the
     * drawer and bottom bar are rebuilt for the user, and the login screen is popped before going
     * to search. After that come notifications, the onboarding flag, the avatar and the
     * notification permission. A NullPointerException anywhere in these steps logs the user out.
     */
    fun didLogin() {
        try {
            if (intentData != null) {
                CHCDialogUtils.showSnackBar("Welcome " + CHCSessionManager.getInstance().currentUser?.screenName + ". You are logged in.", mNavigationView.rootView)
            }
            intentData = null
            setUpDrawer()
            initNavigation()
            mNavController.popBackStack(R.id.navigation_login, true)
            mNavController.navigate(R.id.navigation_search)
            CHCNotificationHandler.handleNotification(this)
            val sharedPrefs = CHCSharedPreferencesManager.getSharedPrefs()
            // Stores isProductionBuild, so a production build marks onboarding as seen.
            sharedPrefs?.edit()?.putBoolean("uk.co.bralenix.android.prefs.onboarding_shown", isProductionBuild)?.apply()
            // The large image is used when present, and the smaller one otherwise.
            val imageUrl = CHCSessionManager.getInstance().currentUser?.largeImageUrl?: CHCSessionManager.getInstance().currentUser?.imageUrl
            imageUrl?.let {
                // fit() makes Picasso wait until the image view has a size, then scales the image
                // to it.
                Picasso.get().load(it).fit().into(mProfileAvatarImageView)
            }
            // On API 33 and above, notification permission is asked for first, and the launcher's
            // callback then runs the post-login actions. Otherwise they run at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    CHCAppLaunchActionsManager.runPostLoginActions(this, requestPermissionLauncher)
                }
            } else {
                CHCAppLaunchActionsManager.runPostLoginActions(this, requestPermissionLauncher)
            }
        } catch (e: NullPointerException) {
            logout()
        }
    }

    /**
     * Clears the session, removes the settings screen from the back stack and goes to search. It
     * then rebuilds the drawer and bottom bar in their signed-out form.
     */
    fun logout() {
        CHCSessionManager.getInstance().logout()
        mNavController.popBackStack(R.id.menu_item_settings, true)
        mNavController.navigate(R.id.navigation_search)
        setUpDrawer()
        initNavigation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to every fragment in supportFragmentManager. That list holds only top-level
        // fragments, so child fragments inside the nav host are not reached by this loop.
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }
}
