/*
 * Runs a full-screen offer dialog with two routes to VIP: buying the yearly or week-year
 * subscription through BillingManager, or watching three rewarded ads to unlock a 24-hour reward
 * registration. The ad route goes from a button to startLoadReward, then requestRewardedAd (a load
 * with a 7-second timeout), then showRewardAd. Each dismissed ad raises the watchRewardCount
 * stored in LocalStorage, and bindViewProcessWatchAds turns that count into the next progress
 * step, calling registerRewardIAP at three. The purchase route goes through processIAP, whose
 * listener stores the purchase, sends tracking and closes the dialog. The flags buyVip, isActive,
 * registerSuccess and hasAccount decide what onDestroyView reports when the dialog closes.
 */
package com.raltavo.entertainment.freeringtone.ui.iap

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.raltavo.entertainment.freeringtone.App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ads.AdManager
import com.raltavo.entertainment.freeringtone.ads.OnRewardedLoadListener
import com.raltavo.entertainment.freeringtone.ads.OnRewardedShowListener
import com.raltavo.entertainment.freeringtone.data.AppSession
import com.raltavo.entertainment.freeringtone.data.local.LocalStorage
import com.raltavo.entertainment.freeringtone.data.remote.RemoteConfigManager
import com.raltavo.entertainment.freeringtone.databinding.DialogIap24hBinding
import com.raltavo.entertainment.freeringtone.tracking.AdsTracking
import com.raltavo.entertainment.freeringtone.tracking.EventTrackingManager
import com.raltavo.entertainment.freeringtone.tracking.MetricsTracker
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.utils.AdKeys
import com.raltavo.entertainment.freeringtone.utils.gone
import com.raltavo.entertainment.freeringtone.utils.invisible
import com.raltavo.entertainment.freeringtone.utils.visible
import com.tp.inappbilling.billing.BillingManager
import com.tp.inappbilling.billing.BillingState
import com.tp.inappbilling.model.IAPEvent
import com.tp.inappbilling.model.Status
import com.tp.inappbilling.ui.IAPActivity
import com.tp.inappbilling.ui.LoadingController
import com.tp.inappbilling.utils.IAPLogger
import com.tp.inappbilling.utils.IAPPreferences
import com.tp.inappbilling.utils.IAPTracker
import com.tp.inappbilling.utils.Logger
import com.tp.inappbilling.utils.UserType
import com.tp.inappbilling.utils.getPricingPhase
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.PackType
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.event.Vip24HourEvent
import com.tp.tracking.model.TrackingIAP
import com.tp.tracking.model.TrackingReward

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.lang.ref.WeakReference

import javax.inject.Inject

@AndroidEntryPoint
class Dialog24hVip : Hilt_Dialog24hVip() {


    /**
     * Assigned in onCreateView; every view access in this class depends on that having run first.
     */
    private lateinit var binding: DialogIap24hBinding
    /**
     * Holds the host activity without keeping it from being collected; set once in onViewCreated.
     */
    private var mActivity: WeakReference<Activity>? = null
    /**
     * Set to true once a purchase succeeds or fails with a code other than user-cancel. In both
     * cases the purchase listener has already recorded iapEvent, so onDestroyView skips its own
     * IAP record and the 24h VIP event.
     */
    private var buyVip = false
    /**
     * Built in onViewCreated; until then every iapEvent?. access does nothing.
     */
    private var iapEvent: IAPEvent? = null
    /**
     * True only after registerRewardIAP succeeds; together with hasAccount it decides whether a
     * login is requested on close.
     */
    private var registerSuccess = false
    /**
     * Set only by btnWatchAds, not by the other reward entry points, and it gates the 24h VIP
     * event sent in onDestroyView.
     */
    private var isActive = false
    /**
     * Mirrors whether BillingManager's accountLiveData currently holds a non-null account.
     */
    private var hasAccount = false
    /**
     * One-shot flag for a single rewarded-ad request, shared by the timeout coroutine and both
     * load callbacks. Whichever of them sets it first is the only one that reports a result;
     * startLoadReward resets it.
     */
    private var isLoadDone = false

    @Inject
    lateinit var localStorage: LocalStorage

    @Inject
    lateinit var eventTrackingManager: EventTrackingManager

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var appSession: AppSession

