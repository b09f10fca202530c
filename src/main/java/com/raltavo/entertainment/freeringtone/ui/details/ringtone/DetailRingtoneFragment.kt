/*
 * Shows a swipeable pager of ringtones, plays the selected one, and lets the user favourite,
 * share, report, download and set it as ringtone, alarm, notification or contact tone. onCreate
 * reads the arguments and subscribes to the app bus, init wires the player, pager, observers and
 * buttons and preloads ads, and viewDidLoad attaches the adapter and selects the start page. A
 * download goes through permission checks and then showRewardedAd, which picks a direct download,
 * a VIP dialog or a rewarded-ad path; a finished copy reaches downloadRingtoneLiveData, whose
 * dialog leads to setRingtones. ringtoneData carries the pending set request across permission
 * dialogs, settings screens and the contact picker, and the companion map mListData hands the ring
 * list in by screenName.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Rect
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError as AdError
import ads.banner.BannerView as AdManagerAdView
import app.rewarded.RewardItem
import app.ads4.ConfigStore2
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.model.CommonInfo
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.SegmentType
import com.raltavo.entertainment.freeringtone.data.model.TypeAdsRealtime
import com.raltavo.entertainment.freeringtone.databinding.FragmentRingtoneDetailBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import app.dialog.BottomRingtoneSettingDialog
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.collapsible.CongratulationActivity
import com.raltavo.entertainment.freeringtone.ui.dialog.ConfirmDialogFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.DialogConfirmRewardInterstitial
import com.raltavo.entertainment.freeringtone.ui.dialog.ExplainWhenSkipRewardedDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.LoadingAdsDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.PremiumRingtonesDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.PurchaseVipDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.ReportRingDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.RingtoneDownloadSuccessDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.SaleOffDialog
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.RingFeaturedFragment
import com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.personalization.PersonalizationFragment
import com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneFragment
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.SetRingType
import com.tp.tracking.event.SettingStateType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType

import adconfig.AdsEvent
import constants.AdConstants as AdsUnit
import adconfig.ApplovinManager
import ads.RewardedAdListener2 as AdCallback
import ads.BannerAdBase as BaseAdLoader
import analytics.AdsEventTracking
import analytics.AnalyticsReporter as EventLogger
import analytics.adsEventBuilder
import analytics.toUIType
import billing.BillingManager
import bus.AdsBus as AppEventBus
import common.Constants
import common.DeviceInfo
import common.GoToHome
import common.MessageEvent
import app.util.setOnSafeClickListener as setOnDebounceClickListener
import config.RemoteConfigManager
import download.DownloadUtils
import events.CloseDetailAfterDownloadEvent
import events.CloseDetailRingEvent
import events.InterAdDismissedEvent
import events.PlayBackStatusChangeEvent
import events.SettingRingtoneSuccessEvent
import events.ShowDialogNoAdsEvent
import events.ShowOpenAdsEvent
import events.ShowSaleOffEvent
import extensions.findParentFragment
import extensions.gone
import extensions.goneIf
import extensions.visible
import extensions.visibleIf
import focus.UpdateFocusRing
import com.tp.tracking.event.FromIAP as AppActionSource
import listener.AudioFocusHandler
import listener.AudioFocusListener
import player.RingtonePlayerListener
import app.util.NetworkUtils.isNetworkAvailable
import notification.NotificationScheduler
import ringtone.RingtoneUtils
import control.AppPlaybackControl as AppState
import storage.LocalStorage
import units.px

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * - The fragment use for show detail screen.
 * - It's contain banner ads.
 * @see BaseFragment
 */
