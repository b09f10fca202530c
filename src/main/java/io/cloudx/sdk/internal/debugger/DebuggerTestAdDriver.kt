/*
 * Drives one test ad for a single configured ad unit. It turns the debugger's load and show
 * requests into CloudX SDK calls and forwards every ad callback to the DebuggerTestAdController.
 * load branches on the unit kind. Fullscreen units reuse one lazily built ad object, AdView units
 * put a fresh view into the container on each load, and native units reuse one loader. show only
 * acts once a fullscreen ad exists, and destroy releases whatever ad objects were created, then
 * resets the controller.
 */
package io.cloudx.sdk.internal.debugger

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdView
import io.cloudx.sdk.CloudXAdViewListener
import io.cloudx.sdk.CloudXAppOpenListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXInterstitialListener
import io.cloudx.sdk.CloudXNativeAdListener
import io.cloudx.sdk.CloudXNativeAdLoader
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.CloudXRewardedListener
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.banner.CXAdView
import io.cloudx.sdk.internal.ads.fullscreen.appopen.CXAppOpenAd
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.CXInterstitialAd
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.CXRewardedAd
import io.cloudx.sdk.internal.ads.nativead.CXNativeAdLoader
import io.cloudx.sdk.internal.config.Config

/**
 * adViewFactory builds CXAdView by default; passing another factory lets a different CloudXAdView
 * go into the container.
 */
