/*
 * Shows a success screen with a message from the launching intent and a Done button, plus a native
 * ad for users who are not VIP. In onCreate the screen registers with EventBus so that open-ad
 * events can hide or show the ad area. onDestroy either reports a native ad that was never shown
 * or clears the ad that was shown. It then unregisters, posts a close event and resets state on
 * the home view model. A configuration change skips all of this close work.
 */
package com.raltavo.entertainment.freeringtone.ui.collapsible

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.ActivityCongratulationBinding
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import b1.AdFlags
import c9.AdsOpenEvent
import c9.CongratulationClosedEvent
import dagger.hilt.android.AndroidEntryPoint
import h9.ViewUtils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import sa.AdEventTracker
import ads.AdManager
import logging.Logger2 as Logger
import w8.ApplovinManager

@AndroidEntryPoint
public class CongratulationActivity : Hilt_CongratulationActivity() {

    private lateinit var dataBinding: ActivityCongratulationBinding

    // theo dõi quảng cáo Native có được hiển thị ko
    var didShowNativeAd = false

    @Inject
    lateinit var adManager: AdManager
    /**
     * A missing extra becomes the text "null", because toString on a null String? returns that.
     */
    private var message: String = ""
    /**
     * The back button is ignored, so btnDone is the only way to close the screen.
     */
    public override fun onBackPressed() {
        // Nothing
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_congratulation)
        message = (intent.getStringExtra("message_setting_success_ring") as String?).toString()
        val getsInstance = EventBus.getDefault()
        // This registration lets onShowOpenAds receive events. onDestroy undoes it on both of its
        // paths.
        getsInstance.register(this)
        initData()
        ViewUtils.applyPadding(dataBinding!!.layoutAds)
    }

    private fun initData() {
        dataBinding!!.subtitle.setText(message)
        dataBinding!!.btnDone.setOnClickListener(View.OnClickListener { // finish
            finish()
        })
        observer()
        recordEventGotoScreen()
    }

    private fun observer() {
        // VIP users get no observer, and the ad area is hidden instead.
        if (!App.getInstance().billingManager.isVipUser) {
            // Every emission, null included, makes the ad area visible. A view is inflated and
            // filled only when the current value is not null.
            adManager!!.nativeAd
                .observe(this,
                    Observer { nativeAd ->
                        dataBinding!!.layoutAds.setVisibility(View.VISIBLE)
                        // for show ads native in collapsible banner
                        if (adManager!!.nativeAd.getValue() != null) {
                            val adView: NativeAdView =
                                LayoutInflater.from(this@CongratulationActivity)
                                    .inflate(R.layout.ad_layout_collapse_banner_small_one, null) as NativeAdView
                            val nativeAdRef = adManager!!.nativeAd.getValue()
                            if (nativeAdRef != null) {
                                // have ads
                                adManager!!.showNativeAd(
                                    adView, dataBinding!!.layoutAds,
                                    nativeAdRef, false
                                )
                                // onDestroy checks this flag to choose between reporting a missed
                                // impression and clearing the shared ad.
                                didShowNativeAd = true
                            }
                        }
                    })
        } else {
            dataBinding!!.layoutAds.setVisibility(View.GONE)
        }
    }

    private fun recordEventGotoScreen() {
        App.getInstance().eventTracker
            .trackGoToScreen(ScreenName.SETTING_SUCCESS.value)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // A recreated screen registers again in onCreate; only a real close continues below.
        if (isChangingConfigurations) {
            EventBus.getDefault().unregister(this)
            return
        }
        // Reports to both trackers. adShow and loadState show whether an ad was present at close,
        // and adClicked and reqType follow AdFlags.enabled.
        if (!didShowNativeAd) {
            AdFlags.counter++
            adManager!!.eventTrackingManager.trackEvent(
                adType = AdsType.NATIVE,
                adId = adManager!!.nativeSuccessUnit,
                adShow = if (adManager!!.nativeAd
                        .getValue() != null
                ) StatusType.OK else StatusType.NOK,
                adLoaded = StatusType.NOK,
                uiType = UIType.SETTING_SUCCESS,
                adClicked = if (AdFlags.enabled) StatusType.OK else StatusType.NOK
            )
            AdEventTracker.trackAdEvent(
                adUnitId = adManager!!.nativeSuccessUnit,
                adType = "native",
                loadState = if (adManager!!.nativeAd
                        .getValue() != null
                ) 1 else 0,
                last = 0,
                screenName = "settingsuccess",
                adsRank = null,
                reqType = if (AdFlags.enabled) 1 else 0
            )
        } else {
            // Later observers of adManager.nativeAd then receive null instead of the ad shown
            // here.
            adManager!!.nativeAd.setValue(null)
        }
        ApplovinManager.adLiveData.setValue(null)
        // The closed screen no longer takes the open-ad events it registered for in onCreate.
        EventBus.getDefault().unregister(this)
        // Tells other subscribers that this screen has closed, after it has stopped listening
        // itself.
        EventBus.getDefault().post(CongratulationClosedEvent())
        // postValue can be called from any thread. Observers get the value later, on the main
        // thread.
        App.Companion.getInstance().homeViewModel.settingSuccessClosed.postValue(true)
        Logger.tag("appInfo").info("tester 1.112")
        App.Companion.getInstance().homeViewModel.adsInterupting = false
    }

    /**
     * Receive open ads
     */
    @Subscribe
    fun onShowOpenAds(event: AdsOpenEvent) {
        // INVISIBLE keeps the ad area's space in the layout while the open ad is showing, so the
        // content does not shift.
        if (event.isShowing) {
            dataBinding!!.layoutAds.setVisibility(View.INVISIBLE)
        } else {
            dataBinding!!.layoutAds.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        const val TAG: String = "CongratulationActivity"
    }
}
