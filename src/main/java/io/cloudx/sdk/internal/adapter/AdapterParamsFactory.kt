/*
 * Builds the parameter objects handed to network adapters, with one method per operation:
 * initialization, privacy, bid extras, loading, each ad format, and showing. Each method wraps its
 * arguments in a new internal implementation object and returns it as the public adapter interface
 * type, so adapters see only the interfaces. Loggers split by operation: init, privacy and bid
 * extras get a logger keyed by component name alone, while the ad-format methods also pass the ad
 * unit id. The object holds no mutable state, and its one property is a do-nothing bid extras
 * listener.
 */
package io.cloudx.sdk.internal.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewAdapterParams
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasListener
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyParams
import io.cloudx.sdk.adapter.CloudXAdapterPrivacySettings
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.adapter.CloudXRewardedAdapterParams
import io.cloudx.sdk.internal.CXLogger

/**
 * Version name that adapters read through the params' sdkVersion getter; change it together with
 * SDK_VERSION_CODE so the two stay consistent.
 */
internal const val SDK_VERSION = "4.12.0"
/**
 * Integer form returned by sdkVersionCode; as a const val it is inlined into each use at compile
 * time.
 */
internal const val SDK_VERSION_CODE = 4012000

/**
 * Internal factory for creating adapter parameter instances.
 *
 * Each create method takes only the parameters it needs.
 */
object AdapterParamsFactory {

    /**
     * No-op bid extras listener that ignores every callback.
     */
    val noOpBidExtrasListener: CloudXAdapterBidExtrasListener = object : CloudXAdapterBidExtrasListener {
        // Both overloads, Bundle and string map, are empty, so extras delivered here are discarded
        // rather than forwarded anywhere.
        override fun onExtrasProvided(extras: Bundle) {}
        override fun onExtrasProvided(extras: Map<String, String>) {}
        // Failures are swallowed too, with nothing logged or rethrown, so a caller using this
        // listener never learns that a bid extras request failed.
        override fun onExtrasProvisionFailed(error: CloudXError) {}
    }

    /**
     * Creates parameters for initialization operations.
     */
    fun createInitParams(
        context: Context,
        serverExtras: Bundle,
        testMode: Boolean,
        listener: CloudXAdapterInitListener,
        component: String
    ): CloudXAdapterInitParams {
        // Init is not tied to an ad unit, so the logger is scoped by component name alone;
        // testMode is passed through unchanged.
        return InitParamsImpl(
            context = context,
            serverExtras = serverExtras,
            testMode = testMode,
            listener = listener,
            logger = CXLogger.forComponent(component)
        )
    }

    /**
     * Creates parameters for privacy settings application.
     */
    fun createPrivacyParams(
        context: Context,
        settings: CloudXAdapterPrivacySettings,
        component: String
    ): CloudXAdapterPrivacyParams {
        // Privacy params carry no listener, so applying settings gives no callback through this
        // object; logging is per component.
        return PrivacyParamsImpl(
            context = context,
            settings = settings,
            logger = CXLogger.forComponent(component)
        )
    }

    /**
     * Creates parameters for bid extras requests.
     */
    fun createBidExtrasParams(
        context: Context,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        serverExtras: Bundle,
        listener: CloudXAdapterBidExtrasListener,
        component: String
    ): CloudXAdapterBidExtrasParams {
        // Although adUnitId is known here, the logger is still scoped by component only, unlike
        // the ad-format factories below that call forAdUnit.
        return BidExtrasParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adFormat = adFormat,
            serverExtras = serverExtras,
            listener = listener,
            logger = CXLogger.forComponent(component)
        )
    }

    /**
     * Creates parameters for ad loading.
     */
    fun createLoadParams(
        tryStartNetworkRequest: () -> Boolean = { true }
    ): CloudXAdapterLoadParams {
        // With the default gate, every call to tryStartNetworkRequest returns true, so a caller
        // that omits it lets the adapter always start its request; a supplied lambda decides on
        // each call, for example by returning false to hold the request back.
        return LoadParamsImpl(
            tryStartNetworkRequest = tryStartNetworkRequest
        )
    }

    /**
     * Creates parameters for interstitial ad operations.
     */
    fun createInterstitialParams(
        context: Context,
        adUnitId: String,
        adm: String,
        serverExtras: Bundle,
        localExtras: Map<String, Any>,
        listener: CloudXInterstitialAdapterListener,
        component: String
    ): CloudXInterstitialAdapterParams {
        // Each call builds a fresh params object whose logger gets both component and adUnitId, so
        // messages can be tied to this interstitial's unit.
        return InterstitialParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adm = adm,
            serverExtras = serverExtras,
            localExtras = localExtras,
            listener = listener,
            logger = CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * Creates parameters for rewarded ad operations.
     */
    fun createRewardedParams(
        context: Context,
        adUnitId: String,
        adm: String,
        serverExtras: Bundle,
        localExtras: Map<String, Any>,
        reward: CloudXReward,
        listener: CloudXRewardedAdapterListener,
        component: String
    ): CloudXRewardedAdapterParams {
        // Same shape as interstitial, plus the reward object, which is passed along as given.
        return RewardedParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adm = adm,
            serverExtras = serverExtras,
            localExtras = localExtras,
            reward = reward,
            listener = listener,
            logger = CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * Creates parameters for AdView operations.
     */
    fun createAdViewParams(
        context: Context,
        adUnitId: String,
        adm: String,
        serverExtras: Bundle,
        localExtras: Map<String, Any>,
        adViewSize: CloudXAdViewSize,
        listener: CloudXAdViewAdapterListener,
        component: String
    ): CloudXAdViewAdapterParams {
        // Adds the requested adViewSize; AdViewParamsImpl stores every argument as a read-only
        // property and supplies the version constants itself.
        return AdViewParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adm = adm,
            serverExtras = serverExtras,
            localExtras = localExtras,
            adViewSize = adViewSize,
            listener = listener,
            logger = CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * Creates parameters for native ad operations.
     */
    fun createNativeParams(
        context: Context,
        adUnitId: String,
        adm: String,
        serverExtras: Bundle,
        localExtras: Map<String, Any>,
        listener: CloudXNativeAdAdapterListener,
        component: String
    ): CloudXNativeAdAdapterParams {
        // Takes the same arguments as interstitial, differing only in listener type and the
        // implementation class built.
        return NativeParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adm = adm,
            serverExtras = serverExtras,
            localExtras = localExtras,
            listener = listener,
            logger = CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * Creates parameters for App Open ad operations.
     */
    fun createAppOpenParams(
        context: Context,
        adUnitId: String,
        adm: String,
        serverExtras: Bundle,
        localExtras: Map<String, Any>,
        listener: CloudXAppOpenAdapterListener,
        component: String
    ): CloudXAppOpenAdapterParams {
        // App Open follows the same pattern, with a per-ad-unit logger and no size or reward.
        return AppOpenParamsImpl(
            context = context,
            adUnitId = adUnitId,
            adm = adm,
            serverExtras = serverExtras,
            localExtras = localExtras,
            listener = listener,
            logger = CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * Creates parameters for show operations.
     */
    fun createShowParams(
        activity: Activity
    ): CloudXAdapterShowParams {
        // Showing needs only the Activity to present into; unlike the other factories, this one
        // takes no component and builds no logger.
        return ShowParamsImpl(activity)
    }
}
