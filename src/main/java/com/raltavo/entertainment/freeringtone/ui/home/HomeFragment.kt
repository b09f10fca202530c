/*
 * Hosts the home screen's bottom navigation and swaps three child screens into one container: the
 * featured ringtone list, ringtone search and personalization. The view model's currentTab holds
 * the selected index, and tab clicks, back presses and bus events all find the shown child from
 * that index and a fixed tag. init binds the view, restores the tab, attaches LiveData observers
 * for playback, purchase and sign-in state, and builds the user profile before handing it to the
 * view model. The fragment is registered with EventBus from onCreate to onDestroy, and its
 * subscribers toggle the ad area, the no-ads prompts and the bottom bar. The banner is requested
 * on the first global layout after the view is created, and its loader is destroyed with the
 * fragment.
 */
package com.raltavo.entertainment.freeringtone.ui.home

import constants.AdConstants
import adconfig.AdsEvent as AdVisibilityEvent
import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ads.AdManager
import ads.BannerAdBase as BannerLoader
import ads.AdGate
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.ScaleAnimation
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import bus.AdsBus
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.gson.Gson
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.model.CommonInfo
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
import com.raltavo.entertainment.freeringtone.data.model.SegmentType
import com.raltavo.entertainment.freeringtone.data.model.UserProfileBody
import com.raltavo.entertainment.freeringtone.databinding.FragmentHomeBinding
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.MoreAppDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.SetDynamicNotifyDialog
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel
import ui.home.ContentViewModel as HomeViewModel
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.RingFeaturedFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.personalization.PersonalizationFragment
import com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneFragment
import com.raltavo.entertainment.freeringtone.ui.settings.SettingsFragment
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import c9.AdsOpenEvent
import events.BackPressEvent
import events.DismissInterDetailEvent
import events.NavigateScreenEvent
import events.RepeatCloseEvent
import events.StopRingtoneEvent
import app.util.gone
import app.util.show
import debug.DebugTools
import app.util.setOnSafeClickListener as onSafeClick
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.NetworkUtils
import notification.NotificationScheduler
import control.AppPlaybackControl
import premium.PremiumFlags
import purchase.PurchasingBehavior
import config.AdConfig
import storage.LocalStorage
import app.util.setVisibleOrGone as showOrGone
import app.util.invisibleBy as showOrHide
import utils.navigateToFragments

