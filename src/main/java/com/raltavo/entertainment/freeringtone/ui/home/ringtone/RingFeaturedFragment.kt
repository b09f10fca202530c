/*
 * Drives the home ringtone tab: a vertical list whose first two rows are collection and category
 * placeholders, followed by ringtone rows. The ringtone rows come from the view model's shared
 * cachedList, from the activity's homepage data, or from defaults followed by a retry fetch. Taps
 * open DetailActivity or add a ListRingtoneFragment into R.id.container, and every navigation path
 * first stops the shared RingtonePlayer and hides the bottom player bar, which the adapter drives
 * through the RingtonePlayerListener callbacks. Collection unlocks pass through a rewarded
 * interstitial, and either the reward callback or an AdsBus event of type 1 resumes navigation
 * according to viewModel.isOpeningCategory. VIP and sale-off buttons follow billing and
 * MainActivity LiveData, and the list's scroll position survives view recreation through a
 * Parcelable held in the companion.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.rewarded.RewardItem
import com.google.android.material.appbar.AppBarLayout
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayerBottomHelper
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.SearchType
import com.raltavo.entertainment.freeringtone.data.model.StateDetail
import com.raltavo.entertainment.freeringtone.data.model.TypeAdsRealtime
import com.raltavo.entertainment.freeringtone.databinding.RecyclerViewLayoutBinding
import androidx.recyclerview.widget.LinearLayoutManager as CustomLinearLayoutManager
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity
import com.raltavo.entertainment.freeringtone.ui.dialog.DialogConfirmRewardInterstitial
import com.raltavo.entertainment.freeringtone.ui.dialog.LoadingAdsDialog
import com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import events.BackPressEvent
import events.HideDialogNetworkEvent
import events.NetworkChangedEvent
import events.PlaybackStopEvent
import events.StopRingtoneEvent
import common.ActionEvent
import common.BottomNav
import debug.DebugTools
import app.util.setOnSafeClickListener as setOnSingleClickListener
import control.AppPlaybackControl
import app.util.NetworkUtils as ArraysUtil
import app.config.SaleOffManager
import app.config.IapScreenType
import com.tp.tracking.event.FromIAP as IapSourceType
import analytics.AnalyticsLogger
import analytics.AnalyticsReporter as AnalyticsManager
import analytics.AnalyticsReporter
import ads.RewardedAdListener2 as RewardCallback
import bus.AdsBus
import adconfig.AdsEvent as AdVisibilityEvent
import storage.LocalStorage
import config.RemoteConfigManager
import com.tp.tracking.event.ScreenName as TrackingScreen
import player.RingtonePlayerListener
import base.addFragment
import common.clickPosition
import app.util.gone
import ext.openUrl
import ext.preventDoubleClick
import app.util.setVisibleOrGone as visibleIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import javax.inject.Inject

/**
 * Besides the generated Hilt base, the fragment implements RingtonePlayerListener so the adapter's
 * playback callbacks reach the bottom player bar; it registers itself with the adapter in init.
 */
class RingFeaturedFragment : Hilt_RingFeaturedFragment<RecyclerViewLayoutBinding, HomeRingtoneViewModel>(), RingtonePlayerListener {
    companion object {
        var cacheTopTrend : MutableList<RingtoneModel> = mutableListOf()
        var cacheTopNew : MutableList<RingtoneModel> = mutableListOf()
        var cacheTopDown : MutableList<RingtoneModel> = mutableListOf()
        const val TAG = "RingFeaturedFragment"
        /**
         * Held in the companion so it outlives this instance: onDestroyView saves it and init
         * restores it in its doOnPreDraw branch, which runs only when cachedList is non-empty.
         */
        private var recyclerViewState: Parcelable? = null
    }

