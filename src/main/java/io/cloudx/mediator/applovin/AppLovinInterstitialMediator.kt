/*
 * Adapts one AppLovin MAX interstitial to the CloudX interstitial mediator contract. The
 * constructor registers this object as the MAX ad's event and revenue listener, so each MAX
 * callback below is turned into AdInfo with the INTERSTITIAL format and sent to whichever CloudX
 * listener is set. Load and show go ahead only when the injected readiness check passes and an ad
 * unit ID and ad instance exist. Destroy detaches both listeners before destroying the ad.
 */
package io.cloudx.mediator.applovin

import adapter.applovin.AdDefaults
import adapter.applovin.LeaseMode
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.mediator.CloudXInterstitialMediator
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorListener
import io.cloudx.sdk.mediator.CloudXMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXMediatorShowParams

/**
 * The ad is null when the factory had no ad unit ID or MAX construction threw. isRuntimeReady
 * defaults to whether the shared environment has the Orchestrator lease active, and other code in
 * this module can replace it.
 */
class AppLovinInterstitialMediator internal constructor(
    private val adUnitId: String?,
    private val ad: MaxInterstitialAd?,
    private val logger: CloudXLogger,
    private val isRuntimeReady: () -> Boolean = { AdDefaults.environment.hasActiveMode(LeaseMode.Orchestrator) }
) : CloudXInterstitialMediator(), MaxAdListener, MaxAdRevenueListener {

    override var listener: CloudXInterstitialMediatorListener? = null

    init {
        ad?.setListener(this)
        ad?.setRevenueListener(this)
    }

    // The CloudX listener is cleared first and MAX is then unhooked, so no event raised while the
    // ad is torn down is forwarded.
    override fun destroy() {
        listener = null
        ad?.setListener(null)
        ad?.setRevenueListener(null)
        ad?.destroy()
    }

    override fun isAdReady(): Boolean {
        // Both the runtime lease and MAX's own readiness must hold, and a null ad counts as not
        // ready.
        return isRuntimeReady() && ad?.isReady == true
    }

    override fun load(params: CloudXMediatorLoadParams) {
        val interstitial = ad
        // Missing configuration is checked before runtime readiness, so a bad ad unit ID is
        // reported as MEDIATOR_INVALID_SERVER_EXTRAS even while initialization is pending. Neither
        // failure calls loadAd.
        if (adUnitId == null || interstitial == null) {
            listener?.onAdLoadFailed(
                error = CloudXErrorCode.MEDIATOR_INVALID_SERVER_EXTRAS.toCloudXError(
                    "AppLovin MAX ad unit ID is null or empty"
                ),
                extras = Bundle()
            )
            return
        }
        if (!isRuntimeReady()) {
            listener?.onAdLoadFailed(
                error = CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toCloudXError(
                    "AppLovin MAX initialization is pending"
                ),
                extras = Bundle()
            )
            return
        }
        // Converts a per-impression USD floor into a per-thousand value. For example, 0.25 becomes
        // 250.0 and is passed as "250.0". A missing, zero, negative, NaN or infinite floor yields
        // null.
        val customFloor = params.floor?.revenuePerImpressionUsd
            ?.takeIf { it.isFinite() && it > 0.0 }
            ?.times(1000.0)
            ?.toString()
        interstitial.setExtraParameter("custom_floor", customFloor)
        interstitial.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onAdClicked(maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL), Bundle())
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        listener?.onAdDisplayFailed(
            adInfo = maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL),
            error = error.toDisplayError(),
            extras = error.toErrorBundle()
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // One MAX display callback produces two CloudX events, displayed and then impression, both
        // with the same AdInfo.
        val adInfo = maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL)
        listener?.onAdDisplayed(adInfo, Bundle())
        listener?.onAdImpression(adInfo, Bundle())
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onAdHidden(maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL), Bundle())
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdLoadFailed(error.toLoadError(), error.toErrorBundle())
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        listener?.onAdLoaded(maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL), Bundle())
    }

    override fun onAdRevenuePaid(maxAd: MaxAd) {
        listener?.onAdRevenuePaid(maxAd.toAdInfo(CloudXAdFormat.INTERSTITIAL), Bundle())
    }

    override fun show(params: CloudXMediatorShowParams) {
        // Unlike load, a failed show only logs a warning and sends no listener callback.
        if (!isRuntimeReady()) {
            logger.w("Cannot show AppLovin MAX interstitial before initialization completes")
            return
        }
        val interstitial = ad
        if (interstitial == null) {
            logger.w("Cannot show AppLovin MAX interstitial because no ad instance exists")
            return
        }
        interstitial.showAd(params.placement, params.customData, params.activity)
    }

    private companion object
}
