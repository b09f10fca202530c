/*
 * Wraps one CloudX interstitial: load creates the SDK object on first use, attaches a listener and
 * requests an ad, and show displays it once isReady holds. The loading flag and loadedAd carry
 * state between calls. The listener sends load results to the most recent load callback and
 * display events to the most recent show callback. After the ad is hidden, loadedAd is cleared, so
 * a fresh load is needed before the next show. Destroy releases the SDK object, so the following
 * load creates a new one.
 */
package app.cloudx

import android.app.Activity
import android.content.Context
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import io.cloudx.sdk.CloudX
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXInterstitialAd
import io.cloudx.sdk.CloudXInterstitialListener

/**
 * CloudX 单次插屏广告加载与展示辅助类
 */
class CloudXLoader(private val context: Context) {

    /**
     * Created lazily on the first load and reused by later loads until destroy clears it.
     */
    private var interstitialAd: CloudXInterstitialAd? = null

    private var loading = false

    val isLoading: Boolean get() = loading

    /**
     * Set only by the SDK's load-success callback; cleared when a new load starts, on load
     * failure, on hide and on destroy.
     */
    var loadedAd: CloudXAd? = null
        private set

    private var loadCallback: CloudXLoadCallback? = null

    private var showCallback: CloudXShowCallback? = null

    /**
     * When blank, load falls back to ConfigStore2.apiKeySecondary.
     */
    private var adUnitId = ""

    fun setAdUnitId(value: String) {
        adUnitId = value
    }

    fun destroy() {
        try {
            interstitialAd?.destroy()
        } catch (e: Throwable) {
            TrackingLog.e(TAG, "Exception destroying CloudX interstitial: ${e.message}")
        }
        interstitialAd = null
        loadedAd = null
        loading = false
    }

    /**
     * Requires both the SDK's own readiness and a stored ad, so an ad that has been hidden counts
     * as not ready even though the SDK object remains.
     */
    fun isReady(): Boolean = interstitialAd?.isAdReady() == true && loadedAd != null

    fun load(callback: CloudXLoadCallback?) {
        // Stored before any check, so even a call turned away as already loading sends the pending
        // load's result to this callback.
        loadCallback = callback
        val finalAdUnitId = adUnitId.ifBlank {
            ConfigStore2.apiKeySecondary
        }
        if (finalAdUnitId.isBlank()) {
            TrackingLog.e(TAG, "CloudXManager ---> CloudX interstitial adUnitId is empty")
            callback?.onAdLoadFailed(
                CloudXError(CloudXErrorCode.INVALID_AD_UNIT, "Empty adUnitId")
            )
            return
        }
        if (loading) {
            TrackingLog.d("CloudXManager ---> CloudX interstitial is already loading.")
            return
        }
        // Answers at once from the cached ad instead of loading again.
        if (isReady()) {
            TrackingLog.d("CloudXManager ---> CloudX interstitial is already ready.")
            loadedAd?.let { callback?.onAdLoaded(it) }
            return
        }
        loading = true
        loadedAd = null

        try {
            if (interstitialAd == null) {
                interstitialAd = CloudX.createInterstitial(context, finalAdUnitId)
                TrackingLog.e(TAG, "CloudXManager ---> CloudX interstitial adUnitId is: $finalAdUnitId")
            }
            // Replaced on every load; it reads the callback fields when events arrive, not the
            // callbacks passed in at this moment.
            interstitialAd?.listener = object : CloudXInterstitialListener {
                override fun onAdClicked(ad: CloudXAd) {
                    TrackingLog.d("CloudXManager ---> CloudX interstitial clicked")
                    showCallback?.onAdClicked()
                }

                override fun onAdDisplayFailed(ad: CloudXAd, error: CloudXError) {
                    TrackingLog.e(TAG, "CloudXManager ---> CloudX interstitial failed to display: ${error.message}")
                    showCallback?.onAdDisplayFailed(error)
                }

                override fun onAdDisplayed(ad: CloudXAd) {
                    TrackingLog.d("CloudXManager ---> CloudX interstitial displayed: network=${ad.networkName}, rev=${ad.revenue}")
                    showCallback?.onAdDisplayed(ad)
                }

                override fun onAdHidden(ad: CloudXAd) {
                    TrackingLog.d("CloudXManager ---> CloudX interstitial hidden")
                    loadedAd = null
                    showCallback?.onAdHidden()
                }

                override fun onAdLoadFailed(
                    adUnitId: String,
                    error: CloudXError
                ) {
                    loading = false
                    loadedAd = null
                    TrackingLog.e(TAG, "CloudXManager ---> CloudX interstitial failed to load: ${error.message}")
                    loadCallback?.onAdLoadFailed(error)
                }

                override fun onAdLoaded(ad: CloudXAd) {
                    loading = false
                    loadedAd = ad
                    TrackingLog.d("CloudXManager ---> CloudX interstitial loaded successfully from ${ad.networkName}")
                    loadCallback?.onAdLoaded(ad)
                }
            }

            interstitialAd?.load()
        } catch (e: Throwable) {
            loading = false
            TrackingLog.e(TAG, "CloudXManager ---> Exception loading CloudX interstitial: ${e.message}")
            callback?.onAdLoadFailed(
                CloudXError(CloudXErrorCode.INTERNAL_ERROR, e.message ?: "Unknown error")
            )
        }
    }

    fun show(activity: Activity, callback: CloudXShowCallback?): Boolean {
        // Stored even when the ad is not ready, so later SDK display events reach this callback.
        showCallback = callback
        if (!isReady()) {
            TrackingLog.e(TAG, "CloudX interstitial not ready to show")
            return false
        }
        try {
            // True only means show was called without throwing; the display outcome arrives later
            // through the listener.
            interstitialAd?.show(activity)
            return true
        } catch (e: Throwable) {
            TrackingLog.e(TAG, "Exception showing CloudX interstitial: ${e.message}")
            callback?.onAdDisplayFailed(
                CloudXError(CloudXErrorCode.INTERNAL_ERROR, e.message ?: "Unknown error")
            )
            return false
        }
    }

    interface CloudXLoadCallback {
        fun onAdLoaded(ad: CloudXAd)
        fun onAdLoadFailed(error: CloudXError)
    }

    interface CloudXShowCallback {
        fun onAdClicked()
        fun onAdDisplayed(ad: CloudXAd)
        fun onAdDisplayFailed(error: CloudXError)
        fun onAdHidden()
    }

    companion object {
        private const val TAG = "CloudXInterLoader"
    }
}
