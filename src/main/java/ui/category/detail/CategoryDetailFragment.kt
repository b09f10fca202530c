/*
 * Shows the ringtone list for one category or mood and manages the ads around it. Arguments from
 * newInstance pick the category id, title and mood key; the view model fetches the first page
 * after a short delay and loads more pages on scroll, and its LiveData feeds the adapter. A
 * collapsible native ad is loaded into the overlay first. Closing it shows a banner in the content
 * frame and schedules a timed reload of the collapsible. Back navigation may first run an
 * interstitial activity, and EventBus registration lasts from onCreate or initViews until
 * onDestroyView.
 */
package ui.category.detail

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdManager
import ads.MonitoringEventLogger
import app.ads2.AdUnitIds
import app.binding2.ItemDetailBinding
import app.collection.RingtoneAdapter
import app.config2.ConfigManager
import app.res.LayoutIds
import app.state.AdVisibilityEvent
import state.ReloadEvent
import app.state.ShowFlagState
import app.util.AppUtils
import app.util.AppLog
import app.util.LoadMoreScrollListener
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import app.util.hide
import app.util.show
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import javax.inject.Inject
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * binding, appSession, eventTracker, ringtonePlayer and billingManager are not declared here and
 * come from the base class; getLayoutId tells that base which layout to inflate.
 */
class CategoryDetailFragment : Hilt_CategoryDetailFragment<ItemDetailBinding, CategoryDetailViewModel>() {

    /**
     * Scoped to this fragment, so the same view model instance survives view recreation while the
     * fragment stays on the back stack.
     */
    private val viewModel: CategoryDetailViewModel by viewModels()

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager
    /**
     * Holds at most one pending collapsible reload, because startReloadTimer cancels the previous
     * job before storing a new one.
     */
    private var reloadJob: Job? = null

