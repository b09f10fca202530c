/*
 * Builds the home screen: a header with a time-of-day greeting or the chosen mood, VIP and
 * sale-off buttons, category and collection lists, and two tabs (mood and home) in a ViewPager2
 * kept in step with a TabLayout. initViews sets everything up in a fixed order, and the later
 * steps read state that the earlier ones prepare. Taps on categories and collections go through
 * openCategory or openCollection, which either open a detail fragment at once or first launch the
 * ad activity and finish in onAdResult through pendingAdCallback. EventBus subscribers handle
 * scroll-to-top, back and more-app events between the registration in initViews and the
 * unregistration in onDestroyView.
 */
package ui.home

import app.collection.CategoryTopAdapter
import app.collection.CollectionAdapter
import app.ads2.AdUnitIds
import ads.AdManager
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import ui.category.detail.CategoryDetailFragment
import ui.collection.CollectionDetailFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.config2.ConfigManager
import databinding.FragmentHomeMoodBinding
import app.dialog.MoodRingtoneDialog as MoodTodayDialog
import app.event.LoadingStateEvent as AdEvent
import app.state.AdVisibilityEvent
import app.event.BackPressedEvent
import app.event.ScrollTopEvent as ClickJumpTopMoodEvent
import app.event.ItemStateReset as OpenDetailEvent
import app.event.MoodChangedEvent as ResetEvent
import app.event.ShowMoreAppEvent
import app.config.IapScreenType
import app.config.SaleOffManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads4.TrackingLog as NotifyLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.prefs2.AppPreferencesHelper
import androidx.fragment.app.activityViewModels
import ui.home2.HomeMoodPagerAdapter as HomePagerAdapter
import ui.home2.HomePageDataFragment as HomeTabFragment
import ui.home2.HomeMoodDataFragment as MoodTabFragment
import app.util.AppConfig.DeepLinkType
import app.util.HomeViewModel as AppSessionManager
import app.util.AppUtils as CommonUtils
import app.ads4.TrackingLog as Logger
import app.util.AnalyticsTracker as ScreenTracker
import app.util.gone
import app.util.hide
import app.util.setOnSafeClickListener as onClick
import app.util.invisibleBy as setVisibleOrInvisible
import app.util.visible
import app.util.setVisibleOrGone as visibleOrGone
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds

/**
 * The base class is parameterized with the generated view binding and ContentViewModel, and this
 * class fills in its getLayoutId, initViews, initObservers and initData hooks.
 */
class HomeMoodFragment : Hilt_HomeMoodFragment<FragmentHomeMoodBinding, ContentViewModel>() {

