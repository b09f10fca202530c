/*
 * Groups the mediator factories and initializers, one map per ad format, each looked up by
 * mediator name. Callers such as the ad-view wrapper factory treat a missing key as "this mediator
 * does not support the format". The ad-view and native maps default to empty, so mediators without
 * those formats can leave them out.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.mediator.CloudXAdViewMediatorFactory
import io.cloudx.sdk.mediator.CloudXAppOpenMediatorFactory
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorFactory
import io.cloudx.sdk.mediator.CloudXMediatorInitializer
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorFactory
import io.cloudx.sdk.mediator.CloudXRewardedMediatorFactory

/**
 * Mediator adapter registry.
 *
 * All maps are keyed by `mediatorName`.
 */
internal class MediatorFactories(
    val initializers: Map<String, CloudXMediatorInitializer>,
    val appOpens: Map<String, CloudXAppOpenMediatorFactory>,
    val interstitials: Map<String, CloudXInterstitialMediatorFactory>,
    val rewardedAds: Map<String, CloudXRewardedMediatorFactory>,
    val adViews: Map<String, CloudXAdViewMediatorFactory> = emptyMap(),
    val nativeAds: Map<String, CloudXNativeAdMediatorFactory> = emptyMap(),
) {
    companion object {
        /**
         * Every map is empty here, so each lookup returns null and each creation path takes its
         * missing-factory branch.
         */
        fun empty(): MediatorFactories = MediatorFactories(
            initializers = emptyMap(),
            appOpens = emptyMap(),
            interstitials = emptyMap(),
            rewardedAds = emptyMap(),
        )
    }
}
