/*
 * Runs the home screen. It shows a time-of-day greeting, a middle list of ringtones, and a top
 * strip that is either collections or category cards, chosen by country checks on the config.
 * initViews builds the adapters, attaches observers and starts the first load. The ringtone list
 * is fed by homePage and ringtoneInfo from appSessionMng. Offline ringtones fill the list only
 * while both of those sources are empty, and offlineShown then decides whether online data
 * replaces or appends. Category and collection taps open a detail fragment; non-VIP users whose
 * cooldown has elapsed first pass through an ad activity, whose result resumes the navigation
 * through pendingAdCallback.
 */
package ui.home

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.material.appbar.AppBarLayout
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.ui.base.ViewModelFragmentBase as BaseFragment
import app.binding2.MainBinding
import app.collection.CategoryTopAdapter
import app.collection.CollectionAdapter
import app.collection.RingtoneAdapter
import app.config.IapScreenType
import app.config.SaleOffManager
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.R
import app.ads2.AdUnitIds
import app.ads4.TrackingLog
import app.util.AnalyticsTracker
import app.util.AppConfig.DeepLinkType
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import app.util.hide
import app.util.invisible
import app.util.onScrolledNearEnd
import app.util.setOnSafeClickListener
import app.config.setVisibleIf
import app.util.setVisibleOrGone
import app.util.show
import ads.AdManager
import ads.MonitoringEventLogger
import ui.category.detail.CategoryDetailFragment
import ui.collection.CollectionDetailFragment
import app.state.AdVisibilityEvent
import app.event.BackPressedEvent
import app.event.ItemStateReset
import app.event.LoadingStateEvent
import app.event.ShowMoreAppEvent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject
import kotlin.math.abs