    /**
     * Injected by Hilt; being lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appSessionMng: AppSessionManager

    @Inject
    lateinit var appPreferencesHelper: AppPreferencesHelper

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    /**
     * Created in setupRecyclerView; the event handlers use safe calls so that taps or events
     * arriving before then do nothing.
     */
    private var moodAdapter: CategoryTopAdapter? = null
    /**
     * Only created when setupRecyclerView takes the local-collection branch, so in other countries
     * every collectionAdapter call is a no-op.
     */
    private var collectionAdapter: CollectionAdapter? = null
    /**
     * Set by onSaleOffVisibilityChanged and read by updateVipVisibility so that a VIP update does
     * not bring back the VIP icon while the sale-off button is showing.
     */
    private var saleOffShown = false
    /**
     * Kept so the same callback instance can be unregistered in onDestroyView and before
     * setupViewPager registers a new one.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Scoped to this fragment, while mainViewModel is shared with the host activity.
     */
    private val moodViewModel: ContentViewModel by viewModels()
    private val mainViewModel by activityViewModels<com.raltavo.entertainment.freeringtone.ui.main.MainViewModel>()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; every ad result is routed to onAdResult.
     */
    private val adResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onAdResult(result) }
    /**
     * Holds the detail-opening action between launching the ad activity and getting its result; a
     * second tap before the result arrives replaces the first action.
     */
    private var pendingAdCallback: ((Boolean) -> Unit)? = null

    override fun getLayoutId() = R.layout.fragment_home_mood

    override fun initObservers() {}

    override fun initViews() {
        // Registration comes first so that events posted by the following setup steps can already
        // reach the subscribers.
        EventBus.getDefault().register(this)
        adManager.handleLoadAds()
        // Runs before setUpView and setupViewPager, which read the mood state through hasMood,
        // findSelectedMood and currentMood.
        moodViewModel.setDefaultMood()
        setUpView()
        observeViewModels()
        setupCollectionClicks()
        // Runs after setUpView because it names the first tab after the current mood.
        setupViewPager()
        showInterstitialIfReady()
        handleFcmSaleOff()
        // A match between the session's errorMessage and the sale-off deep-link value also opens
        // the sale-off screen, in addition to the notification path in handleFcmSaleOff.
        if (appSessionMng.errorMessage == DeepLinkType.OPEN_SALE_OFF.value) {
            openSaleOffScreen()
        }
        moodViewModel.trackHomeOpen()
        // Uses the fragment's lifecycleScope, so the 500 ms delayed native-ad load is cancelled
        // only when the fragment itself is destroyed, not when its view is.
        lifecycleScope.launch {
            delay(500)
            AdUnitIds.loadNativeAfterInterAd(adManager = adManager)
        }
    }

    override fun initData() {}

    @Subscribe
    fun onClickJumpTopMoodEvent(event: ClickJumpTopMoodEvent) {
        // Resetting the behavior's top-and-bottom offset to 0 fully expands the app bar; the cast
        // throws if the app bar is not a direct child of a CoordinatorLayout, and a missing
        // behavior is skipped.
        val appBarLayout = binding.appBarLayout
        val lp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        (lp.behavior as AppBarLayout.Behavior?)?.setTopAndBottomOffset(0)
    }

    @Subscribe
    fun onBackPressedEvent(event: BackPressedEvent) {
        // The visible tab gets the first chance to consume back, for example by scrolling its list
        // to the top; only when it declines does the activity receive it.
        if (isCurrentPageBackHandled()) return
        // The activity's home back handling runs only when the event asks for handling and does
        // not come from the root.
        if (event.shouldHandle && !event.isRoot) {
            (activity as? MainActivity)?.onHomeBackPressed()
        }
    }

    private fun isCurrentPageBackHandled(): Boolean {
        val viewPager = binding.viewPager
        // Returns false when the adapter is not the home pager adapter or the page fragment is
        // neither tab type, so back then falls through to the activity.
        val adapter = viewPager.adapter as? HomePagerAdapter ?: return false
        val currentFragment = adapter.getFragmentAt(viewPager.currentItem)
        return when (currentFragment) {
            is MoodTabFragment -> currentFragment.scrollToTopIfPossible()
            is HomeTabFragment -> currentFragment.handleBackToTop()
            else -> false
        }
    }

    override fun onDestroyView() {
        // The callback reads binding, so it is unregistered and dropped here along with the
        // EventBus subscription, which pairs with the register call in initViews.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        moodViewModel.stopObserving()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("HAHA ----> HomeFragment onResume")
        // Recorded on every resume, so returning from a detail screen counts as a new home screen
        // view.
        ScreenTracker.getInstance().recordScreenName("HomeScreen")
        (activity as? MainActivity)?.updateHomeState(true)
    }

    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        // Only logs the event's isShow flag.
        Logger.d("HAHA ---> Home Listener onShowOpenAds isShow: ${event.isShow}")
    }

    @Subscribe
    fun showMoreAppEvent(event: ShowMoreAppEvent) {
        // This branch mirrors setupRecyclerView: outside local-collection countries the
        // placeholder goes to the category adapter, inside them to the collection adapter that
        // only that branch creates.
        val isUseOldCategory = CommonUtils.isLocalCollectionCountry(configManager.get(), appPreferencesHelper)
        if (!isUseOldCategory) {
            // An empty app list is tracked as NOK and adds nothing; otherwise the list is tracked
            // as OK, countShowMoreApp goes up by one (3 becomes 4), and a placeholder with id "2"
            // and empty fields is put at the top.
            if (appSessionMng.apps.isEmpty()) {
                analyticsTracker.trackStatus("local_collection", StatusType.NOK, "none")
            } else {
                analyticsTracker.trackStatus("local_collection", StatusType.OK, "none")
                appPreferencesHelper.countShowMoreApp = appPreferencesHelper.countShowMoreApp + 1
                val temp = ObjectCateJson.Category("2", "", "")
                moodAdapter?.prependCategory(temp)
            }
        } else {
            if (appSessionMng.apps.isEmpty()) {
                analyticsTracker.trackStatus("local_collection", StatusType.NOK, "none")
            } else {
                analyticsTracker.trackStatus("local_collection", StatusType.OK, "none")
                appPreferencesHelper.countShowMoreApp = appPreferencesHelper.countShowMoreApp + 1
                val temp = ObjectCollection.Collection("2", "", "", "", "", 0)
                collectionAdapter?.addItemToTop(temp)
            }
        }
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        viewPager.adapter = HomePagerAdapter(this)
        // With two pages, a limit of 1 keeps the other tab's fragment alive while it is off
        // screen.
        viewPager.offscreenPageLimit = 1
        // Swiping is disabled, so pages change only through tab selection or setCurrentItem.
        viewPager.isUserInputEnabled = false

        val tabLayout = binding.tabLayout
        appSessionMng.setCurrentUi(UIType.MOOD_TAB)
        tabLayout.removeAllTabs()
        // Tab 0 takes the current mood's name and falls back to the default mood title when no
        // mood is set; applyMood later renames it.
        val moodName = moodViewModel.currentMood()?.name ?: getString(R.string.tab_mood)
        tabLayout.addTab(createTabView(moodName, R.drawable.ic_tab_mood))
        tabLayout.addTab(createTabView(getString(R.string.tab_home), R.drawable.ic_tab_home))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabIcons(tab.position)
                tabHelper.onTabChanged()
                // The tab listener and the page callback each act only when the two positions
                // differ, which stops them from triggering each other in a loop.
                if (binding.viewPager.currentItem != tab.position) {
                    binding.viewPager.setCurrentItem(tab.position, true)
                }
                // The session's UI type follows the tab: 0 is MOOD_TAB and 1 is HOME.
                when (tab.position) {
                    0 -> appSessionMng.setCurrentUi(UIType.MOOD_TAB)
                    1 -> {
                        tabHelper.onTabChanged()
                        appSessionMng.setCurrentUi(UIType.HOME)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The first added tab is selected before the listener is attached, so the icons are set by
        // hand here; coerceAtLeast(0) turns the -1 for no selection into tab 0.
        updateTabIcons(tabLayout.selectedTabPosition.coerceAtLeast(0))
        // Drops any callback from an earlier setup so that repeated calls do not stack callbacks
        // on the pager.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tabLayout = binding.tabLayout
                if (tabLayout.selectedTabPosition != position) {
                    tabLayout.getTabAt(position)?.select()
                }
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
        // Moves the pager to the selected tab without animation.
        binding.viewPager.setCurrentItem(binding.tabLayout.selectedTabPosition.coerceAtLeast(0), false)
    }

    private fun showMoodDialog() {
        try {
            val dialog = MoodTodayDialog()
            // A null mood from the dialog is ignored, and any exception while building or showing
            // the dialog is logged and swallowed.
            dialog.setOnMoodSelected { mood -> if (mood != null) applyMood(mood) }
            dialog.show(childFragmentManager, "DialogMoodToday")
        } catch (e: Exception) {
            Logger.d(e.message.toString())
        }
    }

    private fun openCategory(category: ObjectCateJson.Category) {
        // VIP users and sessions whose interstitial cooldown has not elapsed open the detail at
        // once.
        if (billingManager.isVipUser) {
            openCategoryDetail(category, false)
            return
        }
        if (!appState.isShowInterAds()) {
            openCategoryDetail(category, false)
            return
        }
        // The action runs only when the ad activity returns RESULT_OK; the completion flag it
        // receives is ignored.
        pendingAdCallback = { _ -> openCategoryDetail(category) }
        adResultLauncher.launch(
            CustomAdsInterNativeActivity.newIntent(requireContext(), UIType.CATEGORY, "click_category")
        )
    }

    private fun openCollection(collection: ObjectCollection.Collection) {
        if (billingManager.isVipUser) {
            openCollectionDetail(collection, false)
            return
        }
        if (!appState.isShowInterAds()) {
            openCollectionDetail(collection, false)
            return
        }
        // Same flow as openCategory: without VIP and with the cooldown elapsed, the detail opens
        // only after the ad activity returns RESULT_OK.
        pendingAdCallback = { _ -> openCollectionDetail(collection) }
        adResultLauncher.launch(
            CustomAdsInterNativeActivity.newIntent(requireContext(), UIType.COLLECTION, "click_collection")
        )
    }

    private fun updateTabIcons(selectedPosition: Int) {
        // The selected tab is fully opaque and the others are at 0.75; with position 1 selected of
        // two tabs, tab 0 gets 0.75 and tab 1 gets 1.
        fun tabAlpha(i: Int): Float = if (selectedPosition == i) 1f else 0.75f
        val tabLayout = binding.tabLayout
        for (i in 0 until tabLayout.tabCount) {
            // Tabs built by the text fallback in createTabView have no custom view and are
            // skipped; a failed view lookup is swallowed for that tab only.
            runCatching {
                val tab = tabLayout.getTabAt(i)
                val customView = tab?.customView
                if (customView != null) {
                    customView.findViewById<ImageView>(R.id.imgTabIcon).alpha = tabAlpha(i)
                    customView.findViewById<TextView>(R.id.tvTabTitle).alpha = tabAlpha(i)
                }
            }
        }
    }

    private fun handleFcmCollections(results: List<ObjectCollection.Collection>) {
        NotifyLogger.d("Notify-FCM ----> OPEN SCREEN TAG =  ${appState.openScreenTag}")
        // The session's open-screen tag comes from a notification; an empty tag means there is
        // nothing to open.
        if (appState.openScreenTag.isEmpty()) return

        // Only the "col_christmas" tag is handled: every collection whose hashtag is
        // "christmashome" posts AdEvent(false) and opens its detail.
        if (appState.openScreenTag == "col_christmas") {
            for (item in results) {
                if (item.hashtag == "christmashome") {
                    EventBus.getDefault().post(AdEvent(false))
                    openCollectionDetail(item)
                }
            }
        }
    }

    private fun handleFcmSaleOff() {
        NotifyLogger.d("Notify-FCM ----> OPEN SCREEN TAG =  ${appState.openScreenTag}")
        if (appState.openScreenTag.isEmpty()) return
        // Only the "saleoff" tag opens the sale-off screen from a notification.
        if (appState.openScreenTag != "saleoff") return
        if (appState.openScreenTag.isEmpty()) return
        openSaleOffScreen()
    }

    private fun createTabView(title: String, iconRes: Int): TabLayout.Tab {
        return try {
            // Inflating with a null parent gives the root no layout params, so they are set
            // explicitly to wrap content and centered.
            val v = layoutInflater.inflate(R.layout.layout_tab_home, null)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER
            v.layoutParams = lp
            v.findViewById<ImageView>(R.id.imgTabIcon).setImageResource(iconRes)
            v.findViewById<TextView>(R.id.tvTabTitle).text = title
            binding.tabLayout.newTab().setCustomView(v)
        } catch (e: Exception) {
            e.printStackTrace()
            binding.tabLayout.newTab().setText(title)
        }
    }

    private fun onAdResult(result: androidx.activity.result.ActivityResult) {
        // The callback is read and cleared before the result check, so a cancelled or failed ad
        // run discards it and it can never run for a later result.
        val callback = pendingAdCallback
        pendingAdCallback = null
        if (result.resultCode == Activity.RESULT_OK && callback != null) {
            // The completion flag defaults to false when the extra or the whole data intent is
            // missing.
            val completed = result.data?.getBooleanExtra("extra_ad_flow_completed", false) ?: false
            callback(completed)
        }
    }

    private fun showInterstitialIfReady() {
        // Returns when ads are enabled and already showing; otherwise it asks the ad manager to
        // load the interstitial at index 0.
        if (adManager.isAdEnabled && adManager.isShowingAds) return
        adManager.loadInterstitialAt(0)
    }

    private fun openCategoryDetail(category: ObjectCateJson.Category, isRewardInterShow: Boolean = false) {
        // Returns when the fragment is no longer attached or has no view, so a late ad result does
        // not touch a detached fragment.
        if (isDetached || !isAdded || isRemoving) return
        val mainActivity = activity ?: return
        if (!isAdded || isDetached || isRemoving || activity == null || view == null) return
        (mainActivity as? MainActivity)?.onOpenDetailScreen()
        // The detail is added on top of the activity's main container rather than replacing it,
        // and is put on the back stack so back removes it; the same animations play on pop.
        mainActivity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit
            )
            .add(
                R.id.mainContainer,
                CategoryDetailFragment.newInstance(
                    category.id, category.name, category.url, isRewardInterShow, false, category.namRecord
                ),
                "cate_detail"
            )
            .addToBackStack("cate_detail")
            .commit()
    }

    private fun openCollectionDetail(collection: ObjectCollection.Collection, isRewardInterShow: Boolean = false) {
        // Same guards and transaction as openCategoryDetail, using the collection's hashtag and
        // name and the "collection" tag.
        if (isDetached || !isAdded || isRemoving) return
        val mainActivity = activity ?: return
        if (!isAdded || isDetached || isRemoving || activity == null || view == null) return
        (mainActivity as? MainActivity)?.onOpenDetailScreen()
        mainActivity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit
            )
            .add(
                R.id.mainContainer,
                CollectionDetailFragment.newInstance(collection.hashtag, collection.name, isRewardInterShow),
                "collection"
            )
            .addToBackStack("collection")
            .commit()
    }

    private fun openSaleOffScreen() {
        // Opening waits for the billing product details LiveData to emit.
        val liveData = billingManager.productDetailsLiveData
        // The observer is tied to the view lifecycle and is removed after the first value it
        // receives, so the sale-off screen opens at most once per request.
        liveData.observe(viewLifecycleOwner) { result ->
            liveData.removeObservers(viewLifecycleOwner)
            // The emitted product details are passed on but not read; only SaleOffManager decides
            // whether the screen opens.
            onSaleOffConfig(result)
        }
    }

    private fun onSaleOffConfig(result: HashMap<*, *>?) {
        val activity = activity ?: return
        // When startSaleOff returns false, nothing opens; otherwise the IAP screen opens with the
        // sale-off type and the out-of-app notification origin, and any exception is logged.
        val canOpenSaleOff = SaleOffManager.startSaleOff(MainApplication.getInstance(), startSaleRealtime = true)
        if (!canOpenSaleOff) return
        try {
            (activity as? MainActivity)?.onOpenSaleOff()
            openIapScreen(
                billingManager, activity, false,
                IapScreenType.SALE_OFF, true, FromIAP.NTF_OUT_APP.value
            )
        } catch (e: Exception) {
            Logger.d("Error openSaleOffScreen: ${e.message}")
        }
    }

    private fun onCategoryTapped(category: ObjectCateJson.Category) {
        // AdEvent(false) is posted before the category opens, matching the list click handlers in
        // setupRecyclerView.
        EventBus.getDefault().post(AdEvent(false))
        openCategory(category)
    }

    private fun applyMood(mood: MoodRingtoneModel) {
        binding.imgMood.setImageResource(mood.icon)
        binding.tvMoodName.text = mood.name
        val moodTab = binding.tabLayout.getTabAt(0)
        // Renames the mood tab only when it has a custom view.
        moodTab?.customView?.findViewById<TextView>(R.id.tvTabTitle)?.text = mood.name
        // Selecting tab 0 goes through the tab listener, which moves the pager to page 0; if tab 0
        // is already selected, the reselect callback does nothing.
        binding.tabLayout.getTabAt(0)?.select()

        moodAdapter?.updateMoodCategory(mood)
        (activity as? MainActivity)?.onMoodChanged()
        // Other screens are told through ResetEvent after the adapter and activity have been
        // updated.
        EventBus.getDefault().post(ResetEvent())
    }

    private fun setUpView() {
        binding.setViewModel(moodViewModel)
        // Checked in order: morning, then afternoon, and anything else counts as evening.
        val holidayText =
            if (CommonUtils.isMorning()) {
                getString(R.string.hello_morning)
            } else if (CommonUtils.isAfternoon()) {
                getString(R.string.hello_afternoon)
            } else {
                getString(R.string.hello_evening)
            }
        binding.tvHelloUser.text = holidayText
        setupRecyclerView()

        // The header click that opens the mood dialog is only wired when a mood is available.
        if (moodViewModel.hasMood()) {
            applyMood(moodViewModel.findSelectedMood())
            binding.layoutTopMood.onClick { showMoodDialog() }
        }

        binding.imgVip.onClick { onVipClick(it) }
        binding.btnVipSaleOff.onClick { onSaleOffClick(it) }
    }

    private fun onVipClick(view: View) {
        // Does nothing when VIP is disabled in the config; otherwise the home dot is cleared 1 s
        // later.
        if (!configManager.get().enableVip) return
        lifecycleScope.launch {
            delay(1000.milliseconds)
            moodViewModel.homeDot.postValue(false)
        }
        // isTrialUsed is compared with true, so null counts as not used: with the year no-trial
        // offer active and isTrialUsed null, the flow is TRY_FREE from HOME_TRY_FREE_TRIAL.
        val isShowTryFree = billingManager.isUseYearNoTrialOffer() && mainViewModel.isTrialUsed() != true
        val flowName = when {
            isShowTryFree -> IapScreenType.TRY_FREE
            // A null sale-off state counts as inactive and gives the MAIN flow.
            mainViewModel.isSaleOffActive() == true -> IapScreenType.SALE_OFF
            else -> IapScreenType.MAIN
        }
        val origin = if (isShowTryFree) FromIAP.HOME_TRY_FREE_TRIAL else FromIAP.TOP_BAR
        activity?.let { openIapScreen(billingManager, it, false, flowName, false, origin.value) }
    }

    private fun onSaleOffClick(view: View) {
        // Opens the sale-off IAP flow from the top bar, but only when VIP is enabled in the
        // config.
        if (!configManager.get().enableVip) return
        activity?.let {
            openIapScreen(
                billingManager, it, false,
                IapScreenType.SALE_OFF, false,
                FromIAP.TOP_BAR.value
            )
        }
    }

    private fun observeViewModels() {
        (activity as? MainActivity)?.getShowSaleOff()?.observe(this) { isForceVipSuccess ->
            onSaleOffVisibilityChanged(isForceVipSuccess)
        }

        billingManager.isVipLiveData.observe(this) { isVipUser ->
            updateVipVisibility(isVipUser)
        }

        moodViewModel.homeDot.observe(viewLifecycleOwner) { isEnable ->
            updateDotVisibility(isEnable)
        }
    }

    private fun onSaleOffVisibilityChanged(isForceVipSuccess: Boolean) {
        Logger.d("ahihi: show sale off home fragment $isForceVipSuccess")
        // When the sale-off is shown, the button appears, the dot is hidden and the VIP icon
        // becomes invisible, keeping its space; the activity's sale text is used when it has one.
        if (isForceVipSuccess) {
            saleOffShown = true
            binding.btnVipSaleOff.visibility = if (isForceVipSuccess) View.VISIBLE else View.GONE
            binding.ivDotHome.visibility = View.GONE
            binding.imgVip.visibility = View.INVISIBLE
            if (!billingManager.isVipUser) {
                binding.imgVip.visibility = if (isForceVipSuccess) View.INVISIBLE else View.VISIBLE
            }
            val sale = (activity as? MainActivity)?.saleOffText
            if (sale != null) {
                binding.tvSaleOff.text = sale
            }
        } else {
            // Clearing the flag lets updateVipVisibility show the VIP icon again; here it is
            // visible only for non-VIP users.
            saleOffShown = false
            binding.btnVipSaleOff.visibility = View.GONE
            binding.imgVip.setVisibleOrInvisible(!billingManager.isVipUser)
        }
    }

    private fun updateVipVisibility(isVipUser: Boolean) {
        // VIP hides the icon and dot; non-VIP users see them only while no sale-off is shown, and
        // a disabled VIP config always hides the icon last.
        if (isVipUser) {
            binding.imgVip.hide()
            binding.ivDotHome.gone()
        } else if (!saleOffShown) {
            binding.imgVip.visible()
            binding.ivDotHome.visible()
        }
        if (!configManager.get().enableVip) {
            binding.imgVip.hide()
        }
    }

    private fun updateDotVisibility(isEnable: Boolean) {
        if (isEnable) {
            binding.ivDotHome.visible()
        } else {
            binding.ivDotHome.gone()
        }
    }

    private fun setupCollectionClicks() {
        // The four hot cards each open a fixed built-in category through onCategoryTapped.
        binding.layoutCategoryHot.card1.onClick { onPremiumClick(it) }
        binding.layoutCategoryHot.card2.onClick { onTrendingClick(it) }
        binding.layoutCategoryHot.card3.onClick { onTopDownloadClick(it) }
        binding.layoutCategoryHot.card4.onClick { onNewRingtonesClick(it) }
    }

    private fun onPremiumClick(view: View) {
        // Uses the fixed id "10004", the localized premium title and an empty url.
        val premiumCategory = ObjectCateJson.Category(
            "10004", MainApplication.getInstance().getString(R.string.premium_ringtones), ""
        )
        onCategoryTapped(premiumCategory)
    }

    private fun onTrendingClick(view: View) {
        // Uses the fixed id "10003", the localized trending title and an empty url.
        val trendingCategory = ObjectCateJson.Category(
            "10003", MainApplication.getInstance().getString(R.string.trending), ""
        )
        onCategoryTapped(trendingCategory)
    }

    private fun onTopDownloadClick(view: View) {
        // Uses the fixed id "10002", the localized top-download title and an empty url.
        val topDownloadCategory = ObjectCateJson.Category(
            "10002", MainApplication.getInstance().getString(R.string.top_download), ""
        )
        onCategoryTapped(topDownloadCategory)
    }

    private fun onNewRingtonesClick(view: View) {
        // Uses the fixed id "10001", the localized new-ringtones title and an empty url.
        val newRingtonesCategory = ObjectCateJson.Category(
            "10001", MainApplication.getInstance().getString(R.string.new_ringtones), ""
        )
        onCategoryTapped(newRingtonesCategory)
    }

    private fun setupRecyclerView() {
        moodAdapter = CategoryTopAdapter(moodViewModel, configManager.get(), appPreferencesHelper)

        val isShowOldSection =
            CommonUtils.isLocalCollectionCountry(configManager.get(), appPreferencesHelper)
        val isShowTitleCollection =
            CommonUtils.isVipCountry(configManager.get(), appPreferencesHelper)
        // Local-collection countries hide the local category block and show the collection list;
        // others show the block and keep card1 only in VIP countries.
        if (isShowOldSection) {
            binding.containerCateLocal.gone()
            binding.rvCollectionsLocal.visible()

            val glide = Glide.with(this)
            collectionAdapter = CollectionAdapter(glide)

            collectionAdapter?.setOnItemClickListener { item, _ ->
                EventBus.getDefault().post(AdEvent(false))
                EventBus.getDefault().post(OpenDetailEvent())
                openCollection(item)
            }
            binding.rvCollectionsLocal.adapter = collectionAdapter
            // Fixed image size used by Glide to preload upcoming collection items
            val preloadSizeProvider = resources.run {
                FixedPreloadSizeProvider<ObjectCollection.Collection>(
                    getDimensionPixelSize(R.dimen.collection_preload_width),
                    getDimensionPixelSize(R.dimen.collection_preload_height)
                )
            }
            collectionAdapter?.let {
                // Glide preloads images for up to 5 items ahead of the scroll position at the
                // fixed size above.
                binding.rvCollectionsLocal.addOnScrollListener(
                    RecyclerViewPreloader(
                        this, it, preloadSizeProvider, 5
                    )
                )
            }

            // The observer passes each emission to handleCollections, which ignores null or empty
            // lists.
            moodViewModel.loadCollections()
            moodViewModel.collections.observe(viewLifecycleOwner) { collections ->
                handleCollections(collections)
            }
        } else {
            binding.containerCateLocal.visible()
            binding.layoutCategoryHot.card1.visibleOrGone(isShowTitleCollection)
            binding.rvCollectionsLocal.gone()
        }
        // The category adapter is set in both branches, and taps post the same events as
        // collection taps before opening.
        moodAdapter?.setOnItemClickListener { category, _ ->
            EventBus.getDefault().post(AdEvent(false))
            EventBus.getDefault().post(OpenDetailEvent())
            openCategory(category)
        }
        binding.rvCategories.adapter = moodAdapter

        // This runs in the view lifecycle scope, so it is cancelled if the view is destroyed
        // within the 1 s delay.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            // After the delay, the mood header replaces the greeting when a mood exists; otherwise
            // the greeting stays visible. The collections title is shown either way.
            if (moodViewModel.hasMood()) {
                binding.tvHelloUser.gone()
                binding.layoutTopMood.visible()
            } else {
                binding.tvHelloUser.isVisible = true
                binding.layoutTopMood.gone()
            }
            binding.tvCollections.isVisible = true
        }
    }

    private fun handleCollections(collections: List<ObjectCollection.Collection>?) {
        // Only non-empty lists are submitted, so the notification check in handleCollections runs
        // only once data has arrived.
        if (!collections.isNullOrEmpty()) {
            collectionAdapter?.submitCollections(collections)
            handleFcmCollections(collections)
        }
    }
}

