/*
 * Loads and shows Pangle app open ads for CloudX. load checks the placement ID, sets the mediation
 * user data and the host app icon on PAGConfig, and sends the bid markup to Pangle. The load
 * listener stores the ad and calls onAdLoaded with no view, because the ad is shown full screen
 * later. show needs a successful load first; it attaches the interaction listener at that point
 * and presents the ad on the given activity on the main thread. destroy sets the destroyed flag,
 * removes the interaction listener and drops the references to the ad and the listener.
 */
package io.cloudx.adapter.pangle

import android.content.Context
import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener

class PangleAppOpenAdapter(
    private val context: Context,
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    @Volatile private var listener: CloudXAppOpenAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXAppOpenAdapter() {

    /**
     * Set only by a successful load callback. Both isAdReady and show depend on it.
     */
    @Volatile
    private var appOpenAd: PAGAppOpenAd? = null

    /**
     * Both load callbacks return early once this is set, so a late result is dropped without any
     * report.
     */
    @Volatile
    private var isDestroyed: Boolean = false

    /** App open ads are fetched off the main thread; only [show] needs the main thread. */
    override val loadThreadRequirement: CloudXAdapterThreadRequirement =
        CloudXAdapterThreadRequirement.BACKGROUND

    /**
     * show must run on the main thread because it presents the ad on an activity.
     */
    override val showThreadRequirement: CloudXAdapterThreadRequirement =
        CloudXAdapterThreadRequirement.MAIN

    /**
     * Stays true from a successful load until destroy, because show does not clear the stored ad.
     */
    override fun isAdReady(): Boolean = appOpenAd != null

    override fun load(params: CloudXAdapterLoadParams) {
        val placementId = getPanglePlacementId(serverExtras)
        // A missing or empty placement ID is reported as invalid server extras, and nothing is
        // requested from Pangle.
        if (placementId.isNullOrEmpty()) {
            val errorMessage = "Pangle placement ID is null or empty for ad unit: $adUnitId"
            logger.e(errorMessage)
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(errorMessage))
            return
        }
        logger.d("Loading app open ad for Pangle placement: $placementId (adUnit: $adUnitId)")
        PAGConfig.setUserData(pangleMediationUserData())
        // Pass the host app's launcher icon to Pangle before loading.
        val iconResId = context.applicationContext.applicationInfo.icon
        // ApplicationInfo.icon is 0 when the app declares no icon, so the warning is logged only
        // in that case.
        if (iconResId != 0) {
            PAGConfig.setAppIconId(iconResId)
        } else {
            logger.w("Host app icon is unavailable; Pangle app open ads may not display correctly")
        }
        val request = PAGAppOpenRequest().apply {
            adString = adm
        }
        PAGAppOpenAd.loadAd(placementId, request, createLoadListener(placementId))
    }

    override fun show(params: CloudXAdapterShowParams) {
        // The placement ID is read again here only for log messages and the interaction listener.
        // It may be null, which is why createInteractionListener accepts a nullable String.
        val placementId = getPanglePlacementId(serverExtras)
        logger.d("Attempting to show app open ad for Pangle placement: $placementId")
        val openAd = appOpenAd
        if (openAd == null) {
            logger.w("App open ad not ready to show for Pangle placement: $placementId")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("App open ad is not loaded or ready to play"))
            return
        }
        // The interaction listener is attached at show time, not at load time, so events are
        // forwarded only for an ad that has been shown.
        openAd.setAdInteractionListener(createInteractionListener(placementId))
        logger.d("Showing app open ad for Pangle placement: $placementId")
        openAd.show(params.activity)
    }

    override fun destroy() {
        logger.d("Destroying app open ad")
        isDestroyed = true
        // Removing the interaction listener stops a showing ad from sending events to this
        // adapter.
        appOpenAd?.setAdInteractionListener(null)
        appOpenAd = null
        listener = null
    }

    private fun createLoadListener(placementId: String) = object : PAGAppOpenAdLoadListener {
        override fun onAdLoaded(ad: PAGAppOpenAd?) {
            // After destroy the callback returns without storing the ad, so isAdReady stays false.
            if (isDestroyed) return
            if (ad == null) {
                val errorMessage = "App open ad loaded but ad object is null for placement: $placementId"
                logger.e(errorMessage)
                // A null ad from Pangle is reported as no fill.
                listener?.onAdError(CloudXErrorCode.ADAPTER_NO_FILL.toCloudXError("Pangle returned null app open ad"))
                return
            }
            logger.d("App open ad loaded for Pangle placement: $placementId")
            appOpenAd = ad
            listener?.onAdLoaded()
        }

        override fun onError(code: Int, message: String?) {
            if (isDestroyed) return
            logger.e("App open ad failed to load for Pangle placement $placementId: code=$code, message=$message")
            listener?.onAdError(toPangleCloudXError(code, message))
        }
    }

    private fun createInteractionListener(placementId: String?) = object : PAGAppOpenAdInteractionListener {
        // One Pangle show event produces two CloudX calls: displayed first, then impression.
        override fun onAdShowed() {
            logger.d("App open ad showed for Pangle placement: $placementId")
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdClicked() {
            logger.d("App open ad clicked for Pangle placement: $placementId")
            listener?.onAdClicked()
        }

        // A Pangle dismiss is reported to CloudX as hidden.
        override fun onAdDismissed() {
            logger.d("App open ad hidden for Pangle placement: $placementId")
            listener?.onAdHidden()
        }
    }
}