    /**
     * Assigned in setupRecyclerView, which init calls before any code that restores
     * recyclerViewState through this field.
     */
    private lateinit var layoutManager: CustomLinearLayoutManager
    @Inject
    lateinit var localStorage: LocalStorage
    /**
     * Activity-scoped, so it shares dataRingtonesHomepage with MainActivity; it is set in
     * onCreateView before the base class builds the view, so init can read it.
     */
    private lateinit var mainViewModel: MainViewModel
    override fun getLayoutId() = R.layout.recycler_view_layout
    /**
     * Created in init after setupRecyclerView; onClickListener and handleStopRingtone dereference
     * it, so neither may run before that assignment.
     */
    private lateinit var ringtonePlayerBottomHelper: RingtonePlayerBottomHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun init(view: View) {
        super.init(view)
        // Order matters here: setUpView sets the greeting text that setTextGradient measures
        // further down, and setupRecyclerView must attach the adapter and layout manager before
        // any data or scroll state reaches them.
        setUpView()
        setupRecyclerView()
        hideNativeAdIfNeeded()
        updateFavoritesData()
        prepareDataLocal()
        // Places only the two header placeholders; the ringtone rows are added by one of the
        // branches below.
        prepareDataRecyclerview()
        setTextGradient(dataBinding.txtTitle)
        dataBinding.txtTitle.isSelected = true


        // Runs once per AppPlaybackControl instance: on the first init an interstitial load at
        // index 0 starts on a background dispatcher if the cache is empty, then the flag is set so
        // later inits skip this block.
        if (!AppPlaybackControl.instance.isShowBackButtonAds) {
            if (!adManager.isInterCacheFilled()) {
                CoroutineScope(Dispatchers.Default).launch {
                    adManager.loadInterstitialAt(0)
                }
            }
            AppPlaybackControl.instance.isShowBackButtonAds = true
        }

        viewModel.adapter.setRingtonePlayerListener(this)
        ringtonePlayerBottomHelper = RingtonePlayerBottomHelper(dataBinding.viewRingtonePlayer)
        // Three ways to fill the list. If the shared cache is empty but the activity already
        // fetched homepage data, that data is used directly and open-app is tracked as OK. If both
        // are empty, defaults are shown and a retry is scheduled. If the cache is non-empty, it is
        // restored after layout.
        if (HomeRingtoneViewModel.cachedList.isEmpty() && mainViewModel.dataRingtonesHomepage.isNotEmpty()
        ) {
            dataBinding.progressBar.gone()
            viewModel.addData(true, mainViewModel.dataRingtonesHomepage)
            eventTrackingManager.trackOpenApp(
                localStorage.getOpenAppCount() ,
                StatusType.OK ,
                appSession.startTime
            )
            Timber.tag("appInfo").d("bt open app count: 1")
        } else {
            if (HomeRingtoneViewModel.cachedList.isEmpty()) {
                val list = viewModel.getDataRingtoneDefault()
                viewModel.addData(false, list)
                Timber.tag("[appInfo_RingFeaturedFragment]").d("add data bài mặc định : ${list.size}")
                // Retry with 150 plus a flag that is true while local storage says data has not
                // yet loaded; open-app is then recorded NOK when offline and OK when online with
                // the server inactive, and nothing is recorded when online with the server active.
                viewModel.retryGetDataRingtone(150, !localStorage.isDataLoaded())
                Timber.tag("appInfo").d("bt open app count: 2")
                if(!ArraysUtil.isNetworkAvailable()) {
                    viewModel.recordOpenApp(StatusType.NOK)
                    Timber.tag("appInfo").d("bt open app count: 3")
                }else
                if(!RemoteConfigManager.config.isActiveServer()){
                    viewModel.recordOpenApp(StatusType.OK)
                }
            } else {
                // Deferring to pre-draw lets the layout manager apply the saved scroll position to
                // a list that already holds the cached rows, instead of to the two-row placeholder
                // list.
                view.doOnPreDraw {
                    Timber.tag("[appInfo_RingFeaturedFragment]").d("add data from cache list : ${HomeRingtoneViewModel.cachedList.size}")
                    val data = HomeRingtoneViewModel.cachedList
                    viewModel.adapter.setData(data)
                    layoutManager.onRestoreInstanceState(recyclerViewState)
                }
            }

        }
        // When the session already holds collections, the adapter list is rebuilt from them: it is
        // cleared first so repeated inits add no duplicates, and defaults come first only in
        // local-collection debug mode. Otherwise the collections are fetched.
        if (!appSession.collectionCache.isEmpty()) {
            viewModel.adapter.collectionData.clear()
            if (DebugTools.isLocalCollection()) {
                viewModel.adapter.collectionData.addAll(viewModel.collectionListDefault)
            }
            viewModel.adapter.collectionData.addAll(
                appSession.collectionCache.ifEmpty { HomeRingtoneViewModel.collectionList }
            )
        } else {
            viewModel.getDataCollection()
        }
        // Local collections are handled only in local-collection debug mode, using the session
        // cache when present and fetching otherwise.
        if (DebugTools.isLocalCollection()) {
            if (!appSession.localCollectionCache.isEmpty()) {
                viewModel.adapter.localCollectionData.clear()
                viewModel.adapter.localCollectionData.addAll(
                    appSession.localCollectionCache.ifEmpty { HomeRingtoneViewModel.localCollectionList }
                )
            } else {
                viewModel.getDataCollectionLocal()
            }
        }

        // Called here with the current config and again from the config-loaded observer below,
        // once remote values may have changed.
        setUpViewContentVip()

        setupSubscribe()

        // Refreshes the single row of a ringtone changed elsewhere; a payload that is not a
        // RingtoneModel reaches the adapter as null.
        observerDataChanged {
            viewModel.adapter.updateRingtoneData(it as? RingtoneModel)
        }
        // Each reported API failure schedules another attempt with 3 * 1000; a false value is
        // ignored.
        viewModel.onCallApiRingtoneFail.observe(viewLifecycleOwner) {
            if (!it) return@observe
            viewModel.retryGetDataRingtone(3 * 1000)
        }
        viewModel.onLoadedData.observe(viewLifecycleOwner){
            if(!it)return@observe
            dataBinding.progressBar.gone()
        }
        // A true config event triggers a fetch with 300; VIP content visibility is recomputed on
        // every emission, true or false.
        appSession.getConfigLoadedEvent().observe(viewLifecycleOwner) {
            if (it) {
                viewModel.retryGetDataRingtone(300)
            }
            setUpViewContentVip()
        }

        // Becoming VIP hides both VIP entry points and rebinds every row; a false value changes
        // nothing here. This observer uses the fragment itself as owner, unlike the view-lifecycle
        // observers above.
        App.getInstance().billingManager.isVipLiveData.observe(this) {
            if (it) {
                dataBinding.layoutIconVipAb.gone()
                dataBinding.btnVipSaleOff.gone()
                viewModel.adapter.notifyDataSetChanged()
            }
        }

        registerVipListener()

        onClickListener()

        setUpObserver()

        eventTrackingManager.trackScreen(ScreenName.HOME.value)
        handleNotifyFcm()
        setUpShowDotIap()

    }

    /**
     * Subscribed under TAG and removed in onDestroyView. Only events carrying this TAG with type 1
     * continue, and they follow the same branch as the rewarded callback in
     * handleShowInterRewardedAds.
     */
    private fun setupSubscribe() {
        AdsBus.subscribe(
            TAG,
            AdVisibilityEvent::class
        ) { event ->
            if (event.tag == TAG && event.type == 1) {
                if (AppPlaybackControl.instance.isUnlockCollection) {
                    // Adds the hashtag of whatever is being opened to the stored unlocked
                    // hashtags: the category's when a category is open, otherwise the selected
                    // collection's.
                    localStorage.setUnlockedHashtags(localStorage.getUnlockedHashtags() + (if (viewModel.isOpeningCategory) viewModel.categoryModel.hashtag else viewModel.collectionSelected.hashtag))
                    openListCollectionLocal()
                } else {
                    openTrendingRingtoneScreen()
                }
            }
        }

    }

    /**
     * Marks RINGTONE as the home screen type and ties bottom-navigation hiding to the list's
     * scrolling, with viewModel.isLoading passed along.
     */
    override fun initDelayed() {
        localStorage.setHomeScreenType(HomeScreenType.RINGTONE)
        setUpHidingBottomNavigationViewOnMainActivity(
            dataBinding.recyclerView,
            viewModel.isLoading
        )
    }

    /**
     * Public entry point for the host to toggle the native ad row in the adapter.
     */
    fun configViewAdNative(isShow: Boolean) {
        viewModel.adapter.showOrHideAd(isShow)
    }

