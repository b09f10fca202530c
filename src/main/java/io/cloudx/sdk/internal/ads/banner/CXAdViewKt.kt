@file:JvmName("CXAdViewKt")

package io.cloudx.sdk.internal.ads.banner

import android.content.Context
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Creates an [AdViewManager] for this ad view.
 */
internal fun AdViewManagerFactory.createForAdView(
    autoRefreshRequests: AutoRefreshRequests,
    context: Context,
    adUnit: Config.AdUnit.AdView,
    adType: AdType,
    adViewContainer: CXAdViewContainer,
    bannerVisibility: StateFlow<Boolean>,
    placementProvider: () -> String?,
    customDataProvider: () -> String?,
    pubBidRequestExtrasProvider: () -> Map<String, Any>,
    adaptiveRequestProvider: () -> AdaptiveBannerRequest?,
    flag: Boolean,
): AdViewManager = createAdViewManager(
    context,
    adUnit,
    adType,
    adViewContainer,
    bannerVisibility,
    placementProvider,
    customDataProvider,
    pubBidRequestExtrasProvider,
    adaptiveRequestProvider,
    flag,
    // Reports whether the latest auto-refresh request is a stop.
    autoRefreshRequests::latestIsStop,
)

/**
 * Submits a start/stop auto-refresh request that waits for [initJob] before it is applied.
 */
internal fun CoroutineScope.launchAutoRefreshAfterInit(
    initJob: Job,
    requests: AutoRefreshRequests,
    start: Boolean,
    managerProvider: () -> AdViewManager?,
): Job = requests.submit(start) { id ->
    launch {
        // Runs before the latest check so that the check sees any request submitted while init was
        // still running.
        initJob.join()
        // Execute manager-ready dependent op on the latest attempt only.
        if (!requests.isLatest(id)) return@launch
        // Nothing happens when the provider returns null; the request is dropped rather than
        // retried.
        managerProvider()?.let { if (start) it.startAutoRefresh() else it.stopAutoRefresh() }
    }
}
