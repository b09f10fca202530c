/*
 * Bridges AdMob mediation requests to the Moloco SDK. AdMob first calls initialize, which starts
 * the SDK with the app key from the server parameters, and then calls one load method per ad
 * format. Each load method checks, in order, that the SDK has finished initializing, that the
 * context is an Activity and that an ad unit id can be found. It fails the request with one of the
 * shared AdError constants at the first check that does not pass, and otherwise hands the request
 * to a format-specific delegate. Initialization state and the attempt counter live in the
 * companion object, so every adapter instance in the process shares them.
 */
package com.google.ads.mediation.moloco

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.admob.Version
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.init.MolocoInitParams
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A custom adapter that helps connect Google AdMob with Moloco SDK.
 */
class AdmobAdapter : Adapter() {
    /**
     * Holds the interstitial delegate from the most recent loadInterstitialAd call that reached
     * the load step; each such call replaces it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var interstitial: MediationInterstitialAd? = null

    /**
     * Holds the rewarded delegate from the most recent loadRewardedAd call that reached the load
     * step; each such call replaces it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var rewarded: MediationRewardedAd? = null

    /**
     * Starts Moloco SDK initialization unless the shared attempt limit is used up or the server
     * parameters lack an app key. Those two failures are reported to the listener synchronously,
     * while SDK success or failure is reported later from the Moloco callback. Load methods pass a
     * null listener, so their attempts count toward the limit but report nothing.
     */
    private fun initializeSdk(context: Context, serverParameters: Bundle, listener: InitializationCompleteCallback?) {
        // Increment the retry count with every initialization attempt
        retryCount++
        // Check if the retry count exceeds the maximum allowed for the Moloco SDK
        if (retryCount > MAX_RETRY_COUNT) {
            // The counter is incremented before this check, so calls one to three proceed. The
            // fourth call makes retryCount 4, and 4 > 3 fails here, as does every later call.
            // Calls made by the load methods count as well.
            val errorMessage = "Max Moloco SDK initialization retries reached - $MAX_RETRY_COUNT"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization failed. $errorMessage")
            listener?.onInitializationFailed(errorMessage)
            return
        }
        // Extract appKey (appKeyString) from serverParameters
        val appKeyString = parseAppKey(serverParameters)
        // parseAppKey returns null for both a missing and an empty "parameter" value, so both
        // cases end here without contacting the SDK.
        if (appKeyString == null) {
            val errorMessage = "Initialization failed as there was no `appKey` sent in the `parameter`"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization failed. $errorMessage")
            listener?.onInitializationFailed(errorMessage)
            return
        }
        // Map AppKey in str(appKeyString) to Moloco SDK appKey
        val initParams = MolocoInitParams(context, appKeyString)
        // Start SDK initialization
        Moloco.initialize(initParams) { initStatus ->
            if (initStatus.initialization == Initialization.SUCCESS) {
                // The flag is set only here, so initialize and the load methods treat the SDK as
                // ready only after a successful result. A failed result leaves it false, and the
                // next call tries again while the attempt limit allows.
                initialized.set(true)
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Moloco SDK initialization completed successfully")
                listener?.onInitializationSucceeded()
            } else {
                MolocoLogger.adapter(
                    logger.TAG,
                    logger.isDebugBuild,
                    "Moloco SDK initialization failed: ${initStatus.description}"
                )
                listener?.onInitializationFailed(initStatus.description)
            }
        }
    }

    private fun parseVersion(version: String): VersionInfo {
        var versionString = version
        val index = versionString.indexOf("-")
        if (index != -1) {
            versionString = versionString.substring(0, index)
        }
        val parts = versionString.split(".")
        return try {
            var major = parts[0].toInt()
            var minor = parts[1].toInt()
            var micro = parts[2].toInt()
            if (parts.getOrNull(3) != null) {
                micro = parts[2].toInt() * 100 + parts[3].toInt()
            }
            VersionInfo(major, minor, micro)
        } catch (e: Exception) {
            VersionInfo(0, 0, 0)
        }
    }

    override fun getSDKVersionInfo(): VersionInfo {
        // SDK_VERSION is also passed to every delegate as the display manager version.
        return parseVersion(SDK_VERSION)
    }

