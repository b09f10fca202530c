/*
 * Builds the parameter objects that the SDK hands to mediator adapters, returning each through its
 * public mediator interface while the concrete classes are created only here. Each method passes
 * its arguments straight into one constructor, with no checks or caching, so every call yields a
 * new object. Init and privacy params get a logger scoped by component alone. Interstitial,
 * native, ad view, rewarded and app open params get one scoped by component and ad unit id. Load
 * and show params carry no logger.
 */
package io.cloudx.sdk.internal.mediator

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.mediator.CloudXAdViewMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXAdViewMediatorParams
import io.cloudx.sdk.mediator.CloudXAppOpenMediatorParams
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorParams
import io.cloudx.sdk.mediator.CloudXMediatorFloor
import io.cloudx.sdk.mediator.CloudXMediatorInitListener
import io.cloudx.sdk.mediator.CloudXMediatorInitParams
import io.cloudx.sdk.mediator.CloudXMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXMediatorPrivacyParams
import io.cloudx.sdk.mediator.CloudXMediatorPrivacySettings
import io.cloudx.sdk.mediator.CloudXMediatorShowParams
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorParams
import io.cloudx.sdk.mediator.CloudXRewardedMediatorParams

object MediatorParamsFactory {

    /**
     * The floor defaults to null, so a caller with no floor can call this with no arguments; null
     * is passed on unchanged.
     */
    fun createLoadParams(
        floor: CloudXMediatorFloor? = null
    ): CloudXMediatorLoadParams {
        return LoadParams(floor)
    }

    fun createInitParams(
        context: Context,
        serverExtras: Bundle,
        testMode: Boolean,
        listener: CloudXMediatorInitListener,
        component: String
    ): CloudXMediatorInitParams {
        // Only the logger built from component reaches InitParams; the component string itself is
        // not passed on.
        return InitParams(
            context,
            serverExtras,
            testMode,
            listener,
            CXLogger.forComponent(component)
        )
    }

    fun createPrivacyParams(
        context: Context,
        settings: CloudXMediatorPrivacySettings,
        component: String
    ): CloudXMediatorPrivacyParams {
        return PrivacyParams(
            context,
            settings,
            CXLogger.forComponent(component)
        )
    }

    fun createInterstitialParams(
        context: Context,
        adUnitId: String,
        serverExtras: Bundle,
        component: String
    ): CloudXInterstitialMediatorParams {
        // The same adUnitId goes into the params and into the logger key, so the two always match
        // for one call.
        return InterstitialParams(
            context,
            adUnitId,
            serverExtras,
            CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * This builder takes an Activity rather than a Context; placement and customData may be null
     * and are passed on as given.
     */
    fun createShowParams(
        activity: Activity,
        placement: String?,
        customData: String?
    ): CloudXMediatorShowParams {
        return ShowParams(activity, placement, customData)
    }

    /**
     * Unlike createLoadParams, the floor has no default here, so callers must pass it explicitly,
     * even as null.
     */
    fun createNativeLoadParams(
        floor: CloudXMediatorFloor?,
        placement: String?,
        customData: String?
    ): CloudXNativeAdMediatorLoadParams {
        return NativeLoadParams(floor, placement, customData)
    }

    fun createNativeParams(
        context: Context,
        adUnitId: String,
        serverExtras: Bundle,
        component: String
    ): CloudXNativeAdMediatorParams {
        return NativeParams(
            context,
            adUnitId,
            serverExtras,
            CXLogger.forAdUnit(component, adUnitId)
        )
    }

    /**
     * The floor has no default here either, so it must be given even when null.
     */
    fun createAdViewLoadParams(
        floor: CloudXMediatorFloor?,
        placement: String?,
        customData: String?
    ): CloudXAdViewMediatorLoadParams {
        return AdViewLoadParams(floor, placement, customData)
    }

    fun createAdViewParams(
        context: Context,
        adUnitId: String,
        adViewSize: CloudXAdViewSize,
        serverExtras: Bundle,
        component: String
    ): CloudXAdViewMediatorParams {
        // adViewSize is the only argument beyond the shared ad-unit set of context, id, extras and
        // logger.
        return AdViewParams(
            context,
            adUnitId,
            adViewSize,
            serverExtras,
            CXLogger.forAdUnit(component, adUnitId)
        )
    }

    fun createRewardedParams(
        context: Context,
        adUnitId: String,
        serverExtras: Bundle,
        component: String
    ): CloudXRewardedMediatorParams {
        return RewardedParams(
            context,
            adUnitId,
            serverExtras,
            CXLogger.forAdUnit(component, adUnitId)
        )
    }

    fun createAppOpenParams(
        context: Context,
        adUnitId: String,
        serverExtras: Bundle,
        component: String
    ): CloudXAppOpenMediatorParams {
        // Built the same way as the rewarded and interstitial params: the logger is keyed by
        // component and adUnitId.
        return AppOpenParams(
            context,
            adUnitId,
            serverExtras,
            CXLogger.forAdUnit(component, adUnitId)
        )
    }

}
