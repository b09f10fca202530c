/*
 * Shows a swipeable pager of ringtones, plays the selected one, and drives its download, reward-ad
 * unlock and set-as-ringtone flows. processListRingtone filters the session's recent ringtones
 * into ringtoneList. setup then builds CustomSwipeRingtoneAdapter on that same list, and
 * setupViewPager pages to initialPosition; each selected page reaches doOnPagerSelected, which
 * refreshes the name, hashtags, download and favorite UI and the ad markers. A download click
 * passes network, storage and reward checks before calling viewModelLocal, whose LiveData results
 * come back through setupObserver's handlers; a finished download opens
 * BottomRingtoneSettingDialog, whose choice runs onSetTypeSelected and prepareSetRingtone, and the
 * permission launchers call prepareSetRingtone again. Mutable fields such as currentRingtone,
 * setRingType, customRingUri and the inter/native position markers are shared by all these
 * callbacks, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import android.widget.Toast
import app.rewarded.RewardItem
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult
import com.tp.tracking.event.SettingStateType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import ads.RewardedAdListener2
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.AdManager
import ads.MonitoringEventLogger
import billing.BillingManager
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.Hashtag
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.SetRingType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingReward
import app.config2.ConfigManager
import app.ads2.AdUnitIds
import com.raltavo.entertainment.freeringtone.databinding.FragmentDetailBinding
import app.dialog.AdsLoadingDialog
import app.dialog.ConfirmDialogFragment
import app.dialog.CountdownDialog
import app.dialog.HashtagRingtoneFragment
import app.dialog.InviteSaleOffDialog
import app.dialog.InviteWatchAdDialog
import app.dialog.PlayLimitedDialog
import app.dialog.BottomRingtoneSettingDialog
import app.dialog.VipPromptDialogFragment
import app.dialog.WatchAdDialog
import app.dialog.RingtoneChoiceDialog
import app.state.AdVisibilityEvent
import app.state.RateShowState
import app.state.RateDialogState
import app.event.RefreshItemEvent
import app.state.HashtagDetailEvent
import app.state.PositionState
import app.state.ShowFlagState
import app.event.PlayLimitEvent
import app.event.ShowGiftEvent
import app.config.IapScreenType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import callbacks.DismissListener
import callbacks.ScrollListener
import callbacks.ResultListener
import nativeads.NativeAd2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.audiofocus.RingtonePlayer
import app.prefs2.AppPreferencesHelper
import app.ads4.ConfigStore2
import app.audiofocus.PlaybackEngine
import app.prefs.RingtoneUrls
import app.collection.CustomSwipeRingtoneAdapter
import app.util.AnalyticsTracker
import app.util.AppConfig
import app.util.AppLog
import app.util.AppUtils
import app.util.PermissionHelper
import app.config.SaleOffManager
import app.util.hide
import app.util.NetworkUtils
import com.raltavo.entertainment.freeringtone.data.model.UpdateType
import app.util.setOnSafeClickListener
import app.util.show
import app.util.setVisibleOrGone
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import com.tp.tracking.model.TrackingRing

/**
 * Fragment tied to FragmentDetailBinding and DetailViewModel through DetailFragmentBase; the
 * getLayoutId, initViews, initObservers and initData overrides below are the hooks it fills in.
 */
class DetailFragment : DetailFragmentBase<FragmentDetailBinding, DetailViewModel>() {

    companion object {
        /**
         * Lives in the companion object, so it is shared by every DetailFragment in the process:
         * once any instance starts the ripple, later instances skip it too.
         */
        private var rippleRunning = false

        /**
         * showNativeBanner travels in the arguments Bundle and is read back in onCreate, while the
         * callback is set directly on the new instance and is later invoked with setRingType after
         * a ringtone is set successfully.
         */
        fun newInstance(showNativeBanner: Boolean, callbackShowSuccess: ((Int) -> Unit)?): Fragment {
            val fragment = DetailFragment()
            val bundle = Bundle()
            bundle.putBoolean("arg_show_native_banner", showNativeBanner)
            fragment.arguments = bundle
            fragment.setSuccessCallback(callbackShowSuccess)
            return fragment
        }
    }