    /**
     * getScreenType tags the ad with the screen being unlocked. Only the reward callback continues
     * navigation; closing the ad without a reward does nothing.
     */
    private fun handleShowInterRewardedAds() {
        adManager.showRewardedInter(
            requireActivity(),
            getScreenType(),
            object : RewardCallback() {
                // The unlock flag chooses the target: when it is set, the session is marked
                // reward-unlocked, the hashtag is stored and the collection or category opens;
                // when it is clear, trending opens.
                override fun onRewardedAdLoaded(rewardedItem: RewardItem) {
                    if (AppPlaybackControl.instance.isUnlockCollection) {
                        appSession.isRewardUnlocked = true
                        localStorage.setUnlockedHashtags(localStorage.getUnlockedHashtags() + (if (viewModel.isOpeningCategory) viewModel.categoryModel.hashtag else viewModel.collectionSelected.hashtag))
                        openListCollectionLocal()
                    } else {
                        openTrendingRingtoneScreen()
                    }
                }

                override fun onAdClosed() {}
            })

    }

    /**
     * Both dialog outcomes fill in the rewarded tracking record first. Showing marks approve,
     * status and unlock OK and then shows the ad. Skipping marks approve and status NOK, reports
     * an OK/NOK event and clears isUnlockCollection, so nothing is unlocked.
     */
    private fun showDialogConfirmRewardInterstitial() {
        val fragmentManager = childFragmentManager
        val onShowAd = {
            val trackingReward = adManager.rewardedInterstitialLoader.trackingReward
            trackingReward.approve = StatusType.OK
            trackingReward.status = StatusType.OK
            trackingReward.unlock = StatusType.OK
            handleShowInterRewardedAds()
        }
        val onSkipAd = {
            val trackingReward = adManager.rewardedInterstitialLoader.trackingReward
            trackingReward.approve = StatusType.NOK
            trackingReward.status = StatusType.NOK
            trackingReward.unlock = StatusType.OK
            adManager.rewardedInterstitialLoader.trackRewardedEvent(StatusType.OK, StatusType.NOK, getScreenType())
            AppPlaybackControl.instance.isUnlockCollection = false
        }
        val dialog = DialogConfirmRewardInterstitial()
        dialog.onShowAd = onShowAd
        dialog.onSkipAd = onSkipAd
        dialog.show(fragmentManager, "ExplainWhenSkipRewardedDialog")
    }

    private fun showRewardInterstitial() {
        // Set before any ad work so that the reward callback and the type-1 AdsBus event both take
        // the unlock branch.
        AppPlaybackControl.instance.isUnlockCollection = true
        // When an ad is already loaded, the confirm dialog appears unless an ad is currently
        // showing, in which case nothing happens. Otherwise a loading dialog waits for the ad:
        // success leads to the confirm dialog, and failure opens the collection without an ad and
        // reports NOK/NOK.
        if (adManager.rewardedInterstitialLoader.isRewardedAdLoaded()) {
            if (!adManager.rewardedInterstitialLoader.isShowing) {
                showDialogConfirmRewardInterstitial()
            }
        } else {
            adManager.registerRewardInterListener()
            try {
                LoadingAdsDialog.show(
                    childFragmentManager,
                    TypeAdsRealtime.REWARD_INTERSTITIAL,
                    { isLoaded: Boolean ->
                        if (isLoaded) {
                            showDialogConfirmRewardInterstitial()
                        } else {
                            openListCollectionLocal()
                            adManager.registerRewardInterListener()
                            adManager.rewardedInterstitialLoader.trackRewardedEvent(StatusType.NOK, StatusType.NOK, getScreenType())
                        }
                    },
                    "LoadingAdsDialog"
                )
            } catch (ex: IllegalStateException) {
                // An IllegalStateException from showing the loading dialog is only logged, so no
                // dialog appears and navigation does not continue.
                Timber.tag("[appInfo]").e(">>>>>>>>>>>>>>>onCloseDetailRing:", ex)
            }
        }
    }

    /**
     * Re-registers the adapter on EventBus each time the tab resumes, because handleStopRingtone
     * unregisters it before every navigation.
     */
    override fun onResume() {
        super.onResume()
        AppPlaybackControl.instance.setCurrentTab(BottomNav.Tab.HOME)
        viewModel.adapter.registerEventBus()
        AnalyticsManager.logScreen("HomeScreen")

    }

