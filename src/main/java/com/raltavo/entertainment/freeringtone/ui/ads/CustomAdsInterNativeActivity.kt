package com.raltavo.entertainment.freeringtone.ui.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.binding2.ContainerBinding2
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.R
import com.tp.tracking.event.UIType

/**
 * The ad step that screens run before opening or leaving a category, collection or call theme
 * (launched for a result): it shows the interstitial / native ad for the placement when one may be
 * shown, then always returns RESULT_OK with "extra_ad_flow_completed" telling whether an ad was
 * shown; the caller goes on either way. The interstitial comes first (AdManager shows it only when
 * one is loaded and the interval since the last one has passed), then the native ad held for after
 * it, which stays until the user leaves this screen.
 */
class CustomAdsInterNativeActivity : Hilt_CustomAdsInterNativeActivity<ContainerBinding2, AdsViewModel>() {
    private val viewModel: AdsViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.ad_container_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!viewModel.canShowAds()) return finishAdFlow(false)
        showInterNativeAd()
    }

    /** Shows the placement's interstitial, then the native ad held for after it; the step ends when neither is left. */
    private fun showInterNativeAd() {
        val uiType = intent.getSerializableExtra(EXTRA_UI_TYPE) as? UIType ?: UIType.NONE
        val placement = intent.getStringExtra(EXTRA_PLACEMENT).orEmpty()
        val lastInterShow = adManager.lastInterShowMillis
        val onDone = onDone@{
            val interShown = adManager.lastInterShowMillis != lastInterShow
            val nativeAd = adManager.nativeAfterInterLive.value ?: return@onDone finishAdFlow(interShown)
            // Each held ad is shown once.
            adManager.nativeAfterInterLive.value = null
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_AD_FLOW_COMPLETED, true))
            val adView = layoutInflater.inflate(R.layout.native_ad_full_screen, binding.frame, false) as NativeAdView
            adManager.showNativeAd(adView, binding.frame, nativeAd, "", placement)
        }
        adManager.showInterstitial(this, uiType, object : ads.RewardedAdListener2() {
            override fun onAdImpression() = onDone()
            override fun onAdFailedToShow(error: com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError) = onDone()
            override fun onAdClosed() = onDone()
        })
    }

    private fun finishAdFlow(adShown: Boolean) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_AD_FLOW_COMPLETED, adShown))
        finish()
    }

    companion object {
        const val EXTRA_AD_FLOW_COMPLETED = "extra_ad_flow_completed"
        const val EXTRA_UI_TYPE = "extra_ui_type"
        const val EXTRA_PLACEMENT = "extra_placement"
        const val EXTRA_FORCE = "extra_force"

        fun newIntent(context: Context, uiType: UIType, placement: String, force: Boolean = false): Intent =
            Intent(context, CustomAdsInterNativeActivity::class.java)
                .putExtra(EXTRA_UI_TYPE, uiType)
                .putExtra(EXTRA_PLACEMENT, placement)
                .putExtra(EXTRA_FORCE, force)

        fun createIntent(context: Context, uiType: UIType, placement: String, force: Boolean = false): Intent =
            newIntent(context, uiType, placement, force)
    }
}
