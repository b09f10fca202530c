package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.OptimisticOutcome
import io.cloudx.sdk.internal.util.CXResult

/**
 * Awaits the deferred background creative load and wires events only after the
 * real fill lands. Afterwards the in-flight state is cleared and, unless the load
 * was deposited, the pending load is cancelled and an unused banner is released.
 */
internal suspend fun AdViewManager.awaitOptimisticBannerLoad(
    outcome: OptimisticOutcome.Optimistic<AdViewWrapper>,
    fallbackBanner: LoadedAd<AdViewWrapper>,
) {
    // Set only once activation succeeds; the finally block reads it to decide whether the fallback
    // banner must be released.
    var activated = false
    try {
        when (val result = outcome.pendingLoad.await()) {
            is CXResult.Success -> {
                logger.i("Optimistic: background creative load resolved; wiring events for real impression")
                activated = activateBanner(fallbackBanner.copy(ad = result.value), inFlightBidderWireName)
            }
            is CXResult.Failure -> {
                val error = result.error
                logger.w("Optimistic banner background load failed; dropping fill")
                // Only an ad-quality block triggers a replacement request; any other failure
                // simply drops the fill.
                if (error.code == CloudXErrorCode.AD_QUALITY_BLOCKED) {
                    requestReplacementAfterAdQualityBlock()
                }
            }
        }
    } finally {
        // Cleared on every exit, including cancellation, so the next load never sees a stale
        // in-flight state.
        inFlightWrapper = null
        inFlightPendingLoad = null
        inFlightAuctionContext = null
        inFlightOrigin = null
        inFlightBidderWireName = null
        // A deposited load is owned elsewhere, so it is neither cancelled nor released here.
        if (!inFlightDeposited) {
            outcome.pendingLoad.cancel()
            // Release the banner only if it was neither activated nor is the one currently shown.
            if (!activated && currentBanner?.wrapper !== fallbackBanner.wrapper) {
                adLoader.release(fallbackBanner)
            }
        }
    }
}