    @Inject
    lateinit var loadingController: LoadingController

    override val layoutId: Int = R.layout.dialog_iap_24h

    override var windowAnimations: Int = R.style.DialogAnimation

    override var isAnimation: Boolean = true

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The 24h VIP summary is sent only when the user started the watch-ad route with
        // btnWatchAds and did not buy. For example, closing after two watched ads sends watchRwd =
        // 2 and status 0.
        if (!buyVip) {
            if (isActive) {
                val show24hAgainTimes = localStorage.watchRewardCount
                // Counts as active only at exactly 3 watched ads, the count at which
                // bindViewProcessWatchAds starts registration.
                val is24hVipActive = localStorage.watchRewardCount == 3
                MetricsTracker.log24hVip(
                    watchRwd = show24hAgainTimes,
                    status = if (is24hVipActive) 1 else 0
                )

                eventTrackingManager.sendEvent(
                    eventName = "ev2_g8_24h_vip",
                    trackingEvent = Vip24HourEvent.builder()
                        .status(stateStatusType(value = localStorage.watchRewardCount == 3))
                        .watchReward(localStorage.watchRewardCount)
                        .iapSegment(eventTrackingManager.iapSegment)
                        .appId(eventTrackingManager.appId)
                        .ageUser(EventTrackingManager.getAgeUser())
                        .mobileId(eventTrackingManager.mobileId)
                        .country(eventTrackingManager.getCountry())
                        .eventOrder(eventTrackingManager.getEventOrder())
                        .build()
                )
            }
        }
        // Without a purchase, the current iapEvent (possibly a user-cancelled attempt) is recorded
        // here; after a purchase the listener has already recorded it.
        if (!buyVip) {
            iapEvent?.let { recordEventTracking(it) }
        }