    /**
     * Assigned inside the coroutine that setup launches; onDestroy, updateRingtoneList and
     * doOnPagerSelected read it, so none of them may run before setup.
     */
    private lateinit var adapter: CustomSwipeRingtoneAdapter
    private val viewModelLocal: DetailViewModel by viewModels()
    /**
     * Scoped to the activity through ownerProducer, so this instance is shared with other
     * fragments of the same activity.
     */
    private val mainViewModelLocal: MainViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Every launcher is registered while the fragment is constructed, because the Activity Result
     * API only allows registration before the fragment reaches the created state; each result is
     * routed to one on...Result handler below.
     */
    private val contactPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions -> onContactPermissionResult(permissions) }
    private val contactPickLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onContactPicked(result)
        }
    private val writeSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onWriteSettingsResult(result)
        }
    private val storagePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions -> onStoragePermissionResult(permissions) }
    /**
     * The same list object is handed to the adapter in setup, so an index in ringtoneList is also
     * an adapter position; processListRingtone and updateRingtoneList both clear and refill it in
     * place.
     */
    private val ringtoneList = ArrayList<Ringtone>()
    private var currentPosition = 0
    private var initialPosition = 0
    private var lastPosition = 0
    private val collectionTypes = listOf(
        UIType.COLLECTION,
        UIType.TOPDOWN,
        UIType.TRENDS,
        UIType.NEWRINGTONE
    )
    /**
     * -1 means no page has settled yet. onPageSelected uses it to drop a repeated call for the
     * same page, and onFavoriteChanged uses it as the index of the list entry to replace.
     */
    private var currentPage: Int = -1
    /**
     * Cleared by the first doOnPagerSelected, so opening the screen does not count as a swipe.
     */
    private var isFirstLoad = true
    /**
     * Flipped by closeDetail on each call, and reset to false by setup.
     */
    private var isClosing = false
    private var isInterShown = false
    private var isNativeShown = false
    /**
     * Page indexes where the next swipe interstitial (Start going forward, End going back) or
     * native-ad reload should happen; doOnPagerSelected moves each one by its interval once it is
     * reached.
     */
    private var interPositionStart = 0
    private var interPositionEnd = 0
    private var nativeAdPosition = 0
    private var nativeAdPositionEnd = 0
    /**
     * Set by onRewardEarned and cleared on every page change or next-ringtone event; the rewarded
     * listeners' onAdClosed only starts the download when it is true.
     */
    private var rewardShown = false
    /**
     * Handed to showRewardedAdsWithPopup, and set to REQUIRE or EXPLAIN by the reward dialog flows
     * before an ad is shown.
     */
    internal var popUpReward: PopUpReward = PopUpReward.NONE
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var currentViewHolder: CustomSwipeRingtoneAdapter.RingtoneDetailViewHolder? = null
    /**
     * Becomes true on the first download tap even if no ringtone is current, and stays true; it
     * stops both the first-open hint toast and the ripple animation.
     */
    var downloadClicked = false
        private set
    /**
     * pulseJob wraps rippleJob, which loops the pulseView animator held in setAnimator;
     * cancelAnimations stops the inner pair and onDestroy cancels the outer job.
     */
    var pulseJob: Job? = null
    private var scheduleJob: Job? = null
    internal var rippleJob: Job? = null
    internal var setAnimator: AnimatorSet? = null
    /**
     * -1 means no pending action. onClickDownloadRing uses 4, and onSetTypeSelected maps 0 to
     * alarm, 1 to SMS, 3 to contact and any other value to ringtone; prepareSetRingtone reads it.
     */
    private var setRingType = -1
    /**
     * Contact URI returned by the picker. It is cleared before each new download or set request,
     * so type 3 always asks for a contact again.
     */
    private var customRingUri: Uri? = null
    private var savedUri: Uri? = null
    private var swipeCount = 0
    /**
     * Start of the time-spent measurement; resetTimer restarts it and trackDetailTimeSpent reports
     * the difference when the view is destroyed.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Set just before a hashtag list replaces the pager content and cleared at the end of
     * doOnPagerSelected, so that selection is not counted as a swipe.
     */
    private var isListUpdated = false

    private var currentRingtone: Ringtone? = null
    private var isDownloadRequested = false
    private var isNativeAdShown = false
    private var showNativeBanner = true

    private val homeViewModel get() = appSession

    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to true both when there are no arguments and when the key is missing.
        showNativeBanner = arguments?.getBoolean("arg_show_native_banner", true) ?: true
        // Registering here and unregistering in onDestroy keeps the @Subscribe handlers active for
        // the whole fragment lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this)
    }

    private var successCallback: ((Int) -> Unit)? = null
    fun setSuccessCallback(callback: ((Int) -> Unit)?) {
        successCallback = callback
    }

    @Subscribe
    fun onClickListHashtagDetail(event: HashtagDetailEvent) {
        // An empty list is ignored, so the pager never gets swapped to zero items.
        if (event.listRingtone.isEmpty()) return
        // Runs later through AppUtils.runDelayed rather than inside the EventBus delivery.
        AppUtils.runDelayed { updateRingtoneList(event) }
    }

    @Subscribe
    fun onDialogEvent(event: RateDialogState) {
        // Only a RateDialogState whose dialogId equals 1002 closes the detail screen, with the
        // rate prompt allowed.
        if (event.dialogId == 1002) {
            closeDetail(true)
        }
    }

    @Subscribe
    fun onEventPlayLimited(event: PlayLimitEvent) {
        AppLog.logInfo("RT-2889 DetailFragment disable swipe when dialog play limited")
        PlayLimitedDialog.newInstance().show(childFragmentManager, PlayLimitedDialog.TAG)
        // Turns off swiping while the play-limit dialog is up.
        binding.pager.isUserInputEnabled = false
    }

    @Subscribe
    fun onNextRingtone(event: PositionState) {
        rewardShown = false
        // Moves one page past the position in the event, with animation; onPageSelected then runs
        // the normal selection path.
        binding.pager.setCurrentItem(event.pos + 1, true)
    }

    @Subscribe
    fun onShowDialogGift(event: ShowGiftEvent) {
        ringtonePlayer.pausePlayback()
        InviteSaleOffDialog.newInstance().show(childFragmentManager, "DialogInviteSaleOffHoliday")
    }

    @Subscribe
    fun onShowOpenAds(event: ShowFlagState) {
        // The banner shows again only when the event says the full-screen ad is no longer showing
        // and a native ad had already been placed; in any other case it is removed from layout.
        val visible = !event.isShow && isNativeAdShown
        binding.containerNativeBanner.setVisibleOrGone(visible)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter only when it has items.
        if (adapter.itemCount > 0) adapter.release()
        pulseJob?.cancel()
        adManager.clearNativeDetailAd()
        adManager.clearNativeCollapseAd()
        // Clears the hashtag-derived category and mood that onHashtagClicked and
        // getHashtagNameRecord store in the session.
        homeViewModel.setSelectedCategory(null)
        homeViewModel.setSelectedMood(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAnimations()
        // Time-spent tracking runs with the view teardown, before the UI type is committed.
        trackDetailTimeSpent()
        // commitUiType runs first so the HOME check below sees the committed value, and the home
        // screen view is logged only when the user returns there.
        homeViewModel.commitUiType()

        if (homeViewModel.uiType == UIType.HOME) {
            eventTracker.trackGoToScreen(ScreenName.HOME.value)
            MonitoringEventLogger.recordScreen(ScreenName.HOME.value, "")
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance().recordScreenName("DetailScreen")
    }

    override fun initViews() {
        setupClickListeners()
    }

    override fun initObservers() {
        setupObserver()
    }

    override fun initData() {
        // forces creation of the shared main view model
        mainViewModelLocal
        adManager.registerRewardInterListener()

        binding.host = this
        binding.viewModel = viewModelLocal
        // The list must be filled before setupData, because setup hands ringtoneList to the
        // adapter and pages to initialPosition.
        processListRingtone()
        setupData()
        eventTracker.trackGoToScreen(ScreenName.DETAIL.value)
        MonitoringEventLogger.recordScreen(ScreenName.DETAIL.value, "")
        // Keeps the UI type that was current on entry, for commitUiType when the view is
        // destroyed.
        homeViewModel.pendingUiType = homeViewModel.uiType
        resetTimer()

        viewModelLocal.showMoodAnimation(binding.main)
    }

    /**
     * Always returns true, so the caller treats back as handled here.
     */
    fun onBackPressed(): Boolean {
        ringtonePlayer.pauseIfPlaying()
        // Rewinds to the start after pausing, so a later visit does not resume midway.
        if (ringtonePlayer.getPosition() > 0) {
            ringtonePlayer.seekTo(0L)
        }

        EventBus.getDefault().post(AdVisibilityEvent(false))

        // AdVisibilityEvent(false) is posted before closing so other screens can show their ads
        // again.
        closeDetail(!preferencesHelper.rateApp)
        return true
    }

    private fun setupClickListeners() {
        binding.iconBack.setOnSafeClickListener {
            onBackPressed()
        }

        // setOnSafeClickListener is used so quick repeated taps do not start several downloads.
        binding.btnDownload.setOnSafeClickListener {
            downloadClicked = true
            currentRingtone?.let { ringtone ->
                if (ringtonePlayer.isPlaying()) {
                    // togglePlayPause is only called while playing, so here it always pauses.
                    ringtonePlayer.togglePlayPause()
                }
                playClickAnimation(binding.btnDownload)
                onClickDownloadRing(ringtone)
            }
        }

        // A plain click listener, so each tap toggles the favorite again.
        binding.btnFavorite.setOnClickListener {
            currentRingtone?.let { ringtone ->
                viewModelLocal.setFavorite(ringtone)
                trackContentGroup(ringtone)
                // Tracking runs 500 ms after setFavorite, and trackFavorite reads
                // ringtone.favorite at that moment.
                AppUtils.runAfter(500L) { trackFavorite(ringtone) }
            }
        }

        binding.btnSetting.setOnSafeClickListener {
            playClickAnimation(binding.btnSetting)
            showHideSetting()
        }

        binding.shareButton.setOnClickListener {
            ringtonePlayer.pausePlayback()
            shareApp(binding.root)
        }

        binding.layoutDetailVip.setOnSafeClickListener {
            onVipClicked()
        }

        binding.tvHashTag1.setOnSafeClickListener {
            onHashtagClicked()
        }

        binding.tvHashTag2.setOnSafeClickListener {
            onSecondHashtagClicked()
        }
    }

    /**
     * Picks the purchase screen and the source tag from the same flags. For example, showUiTryFree
     * true gives TRY_FREE with FREE_PLAN_DETAIL_BANNER; false or null with an active sale gives
     * SALE_OFF with NO_ADS_DETAIL_BANNER; otherwise MAIN with NO_ADS_DETAIL_BANNER.
     */
    private fun onVipClicked() {
        // Hides the try-free dot even when the method returns because the fragment has no
        // activity.
        binding.ivDotHome.hide()
        val activity = activity ?: return

        ringtonePlayer.pausePlayback()

        val screen = if (billingPresenter.showUiTryFree == true) {
            IapScreenType.TRY_FREE
        } else if (SaleOffManager.isSaleOffActive(requireContext())) {
            IapScreenType.SALE_OFF
        } else {
            IapScreenType.MAIN
        }
        val from = (if (billingPresenter.showUiTryFree == true) FromIAP.FREE_PLAN_DETAIL_BANNER else FromIAP.NO_ADS_DETAIL_BANNER).value
        billingManager.openIapScreen(
            activity = activity,
            isCanShowInters = true,
            screen = screen,
            isUseAB = false,
            from = from,
            ringtoneId = currentRingtone?.id
        )
    }

    private fun onHashtagClicked() {
        ringtonePlayer.pauseIfPlaying()
        val hashtagRingtone1 = viewModelLocal.selectedHashTag
        // Category and mood both get the hashtag value, or "" when showHashTags has set none,
        // before the hashtag list dialog opens.
        homeViewModel.setSelectedCategory(hashtagRingtone1?.hashtag ?: "")
        homeViewModel.setSelectedMood(hashtagRingtone1?.hashtag ?: "")
        HashtagRingtoneFragment.newInstance(
            hashtagRingtone1?.name ?: "", hashtagRingtone1?.hashtag ?: ""
        ).show(childFragmentManager, "DialogListRingtoneOfHashtag")
    }

    private fun onSecondHashtagClicked() {
        ringtonePlayer.pauseIfPlaying()
        // extraHashTag is only set by showHashTags when a ringtone has two or more hashtags; the
        // second chip is hidden otherwise.
        val hashtagRingtone2 = viewModelLocal.extraHashTag
        homeViewModel.setSelectedCategory(hashtagRingtone2?.hashtag ?: "")
        homeViewModel.setSelectedMood(hashtagRingtone2?.hashtag ?: "")
        HashtagRingtoneFragment.newInstance(
            hashtagRingtone2?.name ?: "",
            hashtagRingtone2?.hashtag ?: ""
        ).show(childFragmentManager, "DialogListRingtoneOfHashtag")
    }

    private fun setupData() {
        setup()
    }

    /**
     * Resets the closing flag, shows the view model's current ringtone, starts the native ad load,
     * then builds the adapter and pager.
     */
    private fun setup() {
        isClosing = false
        val ringtone = viewModelLocal.currentRingtone
        currentRingtone = ringtone
        ringtone?.let {
            binding.tvRingtoneName.text = it.name
        }
        loadNativeDetailAd()

        // lifecycleScope runs on Dispatchers.Main.immediate, so from the main thread this block
        // runs right away, and adapter is assigned before playingState is observed further down.
        lifecycleScope.launch {
            adapter = CustomSwipeRingtoneAdapter(
                MainApplication.getInstance(),
                lifecycleScope,
                ringtoneList,
                ringtonePlayer,
                binding.progressBarTimeRingDetail,
                binding.timeStart,
                binding.timeEnd,
                binding.btnPlayPause
            )
            setupViewPager()
        }

        // The flag is written before the wait, so the hint is planned only once per install; after
        // 10 seconds the toast appears only if download has not been tapped.
        if (!preferencesHelper.showToastFirstOpen) {
            preferencesHelper.showToastFirstOpen = true
            lifecycleScope.launch {
                delay(10000)
                if (!downloadClicked) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.download_before_setting),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // Keeps the screen awake only while the adapter reports playback.
        adapter.playingState.observe(viewLifecycleOwner) { isPlaying ->
            updateKeepScreenOn(isPlaying)
        }

        // In the try-free case the dot is shown only the first time, recorded through
        // setVipDotShown; the banner text, icon and arrows switch to the try-free look.
        if (billingPresenter.showUiTryFree == true) {
            if (!homeViewModel.isVipDotShown()) {
                homeViewModel.setVipDotShown(true)
                binding.ivDotHome.show()
            } else {
                binding.ivDotHome.hide()
            }
            binding.tvDetailVip.text = getString(R.string.try_free)
            binding.buttonVipDetail.hide()
            binding.icArrow.hide()
            binding.icArrow2.show()
            binding.ivDetailVip.setImageResource(R.drawable.ic_try_free)
            binding.buttonVipDetail.setChanged(false)
        } else {
            binding.buttonVipDetail.setChanged(true)
        }
        // VIP users never see the upgrade banner.
        binding.layoutDetailVip.visibility = if (billingManager.isVipUser) View.GONE else View.VISIBLE
    }

    /**
     * bottomBar can be null, and keepScreenOn is written only when it changes.
     */
    private fun updateKeepScreenOn(isPlaying: Boolean) {
        binding.bottomBar?.let {
            if (it.keepScreenOn != isPlaying) {
                it.keepScreenOn = isPlaying
            }
        }
    }

    private fun setupObserver() {
        // Observed with the fragment as owner, while the other LiveData here use
        // viewLifecycleOwner and stop with the view.
        billingManager.isVipLiveData.observe(this) { isVip ->
            onVipChanged(isVip)
        }

        viewModelLocal.favoriteLiveData.observe(viewLifecycleOwner) { ringtone ->
            onFavoriteChanged(ringtone)
        }

        viewModelLocal.downloadedRingtoneLiveData.observe(viewLifecycleOwner) { ringtone ->
            onRingtoneDownloaded(ringtone)
        }

        viewModelLocal.downloadFailedLiveData.observe(viewLifecycleOwner) { result ->
            onDownloadFailed(result)
        }

        viewModelLocal.downloadErrorLiveData.observe(viewLifecycleOwner) { result ->
            onCopyFailed(result)
        }

        viewModelLocal.setRingtoneSuccessLiveData.observe(viewLifecycleOwner) { result ->
            onSetRingtoneSuccess(result)
        }

        viewModelLocal.setRingtoneFailureLiveData.observe(viewLifecycleOwner) { result ->
            onSetRingtoneFailed(result)
        }

        adManager.getNativeDetailLive().observe(viewLifecycleOwner) { ads ->
            showNativeAd(ads)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                profileObserver()
            }
        }
    }

    /**
     * Only the change to VIP is handled; becoming non-VIP shows nothing again here.
     */
    private fun onVipChanged(isVip: Boolean) {
        if (isVip) {
            binding.layoutDetailVip.hide()
            binding.containerNativeBanner.hide()
        }
    }

    /**
     * A null value is ignored. favorite == 1 means the ringtone was added, which also marks
     * favorites changed and starts the profile update; any other value only shows the removed
     * toast.
     */
    private fun onFavoriteChanged(ringtone: Ringtone?) {
        if (ringtone == null) return
        val stringResId = if (ringtone.favorite == 1) R.string.dialog_favorite_added
        else R.string.dialog_favorite_removed
        activity?.let { act ->
            Toast.makeText(act, stringResId, Toast.LENGTH_SHORT).show()
        }
        updateFavoriteState(ringtone, true)
        if (ringtone.favorite == 1) {
            homeViewModel.setFavoriteChanged(true)
            onFavoriteAdded(ringtone)
        }

        // Keep the cached list in sync with the updated ringtone
        val size = ringtoneList.size
        val page = currentPage
        // Writes back only when a page has settled and is in range. Example: with 5 items and
        // currentPage 2, entry 2 is replaced; with currentPage -1, nothing changes.
        if (page >= 0 && page < size) {
            ringtoneList[page] = ringtone
        }
        EventBus.getDefault().post(RefreshItemEvent(ringtone))
    }

    private fun onRingtoneDownloaded(ringtone: Ringtone?) {
        // The progress bar and waiting overlay are hidden before the null check, so they clear
        // even when the download produced no ringtone.
        currentViewHolder?.binding?.progressBar?.hide()
        hideDialogWaitingDownloadToSetting()
        if (ringtone == null) return

        viewModelLocal.saveCountDownSuccess()
        currentRingtone = ringtone
        lifecycleScope.launch {
            // Opens the setting sheet in download mode straight after a download; a second call is
            // dropped by the tag check in showBottomRingtoneSetting.
            showBottomRingtoneSetting(true, null)
        }

        // onlineRing == 1 keeps the download buttons visible and hides both setting views; any
        // other value, including 0, which showHideSetting treats as downloaded, shows setting and
        // makes download invisible but still laid out.
        binding.btnDownload.visibility =
            if (ringtone.onlineRing == 1) View.VISIBLE else View.INVISIBLE
        binding.btnDownloadOuter.visibility =
            if (ringtone.onlineRing == 1) View.VISIBLE else View.INVISIBLE
        binding.btnSetting.visibility =
            if (ringtone.onlineRing == 1) View.GONE else View.VISIBLE
        binding.btnSettingPlaceholder.visibility =
            if (ringtone.onlineRing == 1) View.GONE else View.VISIBLE
        startPulseAnimation()

        viewModelLocal.setDownload(ringtone)
        viewModelLocal.sendRequestDownloadDone(ringtone)
        homeViewModel.setNeedRefreshData(true)
        // Counters and preference updates run on the IO dispatcher; ringtoneSetup switches back to
        // Main for setUpdateSent.
        lifecycleScope.launch(Dispatchers.IO) {
            ringtoneSetup(ringtone)
        }
        // The storage path is copied onto the ringtone before the success event, which tracks
        // viewModelLocal.currentRingtone.
        try {
            if (isRingtoneValid(ringtone)) {
                ringtone.ringStorage = RingtoneUrls.getInstance().getStorage()
                recordDownloadEvent(DownloadStateType.SUCCESS)
            }
        } catch (e: NullPointerException) {
            // storage location unavailable; tracking is skipped
        }
    }

    /**
     * result false only hides the progress UI; true also logs DOWN_FAILED for a ringtone with an
     * id and shows the failure toast.
     */
    private fun onDownloadFailed(result: Boolean) {
        AppLog.logInfo("DownloadFail: result = $result")
        hideDialogWaitingDownloadToSetting()
        currentViewHolder?.binding?.progressBar?.hide()
        if (!result) return
        if (isRingtoneValid(viewModelLocal.currentRingtone)) {
            viewModelLocal.currentRingtone.ringStorage = RingtoneUrls.getInstance().getStorage()
            recordDownloadEvent(DownloadStateType.DOWN_FAILED)
        }
        Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_LONG).show()
    }

    /**
     * Only a true result logs CACHE_FAILED.
     */
    private fun onCopyFailed(result: Boolean) {
        if (!result) return
        AppLog.logInfo("CopyFail: result = $result")
        recordDownloadEvent(DownloadStateType.CACHE_FAILED)
    }

    /**
     * A null result still logs SUCCESS and invokes successCallback; only savedUri and the IO
     * bookkeeping need the result.
     */
    private fun onSetRingtoneSuccess(result: SetRingtoneResult?) {
        if (result != null) {
            savedUri = result.savedUri
        }
        recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.SUCCESS)
        // The caller gets setRingType, the action that was just applied.
        successCallback?.invoke(setRingType)
        homeViewModel.setNeedRefreshData(true)
        lifecycleScope.launch(Dispatchers.IO) {
            result?.let { ringtoneResult(it) }
        }
    }

    private fun onSetRingtoneFailed(result: SetRingtoneResult?) {
        lifecycleScope.launch {
            result?.let { setRingtoneFailure(it) }
        }
    }

    /**
     * Returns when no ad was delivered or the fragment is detached. When native ads are off in
     * ConfigStore2 or for this instance, the container is hidden; otherwise a fresh NativeAdView
     * is inflated and filled from the current LiveData value.
     */
    private fun showNativeAd(ads: NativeAd2?) {
        ads ?: return
        activity ?: return
        if (!ConfigStore2.nativeEnabled || !showNativeBanner) {
            binding.containerNativeBanner.hide()
        } else {
            val activity = getActivity() ?: return
            binding.containerNativeBanner.setBackgroundResource(R.drawable.background_1)
            val adView =
                LayoutInflater.from(activity).inflate(R.layout.layout_native_banner_ad, null) as NativeAdView
            adManager.getNativeDetailLive().value?.let {
                isNativeAdShown = true
                binding.containerNativeBanner.visibility = View.VISIBLE
                adManager.showNativeAd(
                    adView, binding.containerNativeBanner, it, adManager.nativeDetailActiveUnit, "detail"
                )
            }
        }
    }

    /**
     * Queues the id for favorite sync only when syncing is enabled and the ringtone is now a
     * favorite; the event uses the selected category as hashtag name and falls back to DETAIL when
     * fromUI is null.
     */
    private fun trackFavorite(ringtone: Ringtone) {
        if (homeViewModel.syncFavoriteEnabled && ringtone.favorite == 1) {
            homeViewModel.getPendingFavoriteIds().add(ringtone.id)
        }
        val trackingRing = ringtone.toTrackingRing()
        trackingRing.hashTagName = homeViewModel.getSelectedCategory()
        val tracker = MainApplication.getInstance().eventTracker
        val buildCode = ringtone.buildCode()

        val status = if (ringtone.favorite == 1) StatusType.OK else StatusType.NOK

        val type = ringtone.fromUI?.value ?: UIType.DETAIL.value

        tracker.trackFavorite(
            ringtone = trackingRing, hashCode = buildCode, favoriteStatus = status, fromUI = type
        )
        MonitoringEventLogger.recordRingFavorite(
            trackingRing,
            ringtone.favorite.toString(),
            trackingRing.hashTagName ?: ""
        )
    }

    /**
     * Restarts the time-spent clock and swipe count and clears rewardEarned in the session.
     */
    private fun resetTimer() {
        startTime = System.currentTimeMillis()
        homeViewModel.rewardEarned = false
        swipeCount = 0
    }

    /**
     * Each ad unit comes from the remote config entry for "native_detail" and falls back to the
     * AdUnitIds default when the config or the entry is missing; high-floor 1 defaults to on,
     * high-floor 2 to off.
     */
    private fun loadNativeDetailAd() {
        if (!showNativeBanner) {
            binding.containerNativeBanner.hide()
            return
        }
        val adUnitHigh1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail")
            ?.getAdUnitHigh1(AdUnitIds.getNativeDetailHigh1()) ?: AdUnitIds.getNativeDetailHigh1()
        val adUnitHigh2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail")
            ?.getAdUnitHigh2(AdUnitIds.getNativeDetailHigh2()) ?: AdUnitIds.getNativeDetailHigh2()
        val adId = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail")
            ?.getAdId(AdUnitIds.nativeDetail) ?: AdUnitIds.nativeDetail
        val supportHigh1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail")
            ?.getSupportHigh1() ?: true
        val supportHigh2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail")
            ?.getSupportHigh2() ?: false
        adManager.loadNativeDetailAd(
            AppUtils.buildIdList(
                adUnitHigh1 = adUnitHigh1,
                adUnitHigh2 = adUnitHigh2,
                adUnit = adId,
                isHighFloorsEnable1 = supportHigh1,
                isHighFloorsEnable2 = supportHigh2
            ), 0
        )
    }

    /**
     * Same lookup as loadNativeDetailAd, for the "native_set_success" placement; it runs each time
     * the setting sheet opens.
     */
    private fun loadNativeSetRingSuccess() {
        AppLog.logInfo("ShowRate ---> loadNativeSetRingSuccess")
        val adUnitHigh1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_success")
            ?.getAdUnitHigh1(AdUnitIds.getNativeSetSuccessHigh1()) ?: AdUnitIds.getNativeSetSuccessHigh1()
        val adUnitHigh2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_success")
            ?.getAdUnitHigh2(AdUnitIds.getNativeSetSuccessHigh2()) ?: AdUnitIds.getNativeSetSuccessHigh2()
        val adId = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_success")
            ?.getAdId(AdUnitIds.getNativeSetSuccess()) ?: AdUnitIds.getNativeSetSuccess()
        val supportHigh1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_success")
            ?.getSupportHigh1() ?: true
        val supportHigh2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_success")
            ?.getSupportHigh2() ?: false
        adManager.loadNativeSetSuccessAd(
            AppUtils.buildIdList(
                adUnitHigh1 = adUnitHigh1,
                adUnitHigh2 = adUnitHigh2,
                adUnit = adId,
                isHighFloorsEnable1 = supportHigh1,
                isHighFloorsEnable2 = supportHigh2
            ), 0
        )
    }

    /**
     * Counts rewarded unlocks and raises canShowDialogNoAds on every third one. Example: counts 1
     * and 2 leave it alone, 3 sets it, 6 sets it again.
     */
    private fun incrementRingtoneCount() {
        preferencesHelper.countPlayInDay = preferencesHelper.countPlayInDay + 1
        if (preferencesHelper.countPlayInDay > 0 && (preferencesHelper.countPlayInDay % 3 == 0)) {
            preferencesHelper.canShowDialogNoAds = true
        }
    }

    /**
     * Without storage access it only launches the request and returns; onStoragePermissionResult
     * continues the flow. With access it asks the view model to cache the current ringtone.
     */
    internal fun checkStoragePermission() {
        val context = context ?: return
        if (!PermissionHelper.hasStorageAccess(context)) {
            storagePermissionLauncher.launch(PermissionHelper.storagePermissions)
            return
        }
        currentRingtone?.let {
            viewModelLocal.downloadCache(it)
        }
    }

    /**
     * The rewarded path is taken only when the reward is due for this ringtone, the user is not
     * VIP and rewarded ads are on. A VIP-only ringtone then shows the VIP prompt instead, and if
     * starting the watch-ad dialog throws, the download starts without an ad.
     */
    private fun callDownloadRingtoneOrWatchAds() {
        if (!shouldSkipReward() && !billingManager.isVipUser && ConfigStore2.showRewarded) {
            AppLog.logInfo(
                "rewardedAdsLoader = ${adManager.getRewardCacheStore().isReady()}" +
                        ", hasRewardedInterAds = ${adManager.getRewardInterStore().isReady()}"
            )
            val ringtone = currentRingtone
            if (ringtone != null && ringtone.ringVip == 1) {
                showVipPrompt()
                return
            }
            lifecycleScope.launch {
                try {
                    adManager.registerRewardedListener { }
                    showDialogConfirmWatchAds()
                } catch (e: IllegalStateException) {
                    downloadRingtone()
                    AppLog.logDebug("DetailFragment", e)
                } catch (e: Exception) {
                    downloadRingtone()
                    AppLog.logDebug("DetailFragment", e)
                }
            }
            return
        }

        // Every other case downloads directly; only VIP users see the item progress bar.
        if (billingManager.isVipUser) currentViewHolder?.binding?.progressBar?.show()
        showDialogWaitingDownloadToSetting()
        startDownload()
    }

    /**
     * checkStoragePermission runs first so the cache request or permission prompt starts before
     * the copy or retry download.
     */
    private fun startDownload() {
        checkStoragePermission()
        downloadRingtone()
    }

    private fun showVipPrompt() {
        val dialog = VipPromptDialogFragment.newInstance()
        dialog.setVipActionListener(object : VipPromptDialogFragment.VipActionListener {
            override fun onConfirm() {
                if (isAdded.not()) return

                val activity = activity ?: return
                billingManager.openIapScreen(
                    activity = activity,
                    isCanShowInters = true,
                    screen = IapScreenType.CONTENT_VIP,
                    isUseAB = false,
                    from = FromIAP.PREMIUM.value,
                    ringtoneId = currentRingtone?.id
                )
            }
        })
        dialog.show(childFragmentManager, "DialogDownloadContentVip")
    }

    /**
     * Returns true when rewardCountConfig is 0, or when it is positive and equals
     * showRewardAdsCount. Example: config 3 with count 3 gives true, with count 2 gives false; any
     * negative config gives false.
     */
    private fun shouldShowReward(): Boolean {
        val requiredTimes = preferencesHelper.rewardCountConfig
        val counts = preferencesHelper.showRewardAdsCount
        return requiredTimes == 0 || ((requiredTimes > 0) && (counts == requiredTimes))
    }

    /**
     * Skips the reward when it is not due, or when this ringtone's id is already in the unlocked
     * set that onRewardEarned fills.
     */
    private fun shouldSkipReward(): Boolean {
        val triggerShowReward = shouldShowReward()
        val isViewed = preferencesHelper.listIdRingtoneReward.contains(viewModelLocal.currentRingtone.id)
        AppLog.logInfo("=======> triggerShowReward: $triggerShowReward, isViewed: $isViewed")
        return !triggerShowReward || isViewed
    }

    private fun isRingtoneValid(ringtone: Ringtone?): Boolean {
        // A ringtone counts as valid when it is non-null and has a non-empty id; download events
        // are only logged for valid ringtones.
        return ringtone != null && ringtone.id.isNotEmpty()
    }

    /**
     * Maps null and "" to null and leaves any other string as it is; getHashtagNameRecord uses it
     * so that no hashtags stores null.
     */
    internal fun String?.nullIfEmpty(): String? {
        if (this != null && this.isNotEmpty()) {
            return this
        }
        return null
    }

    private fun downloadRingtone() {
        // The waiting overlay is shown before the request, and onRingtoneDownloaded or
        // onDownloadFailed hides it.
        showDialogWaitingDownloadToSetting()
        currentRingtone?.let {
            viewModelLocal.callCopyFileOrRetryDownload(it, RingSetType(RingSetType.RingType.DOWNLOAD).folder)
        }
    }

    private fun onStoragePermissionGranted() {
        callDownloadRingtoneOrWatchAds()
    }

    /**
     * Resets showRewardAdsCount to 0 and adds the current id to the unlocked set, so
     * shouldSkipReward skips this ringtone on later downloads; only non-VIP users advance the play
     * counter.
     */
    private fun onRewardEarned() {
        if (!billingManager.isVipUser) {
            incrementRingtoneCount()
        }
        rewardShown = true
        preferencesHelper.showRewardAdsCount = 0
        val viewedIds = preferencesHelper.listIdRingtoneReward as MutableSet<String>
        currentRingtone?.id?.let {
            viewedIds.add(it)
        }
        preferencesHelper.listIdRingtoneReward = viewedIds
    }

    /**
     * The ringtone argument only decides whether to continue; the work uses currentRingtone, which
     * is first replaced by the player's current ringtone when it has one.
     */
    private fun onClickDownloadRing(ringtone: Ringtone?) {
        ringtonePlayer.cancelCountdown()
        setRingType = 4
        savedUri = null
        customRingUri = null
        ringtonePlayer.getCurrentRingtone()?.let {
            currentRingtone = it
        }
        currentRingtone = currentRingtone?.let {
            // In test mode the url is swapped for a fixed path on a copy, so the list entry itself
            // is unchanged.
            if (viewModelLocal.testMode) {
                it.copy(url = "01_global/08_sound_effect/iphone024.mp3")
            } else {
                it
            }
        }
        AppLog.logInfo("RT-2888 function onClickDownloadRing, ringtone = ${currentRingtone?.name}, url = ${currentRingtone?.url}")
        if (ringtone == null) return
        isDownloadRequested = true
        lifecycleScope.launch {
            val context = context ?: return@launch
            // With no network a toast is shown and LOST_INTERNET is logged; nothing is downloaded.
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
                if (isRingtoneValid(viewModelLocal.currentRingtone)) {
                    recordDownloadEvent(DownloadStateType.LOST_INTERNET)
                }
                return@launch
            }
            // With storage access the download or reward flow starts at once; without it a confirm
            // dialog explains the request first.
            if (PermissionHelper.hasStorageAccess(context)) {
                onStoragePermissionGranted()
            } else {
                showConfirmDownloadDialog()
            }
        }
    }

    /**
     * The three ScrollListener callbacks are the dialog's three choices: onScrollStart opens the
     * invite-reward dialog, onScrollEnd opens the purchase screen, and onScrollIdle starts the ad
     * wait-and-show flow.
     */
    private fun showDialogConfirmWatchAds() {
        val dialog = WatchAdDialog.FACTORY.create()
        dialog.setListener(object : ScrollListener {
            override fun onScrollStart() {
                handlerShowDialogInviteReward()
            }

            override fun onScrollEnd() {
                if (isAdded.not()) return
                val activity = activity ?: return
                val isSaleOff = SaleOffManager.isSaleOffActive(requireContext())
                billingManager.openIapScreen(
                    activity = activity,
                    isCanShowInters = true,
                    screen = if (isSaleOff) IapScreenType.SALE_OFF else IapScreenType.MAIN,
                    isUseAB = false,
                    from = FromIAP.DIALOG_REWARD.value,
                    ringtoneId = currentRingtone?.id
                )
            }

            override fun onScrollIdle() {
                if (!isAdded) return
                popUpReward = PopUpReward.REQUIRE
                processWatchAdsDownloadFlow()
            }
        })
        dialog.show(childFragmentManager, "DialogConfirmWatchAds")
    }

    private fun handlerShowDialogInviteReward() {
        // Opens 400 ms later and does nothing if the fragment has been detached by then.
        AppUtils.runAfter(400L) {
            if (!isAdded) return@runAfter

            popUpReward = PopUpReward.REQUIRE
            val dialog = InviteWatchAdDialog.newInstance()
            dialog.setListener(rewardCallback)
            dialog.show(childFragmentManager, "DialogInviteRewarded")
        }
    }

    private fun showRewardedInterDialog() {
        // Choosing to continue asks for storage before the ad, so the cache request runs alongside
        // it; closing only logs the declined popup.
        val countdownDialog = CountdownDialog.newInstance(true)
        countdownDialog.whatNowListener = {
            checkStoragePermission()
            showRewardedInterAd()
        }
        countdownDialog.closeListener = {
            trackRewardedInterPopup()
        }
        countdownDialog.show(childFragmentManager, "DialogConfirmRewardInterstitial")
    }

    /**
     * Logs a rewarded-interstitial popup that was closed without watching: every status field is
     * NOK and the reward time is 0.
     */
    private fun trackRewardedInterPopup() {
        val adsType = AdsType.REWARDED_INTER
        val reward = TrackingReward()
        val uiType = UIType.DETAIL
        reward.adPosition = uiType.value
        reward.adUnit = AdUnitIds.adUnitIdSlot30
        val nok = StatusType.NOK
        reward.approve = nok
        val popUp = PopUpReward.REQUIRE
        reward.inPopup = popUp.value
        reward.status = nok
        reward.unlock = nok
        eventTracker.trackReward(
            adType = adsType, reward = reward, isLoaded = nok, isShow = nok, codeStatus = 0, rewardTime = 0
        )
        if (ConfigStore2.analyticsEnabled) {
            MonitoringEventLogger.recordReward(
                AdUnitIds.adUnitIdSlot30,
                ContentType.ADS.value.toString(),
                "Admob",
                adsType.value,
                popUp.value,
                nok.value.toString(),
                nok.value.toString(),
                nok.value.toString(),
                nok.value.toString(),
                "0",
                nok.value.toString(),
                uiType.value.toString(),
                (if (ConfigStore2.cacheEnabled) StatusType.OK.value else nok.value).toString()
            )
        }
    }

    /**
     * Waits for the ad arbiter in 500 ms ticks, up to timeWaitLoadReward * 2 ticks, which is about
     * timeWaitLoadReward seconds. Example: 5 gives at most 10 ticks, about 5000 ms. Afterwards a
     * rewarded ad is preferred, then a rewarded interstitial behind its countdown dialog, and
     * otherwise showRewardedAd is still called.
     */
    private fun processWatchAdsDownloadFlow() {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                popUpReward = PopUpReward.REQUIRE
                checkStoragePermission()
                val start = SystemClock.elapsedRealtime()
                val maxWaitTicks = configManager.getConfig().timeWaitLoadReward * 2
                if (!adManager.isArbiterReady()) {
                    // The loading dialog is shown only when the arbiter is not ready, and
                    // dismissed once the wait ends.
                    AdsLoadingDialog.show(childFragmentManager)
                }
                var waited = 0
                while (waited < maxWaitTicks && !adManager.isArbiterReady()) {
                    waited++
                    delay(500)
                    AppLog.logInfo(
                        "RewardedAdsLoader ->>>>> waiting for arbiter ready $waited" +
                                ", hasRewardedAds: ${adManager.isRewardedCacheFilled()}" +
                                ", isArbiterReady: ${adManager.isArbiterReady()}"
                    )
                }

                val elapsed = SystemClock.elapsedRealtime() - start
                // Counts as a timeout only when every tick was used and the arbiter is still not
                // ready.
                val timeoutTriggered = waited >= maxWaitTicks && !adManager.isArbiterReady()
                val hasRewarded = adManager.isRewardedCacheFilled()
                adManager.getRewardInterStore().isReady()

                // The wait is logged only while the fragment is attached.
                if (context != null) {
                    eventTracker.trackArbiterWaitFlow(
                        "reward",
                        if (timeoutTriggered) 1 else 0,
                        elapsed,
                        if (adManager.isRewardedCacheReady()) 1 else 0,
                        if (adManager.isRewardedCacheLoading()) 1 else 0
                    )
                }

                AppLog.logInfo(
                    "RewardedAdsLoader ------> Wait finished (ticks: $waited, timeout: $timeoutTriggered, waitTimeMs: $elapsed), hasRewarded: $hasRewarded"
                )
                AdsLoadingDialog.dismissIfShowing(childFragmentManager)

                if (adManager.isRewardedCacheFilled()) {
                    AppLog.logInfo("RewardedAdsLoader ------> Show Rewarded ")
                    showRewardedAd()
                    return@launch
                }

                if (adManager.getRewardInterStore().isReady()) {
                    AppLog.logInfo("RewardedAdsLoader ------> Show Rewarded inter ")
                    showRewardedInterDialog()
                    return@launch
                }

                AppLog.logInfo("RewardedAdsLoader ------> Unlock no ads ")
                popUpReward = PopUpReward.REQUIRE
                showRewardedAd()
            } catch (e: IllegalStateException) {
                popUpReward = PopUpReward.REQUIRE
                checkStoragePermission()
                showRewardedAd()
                AppLog.logDebug("DetailFragment", e)
            } catch (e: Exception) {
                popUpReward = PopUpReward.REQUIRE
                checkStoragePermission()
                showRewardedAd()
                AppLog.logDebug("DetailFragment", e)
            }
        }
    }

    /**
     * onRewardedAdLoaded marks the reward earned. onAdClosed starts the download only if
     * rewardShown is true and otherwise logs REWARDED_NO_EARN; a failed show downloads at once.
     */
    private fun showRewardedInterAd() {
        val activity = getActivity() ?: return
        adManager.showRewardedInter(
            activity, UIType.DETAIL,
            object : RewardedAdListener2() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    if (!rewardShown) {
                        if (isRingtoneValid(viewModelLocal.currentRingtone)) {
                            recordDownloadEvent(DownloadStateType.REWARDED_NO_EARN)
                        }
                        return
                    }
                    downloadRingtone()
                }

                override fun onAdFailedToShow(error: FullScreenContentError) {
                    super.onAdFailedToShow(error)
                    downloadRingtone()
                }

                override fun onRewardedAdLoaded(rewardedItem: RewardItem) {
                    super.onRewardedAdLoaded(rewardedItem)
                    onRewardEarned()
                }

                // No ad to show (the loaders' onAdImpression): the download goes on at once; after
                // a watched ad it starts on close.
                override fun onAdImpression() {
                    super.onAdImpression()
                    downloadRingtone()
                }
            })
    }

    /**
     * Same listener handling as showRewardedInterAd, through the popup-aware rewarded call that
     * passes popUpReward.
     */
    internal fun showRewardedAd() {
        val activity = getActivity() ?: return
        adManager.showRewardedAdsWithPopup(
            activity, UIType.DETAIL, 0, popUpReward,
            object : RewardedAdListener2() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    if (!rewardShown) {
                        if (isRingtoneValid(viewModelLocal.currentRingtone)) {
                            recordDownloadEvent(DownloadStateType.REWARDED_NO_EARN)
                        }
                        return
                    }
                    downloadRingtone()
                }

                override fun onAdFailedToShow(error: FullScreenContentError) {
                    super.onAdFailedToShow(error)
                    downloadRingtone()
                }

                override fun onRewardedAdLoaded(rewardedItem: RewardItem) {
                    super.onRewardedAdLoaded(rewardedItem)
                    onRewardEarned()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    downloadRingtone()
                }
            })
    }

    /**
     * The visibility change runs in a Main coroutine and is skipped when the overlay is already
     * visible.
     */
    fun showDialogWaitingDownloadToSetting() {
        try {
            lifecycleScope.launch(Dispatchers.Main) {
                if (binding.layoutWaitingSetting.visibility == View.VISIBLE) return@launch
                binding.layoutWaitingSetting.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error showDialogWaitingSetting: ${e.message}")
        }
    }

    private fun hideDialogWaitingDownloadToSetting() {
        try {
            lifecycleScope.launch(Dispatchers.Main) {
                if (binding.layoutWaitingSetting.visibility != View.VISIBLE) return@launch
                binding.layoutWaitingSetting.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error hideDialogWaitingSetting: ${e.message}")
        }
    }

    /**
     * A ringtone counts as downloaded only when its database row has onlineRing == 0; a missing
     * row counts as not downloaded and shows the hint toast.
     */
    private fun showHideSetting() {
        lifecycleScope.launch {
            val isDownloaded = viewModelLocal.getDao()
                .getRingtoneById(viewModelLocal.currentRingtone.id)?.onlineRing == 0
            if (!isDownloaded) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.download_before_setting),
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }

            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.togglePlayPause()
            }
            // Waits 200 ms after pausing before opening the sheet; cancelling it logs CANCEL.
            delay(200)
            showBottomRingtoneSetting(false) {
                recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.CANCEL)
            }
        }
    }

    private fun showBottomRingtoneSetting(isDownload: Boolean, onDismiss: (() -> Unit)?) {
        hideDialogWaitingDownloadToSetting()
        // Returns when a sheet with the same tag is already open, so download-triggered and
        // button-triggered opens never stack.
        if (childFragmentManager.findFragmentByTag("BottomRingtoneSettingDialog") != null) return
        loadNativeSetRingSuccess()
        val dialog = BottomRingtoneSettingDialog.newInstance(object : BottomRingtoneSettingDialog.OptionListener {
            override fun onCancelled() {
                onDismiss?.invoke()
            }

            override fun onOptionSelected(dialog: DialogFragment, setType: Int) {
                // The chosen action goes to onSetTypeSelected, which starts the permission checks.
                this@DetailFragment.onSetTypeSelected(setType)
            }
        }, isDownload)
        dialog.show(childFragmentManager, "BottomRingtoneSettingDialog")
    }

    private fun showWriteSettingDialog() {
        // Confirming continues only when an action and a ringtone are set: it asks for
        // write-settings access if missing, otherwise sets the ringtone; declining or a missing
        // action shows the denied path.
        val dialog = RingtoneChoiceDialog.FACTORY.create(false, setRingType)
        dialog.setListener(object : ResultListener {
            override fun onSuccess() {
                if (!isAdded) return
                if (setRingType < 0 || currentRingtone == null) {
                    onWriteSettingDenied()
                    return
                }
                val appContext = context?.applicationContext ?: return
                if (!PermissionHelper.canWriteSettings(appContext)) {
                    requestWriteSettingPermission()
                    return
                }
                prepareSetRingtone()
            }

            override fun onFailure() {
                onWriteSettingDenied()
            }
        })
        dialog.show(childFragmentManager, null)
    }

    /**
     * Confirming asks for storage when it is still missing, otherwise starts the download or
     * reward flow; cancelling only shows the storage-failure toast.
     */
    private fun showConfirmDownloadDialog() {
        val dialog = ConfirmDialogFragment.newInstance()
        dialog.setDismissListener(object : DismissListener {
            override fun onConfirm() {
                if (!isAdded) return

                val appContext = context?.applicationContext ?: return
                if (!PermissionHelper.hasStorageAccess(appContext)) {
                    storagePermissionLauncher.launch(PermissionHelper.storagePermissions)
                    return
                }
                callDownloadRingtoneOrWatchAds()
            }

            override fun onCancel() {
                context?.let {
                    Toast.makeText(it, R.string.storage_permission_fail, Toast.LENGTH_SHORT).show()
                }
            }
        })
        dialog.show(childFragmentManager, "DialogConfirmDownload")
    }

    /**
     * Maps the ringtone's source screen to an analytics content group. Example: CATEGORY gives
     * CATEGORY, TRENDS gives COLLECTION, and DETAIL gives no group, so nothing is set.
     */
    private fun trackContentGroup(ringtone: Ringtone) {
        val contentGroupType = when {
            ringtone.fromUI == UIType.CATEGORY -> ContentGroupType.CATEGORY
            ringtone.fromUI == UIType.ARTIST_DETAIL -> ContentGroupType.ARTIST
            ringtone.fromUI == UIType.MOOD_TAB -> ContentGroupType.MOOD
            collectionTypes.contains(ringtone.fromUI) -> ContentGroupType.COLLECTION
            else -> null
        }

        contentGroupType?.let { eventTracker.setContentGroup(it) }
    }

    /**
     * Marks the popup as EXPLAIN, logs REWARDED_DECLINE, and sends a rewarded event with every
     * status NOK.
     */
    internal fun onRewardExplained() {
        val reward = PopUpReward.EXPLAIN
        popUpReward = reward
        if (isRingtoneValid(viewModelLocal.currentRingtone)) {
            recordDownloadEvent(DownloadStateType.REWARDED_DECLINE)
        }
        val adsType = AdsType.REWARDED
        val trackingReward = TrackingReward()
        val uiType = UIType.DETAIL
        trackingReward.adPosition = uiType.value
        trackingReward.adUnit = AdUnitIds.getRewarded()
        val nok = StatusType.NOK
        trackingReward.approve = nok
        trackingReward.inPopup = reward.value
        trackingReward.status = nok
        trackingReward.unlock = nok
        eventTracker.trackReward(
            adType = adsType, reward = trackingReward, isLoaded = nok, isShow = nok, codeStatus = 0, rewardTime = 0
        )
        if (ConfigStore2.analyticsEnabled) {
            MonitoringEventLogger.recordReward(
                AdUnitIds.getRewarded(),
                ContentType.ADS.value,
                "Admob",
                adsType.value,
                reward.value,
                nok.value.toString(),
                nok.value.toString(),
                nok.value.toString(),
                nok.value.toString(),
                "0",
                nok.value.toString(),
                uiType.value,
                (if (ConfigStore2.cacheEnabled) StatusType.OK.value else nok.value).toString()
            )
        }
    }

    /**
     * Shows the failure toast, clears setRingType and logs NOT_PERMISSION.
     */
    private fun onWriteSettingDenied() {
        context?.let {
            Toast.makeText(it, R.string.permission_fail, Toast.LENGTH_LONG).show()
        }
        resetSetRingType()
        recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.NOT_PERMISSION)
    }

    /**
     * Every requested contact permission must be granted; an empty result also passes all(). Then
     * write-settings access is checked before the ringtone is set.
     */
    private fun onContactPermissionResult(permissions: Map<String, Boolean>) {
        if (!isAdded) return

        val activity = getActivity() ?: return
        if (!permissions.all { it.value }) {
            context?.let {
                Toast.makeText(it, R.string.permission_fail, Toast.LENGTH_SHORT).show()
            }
            recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.NOT_PERMISSION)
            resetSetRingType()
            return
        }
        if (!PermissionHelper.canWriteSettings(activity)) {
            requestWriteSettingPermission()
            return
        }
        prepareSetRingtone()
    }

    private fun onStoragePermissionResult(permissions: Map<String, Boolean>) {
        if (!isAdded) return

        // Returns when the fragment has no context.
        val appContext = (context ?: return).applicationContext ?: return
        homeViewModel.networkAvailable = true
        // A partial denial still continues when hasStorageAccess reports access. Example: one of
        // two permissions denied but storage usable goes on to the download, while no access shows
        // the toast, refreshes the download UI and logs PERMISSION_DENY.
        if (!permissions.all { it.value }) {
            if (!PermissionHelper.hasStorageAccess(appContext)) {
                context?.let {
                    Toast.makeText(it, R.string.storage_permission_fail, Toast.LENGTH_SHORT).show()
                }
                loadRingtoneDetails(viewModelLocal.currentRingtone)
                if (isRingtoneValid(viewModelLocal.currentRingtone)) {
                    recordDownloadEvent(DownloadStateType.PERMISSION_DENY)
                }
                resetSetRingType()
                return
            }
        }
        callDownloadRingtoneOrWatchAds()
    }

    private fun onContactPicked(result: ActivityResult) {
        if (isAdded.not()) return

        homeViewModel.networkAvailable = true
        // Clears the open-ad loading flag on return from the contact picker.
        adManager.getOpenAdStore().setLoading(false)

        // Only a successful pick with data sets customRingUri and retries prepareSetRingtone,
        // which then passes its contact checks; a cancel leaves the request unfinished.
        if ((result.resultCode == Activity.RESULT_OK) && (result.data != null)) {
            customRingUri = result.data?.data
            prepareSetRingtone()
        }
    }

    private fun onWriteSettingsResult(result: ActivityResult) {
        if (isAdded.not()) return

        val context = context ?: return
        homeViewModel.networkAvailable = true
        adManager.getOpenAdStore().setLoading(false)
        // Returning from system settings with access granted continues the set; otherwise the
        // failure toast and NOT_PERMISSION event follow, but setRingType is kept.
        if (PermissionHelper.canWriteSettings(context)) {
            prepareSetRingtone()
            return
        }
        Toast.makeText(context, R.string.permission_fail, Toast.LENGTH_LONG).show()
        recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.NOT_PERMISSION)
    }

    private fun requestWriteSettingPermission() {
        val activity = getActivity() ?: return
        try {
            // Opens the system write-settings page for this package; a failure to launch is only
            // logged.
            val writeIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            writeIntent.data = Uri.parse("package:" + activity.packageName)
            writeSettingsLauncher.launch(writeIntent)
        } catch (e: Exception) {
            AppLog.logError(e, "requestWriteSetting Error")
        }
    }

    private fun resetSetRingType() {
        setRingType = -1
    }

    /**
     * The ringtone is read on the calling thread, before the IO coroutine sends the event, so a
     * later page change does not alter what is tracked.
     */
    private fun recordDownloadEvent(downloadStateType: DownloadStateType) {
        val ringtone = viewModelLocal.currentRingtone
        trackContentGroup(ringtone)
        lifecycleScope.launch(Dispatchers.IO) {
            eventTracker.trackDownload(ringtone.toTrackingRing(), downloadStateType)
        }
    }

    private fun recordSettingEvent(ringtone: Ringtone, settingStateType: SettingStateType) {
        try {
            val ring = ringtone.toTrackingRing()
            // The mood name is added only when a mood ringtone preference exists and the ringtone
            // came from the mood tab; any tracking error is logged and ignored.
            if (preferencesHelper.moodRingtone.isNotEmpty() && ringtone.fromUI == UIType.MOOD_TAB) {
                ring.moodName = ringtone.ringInGroup
            }
            eventTracker.trackSetting(ring, settingStateType)
            MonitoringEventLogger.recordSetting(ring, settingStateType.value, ring.hashTagName ?: "")
        } catch (e: Exception) {
            AppLog.logDebug("Error recordEventSetting: ${e.message}")
        }
    }

    /**
     * Worked example: recent [A, X, B] where X's id is in typeIdKeys and B is current gives
     * ringtoneList [A, B] and initialPosition 1.
     */
    private fun processListRingtone() {
        lifecycleScope.launch {
            // This fills ringtoneList on the main thread before setup() hands the same list to
            // the adapter and pages to initialPosition. initialPosition is an index into the
            // filtered list, because skipped type-id entries do not advance index.
            ringtoneList.clear()
            var index = 0
            for (item in homeViewModel.recentRingtones) {
                if (!AppConfig.typeIdKeys.contains(item.id)) {
                    ringtoneList.add(item)
                    if (item.id == homeViewModel.currentRingtone.id) {
                        initialPosition = index
                    }
                    index++
                }
            }
        }
    }

    private fun updateRingtoneList(event: HashtagDetailEvent) {
        // Ids in AppConfig.typeIdKeys are dropped, just as in processListRingtone, so list
        // positions stay consistent between the adapter and ringtoneList.
        val filtered = event.listRingtone.filter { !AppConfig.typeIdKeys.contains(it.id) }
        adapter.updateRingtones(filtered)

        ringtoneList.clear()
        ringtoneList.addAll(filtered)

        // Gives -1 when the event's ringtone is not in the filtered list.
        val currentIndex = ringtoneList.indexOfFirst { it.id == event.ringtone.id }
        isListUpdated = true
        // When the pager is already on that index, onPageSelected will not fire, so
        // doOnPagerSelected is called directly to refresh the page.
        if (currentIndex == binding.pager.currentItem) {
            lifecycleScope.launch { doOnPagerSelected(currentIndex) }
            return
        }
        binding.pager.setCurrentItem(currentIndex, false)
    }

    private fun setupViewPager() {
        lastPosition = currentPosition
        binding.pager.adapter = adapter
        binding.pager.apply {
            clipToPadding = false
            clipChildren = false
            // With clipping off and offscreenPageLimit 1, the neighbouring pages stay laid out and
            // visible at the sides.
            offscreenPageLimit = 1
        }

        val offsetPx = AppUtils.dpToPx(resources, 8f)
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.space_5)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            private var isFirstSelection = true

            // Interstitials are considered only when scrolling stops on a new page, and never for
            // the first selection; the Start marker takes priority over End.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val newPosition = binding.pager.currentItem
                    if (currentPage != newPosition) {
                        currentPage = newPosition
                        if (!isFirstSelection) {
                            if (newPosition == interPositionStart) {
                                showInterAdSwipe(newPosition)
                                AppLog.logInfo("RT-3335 Show Inter position = $newPosition")
                                return
                            }
                            if (newPosition == interPositionEnd) {
                                showInterAdSwipe(newPosition)
                                AppLog.logInfo("RT-3335 Show Inter position = $newPosition")
                            }
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Drops a repeated selection for the page already handled.
                if (currentPage == position) {
                    AppLog.logInfo("RT-3335 Return pageChangeCallback call twice")
                    return
                }
                PlaybackEngine.cancelPreloads()
                val customAdapter = binding.pager.adapter as? CustomSwipeRingtoneAdapter ?: return
                val total = customAdapter.itemCount
                // Preloads only the next page, after cancelling earlier preloads.
                if ((position + 1) < total) {
                    preloadRingtone(customAdapter.getRingtoneAt(position + 1))
                }
                customAdapter.resetPlayCount()

                // The first selection sets all markers from currentPosition and always loads the
                // page, so no ad appears on open.
                if (isFirstSelection) {
                    isFirstSelection = false
                    interPositionStart = currentPosition + homeViewModel.getInterSwipeInterval()
                    interPositionEnd = currentPosition - homeViewModel.getInterSwipeInterval()
                    nativeAdPosition = currentPosition + homeViewModel.getNativeReloadInterval()
                    nativeAdPositionEnd = currentPosition - homeViewModel.getNativeReloadInterval()
                    doOnPagerSelected(position)
                    return
                }

                // A page on an interstitial marker is loaded later by showInterAdSwipe, once the
                // scroll state turns idle.
                if ((position != interPositionStart) && (position != interPositionEnd)) {
                    AppLog.logInfo("RT-3335 Show not position = $position")
                    doOnPagerSelected(position)
                }
            }
        }
        binding.pager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Jumps without animation to the ringtone the user opened.
        binding.pager.setCurrentItem(initialPosition, false)

        binding.pager.setPageTransformer { page, position ->
            val parentPager = page.parent.parent as ViewPager2
            // Pulls the side pages in by twice the page margin plus 8 dp per page; in RTL the sign
            // flips. Example: position 1 with margin m and offset o moves left by 2m + o.
            val offset = -(pageMarginPx * 2 + offsetPx) * position
            if (parentPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(parentPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            }

            val absPosition = abs(position)
            // Alpha is 1 at the centre and 0.4 one page away; scaleY goes from 0.9 to 0.72, while
            // scaleX stays at 0.855.
            page.alpha = 1f - 0.6f * absPosition
            val scale = 0.9f
            page.scaleY = (1f - absPosition * 0.2f) * scale
            page.scaleX = scale * 0.95f
        }

        // Initial markers measured from currentPosition with the interval getters; the first
        // onPageSelected assigns the same four fields again, there with the End markers below
        // currentPosition.
        interPositionStart = currentPosition + homeViewModel.getInterSwipeInterval()
        interPositionEnd = currentPosition + homeViewModel.getInterSwipeInterval()
        nativeAdPosition = currentPosition + homeViewModel.getNativeReloadInterval()
        nativeAdPositionEnd = currentPosition + homeViewModel.getNativeReloadInterval()

        scheduleAnimationAfterDelay()
    }

    /**
     * Restarts a 5-second timer in the view's scope, so destroying the view cancels it; after the
     * delay the ripple starts unless it has already run or download was tapped.
     */
    private fun scheduleAnimationAfterDelay() {
        scheduleJob?.cancel()
        scheduleJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                delay(5000)
                startRippleAnimation()
            } catch (e: CancellationException) {
                AppLog.logDebug(e.message)
            }
        }
    }

    /**
     * Replaces any earlier pulseJob and, inside it, loops a 1-second animator on pulseView that
     * grows it to 1.3x while fading it out, until the job is cancelled.
     */
    private fun startRippleAnimation() {
        // The ripple runs only once and never after the user has tapped download
        if (rippleRunning || downloadClicked) return
        rippleRunning = true

        lifecycleScope.launch {
            pulseJob?.cancel()
            pulseJob = lifecycleScope.launch {
                cancelAnimations()
                startPulseAnimation()
                rippleJob = launch {
                    while (isActive) {
                        setAnimator?.cancel()
                        setAnimator = AnimatorSet().apply {
                            playTogether(
                                ObjectAnimator.ofFloat(binding.pulseView, View.SCALE_X, 1f, 1.3f),
                                ObjectAnimator.ofFloat(binding.pulseView, View.SCALE_Y, 1f, 1.3f),
                                ObjectAnimator.ofFloat(binding.pulseView, View.ALPHA, 1f, 0f)
                            )
                            duration = 1000L
                            start()
                        }
                        delay(1000L)
                    }
                }
            }
        }
    }

    /**
     * Cancels the current animator and the loop job, so no new animator is started.
     */
    internal fun cancelAnimations() {
        setAnimator?.cancel()
        setAnimator = null
        rippleJob?.cancel()
        rippleJob = null
    }

    /**
     * Shows pulseView; start() only affects a job that has not started, so a job that is already
     * running is left as it is.
     */
    internal fun startPulseAnimation() {
        binding.pulseView.show()
        pulseJob?.start()
    }

    private fun playClickAnimation(view: View) {
        // A 200 ms press effect that shrinks the view to 90% and back.
        val animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f)
        animator.duration = 200L
        animator.addUpdateListener {
            view.scaleX = it.animatedValue as Float
            view.scaleY = it.animatedValue as Float
        }
        animator.start()
    }

    private fun shareApp(view: View) {
        val now = System.currentTimeMillis()
        val lastClick = view.tag as? Long
        // Returns when the view's tag holds a Long time less than 1000 ms old; a missing or
        // non-Long tag counts as 0.
        if (now - (lastClick ?: 0L) < 1000L) return

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
        intent.type = "*/*"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=com.raltavo.entertainment.freeringtone"
        )
        // The chooser title is empty.
        startActivity(Intent.createChooser(intent, ""))
    }

    private fun preloadRingtone(item: Ringtone?) {
        // Only online ringtones are preloaded; path is preferred over url and is appended to the
        // storage base.
        if (item == null || item.onlineRing != 1) return

        val playUrl = RingtoneUrls.getInstance().getStorage() + (if (item.path.isNullOrEmpty()) item.url else item.path)
        if (playUrl.isEmpty()) return

        PlaybackEngine.preload(playUrl, item.name)
    }

    private fun onFavoriteAdded(ringtone: Ringtone) {
        lifecycleScope.launch {
            sendFavoriteProfileUpdateCoroutine(ringtone)
        }
    }

    /**
     * Skipped on first open. Only the group field that matches fromUI is filled: for example,
     * ARTIST_DETAIL puts ringInGroup into groupArtist and leaves the other groups null.
     */
    private fun trackDetailTimeSpent() {
        if (homeViewModel.firstOpen) return
        val timeSpent = (System.currentTimeMillis() - startTime).toInt()
        val ringtone = viewModelLocal.currentRingtone
        val uiType = ringtone.fromUI?.value
        val topAppName = if (ringtone.fromUI == UIType.ARTIST_DETAIL) ringtone.ringInGroup else null
        val moodName = if (ringtone.fromUI == UIType.MOOD_TAB) ringtone.ringInGroup else null
        val categoryName = if (ringtone.fromUI == UIType.CATEGORY) ringtone.ringInGroup else null
        val chartName = if (collectionTypes.contains(ringtone.fromUI)) {
            ringtone.ringInGroup
        } else null

        eventTracker.trackInDetail(
            swipeCount = swipeCount,
            durationDetail = timeSpent,
            fromUI = uiType,
            groupCollection = chartName,
            groupCategory = categoryName,
            groupMood = moodName,
            groupArtist = topAppName
        )
    }

    /**
     * Each call flips isClosing: the first pauses and stops the player and asks DetailActivity to
     * finish, and a second call while closing only resets the flag.
     */
    private fun closeDetail(canShowRate: Boolean) {
        if (isClosing) {
            isClosing = false
            return
        }
        isClosing = true
        if (ringtonePlayer.isPlaying()) {
            ringtonePlayer.pauseIfPlaying()
        }
        ringtonePlayer.stopPlayer(false)
        (activity as? DetailActivity)?.finishDetail(RateShowState(canShowRate))
    }

    /**
     * For a contact (type 3), permission comes first and then a picked contact;
     * onContactPermissionResult and onContactPicked call back in here. Example: without permission
     * the request launches; with permission but no URI the picker opens; after a pick the set
     * continues.
     */
    private fun prepareSetRingtone() {
        val appContext = context?.applicationContext ?: return
        if (setRingType == 3 && !PermissionHelper.hasContactAccess(appContext)) {
            contactPermissionLauncher.launch(PermissionHelper.contactPermissions)
            return
        }
        if (setRingType == 3 && customRingUri == null) {
            contactPickLauncher.launch(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI))
            return
        }
        if (currentRingtone == null) return
        lifecycleScope.launch {
            val ringtone = currentRingtone ?: return@launch
            try {
                // Any type except 4 reloads the ringtone from the database when it has no local
                // file, so the set uses the stored row; a lookup error is only logged.
                if (setRingType != 4 && ringtone.file.isNullOrEmpty()) {
                    try {
                        withContext(Dispatchers.IO) {
                            prepareSetRingtoneCoroutine(ringtone)
                        }
                    } catch (e: Exception) {
                        AppLog.logError(e, "Error fetching downloaded ringtone")
                    }
                }
                delay(200.milliseconds)
                // currentRingtone is read again because the database reload may have replaced it.
                viewModelLocal.onSetRingtone(setRingType, currentRingtone ?: ringtone, customRingUri)
            } catch (e: NullPointerException) {
                AppLog.logInfo("Error SetRingtone")
            } catch (e: IllegalStateException) {
                AppLog.logInfo("Error show DialogWaitingSetting")
            }
        }
    }

    /**
     * Both UI refresh helpers do nothing when the fragment is detached.
     */
    private fun loadRingtoneDetails(ringtone: Ringtone) {
        if (activity != null) {
            lifecycleScope.launch {
                downloadUi(ringtone)
            }
        }
    }

    private fun updateFavoriteState(ringtone: Ringtone, animate: Boolean) {
        if (activity != null) {
            lifecycleScope.launch {
                favoriteUi(ringtone, animate)
            }
        }
    }

    /**
     * Joins the top hashtags with commas, or null when none; the category is stored at once and
     * the mood 1.5 seconds later, and errors are only logged through the handler.
     */
    private fun getHashtagNameRecord(ringtone: Ringtone) {
        val handler = CoroutineExceptionHandler { _, throwable ->
            AppLog.logDebug(throwable.message)
        }
        lifecycleScope.launch(handler) {
            val hashtagNames = withContext(Dispatchers.Default) {
                ringtone.topHashtags().joinToString(",") { it.hashtag ?: "" }.nullIfEmpty()
            }
            homeViewModel.setSelectedCategory(hashtagNames)
            delay(1500)
            homeViewModel.setSelectedMood(hashtagNames)
            AppLog.logInfo("RT-2448 getHashtagNameRecord: hashtagNames: $hashtagNames")
        }
    }

    /**
     * Zero hashtags hide the row; one shows only the first chip and sets selectedHashTag; two or
     * more show the first two chips, and extraHashTag is only written in that case.
     */
    private fun showHashTags(ringtone: Ringtone) {
        val hashtags: List<Hashtag> = ringtone.topHashtags()
        if (hashtags.isEmpty()) {
            binding.layoutHashTag.hide()
        } else if (hashtags.size == 1) {
            binding.layoutHashTag.show()
            binding.tvHashTag1.text = hashtags.getOrNull(0)?.name ?: ""
            viewModelLocal.selectedHashTag = hashtags.getOrNull(0)
            binding.tvHashTag1.show()
            binding.tvHashTag2.hide()
        } else {
            binding.layoutHashTag.show()

            binding.tvHashTag1.text = hashtags.getOrNull(0)?.name ?: ""
            binding.tvHashTag1.show()
            binding.tvHashTag2.text = hashtags.getOrNull(1)?.name ?: ""
            binding.tvHashTag2.show()
            viewModelLocal.selectedHashTag = hashtags.getOrNull(0)
            viewModelLocal.extraHashTag = hashtags.getOrNull(1)
        }
        getHashtagNameRecord(ringtone)
    }

    /**
     * Without a loaded and cached interstitial the page loads at once. Otherwise a one-second
     * loading view runs with playback paused, then the ad shows and the page loads on the first of
     * impression, failure or close.
     */
    private fun showInterAdSwipe(position: Int) {
        val activity = getActivity() ?: return
        lifecycleScope.launch {
            AppLog.logInfo("RT-3335 >>>>>>>>>>>canShowInterAds: ${adManager.isInterLoaded()}")
            if (!adManager.isInterLoaded() || !adManager.isInterCacheReady()) {
                doOnPagerSelected(position)
                return@launch
            }

            binding.loadingAnimation.playAnimation()
            ringtonePlayer.pausePlayback()
            binding.layoutLoadingAd.show()
            delay(1000)
            ringtonePlayer.pausePlayback()
            binding.layoutLoadingAd.hide()
            binding.loadingAnimation.pauseAnimation()
            var handled = false
            // handled makes sure the page loads only once even when several ad callbacks fire.
            val onDone = {
                if (!handled) {
                    handled = true
                    doOnPagerSelected(position)
                }
            }
            adManager.showInterstitial(activity, UIType.DETAIL, object : RewardedAdListener2() {
                override fun onAdImpression() = onDone()
                override fun onAdFailedToShow(error: FullScreenContentError) = onDone()
                override fun onAdClosed() = onDone()
            })
        }
    }

    internal fun doOnPagerSelected(position: Int) {
        currentPosition = position
        currentPage = position
        isInterShown = false
        isNativeShown = false
        adapter.selectedPosition = position
        // position must be a valid index into ringtoneList.
        val ringtone = ringtoneList[position]
        binding.tvRingtoneName.text = ringtone.name
        binding.tvRingtoneName.isSelected = true
        binding.iconVip.visibility = if (ringtone.ringVip == 1) View.VISIBLE else View.GONE
        viewModelLocal.currentRingtone = ringtone
        showHashTags(ringtone)
        currentRingtone = ringtone
        // Counts a swipe only after the first load and not for a selection caused by a list
        // replacement.
        if (!isFirstLoad && !isListUpdated) {
            swipeCount++
        }
        AppLog.logInfo("RT-2888 onPageSelected: ${currentRingtone?.name} - ${currentRingtone?.url}")
        rewardShown = false
        ringtonePlayer.setLoop(false)
        loadRingtoneDetails(ringtone)
        updateFavoriteState(ringtone, false)
        // With no network an online ringtone only gets its header and download UI updated; the
        // view-holder bind and the ad-marker updates below are skipped.
        if (!NetworkUtils.isNetworkAvailable() && ringtone.onlineRing == 1) {
            Toast.makeText(binding.root.context, R.string.no_internet, Toast.LENGTH_SHORT).show()
            return
        }
        AppLog.logInfo("forcePlay onPageSelected position $position ---ring ${ringtone.name} --online ${ringtone.onlineRing}")
        if (isFirstLoad) {
            isFirstLoad = false
        }
        // After 200 ms the selected view holder is found and bound, then the item is redrawn on
        // the pager's next post.
        lifecycleScope.launch {
            delay(200)
            val pager = binding.pager
            val child = pager.getChildAt(0)
            if (child != null && child is RecyclerView) {
                val holder = child.findViewHolderForAdapterPosition(position)
                if (holder != null && holder is CustomSwipeRingtoneAdapter.RingtoneDetailViewHolder) {
                    currentViewHolder = holder
                    holder.bind(position, ringtone)
                }
            }
            pager.post { adapter.notifyItemChanged(position) }
        }

        // Reaching a marker moves it one interval further the same way. Example: interval 5 with
        // Start at 5 moves it to 10 when page 5 loads.
        if (interPositionStart == position) {
            interPositionStart += homeViewModel.getInterSwipeInterval()
        } else if (interPositionEnd == position) {
            interPositionEnd -= homeViewModel.getInterSwipeInterval()
        }
        // The native ad reloads every interval pages in each direction; going forward honours
        // showNativeBanner, going back calls loadNativeDetailAd, which checks it itself.
        if (nativeAdPosition == position) {
            nativeAdPosition += homeViewModel.getNativeReloadInterval()
            if (showNativeBanner) {
                loadNativeDetailAd()
            } else {
                binding.containerNativeBanner.hide()
            }
            AppLog.logInfo("RT-3488 ---> Reload ads position = $position")
        } else if (nativeAdPositionEnd == position) {
            nativeAdPositionEnd -= homeViewModel.getNativeReloadInterval()
            AppLog.logInfo("RT-3488 ---> Reload ads position = $position")
            loadNativeDetailAd()
        }
        isListUpdated = false
    }

    /**
     * Resets the pending state, stores the chosen action on the ringtone and the view model, then
     * checks permissions: from API 29 only write-settings access is needed, while older versions
     * use hasRequiredAccess for the chosen type.
     */
    fun onSetTypeSelected(type: Int) {
        ringtonePlayer.cancelCountdown()
        setRingType = type
        savedUri = null
        customRingUri = null
        if (ringtonePlayer.getCurrentRingtone() != null) {
            currentRingtone = ringtonePlayer.getCurrentRingtone()!!
        }

        if (currentRingtone == null) return
        val appContext = context?.applicationContext ?: return

        val ringType: SetRingType = when (setRingType) {
            0 -> SetRingType.ALARM
            1 -> SetRingType.SMS
            3 -> SetRingType.CONTACT
            else -> SetRingType.RINGTONE
        }
        currentRingtone?.let {
            it.setRingType = ringType
            it.setRingType = ringType
            viewModelLocal.currentRingtone = it
        }

        homeViewModel.networkAvailable = true

        if (Build.VERSION.SDK_INT >= 29) {
            if (!PermissionHelper.canWriteSettings(appContext)) {
                showWriteSettingDialog()
                return
            }
            prepareSetRingtone()
            return
        }
        if (PermissionHelper.hasRequiredAccess(setRingType, appContext)) {
            prepareSetRingtone()
            return
        }
        showWriteSettingDialog()
    }

    /**
     * Called on IO after a download: updates launch count and downloaded ids and hashtags, then
     * marks the download update as not yet sent on Main.
     */
    private suspend fun ringtoneSetup(result: Ringtone) {
        appSession.incrementLaunchCount(preferencesHelper)
        preferencesHelper.updateContentIdsDownloaded(result.id)
        preferencesHelper.updateHashtagDownloaded(result.listHashtags)
        withContext(Dispatchers.Main) {
            appSession.setUpdateSent(UpdateType.SENT_DOWN, false)
        }
    }

    /**
     * After a successful set: updates the download count and the last set id, using "" when ringId
     * is null.
     */
    private suspend fun ringtoneResult(ringResult: SetRingtoneResult) {
        appSession.incrementDownloadCount(preferencesHelper)
        preferencesHelper.lastSettingId = ringResult.ringId ?: ""
        withContext(Dispatchers.Main) {
            appSession.setUpdateSent(UpdateType.SENT_SET, false)
        }
    }

    /**
     * Logs FAIL after 200 ms; the toast is shown only when the result carries a set type.
     */
    private suspend fun setRingtoneFailure(ringResult: SetRingtoneResult) {
        delay(200)
        recordSettingEvent(viewModelLocal.currentRingtone, SettingStateType.FAIL)
        ringResult.ringSetType?.let {
            val text = it.getToast(false)
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private suspend fun profileObserver() {
        appSession.profileFlow.collect {
            // Only a non-null profile update with isDetail true marks the play update as not sent.
            if (it != null && it.isDetail) {
                withContext(Dispatchers.Main) {
                    appSession.setUpdateSent(UpdateType.SENT_PLAY, false)
                }
            }
        }
    }

    // Moves on to the requested page once the ad is done; a failure after closing is ignored.
    private class BannerAdListener2(
        private val adShown: Ref.BooleanRef,
        private val detail: DetailFragment,
        private val page: Int
    ) : RewardedAdListener2() {
        override fun onAdShown() {
            super.onAdShown()
            detail.doOnPagerSelected(page)
        }

        /**
         * A failure opens the page only when no close has been seen yet.
         */
        override fun onAdFailedToShow(error: FullScreenContentError) {
            super.onAdFailedToShow(error)
            if (!adShown.element) {
                detail.doOnPagerSelected(page)
            }
        }

        override fun onAdClosed() {
            super.onAdClosed()
            // Records the close so a later failure does not load the page a second time.
            adShown.element = true
        }

        override fun onAdImpression() {
            super.onAdImpression()
            detail.doOnPagerSelected(page)
        }
    }


    // Reloads the ringtone from the database and sets it only when it is stored there.
    private suspend fun prepareSetRingtoneCoroutine(ringtone: Ringtone): Unit? {
        val dbRingtone: Ringtone? = viewModelLocal.getDao().getRingtoneById(ringtone.id)
        // The row from the database replaces currentRingtone only when it exists; otherwise the
        // ringtone in memory is used.
        if (dbRingtone != null) {
            currentRingtone = dbRingtone
            return Unit
        }
        return null
    }

    /**
     * Marks the favorite update as not yet sent.
     */
    private suspend fun favoriteUpdateCoroutine() {
        appSession.setUpdateSent(UpdateType.SENT_FAVORITE, false)
    }

    /**
     * Updates the open count, the last favorite id and the favorite hashtags, then marks the
     * favorite update on Main.
     */
    private suspend fun sendFavoriteProfileUpdateCoroutine(dbRingtone: Ringtone) {
        val listHashTag: List<Hashtag> = dbRingtone.listHashtags
        appSession.incrementOpenCount(this.preferencesHelper)
        this.preferencesHelper.lastFavoriteId = dbRingtone.id
        this.preferencesHelper.updateHashtagFavorite(listHashTag)
        withContext(Dispatchers.Main) {
            this@DetailFragment.favoriteUpdateCoroutine()
        }
    }

    private suspend fun recordDownloadEventCoroutine(ringtone: Ringtone, type: DownloadStateType) {
        try {
            val ringInfo: TrackingRing = ringtone.toTrackingRing()
            AppLog.logInfo("OptimizeDownload >>>> recordEventDownload: time = " + ringInfo.waitingTimeDown)
            eventTracker.trackDownload(ringInfo, type)
            val historyFolder: String = type.value
            var inFav: String = "0"
            // inFav is "1" when isNotInListDown is true for the id; the id is then appended with
            // appendListIdDown. Any error is only logged.
            if (preferencesHelper.isNotInListDown(ringtone.id)) {
                inFav = "1"
            }
            var hashTag: String? = ringInfo.hashTagName
            if (hashTag == null) {
                hashTag = ""
            }
            MonitoringEventLogger.recordRingDownload(ringInfo, historyFolder, inFav, hashTag)
            preferencesHelper.appendListIdDown(ringtone.id)
        } catch (e: Exception) {
            AppLog.logDebug("Error recordEventDownload: " + e.message)
        }
    }

    /**
     * Opens the setting sheet in download mode after 200 ms.
     */
    private suspend fun setupObserverDelayCoroutine() {
        delay(timeMillis = 200L)
        this.showBottomRingtoneSetting(true, null)
    }
}