/**
 * Besides the injected members, the class uses billingManager, ringtonePlayer and eventTracker,
 * which it gets from its base class.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<MainBinding, ContentViewModel>() {
    /**
     * Shared home state read throughout: the homePage and ringtoneInfo LiveData, refreshingState,
     * the ad cooldown check, moodName, errorMessage, apps, showingAds and uiType.
     */
    @Inject
    lateinit var appSessionMng: HomeViewModel

    @Inject
    lateinit var appPreferencesHelper: AppPreferencesHelper

    /**
     * commonInfo supplies the enableVip switch and the inputs to the country checks that pick the
     * top strip.
     */
    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager

    /**
     * Assigned in setupRecyclerView, which initViews reaches through setupHeader; observers, event
     * handlers and onDestroyView all assume that assignment has happened.
     */
    private lateinit var ringtoneAdapter: RingtoneAdapter
    /**
     * Both stay null in the branch that does not build them, so the safe calls in showMoreAppEvent
     * quietly do nothing there.
     */
    private var categoryAdapter: CategoryTopAdapter? = null
    private var collectionAdapter: CollectionAdapter? = null
    /**
     * Set just before offline ringtones are appended. Afterwards fetchOfflineRingtones returns
     * early, and the first non-load-more homepage submits (replaces) instead of appending.
     */
    private var offlineShown = false
    /**
     * Holds the navigation to run after the ad activity returns; it is set just before each
     * launch.
     */
    private var pendingAdCallback: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int
        = R.layout.home_main
    private val viewModel by viewModels<ContentViewModel>()
    /**
     * Shared with the activity; only the trial-used and sale-off-active flags are read, and a null
     * answer counts as false.
     */
    private val subscriptionState by activityViewModels<MainViewModel>()

    /**
     * Signed running sum of vertical scroll deltas, so scrolling down 300 px and back up 100 px
     * leaves 200. It is reset on setup and one second after scrollToTop, and back-press handling
     * reads it.
     */
    private var scrollDistance = 0

    /**
     * Set by every scrollToTop; cleared only on the path that shows the exit dialog.
     */
    private var toTopRequested: Boolean = false
    /**
     * Lets onVipStateChanged avoid re-showing the nav icon and dot while the sale-off panel is up.
     */
    private var saleOffShowing: Boolean = false
    /**
     * Registered as a field initializer because registerForActivityResult has to be called while
     * the fragment is being created, not later.
     */
    private val adResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = pendingAdCallback
            // Cleared before the result code is checked, so a cancelled or failed ad flow drops
            // the pending navigation instead of leaving it for the next launch.
            pendingAdCallback = null
            if (result.resultCode == Activity.RESULT_OK && callback != null) {
                // Missing result data or a missing extra yields false; the current callbacks
                // navigate whatever this flag says.
                val didShowAd =
                    result.data?.getBooleanExtra(
                        "extra_ad_flow_completed",
                        false
                    )
                        ?: false
                callback.invoke(didShowAd)
            }
        }

    /**
     * The greeting checks morning first, then afternoon, and otherwise falls back to evening. List
     * setup runs here, before observeViewModels attaches observers that touch ringtoneAdapter.
     */
    private fun setupHeader() {
        binding.setViewModel(viewModel)
        if (AppUtils.isMorning()) {
            binding.titleText.setText(getString(R.string.string_morning))
        } else if (AppUtils.isAfternoon()) {
            binding.titleText.setText(getString(R.string.string_afternoon))
        } else {
            binding.titleText.setText(getString(R.string.string_evening))
        }
        setupRecyclerView()

        binding.fab.setOnSafeClickListener {
            scrollToTop()
        }

        binding.navIcon.setOnSafeClickListener {
            onVipClick(it)
        }

        binding.rightPanel.setOnSafeClickListener {
            onSaleOffClick(it)
        }
    }

    private fun updateHomeDot(show: Boolean) {
        if (show) {
            binding.closeIcon.show()
        } else {
            binding.closeIcon.hide()
        }
    }

    /**
     * Does nothing when VIP is disabled in config. TRY_FREE is used only when the year no-trial
     * offer is on and the trial is not known to be used. Otherwise SALE_OFF is used if a sale is
     * active, else MAIN. The source is TOP_BAR except in the TRY_FREE case.
     */
    private fun onVipClick(it: View) {
        if (!configManager.commonInfo.enableVip) return

        // The dot is cleared one second after the tap; this runs in the fragment's own scope, not
        // the view's.
        lifecycleScope.launch {
            delay(1000)
            viewModel.homeDot.value = false
        }

        var iapScreenType = IapScreenType.MAIN
        var from: String = FromIAP.TOP_BAR.value
        if (billingManager.isUseYearNoTrialOffer() && subscriptionState.isTrialUsed() != true) {
            iapScreenType = IapScreenType.TRY_FREE
            from = FromIAP.HOME_TRY_FREE_TRIAL.value
        } else {
            if (subscriptionState.isSaleOffActive() == true) {
                iapScreenType = IapScreenType.SALE_OFF
            }
            from = FromIAP.TOP_BAR.value
        }

        activity?.let { activity ->
            billingManager.openIapScreen(activity, false, iapScreenType, false, from)
        }
    }

    /**
     * Ignores whether a sale is active and always opens the SALE_OFF screen, provided VIP is
     * enabled.
     */
    private fun onSaleOffClick(it: View) {
        if (!configManager.commonInfo.enableVip) return

        activity?.let { activity ->
            billingManager.openIapScreen(
                activity,
                false,
                IapScreenType.SALE_OFF,
                false,
                FromIAP.TOP_BAR.value
            )
        }
    }

    /**
     * Each card opens a category with a fixed id; card1 is hidden outside VIP countries when the
     * top strip is set up.
     */
    private fun setupCategoryCards() {
        binding.tabsLayout.card1.setOnSafeClickListener {
            onPremiumCategoryClick(it)
        }
        binding.tabsLayout.card2.setOnSafeClickListener {
            onTrendingClick(it)
        }
        binding.tabsLayout.card3.setOnSafeClickListener {
            onTopDownloadClick(it)
        }
        binding.tabsLayout.card4.setOnSafeClickListener {
            onNewRingtonesClick(it)
        }
    }

    /**
     * Builds a category from a fixed id, a localized name and an empty url, then takes the same
     * ad-gated path as a category-list tap.
     */
    private fun onPremiumCategoryClick(it: View) {
        val categoryName = MainApplication.getInstance().getString(R.string.string_premium)
        onCategorySelected(ObjectCateJson.Category("10004", categoryName, ""))
    }

    private fun onTrendingClick(it: View) {
        val categoryName = MainApplication.getInstance().getString(R.string.string_trending)
        onCategorySelected(ObjectCateJson.Category("10003", categoryName, ""))
    }

    private fun onTopDownloadClick(it: View) {
        val categoryName = MainApplication.getInstance().getString(R.string.string_top_download)
        onCategorySelected(ObjectCateJson.Category("10002", categoryName, ""))
    }

    private fun onNewRingtonesClick(it: View) {
        val categoryName = MainApplication.getInstance().getString(R.string.string_new_ringtones)
        onCategorySelected(ObjectCateJson.Category("10001", categoryName, ""))
    }

    private fun setupRecyclerView() {
        // Declares that adapter changes never change the RecyclerView's own size, so it can skip a
        // full relayout on each change.
        binding.recyclerMiddle.setHasFixedSize(true)

        ringtoneAdapter = RingtoneAdapter(
            ringtoneViewModel = viewModel,
            ringtonePlayer = ringtonePlayer,
            homeViewModel = appSessionMng,
            uiType = UIType.HOME,
            billingManager = billingManager,
            triggerType = "list_home"
        )

        binding.recyclerMiddle.adapter = ringtoneAdapter
        // Starts at zero for every new view, so back-press handling does not act on distance left
        // from an earlier view.
        scrollDistance = 0
        binding.recyclerMiddle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDistance += dy

                val layoutManager = binding.recyclerMiddle.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Load-more is considered only once the list cannot scroll further down.
                    // onScrolledNearEnd then decides, with a three-item margin, whether to call
                    // loadMore.
                    if (!binding.recyclerMiddle.canScrollVertically(1)) {
                        binding.recyclerMiddle.onScrolledNearEnd(
                            manager = layoutManager,
                            dy = dy,
                            preloadBefore = 3,
                            onScrollEvent = {
                                AppLog.logInfo("RT-3053 onScrolled load more")
                                viewModel.loadMore()
                            }
                        )
                    }
                }
            }
        })

        categoryAdapter = CategoryTopAdapter(
            homeViewModel = viewModel,
            commonInfo = configManager.commonInfo,
            preferencesHelper = appPreferencesHelper
        )

        // In local-collection countries, collections fill recyclerTop and the card panel is
        // hidden. Elsewhere the card panel shows, with the premium card only for VIP countries,
        // and recyclerTop is hidden.
        val isLocalCollectionCountry = AppUtils.isLocalCollectionCountry(configManager.commonInfo, appPreferencesHelper)
        val isVipCountry = AppUtils.isVipCountry(configManager.commonInfo, appPreferencesHelper)
        if (isLocalCollectionCountry) {
            binding.bottomPanel.hide()
            binding.recyclerTop.show()
            collectionAdapter = CollectionAdapter(Glide.with(this))
            collectionAdapter?.setOnItemClickListener { collection, funcId ->
                onCollectionClick(collection, funcId)
            }
            binding.recyclerTop.adapter = collectionAdapter

            // Glide prefetches images five items ahead at one fixed size taken from dimens, so
            // every preload request uses the same target size.
            val preloadWidth = resources.getDimensionPixelSize(R.dimen.collection_preload_width)
            val preloadHeight = resources.getDimensionPixelSize(R.dimen.collection_preload_height)
            // Preload collection images ahead of scrolling
            collectionAdapter?.let { adapter ->
                binding.recyclerTop.addOnScrollListener(
                    RecyclerViewPreloader(
                        this,
                        adapter,
                        FixedPreloadSizeProvider(preloadWidth, preloadHeight),
                        5
                    )
                )
            }
            // Loading is started before the observer is attached; LiveData still hands the latest
            // value to the new observer.
            viewModel.loadCollections()
            viewModel.collections.observe(viewLifecycleOwner) {
                onCollectionsLoaded(it)
            }
        } else {
            binding.bottomPanel.show()
            binding.tabsLayout.card1.setVisibleIf(isVipCountry)
            binding.recyclerTop.hide()
        }

        // The category list is wired in both branches; only the collection strip depends on
        // country.
        categoryAdapter?.setOnItemClickListener { cate, funcId ->
            onCategoryClick(cate, funcId)
        }

        binding.recyclerBottom.adapter = categoryAdapter

        // Reveal header texts after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            binding.titleText.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.VISIBLE
            binding.footerText.visibility = View.VISIBLE
        }

        // Show or hide the jump-to-top button while scrolling
        binding.recyclerMiddle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Deltas under 10 px, such as the tail of a fling, are ignored so the button does
                // not flicker.
                if (abs(dy) < 10) return

                val layoutManager = binding.recyclerMiddle.layoutManager
                if (layoutManager !is LinearLayoutManager) return

                val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
                // The threshold holds once the last visible position exceeds 10, that is, once the
                // twelfth item or a later one is on screen.
                val isScrolledPastThreshold = lastVisibleIndex > 10

                // With dy -40 and last visible 15 the button shows; with dy -40 and last visible
                // 8, or with dy 25, it hides.
                when {
                    // Scrolling down or not yet past threshold
                    dy > 0 || !isScrolledPastThreshold -> {
                        if (binding.fab.visibility == View.VISIBLE) {
                            binding.fab.hide()
                        }
                    }

                    // Scrolling up and past threshold
                    dy < 0 && isScrolledPastThreshold -> {
                        if (binding.fab.visibility != View.VISIBLE) {
                            binding.fab.show()
                        }
                    }
                }
            }
        })

    }

    /**
     * Posts a loading-off event and resets the ringtone items' state before leaving the list, then
     * takes the ad-gated path to the detail screen.
     */
    private fun onCollectionClick(collection: ObjectCollection.Collection, funcId: Int) {
        EventBus.getDefault().post(LoadingStateEvent(false))
        ringtoneAdapter.resetItemState(ItemStateReset())
        openCollection(collection)
    }

    /**
     * Null or empty emissions are ignored. Non-empty ones fill the strip and then check for a
     * notification-requested collection.
     */
    private fun onCollectionsLoaded(it: List<ObjectCollection.Collection>?) {
        if (!it.isNullOrEmpty()) {
            collectionAdapter?.submitCollections(it)
            handleFcmCollection(it)
        }
    }

    private fun onCategoryClick(cate: ObjectCateJson.Category, funcId: Int) {
        EventBus.getDefault().post(LoadingStateEvent(false))
        ringtoneAdapter.resetItemState(ItemStateReset())
        openCategory(cate)
    }

    /**
     * Offline data is fetched only once, and only while neither online source has ringtones.
     */
    private fun fetchOfflineRingtones() {
        if (offlineShown) return

        if (!appSessionMng.homePage.value?.ringtones.isNullOrEmpty() || !appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()) {
            return
        }

        AppLog.logInfo("fetchHomeRingtone show ringtone offline")
        viewModel.loadOfflineRingtones {
            showOfflineRingtones(it)
        }
    }

    /**
     * The load callback can arrive after the view is gone. viewLifecycleOwnerLiveData is null
     * then, and the method returns.
     */
    private fun showOfflineRingtones(offlineData: HomeRingtoneInfo) {
        val viewOwner = viewLifecycleOwnerLiveData.value ?: return
        viewOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (!isAdded) return@launch

            if (!appSessionMng.homePage.value?.ringtones.isNullOrEmpty() || !appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()) {
                AppLog.logInfo("Online data is already ready, skip showing offline")
                return@launch
            }

            binding.progressBar.visibility = View.GONE
            // An empty offline list leaves offlineShown false, so a later empty online result can
            // try the offline fetch again.
            if (offlineData.ringtones.isEmpty()) return@launch

            // Set before the delay, so a second fetch stays blocked even if online data wins the
            // race below.
            offlineShown = true
            delay(500)
            // Online data may have arrived during the 500 ms wait; in that case the offline list
            // is dropped.
            if (!appSessionMng.homePage.value?.ringtones.isNullOrEmpty() || !appSessionMng.ringtoneInfo.value?.ringtones.isNullOrEmpty()) {
                return@launch
            }
            ringtoneAdapter.appendRingtones(offlineData.ringtones)
        }
    }

    private fun onCategorySelected(category: ObjectCateJson.Category) {
        EventBus.getDefault().post(LoadingStateEvent(false))
        ringtoneAdapter.resetItemState(ItemStateReset())
        openCategory(category)
    }

    /**
     * VIP users, and users whose ad cooldown has not elapsed, go straight to the detail screen.
     * Everyone else sees the ad activity first, and the stored callback navigates when its result
     * returns.
     */
    private fun openCategory(category: ObjectCateJson.Category) {
        if (billingManager.isVipUser) {
            openCategoryDetail(category)
            return
        }

        if (!appSessionMng.isCooldownElapsed()) {
            openCategoryDetail(category)
            return
        }

        // Must be set before launch, because the launcher's result handler reads and clears it.
        pendingAdCallback = { didShowAd -> openCategoryAfterAd(category, didShowAd) }
        adResultLauncher.launch(
            CustomAdsInterNativeActivity.newIntent(
                requireContext(),
                UIType.CATEGORY,
                "click_category"
            )
        )
    }

    private fun openCategoryAfterAd(category: ObjectCateJson.Category, didShowAd: Boolean) {
        openCategoryDetail(category)
    }

    /**
     * Same gate as openCategory, with the collection ad placement.
     */
    private fun openCollection(collection: ObjectCollection.Collection) {
        if (billingManager.isVipUser) {
            openCollectionDetail(collection)
            return
        }

        if (!appSessionMng.isCooldownElapsed()) {
            openCollectionDetail(collection)
            return
        }

        pendingAdCallback = { didShowAd -> openCollectionAfterAd(collection, didShowAd) }
        adResultLauncher.launch(
            CustomAdsInterNativeActivity.newIntent(
                requireContext(),
                UIType.COLLECTION,
                "click_collection"
            )
        )
    }

    private fun openCollectionAfterAd(
        collection: ObjectCollection.Collection,
        didShowAd: Boolean
    ) {
        openCollectionDetail(collection)
    }

    /**
     * Acts only for the mood name col_christmas. It opens a detail screen for each collection
     * whose hashtag matches, so two matches open two screens.
     */
    private fun handleFcmCollection(collections: List<ObjectCollection.Collection>) {
        TrackingLog.debug("Notify-FCM ----> OPEN SCREEN TAG =  ${appSessionMng.moodName}")
        if (appSessionMng.moodName.isEmpty()) return

        when (appSessionMng.moodName) {
            "col_christmas" -> {
                for (collection in collections) {
                    if (collection.hashtag == "christmashome") {
                        EventBus.getDefault().post(LoadingStateEvent(false))
                        openCollectionDetail(collection)
                    }
                }
            }
        }
    }

    /**
     * Only the saleoff mood name leads to the sale-off screen; any other value does nothing.
     */
    private fun handleFcmSaleOff() {
        TrackingLog.debug("Notify-FCM ----> OPEN SCREEN TAG =  ${appSessionMng.moodName}")
        if (appSessionMng.moodName.isEmpty()) return

        when (appSessionMng.moodName) {
            "saleoff" -> {
                if (appSessionMng.moodName.isEmpty()) return
                observeSaleOffScreen()
            }
        }
    }

    /**
     * Loads interstitial slot 0 unless the cache reports both ready and filled.
     */
    private fun showAdIfNeeded() {
        if (adManager.isInterCacheReady() && adManager.isInterCacheFilled()) return
        adManager.loadInterstitialAt(0)
    }

    /**
     * Returns without acting when the fragment is detached, removing or has no activity or view.
     * Otherwise it replaces the main container and adds the transaction to the back stack under
     * cate_detail, so back returns to home.
     */
    private fun openCategoryDetail(category: ObjectCateJson.Category, isRewardInterShow: Boolean = false) {
        if (isDetached || isAdded.not() || isRemoving) return
        val mainActivity = activity ?: return
        if (isAdded.not() || isDetached || isRemoving || activity == null || view == null) return

        (mainActivity as? MainActivity)?.prepareDetailScreen()

        val fm = mainActivity.supportFragmentManager
        val fragment = CategoryDetailFragment.newInstance(
            category.id,
            category.name,
            category.url,
            isRewardInterShow,
            false,
            category.namRecord
        )
        fm.beginTransaction()
            .setCustomAnimations(R.anim.transition_enter, R.anim.transition_exit, R.anim.transition_enter, R.anim.transition_exit)
            .replace(R.id.mainContainer, fragment, "cate_detail")
            .addToBackStack("cate_detail").commit()
    }


    /**
     * Same guards and transaction shape as openCategoryDetail; the detail screen is keyed by the
     * collection hashtag.
     */
    private fun openCollectionDetail(collection: ObjectCollection.Collection, isRewardInterShow: Boolean = false) {
        if (isDetached || isAdded.not() || isRemoving) return
        val mainActivity = activity ?: return
        if (isAdded.not() || isDetached || isRemoving || activity == null || view == null) return

        (mainActivity as? MainActivity)?.prepareDetailScreen()

        val fm = mainActivity.supportFragmentManager
        val fragment = CollectionDetailFragment.newInstance(
            tag = collection.hashtag,
            name = collection.name,
            isRewardInterShow = isRewardInterShow
        )
        fm.beginTransaction()
            .setCustomAnimations(R.anim.transition_enter, R.anim.transition_exit, R.anim.transition_enter, R.anim.transition_exit)
            .replace(R.id.mainContainer, fragment, "collection")
            .addToBackStack("collection").commit()
    }

    private fun observeSaleOffScreen() {
        // Observed with the view as owner and removed after the first value, so the sale-off
        // screen opens at most once per request.
        val liveData = billingManager.productDetailsLiveData
        liveData.observe(viewLifecycleOwner) { productMeta ->
            liveData.removeObservers(viewLifecycleOwner)
            openSaleOffScreen(productMeta)
        }
    }

    /**
     * SaleOffManager.startSaleOff decides whether a sale starts. Only then is the activity's
     * banner refreshed and the SALE_OFF screen opened as from an out-of-app notification. Any
     * exception is logged and swallowed.
     */
    private fun openSaleOffScreen(productMeta: HashMap<*, *>?) {
        activity?.let { safeActivity ->
            val saleOffShown =
                SaleOffManager.startSaleOff(MainApplication.getInstance(), startSaleRealtime = true)
            if (saleOffShown) {
                try {
                    (safeActivity as? MainActivity)?.refreshSaleOff()
                    billingManager.openIapScreen(
                        safeActivity,
                        false,
                        IapScreenType.SALE_OFF,
                        true,
                        FromIAP.NTF_OUT_APP.value
                    )
                } catch (ex: Exception) {
                    AppLog.logDebug("Error openSaleOffScreen: ${ex.message}")
                }
            }
        }
    }

    /**
     * Expands the app bar by zeroing the behavior offset, hides the button and smooth-scrolls to
     * the first item.
     */
    private fun scrollToTop() {
        toTopRequested = true

        // The cast requires appBar to sit directly in a CoordinatorLayout; any other parent
        // throws.
        val layoutP = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior = layoutP.behavior as AppBarLayout.Behavior?
        appBarLayoutBehavior?.topAndBottomOffset = 0

        // Cast to View so the view extension is used rather than the button's own hide()
        (binding.fab as View).hide()
        binding.recyclerMiddle.smoothScrollToPosition(0)
        // The smooth scroll's own negative deltas change scrollDistance, so it is zeroed one
        // second later. This uses viewModelScope, so the reset outlives the view.
        viewModel.viewModelScope.launch {
            delay(1000)
            scrollDistance = 0
        }
    }

    /**
     * An empty page hides the progress bar and may fall back to offline data. A first page
     * replaces offline items if they were shown, or else appends to the empty list. Load-more
     * pages append after a 500 ms delay.
     */
    private fun onHomePageLoaded(homePage: HomePage) {
        val ringtones = homePage.ringtones
        if (ringtones.isNullOrEmpty()) {
            binding.progressBar.visibility = View.GONE
            if (!offlineShown) {
                fetchOfflineRingtones()
            }
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            if (!isAdded) return@launch

            binding.progressBar.visibility = View.GONE
            if (!homePage.isLoadMore) {
                if (offlineShown) {
                    ringtoneAdapter.submitRingtones(ringtones)
                } else {
                    ringtoneAdapter.appendRingtones(ringtones)
                }
            } else {
                AppLog.logInfo("fetchHomeRingtone show homepage load more")
                delay(500)
                ringtoneAdapter.appendRingtones(ringtones)
            }
        }
    }

    /**
     * Replaces the list if it already has items, otherwise appends. An empty result falls back to
     * offline data the same way as onHomePageLoaded.
     */
    private fun onHomeRingtoneInfoLoaded(info: HomeRingtoneInfo) {
        val onlineRingtones = info.ringtones
        if (onlineRingtones.isEmpty()) {
            binding.progressBar.visibility = View.GONE
            if (!offlineShown) {
                fetchOfflineRingtones()
            }
            return
        }

        lifecycleScope.launch(Dispatchers.Main) {
            if (!isAdded) return@launch

            binding.progressBar.visibility = View.GONE
            if (ringtoneAdapter.currentList.isNotEmpty()) {
                ringtoneAdapter.submitRingtones(onlineRingtones)
            } else {
                ringtoneAdapter.appendRingtones(onlineRingtones)
            }
        }
    }

    /**
     * Both branches post to the list so the adapter change runs after the current layout pass. An
     * IllegalStateException raised here is logged and ignored.
     */
    private fun onAdLoadedChanged(refreshingState: Boolean) {
        if (refreshingState) {
            try {
                binding.let { viewBinding ->
                    viewBinding.recyclerMiddle.post {
                        refreshRingtoneAdapter()
                    }
                }
            } catch (ex: IllegalStateException) {
                AppLog.logDebug(ex.message.toString())
            }
        } else {
            try {
                binding.let { viewBinding ->
                    viewBinding.recyclerMiddle.post {
                        clearRingtoneAdapter()
                    }
                }
            } catch (ex: IllegalStateException) {
                AppLog.logDebug(ex.message.toString())
            }
        }
    }

    private fun refreshRingtoneAdapter() {
        ringtoneAdapter.setLoading(true)
    }

    private fun clearRingtoneAdapter() {
        ringtoneAdapter.setLoading(false)
    }

    /**
     * Showing the banner reveals the sale-off panel, hides the dot, makes the nav icon invisible
     * while keeping its space, and copies the activity's sale text when there is one. Hiding it
     * shows the nav icon only to non-VIP users.
     */
    private fun onSaleOffBannerChanged(isShow: Boolean) {
        AppLog.logInfo("ahihi: show sale off home fragment $isShow")
        if (isShow) {
            saleOffShowing = true
            binding.rightPanel.visibility = View.VISIBLE
            binding.closeIcon.visibility = View.GONE
            binding.navIcon.visibility = View.INVISIBLE

            if (!billingManager.isVipUser) {
                binding.navIcon.visibility = View.INVISIBLE
            }

            (activity as? MainActivity)?.saleOffText?.let {
                binding.infoText.text = it
            }
        } else {
            saleOffShowing = false
            binding.rightPanel.visibility = View.GONE
            binding.navIcon.setVisibleOrGone(!billingManager.isVipUser)
        }
    }

    /**
     * VIP hides the nav icon and dot and refreshes the adapter. Non-VIP restores both only when no
     * sale-off banner is up. A disabled VIP config hides the icon last, overriding both branches.
     */
    private fun onVipStateChanged(isVip: Boolean) {
        if (isVip) {
            binding.navIcon.invisible()
            ringtoneAdapter.updateVipState()
            binding.closeIcon.hide()
        } else if (!saleOffShowing) {
            binding.navIcon.show()
            binding.closeIcon.show()
        }

        if (!configManager.commonInfo.enableVip) {
            binding.navIcon.invisible()
        }
    }

    /**
     * The activity- and billing-level observers use the fragment as owner. The data observers use
     * viewLifecycleOwner, so they are dropped with the view.
     */
    private fun observeViewModels() {
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.saleOffLiveData?.observe(this@HomeFragment) { isShow ->
                onSaleOffBannerChanged(isShow)
            }
        }

        billingManager.isVipLiveData.observe(this@HomeFragment) { isVip ->
            onVipStateChanged(isVip)
        }

        // Fetch offline ringtones
        val cachedHomeRingtones = appSessionMng.homePage.value?.ringtones
        val cachedListRingtones = appSessionMng.ringtoneInfo.value?.ringtones
        // The offline fetch starts before the data observers attach; showOfflineRingtones checks
        // the online sources again before using the result.
        if (cachedHomeRingtones.isNullOrEmpty() && cachedListRingtones.isNullOrEmpty()) {
            fetchOfflineRingtones()
        }

        appSessionMng.homePage.observe(viewLifecycleOwner) { homePage: HomePage ->
            onHomePageLoaded(homePage)
        }

        appSessionMng.ringtoneInfo.observe(viewLifecycleOwner) { info ->
            onHomeRingtoneInfoLoaded(info)
        }

        appSessionMng.refreshingState.observe(viewLifecycleOwner) { isLoaded ->
            onAdLoadedChanged(isLoaded)
        }

        viewModel.homeDot.observe(viewLifecycleOwner) {
            updateHomeDot(it)
        }

    }

    fun onLoadComplete() {

    }

    /**
     * Order matters: the adapters are created in setupHeader before observers and events can use
     * them. Sale-off can open from a notification mood name or a deep-link value, and a native ad
     * load is queued 500 ms after the data load.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)

        adManager.handleLoadAds()
        setupHeader()
        observeViewModels()
        setupCategoryCards()
        showAdIfNeeded()
        handleFcmSaleOff()
        if (appSessionMng.errorMessage == DeepLinkType.OPEN_SALE_OFF.value) {
            observeSaleOffScreen()
        }

        viewModel.loadInitialData()
        lifecycleScope.launch {
            delay(500)
            AdUnitIds.loadNativeAfterInterAd(adManager = adManager)
        }
    }


    /**
     * Without apps, this tracks a failure and stops. Otherwise it tracks success, increments the
     * shown counter, and inserts an item with id 2 at the top of the category list or the
     * collection strip, depending on the country.
     */
    @Subscribe
    fun showMoreAppEvent(event: ShowMoreAppEvent) {
        if (!AppUtils.isLocalCollectionCountry(configManager.commonInfo, appPreferencesHelper)) {
            if (appSessionMng.apps.isEmpty()) {
                eventTracker.trackMoreApp("local_collection", StatusType.NOK, "none")
                return
            }
            eventTracker.trackMoreApp("local_collection", StatusType.OK, "none")
            appPreferencesHelper.countShowMoreApp = appPreferencesHelper.countShowMoreApp + 1
            categoryAdapter?.prependCategory(
                ObjectCateJson.Category(
                    id = "2",
                    name = "",
                    url = "",
                )
            )
        } else {
            if (appSessionMng.apps.isEmpty()) {
                eventTracker.trackMoreApp("local_collection", StatusType.NOK, "none")
                return
            }
            eventTracker.trackMoreApp("local_collection", StatusType.OK, "none")
            appPreferencesHelper.countShowMoreApp = appPreferencesHelper.countShowMoreApp + 1
            collectionAdapter?.addItemToTop(
                ObjectCollection.Collection("2", "", "", "", "", 0)
            )
        }
    }

    /**
     * Example: scrollDistance 500 with no pending scroll-to-top scrolls up. A second press within
     * the one-second reset, with distance still positive, scrolls again. Once the distance is 0 or
     * below, the root case returns; otherwise the flag is cleared and the exit dialog shows.
     */
    private fun onBackPressedEventHandled(event: BackPressedEvent) {
        if (event.shouldHandle) {
            if (scrollDistance != 0 && !toTopRequested) {
                scrollToTop()
            } else {
                if (scrollDistance > 0) {
                    scrollToTop()
                } else {
                    if (event.isRoot) return

                    toTopRequested = false

                    (activity as? MainActivity)?.showExitDialog()
                }
            }
        }
    }

    // region event bus
    @Subscribe
    fun onBackPressedEvent(event: BackPressedEvent) {
        onBackPressedEventHandled(event)
    }

    /**
     * Pairs with the EventBus registration in initViews; the adapter is released because the view
     * that holds it is going away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        viewModel.stopObserving()
        ringtoneAdapter.release()
    }

    fun onHidden() {

    }

    /**
     * Marks the session as on HOME, records the screen, and shows the activity's banner unless an
     * ad is currently showing.
     */
    override fun onResume() {
        super.onResume()
        AppLog.logInfo("HAHA ----> HomeFragment onResume")
        appSessionMng.uiType = UIType.HOME
        eventTracker.trackGoToScreen(ScreenName.HOME.value)

        MonitoringEventLogger.recordScreen(ScreenName.HOME.value, placement = "")
        AnalyticsTracker.getInstance().recordScreenName("HomeScreen")

        if (!appSessionMng.showingAds) {
            (activity as? MainActivity)?.setAdBannerVisible(true)
        }
    }

    /**
     * Forwards the ad overlay state to the adapter so list items can react while an open ad is on
     * screen.
     */
    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Home Listener onShowOpenAds isShow: ${event.isShow}")
        ringtoneAdapter.setAdShowing(event.isShow)
    }

}
