/*
 * Runs a full-screen onboarding dialog with two intro pages followed by an age-range picker that
 * shows native ads. The Continue button moves through the intro pages, and the last step reveals
 * the picker and starts watching for the first native ad. Tapping an age option highlights it,
 * tracks the second age screen once, and shows the second native ad. Confirming saves intro
 * completion, language, age range and user segment, then runs `callback` and dismisses. App-open
 * ads are switched off while the dialog exists, and ad slots that never received an ad are
 * reported as failed when the view is torn down.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import ads.AdManager
import sa.AdEventTracker as AdsTrackingHelper
import analytics.AnalyticsReporter as AnalyticsManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import billing.BillingManager
import nativeads.NativeAd2 as NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import org.greenrobot.eventbus.Subscribe
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CommonInfo
import com.raltavo.entertainment.freeringtone.databinding.DialogRequestAgeUserBinding
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import common.Constants
import constants.AdConstants
import dagger.hilt.android.AndroidEntryPoint
import c9.AdsOpenEvent
import extensions.show
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import logging.Logger
import config.AdConfig
import billing.prefs.BillingPresenter as BillingPreferences
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.tracking.EventTracker as EventTrackingManager

/**
 * Holds the onboarding state in plain fields, so a recreated dialog starts again from the first
 * intro page with no age selected.
 */
@AndroidEntryPoint
class RequestAgeUserDialog : Hilt_RequestAgeUserDialog() {

    @Inject
    lateinit var eventTrackingManager: EventTrackingManager

    @Inject
    lateinit var localStorage: LocalStorage

    @Inject
    lateinit var appSession: AppSession

    @Inject
    lateinit var adManager: AdManager

    /**
     * Fetched from the activity scope in `onCreateView`, so it is the instance the hosting
     * activity also sees.
     */
    private var viewModel: MainViewModel? = null

    private lateinit var binding: DialogRequestAgeUserBinding

    /**
     * Invoked by `saveLanguage` after all values are persisted and before `dismiss`, so the
     * receiver can read the stored age range.
     */
    var callback: (() -> Unit)? = null

    /**
     * Current age choice. It stays NONE until an option is tapped, and the Continue button refuses
     * NONE.
     */
    private var requestOld = RequestAge.NONE
    /**
     * Set on the first user pick so the AGE_2 screen event is sent at most once per dialog
     * instance.
     */
    private val isTrackingAge2 = AtomicBoolean(false)
    /**
     * Set only when the first age ad is actually shown. `onDestroyView` reports a failed show
     * while it is still null.
     */
    private var nativeAge: NativeAd? = null
    private var nativeAgeSecond: NativeAd? = null
    /**
     * Shared guard for both observers in `logicNativeAge`, so the first ad is bound once even if
     * both fire. `onDestroy` also reads it to decide whether to clear the age ad.
     */
    private var didShowNativeAge = false

    private var disposableAds: Disposable? = null

    /**
     * Keeps the second ad from being inflated again on every later age tap. It stays false while
     * no second ad is loaded, so the next tap retries.
     */
    private var isNativeSecondDisplayed = false

    /**
     * Each value is the range bounds written together and is persisted as the age range. For
     * example FROM_25_TO_34 stores 2534, UNDER_18 stores 18, OVER_45 stores 45 and NONE stores 0.
     */
    enum class RequestAge(val value: Int) {
        NONE(0), UNDER_18(18), FROM_18_TO_24(1824), FROM_25_TO_34(2534), FROM_35_TO_44(3544), OVER_45(
            45
        )
    }

    /**
     * Counts Continue taps. 1 shows intro page 2 and 2 opens the age picker. Higher counts match
     * no branch, and the button is hidden at 2 anyway.
     */
    private var introClick = 0

    override val layoutId: Int = R.layout.dialog_request_age_user

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding = DialogRequestAgeUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * EventBus handler. INVISIBLE rather than GONE keeps the ad area's space while an open ad is
     * on screen, so the layout does not jump.
     */
    @Subscribe
    fun onShowOpenAds(appOpenEvent: AdsOpenEvent) {
        binding.rootViewAds.visibility = if (appOpenEvent.isShowOpenAd) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen each time it starts.
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turned back on in `onDestroy`. The two calls must stay paired or open ads remain
        // disabled after the dialog closes.
        adManager.setOpenAdsEnabled(false)
        initListener()
        // Resets the option visuals without tracking. With `requestOld` still NONE, no second ad
        // is requested yet.
        configViewButtonAge(false)
        registerListener()
        eventTrackingManager.trackScreen(ScreenName.INTRO1.value)
    }

