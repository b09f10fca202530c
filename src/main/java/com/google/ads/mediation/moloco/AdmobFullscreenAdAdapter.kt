package com.google.ads.mediation.moloco

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

internal class AdmobFullscreenAdAdapter(
    private val logger: AdapterLogger,
    private val mediationData: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) {

    /**
     * Only one ad is held per adapter instance and it is shared by the Interstitial and Rewarded
     * wrappers, so a successful load through either one replaces whatever the other had stored. It
     * stays null until a load succeeds and is set back to null by destroy.
     */
    private var currentAd: FullscreenAd<in RewardedInterstitialAdShowListener>? = null

    /**
     * Interstitial Ad wrapper class for the Admob Adapter to work with.
     */
    internal inner class Interstitial : MediationInterstitialAd {

        private val adFormat = AdFormatType.INTERSTITIAL

        private lateinit var showCallback: MediationInterstitialAdCallback

        /**
         * Loads the ad and notifies the Mediation SDK about the loading results via [callback].
         *
         * @param adUnitId the ad unit id to load the ad
         * @param activity used to create and load the ad
         * @param callback Admob's callback to notify the Mediation SDK about the results
         *                 Its success result is stored as the Interstitial [showCallback]
         */
        fun load(
            adUnitId: String,
            activity: Activity,
            callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
        ) {
            val ad = Moloco.createInterstitial(activity, adUnitId)
            if (ad == null) {
                logger.w(adFormat, "Cannot create Interstitial object")
                // A null ad means the SDK could not create it for this ad unit, so the failure is
                // reported as invalid server parameters rather than as no fill.
                callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
                return
            }
            logger.d(adFormat, "$adUnitId")

            ad.loadAd(
                activity,
                adFormat,
                adUnitId,
                mediationData,
                displayManagerName,
                displayManagerVersion,
                object: AdLoad.Listener {
                    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                        logger.i(format = adFormat)
                        // The ad is stored only after the load succeeds, so after a failed or
                        // still-pending load showAd finds no ad and just logs instead of showing
                        // it.
                        currentAd = ad
                        // The callback returned by onSuccess becomes the show callback. If showAd
                        // runs before this line, reading the lateinit property throws
                        // UninitializedPropertyAccessException.
                        showCallback = callback.onSuccess(this@Interstitial)
                    }

                    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                        logger.w(format = adFormat)
                        // Every load failure is reported to AdMob as no fill, whatever the
                        // MolocoAdError says.
                        callback.onFailure(AdmobAdapter.adErrorNoFill)
                    }
                }
            )
        }

        /**
         * Shows the loaded ad, or logs when there is no ad to show.
         * Throws if the [showCallback] is uninitialized.
         *
         * @param context the context where the ad needs to be shown, unused in the code
         */
        override fun showAd(context: Context) {
            // If currentAd is null, show is never called and showCallback is not read, so only the
            // warning is logged. If an ad is present but this wrapper never loaded one itself,
            // reading showCallback throws.
            currentAd?.show(
                createFullscreenAdShowListener(this@AdmobFullscreenAdAdapter, adFormat, showCallback))
                ?: logger.w(adFormat, "Interstitial object is null, so cannot show it")
        }
    }

    /**
     * Rewarded Ad wrapper class for the Admob Adapter to work with.
     */
    internal inner class Rewarded : MediationRewardedAd {

        private val adFormat = AdFormatType.REWARDED

        private lateinit var showCallback: MediationRewardedAdCallback

        /**
         * Loads the ad and notifies the Mediation SDK about the loading results via [callback].
         *
         * @param adUnitId the ad unit id to load the ad
         * @param activity used to create and load the ad
         * @param callback Admob's callback to notify the Mediation SDK about the results
         *                 Its success result is stored as the Rewarded [showCallback]
         */
        fun load(
            adUnitId: String,
            activity: Activity,
            callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
        ) {
            val ad = Moloco.createRewardedInterstitial(activity, adUnitId)
            if (ad == null) {
                logger.w(adFormat, "Cannot create Rewarded object")
                callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
                return
            }
            logger.d(adFormat, "$adUnitId")

            ad.loadAd(
                activity,
                adFormat,
                adUnitId,
                mediationData,
                displayManagerName,
                displayManagerVersion,
                object: AdLoad.Listener {
                    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                        logger.i(format = adFormat)
                        // This assignment can overwrite an ad stored by an Interstitial load on
                        // the same adapter, because currentAd is shared by both wrappers.
                        currentAd = ad
                        showCallback = callback.onSuccess(this@Rewarded)
                    }

                    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                        logger.w(format = adFormat)
                        callback.onFailure(AdmobAdapter.adErrorNoFill)
                    }
                }
            )
        }

        /**
         * Shows the loaded ad, or logs when there is no ad to show.
         * Throws if the [showCallback] is uninitialized.
         *
         * @param context the context where the ad needs to be shown, unused in the code
         */
        override fun showAd(context: Context) {
            currentAd?.show(
                createFullscreenAdShowListener(this@AdmobFullscreenAdAdapter, adFormat, showCallback))
                ?: logger.w(adFormat, "Rewarded object is null, so cannot show it")
        }
    }

    /**
     * Destroy the currently loaded ad
     */
    fun destroy() {
        // Destroying the ad and then clearing the field makes any later showAd only log. Calling
        // destroy a second time does nothing.
        currentAd?.destroy()
        currentAd = null
    }

    /**
     * Checks whether the ad in hand is initialized or not.
     * If so, then it will try to show the ad.
     * If no object to show, it will log and return an error.
     */
    fun show(adFormatType: AdFormatType, showListener: RewardedInterstitialAdShowListener): Result<Unit> {
        // The success value is the Unit returned by the ad's show. A failure happens only when no
        // ad is held, and it is both logged with a stack trace and returned as an
        // IllegalStateException.
        return currentAd?.show(showListener)?.let { Result.success(it) }
            ?: "Cannot show $adFormatType, because object is null".let {
                MolocoLogger.error("AdmobAdapter", it, Throwable(), true)
                Result.failure(IllegalStateException(it))
            }
    }

    /**
     * [RewardedInterstitialAdShowListener] used for all Fullscreen Ads, which must call the same
     * AdMob Adapter listener.
     * Type of AdMob adapter listener depends if it is Interstitial or Rewarded.
     *
     * @param adapter instance of the fullscreen ad adapter, used for printing logs
     * @param adFormatType [AdFormatType.INTERSTITIAL] and [AdFormatType.REWARDED] required
     * @param callback Interstitial or Rewarded ad callback from Admob
     */
    private fun createFullscreenAdShowListener(
        adapter: AdmobFullscreenAdAdapter,
        adFormatType: AdFormatType,
        callback: MediationAdCallback
    ) = object: RewardedInterstitialAdShowListener {

        private fun reportUnknownListenerType(e: Throwable) {
            MolocoLogger.error("AdmobAdapter", "Unknown Fullscreen ad listener type.", e, true)
        }

        // This listener is shared by both formats. Events that exist only for rewarded ads check
        // the callback type, and the other events go through the common MediationAdCallback.
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            // Both the impression and the ad opening are reported at once
            callback.reportAdImpression() // report "impression recorded"
            callback.onAdOpened() // report "ad started"
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            adapter.logger.w(format = adFormatType)

            val admobAdError =
                AdError(
                    106,
                    "${adFormatType.toTitlecase()} Ad failed to be shown",
                    "com.moloco.sdk"
                )

            // The failure method is declared separately on each callback subtype, so the callback
            // has to be narrowed first. Any other callback type is logged and no failure is
            // delivered to AdMob.
            when (callback) {
                is MediationInterstitialAdCallback -> callback.onAdFailedToShow(admobAdError)
                is MediationRewardedAdCallback -> callback.onAdFailedToShow(admobAdError)
                else -> reportUnknownListenerType(AdmobAdapter.UnexpectedListenerThrowable(callback))
            }
        }

        override fun onUserRewarded(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            // If a reward event reaches an interstitial callback, it is logged as an unexpected
            // listener type and no reward is granted.
            when (callback) {
                is MediationRewardedAdCallback -> {
                    // Always grants the default reward
                    callback.onUserEarnedReward(RewardItem.DEFAULT_REWARD)
                }
                else -> reportUnknownListenerType(AdmobAdapter.UnexpectedListenerThrowable(callback))
            }
        }

        override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            // Video progress events are forwarded only to rewarded callbacks. For any other
            // callback type they are logged and then dropped.
            when (callback) {
                is MediationRewardedAdCallback -> {
                    callback.onVideoStart()
                }
                else -> reportUnknownListenerType(AdmobAdapter.UnexpectedListenerThrowable(callback))
            }
        }

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            when (callback) {
                is MediationRewardedAdCallback -> {
                    callback.onVideoComplete()
                }
                else -> reportUnknownListenerType(AdmobAdapter.UnexpectedListenerThrowable(callback))
            }
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            callback.reportAdClicked()
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            adapter.logger.i(format = adFormatType)

            callback.onAdClosed()
        }
    }
}