// The names this screen uses for the config, the session's open-screen tag and the ad cooldown.
private fun ConfigManager<CommonInfo>.get(): CommonInfo = getConfig()
/**
 * Short name for the injected session manager.
 */
private val HomeMoodFragment.appState: AppSessionManager get() = appSessionMng
/**
 * The open-screen tag is read from the session's moodName.
 */
private val AppSessionManager.openScreenTag: String get() = moodName
/**
 * Interstitials are allowed only when the session's cooldown has elapsed.
 */
private fun AppSessionManager.isShowInterAds(): Boolean = isCooldownElapsed()
/**
 * The analytics tracker is the base class's eventTracker.
 */
private val HomeMoodFragment.analyticsTracker get() = eventTracker
/**
 * Forwards a status to trackMoreApp with its arguments in the same order.
 */
private fun app.tracking.EventTracker.trackStatus(display: String, status: StatusType, clickApp: String) = trackMoreApp(display, status, clickApp)
/**
 * Records the current UI type on the session.
 */
private fun AppSessionManager.setCurrentUi(type: UIType) { uiType = type }
// Changing tabs stops the preview that the other tab's list started.
private val HomeMoodFragment.tabHelper get() = ringtonePlayer
/**
 * Tab changes stop playback through stopIfPlaying.
 */
private fun app.audiofocus.RingtonePlayer.onTabChanged() = stopIfPlaying()
/**
 * Forwards every argument unchanged, in the same order, to the billing manager's openIapScreen.
 */
private fun openIapScreen(billingManager: billing.BillingManager, activity: Activity, isCanShowInters: Boolean, screen: IapScreenType, isUseAB: Boolean, from: String) =
    billingManager.openIapScreen(activity, isCanShowInters, screen, isUseAB, from)
/**
 * Whether a mood exists comes from the view model's isMoodAvailable.
 */
private fun ContentViewModel.hasMood(): Boolean = isMoodAvailable()
