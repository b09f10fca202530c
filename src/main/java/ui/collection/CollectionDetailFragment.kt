/*
 * Shows the ringtones of one collection in a list, with a jump-to-top button and a native ad area
 * below it. The collection tag and display name arrive in the fragment arguments. initViews sets
 * the screen flags, wires the recycler and starts a delayed load through the view model, whose
 * ringtones and loading LiveData then drive the adapter and the progress bar. A collapsible native
 * ad loads first; closing it swaps in a banner ad and schedules a fresh collapsible load. Back
 * navigation either pops at once or first runs an interstitial activity and pops from its result
 * callback.
 */
package ui.collection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdUnitIds
import app.binding2.FabRecyclerBinding2
import app.collection.RingtoneAdapter
import app.config2.ConfigManager
import app.res.LayoutIds
import app.state.AdVisibilityEvent
import state.ReloadEvent as ShowFlagReset
import app.state.ShowFlagState
import app.util.AnalyticsTracker
import app.util.AppLog
import app.util.AppUtils
import app.util.hide
import app.util.show
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CollectionDetailFragment :
    Hilt_CollectionDetailFragment<FabRecyclerBinding2, CollectionViewModel>() {
    @Inject
    lateinit var adManager: AdManager

    /**
     * Supplies the collapsible-ad refresh interval, read in seconds by startReloadTimer.
     */
    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    private val viewModel: CollectionViewModel by viewModels()
    /**
     * Falls back to an empty string when the arguments or the key are missing; the same tag goes
     * to analytics, the adapter and loadCollection.
     */
    private val collectionTag: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(EXTRA_COLLECTION_TAG).orEmpty() }
    private val collectionName: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(EXTRA_COLLECTION_NAME).orEmpty() }

    /**
     * Becomes true only after a collapsible ad has been rendered. It decides which container
     * onShowOpenAds toggles and makes loadNativeCollapsible return early. The close button and
     * onDestroyView set it back to false.
     */
    private var isCollapsibleShown = false
    /**
     * The pending delayed reload, kept so a new schedule can cancel the old one and onDestroyView
     * can stop it.
     */
    private var reloadJob: Job? = null
    /**
     * The action to run once the interstitial activity returns OK; set by onBackPressed and taken
     * by the first result.
     */
    private var pendingBackCallback: ((Boolean) -> Unit)? = null

    /**
     * False when the argument is missing; when true, onBackPressed skips the interstitial, and the
     * adapter receives the same flag.
     */
    private val isRewardInterShown by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(IS_REWARD_INTER_SHOWED) ?: false
    }

    /**
     * True while a collapsible request is in flight, so a second call from the timer or initViews
     * returns instead of requesting again; the load callback clears it whether or not an ad came
     * back.
     */
    private var isCollapsibleLoading = false

    /**
     * Built on first access from the base fragment's player, session and billing objects;
     * setupRecycler is its first user, and onDestroyView both releases and cleans it up.
     */
    val adapter by lazy {
        RingtoneAdapter(
            viewModel,
            adHelper,
            screenState,
            UIType.COLLECTION,
            subscription,
            "list_collection"
        )
    }

    /**
     * Declared as a field so the launcher is registered while the fragment is created, which the
     * Activity Result API requires before the fragment is started.
     */
    private val adResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = pendingBackCallback
            // Cleared before the callback runs, so a later result cannot replay the same back
            // action.
            pendingBackCallback = null
            // A cancelled result, or one with no pending callback, does nothing and leaves the
            // user on this screen; the flag extra defaults to false.
            if (result.resultCode == Activity.RESULT_OK && callback != null) {
                callback(result.data?.getBooleanExtra("extra_ad_flow_completed", false) ?: false)
            }
        }

    override fun getLayoutId(): Int = LayoutIds.layoutCollection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets events sent during startup reach onShowOpenAds; initViews
        // registers again only if this registration is gone.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavVisible(false)
        AnalyticsTracker.getInstance().recordScreenName("CollectionScreen")
        screenState.uiType = UIType.COLLECTION
    }

    // Keeps the ad containers out of sight while an app-open ad is showing.
    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        AppLog.logInfo("HAHA ---> Listener onShowOpenAds isShow: ${event.show}")
        // Only the container in use is toggled. INVISIBLE rather than GONE keeps its space, so the
        // list does not shift while the open ad shows.
        if (isCollapsibleShown) {
            binding.containerNativeCollapsible.visibility = if (event.show) View.INVISIBLE else View.VISIBLE
            binding.ivClose.visibility = if (event.show) View.INVISIBLE else View.VISIBLE
        } else {
            binding.containerNativeBanner.visibility = if (event.show) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun initObservers() {
        // Tied to the view lifecycle so the observers are removed with the view and re-added when
        // the view is recreated.
        viewModel.ringtones.observe(viewLifecycleOwner, onRingtonesChanged)
        viewModel.loading.observe(viewLifecycleOwner, onLoadingChanged)
    }

    override fun initViews() {
        // These screen flags are cleared again in onDestroyView.
        screenState.isLoadingScreen = true
        // Needed when the view is rebuilt from the back stack, because onDestroyView unregistered
        // the fragment and onCreate does not run again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        screenState.uiType = UIType.COLLECTION
        eventTracker.trackScreen(ScreenName.COLLECTION.value, collection_tag = collectionTag)
        MonitoringEventLogger.recordScreen(ScreenName.COLLECTION.value, collectionTag)
        screenState.isShowingScreen = true
        binding.titleText.text = collectionName
        setupRecycler()
        viewModel.attachLayout(binding.rootLayout)
        // Waits LOAD_COLLECTION_DELAY (500 ms) before loading; the job runs in the fragment's
        // lifecycle scope and is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            delay(LOAD_COLLECTION_DELAY)
            viewModel.loadCollection(collectionTag)
        }
        // Also starts the first collapsible ad load.
        setupCloseButton()
    }

    override fun initData() {
        binding.backImage.setOnSafeClickListener(::onBackClick)
        binding.rvRingtones.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips steps under 10 px, so a dy of -4 changes nothing and small jitters cannot
                // flicker the button.
                if (binding.rvRingtones.layoutManager !is LinearLayoutManager || abs(dy) < 10) return
                val lastVisible = (binding.rvRingtones.layoutManager as? LinearLayoutManager)
                    ?.findLastVisibleItemPosition() ?: 0
                // The button is offered only once more than 10 rows are reached. With the last
                // visible row at 25, scrolling up (dy -30) shows it and scrolling down hides it;
                // at row 8 it is hidden either way.
                val shouldShow = lastVisible > 10
                if (dy > 0 || !shouldShow) {
                    if (binding.iconJumpTop.isVisible) binding.iconJumpTop.hide()
                } else if (dy < 0) {
                    if (!binding.iconJumpTop.isVisible) binding.iconJumpTop.show()
                }
            }
        })
        binding.iconJumpTop.setOnSafeClickListener(::onJumpTopClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tear-down releases the adapter, cancels any pending ad reload, resets the ad flag and
        // restores the bottom bar, then tells other subscribers through ShowFlagState(true) and
        // ShowFlagReset.
        adapter.release()
        stopReloadTimer()
        isCollapsibleShown = false
        (activity as? MainActivity)?.setBottomBarVisible(true)
        screenState.isLoadingScreen = false
        screenState.isShowingScreen = false
        EventBus.getDefault().post(ShowFlagState(true))
        adapter.cleanup()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(ShowFlagReset())
        screenState.resetAdFlags()
        EventBus.getDefault().unregister(this)
    }

    private fun setupRecycler() {
        adapter.setCollectionTag(collectionTag)
        // The list's own size does not depend on its contents, so item changes need no re-measure
        // of the RecyclerView.
        binding.rvRingtones.setHasFixedSize(true)
        binding.rvRingtones.adapter = this@CollectionDetailFragment.adapter
        // Lets the adapter act on whether the reward interstitial was already seen.
        adapter.setRewardInterShown(isRewardInterShown)
    }

    private fun setupCloseButton() {
        binding.ivClose.setOnSafeClickListener(::onCloseClick)
        loadNativeCollapsible()
    }

    private fun loadNativeBanner() {
        AppLog.logInfo("HAHA ---> load NativeBanner Collection called")
        // Reads the banner placement from remote config. When the config or placement is absent,
        // the built-in slots are used, high-floor 1 is on and high-floor 2 is off.
        val native = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(
            "native_banner_cate_collection"
        )
        val adUnitId1 = native?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot87) ?: AdUnitIds.adUnitIdSlot87
        val adUnitId2 = native?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot86) ?: AdUnitIds.adUnitIdSlot86
        val adUnitId3 = native?.getAdId(AdUnitIds.adUnitIdSlot86) ?: AdUnitIds.adUnitIdSlot86
        val support1 = native?.getSupportHigh1() ?: true
        val support2 = native?.getSupportHigh2() ?: false

        val listPush = AppUtils.buildIdList(
            adUnitHigh1 = adUnitId1,
            adUnitHigh2 = adUnitId2,
            adUnit = adUnitId3,
            isHighFloorsEnable1 = support1,
            isHighFloorsEnable2 = support2
        )
        // The callback may return a null ad; rendering happens on the main thread after a 150 ms
        // pause.
        adManager.loadNativeHomeBanner(listPush, 0) { native, source ->
            AppLog.logInfo("FiX ---> HAHA loadNative Collection Banner onLoadFinish native =  ${native?.headline}")
            lifecycleScope.launch(Dispatchers.Main) {
                if (native == null) return@launch
                delay(150L)
                native?.let {
                    // A null context means the fragment is detached, so nothing is inflated.
                    if (context != null) {
                        val adView = LayoutInflater.from(context).inflate(
                            LayoutIds.nativeBannerAdView,
                            null
                        ) as NativeAdView
                        adManager.showNativeAd(
                            adView,
                            binding.containerNativeBanner,
                            it,
                            source ?: "",
                            "collection"
                        )
                        binding.containerNativeBanner.show()
                        // Only the collapsible ad has a close button, so it is hidden while the
                        // banner is up.
                        binding.ivClose.hide()
                    }
                }
            }
        }
    }

    private fun loadNativeCollapsible() {
        // Skips the request while one is pending or a collapsible ad is already on screen.
        if (isCollapsibleLoading || isCollapsibleShown) return
        isCollapsibleLoading = true
        AppLog.logInfo("HAHA ---> load Native Collapsible Collection called")
        val native = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(
            "native_collapsible_cate_collection"
        )
        val adUnitId1 = native?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot85) ?: AdUnitIds.adUnitIdSlot85
        val adUnitId2 = native?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot84) ?: AdUnitIds.adUnitIdSlot84
        val adUnitId3 = native?.getAdId(AdUnitIds.adUnitIdSlot84) ?: AdUnitIds.adUnitIdSlot84
        val support1 = native?.getSupportHigh1() ?: true
        val support2 = native?.getSupportHigh2() ?: false
        val listPush = AppUtils.buildIdList(
            adUnitHigh1 = adUnitId1,
            adUnitHigh2 = adUnitId2,
            adUnit = adUnitId3,
            isHighFloorsEnable1 = support1,
            isHighFloorsEnable2 = support2
        )
        adManager.loadNativeHomeCollapse(listPush, 0) { native, source ->
            isCollapsibleLoading = false
            AppLog.logInfo("FiX ---> HAHA loadNative collapsible collection onLoadFinish native =  ${native?.headline}")
            if (context != null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (native == null) return@launch
                    delay(150L)
                    native?.let {
                        val adView = LayoutInflater.from(context).inflate(
                            LayoutIds.nativeCollapsibleAdView,
                            null
                        ) as NativeAdView
                        // The banner is hidden so that only one ad container is visible.
                        binding.containerNativeBanner.hide()
                        adManager.showNativeAd(
                            adView,
                            binding.containerNativeCollapsible,
                            it,
                            source ?: "",
                            "collap_collection"
                        )
                        // Set only after rendering, so the loader guard and onShowOpenAds treat
                        // the collapsible ad as shown.
                        isCollapsibleShown = true
                        binding.ivClose.show()
                    }
                }
            }
        }
    }

    // Reloads the collapsible native ad after the configured refresh interval.
    private fun startReloadTimer() {
        // Cancels any earlier schedule, so at most one reload is pending.
        reloadJob?.cancel()
        reloadJob = lifecycleScope.launch {
            AppLog.logInfo("HAHA ---> ########### Schedule reload ads after 45s")
            // The config value is in seconds: 45 becomes 45000 ms, and 0 reloads at once.
            delay(configManager.getConfig().timeRefreshNativeCollapsible.toLong() * 1000)
            // The loader's guards still apply; this job does not reschedule itself, so the next
            // reload waits for another close.
            loadNativeCollapsible()
        }
    }


    private fun stopReloadTimer() {
        AppLog.logInfo("HAHA ---> ######### stopJobReloadTimer")
        reloadJob?.cancel()
        reloadJob = null
    }

    private val onRingtonesChanged:(List<Ringtone>) -> Unit  = { list ->
        lifecycleScope.launch {
            // submitList hands the list to the adapter, which applies the changes.
            adapter.submitList(list)
        }
    }

    private val onLoadingChanged:(Boolean) -> Unit = { isLoading ->
        if (isLoading) {
            binding.loadingBar.show()
        } else {
            binding.loadingBar.hide()
        }
    }

    private fun backFromCollection() {
        // Waits 200 ms, then pops this fragment; an exception such as a fragment manager that is
        // no longer available is logged rather than thrown.
        viewModel.viewModelScope.launch {
            try {
                delay(200L)
                parentFragmentManager.popBackStack()
            } catch (e: Exception) {
                AppLog.logInfo(e.message.toString())
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onJumpTopClick(view: View) {
        binding.iconJumpTop.hide()
        // Hidden first, because a fast scroll up would otherwise keep showing it on the way to the
        // top.
        binding.rvRingtones.smoothScrollToPosition(0)
    }

    private fun onCloseClick(view: View) {
        // Closing replaces the collapsible ad with a banner, clears the shown flag and schedules a
        // fresh collapsible load.
        binding.containerNativeCollapsible.hide()
        binding.ivClose.hide()
        isCollapsibleShown = false
        loadNativeBanner()
        startReloadTimer()
    }
    fun onBackPressed() {
        // Ad flags are reset on both paths.
        screenState.resetAdFlags()
        // VIP users and those who already saw the reward interstitial leave without an ad.
        if (isRewardInterShown || subscription.isVipUser) {
            backFromCollection()
        } else {
            // Without a host activity the press is ignored.
            val hostActivity = activity ?: return
            // The callback ignores the completion flag and pops whenever the ad activity returns
            // OK.
            pendingBackCallback = {
                backFromCollection()
            }
            adResultLauncher.launch(
                CustomAdsInterNativeActivity.newIntent(
                    hostActivity,
                    UIType.COLLECTION,
                    "back_collection",
                    true
                )
            )
        }
    }

    // The base fragment's player, session and billing, and this layout's views, under the names used here.
    private val adHelper get() = ringtonePlayer
    private val screenState get() = appSession
    private val subscription get() = billingManager
    private val AdVisibilityEvent.show get() = isShow
    private val FabRecyclerBinding2.containerNativeBanner get() = leftContainer
    private val FabRecyclerBinding2.containerNativeCollapsible get() = rightContainer
    private val FabRecyclerBinding2.ivClose get() = imageAction
    private val FabRecyclerBinding2.iconJumpTop get() = fab
    private val FabRecyclerBinding2.rvRingtones get() = recyclerList

    companion object {
        /**
         * Argument keys shared by newInstance and the lazy readers above.
         */
        private const val EXTRA_COLLECTION_TAG = "COLLECTION_TAG"
        private const val EXTRA_COLLECTION_NAME = "COLLECTION_NAME"
        private const val IS_REWARD_INTER_SHOWED = "IS_REWARD_INTER_SHOWED"
        private const val LOAD_COLLECTION_DELAY = 500L

        fun newInstance(
            tag: String,
            name: String,
            isRewardInterShow: Boolean
        ): Fragment {
            // Builds the fragment with its tag, name and reward flag in the arguments, so they
            // survive recreation and are read lazily on first use.
            return CollectionDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_COLLECTION_TAG, tag)
                    putString(EXTRA_COLLECTION_NAME, name)
                    putBoolean(IS_REWARD_INTER_SHOWED, isRewardInterShow)
                }
            }
        }
    }
}