    override fun getVersionInfo(): VersionInfo {
        return parseVersion(ADAPTER_VERSION)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>
    ) {
        // A previous successful initialization by any adapter instance is reported as success at
        // once, without calling the SDK or using an attempt.
        if (initialized.get()) {
            initializationCompleteCallback.onInitializationSucceeded()
            return
        }

        // Only the first mediation configuration is read; its server parameters supply the app key
        // under "parameter".
        val serverParameters = mediationConfigurations[0].serverParameters
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization start, server params: $serverParameters")
        initializeSdk(context, serverParameters, initializationCompleteCallback)
    }

    /**
     * Hands a banner request to a new AdmobBannerAdAdapter, which loads the banner and, on
     * success, is itself given to AdMob as the MediationBannerAd.
     */
    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        val adFormatType = AdFormatType.BANNER
        val serverParameters = adConfiguration.serverParameters
        val configContext = adConfiguration.context
        // While the SDK is not ready, this request fails right away, but an initialization attempt
        // without a listener is started so a later request can succeed once it completes.
        if (!initialized.get()) {
            initializeSdk(configContext, serverParameters, null)
            callback.onFailure(adErrorSDKNotInitialized)
            return
        }

        // Check if the context is an instance of Activity
        if (configContext is Activity) {
            val activity = configContext

            val adapterLoggerMsg =
                "$adFormatType Server params: $serverParameters"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg)
            // In a test request the fixed test placement is used and the "label" parameter is
            // ignored.
            val adId = parseAdUnitId(adConfiguration)
            if (adId != null) {
                val bannerDelegate = AdmobBannerAdAdapter(
                    logger,
                    null,
                    "MOLOCO_SDK_ADMOB",
                    SDK_VERSION
                )
                bannerDelegate.loadAndShow(adId, activity, callback)
                return
            }
            val adapterLoggerMsg2 =
                "$adFormatType Ad load failure. Reason: Ad Unit id is null"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
            callback.onFailure(adErrorInvalidServerParameters)
            return
        }
        // Reached only when the context is not an Activity; the SDK-ready check has already passed
        // at this point.
        callback.onFailure(adErrorContextNotActivity)
    }

    /**
     * Applies the same order of checks as banner loads; after load is called on the delegate's
     * Interstitial object, that object is kept in the interstitial field.
     */
    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        val adFormatType = AdFormatType.INTERSTITIAL
        val serverParameters = adConfiguration.serverParameters
        val configContext = adConfiguration.context
        if (!initialized.get()) {
            initializeSdk(configContext, serverParameters, null)
            callback.onFailure(adErrorSDKNotInitialized)
            return
        }

        // Check if the context is an instance of Activity
        if (configContext is Activity) {
            val activity = configContext

            val adapterLoggerMsg =
                "$adFormatType Server params: $serverParameters"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg)
            val adId = parseAdUnitId(adConfiguration)
            if (adId != null) {
                val adapterDelegate = AdmobFullscreenAdAdapter(
                    logger,
                    null,
                    "MOLOCO_SDK_ADMOB",
                    SDK_VERSION
                )
                // apply runs load on the new object and then assigns that same object, so the
                // field refers to it while the load callback is still pending.
                interstitial = adapterDelegate.Interstitial().apply {
                    load(adId, activity, callback)
                }
                return
            }
            val adapterLoggerMsg2 =
                "$adFormatType Ad load failure. Reason: Ad Unit id is null"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
            callback.onFailure(adErrorInvalidServerParameters)
            return
        }
        callback.onFailure(adErrorContextNotActivity)
    }

    /**
     * Applies the same order of checks as banner loads; after load is called on the delegate's
     * Rewarded object, that object is kept in the rewarded field.
     */
    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        val adFormatType = AdFormatType.REWARDED
        val serverParameters = adConfiguration.serverParameters
        val configContext = adConfiguration.context
        if (!initialized.get()) {
            initializeSdk(configContext, serverParameters, null)
            callback.onFailure(adErrorSDKNotInitialized)
            return
        }

        // Check if the context is an instance of Activity
        if (configContext is Activity) {
            val activity = configContext

            val adapterLoggerMsg =
                "$adFormatType Server params: $serverParameters"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg)
            val adId = parseAdUnitId(adConfiguration)
            if (adId != null) {
                val adapterDelegate = AdmobFullscreenAdAdapter(
                    logger,
                    null,
                    "MOLOCO_SDK_ADMOB",
                    SDK_VERSION
                )
                rewarded = adapterDelegate.Rewarded().apply {
                    load(adId, activity, callback)
                }
                return
            }
            val adapterLoggerMsg2 =
                "$adFormatType Ad load failure. Reason: ad unit id is null"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
            callback.onFailure(adErrorInvalidServerParameters)
            return
        }
        callback.onFailure(adErrorContextNotActivity)
    }

    /**
     * Always requests the NATIVE_MEDIUM_IMAGE format type and passes it on to the delegate; the
     * checks match the other formats, with the null ad unit id case handled first.
     */
    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        val adFormatType = AdFormatType.NATIVE_MEDIUM_IMAGE
        val serverParameters = adConfiguration.serverParameters
        val configContext = adConfiguration.context
        if (!initialized.get()) {
            initializeSdk(configContext, serverParameters, null)
            callback.onFailure(adErrorSDKNotInitialized)
            return
        }

        // Check if the context is an instance of Activity
        if (configContext is Activity) {
            val activity = configContext

            val adapterLoggerMsg =
                "$adFormatType Server params: $serverParameters"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg)
            val adId = parseAdUnitId(adConfiguration)
            if (adId == null) {
                val adapterLoggerMsg2 =
                    "$adFormatType Ad load failure. Reason: Ad unit id is null"
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
                callback.onFailure(adErrorInvalidServerParameters)
                return
            }
            val adapterDelegate = AdmobNativeAdAdapter(
                logger,
                null,
                "MOLOCO_SDK_ADMOB",
                SDK_VERSION
            )
            adapterDelegate.load(adFormatType, adId, activity, callback)
            return
        }
        callback.onFailure(adErrorContextNotActivity)
    }

    companion object {
        const val TAG = "AdmobAdapter"

        /**
         * One logger serves every instance and is handed to every delegate; its TAG and
         * isDebugBuild go with each log call.
         */
        private val logger = AdapterLogger(TAG, false)

        /**
         * Counts initialization attempts from every instance and every load path. Nothing in this
         * class lowers it, so at most three attempts reach the SDK per process.
         */
        private var retryCount = 0
        private const val MAX_RETRY_COUNT = 3
        /**
         * Set once initialization succeeds and read by initialize and every load method; the
         * atomic type makes the write from the SDK callback visible to those reads.
         */
        internal val initialized = AtomicBoolean(false)

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        var SDK_VERSION: String = Version.admobSdkVersion

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        var ADAPTER_VERSION: String = "2.0.0.0"

        /**
         * Domain of every AdError below; the banner delegate also reports
         * adErrorInvalidServerParameters and adErrorNoFill from here.
         */
        const val SDK_ERROR_DOMAIN = "com.moloco.sdk"

        val adErrorContextNotActivity = AdError(
            105,
            "Moloco requires an Activity context to load ads.",
            SDK_ERROR_DOMAIN
        )

        val adErrorSDKNotInitialized = AdError(
            101,
            "Sdk was not initialized",
            SDK_ERROR_DOMAIN
        )

        val adErrorInvalidServerParameters = AdError(
            102,
            "Missing or invalid server parameters.",
            SDK_ERROR_DOMAIN
        )

        /**
         * The banner delegate reports this for any Moloco load failure, whatever the underlying
         * error.
         */
        val adErrorNoFill = AdError(
            103,
            "No fill",
            SDK_ERROR_DOMAIN
        )

        private fun parseAppKey(bundle: Bundle): String? {
            // takeIf turns an empty string into null, so callers treat a missing and an empty app
            // key alike.
            return bundle.getString("parameter").takeIf { !it.isNullOrEmpty() }
        }

        /**
         * Returns the fixed test placement for AdMob test requests, otherwise the "label" server
         * parameter, with an empty label treated as missing.
         */
        private fun parseAdUnitId(mediationAdConfiguration: MediationAdConfiguration): String? {
            val testMode = mediationAdConfiguration.isTestRequest
            return if (testMode) {
                val testModeMessage =
                    "Admob is running in test mode, moloco_test_placement will be used"
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, testModeMessage)
                "moloco_test_placement"
            } else {
                mediationAdConfiguration.serverParameters.getString("label").takeIf { !it.isNullOrEmpty() }
            }
        }

        /**
         * Builds, but does not throw, a Throwable whose message includes the listener's string
         * form; the caller decides what to do with it.
         */
        fun UnexpectedListenerThrowable(listener: Any): Throwable {
            return Throwable("Unexpected listener type: $listener")
        }
    }
}
