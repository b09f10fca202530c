package com.raltavo.entertainment.freeringtone.ui.main

import app.hilt.fragment.FragmentComponent
import ui.profile.ProfileFragment
import ui.theme.ThemeCollectionFragment
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.core.os.bundleOf
import app.dialog.ExitRecommendFragment
import app.event.BackPressedEvent
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch
import app.dialog.ConfirmDialog3
import app.prefs.RingtoneUrls
import app.state.FeedbackState
import app.state.RateShowState
import com.raltavo.entertainment.freeringtone.AppHelper
import com.raltavo.entertainment.freeringtone.ui.dialog.FeedbackDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.InviteRatingDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.ThankYouForFeedbackDialog
import ui.home.HomeFragment
import app.auth.GoogleSignInHelper
import app.auth.SignInCallback
import app.binding2.MainScreenBinding2
import app.config.SaleOffManager
import app.config2.ConfigManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The main screen: hosts the app's pages in the content frame above the bottom navigation and the
 * banner slot, keeps the sale-off state that the home pages show, and holds the Google sign-in.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<MainScreenBinding2, MainViewModel>() {

    /**
     * Read by homePage to decide whether the user's country gets the mood home.
     */
    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    /** The Google sign-in app id handed to the sign-in helper. */
    @Inject
    lateinit var apiSecret: String

    val viewModel: MainViewModel by viewModels()

    private lateinit var googleLogin: GoogleSignInHelper

    /**
     * Written only by refreshSaleOff. It holds no value until the first refresh in onCreate.
     */
    private val saleOffState = MutableLiveData<Boolean>()

    /** Whether a sale-off is running; refreshed by refreshSaleOff. */
    val saleOffLiveData: LiveData<Boolean>
        get() = saleOffState

    /** The time the running sale-off has left, as HH:MM:SS; null while none runs. */
    val saleOffText: String?
        get() {
            // With no deadline there is no running sale-off, so there is no text.
            val deadline = SaleOffManager.getSaleOffDeadline(this) ?: return null
            // A passed deadline shows 00:00:00 rather than a negative time. Hours are not wrapped
            // at 24: 3,723,000 ms left gives 01:02:03, and 90,000,000 ms gives 25:00:00.
            val left = (deadline - System.currentTimeMillis()).coerceAtLeast(0L)
            return String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(left),
                TimeUnit.MILLISECONDS.toMinutes(left) % 60,
                TimeUnit.MILLISECONDS.toSeconds(left) % 60
            )
        }

    override fun getLayoutId(): Int = R.layout.main_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before the activity is started, as the result launcher requires.
        googleLogin = GoogleSignInHelper(this, apiSecret)
        // Success and error both re-read the cached account, so the shared account value always
        // reflects the last attempt.
        googleLogin.callback = object : SignInCallback {
            override fun onSuccess() = updateSignedInAccount()
            override fun onError(error: Throwable?) = updateSignedInAccount()
        }
        googleLogin.initClient()
        // Gives the sale-off state a value before any tab page observes it.
        refreshSaleOff()
        // The daily counters are reset against the last open time before it is overwritten.
        viewModel.resetCountPlayOrDownloadInDay()
        viewModel.applicationOpenDate()
        viewModel.syncPendingRequestRings()
        setupTabs(savedInstanceState)
        // Bound to this activity's lifecycle, so the callback only handles back while the activity
        // is at least started.
        onBackPressedDispatcher.addCallback(this, backCallback)
        // From creation on: the detail closes (RateShowState) while this screen is below it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate. In between, events arrive even while the activity
        // is stopped, which is why onRateShow waits for resumed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * This and getShowSaleOff return the same LiveData as saleOffLiveData.
     */
    fun showSaleOffState(): LiveData<Boolean> = saleOffLiveData

    fun getShowSaleOff(): LiveData<Boolean> = saleOffLiveData

    /** Reads the sale-off state again (after a sale-off starts, ends or its screen opens). */
    fun refreshSaleOff() {
        // A missing deadline counts as 0 and reads as no sale-off. A deadline equal to now already
        // counts as ended.
        saleOffState.value = (SaleOffManager.getSaleOffDeadline(this) ?: 0L) > System.currentTimeMillis()
    }

    fun onOpenSaleOff() = refreshSaleOff()

    /** The no-ads offer was closed: the in-app sale-off notice is planned (it comes only while a sale-off runs). */
    fun showSaleOffInAppNotify() = SaleOffManager.scheduleSaleOffAlert(this, billingManager)

    /**
     * After the first-open permission prompt: without a connection the check-network dialog shows,
     * with one the VIP screen opens.
     */
    fun showDialogCheckNetWorkOrGotoHomeIap() {
        if (!app.util.NetworkUtils.isNetworkAvailable()) {
            com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork()
                .show(supportFragmentManager, "DialogCheckNetwork")
        } else {
            billingManager.openIapScreen(this, false, app.config.IapScreenType.MAIN, false, "home")
        }
    }

    fun setBottomNavVisible(visible: Boolean) {
        // With no binding yet, nothing changes.
        binding?.bottomNav?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * This and updateNavigationState do exactly what setBottomNavVisible does.
     */
    fun setBottomBarVisible(visible: Boolean) = setBottomNavVisible(visible)

    fun updateNavigationState(visible: Boolean) = setBottomNavVisible(visible)

    /** Home is on screen (true) or covered by another page (false). */
    fun updateHomeState(isHome: Boolean) = setBottomNavVisible(isHome)

    fun setAdBannerVisible(visible: Boolean) {
        binding?.bannerFrame?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A detail page is about to cover the home pages: the navigation and banner make room. */
    fun prepareDetailScreen() {
        setBottomNavVisible(false)
        setAdBannerVisible(false)
    }

    fun onOpenDetailScreen() = prepareDetailScreen()

    /** Pops every page above the home pages and shows the navigation again. */
    fun openHome() {
        val fm = supportFragmentManager
        // Popping after the state is saved would throw, so it is skipped then. Popping the first
        // entry inclusively removes every page above the tabs.
        if (!fm.isStateSaved && fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        setBottomNavVisible(true)
        // Home is selected too, so after the pop the screen always ends on the home tab.
        if (tabs.isNotEmpty()) selectTab(tabs.keys.first())
    }

    /** Puts [fragment] into [containerId] with the given animations, optionally on the back stack. */
    fun showFragment(
        fragment: Fragment,
        containerId: Int,
        addToBackStack: Boolean,
        tag: String?,
        enter: Int = 0,
        exit: Int = 0,
        popEnter: Int = 0,
        popExit: Int = 0
    ) {
        // A transaction committed after the state is saved would throw, so the request is dropped
        // instead.
        if (supportFragmentManager.isStateSaved) return
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit, popEnter, popExit)
            .replace(containerId, fragment, tag)
        // The tag also serves as the back-stack entry's name.
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /** Google sign-in: [interactive] opens the account picker; otherwise the cached account is read. */
    fun signIn(interactive: Boolean) {
        if (interactive) googleLogin.signIn() else updateSignedInAccount()
    }

    /** Signs out of Google; the callers' flags (a message, clearing the account) need nothing more here. */
    fun signOut(showMessage: Boolean, clearAccount: Boolean = false) {
        googleLogin.signOut()
        billingManager.signedInAccountLiveData.value = null
    }

    private fun updateSignedInAccount() {
        // Null when no account is cached, which the billing state reads as signed out.
        billingManager.signedInAccountLiveData.value = GoogleSignIn.getLastSignedInAccount(this)
    }

    // ---- home part: the tabs in mainContainer, back handling, the home screen's and theme's calls ----

    private class Tab(val title: Int, val icon: Int, val page: () -> Fragment)

    /** The bottom navigation's tabs in menu order (menu item id -> title, icon, page); the first is home. */
    private val tabs = LinkedHashMap<Int, Tab>()

    /** The menu item id of the tab on screen; 0 before the first one shows. */
    var currentTab: Int = 0
        private set

    /** The tabs of the bottom navigation; each part adds its page's line here once its fragment builds. */
    private fun setupTabs(savedInstanceState: Bundle?) {
        // The call order is the menu order, and home must stay first. Back, openHome and first
        // launch all go to the first key.
        addTab(R.id.tabHome, R.string.tab_home, R.drawable.ic_tab_home) { homePage() }
        addTab(R.id.tabTheme, R.string.tab_theme, R.drawable.ic_tab_theme) { ThemeCollectionFragment.newInstance() }
        addTab(R.id.tabSearch, R.string.tab_search, R.drawable.ic_tab_search) { FragmentComponent.newInstance() }
        addTab(R.id.tabProfile, R.string.tab_profile, R.drawable.ic_tab_profile) { ProfileFragment() }
        // Without a bottom navigation the tabs are recorded, but no page is shown.
        val nav = binding?.bottomNav ?: return
        // Items are appended in the map's order, each placed at the menu's current size.
        for ((id, tab) in tabs) nav.menu.add(0, id, nav.menu.size(), tab.title).setIcon(tab.icon)
        // Returning true lets the item show as selected.
        nav.setOnItemSelectedListener { item -> openTab(item.itemId); true }
        // After a restore the fragment manager brings the shown page back itself.
        val shown = savedInstanceState?.getInt(KEY_TAB) ?: 0
        if (tabs.isEmpty()) return
        // A restored id only becomes current, because its fragment is already back. Otherwise home
        // is selected, which also shows its page.
        if (shown != 0 && tabs.containsKey(shown)) currentTab = shown else selectTab(tabs.keys.first())
    }

    private fun addTab(id: Int, title: Int, icon: Int, page: () -> Fragment) {
        tabs[id] = Tab(title, icon, page)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // setupTabs reads this back to know which tab the restored page belongs to.
        outState.putInt(KEY_TAB, currentTab)
    }

    /** Selects [id] in the bottom navigation, which shows its page. */
    fun selectTab(id: Int) {
        val nav = binding?.bottomNav
        // Setting selectedItemId fires the item listener, which calls openTab. Without a menu item
        // for the id, the page opens directly.
        if (nav != null && nav.menu.findItem(id) != null) nav.selectedItemId = id else openTab(id)
    }

    /** Shows the page of tab [id] in mainContainer, above nothing: the pages opened over a tab are popped. */
    private fun openTab(id: Int) {
        val tab = tabs[id] ?: return
        val fm = supportFragmentManager
        // No page change after the state is saved, since commitNow would throw.
        if (fm.isStateSaved) return
        if (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        setBottomNavVisible(true)
        val tag = tabTag(id)
        // When this tab's page is already shown, nothing more is needed after the pop. The tag
        // check lets a tab whose fragment has gone be rebuilt.
        if (currentTab == id && fm.findFragmentByTag(tag) != null) return
        currentTab = id
        // A fresh page instance is built on every switch. commitNow puts it in place before the
        // next switch looks it up by tag.
        fm.beginTransaction().replace(R.id.mainContainer, tab.page(), tag).commitNow()
    }

    /**
     * For example, tab id 7 gives "tab_7".
     */
    private fun tabTag(id: Int) = "tab_$id"

    /**
     * Back: a page opened over the tabs closes; on another tab, home comes back; on home, the home
     * list takes it (scroll to the top, then the exit dialog) through BackPressedEvent.
     */
    private val backCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount > 0) {
                // Asynchronous: the page above the tabs closes on the next frame.
                fm.popBackStack()
            } else if (tabs.isNotEmpty() && currentTab != tabs.keys.first()) {
                selectTab(tabs.keys.first())
            } else if (EventBus.getDefault().hasSubscriberForEvent(BackPressedEvent::class.java)) {
                // Posted only when someone subscribes; otherwise the exit dialog opens directly,
                // so back on home always does something.
                EventBus.getDefault().post(BackPressedEvent(shouldHandle = true))
            } else {
                showExitDialog()
            }
        }
    }

    /** Back reached the home pages and none of them took it: the exit dialog. */
    fun onHomeBackPressed() = showExitDialog()

    /** Asks whether to leave the app (with the recommended apps); confirming closes the main screen. */
    fun showExitDialog() {
        val fm = supportFragmentManager
        // Only one exit dialog at a time, and none once the state is saved, since show would
        // commit then.
        if (fm.isStateSaved || fm.findFragmentByTag(EXIT_DIALOG) != null) return
        ExitRecommendFragment().apply {
            // Declining only closes the dialog; the main screen stays.
            resultCallback = { exit -> if (exit) finish() }
        }.show(fm, EXIT_DIALOG)
    }

    /** The user picked another mood: the main screen takes that mood's background. */
    fun onMoodChanged() {
        binding?.mainLayout?.let { viewModel.showMoodRingtoneView(it) }
    }

    /**
     * Opens the detail page of [theme] over the pages (back returns); [themeSource] is its list's
     * title. A trending theme comes from a tab, so the navigation shows again when it closes.
     */
    fun openTheme(theme: ThemeItem, themeSource: String, isTrending: Boolean) {
        val fm = supportFragmentManager
        if (fm.isStateSaved) return
        // ui.theme.DetailThemeFragment's arguments (its newInstance); built by name: the theme part's class.
        val page = fm.fragmentFactory.instantiate(classLoader, "ui.theme.DetailThemeFragment")
        // The keys must match what DetailThemeFragment reads. bundleOf throws for a value type a
        // Bundle cannot hold, so theme must stay storable in one.
        page.arguments = bundleOf(
            "arg_title" to themeSource,
            "arg_selected_item" to theme,
            "arg_show_bottom_nav_on_exit" to isTrending,
            "arg_show_native" to true
        )
        // Runs before the add, so the navigation and banner are gone when the page appears.
        prepareDetailScreen()
        // add, not replace: the tab page stays underneath and shows again when the detail is
        // popped.
        fm.beginTransaction().add(R.id.mainContainer, page, "DetailThemeFragment")
            .addToBackStack("DetailThemeFragment").commit()
    }

    companion object {
        private const val KEY_TAB = "main_tab"
        private const val EXIT_DIALOG = "exit_dialog"

        /** The earliest time (ms) the notification-permission prompt may show again (the rate dialog's). */
        var timeDistanceShowPermission = 0L
    }

    // ---- rate part: the rate prompt after a detail closes, and its answers ----

    /** A detail closed (DetailActivity.finishDetail): the rate prompt shows once this screen is on top again. */
    @Subscribe
    fun onRateShow(event: RateShowState) {
        if (!event.canShowRAte) return
        // Waits until resumed, because the event can arrive while a detail still covers this
        // screen. If the activity is destroyed first, the wait is cancelled with lifecycleScope.
        lifecycleScope.launch { withResumed { InviteRatingDialog().show(supportFragmentManager, "InviteRatingDialog") } }
    }

    /**
     * The rate dialogs' answers by dialogRateEventId: 1 the invite (like: the store offer; not now:
     * the feedback form), 2 the store offer (ConfirmDialog3; confirmed: the store page, and the app
     * counts as rated), 3 the feedback form (sent: posted to the feedback URL, then the thanks).
     */
    @Subscribe
    fun onRateAnswer(event: FeedbackState) {
        when (event.dialogRateEventId) {
            // The dialog's class name serves as its tag.
            1 -> (if (event.isOk) ConfirmDialog3() else FeedbackDialog()).let { it.show(supportFragmentManager, it.javaClass.simpleName) }
            2 -> if (event.isOk) {
                // Marked as rated before the store opens, whatever the user then does there.
                preferencesHelper.rateApp = true
                AppHelper.openPlayStore(this, packageName)
            }
            3 -> if (event.isOk) {
                viewModel.sendFeedback(viewModel.createFeedback(event.contentFeedback, this, event.isFromSetting, event.email),
                    RingtoneUrls.getInstance().newFeedbackUrl().buildUrl())
                ThankYouForFeedbackDialog().show(supportFragmentManager, "ThankYouForFeedbackDialog")
            }
        }
    }

    // ---- mood part: the home tab's page ----

    /**
     * The home tab's page. Where the user's country has mood ringtones (the config's list) the
     * session's mood flag is on and home is the mood home (the mood and home tabs), else the plain
     * home list.
     */
    private fun homePage(): Fragment {
        // Stored on the session so other screens share the same mood decision. It is worked out
        // again each time the home page is built.
        appSession.backgroundSet = app.util.AppUtils.isMoodCountry(configManager.commonInfo, preferencesHelper)
        return if (appSession.backgroundSet) ui.home.HomeMoodFragment() else HomeFragment()
    }

    // ---- settings part: the calls of the earlier version's personalization and account screens ----

    /** Signs out when a Google account is signed in, else opens the sign-in; then runs [callback]. */
    fun loginOrLogout(callback: () -> Unit) {
        // The callback runs at once, before an interactive sign-in has finished.
        if (billingManager.signedInAccountLiveData.value != null) signOut(false) else signIn(true)
        callback()
    }

    /**
     * Opens the VIP screen from the place [fromIAP] names (a FromIAP value); the profile's
     * free-trial banner opens the try-free screen, as the profile screen does. [iapSource] is the
     * earlier version's number of that place.
     */
    fun goVipFrom(iapSource: Int, fromIAP: String) {
        val screen = if (fromIAP == com.tp.tracking.event.FromIAP.BANNER_PROFILE_FREE_TRIAL.value) app.config.IapScreenType.TRY_FREE else app.config.IapScreenType.MAIN
        billingManager.openIapScreen(this, true, screen, false, fromIAP)
    }

    /** Opens the VIP screen from the personalization screen's top bar: the sale-off one when [isSaleOff]. */
    fun goVip(openFrom: Int, isSaleOff: Boolean = false, clickPosition: IntArray? = null) {
        val screen = if (isSaleOff) app.config.IapScreenType.SALE_OFF else app.config.IapScreenType.MAIN
        // The tracked source is always the top bar, whatever openFrom or clickPosition hold.
        billingManager.openIapScreen(this, true, screen, false, com.tp.tracking.event.FromIAP.TOP_BAR.value)
    }

    /** Whether a sale-off is running (the earlier version's name of [saleOffLiveData]). */
    val isShowSaleOff: LiveData<Boolean>
        get() = saleOffLiveData

    /** The sale-off's saving as the VIP screen shows it, null until the prices are loaded. */
    fun getRateSale(): String? = SaleOffManager.getDiscountPercent(billingManager)?.let { getString(R.string.iap_sale_save, it) }

    /** Whether the user is VIP (the billing state). */
    val isVipOnOff: LiveData<Boolean>
        get() = billingManager.isVipLiveData
    // ---- the earlier version's screens (ui.base.fragment.BaseFragment) ----

    /** The earlier version's screen shown on top, or null when none is. */
    val topFragment: com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment?
        get() = supportFragmentManager.fragments.lastOrNull {
            // Takes the last visible match in the manager's fragment list.
            it is com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment && it.isVisible
        } as com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment?

    /**
     * The earlier version's no-connection dialog, shown once at a time; [isOpenHome] (home asks for
     * it) keeps it open behind the Wi-Fi settings.
     */
    fun showDialogCheckNetwork(isOpenHome: Boolean = false) {
        // Tag lookup keeps a second dialog from stacking over an open one.
        if (supportFragmentManager.findFragmentByTag(com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork.TAG) != null) return
        com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork().also { it.isOpenHome = isOpenHome }
            .show(supportFragmentManager, com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork.TAG)
    }

    // ---- the earlier version's splash (ui.splash.SplashFragment) ----

    /** Opens the device's Wi-Fi settings, as the no-connection dialog's button does. */
    fun openNetworkSettings() {
        try {
            // A device without a Wi-Fi settings screen throws here. The error is only logged.
            startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Home is up after the splash: the app-open notification work is checked and planned again
     * (app.lifecycle.NotificationScheduler, which cancels the enqueued one first).
     */
    fun checkJobRunning() =
        app.lifecycle.NotificationScheduler.scheduleNotifyWhenOpenApp(this, MainActivity::class.java, billingManager)

    /** An intent from a notification (the tag its worker put in "notify_tracking_tag"): its open is tracked. */
    fun checkIntent(intent: android.content.Intent?) {
        // An intent without the tag did not come from a notification, so nothing is tracked.
        val tag = intent?.getStringExtra("notify_tracking_tag") ?: return
        com.raltavo.entertainment.freeringtone.MainApplication.getInstance().eventTracker.trackNotify(
            com.tp.tracking.event.NOTIFY_FROM.OFFLINE, com.tp.tracking.event.NOTIFY_ACTION.OPENNTF, tag
        )
    }

    /**
     * Dismisses while allowing state loss, so it also works after the state is saved. It does
     * nothing when no dialog is shown.
     */
    fun hideDialogNetwork() {
        (supportFragmentManager.findFragmentByTag(com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork.TAG)
            as? com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork)?.dismissAllowingStateLoss()
    }

    // ---- the earlier version's search and list screens ----

    /** Whether the earlier version's search screen shows results; SearchRingtoneFragment sets it. */
    private var hasSearchedRing = false

    fun setHasSearchedRing(hasSearched: Boolean) {
        hasSearchedRing = hasSearched
    }

    /** The earlier version's weak-connection alert (NetworkAlertDialog type 2, as its BaseActivity shows it). */
    fun showAlertNetworkWeak() {
        com.raltavo.entertainment.freeringtone.ui.custom.NetworkAlertDialog(
            context = this, typeDialog = 2, callbackClickNegative = {}, callbackDismiss = {}
        ).show()
    }
}