    /**
     * The adapter lives in the view model and is reattached to the next view by setupRecyclerView,
     * so it is detached from the old RecyclerView here after the scroll state is saved. Both
     * AdsBus keys match the subscriptions made in init.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (isInitialized()) {
            recyclerViewState = dataBinding.recyclerView.layoutManager?.onSaveInstanceState()
            dataBinding.recyclerView.adapter = null
        }
        AdsBus.unsubscribe("SHOW_OR_HIDE_ADS$TAG")
        AdsBus.unsubscribe(TAG)

    }

    /**
     * Reports how many rows the adapter counted as seen, removes the LiveData observers registered
     * with this fragment as owner and unregisters the fragment from the default EventBus.
     */
    override fun onDestroy() {
        if (isInitialized()) {
            AnalyticsLogger.logEvent("e2_r_scroll_home",  "count" to viewModel.adapter.totalWallSeen.toString() )
            viewModel.onCallApiRingtoneFail.removeObservers(this)
            viewModel.onLoadedData.removeObservers(this)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Only the resume case is handled; isResume false, or a call before the binding exists, does
     * nothing.
     */
    override fun playOrPauseAudio(isResume: Boolean) {
        if (isInitialized() && isResume) {
            viewModel.adapter.resume()
        }
    }

    /**
     * Logs the home screen once after a child screen is removed, and only when the shared flag
     * asks for it; clearing the flag prevents repeats.
     */
    override fun didRemoveFragment(fragment: Fragment) {
        super.didRemoveFragment(fragment)
        if (AppPlaybackControl.instance.isNeedLogHomeScreen) {
            AnalyticsManager.logScreen("HomeScreen")
            AppPlaybackControl.instance.isNeedLogHomeScreen = false
        }
    }

    /**
     * Uses a key different from TAG so this subscription and the one in setupSubscribe coexist and
     * are removed separately in onDestroyView.
     */
    private fun hideNativeAdIfNeeded() {
        AdsBus.subscribe(
            "SHOW_OR_HIDE_ADS$TAG",
            AdVisibilityEvent::class
        ) { event ->
            if (event.type == 2) {
                // Only events for ad type 2 are handled; code 3 shows the native ad and any other
                // code hides it.
                viewModel.adapter.showOrHideAd(event.code == 3)
            }
        }
    }

    /**
     * Clears isUnlockCollection and marks a collection as opened. Then either opens the selected
     * collection, setting the current category to its hashtag and clearing the category id, or,
     * when a category is being opened, hands off to showRingListCategory.
     */
    private fun openListCollectionLocal() {
        appSession.isOpenedCollection = true
        AppPlaybackControl.instance.isUnlockCollection = false
        if (!viewModel.isOpeningCategory) {
            AnalyticsReporter.trackScreen("COLLECTION", hashtag = viewModel.collectionSelected.hashtag)
            appSession.currentScreen = ScreenName.COLLECTION
            AppPlaybackControl.instance.currentCategory = viewModel.collectionSelected.hashtag
            appSession.currentCategoryId = null
            addFragment(
                ListRingtoneFragment.newInstance(
                    collection = viewModel.collectionSelected,
                    screenType = ScreenType.COLLECTION,
                    searchType = SearchType.FROM_COLLECTION
                ),
                "ListRingtoneFragment",
                true,
                R.id.container,
                true,
                2
            )
            EventBus.getDefault().post(BackPressEvent(isShow = false))
        } else {
            showRingListCategory()
        }
    }

    /**
     * The VIP icon shows only for non-VIP users when IAP is supported. The collapsing toolbar
     * scrolls away until it reaches its collapsed height.
     */
    private fun setUpView() {
        val isShowVip =
            !App.getInstance().billingManager.isVipUser && RemoteConfigManager.config.supportIAP
        dataBinding.layoutIconVipAb.visibleIf(isShowVip)
        dataBinding.txtTitle.text = greetingMessage
        val params = dataBinding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        dataBinding.collapsingToolbar.layoutParams = params

        // layoutIconMain shows only when the bar is fully collapsed and the user is not VIP. For
        // example, with a scroll range of 300, an offset of -300 gives 300 - 300 = 0 and shows it,
        // while -120 hides it.
        dataBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val pxToMove = Math.abs(verticalOffset)
            val isShowIconMain = pxToMove - appBarLayout.totalScrollRange == 0 && !App.getInstance().billingManager.isVipUser
            dataBinding.layoutIconMain.visibility = if (isShowIconMain) View.VISIBLE else View.GONE
        })

    }

    /**
     * The same layout manager is kept in the fragment field, because init and onDestroyView
     * restore and save the scroll state through it.
     */
    private fun setupRecyclerView() {
        dataBinding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = CustomLinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            this@RingFeaturedFragment.layoutManager =
                layoutManager as CustomLinearLayoutManager
            adapter = viewModel.adapter
        }