/**
 * Implements OnGlobalLayoutListener so the first layout pass can start the banner request; the
 * listener removes itself after that one call.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * Injected identifier that is copied into the user profile whenever updateUserProfile rebuilds
     * it from device values.
     */
    @Inject
    lateinit var mobileId: String

    /**
     * Set in init, and every view access in this class goes through it; reading it before init
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: FragmentHomeBinding

    /**
     * Receives the purchase flag from the VIP observer in init and loads the home banner in
     * onGlobalLayout.
     */
    @Inject
    lateinit var admanager: AdManager

    /**
     * Stays null until the first global layout, and is kept so that onDestroy can destroy the
     * banner.
     */
    private var bannerLoader: BannerLoader? = null

    override fun getLayoutId() = R.layout.fragment_home

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Mirrors the signed-in account LiveData: true while an account is present, false when it is
     * null.
     */
    @JvmField
    var isSignGoogle = false

    /**
     * Set when the login banner button is tapped, so the login success toast appears only for
     * logins started from that button.
     */
    @JvmField
    var isClickLogIn = false

    /**
     * The lazy block runs on the first read and its result is kept, so every later read returns
     * whether dataBinding had been set at that first read; onBackPressed reads it.
     */
    private val isInitialized by lazy {
        this::dataBinding.isInitialized
    }

    /**
     * True while the child list reports a non-idle scroll state, or idle during a load; the
     * timer's onFinish then leaves the jump button alone.
     */
    private var isScrolling = false

    /**
     * Runs for three seconds with empty one-second ticks, so only onFinish matters: it hides the
     * jump-to-top button unless scrolling has resumed. childScrollStateChanged starts it on idle
     * and cancels it on any other state.
     */
    private val countDownTimerButtonJumpTop: CountDownTimer =
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isScrolling) return
                dataBinding.goToTopBtn.gone()
            }
        }

    /**
     * Set when the jump button is tapped and cleared by a downward scroll; while it is set,
     * showActionButtons ignores upward scrolls and the button stays hidden.
     */
    private var isDoingScrollTop = false

    /**
     * Null until a tab is selected or a navigation event arrives. RINGTONE makes a repeat home tap
     * scroll to top, and PERSONAL keeps the jump button hidden on upward scrolls.
     */
    var currentScreenType: HomeScreenType? = null

    /**
     * Looked up again on each read rather than cached; callers use ?. because the lookup result is
     * nullable.
     */
    private val homeRingtoneFragment: RingFeaturedFragment?
        get() = findChildFragment(RingFeaturedFragment::class, "RingFeaturedFragment") as RingFeaturedFragment?

    val currentChildFragment: BaseFragment?
        get() {
            // Maps the stored index to the class and tag the child was added under: 0 is featured,
            // 1 is search, 2 is personalization, and any other value resolves to the settings tag.
            val currentTab = viewModel.currentTab
            val result = when (currentTab) {
                0 -> {
                    RingFeaturedFragment::class to "RingFeaturedFragment"
                }

                1 -> {
                    SearchRingtoneFragment::class to "SearchRingtoneFragment"
                }

                2 -> {
                    PersonalizationFragment::class to "PersonalizationFragment"
                }

                else -> {
                    SettingsFragment::class to "SettingsFragment"
                }
            }
            // The cast is to a nullable type, so a null lookup comes back as null instead of
            // throwing.
            return findChildFragment(result.first, result.second) as BaseFragment?
        }

    private fun isRingtone() = currentScreenType == HomeScreenType.RINGTONE

    /**
     * The steps run in order: bind, set up tabs, show the stored tab, apply launch arguments, then
     * attach the state observers.
     */
    override fun init(view: View) {
        val appPlaybackControl = AppPlaybackControl.getInstance()
        val binding = FragmentHomeBinding.bind(
            view
        )
        dataBinding = binding

        setUpBottomTabs()
        // Shows the child for the view model's stored index; the view model outlives configuration
        // changes, so a recreated view returns to the same tab.
        navigateToFragments(viewModel.currentTab)

        val menu = dataBinding.mainTabLayout.menu
        menu.getItem(0).isCheckable = true
        dataBinding.goToTopBtn.setOnClickListener { onGoToTopClicked(it) }
        // Check if we need to navigate to search fragment again
        arguments?.let {
            // A false KEY_NAVIGATE_TO_WALL argument forces the search tab, and a missing key
            // defaults to true and changes nothing. For example, arguments holding false while on
            // tab 0 set currentTab to 1 and replace the child a second time.
            if (it.getBoolean(KEY_NAVIGATE_TO_WALL, true).not()) {
                viewModel.currentTab = 1
                navigateToFragments(viewModel.currentTab)
            }
        }
        // Runs after the tab choice above, so a non-empty search text argument schedules its
        // delayed search on top of whichever tab was shown.
        navigateSearchFragment()
        hideNativeAdIfNeeded()
        AdGate.setReady(true)
        appSession.isInitialized = true
        updateUserProfile()
        // Calls handleConfigViewAds(true) only when more than one play has been counted and more
        // than 86,400,000 ms, one day, has passed since the stored prompt time. One play, or a
        // prompt twenty hours ago, does nothing.
        appPlaybackControl.playCount.observe(viewLifecycleOwner) { count ->
            val shouldShow = System.currentTimeMillis() - localStorage.getLastDailyPromptTime() > 24 * 60 * 60 * 1000L
            if (count > 1 && shouldShow) {
                lifecycleScope.launch {
                    handleConfigViewAds(true)
                }
            }
        }
        // The playback flag is inverted before it is passed on: true gives
        // handleConfigViewAds(false) and false gives true.
        appPlaybackControl.playbackState.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                handleConfigViewAds(!it)
            }
        }
        // Pushes the VIP flag into AdManager and PremiumFlags before touching the view. Purchasers
        // lose the ad area and the pending sale-off work; other users get the area made visible
        // only if it is not visible already.
        App.getInstance().billingManager.isVipLiveData.observe(viewLifecycleOwner) { isSupportIAP ->
            admanager.isPurchased = isSupportIAP
            PremiumFlags.isPurchased = isSupportIAP

            if (isSupportIAP) {
                dataBinding.layoutAds.gone()
                clearNotifySaleOff()
            } else {
                dataBinding.layoutAds.apply {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        // Hides the login banner at once and again in the completion callback, and records the
        // banner as login source on the shared playback control. If the host is not MainActivity,
        // the safe cast yields null and no login starts.
        dataBinding.btnLogin.onSafeClick {
            activity?.let { acti ->
                AppPlaybackControl.getInstance().isLoginFromBanner = true
                isClickLogIn = true
                dataBinding.layoutBannerLogin.gone()
                AppPlaybackControl.getInstance().loginSource = "banner"
                (acti as? MainActivity)?.loginOrLogout {
                    dataBinding.layoutBannerLogin.gone()
                }
            }
        }
        // A non-null account hides the login banner on every emission, but the success toast needs
        // isClickLogIn, so an account restored at startup shows no toast.
        App.getInstance().billingManager.signedInAccountLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                isSignGoogle = true
                dataBinding.layoutBannerLogin.gone()
                val acti = activity
                if (acti != null && isClickLogIn) {
                    Toast.makeText(acti, R.string.home_google_login_success, Toast.LENGTH_SHORT).show()
                }
            } else {
                isSignGoogle = false
            }
        }
    }

    /**
     * VIP users return early. Otherwise the negation of isConfig goes to both the banner
     * container's visibility helper and the featured list's native ad setting, so the two always
     * change together.
     */
    private fun handleConfigViewAds(isConfig: Boolean) {
        if (App.getInstance().billingManager.isVipUser) {
            return
        }
        dataBinding.layoutAds.showOrHide(!isConfig)
        homeRingtoneFragment?.configViewAdNative(!isConfig)
    }

    /**
     * Cancels the work for both tags on the Default dispatcher in a new MainScope that is not tied
     * to this fragment's lifecycle.
     */
    private fun clearNotifySaleOff() {
        MainScope().launch(Dispatchers.Default) {
            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("sale_off_in_app")
            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("start_sale_off_notify")
        }
    }

    /**
     * Forwards only when the current child is the featured list; on other tabs the request is
     * dropped.
     */
    override fun playOrPauseAudio(isPlay: Boolean) {
        val mCurrentFragment = currentChildFragment as? RingFeaturedFragment
        mCurrentFragment?.playOrPauseAudio(isPlay)
    }

    /**
     * Sets isDoingScrollTop before scrolling, so later upward scroll reports do not show the
     * button again until a downward scroll clears the flag. The button hides on any tab.
     */
    private fun onGoToTopClicked(it: View) {
        isDoingScrollTop = true
        if (currentChildFragment is RingFeaturedFragment) {
            homeRingtoneFragment?.scrollToTop()
        }
        dataBinding.goToTopBtn.gone()
    }

    /**
     * Requests the more-app data and starts with the jump button hidden.
     */
    override fun viewDidLoad() {
        viewModel.getMoreApp()
        dataBinding.goToTopBtn.gone()
    }

    /**
     * State 0 is taken as idle, the value of RecyclerView's SCROLL_STATE_IDLE. Idle with no load
     * running rechecks the top position and starts the three-second hide timer. Any other state,
     * and idle during a load, cancels the timer and marks scrolling.
     */
    fun childScrollStateChanged(newState: Int) {
        if (newState == 0  && !viewModel.isLoading()) {
            isScrolling = false
            checkTopPosition()
            goneBtnJumpTopDelay()
        } else {
            countDownTimerButtonJumpTop.cancel()
            isScrolling = true
        }
    }

    private fun goneBtnJumpTopDelay() {
        countDownTimerButtonJumpTop.start()
    }

    /**
     * Lets a child hide the button right away, without waiting for the timer.
     */
    fun goneBtnJumpTop() {
        dataBinding.goToTopBtn.gone()
    }

    /**
     * When the featured list is current and checkIsRowTop returns false, the button hides; on
     * other tabs it is left as is.
     */
    private fun checkTopPosition() {
        if (currentChildFragment is RingFeaturedFragment) {
            val mCurrentFragment = currentChildFragment as RingFeaturedFragment
            if (mCurrentFragment.checkIsRowTop().not()) {
                dataBinding.goToTopBtn.gone()
            }
        }
    }
    /**
     * Uses a dead band of 5 each way: dy of 6 or more hides the button and clears
     * isDoingScrollTop. dy of -6 or less shows it unless the personal screen is current or a jump
     * to top is under way. Values from -5 to 5 change nothing.
     */
    fun showActionButtons(dy: Int) {
        if (dy > 5) {
            // scroll down
            isDoingScrollTop = false
            dataBinding.goToTopBtn.gone()
        }

        if (dy < -5) {
            if (currentScreenType == HomeScreenType.PERSONAL) {
                return
            }
            // scroll up (down to up)
            if (isDoingScrollTop) return
            dataBinding.goToTopBtn.show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpBottomTabs() {
        // Takes the navigation view's first child to be its menu view; the cast throws if it is
        // not.
        val menuView = dataBinding.mainTabLayout.getChildAt(0) as BottomNavigationMenuView

        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i)
            // Each item gets its own listener with its own startTime. Down grows the icon to 1.2x.
            // On up, a press longer than 500 ms animates back to 1x, and a shorter one clears the
            // animation, which drops fillAfter so the icon returns to normal size. Returning false
            // leaves the event to normal click handling.
            iconView.setOnTouchListener(object : View.OnTouchListener {
                private var startTime: Long = 0

                override fun onTouch(v: View?, motionEvent: MotionEvent): Boolean {
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startTime = System.currentTimeMillis()
                            scaleView(v!!, 1f, 1.2f)
                        }

                        MotionEvent.ACTION_UP -> {
                            val endTime = System.currentTimeMillis()
                            val duration = endTime - startTime
                            if (duration > 500) {
                                scaleView(v!!, 1.2f, 1f)
                            } else {
                                v?.clearAnimation()
                            }
                        }
                    }
                    return false
                }
            })
        }

        // The listener's Boolean result decides whether the navigation view marks the tapped item
        // as selected.
        dataBinding.mainTabLayout.setOnItemSelectedListener { menuItem ->
            onBottomTabSelected(menuItem)
        }
    }


    /**
     * Returning false keeps the current highlight; that happens on a repeat search tap and for any
     * unknown item id. The search and user branches stop the shared ringtone player, creating one
     * first if none exists; the home branch leaves playback alone.
     */
    private fun onBottomTabSelected(menu: MenuItem): Boolean {
        dataBinding.goToTopBtn.gone()
        val itemId = menu.itemId
        if (itemId == R.id.menu_home) {
            currentScreenType = HomeScreenType.RINGTONE
            // A tap on the home tab while it is already current does not navigate again.
            // handleOnBackPressed sees the RINGTONE type just set and scrolls the list to top.
            if (viewModel.currentTab != 0) {
                hiddenNoAdView()
                navigateToFragments(0)
            } else {
                handleOnBackPressed(0)
            }

            viewModel.currentTab = 0
        } else if (itemId == R.id.menu_search) {
            if (RingtonePlayer.instance == null) {
                RingtonePlayer.instance = RingtonePlayer()
            }

            // The instance was assigned just above when missing, so this cast sees a non-null
            // player.
            val player = RingtonePlayer.instance as RingtonePlayer
            player.stop(false, true)

            currentScreenType = HomeScreenType.SEARCH
            // A repeat search tap only resets a finished search and returns false before
            // currentTab is written.
            if (viewModel.currentTab == 1) {
                processClickTabSearch()
                return false
            } else {
                hiddenNoAdView()
                navigateToFragments(1)
                eventTrackingManager.trackScreen(ScreenName.SEARCH.value)
                viewModel.currentTab = 1
            }
        } else if (itemId == R.id.menu_user) {
            // Opening the user tab hides both upgrade prompts shown by dismissInterDetailEvent.
            val layoutFreeTrial = dataBinding.layoutFreeTrial
            layoutFreeTrial.gone()
            val layoutNoAds = dataBinding.layoutNoAds
            layoutNoAds.gone()

            if (RingtonePlayer.instance == null) {
                RingtonePlayer.instance = RingtonePlayer()
            }

            val player = RingtonePlayer.instance as RingtonePlayer
            player.stop(false, true)

            currentScreenType = HomeScreenType.PERSONAL
            // currentScreenType was just set to PERSONAL, so isRingtone is false and a repeat tap
            // on this tab leads to no action.
            if (viewModel.currentTab == 2) {
                handleOnBackPressed(2)
            } else {
                hiddenNoAdView()
                navigateToFragments(2)
                eventTrackingManager.trackScreen(ScreenName.PERSONAL.value)
            }

            viewModel.currentTab = 2
        } else {
            return false
        }

        return true
    }

    /**
     * Returns false on every path, including before initialization. On the home tab, with
     * isHomePageRing set, a true checkIsRowTop scrolls the list to top and a false one opens the
     * exit dialog. On search, a finished search returns to the key screen, and otherwise the home
     * tab is shown. Other tabs go home, unless the featured list is current, which scrolls to top.
     */
    override fun onBackPressed(): Boolean {
        if (isInitialized) {
            val currentTab = viewModel.currentTab
            if (currentTab == 0 && isHomePageRing) {
                viewModel.currentTab = 0
                val mCurrentFragment = currentChildFragment as? RingFeaturedFragment
                if (mCurrentFragment != null && mCurrentFragment.checkIsRowTop()) {
                    homeRingtoneFragment?.scrollToTop()
                } else {
                    showMoreAppDialog()
                }
            } else if (viewModel.currentTab == 1) {
                val mCurrentFragment = currentChildFragment as? SearchRingtoneFragment
                if (mCurrentFragment != null && mCurrentFragment.checkHasSearched()) {
                    mCurrentFragment.backToStatisticKeyScreen()
                } else {
                    toRingHome()
                    // Setting selectedItemId fires the selection listener, so onBottomTabSelected
                    // also runs. With currentTab still 1 it takes the home branch and navigates to
                    // tab 0 again before storing 0.
                    dataBinding.mainTabLayout.selectedItemId = R.id.menu_home
                }
            } else {
                //navigate to 1st tab
                val mCurrentFragment = currentChildFragment
                // Returns before any navigation when no child fragment is found for the stored
                // index.
                if (mCurrentFragment == null) {
                    return false
                }
                if (mCurrentFragment is RingFeaturedFragment) {
                    processClickTabRing()
                } else {
                    toRingHome()
                    dataBinding.mainTabLayout.selectedItemId = R.id.menu_home
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // When the search tab is current, its menu item is made checkable again on each resume.
        if (viewModel.currentTab == 1) {
            val home = dataBinding.mainTabLayout.menu.getItem(1)
            home.isCheckable = true
        }
    }

    private fun processClickTabSearch() {
        val mCurrentFragment = currentChildFragment as? SearchRingtoneFragment
        // Only a search that checkHasSearched reports as done is reset; otherwise a repeat tap
        // does nothing.
        if (mCurrentFragment != null && mCurrentFragment.checkHasSearched()) {
            mCurrentFragment?.backToStatisticKeyScreen()
        }
    }

    private fun processClickTabRing() {
        homeRingtoneFragment?.scrollToTop()
    }

    /**
     * Clears the session's personal-tab flag, which toPersonalScreen sets. The tag passed here has
     * to match the one used in currentChildFragment for later lookups to find this child.
     */
    private fun toRingHome() {
        appSession.isPersonalTab = false
        replaceChildFragment(
            R.id.container,
            RingFeaturedFragment::class,
            "RingFeaturedFragment"
        )
    }

    private fun toTabSearchScreen() {
        appSession.isPersonalTab = false
        replaceChildFragment(
            R.id.container,
            SearchRingtoneFragment::class,
            "SearchRingtoneFragment"
        )
    }
    /**
     * Passes false to handleConfigViewAds before showing, and the No callback passes true. In
     * debug mode the more-app shown flag is reset each time. No second dialog is added while a
     * fragment is already present under the tag it is shown with.
     */
    private fun showMoreAppDialog() {
        handleConfigViewAds(false)
        if (DebugTools.isDebugMode()) {
            localStorage.setMoreAppShown(false)
        }
        val fragmentManager = childFragmentManager
        val onPositiveCallback: () -> Unit = {
            if (localStorage.getNotifyDynamicStep() == 1) {
                showNotifyDynamicDialog()
            } else {
                HomeRingtoneViewModel.cachedList.clear()
                Toast.makeText(App.getInstance(), R.string.exit_app_success, Toast.LENGTH_SHORT).show()
                postDelayed({
                    (activity as? MainActivity)?.finish()
                }, 100)
            }
        }
        val onNegativeCallback: () -> Unit = {
            handleConfigViewAds(true)
        }
        synchronized(MoreAppDialog) {
            if (fragmentManager.findFragmentByTag(this::javaClass.name) == null) {
                MoreAppDialog().run {
                    callbackYes = onPositiveCallback
                    callbackNo = onNegativeCallback
                    show(fragmentManager, this::javaClass.name)
                }
            }
        }
    }

    /**
     * Passes false to handleConfigViewAds before showing the dialog, and the dialog reports the
     * chosen index to the callback.
     */
    private fun showNotifyDynamicDialog() {
        handleConfigViewAds(false)
        val fragmentManager = childFragmentManager
        // The callback schedules the dynamic notification with the chosen index, stores it as the
        // new step, shows the exit toast and finishes MainActivity after 100 ms. Any stored value
        // other than 1 makes the next exit from showMoreAppDialog close at once.
        val callback: (Int) -> Unit = {
            (activity as? BaseActivity)?.showLoading(false, true)
            scheduleAfterNotifyDynamic(it.toLong())
            localStorage.setNotifyDynamicStep(it)
            Toast.makeText(App.getInstance(), R.string.exit_app_success, Toast.LENGTH_SHORT).show()
            postDelayed({
                (activity as? MainActivity)?.finish()
            }, 100)
        }

        val dialog = SetDynamicNotifyDialog()
        dialog.callback = callback

        fragmentManager?.let {
            dialog.show(it, "SetWallpapersDialog")
        }
    }

    /**
     * Passes MainActivity's class, the storage and the index to the scheduler; requireContext
     * throws if the fragment is no longer attached.
     */
    private fun scheduleAfterNotifyDynamic(index: Long = 0L) {
        NotificationScheduler.scheduleDynamicNotify(requireContext(), MainActivity::class.java, localStorage, index)
    }

    /**
     * Waits one second on a new main-thread scope not tied to the fragment lifecycle. It then
     * builds a search fragment with the text, an empty title when none is given and HOME as
     * source, and passes it to the navigateToFragments overload that takes a fragment, not the tab
     * index.
     */
    private fun goToRingSearch(textSearch: String? = null, titleSearch: String? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            val fragment = SearchRingtoneFragment()
            fragment.textSearch = textSearch
            fragment.titleSearch = titleSearch ?: ""
            fragment.fromUI = "HOME"
            this@HomeFragment.navigateToFragments(
                toScreen = fragment
            )
        }
    }

    /**
     * The item at index gets -15 top padding and 15 bottom padding, which shifts its content up 15
     * px; every other item resets to zero padding.
     */
    private fun changePaddingItem(index: Int) {
        val menuView = dataBinding.mainTabLayout.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i)
            val yPx = -15
            val change = 15
            if (i == index) {
                iconView.setPadding(0, yPx, 0, change)
            } else {
                iconView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Only the ringtone screen type leads to an action, a scroll of the featured list to top.
     */
    private fun handleOnBackPressed(currentTab: Int) {
        when {
            isRingtone()-> processClickTabRing()
        }
    }

    /**
     * Scales around the view's centre over 50 ms. fillAfter keeps the end scale once the animation
     * ends, which holds the 1.2x state between touch down and touch up.
     */
    private fun scaleView(view: View, startScale: Float, endScale: Float) {
        val scaleAnimation = ScaleAnimation(
            startScale, endScale,
            startScale, endScale,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 50
        view.startAnimation(scaleAnimation)
    }

    /**
     * Uses the remote page key only when collapsible home banners are enabled remotely and the
     * user segment is LOW. onGlobalLayout uses the same condition for its collapsible flag.
     */
    private fun getBannerHomeId(): String {
        return if (AdConfig.remoteConfig.collapsibleHomePage && CommonInfo().checkUserSegment() == SegmentType.LOW)
            AdConstants.REMOTE_KEY_BANNER_PAGE_HOME
        else AdConstants.BANNER_HOME_ID

    }

    private fun toPersonalScreen() {
        // Sets the session's personal-tab flag that toRingHome and toTabSearchScreen clear.
        appSession.isPersonalTab = true
        replaceChildFragment(
            R.id.container,
            PersonalizationFragment::class,
            "PersonalizationFragment"
        )
    }

    private fun hiddenNoAdView() {
        dataBinding.layoutNoAds.gone()
    }

    /**
     * Builds the session profile from device and stored values on first open, when no stored JSON
     * exists, or when reading the JSON throws. Otherwise it loads the stored profile and refreshes
     * only its timezone. Then it applies fixes and passes the profile to the view model.
     */
    private fun updateUserProfile() {
        if (localStorage.isFirstOpen()) {
            val profile = appSession.userProfile
            profile.mobileId = mobileId
            profile.deviceModel = Build.MODEL
            profile.packageName = App.getInstance().packageName
            profile.fcmToken = localStorage.getFcmToken()
            profile.country = localStorage.getCountry()
            // Lowercasing with Locale.ENGLISH keeps the language code free of the device locale's
            // case rules, such as Turkish dotless i.
            profile.language = Locale.getDefault().language.lowercase(Locale.ENGLISH)
            profile.city = appSession.city
            profile.ageRange = localStorage.getAgeRange().toString()
            profile.timezone = DebugTools.getTimeZone()
        } else {
            try {
                if (localStorage.getUserProfileJson().isEmpty()) {
                    val profile = appSession.userProfile
                    profile.mobileId = mobileId
                    profile.deviceModel = Build.MODEL
                    profile.packageName = App.getInstance().packageName
                    profile.fcmToken = localStorage.getFcmToken()
                    profile.country = localStorage.getCountry()
                    profile.language = Locale.getDefault().language.lowercase(Locale.ENGLISH)
                    profile.city = appSession.city
                    profile.ageRange = localStorage.getAgeRange().toString()
                    profile.timezone = DebugTools.getTimeZone()
                } else {
                    // Gson replaces the whole profile object, so fields such as mobileId hold only
                    // what was saved in the JSON.
                    appSession.userProfile =
                        Gson().fromJson(localStorage.getUserProfileJson(), UserProfileBody::class.java)
                    appSession.userProfile.timezone = DebugTools.getTimeZone()
                    // The stored profile holds tokens and ids, so its content is not logged
                    Timber.tag("[appInfo]").e("Profile -----> get profile from database")
                }
            } catch (exception: Exception) {
                // Any exception from reading or parsing the JSON lands here, and the profile is
                // rebuilt from device and stored values, as on first open.
                Timber.tag("[appInfo]").e("Profile -----> error parse profile ${exception.message}")
                val profile = appSession.userProfile
                profile.mobileId = mobileId
                profile.deviceModel = Build.MODEL
                profile.packageName = App.getInstance().packageName
                profile.fcmToken = localStorage.getFcmToken()
                profile.country = localStorage.getCountry()
                profile.language = Locale.getDefault().language.lowercase(Locale.ENGLISH)
                profile.city = appSession.city
                profile.ageRange = localStorage.getAgeRange().toString()
                profile.timezone = DebugTools.getTimeZone()
            }
        }
        val city = appSession.userProfile.city
        // Only an empty city is refilled from the session; a null city is left as it is. The FCM
        // token check below works the same way.
        if (city != null && city.isEmpty()) {
            appSession.userProfile.city = appSession.city
        }
        // A stored country of OT is replaced by the country from local storage.
        if (appSession.userProfile.country == "OT") {
            appSession.userProfile.country = localStorage.getCountry()
        }
        val fcmToken = appSession.userProfile.fcmToken
        if (fcmToken != null && fcmToken.isEmpty()) {
            appSession.userProfile.fcmToken = localStorage.getFcmToken()
        }
        // Ads switched off in storage set the BLOCK_ADS status; the trial check below runs
        // afterwards and can overwrite it.
        if (!localStorage.isShowAds()) {
            appSession.userProfile.purchasingStatus = "BLOCK_ADS"
            appSession.userProfile.purchasingBehavior = PurchasingBehavior.BLOCK_ADS.value
        }
        // A trial started more than three days ago without a purchase counts as canceled
        if (!App.getInstance().billingManager.isVipUser && localStorage.getTrialStartTime() != 0L
            && System.currentTimeMillis() - localStorage.getTrialStartTime() > 3 * 24 * 60 * 60 * 1000L
        ) {
            // Example: a trial stored as started four days ago is 345,600,000 ms old, past the
            // 259,200,000 ms limit, so a non-VIP user is marked canceled. Resetting the start time
            // to 0 fails the non-zero check on later launches, so the status is not set again.
            appSession.userProfile.purchasingStatus = "TRIAL_CANCELED"
            appSession.userProfile.purchasingBehavior = PurchasingBehavior.TRIAL_CANCELED.value
            localStorage.setTrialStartTime(0L)
        }
        viewModel.updateProfileFirst(appSession.userProfile)
    }

    /**
     * Runs for each DismissInterDetailEvent. The count must be 2 or less, the prompt must not be
     * blocked and the user must not be VIP, so counts 0, 1 and 2 pass. The personal tab skips the
     * prompt entirely.
     */
    @Subscribe
    fun dismissInterDetailEvent(event: DismissInterDetailEvent) {
        val appPlaybackControl = AppPlaybackControl.getInstance()
        // Show the upgrade banner a limited number of times
        if (appPlaybackControl.noAdsPromptCount <= 2 && !appPlaybackControl.isNoAdsPromptBlocked && !App.getInstance().billingManager
                .isVipUser) {
            if (viewModel.currentTab != 2) {
                lifecycleScope.launch {
                    AppPlaybackControl.getInstance().isNoAdsPromptShowing = true
                    // Both layouts need IAP support and a HIGH segment; the free-trial layout
                    // needs no last subscription and the no-ads layout needs one, so at most one
                    // of them shows.
                    dataBinding.layoutFreeTrial.showOrGone(
                        App.getInstance().billingManager.getLastedSubscription() == null
                                && AdConfig.remoteConfig.supportIAP
                                && CommonInfo().checkUserSegment() == SegmentType.HIGH
                    )
                    dataBinding.layoutNoAds.showOrGone(
                        App.getInstance().billingManager.getLastedSubscription() != null
                                && AdConfig.remoteConfig.supportIAP
                                && CommonInfo().checkUserSegment() == SegmentType.HIGH
                    )


                    // The counter rises whenever this coroutine runs, even when the checks above
                    // leave both layouts hidden.
                    appPlaybackControl.noAdsPromptCount++

                    dataBinding.btnNoAds.setOnClickListener {
                        // Both prompts send the user to the user tab by selecting its menu item,
                        // which runs onBottomTabSelected.
                        dataBinding.mainTabLayout.selectedItemId = R.id.menu_user
                    }

                    dataBinding.layoutFreeTrial.setOnClickListener {
                        dataBinding.mainTabLayout.selectedItemId = R.id.menu_user
                    }

                    // Both layouts hide and the showing flag clears ten seconds later.
                    // lifecycleScope cancels the wait if the fragment is destroyed first.
                    delay(10 * 1000L)
                    dataBinding.layoutNoAds.gone()
                    dataBinding.layoutFreeTrial.gone()
                    AppPlaybackControl.getInstance().isNoAdsPromptShowing = false
                }
            }
        }
    }

    @Subscribe
    fun dismissNoAdEvent(event: StopRingtoneEvent) {
        Timber.tag("[appInfo_No_ads]").d("dismissNoAdEvent ")
        // Any StopRingtoneEvent hides the no-ads layout, whichever tab is shown.
        dataBinding.layoutNoAds.gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration runs from onCreate to onDestroy, so it spans every view this fragment
        // creates.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner loader is destroyed with the fragment, not with its view, and only if a
        // banner was ever requested.
        bannerLoader?.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onShowOpenAds(event: AdsOpenEvent) {
        // INVISIBLE, not GONE, keeps the banner area's space while an open ad is showing, so the
        // layout below does not shift.
        dataBinding.layoutAds.visibility = if (event.isShowing) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Only 0, 1 and 2 navigate, and any other value does nothing. currentTab is not changed here,
     * so callers store the index themselves.
     */
    fun navigateToFragments(tabType: Int) {
        when (tabType) {
            0 -> toRingHome()
            1 -> toTabSearchScreen()
            2 -> toPersonalScreen()
        }
    }

    @Subscribe
    fun navigateScreen(event: NavigateScreenEvent) {
        lifecycleScope.launch {
            // Index 0 goes home and every other index goes to search, and the event's own index is
            // stored as currentTab afterwards. Setting selectedItemId also fires
            // onBottomTabSelected, which still sees the previous currentTab.
            if (event.tabIndex == 0) {
                navigateToFragments(0)
                currentScreenType = HomeScreenType.RINGTONE
                val home = dataBinding.mainTabLayout.menu.getItem(0)
                home.isChecked = true
                dataBinding.mainTabLayout.selectedItemId = R.id.menu_home
            } else {
                navigateToFragments(1)
                currentScreenType = HomeScreenType.SEARCH
                val home = dataBinding.mainTabLayout.menu.getItem(1)
                home.isChecked = true
                dataBinding.mainTabLayout.selectedItemId = R.id.menu_search
            }
            viewModel.currentTab = event.tabIndex
        }
    }

    @Subscribe
    fun onShowDialogNetWorkWhenBack(event: RepeatCloseEvent) {
        // The network dialog is requested only while there is no connection, and only when the
        // host is MainActivity.
        if (!NetworkUtils.isConnected()) {
            val acti = activity as? MainActivity
            acti?.showDialogCheckNetwork(true)
        }
    }

    @Subscribe
    fun onHiddenBottomNav(event: BackPressEvent) {
        lifecycleScope.launch {
            // Showing the bar waits 200 ms first, while hiding it happens at once.
            if (event.isShow) {
                delay(200)
            }
            dataBinding.mainTabLayout.showOrGone(event.isShow)
        }
    }

    private fun navigateSearchFragment() {
        // The empty default and orEmpty turn a missing or null value into an empty string, so only
        // a non-empty text starts the delayed search.
        arguments?.getString(KEY_SEARCH_NOTIFY, "").orEmpty().run {
            if (length > 0) {
                goToRingSearch(this, null)
            }
        }
    }

    private fun hideNativeAdIfNeeded() {
        // Only events of type 2 affect the ad area: code 3 passes false to the visible-or-gone
        // helper and any other code passes true.
        AdsBus.subscribe("SHOW_OR_HIDE_ADSHomeFragment", AdVisibilityEvent::class) { it: AdVisibilityEvent ->
            if (it.type == 2) {
                dataBinding.layoutAds.showOrGone(it.code != 3)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is added each time a view is created, and onGlobalLayout removes it after
        // its first call.
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // Loads the banner into layoutAds once layout has run. The collapsible flag and the
        // one-entry id list reuse the id and condition from getBannerHomeId.
        bannerLoader = admanager.loadBanner(
            getBannerHomeId(),
            dataBinding.layoutAds,
            AdConfig.remoteConfig.collapsibleHomePage && CommonInfo().checkUserSegment() == SegmentType.LOW,
            UIType.HOME,
            "home",
            false,
            listOf(getBannerHomeId()),
            0
        )
        // Removal must stay after loadBanner; removing first is harmless, but dropping it
        // repeats the ad request on each layout change.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    /**
     * Values in the companion are shared by all instances and last longer than any one fragment.
     */
    companion object {
        const val TAG = "HomeFragment"

        /**
         * Read by onBackPressed to allow the home-tab branch; it starts out true.
         */
        private var isHomePageRing = true
        private var isHomePageWall = true

        private var isRingSearch: Boolean = true

        /**
         * Argument key read in init; a false value selects the search tab.
         */
        var KEY_NAVIGATE_TO_WALL = "KEY_NAVIGATE_TO_WALL"

        /**
         * Argument key for search text that init passes on to goToRingSearch.
         */
        var KEY_SEARCH_NOTIFY = "KEY_SEARCH_NOTIFY"
        private var isRunAnimationFallDown = false
    }
}