    private fun initListener() {
        binding.btnContinueIntro.setOnClickListener {
            introClick++
            when (introClick) {
                1 -> {
                    binding.layoutFirstIntro.constraintIntro1.visibility = View.GONE
                    binding.layoutSecondIntro.constraintIntro2.visibility = View.VISIBLE
                    binding.btnContinueIntro.text =
                        requireContext().getText(R.string.ob2_cta_continue)
                    eventTrackingManager.trackScreen(ScreenName.INTRO2.value)
                    AnalyticsManager.registerScreenEvent("IntroScreen")
                }

                2 -> {
                    binding.layoutSecondIntro.constraintIntro2.visibility = View.GONE
                    binding.btnContinueIntro.visibility = View.GONE
                    binding.viewRequestOld.visibility = View.VISIBLE
                    // Ad observation starts only here, so nothing ad-related binds during the two
                    // intro pages.
                    logicNativeAge()
                    eventTrackingManager.trackScreen(ScreenName.AGE_1)
                    AnalyticsManager.registerScreenEvent("UserAgeScreen")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so "IntroScreen" is registered again even when the picker is
        // already visible.
        AnalyticsManager.registerScreenEvent("IntroScreen")
    }

    /**
     * Clears all five options to the unselected style, then `bindViewButtonAgeSelected`
     * re-highlights the current one. Clearing first means switching from one option to another
     * leaves a single option highlighted.
     */
    private fun configViewButtonAge(tracking: Boolean = true) {
        binding.btnContinue.visibility = View.VISIBLE
        binding.btnUnder18.setBackgroundResource(R.drawable.select_background_country)
        binding.txtUnder18.setTypeface(null, Typeface.NORMAL)
        binding.imgSelectedUnder18.visibility = View.GONE
        binding.btn18To24.setBackgroundResource(R.drawable.select_background_country)
        binding.txt18to24.setTypeface(null, Typeface.NORMAL)
        binding.imgSelected18To24.visibility = View.GONE
        binding.btn25To34.setBackgroundResource(R.drawable.select_background_country)
        binding.txt25to34.setTypeface(null, Typeface.NORMAL)
        binding.imgSelected25To34.visibility = View.GONE
        binding.btn35To44.setBackgroundResource(R.drawable.select_background_country)
        binding.txt35to44.setTypeface(null, Typeface.NORMAL)
        binding.imgSelected35To44.visibility = View.GONE
        binding.btnOver45.setBackgroundResource(R.drawable.select_background_country)
        binding.txtOver45.setTypeface(null, Typeface.NORMAL)
        binding.imgSelectedOver45.visibility = View.GONE
        bindViewButtonAgeSelected()
        // Guards against the first call from `onViewCreated`, so the second ad appears only after
        // a real choice.
        if (requestOld != RequestAge.NONE) {
            changeDisplayNativeAd()
        }
        if (!tracking) return

        // `getAndSet` returns the previous value. The first pick sees false and tracks; every
        // later pick sees true and skips.
        if (!isTrackingAge2.getAndSet(true)) {
            eventTrackingManager.trackScreen(ScreenName.AGE_2)
        }
    }

    /**
     * Puts the second age ad into the same `layoutAdsAb` container used by the first ad. It reads
     * the LiveData value at tap time and does not observe it, so an ad that loads later appears
     * only on the next age tap.
     */
    private fun changeDisplayNativeAd() {

        Logger.tag("appInfo").log(
            "DevCode : changeDisplayNativeAd1: ${(adManager.nativeAgeSecondAd.value)}, $isNativeSecondDisplayed"
        )

        (adManager.nativeAgeSecondAd.value)?.let {
            if (!isNativeSecondDisplayed) {
                isNativeSecondDisplayed = true
                val nativeAdView = LayoutInflater.from(activity)
                    .inflate(R.layout.native_ad_layout_age_2, null) as NativeAdView

                // Reads the LiveData value again; `nativeAgeSecond` is set only on this path.
                adManager.nativeAgeSecondAd.value?.let {
                    nativeAgeSecond = it
                    adManager.showNativeAd(
                        nativeAdView, binding.layoutAdsAb, it, true
                    )
                }

            }
        }
    }

    /**
     * NONE falls through the empty else branch, leaving every option in the unselected style.
     */
    private fun bindViewButtonAgeSelected() {
        when (requestOld) {
            RequestAge.UNDER_18 -> {
                binding.btnUnder18.setBackgroundResource(R.drawable.select_background_country_selected)
                binding.txtUnder18.setTypeface(null, Typeface.BOLD)
                binding.imgSelectedUnder18.show()
            }

            RequestAge.FROM_18_TO_24 -> {
                binding.btn18To24.setBackgroundResource(R.drawable.select_background_country_selected)
                binding.txt18to24.setTypeface(null, Typeface.BOLD)
                binding.imgSelected18To24.show()
            }

            RequestAge.FROM_25_TO_34 -> {
                binding.btn25To34.setBackgroundResource(R.drawable.select_background_country_selected)
                binding.txt25to34.setTypeface(null, Typeface.BOLD)
                binding.imgSelected25To34.show()
            }

            RequestAge.FROM_35_TO_44 -> {
                binding.btn35To44.setBackgroundResource(R.drawable.select_background_country_selected)
                binding.txt35to44.setTypeface(null, Typeface.BOLD)
                binding.imgSelected35To44.show()
            }

            RequestAge.OVER_45 -> {
                binding.btnOver45.setBackgroundResource(R.drawable.select_background_country_selected)
                binding.txtOver45.setTypeface(null, Typeface.BOLD)
                binding.imgSelectedOver45.show()
            }

            else -> {}
        }
    }

    /**
     * Each option sets `requestOld` before calling `configViewButtonAge`, because that method
     * reads the field to decide the highlight and the ad.
     */
    private fun registerListener() {
        binding.txtUnder18.setOnClickListener { view ->
            requestOld = RequestAge.UNDER_18
            configViewButtonAge()
        }

        binding.txt18to24.setOnClickListener { view ->
            requestOld = RequestAge.FROM_18_TO_24
            configViewButtonAge()
        }

        binding.txt25to34.setOnClickListener { view ->
            requestOld = RequestAge.FROM_25_TO_34
            configViewButtonAge()
        }

        binding.txt35to44.setOnClickListener { view ->
            requestOld = RequestAge.FROM_35_TO_44
            configViewButtonAge()
        }

        binding.txtOver45.setOnClickListener { view ->
            requestOld = RequestAge.OVER_45
            configViewButtonAge()
        }

        // With no choice the dialog stays open and shows a toast. Otherwise `saveLanguage`
        // persists and closes it.
        binding.btnContinue.setOnClickListener { view->
            if (requestOld == RequestAge.NONE) {
                Toast.makeText(requireContext(), getString(R.string.ob7_cta_selectlang_error), Toast.LENGTH_SHORT).show()
            } else {
                saveLanguage()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Two sources can trigger the first ad: `adsReady` shows it whatever the `onNativeAge` flag
     * is, while the `nativeAgeAd` observer shows it only when the flag is on. Premium users get
     * the container hidden, and `didShowNativeAge` stays false for them.
     */
    private fun logicNativeAge() {
        // With the age ad disabled remotely, the age block is centred at full width and wrap
        // height.
        if (!AdConfig.remoteConfig.onNativeAge) {
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            binding.lytAge.layoutParams = params
        }
        // Observed with the fragment itself as lifecycle owner, unlike the second observer, which
        // uses `viewLifecycleOwner`.
        appSession.adsReady
            .observe(this, Observer {
                if (it && !didShowNativeAge && activity != null) {
                    if (adManager.nativeAgeAd.value != null) {
                        if (BillingManager.getInstance().isPremium()) {
                            binding.rootViewAds.visibility = View.GONE
                        } else {
                            binding.rootViewAds.visibility = View.VISIBLE
                            val nativeAdView = LayoutInflater.from(activity)
                                .inflate(R.layout.native_ad_layout_age_1, null) as NativeAdView

                            adManager.nativeAgeAd.value?.let { nativeAge ->
                                this.nativeAge = nativeAge
                                adManager.showNativeAd(
                                    nativeAdView, binding.layoutAdsAb, nativeAge, false
                                )
                                didShowNativeAge = true
                            }
                        }
                    }
                }
            })
        // LiveData delivers the current value on subscription, so an ad that has already loaded is
        // shown straight away if the remote flag allows it.
        adManager.nativeAgeAd.observe(viewLifecycleOwner) { nativeAge ->
            if (activity != null && adManager.nativeAgeAd.value != null && !didShowNativeAge) {
                if (AdConfig.remoteConfig.onNativeAge) {
                    if (BillingManager.getInstance().isPremium()) {
                        binding.rootViewAds.visibility = View.GONE
                    } else {
                        binding.rootViewAds.visibility = View.VISIBLE
                        val nativeAdView = LayoutInflater.from(activity)
                            .inflate(R.layout.native_ad_layout_age_1, null) as NativeAdView

                        adManager.nativeAgeAd.value?.let { nativeAge ->
                            this.nativeAge = nativeAge
                            adManager.showNativeAd(
                                nativeAdView, binding.layoutAdsAb, nativeAge, false
                            )
                            didShowNativeAge = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Persists everything before running `callback` and dismissing, so whatever runs next reads
     * the completed onboarding state.
     */
    fun saveLanguage() {
        localStorage.setIntroCompleted()
        localStorage.setLanguage(appSession.languageCode)
        setValueRangeAge()
        callback?.invoke()
        dismiss()
    }

    /**
     * Stores the selected enum's value. For example FROM_35_TO_44 stores 3544; NONE falls to the
     * else branch and stores 0.
     */
    private fun setValueRangeAge() {
        localStorage.setAgeRange(
            when (this.requestOld) {
                RequestAge.UNDER_18 -> RequestAge.UNDER_18.value
                RequestAge.FROM_18_TO_24 -> RequestAge.FROM_18_TO_24.value
                RequestAge.FROM_25_TO_34 -> RequestAge.FROM_25_TO_34.value
                RequestAge.FROM_35_TO_44 -> RequestAge.FROM_35_TO_44.value
                RequestAge.OVER_45 -> RequestAge.OVER_45.value
                else -> RequestAge.NONE.value
            }
        )

        // The first two user segments are stored as 1 and 2, any other as 0
        BillingPreferences.getInstance(requireContext()).userSegment =
            when (CommonInfo().checkUserSegment().ordinal) {
                0 -> 1
                1 -> 2
                else -> 0
            }

    }

    /**
     * If the first age ad was never shown, the cached age ad is cleared through
     * `clearNativeAge(true)`.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposableAds?.dispose()
        adManager.setOpenAdsEnabled(true)
        if (!didShowNativeAge) {
            adManager.clearNativeAge(true)
        }
    }

    /**
     * For each age slot that never received an ad, records a NOK show event for non-premium users.
     * The request status comes from `Constants.cwSuccess`: OK when it is true, NOK otherwise.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (nativeAge == null && !BillingManager.getInstance().isPremium()) {
            val idAds = AdConstants.NATIVE_AGE_ID
            eventTrackingManager.trackAdShow(
                AdsType.NATIVE,
                idAds,
                StatusType.NOK,
                StatusType.NOK,
                adPosition = UIType.AGE.value,
                requestAd = if (Constants.cwSuccess) StatusType.OK else StatusType.NOK
            )
            AdsTrackingHelper.trackAdEvent(
                idAds,
                "native",
                0,
                0,
                UIType.AGE.value,
                null,
                if (Constants.cwSuccess) 1 else 0
            )
        }

        // Uses the remotely configured id for the second slot and falls back to the constant when
        // that string is empty.
        var nativeAgeSecondId = AdConfig.remoteConfig.nativeAge2Id

        if (nativeAgeSecondId.isEmpty()) {
            nativeAgeSecondId = AdConstants.NATIVE_AGE_2_ID
        }

        // Uses `nativeAgeSecond`, which is set only in `changeDisplayNativeAd`, so a user who
        // never picks an age is reported as NOK here.
        if (nativeAgeSecond == null && !BillingManager.getInstance().isPremium()) {
            eventTrackingManager.trackAdShow(
                AdsType.NATIVE,
                nativeAgeSecondId,
                StatusType.NOK,
                StatusType.NOK,
                adPosition = UIType.AGE.value,
                requestAd = if (Constants.cwSuccess) StatusType.OK else StatusType.NOK
            )
            AdsTrackingHelper.trackAdEvent(
                nativeAgeSecondId,
                "native",
                0,
                0,
                UIType.AGE.value,
                null,
                if (Constants.cwSuccess) 1 else 0
            )
        }
    }

    /**
     * The setter only stores the value; the default is true.
     */
    override var canceledOnTouchOutside: Boolean = true
        set(value) {
            field = value
        }

    companion object {
        const val TAG = "RequestAgeUserDialog"
    }
}