internal class DebuggerTestAdDriver(
    private val context: Context,
    val adUnit: Config.AdUnit,
    private val adViewContainer: ViewGroup,
    val controller: DebuggerTestAdController,
    private val adViewFactory: (Context, String, AdType.AdView) -> CloudXAdView =
        { viewContext, id, type -> CXAdView(viewContext, id, type) },
) {
    // True only for the three fullscreen kinds, the only units for which show can find an ad to
    // present.
    val isShowable: Boolean =
        adUnit is Config.AdUnit.Interstitial ||
            adUnit is Config.AdUnit.AppOpen ||
            adUnit is Config.AdUnit.Rewarded
    // True for every unit except Native, so fullscreen units count as renderable too.
    val isRenderable: Boolean = adUnit !is Config.AdUnit.Native

    // Each of these four fields holds at most one object, is filled in by load or a callback, and
    // is set back to null by destroy.
    private var fullscreenAd: CloudXFullscreenAd<*>? = null
    private var adView: CloudXAdView? = null
    private var nativeLoader: CloudXNativeAdLoader? = null
    private var nativeAd: CloudXAd? = null

    // After a first call every field is null, so a repeat call touches no ad objects, but the
    // controller is still reset each time.
    fun destroy() {
        fullscreenAd?.destroy()
        fullscreenAd = null
        destroyAdView()
        nativeLoader?.destroy()
        nativeLoader = null
        nativeAd = null
        controller.reset()
    }

    fun load() {
        // When the controller refuses the request, no SDK object is created or loaded.
        if (!controller.onLoadRequested()) return

        // The local copy lets the AdView branch hand its narrowed type to loadAdView.
        when (val adUnit = adUnit) {
            is Config.AdUnit.Interstitial, is Config.AdUnit.AppOpen, is Config.AdUnit.Rewarded ->
                fullscreen().load()

            is Config.AdUnit.AdView -> loadAdView(adUnit)
            is Config.AdUnit.Native -> loadNative()
        }
    }

    fun show(activity: Activity) {
        // For AdView and Native units this field stays null, so show returns without asking the
        // controller.
        val ad = fullscreenAd ?: return
        if (!controller.onShowRequested()) return
        ad.show(activity)
    }

    // The first call builds the ad matching the unit kind, attaches the shared listener and stores
    // it, so later loads call load again on that same object.
    private fun fullscreen(): CloudXFullscreenAd<*> = fullscreenAd ?: when (val adUnit = adUnit) {
        is Config.AdUnit.Interstitial -> CXInterstitialAd(adUnit.id).apply {
            listener = fullscreenListener
        }
        is Config.AdUnit.AppOpen -> CXAppOpenAd(adUnit.id).apply {
            listener = fullscreenListener
        }
        is Config.AdUnit.Rewarded -> CXRewardedAd(adUnit.id).apply {
            listener = fullscreenListener
        }
        is Config.AdUnit.AdView,
        is Config.AdUnit.Native -> throw IllegalStateException("Not a fullscreen ad unit: ${this.adUnit.id}")
    }.also { fullscreenAd = it }

    private fun loadAdView(adUnit: Config.AdUnit.AdView) {
        // Removing the previous view first keeps at most one ad view in the container.
        destroyAdView()

        // Any AdView unit other than MREC is loaded as a banner.
        val type = when (adUnit) {
            is Config.AdUnit.AdView.MREC -> AdType.AdView.MREC
            else -> AdType.AdView.Banner
        }

        val view = adViewFactory(context, adUnit.id, type).apply {
            listener = adViewListener
        }
        adView = view

        // The ad size is scaled by screen density into pixels, truncated by toInt; for example, a
        // width of 100 at density 2.5 gives 250 px.
        val density = context.resources.displayMetrics.density
        adViewContainer.addView(
            view,
            FrameLayout.LayoutParams(
                (type.size.w * density).toInt(),
                (type.size.h * density).toInt(),
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // A 16 margin above and below is scaled the same way, giving 48 px at density 3.0.
                val margin = (16 * density).toInt()
                setMargins(0, margin, 0, margin)
            },
        )
        // loadOnce stops auto refresh unless the unit already disables it, then loads once.
        view.loadOnce(adUnit.autoRefreshDisabled)
    }

    private fun loadNative() {
        // The loader is stored only when first created, and every later call reuses it.
        val loader = nativeLoader ?: CXNativeAdLoader(adUnit.id).apply {
            nativeAdListener = nativeListener
            nativeLoader = this
        }
        // The previously loaded native ad is released through the loader before a new request
        // starts.
        nativeAd?.let { loader.destroy(it) }
        nativeAd = null
        loader.loadAd()
    }

    private fun destroyAdView() {
        adView?.let { view ->
            view.destroy()
            adViewContainer.removeView(view)
        }
        adView = null
    }

    // One object implements all three fullscreen listener interfaces, so whichever fullscreen ad
    // was built can use it; awaitsShow = true marks these ads as still needing show.
    private val fullscreenListener = object :
        CloudXInterstitialListener,
        CloudXRewardedListener,
        CloudXAppOpenListener {
        override fun onAdLoaded(cloudXAd: CloudXAd) = controller.onLoaded(cloudXAd, awaitsShow = true)
        override fun onAdLoadFailed(adUnitId: String, cloudXError: CloudXError) =
            controller.onLoadFailed(cloudXError)

        override fun onAdDisplayed(cloudXAd: CloudXAd) = controller.onDisplayed()
        override fun onAdDisplayFailed(cloudXAd: CloudXAd, cloudXError: CloudXError) =
            controller.onDisplayFailed(cloudXError)

        override fun onAdHidden(cloudXAd: CloudXAd) = controller.onHidden()
        override fun onAdClicked(cloudXAd: CloudXAd) = controller.onClicked()
        override fun onUserRewarded(cloudXAd: CloudXAd, reward: CloudXReward) =
            controller.onRewarded(reward)
    }

    private val adViewListener = object : CloudXAdViewListener {
        // Ad views display themselves in the container once loaded, so nothing waits for show.
        override fun onAdLoaded(cloudXAd: CloudXAd) = controller.onLoaded(cloudXAd, awaitsShow = false)
        override fun onAdLoadFailed(adUnitId: String, cloudXError: CloudXError) =
            controller.onLoadFailed(cloudXError)

        override fun onAdExpanded(cloudXAd: CloudXAd) = controller.onExpanded()
        override fun onAdCollapsed(cloudXAd: CloudXAd) = controller.onCollapsed()
        override fun onAdClicked(cloudXAd: CloudXAd) = controller.onClicked()
    }

    private val nativeListener = object : CloudXNativeAdListener {
        override fun onNativeAdLoaded(adView: CloudXNativeAdView?, ad: CloudXAd) {
            // The ad is kept so the next loadNative can release it through the loader.
            nativeAd = ad
            controller.onLoaded(ad, awaitsShow = false)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: CloudXError) =
            controller.onLoadFailed(error)

        override fun onNativeAdClicked(ad: CloudXAd) = controller.onClicked()
        // A closed native ad is reported to the controller as hidden.
        override fun onNativeAdClosed(ad: CloudXAd) = controller.onHidden()
        override fun onNativeAdExpired(ad: CloudXAd) = controller.onExpired()
    }
}
