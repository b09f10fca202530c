package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.LoadMarker
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

/**
 * Performs one load for [intent] — publisher, AQ replacement, expired-ad reload (carrying
 * [reload]) or show recovery (carrying [recovery]) — running the loader in [marker]'s context
 * when one is given. Always finishes [token] and clears whichever load slot still holds it.
 */
@Suppress("SuspendTooGeneric", "CyclomaticComplexMethod")
internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> FullscreenAdManager<Wrapper, WrapperEvent>.performLoadJob(
    marker: LoadMarker?,
    intent: LoadIntent,
    reload: FullscreenAdManager<Wrapper, WrapperEvent>.ExpiredReload?,
    recovery: FullscreenAdManager<Wrapper, WrapperEvent>.ShowRecovery?,
    token: AdUnitCoordinator.LoadToken,
    loader: AdLoader<Wrapper>,
    auctionStartMs: Long,
    sdkAuction: Boolean,
) {
    try {
        // Without a marker, the loader runs in the caller's own context, unchanged.
        val ctx = marker ?: EmptyCoroutineContext
        // Expiry checks run before any install, so a fill that has already expired is never handed
        // on.
        when (val result: CXResult<LoadedAd<Wrapper>> = withContext(ctx) { loader.load(auctionStartMs) }) {
            is CXResult.Success -> if (result.value.wrapper.isExpired) {
                // It resolved past its own bid deadline.
                val expiredError = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError("Ad expired before the load completed")
                logger.w("Ad loaded past its bid deadline — failing the load")
                reportExpiry(
                    result.value.wrapper, result.value.origin, result.value.telemetry,
                    TelemetryMetric.AdExpired.Source.LoadPastDeadline, loader = loader,
                )
                // This fill is never installed, so it is released here rather than left held.
                releaseUnheldFill(result.value, loader)
                // Reported through the normal failure path, with the fill's telemetry as the
                // reason.
                onLoadFailed(intent, expiredError, telemetry = result.value.telemetry, reload = reload, recovery = recovery)
            } else if (sdkAuction && result.value.isPartnerExpired()) {
                // Only SDK-auction fills are checked for partner-declared expiry.
                logger.w("SDK fill expired by its partner — failing the load")
                reportExpiry(result.value.wrapper, result.value.origin, result.value.telemetry,
                    TelemetryMetric.AdExpired.Source.TimerElapsed, loader = loader)
                releaseUnheldFill(result.value, loader)
                onLoadFailed(intent, CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError(), telemetry = result.value.telemetry, reload = reload, recovery = recovery)
            } else {
                logger.i("Ad loaded successfully")
                // Stamp the auction's winning bidder on the fill before handing it on.
                val loadedAd = result.value.copy(winningBidderWireName = loader.lastAuctionSnapshot.winningBidderWireName)
                when (intent) {
                    LoadIntent.PUBLISHER -> {
                        installFill(loadedAd)
                        listener?.onAdLoaded(result.value.ad)
                    }
                    LoadIntent.AQ_REPLACEMENT -> installFill(loadedAd)
                    // A missing reload or recovery makes checkNotNull throw IllegalStateException,
                    // which the generic handler below turns into a load failure.
                    LoadIntent.EXPIRED_RELOAD -> onExpiredReloadFilled(checkNotNull(reload), loadedAd, loader)
                    LoadIntent.SHOW_RECOVERY -> onShowRecoveryFilled(checkNotNull(recovery), loadedAd, loader)
                }
            }
            is CXResult.Failure -> {
                logger.e("Ad load failed: ${result.error.formattedMessage}", result.error.cause)
                onLoadFailed(intent, result.error, reload = reload, recovery = recovery)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation must propagate rather than reach the generic handler below.
        throw e
    } catch (e: Exception) {
        logger.e("Unexpected error during ad load", e)
        onLoadFailed(intent, e.toCloudXError(), reload = reload, recovery = recovery)
    } finally {
        // Free this load's token on every exit path, clearing whichever slot still holds it.
        token.finish()
        // Identity checks, so a slot that now holds a newer load's token is left untouched.
        if (loadToken === token) loadToken = null
        if (detachedLoadToken === token) detachedLoadToken = null
        if (recoveryLoadToken === token) recoveryLoadToken = null
    }
}
