/*
 * Shows a horizontally paged list of themes, each previewed as a video once the pager settles. For
 * non-VIP users it mixes native ad slots into the list and shows a native banner below it. The
 * apply button first checks whether the current theme's file is already stored. If it is,
 * permission checks lead to a success dialog of similar themes. Otherwise the user passes a
 * storage prompt (before Android 12), then a rewarded ad or VIP offer, and the view model
 * downloads the theme. View model LiveData feeds the list, downloading flag, downloaded entity and
 * failures back here, while shared fields such as currentPosition, pendingItem and the reward
 * flags carry state between these asynchronous steps.
 */
package ui.theme

import app.collection.ThemeHashtagAdapter
import app.collection.ThemeItemAdapter
import ads.AdManager
import ads.RewardThemeListener
import ads.RewardedAdListener2 as RewardedAdListener
import app.ads2.AdUnitIds
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.UIType
import app.config2.ConfigManager
import app.binding2.DetailLayoutBinding
import app.dialog.AdsLoadingDialog
import app.dialog.ConfirmDialog
import app.dialog.CountdownDialog
import app.dialog.InviteWatchAdDialog
import app.dialog.DialogRequestXiaomiBackgroundPermission
import app.dialog.ConfirmDialog2
import app.dialog.DownloadingThemeDialog
import app.dialog.ThemeDialogFragment
import app.dialog.ThemePermissionDialog
import app.dialog.VipPromptDialog
import app.state.AdVisibilityEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import callbacks.ViewStateListener
import callbacks.ProgressListener
import callbacks.ClickListener
import callbacks.ScrollListener
import nativeads.NativeAd2 as AppNativeAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.tp.inappbilling.ui.IapCallThemeActivity
import app.rewarded.RewardItem
import utils.AdListHelper
import app.util.AppLog
import app.util.AppUtils
import app.util.ClickTracker
import app.util.PermissionChecker
import app.util.PermissionHelper
import app.util.XiaomiPermissionHelper
import utils.dismissSafely
import app.util.gone
import app.util.invisible
import utils.launchAfterDelay
import app.util.setOnSafeClickListener
import app.util.show
import utils.showIf
import utils.showSafely
import javax.inject.Inject
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

/**
 * Only newInstance sets the arguments. onCreate, initViews and backToPreviousScreen read them
 * through requireArguments, so a plain constructor call throws when the fragment is created.
 */
class DetailThemeFragment : Hilt_DetailThemeFragment<DetailLayoutBinding, ThemeViewModel>() {

    /**
     * Scoped to this fragment, so the loaded list outlives a view rebuild and initViews can skip
     * refetching.
     */
    private val viewModel: ThemeViewModel by viewModels()
    /**
     * Both adapters are built on first use. onShowOpenAds reaches themeAdapter from EventBus even
     * while no view exists.
     */
    private val themeAdapter by lazy { createThemeAdapter() }
    private val hashtagAdapter by lazy { createHashtagAdapter() }

    /**
     * Kept so onDestroyView can unregister exactly the callback that setupViewPager registered.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Index into the adapter's mixed list of themes and native ad slots, not into themes. The same
     * theme moves to a new index whenever slots are added or removed.
     */
    private var currentPosition = 0
    /**
     * -1 means no page is highlighted. onDestroyView resets it so a new view never tries to
     * restore a holder from the old one.
     */
    private var lastHighlightedPosition = -1
    /**
     * Holds "themeId_position" of the last page reported to trackTriggerTime. onPageSelected
     * clears it so that returning to a page reports it again.
     */
    private var lastTrackedKey: String? = null

    /**
     * Raw theme list from the view model. onThemesLoaded replaces it only with non-empty lists.
     */
    private var themes: List<ThemeItem> = emptyList()
    /**
     * One ad object shared by every native slot in the list. When it is null, slots are built
     * without an ad and loadDetailNativeAd is allowed to request one.
     */
    private var listNativeAd: AppNativeAd? = null
    /**
     * Counts landings on native ad pages. maybeRefreshNativeAd resets it on every third landing
     * and forces a new ad.
     */
    private var nativeAdCounter = 0
    /**
     * True while a forced ad reload is pending. The rebuilt list is held back until the user
     * leaves the ad page, so the ad under their finger is not swapped.
     */
    private var pendingNativeAdRefresh = false

    /**
     * Screen ratio memoized for this instance so getScreenRatio reads preferences at most once.
     */
    private var cachedRatio: String? = null
    /**
     * Limits trackThemeEvent to one download event per attempt. setPendingThemeId and
     * markDownloadSource re-arm it.
     */
    private var analyticsReported = false
    private var showNativeAds: Boolean = true

    private var pendingThemeId: Long? = null
    /**
     * Passed as the source argument of ClickTracker.trackDownload.
     */
    private var downloadSource = 0 // 0: tải lần đầu, 1: tải lại từ dialog lỗi
    /**
     * Theme behind the success dialog, or the theme chosen from it.
     */
    private var selectedTheme: ThemeItem? = null
    /**
     * Several reward callbacks can each call beginDownloadFlow. This flag lets startThemeDownload
     * run only once until resetDownloadState clears it.
     */
    private var downloadStarted = false

    /**
     * Passed to showRewardedInter. It is REQUIRE while a reward flow is running and NONE after a
     * reset.
     */
    private var popUpReward: PopUpReward = PopUpReward.NONE
    /**
     * Set by the rewarded listener's onRewardedAdLoaded and read in onAdClosed to decide whether
     * the download goes ahead.
     */
    private var rewardEarned = false
    /**
     * After a failure, showDownloadingDialog stops opening the progress dialog until
     * resetDownloadState starts a new attempt.
     */
    private var rewardFailed = false
    /**
     * The latest label lookup. It is cancelled before each new one so a slow, older lookup cannot
     * overwrite a newer label.
     */
    private var refreshJob: Job? = null
    /**
     * The theme the apply flow works on, captured at click time. It takes precedence over the page
     * item because the user may swipe while the download runs.
     */
    private var pendingItem: ThemeItem? = null
    /**
     * Fallback id for permission tracking when no theme id is passed; 0 is used if both are null.
     */
    private var downloadedThemeId: Long? = null

    /**
     * Compared by identity in the dismiss listener, so dismissing an older dialog does not clear
     * the reference to a newer one.
     */
    private var downloadingDialog: DownloadingThemeDialog? = null
    private var setThemeDialog: ThemeDialogFragment? = null
    /**
     * Last entity delivered by the view model. Non-null means the download finished; it drives
     * setCompleted and retryDownloadedTheme.
     */
    private var downloadedEntity: ThemeDownloadEntity? = null

    /**
     * True while an app-open ad is on screen. updateBannerVisibility hides the banner area during
     * that time.
     */
    private var openAdsShown: Boolean = false
    /**
     * Loaded banner ad. loadBannerNativeAd reuses it, and clearNativeAdView destroys it.
     */
    private var bannerNativeAd: AppNativeAd? = null

    /**
     * Exists only between setupViewPager and onDestroyView. Every call uses ?. so it does nothing
     * outside that window.
     */
    private var themePlayer: DetailThemeVideoHelper? = null

    /**
     * One-shot continuation for the next activity result. It is cleared before the result is
     * examined.
     */
    private var activityResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val callback = activityResultCallback
            // Cleared even when the result is not OK. A cancelled ad screen therefore drops the
            // pending back navigation instead of keeping it for a later launch.
            activityResultCallback = null
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // A missing extra reads as false. The callback set in handleBackPressed ignores this
            // flag anyway.
            callback?.invoke(result.data?.getBooleanExtra("extra_ad_flow_completed", false) ?: false)
        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (!isViewReady()) return@registerForActivityResult

