package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.CoroutineScope

/** Loads ads of one ad unit and reports what becomes of them. */
internal interface AdLoader<T : AdWrapper> {
    val lastAuctionSnapshot: CXAdLoader.AuctionSnapshot

    /** A [loadTimeoutMs] of 0 marks an untimed load. */
    suspend fun load(loadTimeoutMs: Long = 0L, orchestrationId: String? = null): CXResult<LoadedAd<T>>

    /** Without optimistic loading, a load that is awaited in full. */
    suspend fun loadOrOptimistic(loadScope: CoroutineScope, auctionTimeoutMillis: Long): OptimisticOutcome<T> =
        OptimisticOutcome.Blocking(load(auctionTimeoutMillis, null))

    /**
     * Telemetry is nullable in each tracking call, so implementations must accept null.
     */
    fun trackExpiry(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source)

    fun trackExpiryLoss(telemetry: AdLoadTelemetry?)

    fun trackExpiryMetric(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source)

    /**
     * A no-op by default; only loaders that track show start override it.
     */
    fun onShowStarted(telemetry: AdLoadTelemetry?) {}

    fun recordBidderRenderFailure(bidder: String?, error: CloudXError, latencyMs: Long)

    /**
     * Hands a loaded ad back to the loader that produced it.
     */
    fun release(loadedAd: LoadedAd<T>)

    fun clearAuctionDedup(auctionId: String)
}