@AndroidEntryPoint
class DetailRingtoneFragment : Hilt_DetailRingtoneFragment<FragmentRingtoneDetailBinding, DetailRingtoneViewModel>(),
        RingtonePlayerListener, AudioFocusListener {

    override fun getLayoutId() = R.layout.fragment_ringtone_detail

    /**
     *  Preload page count.
     */
    private val offscreenPageLimit = 2

    /**
     * Current banner loader, replaced by a new one each time a swipe reaches a refresh position
     * and destroyed in onDestroyView.
     */
    private var bannerLoader: BaseAdLoader? = null
    private var adView: AdManagerAdView? = null

    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * Adapter index of the page on screen, read from POSITION_TAG in onCreate and updated in
     * onPageSelected; downloads, favourites and titles all resolve their ring through it.
     */
    internal var currentPosition = 0
    private var oldPosition = 0
    private var coordinateSharedView: Rect? = null
    /**
     * Next page index forward that reloads the banner; previousAdPosition is the matching index
     * backward. Both start in setupViewPager and move by showAdWhenSwiping each time one is
     * reached.
     */
    private var nextAdPosition = 0
    private var previousAdPosition = 0
    private var isFromListScreen = false
    /**
     * Taken from SCREEN_TAG with MAIN as the fallback; it picks the parent fragment for load-more,
     * the log event pair and how the parent list is refocused.
     */
    internal var screenType: ScreenType = ScreenType.MAIN
    /**
     * Parent list fragment found in setupObserver; updateScrollListToPositionFocus scrolls it
     * directly. It stays null for DOWNLOAD and FAVORITE, which are reached through the bus
     * instead.
     */
    private var fromFragment: BaseFragment? = null
    /**
     * Pending set request (type and ring), written first in setRingtones and read after permission
     * dialogs, the settings screen, the contact picker and SettingRingtoneSuccessEvent; several of
     * those paths read it with !!, so they assume it was set. It is cleared in onDestroyView.
     */
    private var ringtoneData: Pair<RingtoneUtils.Type, RingtoneModel>? = null
    /**
     * View model of the parent list; its loadMoreRingtones stream feeds extra rings into this
     * pager and its loadMoreData is called near the end of the list.
     */
    private var loadMoreViewModel: BaseViewModel? = null
    /**
     * Open sale-off dialog, kept so it can be dismissed once the user becomes VIP; its dismiss
     * callback sets it back to null.
     */
    private var dialogSaleOff: BaseDialogFragment? = null
    /**
     * Status query for the current page; each new query cancels the previous one so only the
     * latest page writes its flags back.
     */
    private var jobStatusView: Job? = null
    /**
     * Set once the download button is pressed, which stops the delayed hint toast in
     * processShowToastNeedDownload from appearing.
     */
    private var isClickDownload = false

    /**
     * Ring list handed in through mListData under screenName; it stays empty when no entry exists.
     */
    private var listData: List<RingtoneModel> = emptyList()
    /**
     * Key into mListData and suffix of the bus topic in setupSubscribe; events on that topic must
     * also carry it as their tag.
     */
    private var screenName = ""
    /**
     * Analytics key read from HASHTAG; getDataLog turns it into the event name and its short
     * label.
     */
    private var hashtag = ""

    /**
     * Page positions the user has landed on; onPageSelected adds to it and a shown interstitial
     * empties it.
     */
    private var playedSongsCounter: HashSet<Int> = hashSetOf()

    /**
     * Runs after onCreate has read the arguments. setupViewPager must run before setupButton,
     * because setupButton skips everything except back when the adapter is still empty.
     */
    override fun init(view: View) {
        super.init(view)
        RingtonePlayer.getInstance().audioFocusController?.let { controller ->
            (controller.handler as? AudioFocusHandler)?.listener = this
        }
        // Every branch yields the value of screenType, so the view model always receives the same
        // type as the fragment.
        viewModel.screenType =
                when (screenType) {
                    ScreenType.CATEGORY -> ScreenType.CATEGORY
                    ScreenType.COLLECTION -> ScreenType.COLLECTION
                    else -> {
                        screenType
                    }
                }
        isFromListScreen = when (screenType) {
            ScreenType.CATEGORY,
            ScreenType.DOWNLOAD,
            ScreenType.FAVORITE,
            ScreenType.SEARCH -> true
            else -> false
        }

        // A missing entry leaves listData empty; the pager then has no pages and only the back
        // button gets a handler.
        mListData[screenName]?.let { listData = it }

        setupViewPager()
        setupObserver()
        setupButton()
        viewModel.adapter.setRingtonePlayerListener(this)
        // Registering a rewarded listener while nothing is cached starts loading, so an ad can be
        // ready by the time download is pressed; the rewarded-interstitial loader gets the same
        // treatment below.
        if (!adManager.isRewardedCacheFilled()) {
            adManager.registerRewardedListener {}
        }
        if (!adManager.rewardedInterstitialLoader.isRewardedAdLoaded()) {
            adManager.registerRewardInterListener()
        }

        // After one second, asks for interstitial slot 0 only if none is cached or in flight, so
        // entering detail never starts a second parallel load.
        Handler(Looper.getMainLooper()).postDelayed({
            if (adManager.isInterCacheFilled() || adManager.isInterLoading()) {
                Timber.tag("appInfo").d("IntersAdsLoader ---> has InterAds or is loading inter ads")
            } else {
                adManager.loadInterstitialAt(0)
            }
        }, 1000)
        // The native detail ad is requested only while the fragment is attached to an activity.
        activity?.let {
            adManager.loadNativeDetailAd(listOf(AdsUnit.NATIVE_DETAIL_AD_UNIT), 0)
        }
        if (RemoteConfigManager.isMaxMediation()) {
            ApplovinManager.loadInterstitial()
        }

        // First banner of the screen, so isRefresh is false; swipe refreshes in onPageSelected
        // pass true.
        bannerLoader = loadBanner(false)

        viewModel.adapter.screenType = screenType.name
        processShowToastNeedDownload()
        trackingEventOpenDetailRing()
        recordEventGotoScreen()
    }

    /**
     * Loads the detail banner into layoutAds.containerAds, passing the same unit key both as the
     * main key and as the one-element list.
     */
    private fun loadBanner(isRefresh: Boolean): BaseAdLoader? = adManager.loadBanner(
            getAdsBannerKey(),
            dataBinding.layoutAds.containerAds,
            checkUserBannerCollapsible(),
            UIType.DETAIL,
            "detail",
            isRefresh,
            listOf(getAdsBannerKey()),
            0
    )

    /**
     * Picks the collapsible or the normal detail unit; an empty configured id falls back to the
     * banner_detail string resource.
     */
    private fun getAdsBannerKey(): String {
        val remoteAdId = if (checkUserBannerCollapsible()) {
            AdsUnit.BANNER_DETAIL_AD_UNIT
        } else {
            AdsUnit.BANNER_DETAIL_AD_UNIT_NORMAL
        }
        return remoteAdId.ifEmpty { App.instance.getString(R.string.banner_detail) }
    }

    /**
     * The collapsible banner is used only when the remote flag is on and the user's segment is
     * LOW.
     */
    private fun checkUserBannerCollapsible(): Boolean {
        return RemoteConfigManager.adsRemote.collapsibleDetail && CommonInfo().checkUserSegment() == SegmentType.LOW
    }

    /**
     * Attaches the adapter and, only when it has items, the page listener before choosing the
     * start page.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        viewModel.adapter.setKeepPosition(-1)
        dataBinding.viewPager.adapter = viewModel.adapter
        if (viewModel.adapter.count > 0) {
            viewModel.adapter.getViewHolder(dataBinding.viewPager, currentPosition)
            dataBinding.viewPager.addOnPageChangeListener(onPagerChangeListener)
            // At position 0 the pager already shows that page, so setCurrentItem would report no
            // change and onPageSelected would not run; refreshCurrentItem is used instead. Other
            // positions jump there without animation.
            if (currentPosition == 0) {
                dataBinding.viewPager.refreshCurrentItem()
            } else {
                dataBinding.viewPager.setCurrentItem(currentPosition, false)
            }
        }
    }

    /**
     * Undoes the work of onCreate and init: stops playback, cancels the status job, turns open ads
     * back on and unsubscribes the DISMISS topic and the EventBus subscriber.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.adapter.stop()
        adView?.destroy()
        adView = null
        jobStatusView?.cancel()
        adManager.setOpenAdsEnabled(true)
        bannerLoader?.destroy()
        AppState.getInstance().currentScreen = "playlist"

        AppEventBus.unsubscribe("DISMISS_FRAGMENT_DETAIL$screenName")
        EventBus.getDefault().unregister(this)
        ringtoneData = null
    }

    override fun onDestroy() {
        // During a configuration change the list stays in the static map so the recreated fragment
        // finds it again under the same screenName; otherwise the entry is dropped so the map does
        // not keep it.
        if (activity?.isChangingConfigurations != true) mListData.remove(screenName)
        super.onDestroy()
        Glide.get(App.instance).clearMemory()
        // The SHOW_OR_HIDE topic is released here, later than the DISMISS topic released in
        // onDestroyView.
        AppEventBus.unsubscribe("SHOW_OR_HIDE_ADSDetailFragment")
    }

    /**
     * Fills the adapter, records the start position and sets the title, and seeds the banner
     * refresh positions from the current page.
     */
    private fun setupViewPager() {
        oldPosition = currentPosition

        viewModel.adapter.addData(listData)
        AppState.getInstance().currentScreen = "detail"

        // Only an ArrayList is copied into the player's recent songs, with the "NativeAd"
        // placeholder entries filtered out; an empty list from emptyList is skipped.
        if (listData is ArrayList<RingtoneModel>) {
            RingtonePlayer.getInstance().arraySongsRecent.addAll(
                    (listData as ArrayList<RingtoneModel>).filterNot { it.name == "NativeAd" })
        }
        logDetailSession()

        dataBinding.viewPager.offscreenPageLimit = offscreenPageLimit

        // Tapping a page other than the current one scrolls the pager to it with animation.
        viewModel.adapter.setOnClickedItem { position, _ ->
            if (position != dataBinding.viewPager.currentItem) dataBinding.viewPager.setCurrentItem(position, true)
        }
        // Advances to the next page unless the current one is the last, so the auto-next never
        // goes past the end.
        viewModel.adapter.onNextItem = {
            if (currentPosition + 1 < viewModel.adapter.count) {
                dataBinding.viewPager.setCurrentItem((currentPosition + 1), true)
            }
        }

        // Falls back to the app name when the position has no item, e.g. for an empty list.
        dataBinding.titleTv.text = viewModel.adapter.getDataOrNull(currentPosition)?.name
                ?: getString(R.string.app_name)
        dataBinding.titleTv.isSelected = true

        // With showAdWhenSwiping = 3 and a start page of 5, the banner reloads on reaching page 8
        // or page 2; reaching 8 then moves the next trigger to 11.
        nextAdPosition = currentPosition + RemoteConfigManager.adsRemote.showAdWhenSwiping
        previousAdPosition = currentPosition - RemoteConfigManager.adsRemote.showAdWhenSwiping
    }

    /**
     * The back handler is set before the empty-adapter check so it works even with no pages.
     */
    private fun setupButton() {
        dataBinding.backButton.setOnClickListener {
            EventBus.getDefault().post(GoToHome("ON_BACK_PRESS_FRAGMENT"))
            onBackPressed()
        }

        if (viewModel.adapter.isEmpty()) return

        dataBinding.favoriteButton.setOnClickListener {
            viewModel.favoriteWallpaper(currentPosition) { ring ->
                updateFavoriteView(ring, true)
            }
        }

        // Online, the button pauses playback and either re-copies an already downloaded ring or
        // starts the ad-gated download; offline, it only pauses and shows a toast.
        dataBinding.downloadBtn.setOnClickListener {
            if (isNetworkAvailable()) {
                if (RingtonePlayer.getInstance().isRunning) {
                    viewModel.adapter.pause()
                }
                val data = viewModel.adapter.getData(currentPosition)
                // hasNotShowDialogDownloadSuccess makes the download observer open the set-type
                // sheet instead of the success dialog, so a ring that was already downloaded goes
                // straight to setting.
                if (data.hasDownloaded) {
                    viewModel.hasNotShowDialogDownloadSuccess = true
                    viewModel.copyFileCacheToDownload(dataBinding.viewPager.currentItem)
                } else {
                    if (!isClickDownload) {
                        isClickDownload = true
                    }
                    // Both analytics events fire on every press for a ring not yet downloaded,
                    // even when the permission dialog stops the flow below.
                    eventTrackingManager.sendEvent("ev2_g9_down_count", ConversionEvent.builder().build())
                    EventLogger.logEvent("e2_r_download", data.id, data.name)
                    // Without the modify-system grant the rewarded flow does not start. Granting
                    // it returns through request DOWNLOAD_CODE, which calls showRewardedAd again.
                    if (DeviceInfo.needModifyPermission && !DownloadUtils.isPermissionModifySystemGranted(requireContext())) {
                        ConfirmDialogFragment.show(
                                manager = childFragmentManager,
                                textTitle = getString(R.string.permission_settting_tip_title),
                                list = listOf(
                                        Pair(
                                                getString(R.string.tips_title_contact_permissions_modify),
                                                getString(R.string.tips_content_contact_permissions_modify)
                                        )
                                ),
                                callbackNo = {
                                    val trackingRing = data.toTrackingRing()
                                    trackingRing.fromUI = viewModel.screenType.toUIType()
                                    eventTrackingManager.trackDownload(trackingRing, DownloadStateType.PERMISSION_DENY)
                                    showToast(R.string.permission_settting_tip_denied)
                                },
                                callbackYes = {
                                    requestPermissions(Constants.READ_WRITE_CONTACT_MODIFY_PERMISSIONS_SAMSUNG, DOWNLOAD_CODE)
                                }
                        )
                        return@setOnClickListener
                    }
                    showRewardedAd()
                }
            } else {
                if (RingtonePlayer.getInstance().isRunning) {
                    viewModel.adapter.pause()
                }
                activity?.let {
                    Toast.makeText(it, R.string.no_internet, Toast.LENGTH_SHORT).show()
                }
            }
        }

        dataBinding.shareButton.setOnClickListener {
            featureShareAfterDevelop(it)
        }

        // The ad container is hidden while the report dialog is open and shown again from the
        // dialog's callback.
        dataBinding.btnReportContent.setOnClickListener {
            if (viewModel.adapter.currentData != null) {
                dataBinding.containerAds.gone()
                val fragmentManager = requireActivity().supportFragmentManager
                val dialog = ReportRingDialog(viewModel.adapter.currentData!!)
                dialog.callback = {
                    dataBinding.containerAds.visible()
                }
                dialog.show(fragmentManager, "ReportRingDialog")
            }
        }

        // After the toggle, a ring that is now playing cancels the auto-next countdown and removes
        // its layout; the icon is redrawn from the player's state either way.
        dataBinding.imgPlayPause.setOnClickListener {
            RingtonePlayer.getInstance().togglePlayPause()
            if (RingtonePlayer.getInstance().isRunning) {
                viewModel.adapter.cancelCountDownTimer()
                viewModel.adapter.removeNextLayout()
            }
            bindViewButtonPlayPause()
        }

        // Purchased users see neither upsell button; otherwise showButtonFreeTrialHome chooses the
        // free-trial or the plain one, and both stay hidden when supportIAP is off.
        if (BillingManager.getInstance().isPurchased()) {
            dataBinding.layoutNoAds.isVisible = false
            dataBinding.layoutNoAdsFreeTrial.isVisible = false
        } else {
            val isVisibleFree = BillingManager.getInstance().showButtonFreeTrialHome && RemoteConfigManager.adsRemote.supportIAP
            dataBinding.layoutNoAdsFreeTrial.visibleIf(isVisibleFree)
            dataBinding.layoutNoAds.visibleIf(!BillingManager.getInstance().showButtonFreeTrialHome && RemoteConfigManager.adsRemote.supportIAP)
            // goVipFrom is reached only when the host activity is a DetailActivity; under any
            // other activity the click does nothing.
            dataBinding.layoutNoAds.setOnDebounceClickListener {
                ((activity as? DetailActivity))?.goVipFrom(
                        6,
                        AppActionSource.DETAIL_BANNER.value
                )
            }
            dataBinding.layoutNoAdsFreeTrial.setOnDebounceClickListener {
                ((activity as? DetailActivity))?.goVipFrom(
                        6,
                        AppActionSource.DETAIL_BANNER_FREE_TRIAL.value
                )
            }
        }
    }

    /**
     * Wires the download result, the parent list's load-more stream, the status counter and VIP
     * changes to this screen.
     */
    private fun setupObserver() {
        // A null model or a null filePath means the download failed, and only the error toast is
        // shown.
        viewModel.downloadRingtoneLiveData.observe(viewLifecycleOwner) { model ->
            if (model?.filePath != null) {
                if (viewModel.hasNotShowDialogDownloadSuccess) {
                    viewModel.hasNotShowDialogDownloadSuccess = false
                    val fragmentManager = childFragmentManager
                    // Committing a dialog after state is saved or after the manager is destroyed
                    // throws, so the sheet is skipped in those states.
                    if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                        synchronized("RingtoneBottomSheetFragment") {
                            // The tag lookup keeps a second sheet from being added while one is
                            // already in the child manager.
                            if (fragmentManager.findFragmentByTag("RingtoneBottomSheetFragment") == null) {
                                BottomRingtoneSettingDialog.newInstance(object : BottomRingtoneSettingDialog.OptionListener {
                                            override fun onOptionSelected(dialog: DialogFragment, setType: Int) {
                                                // The sheet's choices: 0 alarm, 1 notification, 3 contact, 2 ringtone.
                                                val type = when (setType) {
                                                    0 -> RingtoneUtils.Type.ALARM
                                                    1 -> RingtoneUtils.Type.NOTIFICATION
                                                    3 -> RingtoneUtils.Type.CONTACT
                                                    else -> RingtoneUtils.Type.RINGTONE
                                                }
                                                setRingtones(type, model)
                                            }
                                            override fun onCancelled() {}
                                        }, false).show(fragmentManager, "RingtoneBottomSheetFragment")
                            }
                        }
                    }
                } else {
                    EventLogger.logEvent("e2_r_download_success_all")
                    // The dialog reports its own type, which is mapped to RingtoneUtils.Type by
                    // name; valueOf throws IllegalArgumentException if a name has no match.
                    RingtoneDownloadSuccessDialog()
                            .apply {
                                callback = { type ->
                                    setRingtones(RingtoneUtils.Type.valueOf(type.name), model)
                                }
                                callbackDialogPermission = {
                                    updateScrollListToPositionFocus(model, currentPosition)
                                }
                                canceledOnTouchOutside = true
                            }.show(childFragmentManager, "RingtoneDownloadSuccessDialog")
                    // Static counter of success dialogs shown, shared by every instance of this
                    // fragment.
                    downSuccess++
                }
            } else {
                showToast(R.string.error)
            }
        }

        // The parent tag picks the right parent instance when several fragments of the same class
        // exist.
        val parentTag: String? = arguments?.getString("PARENT_FRAGMENT_NAME_TAG")
        Timber.tag("[appInfo_DetailFragment]").d("ScreenType_$screenType, parentTag_$parentTag")
        // Maps each source screen to the parent fragment that owns the list. DOWNLOAD and FAVORITE
        // take child 1 of the personalization screen and leave fromFragment null; other types get
        // no load-more at all.
        when (screenType) {
            ScreenType.SEARCH ->
                findParentFragment(SearchRingtoneFragment::class, parentTag)
                        ?.let { parent ->
                            fromFragment = parent
                            loadMoreViewModel = parent.viewModel
                        }
            ScreenType.CATEGORY ->
                findParentFragment(ListRingtoneFragment::class, parentTag)
                        ?.let { parent ->
                            fromFragment = parent
                            loadMoreViewModel = parent.viewModel
                        }
            ScreenType.MAIN,
            ScreenType.HOME -> {
                findParentFragment(RingFeaturedFragment::class, parentTag)
                        ?.let { parent ->
                            fromFragment = parent
                            loadMoreViewModel = parent.viewModel
                        }
            }
            ScreenType.TRENDING,
            ScreenType.TOP_DOWN,
            ScreenType.NEWRINGTONE -> {
                findParentFragment(ListRingtoneFragment::class, parentTag)
                        ?.let { parent ->
                            fromFragment = parent
                            loadMoreViewModel = parent.viewModel
                        }
            }
            ScreenType.DOWNLOAD,
            ScreenType.FAVORITE -> {
                findParentFragment(PersonalizationFragment::class, parentTag)
                        ?.let { parent ->
                            loadMoreViewModel = (parent.findFragment(1) as ListRingtoneFragment?)?.viewModel
                        }
            }
            else -> Unit
        }

        // Each load-more emission appends its second element to the adapter; the subscription
        // lives in the view model's composite.
        loadMoreViewModel?.loadMoreRingtones?.let { loadMoreRingtones ->
            viewModel.composite.add(loadMoreRingtones.subscribe {
                viewModel.adapter.addData(it.second)
            })
        }

        viewModel.countAllItems.observe(viewLifecycleOwner) {
            updateStatusView()
        }

        // Observed with the fragment, not the view, as owner. Becoming VIP hides the banner and
        // both upsell buttons, cancels the sale-off notification and dismisses an open sale-off
        // dialog, catching any failure of that dismiss.
        BillingManager.getInstance().isVipLiveData.observe(this) {
            adManager.isPurchased = it
            dataBinding.layoutAds.container.isVisible = !it
            if (it) {
                dataBinding.layoutNoAds.isVisible = false
                dataBinding.layoutNoAdsFreeTrial.isVisible = false
                clearNotifySaleOff()
            }
            if (it) {
                try {
                    dialogSaleOff?.dismissAllowingStateLoss()
                } catch (ex: IllegalStateException) {
                    Timber.tag("[appInfo_DetailFragment]").e("dialogSaleOff ${ex.message}")
                } catch (ex: Exception) {
                    Timber.tag("[appInfo_DetailFragment]").e("dialogSaleOff ${ex.message}")
                }
            }
        }

    }

    /**
     * Runs on the default dispatcher in a MainScope, so the cancel is not tied to this fragment's
     * lifecycle.
     */
    private fun clearNotifySaleOff() {
        MainScope().launch(Dispatchers.Default) {
            NotificationScheduler.clearSaleOffNotification(App.instance)
        }
    }

    /**
     * Sticky delivery hands over the last posted event on registration; removing it afterwards
     * keeps the same event from being delivered again to a later subscriber. Only the two GoToHome
     * set-ring types change the banner.
     */
    @Subscribe(sticky = true)
    fun onMessageEvent(event: MessageEvent) {
        when (event) {
            is GoToHome -> {
                if (event.eventType == "SHOW_DIALOG_TYPE_SET_RING") {
                    dataBinding.layoutAds.container.isVisible = false
                } else if (event.eventType == "HIDE_DIALOG_TYPE_SET_RING") {
                    dataBinding.layoutAds.container.isVisible = !adManager.isPurchased
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Each page change resets the player UI, starts the new ring, updates title and premium badge,
     * checks for more data and may refresh the banner.
     */
    private val onPagerChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val ringtoneModel = viewModel.adapter.getData(position)
            currentPosition = position
            updateStatusView()
            resetProgressBar()
            playedSongsCounter.add(position)
            viewModel.adapter.play(currentPosition, 300)
            dataBinding.titleTv.text = ringtoneModel.name

            // A premiumRingtones value of "0" hides the premium badge; any other value shows it
            // and reserves right padding so the title does not run under it.
            if (ringtoneModel.premiumRingtones == "0") {
                dataBinding.imgPremium.goneIf(true)
                dataBinding.titleTv.setPadding(0, 0, 0, 0)
            } else {
                dataBinding.imgPremium.goneIf(false)
                dataBinding.titleTv.setPadding(0, 0, 40f.px, 0)
            }

            // The load-more check runs on the IO dispatcher in the view model's scope rather than
            // on the main thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                loadMoreData(position)
            }

            // Reaching a trigger moves that trigger one more step outward and replaces the banner
            // with a refreshed one; only one direction can fire per page.
            if (nextAdPosition == position) {
                nextAdPosition += RemoteConfigManager.adsRemote.showAdWhenSwiping
                Timber.tag("appInfo").d("Retry banner position = $position")
                bannerLoader?.destroy()
                bannerLoader = loadBanner(true)
            } else if (previousAdPosition == position) {
                previousAdPosition -= RemoteConfigManager.adsRemote.showAdWhenSwiping
                Timber.tag("appInfo").d("Retry banner position = $position")
                bannerLoader?.destroy()
                bannerLoader = loadBanner(true)
            }

            AppState.getInstance().setSwipeAction(Constants.SwipeAction.NONE)
        }
    }

    /**
     * Skips when the view model is not set up. Each call cancels the pending job, then reads the
     * stored state of the current ring off the main thread and repaints the heart on the main
     * thread.
     */
    private fun updateStatusView() {
        if (!isInitialized()) return
        jobStatusView?.cancel()
        jobStatusView = CoroutineScope(Dispatchers.IO).launch {
            val ring =
                viewModel.adapter.getDataOrNull(dataBinding.viewPager.currentItem) ?: return@launch

            val ringState = viewModel.queryRingtoneModel(ring)
            // A ring with no stored row gets all four flags reset to false, so stale values from
            // an earlier visit do not carry over.
            if (ringState != null) {
                ring.isFavorite = ringState.isFavorite
                ring.hasDownloaded = ringState.hasDownloaded
                ring.hasShownRewardAd = ringState.hasShownRewardAd
                ring.hasShared = ringState.hasShared
            } else {
                ring.isFavorite = false
                ring.hasDownloaded = false
                ring.hasShownRewardAd = false
                ring.hasShared = false
            }

            withContext(Dispatchers.Main) {
                updateFavoriteView(ring, false)
            }
        }
    }

    /**
     * Clears the progress bar, the play icon and both time labels before the next ring starts.
     */
    private fun resetProgressBar() {
        dataBinding.progressBar.progress = 0
        dataBinding.imgPlayPause.setImageResource(R.drawable.icon_play_properties)
        dataBinding.duration.text = "0:0"
        dataBinding.txtTotal.text = "0:00"
    }

    /**
     * Both player times are divided by 1000 before formatting; the duration view gets the total
     * and txtTotal gets the elapsed time.
     */
    override fun onProgress(progress: Int) {
        val currentDuration = RingtonePlayer.getInstance().currentDuration / 1000
        val totalDuration = RingtonePlayer.getInstance().duration / 1000
        dataBinding.progressBar.progress = progress
        dataBinding.duration.text = RingtoneUtils.convertTime(totalDuration)
        dataBinding.txtTotal.text = RingtoneUtils.convertTime(currentDuration)
    }

    override fun onStartAnim() {

    }

    override fun onResumeRingtone() {
        bindViewButtonPlayPause()
    }

    override fun onPauseRingtone() {
        bindViewButtonPlayPause()
    }

    /**
     * The value is not read; each focus change flips the player between playing and paused.
     */
    override fun onAudioFocusChanged(value: Boolean) {
        RingtonePlayer.getInstance().togglePlayPause()
    }

    override fun onPlay(ringtoneModel: RingtoneModel) {
        bindViewButtonPlayPause()
    }

    override fun prepareToPushFragment() {
        //do nothing
    }

    /**
     * Logs a download lost to missing internet for the current ring; any exception, for example
     * from an empty adapter, is caught and dropped.
     */
    override fun didClickConfirmNetwork() {
        try {
            val data = viewModel.adapter.getData(currentPosition)
            val trackingRing = data.toTrackingRing()
            trackingRing.fromUI = screenType.toUIType()
            if (trackingRing.fromUI == UIType.CATEGORY.value) {
                trackingRing.ringInGroup = AppState.getInstance().ringInGroup
                App.instance.eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
            } else if (trackingRing.fromUI == UIType.COLLECTION.value) {
                App.instance.eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
            }
            eventTrackingManager.trackDownload(trackingRing, DownloadStateType.LOST_INTERNET)
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing before the view model is set up.
     */
    override fun playOrPauseAudio(isPlay: Boolean) {
        if (isInitialized()) {
            if (isPlay) {
                viewModel.adapter.play()
            } else {
                viewModel.adapter.pause()
            }
        }
    }

    private fun bindViewButtonPlayPause() {
        if (RingtonePlayer.getInstance().isRunning) {
            dataBinding.imgPlayPause.setImageResource(R.drawable.icon_pause_properties)
        } else {
            dataBinding.imgPlayPause.setImageResource(R.drawable.icon_play_properties)
        }
    }

    /**
     * Stops the player first. In DetailActivity with a downloaded ring and no rate-app prompt, it
     * posts CloseDetailAfterDownloadEvent and finishes without an interstitial; otherwise
     * handleShowInterAds decides. Both paths return false.
     */
    override fun onBackPressed(): Boolean {
        releaseRingtonePlayer()
        if (requireActivity() is DetailActivity && !appSession.openRateApp && viewModel.hasDownloadedRing) {
            EventBus.getDefault().post(CloseDetailAfterDownloadEvent())
            requireActivity().finish()
            return false
        }
        Timber.tag("appInfo").d("jdoe 1.111")
        handleShowInterAds()
        return false
    }

    /**
     * Logs the open only when the list has items and getDataLog yields a pair; the ring is taken
     * at currentPosition of listData.
     */
    private fun logDetailSession() {
        if (listData.isEmpty()) return
        val dataLogEvent = getDataLog() ?: return

        val ring = listData[currentPosition]
        EventLogger.logEvent("e2_r_play_open_detail", ring.id, ring.name)
        EventLogger.logEvent(dataLogEvent.first, ring.id, ring.name)
    }

    /**
     * MAIN always logs the home pair. SEARCH and CATEGORY map the hashtag to a label, e.g.
     * "e2_r_download_from_search" gives that key with "search"; an unknown hashtag returns null
     * from the whole function, and other screen types give null.
     */
    private fun getDataLog(): Pair<String, String>? {
        return when (screenType) {
            ScreenType.MAIN -> {
                "e2_r_download_from_home" to "home"
            }
            ScreenType.SEARCH,
            ScreenType.CATEGORY -> {
                val paramLog = when (hashtag) {
                    "e2_r_download_from_search_trend" -> "trending"
                    "e2_r_download_from_new_ring" -> "newringtone"
                    "e2_r_download_from_topdown" -> "topdown"
                    "e2_r_download_from_search" -> "search"
                    "e2_r_download_from_category" -> "category"
                    else -> return null
                }
                hashtag to paramLog
            }
            else -> null
        }
    }

    /**
     * The position is captured once, so a later swipe does not change which ring is copied. A
     * failed cache download is retried once; a second failure ends with nothing copied.
     */
    private fun copyRingtoneCacheToDownload() {
        val position = dataBinding.viewPager.currentItem

        if (viewModel.isDownloadFileCacheSuccess) {
            viewModel.copyFileCacheToDownload(position)
        } else {
            viewModel.downloadRingtoneToCache(position) {
                if (it)
                    viewModel.copyFileCacheToDownload(position)
                else viewModel.downloadRingtoneToCache(position) { isSuccess ->
                    if (isSuccess) viewModel.copyFileCacheToDownload(position)
                }
            }
        }
    }

    /**
     * DOWNLOAD and FAVORITE post a focus event with openFrom 0 for FAVORITE and 1 for DOWNLOAD;
     * other sources scroll fromFragment directly, and with no parent a null-origin event is
     * posted. The parameter shadows the field of the same name.
     */
    internal fun updateScrollListToPositionFocus(ringtone: RingtoneModel, currentPosition: Int) {
        val originType = screenType
        val openFrom = if (originType == ScreenType.FAVORITE) 0 else 1
        when {
            originType == ScreenType.DOWNLOAD || originType == ScreenType.FAVORITE -> {
                AppEventBus.postDelay(0L, UpdateFocusRing(openFrom, currentPosition, 8))
            }
            fromFragment != null -> {
                fromFragment?.scrollToItemRingPosition(currentPosition)
            }
            else -> {
                AppEventBus.postDelay(0L, UpdateFocusRing(null, currentPosition, 10))
            }
        }
    }

    /**
     * The last click time sits in the view's tag; a second tap within 1000 ms is ignored, e.g.
     * taps at 5000 and 5600 share once.
     */
    private fun featureShareAfterDevelop(view: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = view.tag as? Long ?: 0L
        if (currentClickTime - lastClickTime < 1000) return
        view.tag = currentClickTime

        val context = activity
        val subject = activity?.getString(R.string.share_title)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.type = "*/*"
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=APP_ID")
        context?.startActivity(Intent.createChooser(shareIntent, ""))
    }

    /**
     * Finishes only an attached activity that is not already finishing; an IllegalStateException
     * is logged.
     */
    private fun finishActivity() {
        try {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        } catch (e: IllegalStateException) {
            Timber.tag("appInfo").d("DetailFragment", "setupSubscribe ${e.message}")
        }
    }

    /**
     * The DISMISS topic name includes screenName and the tag must match it, so only this instance
     * reacts. Type 1 passes the code to downloadAfterRewardedAd; otherwise code 4 pauses and then
     * finishes, and any other code just finishes.
     */
    private fun setupSubscribe() {
        AppEventBus.subscribe("DISMISS_FRAGMENT_DETAIL$screenName", AdsEvent::class) { event ->
            if (event.tag == screenName) {
                if (event.type == 1) {
                    downloadAfterRewardedAd(event.code)
                } else if (event.code == 4) {
                    playOrPauseAudio(false)
                    finishActivity()
                } else {
                    finishActivity()
                }
            }
        }
        // Only type 2 events act: code 3 hides the banner container, any other code shows it.
        AppEventBus.subscribe("SHOW_OR_HIDE_ADSDetailFragment", AdsEvent::class) { event ->
            if (event.type == 2) {
                dataBinding.layoutAds.container.goneIf(event.code == 3)
            }
        }
    }

    private fun updateImpressBanner(isShow: Boolean) {
        if (isShow)
            dataBinding.containerAds.visible()
        else
            dataBinding.containerAds.gone()
    }

    /**
     * A one-second debounce kept in the view pager's tag, separate from the share button's, blocks
     * repeat taps. Purchased users download directly, premium rings ("1") open the VIP dialog, and
     * the rest go through the ad logic.
     */
    private fun showRewardedAd() {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = dataBinding.viewPager.tag as? Long ?: 0L
        if (currentClickTime - lastClickTime < 1000) return
        dataBinding.viewPager.tag = currentClickTime

        if (RingtonePlayer.getInstance().isRunning) {
            viewModel.adapter.pause()
        }
        if (BillingManager.getInstance().isPurchased()) {
            downloadRingtoneToCacheAndCopy()
        } else if (viewModel.adapter.currentData?.premiumRingtones == "1") {
            showDialogPurchaseVIP()
        } else {
            startLogicWatchAd()
        }
    }

    /**
     * No ad is needed when the remote count is negative or the ring is already rewarded,
     * downloaded or shared; e.g. a shared ring returns false and downloads straight away.
     */
    private fun canShowRewardedAd(item: RingtoneModel): Boolean {
        return !(RemoteConfigManager.adsRemote.rewardedAdRingtoneCount < 0 || item.hasShownRewardAd ||
                item.hasDownloaded || item.hasShared)
    }

    /**
     * Chooses among the ad dialog, the rewarded-interstitial intro and the loading dialog,
     * depending on which ad is ready and whether a reward_inter unit is configured.
     */
    private fun startLogicWatchAd() {
        var isFirstTime = false
        // The app has no per-user reward policy: every free ringtone gets the two-button dialog.
        val policyEnum = if (!isVipContent()) {
            PurchaseVipDialog.ScreenType.MH403
        } else PurchaseVipDialog.ScreenType.MH402
        // With no current ring, nothing happens.
        val currentData = viewModel.adapter.currentData ?: return
        Timber.tag("appInfo").d("=========> canShowRewardedAd: ${canShowRewardedAd(currentData)}")
        if (!canShowRewardedAd(currentData)) {
            downloadRingtoneToCacheAndCopy()
        } else {
            if (adManager.isRewardedCacheFilled()) {
                showDialogWatchAds(policyEnum, isFirstTime, currentData)
            } else if (!adManager.adUnitIds["reward_inter"].isNullOrBlank()) {
                if (adManager.rewardedInterstitialLoader.isRewardedAdLoaded()) {
                    showDialogIntroRewardInterstitial()
                } else {
                    // This delay is tied to the view lifecycle. The dialog is still shown
                    // after 3 s even if the rewarded ad never loaded.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(3000)
                        withContext(Dispatchers.Main) {
                            showDialogWatchAds(policyEnum, isFirstTime, currentData)
                        }
                    }
                }
            } else {
                if (adManager.rewardedInterstitialLoader.isRewardedAdLoaded()) {
                    showDialogIntroRewardInterstitial()
                } else {
                    processShowDialogLoadingReward()
                }
            }
        }
    }

    /**
     * Hiển thị dialog hướng dẫn xem quảng cáo
     */
    internal fun showDialogWatchAds(
        policyEnum: PurchaseVipDialog.ScreenType,
        isFirstTime: Boolean,
        currentRing: RingtoneModel
    ) {
        // The banner is hidden while the dialog is up; each callback shows it again.
        updateImpressBanner(false)
        PurchaseVipDialog.newInstance(true, policyEnum, isFirstTime, object : PurchaseVipDialog.DialogCallback {
            // The cache download starts in parallel with its callback ignored, so the file can be
            // ready when the reward arrives.
            override fun onReward(dialog: DialogFragment) {
                ConfigStore2.popUpReward = PopUpReward.REQUIRE
                viewModel.downloadRingtoneToCache(dataBinding.viewPager.currentItem) {}
                handleShowRewardedAds()
                updateImpressBanner(true)
                dialog.dismiss()
            }

            // With IAP off, the dialog closes and nothing opens; opening the store also needs an
            // attached activity.
            override fun onPurchaseVip(dialog: DialogFragment) {
                updateImpressBanner(true)
                dialog.dismissAllowingStateLoss()
                if (!RemoteConfigManager.adsRemote.supportIAP) return
                val billing = BillingManager.getInstance()
                val activity = activity ?: return
                billing.openIapScreen(
                    activity,
                    true,
                    app.config.IapScreenType.MAIN,
                    false,
                    AppActionSource.DIALOG_REWARD.value,
                    viewModel.adapter.currentData?.id?.toString(),
                )
            }

            // After a skip the explain dialog rechecks canShowRewardedAd, so a ring that no longer
            // needs an ad downloads straight away.
            override fun onClose(fragment: DialogFragment) {
                try {
                    val dialog = ExplainWhenSkipRewardedDialog()
                    dialog.callback = {
                        if (canShowRewardedAd(currentRing)) handleShowRewardedAds() else downloadRingtoneToCacheAndCopy()
                    }
                    dialog.screenState = HomeScreenType.RINGTONE
                    dialog.show(childFragmentManager, "ExplainWhenSkipRewardedDialog")
                    updateImpressBanner(true)
                    fragment.dismiss()
                } catch (e: IllegalStateException) {
                    Timber.tag("[appInfo_DetailFragment]").d(">>>>>>>>>>>>>>>showDialogWatchAds: $e")
                }
            }
        })
                .show(childFragmentManager, null)
    }

    /**
     * Opens the premium dialog only with IAP support and only if none with that tag exists; the
     * banner comes back when the user buys or cancels.
     */
    private fun showDialogPurchaseVIP() {
        val context = activity ?: return
        updateImpressBanner(false)
        if (!RemoteConfigManager.adsRemote.supportIAP) return
        val fragmentManager = childFragmentManager
        val name = PremiumRingtonesDialog::class.java.name
        synchronized(name) {
            if (fragmentManager.findFragmentByTag(name) == null) {
                try {
                    val dialog = PremiumRingtonesDialog()
                    dialog.onClickPurchaseVIP = {
                        updateImpressBanner(true)
                        BillingManager.getInstance().openIapScreen(
                                context,
                                true,
                                app.config.IapScreenType.CONTENT_VIP,
                                false,
                                AppActionSource.PREMIUM.value,
                                viewModel.adapter.currentData?.id?.toString()
                        )
                    }
                    dialog.cancel = {
                        updateImpressBanner(true)
                    }
                    // An IllegalStateException from showing the dialog is swallowed, so no dialog
                    // appears in that case.
                    dialog.show(fragmentManager, name)
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Arguments are read before setupSubscribe because the bus topic includes screenName. Open ads
     * are turned off for the life of the screen and back on in onDestroyView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        durationDelayed = 0L
        arguments?.apply {
            screenType = getSerializable(SCREEN_TAG) as? ScreenType ?: ScreenType.MAIN
            screenName = getString(SCREEN_NAME, "")
            currentPosition = getInt(POSITION_TAG)
            coordinateSharedView = getParcelable(RECT_TAG)
            hashtag = getString(HASHTAG).orEmpty()
        }

        setupSubscribe()
        adManager.setOpenAdsEnabled(false)
    }

    /**
     * Each return to detail marks home, list and collection for refresh.
     */
    override fun onResume() {
        super.onResume()
        AppState.getInstance().needRefreshHome = true
        AppState.getInstance().needRefreshList = true
        AppState.getInstance().needRefreshCollection = true
        EventLogger.logScreen("DetailScreen")
    }

    /**
     * After 4 s, shows the download hint once if storage still asks for it and download was not
     * pressed; the coroutine dies with the lifecycle.
     */
    private fun processShowToastNeedDownload() {
        lifecycleScope.launch {
            delay(4000)
            if (localStorage.shouldShowToastNeedDownload() && !isClickDownload) {
                showToast(R.string.toast_download_ring)
                localStorage.markToastNeedDownloadShown()
            }
        }
    }

    /**
     * Exhaustive mapping for tracking; NOTIFICATION is reported as SMS. Adding a Type member
     * breaks compilation until it is mapped.
     */
    private fun getSetRingType(type: RingtoneUtils.Type): SetRingType {
        return when (type) {
            RingtoneUtils.Type.RINGTONE -> SetRingType.RINGTONE
            RingtoneUtils.Type.ALARM -> SetRingType.ALARM
            RingtoneUtils.Type.NOTIFICATION -> SetRingType.SMS
            RingtoneUtils.Type.CONTACT -> SetRingType.CONTACT
        }
    }

    /**
     * The counter stops growing at 5.
     */
    private fun recordEventGotoScreen() {
        eventTrackingManager.trackScreen(ScreenName.DETAIL)
        if (appSession.gotoScreenNumber < 5) {
            appSession.gotoScreenNumber++
        }
    }

    /**
     * Restores the player's backed-up item text, if any, and detaches its status callback so the
     * player no longer calls back into this screen.
     */
    private fun releaseRingtonePlayer() {
        RingtonePlayer.getInstance().let { player ->
            player.backupCurrentItemText?.also {
                player.currentItemText = it
            }
            player.onPrepareRingtone(false, false)
            player.onPlayBackStatusChange = null
        }
    }

    /**
     * Companion state is static and outlives any single fragment.
     */
    companion object {
        const val CODE_SET_CONTACT = 3
        private const val HASHTAG = "HASHTAG"
        private const val POSITION_TAG = "POSITION_TAG"
        private const val RECT_TAG = "RECT_TAG"
        private const val SCREEN_NAME = "SCREEN_NAME"
        private const val SCREEN_TAG = "SCREEN_TAG"
        const val TAGS = "DetailFragment"
        const val TAG_LIST_SCROLL = "DetailRingtoneFragment_Detail"

        @JvmField
        var downSuccess = 0

        @JvmField
        internal var downloadRingtoneCount = -1

        /**
         * Keyed by screenName; the opener stores the list before showing detail and onDestroy
         * removes it, except during a configuration change.
         */
        internal val mListData: MutableMap<String, List<RingtoneModel>> = mutableMapOf()
    }

    /**
     * On error, ALARM and NOTIFICATION get their own toasts and every other type gets the ring
     * message. On success, a notification type also marks the message tone as set, the follow-up
     * notifications are scheduled and the congratulation screen opens.
     */
    private fun notificationAfterSetting(type: RingtoneUtils.Type, isError: Boolean = false) {
        if (isError) {
            val msg = when (type) {
                RingtoneUtils.Type.ALARM -> R.string.get_permission_change_setting_ringtone_alarm
                RingtoneUtils.Type.NOTIFICATION -> R.string.get_permission_change_setting_ringtone_message
                else -> R.string.get_permission_change_setting_ringtone_ring
            }
            showToast(msg)
        } else {
            val msg = when (type) {
                RingtoneUtils.Type.ALARM -> R.string.set_alarm_ringtone_success
                RingtoneUtils.Type.NOTIFICATION -> {
                    localStorage.markMessageRingtoneSet()
                    R.string.set_message_ringtone_success
                }
                else -> {
                    R.string.set_ringtone_success
                }
            }
            scheduleNotifyAfter7DaySettingRingtoneSuccess()
            handleNotifySettingNotification()
            // Step 0 is moved to 1 only once; later steps are left alone.
            if (localStorage.getNotifyDynamicStep() == 0) {
                localStorage.setNotifyDynamicStep(1)
            }
            showCongratulationActivity(getString(msg))
        }
    }

    private fun scheduleNotifyAfter7DaySettingRingtoneSuccess() {
        NotificationScheduler.scheduleNotifyAfter7Days(localStorage, requireContext(), true, MainActivity::class.java)
    }

    /**
     * Scheduled only once, guarded by the stored flag.
     */
    private fun handleNotifySettingNotification() {
        if (localStorage.isNotifySettingScheduled()) {
            return
        }
        Timber.tag("[appInfo]").d("handleNotifySettingNotification 1")
        NotificationScheduler.scheduleSettingNotification(requireContext(), localStorage, MainActivity::class.java)
    }

    private fun scheduleAfterNotifyDynamic(delayTime: Long) {
        NotificationScheduler.scheduleDynamicNotify(requireContext(), DetailActivity::class.java, localStorage, delayTime)
    }

    private fun logSettingRingtone(type: RingtoneUtils.Type, ringtone: RingtoneModel) {
        type.ordinal
    }

    /**
     * ringtoneData is stored first because every permission callback and result handler reads it
     * later.
     */
    private fun setRingtones(type: RingtoneUtils.Type, ringtone: RingtoneModel) {
        AppState.getInstance().isSettingRingtone = true
        this.ringtoneData = type to ringtone

        when (type) {
            RingtoneUtils.Type.CONTACT -> {
                // The dialog rows and the permission array are built together; e.g. contacts
                // denied and modify-system missing give three rows and one combined permission
                // array.
                val notGrantedPermissions = mutableListOf<Pair<String, String>>()
                val readContactPermission: Array<String> =
                    if (DownloadUtils.getDeniedPermissions(requireContext(), Constants.CONTACT_PERMISSIONS).isEmpty()) {
                        emptyArray()
                    } else {
                        notGrantedPermissions.add(
                                Pair(
                                        getString(R.string.permission_settting_tip_title_contact),
                                        getString(R.string.tips_dialog_permission_contact)
                                )
                        )
                        notGrantedPermissions.add(
                                Pair(
                                        getString(R.string.permission_access_contact),
                                        getString(R.string.permission_access_contact_content)
                                )
                        )
                        Constants.CONTACT_PERMISSIONS
                    }
                val notGrantedPermissionsModifiedContact: Array<String> =
                    if (DeviceInfo.needModifyPermission &&
                            !DownloadUtils.isPermissionModifySystemGranted(requireContext())) {
                        notGrantedPermissions.add(
                                Pair(
                                        getString(R.string.tips_title_contact_permissions_modify),
                                        getString(R.string.tips_content_contact_permissions_modify)
                                )
                        )
                        Constants.READ_WRITE_CONTACT_MODIFY_PERMISSIONS_SAMSUNG
                    } else {
                        emptyArray()
                    }
                val notGrantedPermissionList = readContactPermission + notGrantedPermissionsModifiedContact
                // Open ads are turned off so returning from the system permission dialog does not
                // show one; Yes requests only the permissions still denied.
                if (notGrantedPermissionList.isNotEmpty()) {
                    ConfirmDialogFragment.show(
                            manager = childFragmentManager,
                            textTitle = getString(R.string.permission_settting_tip_title),
                            list = notGrantedPermissions,
                            callbackNo = {
                                val trackingRing = ringtone.toTrackingRing()
                                trackingRing.setRingType = getSetRingType(ringtoneData!!.first)
                                trackingRing.fromUI = viewModel.screenType.toUIType()
                                eventTrackingManager.trackSetting(trackingRing, SettingStateType.NOT_PERMISSION)
                                showToast(R.string.permission_settting_tip_denied)
                            },
                            callbackYes = {
                                context?.let {
                                    val deniedPermissions = DownloadUtils.getDeniedPermissions(it, notGrantedPermissionList)
                                    if (deniedPermissions.isNotEmpty()) {
                                        requestPermissions(deniedPermissions, REQUEST_CODE_CONTACTS)
                                    }
                                }
                            }
                    )
                    adManager.setOpenAdsEnabled(false)
                } else {
                    // With everything granted, the contact picker opens directly; its result
                    // arrives in onActivityResult with REQUEST_CODE_CONTACTS.
                    try {
                        if (context == null) return
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = ContactsContract.Contacts.CONTENT_TYPE
                        startActivityForResult(intent, REQUEST_CODE_CONTACTS)
                        adManager.setOpenAdsEnabled(false)
                    } catch (e: Exception) {
                        return
                    }
                }
            }
            else -> {
                // Two gates come before writing: the device-specific modify-system grant, then
                // canWrite. Each shows a dialog and returns, so setRingtone runs only when both
                // pass.
                if (DeviceInfo.needModifyPermission &&
                        !DownloadUtils.isPermissionModifySystemGranted(requireContext())) {
                    ConfirmDialogFragment.show(
                            manager = childFragmentManager,
                            textTitle = getString(R.string.permission_settting_tip_title),
                            list = listOf(
                                    Pair(
                                            getString(R.string.tips_title_contact_permissions_modify),
                                            getString(R.string.tips_dialog_permission_contact)
                                    )
                            ),
                            callbackNo = {
                                val trackingRing = ringtone.toTrackingRing()
                                trackingRing.setRingType = getSetRingType(ringtoneData!!.first)
                                trackingRing.fromUI = viewModel.screenType.toUIType()
                                eventTrackingManager.trackSetting(trackingRing, SettingStateType.NOT_PERMISSION)
                                showToast(R.string.permission_settting_tip_denied)
                            },
                            callbackYes = {
                                DownloadUtils.requestModifySystemPermission(this, REQUEST_CODE_SETTINGS)
                            }
                    )
                    return
                }
                if (!Settings.System.canWrite(App.instance)) {
                    ConfirmDialogFragment.show(
                            manager = childFragmentManager,
                            textTitle = getString(R.string.permission_settting_tip_title),
                            list = listOf(
                                    Pair(
                                            getString(R.string.permission_settting_tip_title_contact),
                                            getString(R.string.tips_dialog_permission_contact)
                                    )
                            ),
                            callbackNo = {
                                val trackingRing = ringtone.toTrackingRing()
                                trackingRing.setRingType = getSetRingType(ringtoneData!!.first)
                                trackingRing.fromUI = viewModel.screenType.toUIType()
                                eventTrackingManager.trackSetting(trackingRing, SettingStateType.NOT_PERMISSION)
                                showToast(R.string.permission_settting_tip_denied)
                            },
                            callbackYes = {
                                RingtoneUtils.requestWriteSettings(this)
                                adManager.setOpenAdsEnabled(false)
                            }
                    )
                    return
                }
                setRingtone()
            }
        }
    }

    /**
     * SINGLE_TOP reuses an existing congratulation screen on top instead of stacking a second one.
     */
    private fun showCongratulationActivity(message: String) {
        val intent = Intent(requireActivity(), CongratulationActivity::class.java)
        intent.putExtra("message_setting_success_ring", message)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Handles the return from the settings screen and from the contact picker; every result then
     * turns open ads back on after 500 ms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_SETTINGS comes back from the modify-system settings screen, which gives no useful
        // result code. setRingtone(true) therefore rechecks canWrite itself and reports a denial
        // instead of asking again.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            setRingtone(true)
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONTACTS) {
            val ringtone = ringtoneData
            if (ringtone != null) {
                // A missing file path ends handling silently. The ads flag is then never reset at
                // the end of this method for request REQUEST_CODE_CONTACTS.
                val file = File(ringtone.second.filePath ?: return)

                var contact: Pair<String, String>? = null
                if (data != null) {
                    try {
                        val contactData = data.data
                        if (contactData != null) {
                            // Ringtone URI is built before the contact query; a null URI skips the
                            // update and leaves contact null.
                            val ringtonePath = RingtoneUtils.createUriFromFile(App.instance, file, RingtoneUtils.Type.CONTACT)
                            if (ringtonePath != null) {
                                val id: String? = contactData.lastPathSegment
                                val projection = arrayOf(
                                        ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER
                                )
                                // The first row gives the contact id, name and has-phone value; an
                                // empty cursor makes the column reads throw, which the outer catch
                                // logs.
                                val cursor = App.instance.contentResolver.query(contactData, projection, null, null, null)

                                var result: Pair<String, String>? = null
                                var uri: Uri? = null
                                cursor?.use {
                                    it.moveToFirst()
                                    val contactId =
                                        it.getString(it.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                                    val nameIndex = it.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)
                                    val ringtoneName =
                                        (if (it.isNull(nameIndex)) null else it.getString(nameIndex)).orEmpty()
                                    val phoneIndex = it.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                                    val phone =
                                        (if (it.isNull(phoneIndex)) null else it.getString(phoneIndex)).orEmpty()
                                    result = Pair(ringtoneName, phone)
                                    uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)
                                }
                                // Writes CUSTOM_RINGTONE on the picked contact's row, with
                                // RAW_CONTACT_ID taken from the last segment of the picked URI.
                                uri?.let {
                                    val values = ContentValues(1)
                                    values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id)
                                    values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, ringtonePath.toString())
                                    App.instance.contentResolver.update(it, values, null, null)
                                }
                                contact = result
                            }
                        }
                    } catch (e: Exception) {
                        Timber.tag("[appInfo_RingtoneUtils]").d("setRingtoneForContact $e")
                    }
                }

                // The congratulation screen appears only when a contact row was read.
                if (contact != null) {
                    val sbResultMessage = getString(R.string.set_ringtone_success)
                    showCongratulationActivity(sbResultMessage)
                }
            }
        }

        postDelayed({
            adManager.setOpenAdsEnabled(true)
        }, 500)
    }

    /**
     * DOWNLOAD_CODE with every result granted (0) retries showRewardedAd; any denial only logs and
     * tracks, and only when ringtoneData is set.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == DOWNLOAD_CODE) {
            if (grantResults.all { it == 0 }) {
                showRewardedAd()
                return
            }
            if (ringtoneData != null) {
                adsEventBuilder().apply {
                    ringtone = ringtoneData!!.second
                    adUnit = viewModel.screenType.name
                    func = "permission_deny"
                    ringGroup = AppState.getInstance().ringInGroup ?: "none"
                    hashtagCollection = viewModel.hashtagCollectionLocal ?: ""
                }.log()
                val trackingRing = ringtoneData!!.second.toTrackingRing()
                trackingRing.fromUI = viewModel.screenType.toUIType()
                if (trackingRing.fromUI == UIType.CATEGORY.value) {
                    App.instance.eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
                    trackingRing.ringInGroup = AppState.getInstance().ringInGroup
                } else if (trackingRing.fromUI == UIType.COLLECTION.value) {
                    App.instance.eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
                }
                eventTrackingManager.trackDownload(trackingRing, DownloadStateType.PERMISSION_DENY)
            }
            return
        }
        // Contacts granted and, below API 29, modify-system granted, opens the picker; anything
        // else ends in the denial toast.
        if (requestCode == REQUEST_CODE_CONTACTS) {
            if (DownloadUtils.getDeniedPermissions(requireContext(), Constants.CONTACT_PERMISSIONS).isEmpty() &&
                    (Build.VERSION.SDK_INT >= 29 || DownloadUtils.isPermissionModifySystemGranted(requireContext()))) {
                try {
                    if (context == null) return
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = ContactsContract.Contacts.CONTENT_TYPE
                    startActivityForResult(intent, requestCode)
                    return
                } catch (e: Exception) {
                    return
                }
            }
            showToast(R.string.permission_settting_tip_denied)
        }
    }

    /**
     * Both an unset ringtoneData and a null filePath return silently. With granted false, a
     * missing write permission asks for it, turning open ads off if the request started.
     */
    private fun setRingtone(granted: Boolean = false) {
        val ring = ringtoneData ?: return
        val file = File(ring.second.filePath ?: return)
        if (!Settings.System.canWrite(App.instance)) {
            if (granted) {
                val trackingRing = ringtoneData!!.second.toTrackingRing()
                trackingRing.fromUI = viewModel.screenType.toUIType()
                eventTrackingManager.trackSetting(trackingRing, SettingStateType.NOT_PERMISSION)
                showToast(R.string.permission_settting_tip_denied)
            } else if (RingtoneUtils.requestWriteSettings(this)) {
                adManager.setOpenAdsEnabled(false)
            }
            return
        }
        val type = ring.first
        var isSuccess = false
        try {
            // A missing file leaves isSuccess false and takes the failure path; CONTACT falls back
            // to the default ringtone slot.
            if (file.exists()) {
                val ringtonePath = RingtoneUtils.createUriFromFile(App.instance, file, type)
                RingtoneManager.setActualDefaultRingtoneUri(
                        App.instance,
                        when (type) {
                            RingtoneUtils.Type.NOTIFICATION -> RingtoneManager.TYPE_NOTIFICATION
                            RingtoneUtils.Type.ALARM -> RingtoneManager.TYPE_ALARM
                            RingtoneUtils.Type.RINGTONE -> RingtoneManager.TYPE_RINGTONE
                            RingtoneUtils.Type.CONTACT -> RingtoneManager.TYPE_RINGTONE
                        },
                        ringtonePath
                )
                isSuccess = true
            }
        } catch (e: Exception) {
            Timber.tag("[appInfo]").e("RingtoneUtils", e)
        }
        // On success, a dynamic step above 1 also schedules the dynamic notification, passing the
        // step value as its delay.
        if (isSuccess) {
            notificationAfterSetting(type)
            if (localStorage.getNotifyDynamicStep() > 1) {
                scheduleAfterNotifyDynamic(localStorage.getNotifyDynamicStep().toLong())
            }
            return
        }

        // Failure shows the type's error toast, then logs status 0 and tracks FAIL.
        notificationAfterSetting(type, true)
        AdsEventTracking.SetRingBuilder().apply {
            ringtone = ringtoneData!!.second
            ringType = getTypeSetRing(ringtoneData!!.first)
            status = 0
            extra = 0
        }.log()
        val trackingRing = ringtoneData!!.second.toTrackingRing()
        trackingRing.setRingType = getSetRingType(ringtoneData!!.first)
        trackingRing.fromUI = viewModel.screenType.toUIType()
        eventTrackingManager.trackSetting(trackingRing, SettingStateType.FAIL)
    }

    /**
     * Assumes ringtoneData is still set when the event arrives; after logging success, it leaves
     * through onBackPressed.
     */
    @Subscribe
    fun handleLogicAfterSettingSuccess(event: SettingRingtoneSuccessEvent) {
        AdsEventTracking.SetRingBuilder().apply {
            ringtone = ringtoneData!!.second
            ringType = getTypeSetRing(ringtoneData!!.first)
            status = 1
            extra = 0
        }.log()
        val trackingRing = ringtoneData!!.second.toTrackingRing()
        trackingRing.setRingType = getSetRingType(ringtoneData!!.first)
        trackingRing.fromUI = viewModel.screenType.toUIType()
        eventTrackingManager.trackSetting(trackingRing, SettingStateType.SUCCESS)
        appSession.ringtoneSet = true
        onBackPressed()
    }

    /**
     * Starts loading interstitial slot 0 and shows the loading dialog; a loaded ad goes to
     * handleShowInterAds, otherwise the activity finishes.
     */
    @Subscribe
    fun onCloseDetailRing(event: CloseDetailRingEvent) {
        adManager.loadInterstitialAt(0)
        try {
            LoadingAdsDialog.show(childFragmentManager, TypeAdsRealtime.INTER, { isSuccess ->
                if (isSuccess) {
                    handleShowInterAds()
                } else {
                    lifecycleScope.launch {
                        finishActivity()
                    }
                }
            }, "LoadingAdsDialog")
        } catch (e: IllegalStateException) {
            Timber.tag("[appInfo]").e(">>>>>>>>>>>>>>>onCloseDetailRing:", e)
        }
    }

    /**
     * Events from the list UI are ignored; a ring found in listData by equality moves the pager
     * there without animation, and one not found is ignored.
     */
    @Subscribe
    fun onPlayBackStatusChange(event: PlayBackStatusChangeEvent) {
        if (event.uiType == UIType.LIST) return
        val indexOf = listData.indexOf(event.ringtone)
        if (indexOf < 0) return
        Timber.tag("[appInfo_DetailFragment]").d("Play item index = $indexOf")
        dataBinding.viewPager.setCurrentItem(indexOf, false)
    }

    /**
     * INVISIBLE keeps the container's space, so the layout does not jump while an open ad shows.
     */
    @Subscribe
    fun onShowOpenAds(event: ShowOpenAdsEvent) {
        dataBinding.containerAds.visibility = if (event.isShowing) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Shown only to users who are not VIP by either check; the dialog is stored so a later VIP
     * change can close it.
     */
    @Subscribe
    fun showShowSaleOff(event: ShowSaleOffEvent) {
        if (RemoteConfigManager.adsRemote.supportIAP && !BillingManager.getInstance().isPurchased() &&
                !adManager.isPurchased) {
            val dialog = SaleOffDialog()
            dialog.canceledOnTouchOutside = false
            dialog.callback = {
                val billing = BillingManager.getInstance()
                val activity = requireActivity()
                val mediaId = viewModel.adapter.currentData?.id?.toInt()
                billing.openIapScreen(activity, true, app.config.IapScreenType.SALE_OFF, false,
                        AppActionSource.GIFT_SALE_OFF.value, mediaId?.toString())
            }
            dialog.onDismissCallback = {
                dialogSaleOff = null
            }
            dialog.show(childFragmentManager, "SaleOffDialog")
            dialogSaleOff = dialog
        }
    }

    /**
     * Exhaustive mapping to the short labels used by SetRingBuilder logs.
     */
    private fun getTypeSetRing(type: RingtoneUtils.Type): String {
        return when (type) {
            RingtoneUtils.Type.RINGTONE -> "ring"
            RingtoneUtils.Type.ALARM -> "alarm"
            RingtoneUtils.Type.CONTACT -> "contact"
            RingtoneUtils.Type.NOTIFICATION -> "notify"
        }
    }

    // action: 0 = ad closed, 1 = reward earned, 5 = ad failed to show
    private fun downloadAfterRewardedAd(action: Int) {
        // Ad callbacks can arrive after the view model is gone, so nothing runs then.
        if (!isInitialized()) return
        when (action) {
            // A close where the ring's flags already say no ad is needed copies the file;
            // otherwise the close counts as a reward not earned and is logged and tracked.
            0 -> {
                val ring = viewModel.adapter.currentData ?: return
                if (!canShowRewardedAd(ring)) {
                    copyRingtoneCacheToDownload()
                } else {
                    adsEventBuilder().apply {
                        ringtone = ring
                        adUnit = viewModel.screenType.name
                        func = "reward_no_earn"
                        ringGroup = AppState.getInstance().ringInGroup ?: "none"
                        hashtagCollection = viewModel.hashtagCollectionLocal ?: ""
                    }.log()
                    val trackingRing = ring.toTrackingRing()
                    trackingRing.fromUI = viewModel.screenType.toUIType()
                    if (trackingRing.fromUI == UIType.CATEGORY.value) {
                        trackingRing.ringInGroup = AppState.getInstance().ringInGroup
                        App.instance.eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
                    } else if (trackingRing.fromUI == UIType.COLLECTION.value) {
                        App.instance.eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
                    }
                    eventTrackingManager.trackDownload(trackingRing, DownloadStateType.REWARDED_NO_EARN)
                }
            }
            1 -> {
                viewModel.updateRewardAd(dataBinding.viewPager.currentItem)
            }
            5 -> {
                val ring = viewModel.adapter.currentData ?: return
                val trackingRing = ring.toTrackingRing()
                trackingRing.fromUI = viewModel.screenType.toUIType()
                if (trackingRing.fromUI == UIType.CATEGORY.value) {
                    trackingRing.ringInGroup = AppState.getInstance().ringInGroup
                    App.instance.eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
                } else if (trackingRing.fromUI == UIType.COLLECTION.value) {
                    App.instance.eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
                }
                eventTrackingManager.trackDownload(trackingRing, DownloadStateType.REWARDED_SHOW_FAIL)
            }
        }
    }

    /**
     * Every third earned reward sets the no-ads flag, e.g. counts 3, 6 and 9.
     */
    private fun countShowDialogNoAds() {
        localStorage.setNoAdsDialogCounter(localStorage.getNoAdsDialogCounter() + 1)
        if (localStorage.getNoAdsDialogCounter() > 0 && localStorage.getNoAdsDialogCounter() % 3 == 0) {
            localStorage.setShowDialogNoAds(true)
        }
    }

    /**
     * If the next interstitial is not yet due, or the user came to VIP from a rewarded ad, the
     * activity finishes without one. Otherwise MAX or the default ad manager shows it.
     */
    private fun handleShowInterAds() {
        Timber.tag("appInfo").d("handleShowInterAds checkCanShowTimeNextInter = ${viewModel.checkCanShowTimeNextInter()}")
        if (!viewModel.checkCanShowTimeNextInter()) {
            checkShowDialogNoAds()
            requireActivity().finish()
            return
        }

        if (appSession.isFirstClickGoVipFromRewardedAds) {
            checkShowDialogNoAds()
            activity?.finish()
            return
        }

        if (RemoteConfigManager.isMaxMediation()) {
            ApplovinManager.showInterstitial(requireActivity(), UIType.DETAIL, screenName)
        } else {
            adManager.showInterstitial(requireActivity(), UIType.DETAIL, object : AdCallback() {
                override fun onAdImpression() {
                    // Every callback path except onAdShown ends by finishing the activity, so
                    // back press always closes the screen.
                    requireActivity().finish()
                }

                override fun onAdFailedToShow(p0: AdError) {
                    checkShowDialogNoAds()
                    requireActivity().finish()
                }

                override fun onAdShown() {
                    playedSongsCounter.clear()
                }
                override fun onAdClosed() {
                    EventBus.getDefault().post(InterAdDismissedEvent())
                    checkShowDialogNoAds()
                    activity?.finish()
                }
            })
        }
    }

    /**
     * Posts ShowDialogNoAdsEvent only when storage says it is due.
     */
    private fun checkShowDialogNoAds() {
        if (localStorage.shouldShowDialogNoAds()) EventBus.getDefault().post(ShowDialogNoAdsEvent())
    }

    /**
     * Same result mapping as handleShowRewardedAds: earned means 1, close means 0, fail means 5;
     * an impression does nothing here.
     */
    private fun handleShowInterRewardedAds() {
        adManager.showRewardedInter(requireActivity(), UIType.DETAIL, object : AdCallback() {
            override fun onRewardedAdLoaded(rewardedItem: RewardItem) {
                countShowDialogNoAds()
                downloadAfterRewardedAd(1)
            }

            override fun onAdClosed() {
                downloadAfterRewardedAd(0)
            }

            override fun onAdFailedToShow(p0: AdError) {
                downloadAfterRewardedAd(5)
            }

            override fun onAdImpression() {
            }
        })
    }

    /**
     * MAX mediation delegates entirely to ApplovinManager; the default path also copies the file
     * as soon as the ad makes an impression.
     */
    internal fun handleShowRewardedAds() {
        if (RemoteConfigManager.isMaxMediation()) {
            ApplovinManager.showRewarded(requireActivity(), UIType.DETAIL, screenName)
        } else {
            adManager.showRewardedAdsWithPopup(requireActivity(), UIType.DETAIL, null, ConfigStore2.popUpReward, object : AdCallback() {
                override fun onRewardedAdLoaded(rewardedItem: RewardItem) {
                    countShowDialogNoAds()
                    downloadAfterRewardedAd(1)
                }

                override fun onAdClosed() {
                    downloadAfterRewardedAd(0)
                }

                override fun onAdFailedToShow(p0: AdError) {
                    downloadAfterRewardedAd(5)
                }

                override fun onAdImpression() {
                    copyRingtoneCacheToDownload()
                }
            })
        }
    }

    /**
     * After 500 ms, re-registers the rewarded listener, logs the failure and shows the loading
     * dialog; a failed load or a failure to show the dialog still copies the file.
     */
    private fun processShowDialogLoadingReward() {
        viewModel.viewModelScope.launch {
            delay(500)
            adManager.registerRewardedListener {}
            EventLogger.logEvent("e1_rewarded_fail_to_show")
            AdsUnit.logAdsEvent("rewarded", "loadsuccessshowfail", null, adNetwork = "admod")
            try {
                LoadingAdsDialog.show(childFragmentManager, TypeAdsRealtime.REWARD, { isSuccess ->
                    if (isSuccess) {
                        handleShowRewardedAds()
                    } else {
                        copyRingtoneCacheToDownload()
                    }
                }, "LoadingAdsDialog")
            } catch (e: IllegalStateException) {
                copyRingtoneCacheToDownload()
                Timber.tag("[appInfo]").e(">>>>>>>>>>>>>>>ShowDialogLoadingReward:", e)
            }
        }
    }

    /**
     * Show starts the cache download together with the rewarded interstitial; skip marks approve,
     * status and unlock NOK and tracks the event.
     */
    private fun showDialogIntroRewardInterstitial() {
        EventLogger.logEvent("e1_rewarded_fail_to_show")
        AdsUnit.logAdsEvent("rewarded", "fail", null, adNetwork = "admod")
        val dialog = DialogConfirmRewardInterstitial()
        dialog.onShowAd = {
            viewModel.downloadRingtoneToCache(dataBinding.viewPager.currentItem) {}
            handleShowInterRewardedAds()
        }
        dialog.onSkipAd = {
            val trackingReward = adManager.rewardedInterstitialLoader.trackingReward
            trackingReward.approve = StatusType.NOK
            trackingReward.status = StatusType.NOK
            trackingReward.unlock = StatusType.NOK
            adManager.rewardedInterstitialLoader.trackRewardedEvent(StatusType.OK, StatusType.NOK, UIType.DETAIL)
        }
        dialog.show(childFragmentManager, "ExplainWhenSkipRewardedDialog")
    }

    private fun isVipContent(): Boolean {
        return false
    }

    /**
     * With offscreenPageLimit 2, the check is position + 4 > count; for 20 items, positions 17 to
     * 19 ask the parent for more, and only when the server is active.
     */
    internal fun loadMoreData(position: Int) {
        if (RemoteConfigManager.adsRemote.isActiveServer() && (position + offscreenPageLimit * 2 > viewModel.adapter.count)) loadMoreViewModel?.loadMoreData()
    }

    /**
     * A null model falls back to the current ring; the toast appears only after a user toggle, and
     * the status refresh passes false.
     */
    internal fun updateFavoriteView(model: RingtoneModel?, isShowToast: Boolean) {
        if (context == null) return
        val ring = model ?: viewModel.adapter.getData(currentPosition)
        val fillHeart = ring.isFavorite
        val heart = if (fillHeart) {
            if (isShowToast)
                showToast(R.string.collection_save_tip)
            R.drawable.icon_detail_fill_heart
        } else {
            if (isShowToast)
                showToast(R.string.collection_remove_tip)
            R.drawable.icon_detail_heart
        }
        dataBinding.heartImageView.setImageResource(heart)
    }

    /**
     * Like copyRingtoneCacheToDownload, but it always downloads, passing true, with one retry; a
     * second failure copies nothing.
     */
    internal fun downloadRingtoneToCacheAndCopy() {
        val position = dataBinding.viewPager.currentItem
        viewModel.downloadRingtoneToCache(position, true) {
            if (it)
                viewModel.copyFileCacheToDownload(position)
            else viewModel.downloadRingtoneToCache(position, true) { isSuccess ->
                if (isSuccess) viewModel.copyFileCacheToDownload(position)
            }
        }
    }

    private fun trackingEventOpenDetailRing() {
        EventLogger.logEvent("e2_play_open_detail")
    }
}