            // Every requested permission must be granted. An empty result map also passes, because
            // all on an empty collection is true.
            if (result.values.all { it }) {
                proceedToDownload()
            } else {
                // Tracker fields are set before trackThemeEvent so the event carries the denial
                // reason.
                ClickTracker.downloadState = "permission_deny"
                ClickTracker.failReason = "permission_deny"
                trackThemeEvent()
                android.widget.Toast.makeText(requireContext(), getString(R.string.permission_denied), android.widget.Toast.LENGTH_SHORT).show()
            }
        }

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    // region PHẦN 1: CÁC HÀM KHỞI TẠO CƠ BẢN & ĐIỀU HƯỚNG
    override fun initData() {
        // The back icon takes the same ad-screen route as a system back press.
        binding.iconView.setOnSafeClickListener { handleBackPressed() }
        binding.subtitleText.setOnSafeClickListener {
            // Clears the tracker state at the start of each apply attempt. Later steps such as
            // handleThemeDownloaded can then tell whether the reward flow already recorded an
            // outcome.
            ClickTracker.downloadState = "none"
            ClickTracker.failReason = ""
            handleApplyThemeClick()
        }
    }

    /**
     * Cấu hình giao diện ban đầu, RecyclerView và Native Ads.
     */
    override fun initViews() {
        (activity as? MainActivity)?.setBottomNavVisible(false)
        // Starts timing the first page; onPageSelected restarts the timer for each later page.
        ClickTracker.startTimer()
        adManager.registerRewardInterListener()
        binding.itemList.adapter = hashtagAdapter
        // Disables change animations, so hashtag chips swap instantly when the list is resubmitted
        // on every page change.
        binding.itemList.itemAnimator = null

        viewModel.applyMoodRingtone(binding.rootLayout)

        setupViewPager()

        // VIP users and screens opened without native ads get no banner area. Everyone else sees
        // the skeleton until the banner ad arrives.
        if (billingManager.isVipUser || !showNativeAds) {
            binding.bannerSkeleton.getRoot().hideView()
            binding.leftFrame.gone()
        } else {
            binding.leftFrame.show()
            binding.rightFrame.gone()
            binding.bannerSkeleton.getRoot().showView()
            if (showNativeAds) {
                loadDetailNativeAd()
                loadBannerNativeAd()
            }
        }
        // Fetches only when the view model holds no list yet. A rebuilt view, for example after
        // returning from the back stack, keeps its data and position source.
        if (viewModel.getThemeListLiveData().value.isNullOrEmpty()) {
            viewModel.fetchDetailThemes(getSelectedItemArgument())
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_detail_theme

    /**
     * Every observer is bound to viewLifecycleOwner, so none of them fire after onDestroyView.
     */
    override fun initObservers() {
        viewModel.getThemeListLiveData().observe(viewLifecycleOwner) { items ->
            onThemesLoaded(items)
        }
        // While a download runs, the apply button is disabled and dimmed.
        viewModel.getDownloadingLiveData().observe(viewLifecycleOwner) { downloading ->
            setApplyButtonActive(downloading)
        }
        // handleNativeAdToggle acts only when the value becomes true.
        billingManager.isVipLiveData.observe(viewLifecycleOwner) { isVip ->
            handleNativeAdToggle(isVip)
        }
        // Delivers the ad shared by all list slots; handleListNativeAdLoaded decides when to
        // rebuild the list.
        adManager.nativeDetailCallLive.observe(viewLifecycleOwner) { nativeAd ->
            handleListNativeAdLoaded(nativeAd)
        }
        viewModel.getDownloadedThemeLiveData().observe(viewLifecycleOwner) { entity ->
            handleThemeDownloaded(entity)
        }
        viewModel.getFailureLiveData().observe(viewLifecycleOwner) { failure ->
            onRewardFailure(failure)
        }
    }

    /**
     * openPreviewFromTransition hides this fragment behind the preview, so hiding stops playback.
     * When shown again, playback is posted until after layout, and the highlight and label are
     * refreshed because the download state may have changed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            themePlayer?.stopPlayback()
        } else {
            scheduleAutoPlay()
            updatePageHighlight()
            updateApplyButtonVisibility()
            refreshApplyButton()
        }
    }

    /**
     * Plays immediately on resume; autoPlayCurrentTheme returns early if the pager is still
     * scrolling.
     */
    override fun onResume() {
        super.onResume()
        autoPlayCurrentTheme()
        updatePageHighlight()
        updateApplyButtonVisibility()
        refreshApplyButton()
    }

    /**
     * Converts dp to pixels by multiplying with the screen density and truncating. For example, 40
     * at density 2.75 gives 110.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    /**
     * EventBus delivers this between onCreate and onDestroy, so it can arrive without a view. The
     * adapter is always told, but the banner is updated only while a view exists.
     */
    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        openAdsShown = event.isShow
        themeAdapter.setOpenAdShowing(event.isShow)
        if (!isViewReady()) return
        updateBannerVisibility()
    }

    private fun isViewReady(): Boolean = isAdded && view != null

    /**
     * Mở màn hình quảng cáo Interstitial/Native trước khi quay lại màn hình trước.
     */
    fun handleBackPressed() {
        // With an activity present, going back waits for CustomAdsInterNativeActivity to return
        // RESULT_OK. Without one, the screen closes directly.
        val activity = getActivity()
        if (activity != null) {
            activityResultCallback = { _ -> backToPreviousScreen() }
            intentLauncher.launch(
                CustomAdsInterNativeActivity.newIntent(activity, UIType.COLLECTION, "click_collection", true)
            )
            return
        }
        backToPreviousScreen()
    }

    /**
     * Waits 200 ms, then rechecks that the fragment is still attached with a view, since it may be
     * removed during the delay. If the success dialog is open, back only closes it. Otherwise it
     * restores the bottom navigation and pops the back stack, which is skipped once state is saved
     * because popping then would throw.
     */
    private fun backToPreviousScreen() {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200.milliseconds)
            if (this@DetailThemeFragment.isDetached || !this@DetailThemeFragment.isAdded || this@DetailThemeFragment.isRemoving) {
                return@launch
            }
            if (!isAdded || isDetached || isRemoving || activity == null || view == null) return@launch

            // The tag must match the one used in showSetThemeSuccessDialog.
            val existingDialog = childFragmentManager.findFragmentByTag("DialogSetThemeSuccess") as? ThemeDialogFragment
            if (existingDialog != null) {
                existingDialog.dismiss()
                setThemeDialog = null
            } else if (isViewReady() && !childFragmentManager.isStateSaved) {
                (activity as? MainActivity)?.setBottomNavVisible(
                    requireArguments().getBoolean(
                        ARG_SHOW_BOTTOM_NAV_ON_EXIT,
                        true
                    )
                )
                parentFragmentManager.popBackStack()
            }
        }
    }
    // endregion

    // region PHẦN 2: NHÓM HÀM XỬ LÝ VIEWPAGER (VUỐT, CUỘN & PHÁT VIDEO)
    /**
     * Cấu hình ViewPager và hiệu ứng thu phóng giữa các trang.
     */
    private fun setupViewPager() {
        // The first played page counts as "click". After the first idle scroll state, every later
        // play counts as "swipe".
        ClickTracker.triggerType = "click"
        // The helper receives lookups instead of data, so it always reads the adapter's current
        // list and the cached ratio. trackThemeViewed is passed as its viewing callback.
        themePlayer = DetailThemeVideoHelper(
            requireContext(),
            binding.pager,
            { position -> themeAdapter.getThemeAt(position)?.url },
            { getScreenRatio() },
            ::trackThemeViewed
        )
        val pager = binding.pager
        pager.adapter = themeAdapter
        pager.clipToPadding = false
        pager.clipChildren = false
        // Keeps one neighbour bound on each side so the pages peeking through the 40 dp padding
        // have views to show.
        pager.offscreenPageLimit = 1

        // ViewPager2's first child is its internal RecyclerView. Side padding with clipping off
        // lets neighbour pages show at the edges; if the cast fails, no padding is applied.
        val recyclerView = pager.getChildAt(0) as? RecyclerView
        recyclerView?.apply {
            setPadding(dp(40), 0, dp(40), 0)
            clipToPadding = false
            clipChildren = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        pager.setPageTransformer(createPageTransformer())

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Playback starts only once the pager has settled, never mid-swipe.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    ClickTracker.triggerType = "swipe"
                    autoPlayCurrentTheme()
                }
            }

            // currentPosition is updated before any native ad or button check, because those
            // checks read it. The old video stops before the new page is highlighted.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                lastTrackedKey = null
                currentPosition = position
                // Leaving an ad page applies the held-back rebuild first. Only then is the page
                // just entered counted toward the next forced ad refresh.
                refreshPendingNativeAd()
                maybeRefreshNativeAd()
                themePlayer?.stopPlayback()
                ClickTracker.startTimer()
                maybeShowNativeAd(position)
                updateSelection(lastHighlightedPosition, position)
                updateHashtags(getCurrentItem())
                updateApplyButtonVisibility()
                refreshApplyButton()
            }
        }
        pager.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    /**
     * factor = 1 - min(|position|, 1). At position 0.5, factor is 0.5, scale 0.95 and alpha 0.91.
     * For a 1000 px page the translation is -1000 * 0.05 / 2 = -25 px, pulling the page toward the
     * centre. Neighbour pages at ±1 settle at scale 0.9 and alpha 0.82.
     */
    private fun createPageTransformer(): CompositePageTransformer =
        CompositePageTransformer().apply {
            addTransformer { page, position ->
                val factor = 1f - abs(position).coerceAtMost(1f)
                val scale = 0.9f + (1f - 0.9f) * factor
                page.scaleY = scale
                page.scaleX = scale
                page.translationX = (if (position < 0f) page.width else -page.width) * (1f - scale) / 2f
                page.alpha = 0.82f + factor * 0.18f
            }
        }

    /**
     * Posting waits for pending layout, so the pager's scroll state and holders are current when
     * playback is attempted.
     */
    private fun scheduleAutoPlay() {
        binding.pager.post {
            if (!isViewReady()) return@post
            autoPlayCurrentTheme()
        }
    }

    /**
     * Applies a rebuild that was held back during a forced ad reload, once the user is no longer
     * on an ad page.
     */
    private fun refreshPendingNativeAd() {
        if (pendingNativeAdRefresh && !isNativeAdPosition()) {
            pendingNativeAdRefresh = false
            refreshThemeList()
        }
    }

    // Sau 3 lần lướt tới ô quảng cáo native thì tải lại quảng cáo mới
    private fun maybeRefreshNativeAd() {
        // The counter is incremented only on ad pages, because || short-circuits. Landings one and
        // two return; the third resets the counter to 0, marks the rebuild pending and forces a
        // reload even though an ad is already held.
        if (!isNativeAdPosition() || ++nativeAdCounter < 3) return
        nativeAdCounter = 0
        pendingNativeAdRefresh = true
        loadDetailNativeAd(true)
    }

    /**
     * Xử lý logic phát Video khi người dùng lướt dừng lại ở một theme bất kỳ.
     */
    private fun autoPlayCurrentTheme() {
        // Playing while the pager scrolls or after the view is gone would attach video to the
        // wrong or a dead page.
        if (binding.pager.scrollState != ViewPager2.SCROLL_STATE_IDLE || !isViewReady()) {
            return
        }

        val currentTheme = getCurrentItem() ?: return
        // A theme without a URL stops whatever was playing instead of leaving the previous video
        // running.
        if (currentTheme.url.isNullOrBlank()) {
            themePlayer?.stopPlayback()
            return
        }

        themePlayer?.playPosition(currentPosition)
    }

    private fun getCurrentItem(): ThemeItem? = themeAdapter.getThemeAt(currentPosition)

    private fun pagerRecyclerView(): RecyclerView? =
        binding.pager.getChildAt(0) as? RecyclerView

    /**
     * Re-selecting the same position (not -1) only reapplies the playing state. Otherwise the
     * previous holder reverts to its thumbnail and the new one shows playing. Holders that are not
     * laid out, or that belong to ad slots, fail the lookup or cast and are skipped.
     */
    private fun updateSelection(previousPosition: Int, currentPosition: Int) {
        val recyclerView = pagerRecyclerView() ?: return
        if (previousPosition == currentPosition && previousPosition != -1) {
            (recyclerView.findViewHolderForAdapterPosition(currentPosition) as? ThemeItemAdapter.ThemeViewHolder)
                ?.showVideoPlaying()
            lastHighlightedPosition = currentPosition
            return
        }

        if (previousPosition != -1) {
            (recyclerView.findViewHolderForAdapterPosition(previousPosition) as? ThemeItemAdapter.ThemeViewHolder)
                ?.showThumbnail()
        }
        if (currentPosition != -1) {
            (recyclerView.findViewHolderForAdapterPosition(currentPosition) as? ThemeItemAdapter.ThemeViewHolder)
                ?.showVideoPlaying()
        }
        lastHighlightedPosition = currentPosition
    }

    private fun updatePageHighlight() {
        updateSelection(lastHighlightedPosition, currentPosition)
    }

    /**
     * The key pairs theme id with position, so the same theme at a new index after a rebuild is
     * reported again. A theme with a null id is reported as 0.
     */
    private fun trackThemeViewed(position: Int) {
        val theme = themeAdapter.getThemeAt(position) ?: return
        val key = "${theme.id}_$position"
        if (lastTrackedKey != key) {
            lastTrackedKey = key
            ClickTracker.trackTriggerTime(theme.id?.toInt() ?: 0)
        }
    }

    /**
     * Passed to the adapter as its bind callback for native ad slots; it does nothing.
     */
    private fun onNativeAdBind() {
        // Không cần xử lý thêm
    }
    // endregion

    // region PHẦN 3: NHÓM HÀM XỬ LÝ HIỂN THỊ & CÀI ĐẶT THEME
    /**
     * Logic khi click vào nút áp dụng theme.
     */
    private fun handleApplyThemeClick() {
        // The theme is captured before the suspending lookup, so the rest of the flow acts on the
        // clicked theme even if the user swipes away.
        val theme = getCurrentItem() ?: return
        pendingItem = theme
        lifecycleScope.launch {
            val entity = viewModel.getDownloadedTheme(theme.id)
            val isFileReady = viewModel.isThemeDownloaded(entity)
            AppLog.logInfo("DetailThemeFragment handleApplyThemeClick: isThemeFileReady=$isFileReady, downloadedThemeId=${entity?.themeId}")

            if (isFileReady) {
                // Preloads the success-screen ad before the success dialog can appear.
                loadSetThemeSuccessAd()
                downloadedThemeId = entity?.themeId
                entity?.let { handleDownloadedTheme(it) }
            } else {
                setPendingThemeId(theme.id)
                // Below Android 12 without legacy storage access, a rationale dialog comes first.
                // The permission result then continues to proceedToDownload.
                if (isPreAndroid12() && !PermissionHelper.hasStorageAccessLegacy(requireContext())) {
                    onStoragePermissionRequested()
                } else {
                    proceedToDownload()
                }
            }
        }
    }

    /**
     * Records the theme as applied, sets the incoming-call-theme preference and reports success. A
     * null entity does nothing.
     */
    private fun savePendingThemeSelection(downloadedTheme: ThemeDownloadEntity?) {
        if (downloadedTheme != null) {
            val themeId = downloadedTheme.themeId
            viewModel.markThemeApplied(themeId)
            appPreferencesHelperBase.showIncomingCallTheme = true
            downloadedThemeId = themeId
            ClickTracker.trackApplyState(themeId.toInt(), "success")
        }
    }

    /**
     * Can be reached several times per attempt. The download starts once until a reset, while the
     * progress dialog is shown or refreshed on every call.
     */
    private fun beginDownloadFlow() {
        if (!downloadStarted) {
            downloadStarted = true
            startThemeDownload()
        }
        showDownloadingDialog()
    }

    private fun startThemeDownload() {
        // Uses the theme captured at click time, falling back to the current page. It does nothing
        // if both are null.
        val theme = pendingItem ?: getCurrentItem() ?: return
        val ratio = getScreenRatio()
        AppLog.logInfo("DetailThemeFragment startDownloadTheme: themeId=${theme.id}, name=${theme.name}, ratio=$ratio")
        viewModel.downloadTheme(theme, ratio)
    }

    /**
     * The Xiaomi background check runs first and returns true when it takes over or cannot show
     * its dialog, retrying this method once granted. Then the required permissions are checked,
     * and both branches end by saving the selection and showing the success dialog.
     */
    private fun handleDownloadedTheme(downloadedTheme: ThemeDownloadEntity) {
        if (!isViewReady()) return
        if (ensureThemeStoragePermission(downloadedTheme.themeId) { handleDownloadedTheme(downloadedTheme) }) return

        if (PermissionChecker.hasRequiredPermissions(requireContext())) {
            savePendingThemeSelection(downloadedTheme)
            showSetThemeSuccessDialog(downloadedTheme)
        } else {
            requestThemePermission(downloadedTheme.themeId) {
                savePendingThemeSelection(downloadedTheme)
                showSetThemeSuccessDialog(downloadedTheme)
            }
        }
    }

    private fun openPreviewFromTransition(item: ThemeItem, sharedView: View) {
        if (!isViewReady() || parentFragmentManager.isStateSaved) return
        themePlayer?.stopPlayback()
        // Shared-element names are used only on Android 10 and later. An empty name below that
        // means a plain add without a shared element.
        val transitionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "preview_theme_${item.id}"
        } else {
            ""
        }
        if (transitionName.isNotEmpty()) {
            ViewCompat.setTransitionName(sharedView, transitionName)
        }
        val previewFragment = PreviewThemeFragment.newInstance(
            item,
            requireArguments().getString(ARG_TITLE) ?: "",
            transitionName
        )
        // Reordering is enabled so the shared-element transition can run. hide(this) triggers
        // onHiddenChanged, and popping the preview entry shows this fragment again.
        parentFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .hide(this)
            .add(R.id.mainContainer, previewFragment, "PreviewThemeFragment")

            .addToBackStack("PreviewThemeFragment")
            .apply {
                if (transitionName.isNotEmpty()) {
                    addSharedElement(sharedView, transitionName)
                }
            }
            .commit()
    }

    /**
     * Both dialog callbacks clear setThemeDialog. Similar themes load after the dialog is shown
     * and are assigned only if that same dialog is still current, so a dismissed or replaced
     * dialog is left alone.
     */
    private fun showSetThemeSuccessDialog(downloadedTheme: ThemeDownloadEntity) {
        if (!canShowDialogs()) return

        val updateTheme = pendingItem ?: getCurrentItem() ?: return
        selectedTheme = updateTheme

        val dialog = ThemeDialogFragment.newInstance()
        dialog.onDismiss = { setThemeDialog = null }
        dialog.onItemSelected = { item ->
            setThemeDialog = null
            setSelectedTheme(item)
        }

        setThemeDialog = dialog
        dialog.showSafely(childFragmentManager, "DialogSetThemeSuccess")

        lifecycleScope.launch {
            val similarThemes = viewModel.getSimilarThemes(updateTheme)
            if (isAdded && setThemeDialog === dialog) {
                dialog.themes = similarThemes

            }
        }
    }

    /**
     * Choosing a similar theme clears the downloaded state, jumps back to index 0 and refetches
     * the list around that theme. The list observer then rebuilds the pager.
     */
    private fun setSelectedTheme(theme: ThemeItem) {
        selectedTheme = theme
        pendingItem = theme
        downloadedThemeId = null
        downloadedEntity = null
        currentPosition = 0
        themePlayer?.stopPlayback()
        viewModel.fetchDetailThemes(theme)
    }

    /**
     * Only "none" is replaced, so an outcome the reward flow already stored, such as
     * reward_decline, survives. Marking the dialog complete lets its complete listener continue
     * through retryDownloadedTheme.
     */
    private fun handleThemeDownloaded(entity: ThemeDownloadEntity) {
        downloadedThemeId = entity.themeId
        downloadedEntity = entity
        if (ClickTracker.downloadState == "none") {
            ClickTracker.downloadState = "success"
        }
        trackThemeEvent()
        refreshApplyButton()
        downloadingDialog?.setCompleted(true)
    }

    /**
     * Setting rewardFailed stops showDownloadingDialog from reopening the progress dialog before
     * the failure dialog appears.
     */
    private fun onRewardFailure(failure: ThemeViewModel.ThemeDownloadFailure) {
        rewardFailed = true
        ClickTracker.downloadState = failure.state
        ClickTracker.failReason = failure.failReason
        trackThemeEvent()
        dismissDownloadingDialog()
        showDownloadFailDialog()
    }

    /**
     * Preloads the success ad even when no dialog can be shown. A dialog already found by its tag
     * is reused and re-referenced, while a new one gets its listeners. setCompleted(true) covers a
     * download that finished before the dialog appeared.
     */
    private fun showDownloadingDialog() {
        loadSetThemeSuccessAd()
        if (!canShowDialogs() || rewardFailed) return
        var dialog = childFragmentManager.findFragmentByTag("DialogDownloadingTheme") as? DownloadingThemeDialog
        if (dialog == null) {
            val newDialog = DownloadingThemeDialog.newInstance()
            newDialog.setOnCompleteListener { retryDownloadedTheme() }
            newDialog.setOnDismissListener {
                if (downloadingDialog === newDialog) downloadingDialog = null
            }
            newDialog.showSafely(childFragmentManager, "DialogDownloadingTheme")
            dialog = newDialog
        }
        downloadingDialog = dialog
        dialog.setCompleted(downloadedEntity != null)
    }

    /**
     * Runs when the progress dialog reports completion. Without an entity it only dismisses the
     * dialog.
     */
    private fun retryDownloadedTheme() {
        dismissDownloadingDialog()
        downloadedEntity?.let { handleDownloadedTheme(it) }
    }

    /**
     * Dismisses the tracked dialog and any different one found by tag, such as one restored by the
     * fragment manager. The tag lookup is skipped once state is saved.
     */
    private fun dismissDownloadingDialog() {
        val activeDialog = downloadingDialog
        downloadingDialog = null
        activeDialog?.dismissSafely()
        if (isAdded && !childFragmentManager.isStateSaved) {
            val childDownloadingDialog = childFragmentManager.findFragmentByTag("DialogDownloadingTheme") as? DownloadingThemeDialog
            if (childDownloadingDialog != null && childDownloadingDialog !== activeDialog) {
                childDownloadingDialog.dismissSafely()
            }
        }
    }

    /**
     * Retrying resets the tracker, sets the source to 1, re-arms analytics and restarts the
     * download with showAds false, so the retry skips the rewarded ad.
     */
    private fun showDownloadFailDialog() {
        if (!canShowDialogs()) return
        ConfirmDialog2().apply {
            setListener(object : ClickListener {
                override fun onClick() {
                    ClickTracker.downloadState = "none"
                    ClickTracker.failReason = ""
                    markDownloadSource()
                    startThemeDownloadFlow(false)
                }

                override fun onLongClick() {}
            })
        }.show(childFragmentManager, "DialogDownThemeFail")
    }

    /**
     * Clears every per-attempt flag so the next attempt can start a download, show the progress
     * dialog and judge its reward afresh.
     */
    private fun resetDownloadState() {
        downloadedEntity = null
        rewardFailed = false
        popUpReward = PopUpReward.NONE
        rewardEarned = false
        downloadStarted = false
        dismissDownloadingDialog()
    }

    private fun setPendingThemeId(themeId: Long?) {
        pendingThemeId = themeId
        downloadSource = 0
        analyticsReported = false
    }

    private fun markDownloadSource() {
        downloadSource = 1
        analyticsReported = false
    }

    /**
     * Reports at most once until re-armed. If no theme id is found, nothing is sent and the flag
     * stays false.
     */
    private fun trackThemeEvent() {
        if (!analyticsReported) {
            val theme = pendingItem ?: getCurrentItem()
            val themeId = theme?.id ?: return
            ClickTracker.trackDownload(themeId.toInt(), downloadSource)
            analyticsReported = true
        }
    }

    /**
     * Null or empty results are ignored so a failed fetch keeps the pager's current content.
     */
    private fun onThemesLoaded(items: List<ThemeItem>?) {
        val newItems = items ?: return
        if (newItems.isEmpty()) return
        themes = newItems
        refreshThemeList()
    }

    /**
     * Checks the memory cache, then preferences, and computes only if the stored value is empty,
     * writing the result back so later instances skip the computation.
     */
    private fun getScreenRatio(): String {
        val ratio = cachedRatio
        if (ratio != null) return ratio
        val preferences = MainApplication.getInstance().preferencesHelper
        var aspectRatio = preferences.deviceRatioValue
        if (aspectRatio.isEmpty()) {
            aspectRatio = AppUtils.getAspectRatio(requireContext())
            preferences.deviceRatioValue = aspectRatio
        }
        cachedRatio = aspectRatio
        return aspectRatio
    }
    // endregion

    // region PHẦN 4: QUẢN LÝ HASHTAGS & THÔNG TIN THEME
    private fun createHashtagAdapter(): ThemeHashtagAdapter =
        ThemeHashtagAdapter { hashtag ->
            if (!isAdded || isDetached) return@ThemeHashtagAdapter
            val hashtagValue = hashtag.hashtag.orEmpty()
            val titleHashTag = hashtag.name.orEmpty()
            ClickTracker.setClickFrom("list_in_hashtag")
            ClickTracker.setListTypeAndValue(ClickTracker.ListType.listInHashtag, hashtagValue)
            val fragment = ThemeCollectionDetailFragment.newInstance(titleHashTag, hashtagValue, true)
            val fm = parentFragmentManager
            for (i in 0 until fm.backStackEntryCount) {
                if (fm.getBackStackEntryAt(i).name == "ThemeCollectionDetailFragment") {
                    fm.popBackStack("ThemeCollectionDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    break
                }
            }
            fm.beginTransaction()
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_enter, R.anim.anim_exit)
                .add(R.id.mainContainer, fragment, "ThemeCollectionDetailFragment")
                .addToBackStack("ThemeCollectionDetailFragment")
                .commitAllowingStateLoss()
        }

    private fun updateHashtags(theme: ThemeItem?) {
        // At most the first three hashtags are shown. Without any, the theme name is shown, and a
        // blank name leaves the title invisible so its space stays reserved.
        val hashtags = theme?.hashtagList.orEmpty().take(3)
        if (hashtags.isNotEmpty()) {
            binding.titleText.gone()
            binding.itemList.show()
            hashtagAdapter.submitList(hashtags)
            return
        }

        binding.itemList.gone()
        val titleText = theme?.name.orEmpty()
        if (titleText.isBlank()) {
            binding.titleText.invisible()
            return
        }
        binding.titleText.show()
        binding.titleText.text = titleText
    }

    /**
     * On ad pages the apply button is invisible, not gone, so the layout does not shift between
     * pages.
     */
    private fun updateApplyButtonVisibility() {
        if (isNativeAdPosition()) {
            binding.subtitleText.invisible()
        } else {
            binding.subtitleText.show()
        }
        updateBannerVisibility()
    }

    /**
     * The label is set after a suspending lookup, with a default label when no theme is at the
     * position. The id check after the suspend drops results for a theme the user already swiped
     * past.
     */
    private fun refreshApplyButton() {
        updateApplyButtonVisibility()
        val theme = getCurrentItem()
        if (theme == null) {
            binding.subtitleText.text = getString(R.string.download_theme)
            return
        }
        refreshJob?.cancel()
        val themeId = theme.id
        refreshJob = lifecycleScope.launch {
            val entity = viewModel.getDownloadedTheme(theme.id)
            if (isViewReady() && getCurrentItem()?.id == themeId) {
                val textRes = if (viewModel.isThemeDownloaded(entity)) R.string.apply_theme else R.string.download_theme
                binding.subtitleText.text = getString(textRes)
            }
        }
    }

    /**
     * While active, the button cannot be tapped and shows at 60% alpha.
     */
    private fun setApplyButtonActive(isActive: Boolean) {
        binding.subtitleText.isEnabled = !isActive
        binding.subtitleText.alpha = if (isActive) 0.6f else 1f
    }
    // endregion

    // region PHẦN 5: NHÓM HÀM QUẢN LÝ QUẢNG CÁO & VIP (NATIVE)
    private fun createThemeAdapter(): ThemeItemAdapter =
        ThemeItemAdapter(
            adManager,
            ::openPreviewFromTransition,
            ::onNativeAdBind
        ) { holder -> themePlayer?.releaseHolder(holder) }

    /**
     * A slot follows index 0 and every index divisible by 3, except after the last theme. With 7
     * themes (0 to 6), slots follow 0 and 3 but not 6, giving T0 A0 T1 T2 T3 A1 T4 T5 T6, which is
     * 9 items. Slot indices count up from 0, and all slots share the same ad object.
     */
    private fun buildListItems(
        themes: List<ThemeItem>,
        nativeAd: AppNativeAd?,
        includeNativeSlots: Boolean
    ): List<ThemeItemAdapter.ListItem> {
        if (themes.isEmpty()) return emptyList()
        val result = mutableListOf<ThemeItemAdapter.ListItem>()
        var nativeSlot = 0
        themes.forEachIndexed { index, item ->
            result.add(ThemeItemAdapter.ListItem.ThemeContent(item))
            if (includeNativeSlots && index + 1 < themes.size && (index == 0 || index % 3 == 0) && showNativeAds) {
                result.add(ThemeItemAdapter.ListItem.NativeAdContent(nativeSlot, nativeAd))
                nativeSlot += 1
            }
        }
        return result
    }

    /**
     * Requests an ad only when the page is an ad slot without an ad and no request is already in
     * flight.
     */
    private fun maybeShowNativeAd(position: Int) {
        val item = themeAdapter.getListItem(position) as? ThemeItemAdapter.ListItem.NativeAdContent ?: return
        if (item.nativeAd != null) return
        if (adManager.isNativeDetailCallLoading()) return
        loadDetailNativeAd()
    }

    private fun isNativeAdPosition(): Boolean =
        themeAdapter.getListItem(currentPosition) is ThemeItemAdapter.ListItem.NativeAdContent

    /**
     * VIP users never load. Without forceRefresh, a held ad blocks reloading. Remote config can
     * override the unit ids, otherwise the AdUnitIds constants are used, and the result arrives
     * through nativeDetailCallLive.
     */
    private fun loadDetailNativeAd(forceRefresh: Boolean = false) {
        if (billingManager.isVipUser || (!forceRefresh && listNativeAd != null)) return
        val remoteConfig = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_detail_calltheme")
        val adUnitIdHigh = remoteConfig?.getAdUnitHigh1(AdUnitIds.nativeDetailHigh) ?: AdUnitIds.nativeDetailHigh
        val adIdHigh = remoteConfig?.getAdId(AdUnitIds.nativeDetail) ?: AdUnitIds.nativeDetail
        val listNativeId = AdListHelper.buildIdList(
            adUnitIdHigh1 = adUnitIdHigh,
            adUnitIdHigh2 = "",
            adIdHigh1 = adIdHigh,
            enableHigh1 = true,
            enableHigh2 = false
        )
        adManager.cacheNativeDetailCallTheme(listNativeId, 0)
    }

    /**
     * A late ad that arrives after the view is gone is destroyed. During a forced reload on an ad
     * page, the ad is stored but the rebuild waits for refreshPendingNativeAd.
     */
    private fun handleListNativeAdLoaded(nativeAd: AppNativeAd?) {
        if (!isViewReady()) {
            nativeAd?.destroy()
            return
        }
        listNativeAd = nativeAd
        if (pendingNativeAdRefresh && isNativeAdPosition()) return
        pendingNativeAdRefresh = false
        refreshThemeList()
    }

    /**
     * Remembers the theme id or slot index at currentPosition, rebuilds the list and finds the
     * same entry again. For example, a user viewing T3 at index 4 who becomes VIP lands on index 3
     * in the ad-free list. An entry that no longer exists falls back to the old index clamped to
     * the new last index.
     */
    private fun refreshThemeList() {
        if (!isViewReady() || themes.isEmpty()) return
        val currentEntry = themeAdapter.getListItem(currentPosition)
        val currentThemeId = (currentEntry as? ThemeItemAdapter.ListItem.ThemeContent)?.theme?.id
        val currentSlot = (currentEntry as? ThemeItemAdapter.ListItem.NativeAdContent)?.slotIndex
        val updatedList = buildListItems(
            themes = themes,
            nativeAd = listNativeAd,
            includeNativeSlots = !billingManager.isVipUser
        )
        if (updatedList.isEmpty()) return
        // Giữ nguyên phần tử đang xem sau khi danh sách được dựng lại
        val newIndex = when {
            currentThemeId != null -> updatedList.indexOfFirst {
                (it as? ThemeItemAdapter.ListItem.ThemeContent)?.theme?.id == currentThemeId
            }.takeIf { it >= 0 }
            currentSlot != null -> updatedList.indexOfFirst {
                (it as? ThemeItemAdapter.ListItem.NativeAdContent)?.slotIndex == currentSlot
            }.takeIf { it >= 0 }
            else -> null
        }
        currentPosition = newIndex ?: currentPosition.coerceAtMost(updatedList.lastIndex)
        // The pager UI updates only after the adapter has applied the new list, so setCurrentItem
        // targets the new indices.
        themeAdapter.submitList(updatedList) {
            updatePagerUi()
        }
    }

    private fun updatePagerUi() {
        if (!isViewReady()) return
        // The jump is not animated, so the rebuild looks as if the user never left the item.
        binding.pager.setCurrentItem(currentPosition, false)
        updatePageHighlight()
        updateHashtags(getCurrentItem())
        updateApplyButtonVisibility()
        refreshApplyButton()
        scheduleAutoPlay()
    }

    /**
     * VIP status wins over everything. Next, an ad page or open ad makes the area invisible but
     * keeps its space. Otherwise the banner shows if it is loaded, or the skeleton shows if not.
     */
    private fun updateBannerVisibility() {
        if (billingManager.isVipUser) {
            binding.bannerSkeleton.getRoot().hideView()
            binding.leftFrame.gone()
            return
        }
        if (isNativeAdPosition() || openAdsShown) {
            binding.leftFrame.invisible()
            return
        }

        binding.leftFrame.showIf(showNativeAds)
        if (bannerNativeAd != null) {
            binding.bannerSkeleton.getRoot().hideView()
            binding.rightFrame.show()
        } else {
            binding.rightFrame.gone()
            binding.bannerSkeleton.getRoot().showView()
        }
    }

    /**
     * A cached banner is redisplayed instead of loading again. An ad that arrives after the view
     * is gone is destroyed rather than kept.
     */
    private fun loadBannerNativeAd() {
        if (billingManager.isVipUser || !showNativeAds) {
            binding.leftFrame.gone()
            return
        }
        val cachedAd = bannerNativeAd
        if (cachedAd != null) {
            showNativeAdView(cachedAd)
            return
        }

        val remoteConfig = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_banner_detail_calltheme")
        val adUnitIdHigh1 = remoteConfig?.getAdUnitHigh1(AdUnitIds.nativeBannerDetailHigh) ?: AdUnitIds.nativeBannerDetailHigh
        val adId = remoteConfig?.getAdId(AdUnitIds.nativeBannerDetail) ?: AdUnitIds.nativeBannerDetail
        val enableHigh1 = remoteConfig?.getSupportHigh1() ?: true

        val listNativeId = AdListHelper.buildIdList(
            adUnitIdHigh1 = adUnitIdHigh1,
            adUnitIdHigh2 = "",
            adIdHigh1 = adId,
            enableHigh1 = enableHigh1,
            enableHigh2 = false
        )

        adManager.loadNativeBannerDetail(listNativeId, 0) { nativeAd ->
            if (!isViewReady()) {
                nativeAd?.destroy()
                return@loadNativeBannerDetail
            }
            bannerNativeAd = nativeAd
            showNativeAdView(nativeAd)
        }
    }

    /**
     * A null ad or VIP status clears the area. The layout is inflated without attaching, and
     * adManager.showNativeAd receives both the ad view and rightFrame.
     */
    private fun showNativeAdView(nativeAd: AppNativeAd?) {
        if (!isViewReady()) return
        if (nativeAd == null || billingManager.isVipUser) {
            clearNativeAdView()
            updateBannerVisibility()
            return
        }

        val activity = getActivity() ?: return
        val adView = LayoutInflater.from(activity)
            .inflate(R.layout.view_native_ad, binding.rightFrame, false) as NativeAdView
        adManager.showNativeAd(
            adView,
            binding.rightFrame,
            nativeAd,
            "",
            "detail",
            false
        )
        binding.bannerSkeleton.getRoot().hideView()
        binding.rightFrame.show()
        updateBannerVisibility()
    }

    /**
     * The field is cleared before destroying the ad so no other path can show it again.
     * runCatching keeps a failure in either step from stopping the rest, and onDestroyView passes
     * false so a dying view never shows the skeleton.
     */
    private fun clearNativeAdView(showSkeletonIfEligible: Boolean = true) {
        val nativeBanner = bannerNativeAd
        bannerNativeAd = null
        runCatching { binding.rightFrame.removeAllViews() }
        binding.rightFrame.gone()
        runCatching { nativeBanner?.destroy() }
        if (showSkeletonIfEligible && !billingManager.isVipUser) {
            binding.bannerSkeleton.getRoot().showView()
        }
    }

    /**
     * Preloads the success-screen ad. The second tier is used only when remote config enables it,
     * and the first tier defaults to on.
     */
    private fun loadSetThemeSuccessAd() {
        if (billingManager.isVipUser) return
        AppLog.logInfo("ShowRate ---> loadNativeSetThemeSuccess")
        val remoteConfig = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_set_theme_success")
        val adUnitIdHigh1 = remoteConfig?.getAdUnitHigh1(AdUnitIds.nativeSetThemeSuccessHigh) ?: AdUnitIds.nativeSetThemeSuccessHigh
        val adUnitIdHigh2 = remoteConfig?.getAdUnitHigh2(AdUnitIds.nativeSetThemeSuccess) ?: AdUnitIds.nativeSetThemeSuccess
        val adId = remoteConfig?.getAdId(AdUnitIds.nativeSetThemeSuccess) ?: AdUnitIds.nativeSetThemeSuccess
        val listNativeId = AdListHelper.buildIdList(
            adUnitIdHigh1 = adUnitIdHigh1,
            adUnitIdHigh2 = adUnitIdHigh2,
            adIdHigh1 = adId,
            enableHigh1 = remoteConfig?.getSupportHigh1() ?: true,
            enableHigh2 = remoteConfig?.getSupportHigh2() ?: false
        )
        adManager.loadNativeSetThemeSuccess(listNativeId, 0)
    }

    /**
     * Only the switch to VIP is handled: the list ad is dropped, the list is rebuilt without slots
     * and the banner area is hidden.
     */
    private fun handleNativeAdToggle(isVip: Boolean?) {
        if (isVip != true) return
        listNativeAd = null
        pendingNativeAdRefresh = false
        adManager.clearNativeDetailCallAd()
        refreshThemeList()
        binding.bannerSkeleton.getRoot().hideView()
        binding.leftFrame.gone()
    }
    // endregion

    // region PHẦN 6: NHÓM HÀM XỬ LÝ QUYỀN HỆ THỐNG & DIALOG
    private fun onStoragePermissionRequested() {
        if (!canShowDialogs()) return
        ConfirmDialog.newInstance(R.string.storage_permission_message).apply {
            setListener(object : ViewStateListener {
                override fun onShown() {
                    permissionLauncher.launch(PermissionHelper.storagePermissions)
                }

                override fun onHidden() {}
            })
        }.show(childFragmentManager, "theme_storage_permission")
    }

    /**
     * Returns true when the caller must stop, either because the dialog is shown or because it
     * cannot be shown now. It returns false without a context, on devices that are not Xiaomi, or
     * when background permission is already held. A negative dismiss result is tracked as "fail".
     */
    private fun ensureThemeStoragePermission(themeId: Long?, onPermissionGranted: () -> Unit): Boolean {
        val safeContext = context ?: return false
        if (!XiaomiPermissionHelper.isXiaomiDevice()) return false
        if (XiaomiPermissionHelper.hasBackgroundPermission(safeContext)) return false
        if (!canShowDialogs()) return true

        val dialog = DialogRequestXiaomiBackgroundPermission.findOrCreate(childFragmentManager) ?: return true
        val permissionThemeId = themeId ?: downloadedThemeId ?: 0L

        dialog.setOnDismissResult { result ->
            if (!result) {
                ClickTracker.trackApplyState(permissionThemeId.toInt(), "fail")
            }
        }

        dialog.setOnPermissionGranted(onPermissionGranted)

        dialog.show(childFragmentManager, "DialogRequestXiaomiBackgroundPermission")
        return true
    }

    /**
     * With no callback, a full grant marks the theme applied directly. Otherwise the callback
     * continues the caller's flow, and the dialog is dismissed after either path.
     */
    private fun requestThemePermission(themeId: Long?, onPermissionGranted: (() -> Unit)?) {
        if (!canShowDialogs()) return
        val permissionDialog = ThemePermissionDialog.findOrNull(childFragmentManager) ?: return
        val applyThemeId = themeId ?: downloadedThemeId ?: 0L
        permissionDialog.setOnPermissionResult { result ->
            if (!result) {
                ClickTracker.trackApplyState(applyThemeId.toInt(), "fail")
            }
        }
        permissionDialog.setOnAllGrantedListener {
            if (onPermissionGranted == null) {
                viewModel.markThemeApplied(applyThemeId)
                appPreferencesHelperBase.showIncomingCallTheme = true
                ClickTracker.trackApplyState(applyThemeId.toInt(), "success")
            } else {
                onPermissionGranted.invoke()
            }
            permissionDialog.dismiss()
        }
        permissionDialog.show(childFragmentManager, "DialogRequestThemePermission")
    }

    /**
     * True below API 31, where the legacy storage check applies.
     */
    private fun isPreAndroid12(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    private fun canShowDialogs(): Boolean = isViewReady() && !childFragmentManager.isStateSaved

    /**
     * VIP users download straight away without ads; everyone else first sees the unlock prompt.
     */
    private fun proceedToDownload() {
        if (billingManager.isVipUser) {
            startThemeDownloadFlow(false)
            return
        }
        showWatchAdsDialog()
    }

    /**
     * onScrollStart is treated as declining the ad and leads to a second invitation. onScrollEnd
     * opens the VIP screen, and onScrollIdle starts the rewarded download.
     */
    private fun showWatchAdsDialog() {
        if (!canShowDialogs()) return
        VipPromptDialog.FACTORY.create().apply {
            setListener(object : ScrollListener {
                override fun onScrollStart() {
                    ClickTracker.downloadState = "reward_decline"
                    ClickTracker.failReason = "reward_decline"
                    showDenyWatchAdsDialog()
                }

                override fun onScrollEnd() {
                    openVipScreen()
                }

                override fun onScrollIdle() {
                    startThemeDownloadFlow(true)
                }
            })
        }.show(childFragmentManager, "DialogWatchAdsUnlockTheme")
    }

    /**
     * Waits 400 ms, then rechecks, because the fragment may lose its view or save state meanwhile.
     */
    private fun showDenyWatchAdsDialog() {
        launchAfterDelay(400L) {
            if (!canShowDialogs()) return@launchAfterDelay
            InviteWatchAdDialog.newInstance().apply {
                setListener(object : ProgressListener {
                    // Accepting here starts the rewarded flow. onLoadEnd only reports the decline
                    // already stored in ClickTracker.
                    override fun onLoadStart() {
                        startThemeDownloadFlow(true)
                    }

                    override fun onLoadEnd() {
                        trackThemeEvent()
                    }
                })
            }.show(childFragmentManager, "DialogDenyWatchAdsUnlockTheme")
        }
    }

    /**
     * No result is awaited. When the user returns, onResume and the VIP observer update the
     * screen.
     */
    private fun openVipScreen() {
        val activity = getActivity() ?: return
        startActivity(
            IapCallThemeActivity.createIntent(
                activity,
                fromUser = true,
                fromUi = "detail_theme"
            )
        )
    }
    // endregion

    // region PHẦN 7: NHÓM HÀM XỬ LÝ QUẢNG CÁO & VIP (REWARDED FLOW)
    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_SELECTED_ITEM = "arg_selected_item"
        private const val ARG_SHOW_BOTTOM_NAV_ON_EXIT = "arg_show_bottom_nav_on_exit"
        private const val ARG_SHOW_NATIVE = "arg_show_native"
        /**
         * The theme is stored as a Parcelable and read back by getSelectedItemArgument.
         */
        fun newInstance(title: String, selectedItem: ThemeItem, showBottomNavOnExit: Boolean, isShowNative: Boolean): DetailThemeFragment =
            DetailThemeFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_SELECTED_ITEM to selectedItem,
                    ARG_SHOW_BOTTOM_NAV_ON_EXIT to showBottomNavOnExit,
                    ARG_SHOW_NATIVE to isShowNative
                )
            }
    }

    /**
     * Each call starts a fresh attempt. The reward path runs only when ads are requested, the user
     * is not VIP and the config supports rewards. Any exception thrown while setting it up falls
     * back to a plain download.
     */
    private fun startThemeDownloadFlow(showAds: Boolean) {
        resetDownloadState()
        val isVip = billingManager.isVipUser
        val rewardEnabled = configManager.getConfig().getSupportReward()
        if (showAds && !isVip && rewardEnabled) {
            lifecycleScope.launch {
                try {
                    popUpReward = PopUpReward.REQUIRE

                    val listRewardedId = AdListHelper.buildIdList(
                        adUnitIdHigh1 = AdUnitIds.rewardThemeHigh,
                        adUnitIdHigh2 = "",
                        adIdHigh1 = AdUnitIds.rewardTheme,
                        enableHigh1 = true,
                        enableHigh2 = false
                    )

                    AppLog.logInfo("DetailThemeFragment startThemeDownloadFlow: setThemeRewardedAdsId adsRewardedId=${AdUnitIds.rewardTheme}, adList=$listRewardedId")
                    adManager.setRewardedAds(AdUnitIds.rewardTheme, listRewardedId, appPreferencesHelperBase.rewardCountConfig)

                    adManager.registerRewardThemeListener(object : RewardThemeListener {})

                    waitAndShowThemeRewardAds()
                } catch (e: Exception) {
                    AppLog.logDebug("DetailThemeFragment startThemeDownloadFlow error: ${e.message}")
                    ClickTracker.failReason = "reward_show_fail"
                    trackThemeEvent()
                    beginDownloadFlow()
                }
            }
            return
        }
        beginDownloadFlow()
    }

    /**
     * Waits in 500 ms ticks. maxWaitTicks is timeWaitLoadReward * 2, so a value of 5 gives 10
     * ticks, or up to 5 s, and a value of zero or less skips the wait. The loading dialog appears
     * only if the ad was not ready at the start.
     */
    private suspend fun waitAndShowThemeRewardAds() {
        if (!isViewReady()) {
            beginDownloadFlow()
            return
        }

        val waitStart = SystemClock.elapsedRealtime()
        val maxWaitTicks = configManager.getConfig().timeWaitLoadReward * 2
        var waitTicks = 0

        if (!adManager.isArbiterReady()) {
            AdsLoadingDialog.show(childFragmentManager)
        }

        // Chờ tối đa maxWaitTicks * 500ms để quảng cáo sẵn sàng
        while (waitTicks < maxWaitTicks && !adManager.isArbiterReady()) {
            waitTicks++
            delay(500L)
            AppLog.logInfo(
                "DetailThemeFragment waitAndShowThemeRewardAds: " +
                    "waitTicks=$waitTicks/$maxWaitTicks, " +
                    "isArbiterReady=${adManager.isArbiterReady()}, " +
                    "hasThemeRewardedAds=${adManager.isRewardThemeCacheReady()}"
            )
        }

        val waitTimeMs = SystemClock.elapsedRealtime() - waitStart
        // A timeout means every tick was used and the ad is still not ready; an ad that became
        // ready on the last tick does not count.
        val isTimeout = waitTicks >= maxWaitTicks && !adManager.isArbiterReady()
        val hasThemeRewardedAd = adManager.isRewardThemeCacheReady()
        val hasRewardedComposite = adManager.getRewardInterStore().isReady()

        // The flow is tracked only while the fragment has a context.
        if (context != null) {
            eventTracker.trackArbiterWaitFlow(
                "reward_theme",
                if (isTimeout) 1 else 0,
                waitTimeMs,
                if (adManager.isRewardLoading()) 1 else 0,
                if (adManager.isRewardLoaded()) 1 else 0
            )
        }

        AppLog.logInfo(
            "DetailThemeFragment waitAndShowThemeRewardAds: " +
                "Wait finished (ticks: $waitTicks, timeout: $isTimeout, waitTimeMs: $waitTimeMs), " +
                "hasThemeReward: $hasThemeRewardedAd"
        )

        // The loading dialog is removed before any branch so it never covers the ad or the
        // dialogs.
        AdsLoadingDialog.dismissIfShowing(childFragmentManager)

        // The theme rewarded cache is tried first, then the composite store behind a countdown
        // dialog. With neither available, the download proceeds without a reward.
        if (hasThemeRewardedAd) {
            setThemeRewardedInter()
        } else if (hasRewardedComposite) {
            showRewardInterstitialDialog()
        } else {
            ClickTracker.downloadState = "reward_show_fail"
            ClickTracker.failReason = "reward_show_fail"
            trackThemeEvent()
            beginDownloadFlow()
        }
    }

    /**
     * With no activity, the download proceeds without an ad. Closing without a reward only records
     * the outcome, and the user must tap apply again.
     */
    private fun setThemeRewardedInter() {
        val activity = getActivity()
        if (activity == null) {
            ClickTracker.failReason = "reward_show_fail"
            trackThemeEvent()
            beginDownloadFlow()
            return
        }

        rewardEarned = false
        adManager.showRewardedInter(activity, UIType.DETAIL, 0, popUpReward, object : RewardedAdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                if (!rewardEarned) {
                    ClickTracker.downloadState = "reward_no_earn"
                    ClickTracker.failReason = "reward_no_earn"
                    trackThemeEvent()
                    return
                }
                beginDownloadFlow()
            }

            override fun onAdFailedToShow(error: FullScreenContentError) {
                super.onAdFailedToShow(error)
                ClickTracker.downloadState = "reward_show_fail"
                ClickTracker.failReason = "reward_show_fail"
                trackThemeEvent()
                beginDownloadFlow()
            }

            override fun onAdShown() {
                super.onAdShown()
            }

            // Sets the flag that onAdClosed reads.
            override fun onRewardedAdLoaded(rewardItem: RewardItem) {
                super.onRewardedAdLoaded(rewardItem)
                rewardEarned = true
                ClickTracker.downloadState = "success"
            }

            // This path and onAdClosed may both call beginDownloadFlow. downloadStarted keeps it
            // to a single download.
            override fun onAdImpression() {
                super.onAdImpression()
                ClickTracker.downloadState = "reward_show_fail"
                ClickTracker.failReason = "reward_show_fail"
                trackThemeEvent()
                beginDownloadFlow()
            }
        })
    }

    /**
     * Same outcome handling as setThemeRewardedInter, but the ad comes through
     * showRewardedInterViaManager. The countdown dialog triggers this path.
     */
    private fun setThemeRewardedInterViaManager() {
        val activity = getActivity()
        if (activity == null) {
            ClickTracker.failReason = "reward_show_fail"
            trackThemeEvent()
            beginDownloadFlow()
            return
        }

        rewardEarned = false
        adManager.showRewardedInterViaManager(activity, UIType.DETAIL, object : RewardedAdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                if (!rewardEarned) {
                    ClickTracker.downloadState = "reward_no_earn"
                    ClickTracker.failReason = "reward_no_earn"
                    trackThemeEvent()
                    return
                }
                beginDownloadFlow()
            }

            override fun onAdFailedToShow(error: FullScreenContentError) {
                super.onAdFailedToShow(error)
                ClickTracker.downloadState = "reward_show_fail"
                ClickTracker.failReason = "reward_show_fail"
                trackThemeEvent()
                beginDownloadFlow()
            }

            override fun onAdShown() {
                super.onAdShown()
            }

            override fun onRewardedAdLoaded(rewardItem: RewardItem) {
                super.onRewardedAdLoaded(rewardItem)
                rewardEarned = true
                ClickTracker.downloadState = "success"
            }

            override fun onAdImpression() {
                super.onAdImpression()
                ClickTracker.downloadState = "reward_show_fail"
                ClickTracker.failReason = "reward_show_fail"
                trackThemeEvent()
                beginDownloadFlow()
            }
        })
    }

    /**
     * If no dialog can be shown, the download proceeds directly. The dialog's what-now action
     * shows the ad, and closing it records a decline without downloading.
     */
    private fun showRewardInterstitialDialog() {
        if (!canShowDialogs()) {
            beginDownloadFlow()
            return
        }

        CountdownDialog.newInstance(
            fromTheme = true
        ).apply {
            whatNowListener = { setThemeRewardedInterViaManager() }
            closeListener = { handleRewardDeclined() }
        }.show(childFragmentManager, "DialogConfirmRewardInterstitial")
    }

    private fun handleRewardDeclined() {
        ClickTracker.downloadState = "reward_decline"
        ClickTracker.failReason = "reward_decline"
        trackThemeEvent()
    }

    /**
     * Android 13 and later use the typed getParcelable. A missing argument yields an empty
     * ThemeItem() instead of throwing.
     */
    private fun getSelectedItemArgument(): ThemeItem =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_SELECTED_ITEM, ThemeItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(ARG_SELECTED_ITEM)
        }) ?: ThemeItem()
    // endregion

    // region PHẦN 8: NHÓM HÀM VÒNG ĐỜI (LIFECYCLE) & DỌN DẸP
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true, so fragments whose arguments omit the flag show native ads.
        showNativeAds = requireArguments().getBoolean(ARG_SHOW_NATIVE, true)
        // The isRegistered check avoids the exception EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Hold transitions keep this screen visible for 300 ms while the preview enters over
            // it, and while returning to it.
            exitTransition = createTransition()
            reenterTransition = createTransition()
        }
    }

    override fun onDestroy() {
        // Unregistering is paired with onCreate, not the view, so events still reach the adapter
        // while the fragment sits hidden behind the preview.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun createTransition(): com.google.android.material.transition.Hold {
        val transition = com.google.android.material.transition.Hold()
        transition.duration = 300L
        return transition
    }

    /**
     * The label job is cancelled first so it cannot touch the binding being torn down. Dialogs,
     * the player, ads and the page callback are released before super, while binding is still
     * reachable. clearNativeAdView(false) avoids showing the skeleton on a dying view, and
     * clearing the adapter detaches its holders.
     */
    override fun onDestroyView() {
        refreshJob?.cancel()
        refreshJob = null
        dismissDownloadingDialog()
        setThemeDialog?.dismissSafely()
        setThemeDialog = null
        selectedTheme = null
        lastHighlightedPosition = -1
        themePlayer?.releaseAll()
        themePlayer = null
        listNativeAd = null
        pendingNativeAdRefresh = false
        binding.bannerSkeleton.getRoot().hideView()
        clearNativeAdView(false)
        adManager.clearNativeDetailCallAd()
        pageChangeCallback?.let(binding.pager::unregisterOnPageChangeCallback)
        pageChangeCallback = null
        binding.pager.adapter = null
        super.onDestroyView()
    }
    // endregion
}