        // Every tap first stops playback. When offline, PlaybackStopEvent is posted, which
        // onShowDialogCheckNetworkEvent turns into the network dialog, and the tap goes no
        // further.
        viewModel.adapter.setOnClickedItem { view , position, _ ->
            Timber.tag("[appInfo_No_ads]").d("========= CLick item in ring feature")
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            if(!ArraysUtil.isNetworkAvailable()){
                EventBus.getDefault().post(PlaybackStopEvent())
                return@setOnClickedItem
            }
            view.preventDoubleClick()
            // The first two rows of the list are the collection and category headers
            processShowInter(viewModel.adapter.getPositionInListData( position ) - 2)
        }
        // The third argument is cast to String, and an empty URL is ignored.
        viewModel.adapter.setOnClickedItemMoreApp { _ , _, url ->
            val u = url as String
            if(u.isNotEmpty()){
                openUrl(u)
            }
        }
    }

    /**
     * Favorite statuses are computed on the Default dispatcher and applied to the adapter back in
     * viewModelScope. Called from init and whenever the sticky ON_BACK_PRESS_FRAGMENT event
     * arrives; the returned Job is not used by these callers.
     */
    private fun updateFavoritesData(): Job {
        return viewModel.viewModelScope.launch {
            val localJob = async(Dispatchers.Default) {
                viewModel.getStatusFavoriteRingtone()
            }
            val localList = localJob.await()
            viewModel.adapter.updateFavoritesRingtoneData(localList)
        }
    }

    /**
     * Position 0 is the collection row and position 1 the category row. The detail-opening methods
     * skip them by these flags, and setUpViewContentVip refreshes position 1.
     */
    private fun prepareDataRecyclerview() {
        val listData = ArrayList<RingtoneModel>()
        listData.add(0, RingtoneModel().apply {
            itemViewCollection = true
        })
        listData.add(1, RingtoneModel().apply {
            itemViewCategory = true
        })
        viewModel.adapter.setData(listData)

    }

    /**
     * Loads the special DB data and then the file data, in that order, in a scope that is not tied
     * to the fragment's lifecycle.
     */
    private fun prepareDataLocal() {
        CoroutineScope(Dispatchers.Default).launch {
            viewModel.getDataSpecialDB()
            viewModel.getDataFromFile()
        }

    }

    /**
     * Wires adapter and bottom-bar callbacks; ringtonePlayerBottomHelper must already exist, which
     * is why init calls this after creating it.
     */
    private fun onClickListener() {

        // Each shortcut posts StopRingtoneEvent and stops the local player before adding its list
        // screen.
        viewModel.adapter.onClickNewRingtonesListener {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            handleClickTopNew()
        }
        viewModel.adapter.onClickTopDownloadListener {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            handleClickTopDown()
        }
        viewModel.adapter.onClickTrendingListener {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            handleClickTopTrending()
        }
        viewModel.adapter.onClickPremiumRingtonesListener {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            handleClickPremium()
        }
        // Marks a category as being opened. Id 10004 goes straight to trending; every other id
        // ends in showRingListCategory, and in local-collection mode it goes through
        // openListCollectionLocal, which first clears isUnlockCollection and marks a collection as
        // opened.
        viewModel.adapter.onClickCollectionItemListener { model: CategoryModel ->
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            viewModel.isOpeningCategory = true
            viewModel.categoryModel = model
            when (model.id) {
                "10004" -> handleClickTopTrending()
                else -> {
                    if (DebugTools.isLocalCollection()) {
                        openListCollectionLocal()
                    } else {
                        showRingListCategory()
                    }
                }
            }
        }
        // Clearing isOpeningCategory makes openListCollectionLocal open this collection rather
        // than a category, and the hashtag is recorded as the current one.
        viewModel.adapter.onClickLocalCollectionItemListener { item: CollectionLocalModel ->
            handleStopRingtone()
            viewModel.isOpeningCategory = false
            viewModel.collectionSelected = item
            AppPlaybackControl.instance.currentHashtag = item.hashtag
            openListCollectionLocal()

        }
        // Opens the promoted app's URL and tracks it; an empty URL does nothing.
        viewModel.adapter.onClickLocalCollectionMoreAppItemListener { item: CollectionLocalModel ->
            if(item.url.isNotEmpty()){
                openUrl(item.url)
                eventTrackingManager.trackMoreApp("local_collection" , StatusType.OK , item.idApp)
            }
        }
        // Handles the same promotion from the non-local collection row and tracks it under the
        // same "local_collection" label.
        viewModel.adapter.onClickCollectionMoreAppItemListener { item: CategoryModel ->
            if(item.url.isNotEmpty()){
                openUrl(item.url)
                eventTrackingManager.trackMoreApp("local_collection" , StatusType.OK , item.idApp)
            }
        }

        // setup runs before the two callbacks are assigned. Opening detail stops playback and then
        // looks up the current ringtone, and the stop callback halts the adapter's playback.
        ringtonePlayerBottomHelper.setup()
        ringtonePlayerBottomHelper.onOpenDetail = {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            processButtonPlayerOpenDetail()
        }
        ringtonePlayerBottomHelper.onStop = {
            viewModel.adapter.stop()
        }
    }

    /**
     * Unregisters the adapter from EventBus (onResume registers it again) and hides the bar. The
     * shared player is created on demand so that stop always has an instance to act on.
     */
    private fun handleStopRingtone() {
        viewModel.adapter.unRegisterEventBus()
        ringtonePlayerBottomHelper.hide()
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        (RingtonePlayer.instance as RingtonePlayer).stop(false, true)
    }

    /**
     * Sets the current category to "premium" and opens id 10006 as a PREMIUM screen; the logging
     * for 10006 only sets the screen to COLLECTION and logs no event.
     */
    private fun handleClickPremium() {
        AppPlaybackControl.instance.currentCategory =  "premium"
        appSession.currentCategoryId = null
        logClickedCollection("10006")
        val title = App.getInstance().getString(R.string.string_premium)
        addFragment(
            ListRingtoneFragment.newInstance(
                category = CategoryModel("10006", title),
                screenType = ScreenType.PREMIUM
            ),
            "ListRingtoneFragment",
            true,
            R.id.container,
            true,
            2
        )
        EventBus.getDefault().post(BackPressEvent(isShow = false))
    }

    /**
     * Opens id 10003 as a collection screen after logging its open event.
     */
    private fun handleClickTopDown() {
        logClickedCollection("10003")
        val title = App.getInstance().getString(R.string.string_top_download)
        addFragment(
            ListRingtoneFragment.newInstance(
                category = CategoryModel("10003", title),
                screenType = ScreenType.COLLECTION
            ),
            "ListRingtoneFragment",
            true,
            R.id.container,
            true,
            2
        )
        EventBus.getDefault().post(BackPressEvent(isShow = false))
    }

    /**
     * Opens id 10002 as a collection screen after logging its open event.
     */
    private fun handleClickTopNew() {
        logClickedCollection("10002")
        val title = App.getInstance().getString(R.string.string_new_rintone)
        addFragment(
            ListRingtoneFragment.newInstance(
                category = CategoryModel("10002", title),
                screenType = ScreenType.COLLECTION
            ),
            "ListRingtoneFragment",
            true,
            R.id.container,
            true,
            2
        )
        EventBus.getDefault().post(BackPressEvent(isShow = false))
    }

    /**
     * Logs before opening; openTrendingRingtoneScreen itself logs nothing, so the reward and
     * AdsBus paths open trending without this event.
     */
    private fun handleClickTopTrending() {
        logClickedCollection("10004")
        openTrendingRingtoneScreen()
    }

    /**
     * Finds the playing ringtone in the list without the two header rows and opens detail at that
     * index. No playing ringtone, or one that is not in the list by equality, opens nothing.
     */
    private fun processButtonPlayerOpenDetail() {
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        val ringtoneModel: RingtoneModel? = (RingtonePlayer.instance as RingtonePlayer).currentRingtone
        if (ringtoneModel != null) {
            val listData = ArrayList<RingtoneModel>()
            for (ringtone in viewModel.adapter.listData) {
                if (ringtone.itemViewCollection ||
                    ringtone.itemViewCategory
                )
                    continue

                listData.add(ringtone)
            }
            val position = listData.indexOf(ringtoneModel)
            if (position < 0) return
            appSession.stateDetail = StateDetail(
                listData,
                position,
                ScreenType.HOME
            )
            startActivity(Intent(requireActivity(), DetailActivity::class.java))
        }

    }

    /**
     * Ignores taps when the fragment is detached or the index is negative; the call only logs the
     * tracking UI type and then opens detail.
     */
    private fun processShowInter(position: Int) {
        if (activity == null) return
        if (position < 0) return

        Timber.tag("appInfo").e("DevCode RingFeatureFragment call ShowInter: formUIType = ${AnalyticsLogger.uiTypeOf(appSession.stateDetail.screenType)}")

        processOpenDetail(position)
    }

    /**
     * The header-free list and index reach DetailActivity through appSession.stateDetail rather
     * than Intent extras, tagged as coming from HOME.
     */
    private fun processOpenDetail(position: Int) {
        if (position < 0) return
        val listData = ArrayList<RingtoneModel>()
        for (ringtone in viewModel.adapter.listData) {
            if (ringtone.itemViewCollection ||
                ringtone.itemViewCategory
            )
                continue

            listData.add(ringtone)
        }
        appSession.stateDetail = StateDetail(
            listData,
            position,
            ScreenType.HOME
        )
        startActivity(Intent(requireActivity(), DetailActivity::class.java))
    }

    /**
     * Opens category 10004 as a collection screen and hides the back button through
     * BackPressEvent, as the other list screens do.
     */
    private fun openTrendingRingtoneScreen() {
        val title = App.getInstance().getString(R.string.string_trending)
        addFragment(
            ListRingtoneFragment.newInstance(
                category = CategoryModel("10004", title),
                screenType = ScreenType.COLLECTION
            ),
            "ListRingtoneFragment",
            true,
            R.id.container,
            true,
            2
        )
        EventBus.getDefault().post(BackPressEvent(isShow = false))
    }

    /**
     * The four fixed ids go to their own handlers and return early. Any other id is logged as a
     * category and opens a CATEGORY screen; for example "10003" leads to handleClickTopDown, while
     * "25" opens the generic category list.
     */
    private fun showRingListCategory() {
        when (viewModel.categoryModel.id) {
            "10002" -> {
                handleClickTopNew()
                return
            }
            "10003" -> {
                handleClickTopDown()
                return
            }
            "10004" -> {
                openTrendingRingtoneScreen()
                return
            }
            "10006" -> {
                handleClickPremium()
                return
            }
            else -> {
            }
        }
        AppPlaybackControl.instance.currentCategory = viewModel.categoryModel.id
        appSession.currentCategoryId = null
        logClickedListCategories(viewModel.categoryModel)
        addFragment(
            ListRingtoneFragment.newInstance(
                category = viewModel.categoryModel,
                screenType = ScreenType.CATEGORY
            ),
            "ListRingtoneFragment",
            true,
            R.id.container,
            true,
            2
        )

        EventBus.getDefault().post(BackPressEvent(isShow = false))
    }

    /**
     * The adapter's playback callbacks only forward to the bottom player bar; onProgress drops the
     * position it receives.
     */
    override fun onPlay(ringtoneModel: RingtoneModel) {
        ringtonePlayerBottomHelper.play(ringtoneModel)
    }

    override fun onPauseRingtone() {
        ringtonePlayerBottomHelper.pause()
    }

    override fun onResumeRingtone() {
        ringtonePlayerBottomHelper.resume()
    }

    override fun onProgress(current: Int) {
        ringtonePlayerBottomHelper.progress()
    }

    override fun onStartAnim() {
        ringtonePlayerBottomHelper.startAnim()
    }

    @Subscribe
    fun onHideDialogCheckNetworkEvent(event: HideDialogNetworkEvent) {
        (activity as? MainActivity)?.hideDialogNetwork()
    }

    /**
     * Receives the PlaybackStopEvent posted by an offline item tap and asks MainActivity to show
     * the network dialog; a host of another type is ignored.
     */
    @Subscribe
    fun onShowDialogCheckNetworkEvent(event: PlaybackStopEvent) {
        (activity as? MainActivity)?.showDialogCheckNetwork()
    }

    /**
     * The sticky event is removed once handled so it is not delivered again on the next
     * registration; only ON_BACK_PRESS_FRAGMENT refreshes favorites.
     */
    @Subscribe(sticky = true)
    fun onMessageEvent(event: ActionEvent) {
        if (event.message == "ON_BACK_PRESS_FRAGMENT") {
            updateFavoritesData()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * On reconnect the ringtone fetch is retried with 150 and the not-yet-loaded flag, and
     * collections are retried too; disconnect events do nothing.
     */
    @Subscribe
    fun onNetworkChanged(event: NetworkChangedEvent) {
        if (event.isConnected) {
            Timber.tag("appInfo").d("Call retry data RingFeature")
            viewModel.retryGetDataRingtone(150, !localStorage.isDataLoaded() )
            viewModel.retryDataCollection()
        }
    }

    /**
     * Outside a category the answer is COLLECTION. Inside one, the fixed ids map to their own UI
     * types, 10006 also maps to COLLECTION, and any other id maps to CATEGORY.
     */
    private fun getScreenType(): UIType {
        if (!viewModel.isOpeningCategory) {
            return UIType.COLLECTION
        }
        return when (viewModel.categoryModel.id) {
            "10002" -> UIType.NEWRINGTONE
            "10003" -> UIType.TOPDOWN
            "10004" -> UIType.TRENDS
            "10006" -> UIType.COLLECTION
            else -> UIType.CATEGORY
        }
    }

    /**
     * The promoted item is added only while the stored shown count is below 3. Example: with count
     * 2 it is added and the count becomes 3, so later sessions skip it. Without apps, a NOK is
     * tracked once per session, guarded by isMoreAppAdded.
     */
    private fun setUpObserver() {
        appSession.moreAppsLoaded.observe(viewLifecycleOwner) {
            val count = localStorage.getMoreAppShownCount()
            if (it && count < 3) {
                if (appSession.apps.isNotEmpty()) {
                    addMoreAppItem(count)
                } else if (!appSession.isMoreAppAdded) {
                    appSession.isMoreAppAdded = true
                    eventTrackingManager.trackMoreApp("local_collection" , StatusType.NOK , "none" )
                }
            }
        }
        // Fed by hideIconDotIap; true hides the home dot and clears the session flag, and false is
        // ignored.
        appSession.dotIapState.observe(viewLifecycleOwner) {
            if (!it) return@observe
            dataBinding.ivDotHome.isVisible = false
            appSession.showDotIap = false
        }
    }

    /**
     * Runs at most once per session because the flag is set before any other check, even when
     * nothing ends up being inserted. The item goes to index 1 of the local collections or index 0
     * of the collections and is copied into the session cache, so later inits that read the cache
     * keep it. The count and the OK tracking change only when an item is inserted.
     */
    private fun addMoreAppItem(count: Int) {
        if (appSession.isMoreAppAdded) {
            return
        }
        appSession.isMoreAppAdded = true
        val data = appSession.apps.firstOrNull()
        if (data != null) {
            if (DebugTools.isLocalCollection()) {
                val moreApps = CollectionLocalModel(
                    "MoreAppItemID",
                    data.name,
                    data.url,
                    image = data.getUrlThumbDefault(),
                    ntfTitle = data.getUrlImg(),
                    idApp = data.id
                )
                if (viewModel.adapter.localCollectionData.isEmpty()) {
                    return
                }
                viewModel.adapter.localCollectionData.add(1, moreApps)
                viewModel.adapter.refreshItem(1)
                appSession.localCollectionCache.clear()
                appSession.localCollectionCache.addAll(viewModel.adapter.localCollectionData)
            } else {
                val moreApps = CategoryModel(
                    "MoreAppItemID",
                    data.name,
                    data.url,
                    data.getUrlImg(),
                    data.getUrlThumbDefault(),
                    data.id
                )
                if (viewModel.adapter.collectionData.isEmpty()) {
                    return
                }
                viewModel.adapter.collectionData.add(0, moreApps)
                viewModel.adapter.refreshItem(0)
                appSession.collectionCache.clear()
                appSession.collectionCache.addAll(viewModel.adapter.collectionData)
            }
            localStorage.setMoreAppShownCount(count + 1)
            eventTrackingManager.trackMoreApp("local_collection" , StatusType.OK , "none" )
        }

    }

    /**
     * Ids 10002, 10003 and 10004 set the current category via updateGPR, pick an event and switch
     * the screen to COLLECTION. Id 10006 only switches the screen, and any other id leaves it
     * HOME. The screen is tracked every time, and an event is logged only when one was picked.
     */
    private fun logClickedCollection(id: String) {
        var screenName = ScreenName.HOME
        var event = ""
        when (id) {
            "10003" -> {
                updateGPR(id)
                event = "e2_r_top_download_open_from_RC"
                screenName = ScreenName.COLLECTION
            }
            "10004" -> {
                updateGPR(id)
                event = "e2_r_open_trending"
                screenName = ScreenName.COLLECTION
            }
            "10002" -> {
                updateGPR(id)
                event = "e2_r_new_ring_open_from_RC"
                screenName = ScreenName.COLLECTION
            }
            "10006" -> {
                screenName = ScreenName.COLLECTION
            }
            else -> {}
        }
        appSession.currentScreen = screenName

        if (event.isNotEmpty()) AnalyticsManager.logEvent(event)
        AnalyticsReporter.trackScreen(appSession.currentScreen.value)
    }

    /**
     * Records the category's numeric id in the session and clears the current category. "none" is
     * used only as the tracking value when the id is null.
     */
    private fun logClickedListCategories(category: CategoryModel) {
        val id = category.id ?: "none"
        AnalyticsManager.logEvent("e2_r_category_open")
        AnalyticsReporter.trackScreen(TrackingScreen.CATEGORY.value, id)
        Timber.tag("[appInfo]").d("bt CATEGORY")
        appSession.currentScreen = ScreenName.CATEGORY
        appSession.currentCategoryId = category.id?.toInt()
        AppPlaybackControl.instance.currentCategory =  null
    }

    /**
     * Only the three fixed ids change the current category; any other id returns without touching
     * it.
     */
    private fun updateGPR(id: String) {
        val categoryHashTag = when (id) {
            "10002" -> ScreenName.NEW_RINGTONE.value
            "10003" -> ScreenName.TOPDOWN.value
            "10004" -> ScreenName.TRENDING.value
            else -> return
        }
        AppPlaybackControl.instance.currentCategory = categoryHashTag
    }
    /**
     * Shows the IAP dot according to the view model's check.
     */
    private fun setUpShowDotIap() {
        dataBinding.ivDotHome.isVisible = viewModel.checkCanShowDotIap()
    }
    /**
     * True only when the last fragment in the manager is a RingFeaturedFragment.
     */
    private fun isTopFragment(): Boolean {
        val fragment = fragmentManager?.fragments?.lastOrNull()
        Timber.tag("[appInfo]").d("bt topfragment ${fragment?.tag}")
        return fragment is RingFeaturedFragment
    }

    /**
     * Three VIP entry points open goVip(0) with the click position and schedule the dot hide, and
     * the header one also stops playback. The sale-off button uses onClickVipSaleOff. Every path
     * casts the host to MainActivity.
     */
    private fun registerVipListener() {
        dataBinding.run {
            layoutIconVipAb.setOnSingleClickListener {
                EventBus.getDefault().post(StopRingtoneEvent())
                (activity as MainActivity).goVip(
                    0,
                    clickPosition = it.clickPosition()
                )
                hideIconDotIap()
            }
            btnVipSaleOff.setOnClickListener(::onClickVipSaleOff)
            imgVipMain.setOnSingleClickListener {
                (activity as MainActivity).goVip(
                    0,
                    clickPosition = it.clickPosition()
                )
                hideIconDotIap()
            }
            btnVipSaleOffScroll.setOnSingleClickListener {
                (activity as MainActivity).goVip(
                    0,
                    clickPosition = it.clickPosition()
                )
                hideIconDotIap()
            }
            (activity as MainActivity).isShowSaleOff.observe(viewLifecycleOwner) {
                if (it) {
                    dataBinding.btnVipSaleOff.isVisible = true
                    val rate = (activity as MainActivity).getRateSale()
                    if (rate != null) {
                        dataBinding.tvSaleRate.text = rate
                        dataBinding.tvSaleOffScroll.text = rate.toString()
                        dataBinding.tvSaleOffScroll.textSize = 10f
                    }
                    dataBinding.btnVipSaleOffScroll.isVisible = true
                    dataBinding.layoutIconVipAb.isVisible = false
                    dataBinding.imgVipMain.isVisible = false
                } else {
                    dataBinding.btnVipSaleOff.isVisible = false
                    val isShow =
                        !App.getInstance().billingManager.isVipUser && RemoteConfigManager.config.supportIAP
                    dataBinding.layoutIconVipAb.visibleIf(isShow)
                    dataBinding.imgVipMain.visibleIf(isShow)
                    dataBinding.btnVipSaleOffScroll.isVisible = false
                    dataBinding.layoutIconMain.visibleIf(isShow)
                }
            }

            (activity as MainActivity).isVipOnOff.observe(viewLifecycleOwner) {
                if (it) {
                    dataBinding.btnVipSaleOff.gone()
                    dataBinding.layoutIconVipAb.gone()
                    dataBinding.imgVipMain.gone()
                    dataBinding.btnVipSaleOffScroll.gone()
                    dataBinding.layoutIconMain.gone()
                }
            }
        }
    }

    /**
     * Splits the configured list on commas and needs an exact match with the country code. For
     * example, a list "AA,BB" with code "BB" enables it, while "AA, BB" would not match because of
     * the space. Position 1 is the category header row.
     */
    private fun setUpViewContentVip() {
        viewModel.adapter.setShowContentVip(
            RemoteConfigManager.config.countryHasContentVip.split(",")
                .contains(RemoteConfigManager.countryCode)
        )
        viewModel.adapter.notifyItemChanged(1)
    }
    /**
     * The plain color is set first, so empty text keeps it and returns before any shader is made.
     * Otherwise a clamped gradient runs from (0,0) to (width, width - 200); for example, a width
     * of 500 ends at (500, 300).
     */
    private fun setTextGradient(tv: TextView) {
        tv.setTextColor(Color.parseColor("#FF33D2"))
        val arrayColors = intArrayOf(
            Color.parseColor("#50FFFF"),
            Color.parseColor("#CCC8FF"),
            Color.parseColor("#FF33D2")
        )

        if (tv.text == null || tv.text.length == 0) return

        val textWidth = tv.paint.measureText(tv.text.toString())
        val shader: Shader = LinearGradient(
            0f,
            0f,
            textWidth,
            textWidth - 200,
            arrayColors,
            null,
            Shader.TileMode.CLAMP
        )
        tv.paint.shader = shader
    }
    /**
     * Recomputed on each read from the current hour. For example, hour 14 falls in 12..17 and
     * gives the afternoon text, and 0..11 and 18..23 give morning and evening.
     */
    private val greetingMessage: String
        get() {
            val curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            return when {
                (curHour in 0..11) -> {
                    getString(R.string.greeting_msg_morning)
                }
                (12 <= curHour && curHour <= 17) -> {
                    getString(R.string.greeting_msg_afternoon)
                }
                (18 <= curHour && curHour <= 23) -> {
                    getString(R.string.greeting_msg_evening)
                }
                else -> ""
            }
        }
    /**
     * True once the first visible row is past position 0, meaning the list has scrolled away from
     * its first row.
     */
    fun checkIsRowTop(): Boolean {
        return (dataBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0
    }
    /**
     * Synchronized on this fragment instance while it asks the view model for the origin storage.
     */
    @Synchronized
    private fun setupBestStorage() {
        viewModel.getOriginStorage()
    }

    /**
     * Maps a record position to its RecyclerView position through the adapter; a null result, or
     * an adapter of another type, does nothing. The scroll runs as a coroutine in viewModelScope.
     */
    fun scrollToItemRingPositionFocus(positionRecord: Int) {
      val position =  (dataBinding.recyclerView.adapter as? HomeRingtoneAdapter)?.getPositionInRecyclerView(positionRecord)
        Timber.tag("[appInfo_RingFeaturedFragment]").d("position_$position")
        position ?: return
        viewModel.viewModelScope.launch {
            dataBinding.recyclerView.smoothScrollToPosition(position)
        }

    }
    /**
     * Public alias returning the same result as scrollToTop.
     */
    fun scrollToTopList(): Boolean {
        return scrollToTop()
    }

    /**
     * Before the binding exists this returns true. A partly collapsed app bar (negative y) is
     * expanded. The result is true only when a smooth scroll to position 0 was started, and false
     * when the list was already at its first row.
     */
    fun scrollToTop(): Boolean {
        if(!isInitialized())return true
        if (dataBinding.appBarLayout.y < 0) {
            dataBinding.appBarLayout.setExpanded(true, true)
        }
        var isScroll = false
        // check position
        if ((dataBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
            dataBinding.recyclerView.smoothScrollToPosition(0)
            isScroll = true
        }
        return isScroll
    }

    /**
     * Acts on the stored notification tag: "home" does nothing, "col_christmas" and "saleoff" have
     * their handlers, and other tags are ignored. The tag is not cleared here.
     */
    private fun handleNotifyFcm(){
        if(appSession.fcmScreenTag.isEmpty()) return
        Timber.tag("[appInfo]").d("Notify-FCM ----> OPEN SCREEN TAG =  ${appSession.fcmScreenTag}")
        when(appSession.fcmScreenTag) {
            "home" -> { }
            "col_christmas" -> {
            openCollectionChristmas()
            }
            "saleoff" -> { openSaleOffScreen() }
        }
    }

    /**
     * On every successful local-collection load, the once-per-session flag is reset and the
     * promoted item is inserted with count 0, bypassing both the session guard and the shown-count
     * limit.
     */
    private fun openCollectionChristmas(){
        lifecycleScope.launch {
        try {
            viewModel.getDataLocalCollectionSuccess.observe(viewLifecycleOwner){
                appSession.isMoreAppAdded = false
                addMoreAppItem(0)
            }
        }
        catch (ex: Exception) {
            Timber.tag("[appInfo]").e("BaseFragment", ex)
        }
        }
    }
    /**
     * Does nothing when detached. An active sale is started in realtime mode and refreshed on
     * MainActivity, and the sale-off IAP screen opens either way, with notification as the source.
     */
    private fun openSaleOffScreen(){
        val mainActivity = activity ?: return
        if(SaleOffManager.isSaleOffActive(mainActivity)){
            SaleOffManager.startSaleOff(mainActivity, startSaleRealtime = true)
            (mainActivity as MainActivity).refreshSaleOff()
        }
        App.getInstance().billingManager.openIapScreen(mainActivity, true, IapScreenType.SALE_OFF, false, IapSourceType.NTF_OUT_APP.value)
    }
    /**
     * The sale-off button opens goVip with 3 and true, unlike the other VIP buttons, and also
     * schedules the dot hide.
     */
    private fun onClickVipSaleOff(view: View) {
        (activity as MainActivity).goVip(3, true, view.clickPosition())
        hideIconDotIap()
    }

    /**
     * Runs in the fragment's lifecycleScope, so a pending hide is dropped if the fragment is
     * destroyed before the delay ends.
     */
    private fun hideIconDotIap() {
        lifecycleScope.launch {
            // The dot is hidden after 2000 ms, and only if it is still showing; dotIapState then
            // hides the view and clears showDotIap.
            delay(2000)
            if (appSession.showDotIap == true) appSession.dotIapState.postValue(true)
        }
    }
}
