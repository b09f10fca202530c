/*
 * Waits up to showTimeoutMs for the display signal; if none comes and no other path has claimed
 * terminalHandled, it ends the show as a failure. It claims the flag, reports an expiry loss only
 * when no impression was seen, destroys the last loaded ad, records the failed show method, tells
 * the listener, and completes done.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.toCloudXError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> awaitDisplayOrClose(
    showTimeoutMs: Long,
    terminalHandled: Ref.BooleanRef,
    impressed: Ref.BooleanRef,
    loadedAd: LoadedAd<out Wrapper>,
    manager: FullscreenAdManager<Wrapper, WrapperEvent>,
    showAd: CloudXAd,
    done: CompletableDeferred<Unit>,
    displayed: CompletableDeferred<Unit>
) {
    val innerConfirmed = withTimeoutOrNull(showTimeoutMs) { displayed.await() }
    if (innerConfirmed == null && !terminalHandled.element) {
        // Claimed before any callback runs, so other code checking this shared flag treats the
        // show as already finished.
        terminalHandled.element = true
        if (!impressed.element && !loadedAd.wrapper.didFireImpression) {
            manager.reportDeferredExpiryLoss(loadedAd)
        }
        manager.destroyLastLoadedAd()
        val cloudxError = CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError(
            "Ad did not confirm display within $showTimeoutMs ms."
        )
        manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, cloudxError)
        manager.listener?.onAdDisplayFailed(showAd, cloudxError)
        done.complete(Unit)
    }
}