        //Tracking
        IAPTracker.getInstance()?.trackIAPEvent(iapEvent)
        // A reward registration that succeeded while no account is observed posts RequireLogin;
        // postValue delivers it to observers on the main thread.
        if (registerSuccess && !hasAccount) {
            BillingManager.getInstance().state.postValue(BillingState.RequireLogin)
        }
    }

    override fun onStart() {
        super.onStart()
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, passed for both dimensions.
        setLayout(-1, -1)
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupView, registerListener and observer all touch binding or viewLifecycleOwner, so
        // they must run here and not before the view exists.
        super.onViewCreated(view, savedInstanceState)

        setupView()

        registerListener()

        observer()

        // vipStatus compares with true because isVip() can return null, which counts as NOK;
        // fromUi marks every record from this dialog as the home free-trial source.
        iapEvent = IAPEvent().apply {
            vipStatus =
                if (IAPPreferences.getInstance(requireContext()).isVip() == true) StatusType.OK else StatusType.NOK
            fromUi = FromIAP.HOME_FREE_TRIAL
        }
        setActivity(requireActivity())

    }

    @SuppressLint("StringFormatInvalid")
    private fun setupView() {
        // Fills the day placeholder of the shared string resource with 2 and then 3.
        binding.tvDayTwo.text = String.format(getString(com.tp.inappbilling.R.string.tv_day_after), 2)
        binding.tvDayThree.text = String.format(getString(com.tp.inappbilling.R.string.tv_day_after), 3)
        //Get SkuDetail
        BillingManager.getInstance().productDetailsMap.observe(viewLifecycleOwner) { mPrices ->

            val priceMonthlyPlan1 =
                if (RemoteConfigManager.config.supportWeekYearPack) mPrices?.get("com.tp.produce.one_year_weekyearpackage1")
                else mPrices?.get("com.tp.produce.one_year")
            // Price lookup uses the same flag-dependent product id as processIAP; while the
            // product map lacks that id, priceMonthly1 is null.
            val priceMonthly1 = getPricingPhase(priceMonthlyPlan1)

            // The free-trial note with a price appears only when trials are enabled and a price is
            // known; otherwise a fixed two-line fallback text is shown.
            binding.tvAutoRenew.text = if (BillingManager.getInstance().isFreeTrialEnabled && priceMonthly1 != null) {
                String.format(
                    getString(com.tp.inappbilling.R.string.tv_note_about_free_trial),
                    priceMonthly1.formattedPrice
                )
            } else {
                getString(R.string.free_after) + "\n" + getString(R.string.cancel_anytime)
            }
            // numberDay = 3 selects the "price after N free days" text; a null price leaves
            // tvDesYearTrial unchanged.
            setTextPriceAfterTrail(price = priceMonthly1?.formattedPrice, numberDay = 3)

        }

    }

    private fun setActivity(activity: Activity?) {
        mActivity = WeakReference(activity)
    }

    private fun observer() {
        // Re-evaluated each time the account LiveData emits while the view is alive.
        BillingManager.getInstance().accountLiveData.observe(viewLifecycleOwner) {
            hasAccount = it != null
        }
    }

    private fun registerListener() {

        // An empty listener makes the background view clickable, so taps on it are consumed
        // instead of passing through.
        binding.viewBg.setOnClickListener {

        }
        // Each reward entry point stores approve and a popup type in AppSession;
        // convertToPopUpType reads the type back when the ad result is tracked.
        binding.btnWatchAds.setOnClickListener {
            appSession.popupType = "banner_vip"
            appSession.approve = 1
            isActive = true
            startLoadReward()
        }

        // Same load-and-show flow as btnWatchAds, but tagged as a different popup and without
        // setting isActive.
        binding.btnContinue.setOnClickListener {
            appSession.approve = 1
            appSession.popupType = "requires_ads_vip"
            startLoadReward()
        }

        binding.btnGetStarted.setOnClickListener { dismiss() }

        binding.btnClose.setOnClickListener {
            binding.viewProcessWatchAds.gone(true)
            binding.viewCancelIAP.gone(false)
        }

        binding.txtSadContinue.setOnClickListener {
            appSession.popupType = "explain_ads_vip"
            appSession.approve = 1
            startLoadReward()
        }

        // Declining the explanation records a rewarded-ad attempt that was not approved and not
        // rewarded, then closes. watchCount is the stored count + 1, the number this attempt would
        // have had.
        binding.txtCancel.setOnClickListener {
            appSession.approve = 0
            appSession.rewardStatus = 0
            appSession.popupType = "explain_ads_vip"
            MetricsTracker.logRewardAd(
                status = 0,
                watchCount = localStorage.watchRewardCount + 1,
                loaded = appSession.loadStatus
            )
            eventTrackingManager.trackRewardAd(
                adsType = AdsType.REWARDED,
                reward = TrackingReward().apply {
                    adPosition = UIType.HOME_FREE_TRIAL
                    adUnit = getRewardUnitId()
                    // The this@Dialog24hVip qualifier calls the dialog's helpers from inside the
                    // apply block, whose receiver is the TrackingReward.
                    approve = this@Dialog24hVip.stateStatusType(App.getInstance().appSession.approve)
                    inPopup = this@Dialog24hVip.convertToPopUpType(App.getInstance().appSession.popupType)
                    status = this@Dialog24hVip.stateStatusType(App.getInstance().appSession.rewardStatus)
                    unlock = StatusType.NOK
                },
                loadStatus = this@Dialog24hVip.stateStatusType(appSession.loadStatus),
                showStatus = StatusType.NOK,
                consentStatus = stateStatusType(App.getInstance().googleMobileAdsConsentManager.canRequestAds),
                watchCount = localStorage.watchRewardCount + 1
            )
            dismiss()
        }

        binding.ivClose.setOnClickListener { dismiss() }

        // Starts the subscription purchase directly; no ad is involved on this path.
        binding.btnGoVip.setOnClickListener {
            processIAP()
        }
    }

    private fun processIAP() {
        val iapPreferences = IAPPreferences.getInstance(requireActivity())
        val iapLogger = IAPLogger.getInstance()
        val purchaseIAPViewModel = BillingManager.getInstance()

        // productId and packageType come from the same remote flag so the purchase matches the
        // price shown in setupView.
        val productId =
            if (RemoteConfigManager.config.supportWeekYearPack) "com.tp.produce.one_year_weekyearpackage1"
            else "com.tp.produce.one_year"
        val packageType =
            if (RemoteConfigManager.config.supportWeekYearPack) IAPActivity.PackageType.WEEK_YEAR
            else IAPActivity.PackageType.YEARLY

        iapEvent?.registerStatus = StatusType.OK
        // The week-year package is tracked as PackType.NONE; only the plain yearly trial gets
        // YEAR_TRIAL.
        iapEvent?.packType = if (RemoteConfigManager.config.supportWeekYearPack) PackType.NONE else PackType.YEAR_TRIAL

        // Both click events are logged on every purchase attempt, whichever package is bought.
        iapLogger?.logEvent("e0_iap_purchase_click_start_trial", null)
        iapLogger?.logEvent("e0_iap_purchase_click_start_yearly", null)

        //Purchase
        purchaseIAPViewModel.purchase(
            requireActivity(),
            productId,
            packageType,
            object : BillingManager.PurchaseListener {
                // Stores the purchase, sends success tracking, marks buyVip and closes the dialog.
                override fun onPurchaseSuccess(purchaseTime: Long, purchaseToken: String) {
                    loadingController.hide()
                    val app = App.getInstance()
                    // Keep only the latest purchase
                    if (purchaseTime > (iapPreferences.purchaseTime ?: 0L)) {
                        iapPreferences.purchaseTime = purchaseTime
                        iapPreferences.productId = productId
                        iapPreferences.purchaseToken = purchaseToken
                    }

                    iapLogger?.logEvent("e0_iap_purchase_success", null)

                    iapEvent?.buyStatus = StatusType.OK
                    // Stores the pack type's value, which is null when iapEvent was never built.
                    iapPreferences.packType = iapEvent?.packType?.value

                    purchaseIAPViewModel.onPurchaseSuccess?.invoke()

                    // As an expression this when must cover every UserType, so each user type maps
                    // to one suffix of the success event name.
                    val userTypePlay = when (app.userType) {
                        UserType.DT01 -> "user_1"
                        UserType.DT02 -> "user_2"
                        UserType.DT03 -> "user_3"
                    }
                    iapLogger?.logEvent("e0_iap_purchase_success_yearly", null)
                    iapLogger?.logEvent("e0_iap_purchase_success_year_${userTypePlay}", null)

                    // Use for track conversion iap , iap_year
                    val conversionEvent = ConversionEvent.builder().build()
                    eventTrackingManager.sendEvent(
                        eventName = "ev2_g9_iap",
                        trackingEvent = conversionEvent
                    )

                    eventTrackingManager.sendEvent(
                        eventName = "ev2_g9_iap_year",
                        trackingEvent = conversionEvent
                    )

                    // buyVip is set before dismiss so that onDestroyView, which runs during
                    // dismissal, does not record iapEvent a second time.
                    buyVip = true
                    iapEvent?.let { recordEventTracking(it) }
                    dismiss()
                }

                // purchase fail
                override fun onPurchaseError(code: Int, message: String) {
                    iapEvent?.buyStatus = StatusType.NOK
                    iapEvent?.errorCode = code
                    loadingController.hide()

                    iapEvent?.let {
                        recordEventTracking(it)
                    }
                    if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
                        buyVip = true
                        dismiss()
                    }
                }

                override fun onStart() {}
            }
        )
    }

    /**
     * Copies the IAP event into a TrackingIAP record, always with saleOff NOK, logs it and sends
     * it.
     */
    private fun recordEventTracking(iapEvent: IAPEvent) {
        val iapEventRecord = TrackingIAP().apply {
            registerStatus = iapEvent.registerStatus
            cancelStatus = iapEvent.cancelStatus
            cancelType = iapEvent.cancelType
            errorCode = iapEvent.errorCode
            fromUi = iapEvent.fromUi
            packType = iapEvent.packType
            buyStatus = iapEvent.buyStatus
            saleOff = StatusType.NOK
        }
        Logger.d(
            "event tracking ${iapEvent.eventName} ${iapEventRecord.cancelStatus} ${iapEventRecord.cancelType} ${iapEventRecord.errorCode} ${iapEventRecord.fromUi} ${iapEventRecord.packType} ${iapEventRecord.registerStatus} ${iapEventRecord.saleOff}"
        )
        eventTrackingManager.trackIAP(iapEventRecord, null)
    }

    /**
     * Runs when the third ad has been watched. On success it stores the returned user info, sets
     * registerSuccess and switches to the success view. On failure it resets watchRewardCount to
     * 0, so the next attempt starts over, and dismisses. The loading indicator is hidden after
     * either branch.
     */
    private fun registerRewardIAP() {
        (requireActivity() as BaseActivity).showLoading()
        lifecycleScope.launch {
            // Registration runs on the IO dispatcher; the rest of the coroutine continues on
            // lifecycleScope's main dispatcher after await.
            val deferred = async(Dispatchers.IO) {
                BillingManager.getInstance().register(
                    "",
                    "",
                    true
                )
            }
            val result = deferred.await()
            if (result.status != Status.SUCCESS) {
                Logger.d("jsmith iap ${result.message}")
                // dismiss because of some error
                localStorage.watchRewardCount = 0
                dismiss()
            } else {
                // Assumes data is non-null whenever status is SUCCESS; a null would throw here.
                BillingManager.getInstance().setUserInfo(result.data!!)
                Logger.d("jsmith iap ${result.data}")
                registerSuccess = true
                binding.viewCancelIAP.gone(true)
                binding.viewProcessWatchAds.gone(true)
                binding.viewSuccessIAP.gone(false)
            }

            withContext(Dispatchers.Main) {
                (requireActivity() as BaseActivity).dismissLoading()
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun setTextPriceAfterTrail(price: String?, numberDay: Int? = null) {
        val textOriginPrice = price ?: return
        val textSpanned: SpannableString = if (numberDay == null) {
            val textPrice = String.format(
                getString(com.tp.inappbilling.R.string.tv_price_only_year_new),
                textOriginPrice
            )

            SpannableString(textPrice)


        } else {
            val textPrice2 = String.format(
                getString(com.tp.inappbilling.R.string.tv_price_after_day_free_new),
                numberDay,
                textOriginPrice
            )
            SpannableString(textPrice2)

        }
        binding.tvDesYearTrial.text = textSpanned
    }

    /**
     * Maps the AppSession popup string to PopUpReward; null or any unmatched string gives
     * REQUIRE_ADS_VIP.
     */
    private fun convertToPopUpType(type: String?): PopUpReward {
        return if (type == "banner_vip") {
            PopUpReward.BANNER_VIP

        } else if (type == "explain_ads_vip") {
            PopUpReward.EXPLAIN_ADS_VIP

        } else {
            PopUpReward.REQUIRE_ADS_VIP

        }
    }


    private fun getRewardUnitId(): String {
        return AdKeys.rewardedUnitId
    }

    /**
     * Reports exactly one result per request through onResult: true on load, false on load
     * failure, missing consent or timeout.
     */
    private fun requestRewardedAd(onResult: (Boolean) -> Unit) {
        // Without consent, onResult(false) is reported and no load is started.
        if (!App.getInstance().googleMobileAdsConsentManager.canRequestAds) {
            onResult(false)
            return
        }
        Timber.tag("[R3_Dialog24hVip]").d("Loading Ads RewardedAd")

        // Timeout guard: if neither load callback has set isLoadDone within 7 seconds,
        // onResult(false) is reported. A late load that arrives after the timeout does not call
        // onResult again, so the callback runs once for one request.
        lifecycleScope.launch {
            // Runs on lifecycleScope, so the timeout is dropped if the fragment's lifecycle is
            // destroyed first.
            delay(7_000)
            if (!isLoadDone) {
                isLoadDone = true
                // return for show failed dialog
                onResult(false)
            }
        }

        adManager.loadRewardedAd(
            key = getRewardUnitId(),
            adCallback = object : OnRewardedLoadListener() {
                override fun onAdLoaded() {
                    // Reads the flag before setting it, so a load that finishes after the timeout
                    // still updates the session and metrics but does not call onResult again.
                    val reported = isLoadDone
                    isLoadDone = true
                    App.getInstance().appSession.loadStatus = 1
                    logEventLoadAd(true)
                    if (!reported) onResult(true)
                    Timber.tag("[R3_Dialog24hVip]").d(">>>>>>RewardAdMod onRewardedAdLoaded")
                }

                override fun onAdFailedToLoad() {
                    val reported = isLoadDone
                    isLoadDone = true
                    logEventLoadAd(false)
                    // A failed load marks both loadStatus and rewardStatus as 0 in the shared
                    // AppSession for later tracking.
                    App.getInstance().appSession.loadStatus = 0
                    App.getInstance().appSession.rewardStatus = 0
                    if (!reported) onResult(false)
                    Timber.tag("[R3_Dialog24hVip]").d(">>>>>>RewardAdMod onAdFailedToLoad ")

                }
            }
        )
    }

    /**
     * Returns true when showRewardedAd did not throw, which does not prove the ad was displayed.
     * App-open ads are disabled before the show and re-enabled only in the dismiss callback.
     */
    private fun showRewardAd(activity: Activity): Boolean {
        var isShown = false
        try {

            adManager.setEnableAppOpen(false)
            adManager.showRewardedAd(
                activity = activity,
                adPosition = UIType.HOME_FREE_TRIAL,
                unitId = getRewardUnitId(),
                adCallback = object : OnRewardedShowListener() {
                    // The progress update is launched before the count increment, but its 300 ms
                    // delay means it reads the incremented value. For example, a stored count of 2
                    // becomes 3 and then triggers registerRewardIAP.
                    override fun onAdDismissedFullScreenContent() {
                        adManager.setEnableAppOpen(true)
                        lifecycleScope.launch {
                            delay(300)
                            bindViewProcessWatchAds(localStorage.watchRewardCount)
                        }

                        App.getInstance().localStorage.watchRewardCount =
                            App.getInstance().localStorage.watchRewardCount + 1
                        MetricsTracker.logRewardAd(
                            status = 1,
                            watchCount = App.getInstance().localStorage.watchRewardCount,
                            loaded = 1
                        )

                        eventTrackingManager.trackRewardAd(
                            adsType = AdsType.REWARDED,
                            reward = TrackingReward().apply {
                                adPosition = UIType.HOME_FREE_TRIAL
                                adUnit = getRewardUnitId()
                                approve = stateStatusType(App.getInstance().appSession.approve)
                                inPopup = convertToPopUpType(App.getInstance().appSession.popupType)
                                // rewardStatus is 1 here only if onUserEarnedReward ran before
                                // dismissal, so a dismissed ad without a reward is tracked with
                                // status NOK.
                                status = this@Dialog24hVip.stateStatusType(App.getInstance().appSession.rewardStatus)
                                unlock = StatusType.NOK
                            },
                            loadStatus = StatusType.OK,
                            showStatus = StatusType.OK,
                            consentStatus = stateStatusType(App.getInstance().googleMobileAdsConsentManager.canRequestAds),
                            watchCount = localStorage.watchRewardCount
                        )
                    }

                    // The count is not incremented on a failed show, so the delayed bind redraws
                    // the current progress step; the attempt is tracked with the next count.
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        lifecycleScope.launch {
                            delay(300)
                            bindViewProcessWatchAds(localStorage.watchRewardCount)
                        }
                        AdsTracking.logEvent("e1_rewarded_load_success_show_fail")
                        adManager.setEnableAppOpen(false)
                        App.getInstance().appSession.rewardStatus = 0
                        MetricsTracker.logRewardAd(
                            status = 0,
                            watchCount = App.getInstance().localStorage.watchRewardCount + 1,
                            loaded = 1
                        )
                        eventTrackingManager.trackRewardAd(
                            adsType = AdsType.REWARDED,
                            reward = TrackingReward().apply {
                                adPosition = UIType.HOME_FREE_TRIAL
                                adUnit = getRewardUnitId()
                                approve = stateStatusType(App.getInstance().appSession.approve)
                                inPopup = convertToPopUpType(App.getInstance().appSession.popupType)
                                status = this@Dialog24hVip.stateStatusType(App.getInstance().appSession.rewardStatus)
                                unlock = StatusType.NOK
                            },
                            loadStatus = StatusType.OK,
                            showStatus = StatusType.NOK,
                            consentStatus = stateStatusType(App.getInstance().googleMobileAdsConsentManager.canRequestAds),
                            watchCount = localStorage.watchRewardCount + 1
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        adManager.setEnableAppOpen(false)
                    }

                    // Sets the rewardStatus that the dismiss callback later reports, and hides the
                    // progress view while the ad is still on screen.
                    override fun onUserEarnedReward(rewardedItem: RewardItem) {
                        AdsTracking.logEvent("e1_rewarded_earned")
                        App.getInstance().appSession.rewardStatus = 1
                        binding.viewBg.visibility = View.VISIBLE
                        binding.viewProcessWatchAds.visibility = View.GONE

                    }

                }
            )

            isShown = true
        } catch (e: Exception) {
            Timber.tag("[R3_Dialog24hVip]").e(e)
        }

        return isShown
    }

    /**
     * Logs a rewarded load result for this unit, with error, category and response time left null.
     */
    private fun logEventLoadAd(success: Boolean) {
        MetricsTracker.logAdLoad(
            adUnitName = getRewardUnitId(),
            adFormatName = "rewarded",
            loadSuccess = if (success) 1 else 0,
            error = null,
            categoryAds = null,
            sizeResponseMillis = null
        )
    }

    /**
     * Resets isLoadDone before requesting so that this request's timeout and callbacks start
     * unreported. The ad is shown only when the host activity is a MainActivity; any other host
     * goes through the error path.
     */
    private fun startLoadReward() {
        isLoadDone = false
        binding.viewBgLoadAds.visible()
        requestRewardedAd { isShow ->
            if (isShow) {
                binding.viewBgLoadAds.invisible()
                val currentActivity = activity
                if (currentActivity is MainActivity) {
                    showRewardAd(currentActivity)
                } else {
                    handleShowError()
                }
            } else {
                handleShowError()
            }
        }
    }

    /**
     * Hides the loading overlay, shows a toast, records a not-loaded, not-shown attempt with the
     * next watch count, and closes the dialog.
     */
    private fun handleShowError() {
        binding.viewBgLoadAds.visibility = View.GONE
        Toast.makeText(
            requireContext(),
            "Ads not load success, please try again!",
            Toast.LENGTH_SHORT
        ).show()
        MetricsTracker.logRewardAd(
            status = 0,
            watchCount = localStorage.watchRewardCount + 1,
            loaded = 0
        )
        eventTrackingManager.trackRewardAd(
            adsType = AdsType.REWARDED,
            reward = TrackingReward().apply {
                adPosition = UIType.HOME_FREE_TRIAL
                adUnit = getRewardUnitId()
                approve = stateStatusType(App.getInstance().appSession.approve)
                inPopup = convertToPopUpType(App.getInstance().appSession.popupType)
                status = StatusType.NOK
                unlock = StatusType.NOK
            },
            loadStatus = StatusType.NOK,
            showStatus = StatusType.NOK,
            consentStatus = stateStatusType(App.getInstance().googleMobileAdsConsentManager.canRequestAds),
            watchCount = localStorage.watchRewardCount + 1
        )
        dismiss()
    }

    /**
     * Turns the stored watch count into the UI step: 0 changes nothing, 1 and 2 show the matching
     * progress indicator and "ads left" text, and 3 starts registration. Any other value, such as
     * 4, changes nothing.
     */
    private fun bindViewProcessWatchAds(time: Int) {
        when (time) {
            0 -> Unit

            1 -> {
                binding.viewCancelIAP.gone(true)
                binding.viewProcessWatchAds.gone(false)
                binding.process1.visibility = View.VISIBLE
                binding.process2.visibility = View.GONE
                binding.txtContentWatchAds.text = getString(R.string.up_watch_ad_left)
            }

            2 -> {
                binding.viewCancelIAP.gone(true)
                binding.viewProcessWatchAds.gone(false)
                binding.process1.visibility = View.GONE
                binding.process2.visibility = View.VISIBLE
                binding.txtContentWatchAds.text = getString(R.string.up_watch_ad_one_left)
            }

            3 -> {
                registerRewardIAP()
            }
        }
    }

    /**
     * 0 maps to NOK and any other value, including negatives, maps to OK.
     */
    private fun stateStatusType(value: Int): StatusType {
        return if (value == 0) {
            StatusType.NOK
        } else {
            StatusType.OK
        }
    }

    /**
     * Boolean overload used for the consent and 24h-active flags.
     */
    private fun stateStatusType(value: Boolean): StatusType {
        return if (!value) {
            StatusType.NOK
        } else {
            StatusType.OK
        }
    }

    companion object {
        const val TAG_NAME = "Dialog24hVip"
    }
}
