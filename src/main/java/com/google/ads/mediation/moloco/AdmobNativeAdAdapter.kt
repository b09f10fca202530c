/*
 * Connects a Moloco native ad to AdMob mediation. `load` asks Moloco for a native ad object, loads
 * it with the stored bid response and display-manager name and version, and reports the result to
 * AdMob's load callback. On success the ad is kept in `nativeAd`, wrapped in
 * `MolocoToAdmobMapper`, and its clicks are forwarded to the AdMob ad callback. `destroy` releases
 * the kept ad and clears the field.
 */
package com.google.ads.mediation.moloco

import android.app.Activity
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation

internal class AdmobNativeAdAdapter(
    private val logger: AdapterLogger,
    private val bidResponse: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) {
    /**
     * Set only inside `onAdLoadSuccess`, so calling `destroy` before a successful load destroys
     * nothing.
     */
    private var nativeAd: NativeAdForMediation? = null

    fun destroy() {
        nativeAd?.destroy()
        // Clearing the field makes a repeated `destroy` call do nothing.
        nativeAd = null
    }

    fun load(
        adFormatType: AdFormatType,
        adUnitId : String,
        activity: Activity,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "$adFormatType $adUnitId" )
        val nativeAdForMediation = Moloco.createNativeAd(activity, adUnitId)
        // If Moloco returns no ad object, the load ends at once as an invalid-server-parameters
        // failure, with no load attempt.
        if (nativeAdForMediation == null) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "$adFormatType " +
                    "Cannot create Native Ad object")
            callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
            return
        }

        nativeAdForMediation.loadAd(
            activity,
            adFormatType,
            adUnitId,
            bidResponse,
            displayManagerName,
            displayManagerVersion,
            object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "$adFormatType ")
                    // Kept so that a later `destroy` can release this ad.
                    nativeAd = nativeAdForMediation
                    // The AdMob ad callback returned by `onSuccess` shadows the load callback in
                    // this block, so the click listener below reports to it.
                    val callback = callback.onSuccess(MolocoToAdmobMapper(
                        activity, nativeAdForMediation))
                    nativeAdForMediation.setInteractionListener(object : NativeAdForMediation.InteractionListener {
                        override fun onGeneralClickHandled() {
                            callback.reportAdClicked()
                        }

                        override fun onImpressionHandled() {
                        }
                    })
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "$adFormatType ")
                    // Every Moloco load error reaches AdMob as no fill, and the Moloco error
                    // details are not passed on.
                    callback.onFailure(AdmobAdapter.adErrorNoFill)
                }
            },
            nativeAdForMediation.nativeAdOrtbRequestRequirements,
        )
    }

}