    /**
     * Each argument is read once on first access; a missing bundle or key gives an empty string,
     * and an empty name later falls back to "trends".
     */
    private val cateId: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(CATE_ID) ?: ""
    }
    private val cateName: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(CATE_NAME) ?: ""
    }

    private val cateUrl: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(CATE_URL) ?: ""
    }
    /**
     * When true, onBackPressed skips the interstitial, and the adapter is told the reward
     * interstitial was already shown.
     */
    private val isRewardInterShowed: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(IS_REWARD_INTER_SHOWED) ?: false
    }

    /**
     * Built on first access and shared by the list, the observers and onDestroyView, which
     * releases and clears its ads.
     */
    val adapter: RingtoneAdapter by lazy {
        RingtoneAdapter(
            viewModel,
            ringtonePlayer,
            appSession,
            UIType.CATEGORY,
            billingManager,
            "list_category"
        )
    }
    /**
     * Set just before the ad activity is launched and consumed once in onAdFlowResult.
     */
    private var pendingAdCallback: ((Boolean) -> Unit)? = null

    companion object {
        private const val CATE_ID = "CATE_ID"
        private const val CATE_NAME = "CATE_NAME"
        private const val CATE_URL = "CATE_URL"
        private const val IS_REWARD_INTER_SHOWED = "IS_REWARD_INTER_SHOWED"

        /**
         * isSearchTab and nameRecord are assigned on the instance rather than put in the bundle,
         * so only the four bundle keys come back through arguments; a null url is read back as an
         * empty string.
         */
        fun newInstance(
            cateId: String,
            name: String,
            url: String?,
            isRewardInterShow: Boolean = false,
            isSearchTab: Boolean = false,
            nameRecord: String? = null,
        ): Fragment {
            val bundle = Bundle()
            bundle.putString(CATE_ID, cateId)
            bundle.putString(CATE_NAME, name)
            bundle.putString(CATE_URL, url)
            bundle.putBoolean(IS_REWARD_INTER_SHOWED, isRewardInterShow)
            val fragment = CategoryDetailFragment()
            fragment.isSearchTab = isSearchTab
            fragment.nameRecord = nameRecord
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val adFlowLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAdFlowResult(result)
        }

    /**
     * Default to false and null unless newInstance sets them; isSearchTab decides the tracked
     * screen, the mood key and the uiType restored on exit.
     */
    private var isSearchTab = false
    private var nameRecord: String? = null
    override fun getLayoutId(): Int = LayoutIds.ITEM_DETAIL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroyView unregisters, and initViews registers again if the view is rebuilt while
        // this instance lives on.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        (activity as? MainActivity)?.setBottomBarVisible(false)
        binding.setItem(viewModel)
        binding.titleText.text = cateName
        viewModel.setMoodId(cateId)
        viewModel.setMoodBackground(binding.backgroundImage)
        setupRecyclerView()

        // The first fetch starts 300 ms after view setup; setMoodId above must already have run so
        // the fetch has its id.
        lifecycleScope.launch {
            delay(300)
            viewModel.fetchRingtoneById()
        }
        setupCloseButton()
    }

    /**
     * Runs in the view model's scope after a 200 ms pause, tracks a return to Search or Home, then
     * pops the back stack. popBackStackImmediate throws IllegalStateException after state is
     * saved, and that exception is caught and logged here.
     */
    private fun backFromCategory() {
        viewModel.viewModelScope.launch {
            try {
                delay(200.milliseconds)
                val screen = if (isSearchTab) ScreenName.SEARCH else ScreenName.HOME
                eventTracker.trackGoToScreen(screen.value)
                MonitoringEventLogger.recordScreen(screen.value, "")
                parentFragmentManager.popBackStackImmediate()
            } catch (e: Exception) {
                AppLog.logInfo(e.message.toString())
            }
        }
    }
    /**
     * The callback is cleared before it is invoked, so a second result cannot run it again.
     * Without RESULT_OK nothing is invoked and the back navigation does not happen. The extra
     * defaults to false when absent.
     */
    private fun onAdFlowResult(result: ActivityResult) {
        val callback = pendingAdCallback
        pendingAdCallback = null

        if (result.resultCode == Activity.RESULT_OK) {
            val isRewardAdFlowCompleted =
                result.data?.getBooleanExtra(
                    "extra_ad_flow_completed",
                    false
                ) ?: false
                callback?.invoke(isRewardAdFlowCompleted)
        }
    }
    /**
     * Tapping close hides the overlay and clears isCollapsibleShown, so the timed
     * loadNativeCollapsible is not blocked by its guard, then loads the banner and starts the
     * timer. The first collapsible load happens on setup.
     */
    private fun setupCloseButton() {
        binding.trailingIcon.setOnSafeClickListener {
            binding.overlayFrame.hide()
            binding.trailingIcon.hide()
            isCollapsibleShown = false
            loadNativeBanner()
            startReloadTimer()
        }

        loadNativeCollapsible()
    }
    /**
     * Ad units come from the remote placement config, with fixed fallbacks when the config or
     * placement is null. High floor 1 is enabled unless the config says false, so null counts as
     * on; high floor 2 is enabled only when it says true.
     */
    private fun loadNativeBanner() {
        AppLog.logInfo("HAHA ---> load NativeBanner Category called")
        val placementId = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(
            "native_banner_cate_collection"
        )
        adManager.loadNativeHomeBanner(
            AppUtils.buildIdList(
                adUnitHigh1 = placementId?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot87) ?: AdUnitIds.adUnitIdSlot87,
                adUnitHigh2 = placementId?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot86) ?: AdUnitIds.adUnitIdSlot86,
                adUnit = placementId?.getAdId(AdUnitIds.adUnitIdSlot86) ?: AdUnitIds.adUnitIdSlot86,
                isHighFloorsEnable1 = placementId?.getSupportHigh1() != false,
                isHighFloorsEnable2 = placementId?.getSupportHigh2() == true
            ),
            0
        ) { nativeAd, adUnitId ->
            AppLog.logInfo("FiX ---> HAHA load Native Banner Category onLoadFinish native =  ${nativeAd?.headline}")
            // The callback hops to the main thread, drops a null ad, waits 150 ms, and inflates
            // only while the fragment still has a context.
            lifecycleScope.launch(Dispatchers.Main) {
                if (nativeAd == null) return@launch
                delay(150)
                context?.let {
                    val adView = LayoutInflater.from(it).inflate(LayoutIds.NATIVE_BANNER_AD, null) as NativeAdView
                    adManager.showNativeAd(adView, binding.contentFrame, nativeAd, adUnitId ?: "", "category")
                    binding.trailingIcon.hide()
                    binding.contentFrame.show()
                }
            }
        }
    }

    private fun loadNativeCollapsible() {
        // Blocks a second request while one is loading or while the collapsible is already on
        // screen.
        if (isCollapsibleLoading || isCollapsibleShown) return
        isCollapsibleLoading = true

        AppLog.logInfo("HAHA ---> load NativeCollapsible Category called")
        val placementId = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(
            "native_collapsible_cate_collection"
        )

        adManager.loadNativeHomeCollapse(
            AppUtils.buildIdList(
                adUnitHigh1 = placementId?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot85) ?: AdUnitIds.adUnitIdSlot85,
                adUnitHigh2 = placementId?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot84) ?: AdUnitIds.adUnitIdSlot84,
                adUnit = placementId?.getAdId(AdUnitIds.adUnitIdSlot84) ?: AdUnitIds.adUnitIdSlot84,
                isHighFloorsEnable1 = placementId?.getSupportHigh1() != false,
                isHighFloorsEnable2 = placementId?.getSupportHigh2() == true
            ),
            0
        ) { nativeAd, adUnitId ->
            isCollapsibleLoading = false
            AppLog.logInfo("FiX ---> HAHA loadNative collapsible category onLoadFinish native =  ${nativeAd?.headline}")
            context?.let {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (nativeAd == null) return@launch
                    delay(150)
                    val adView =
                        LayoutInflater.from(context).inflate(LayoutIds.NATIVE_COLLAPSIBLE_AD, null) as NativeAdView
                    // The banner frame is hidden before the collapsible fills the overlay, so only
                    // one of the two ad slots is visible at a time.
                    binding.contentFrame.hide()
                    adManager.showNativeAd(adView, binding.overlayFrame, nativeAd, adUnitId ?: "", "collap_category")
                    isCollapsibleShown = true
                    binding.trailingIcon.show()
                }
            }
        }
    }


    private fun startReloadTimer() {
        reloadJob?.cancel()
        reloadJob = lifecycleScope.launch {
            AppLog.logInfo("HAHA ---> ########### Schedule reload ads after 45s")
            // The config value is in seconds; for example, 30 gives a 30000 ms delay before the
            // collapsible loads again.
            val delayTIme = configManager.getConfig().timeRefreshNativeCollapsible  * 1000L
            delay(delayTIme)
            loadNativeCollapsible()
        }
    }

    /**
     * Called from onDestroyView so no reload fires for a view that is gone.
     */
    private fun stopReloadTimer() {
        AppLog.logInfo("HAHA ---> ######### stopJobReloadTimer")
        reloadJob?.cancel()
        reloadJob = null
    }

    /**
     * These flags guard loadNativeCollapsible and choose which frame onShowOpenAds toggles.
     */
    private var isCollapsibleLoading = false
    private var isCollapsibleShown = false
    private fun setupRecyclerView() {
        // Priority for the mood key is: the search tab uses cateId, a saved mood uses its idMood,
        // otherwise nameRecord, then cateName, then "trends". For example, with no search tab, no
        // saved mood, a null nameRecord and an empty cateName, the key is "trends".
        var moodId: String? = nameRecord ?: cateName.ifEmpty { "trends" }
        if (isSearchTab) {
            moodId = cateId
        } else if (viewModel.containsMood()) {
            moodId = viewModel.getSavedMood()?.idMood
        }
        adapter.setMoodId(moodId)
        binding.itemList.apply {
            setHasFixedSize(true)
            adapter = this@CategoryDetailFragment.adapter
        }
        // Set after the adapter is attached to the list.
        adapter.setRewardInterShown(isRewardInterShowed)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavVisible(false)
        // Each mode sets appSession.uiType and tracks a screen view. The saved-mood branch does
        // not call MonitoringEventLogger; tracking exceptions are logged rather than thrown.
        try {
            if (isSearchTab) {
                val screenEvent = ScreenName.CATEGORY
                appSession.uiType = UIType.CATEGORY
                eventTracker.trackGoToScreen(screenEvent.value, cateId)
                MonitoringEventLogger.recordScreen(screenEvent.value, cateId)
            } else {
                if (viewModel.containsMood()) {
                    appSession.uiType = UIType.MOOD_TAB
                    eventTracker.trackGoToScreen(
                        ScreenName.COLLECTION.value,
                        groupMood = viewModel.getSavedMood()?.idMood
                    )
                } else {
                    val screenEvent = ScreenName.COLLECTION
                    appSession.uiType = UIType.COLLECTION
                    val moodId = nameRecord ?: cateName.ifEmpty { "trends" }
                    eventTracker.trackGoToScreen(screenEvent.value, groupMood = moodId)
                    MonitoringEventLogger.recordScreen(screenEvent.value, moodId)
                }
            }
        } catch (e: Exception) {
            AppLog.logInfo(e.message.toString())
        }
    }

    // Hides the native ad containers while an app-open ad is shown
    @Subscribe
    @Suppress("unused")
    fun onShowOpenAds(event: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Listener onShowOpenAds isShow: ${event.isShow}")
        // Only the frame currently holding an ad is toggled. INVISIBLE keeps its layout space, so
        // the list does not jump when the app-open ad closes.
        if (isCollapsibleShown) {
            binding.overlayFrame.visibility = if (event.isShow) View.INVISIBLE else View.VISIBLE
            binding.trailingIcon.visibility = if (event.isShow) View.INVISIBLE else View.VISIBLE
        } else {
            binding.contentFrame.visibility = if (event.isShow) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun initObservers() {
        viewModel.getRingtones().observe(viewLifecycleOwner) { ringtones ->
            lifecycleScope.launch {
                // Each emitted page is appended to the adapter's items rather than replacing them.
                adapter.appendRingtones(ringtones)
            }
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) binding.loadingIndicator.show() else binding.loadingIndicator.hide()
        }
        viewModel.getLoadMoreState().observe(viewLifecycleOwner) { isShown ->
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                if (isShown) {
                    try {
                        // Posting delays refreshAds until the list's next message-queue turn,
                        // after any pending layout.
                        binding.itemList.post { adapter.refreshAds() }
                    } catch (e: IllegalStateException) {
                        AppLog.logDebug("CategoryDetailFragment ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Wires scroll-to-top, back and paging; LoadMoreScrollListener receives the list and asks the
     * view model for the next page.
     */
    override fun initData() {
        binding.actionButton.setOnSafeClickListener {
            binding.actionButton.hide()
            binding.itemList.smoothScrollToPosition(0)
        }

        binding.leadingIcon.setOnSafeClickListener {
            onBackPressed()
        }
        LoadMoreScrollListener(binding.itemList) { viewModel.loadMoreRingtone() }
        binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (binding.itemList.layoutManager is LinearLayoutManager) {
                    val layoutManager = when (binding.itemList.layoutManager) {
                        is LinearLayoutManager -> binding.itemList.layoutManager as LinearLayoutManager
                        else -> return
                    }
                    // Scrolls smaller than 10 px in either direction leave the button as it is.
                    if (abs(dy) < 10) return
                    val canShowToTop =
                        layoutManager.findLastVisibleItemPosition() > 10
                    // The button shows only on an upward scroll once the last visible item is past
                    // position 10. For example, dy -15 with the last visible item at 14 shows it,
                    // dy -15 at 6 hides it, and any downward scroll hides it.
                    if (dy > 0 || !canShowToTop) {
                        if (binding.actionButton.visibility == View.VISIBLE) {
                            binding.actionButton.hide()
                        }
                    } else if (dy < 0) {
                        if (binding.actionButton.visibility != View.VISIBLE) {
                            binding.actionButton.show()
                        }
                    } else
                        return
                }
            }
        })
    }

    /**
     * Ad flags are reset first. Non-VIP users without a reward interstitial go through the ad
     * activity, and backFromCategory then runs only from onAdFlowResult.
     */
    fun onBackPressed() {
        appSession.resetAdFlags()
        if (!isRewardInterShowed && !billingManager.isVipUser) {
            pendingAdCallback = { _ -> backFromCategory() }
            adFlowLauncher.launch(
                CustomAdsInterNativeActivity.newIntent(
                    requireContext(),
                    UIType.CATEGORY,
                    "back_category",
                    true
                )
            )
        } else {
            backFromCategory()
        }
    }

    /**
     * Undoes the view-time setup: it releases the list's ads, stops the reload timer, and clears
     * isCollapsibleShown so a rebuilt view loads the collapsible again. It also restores the
     * bottom bar and the Search or Home uiType, posts ShowFlagState and ReloadEvent for other
     * screens, and unregisters from EventBus.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.releaseAds()
        stopReloadTimer()
        isCollapsibleShown = false
        (activity as? MainActivity)?.setBottomBarVisible(true)
        EventBus.getDefault().post(ShowFlagState(true))
        val uiType = if (isSearchTab) UIType.SEARCH else UIType.HOME
        appSession.uiType = uiType
        adapter.clearAds()
        appSession.resetAdFlags()
        EventBus.getDefault().post(ReloadEvent())
        EventBus.getDefault().unregister(this)
    }
}
