package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL
import io.cloudx.sdk.internal.bid.bidDeadline
import io.cloudx.sdk.internal.common.service.TimeProviderService
import kotlin.time.Duration

/**
 * Tracks bid freshness for a single fullscreen ad instance.
 *
 * The [enforcement] gate is resolved at [rejectShowIfExpired] time, not at [markLoaded].
 */
internal class FullscreenAdFreshness(
    private val ttl: Duration = DEFAULT_BID_TTL,
    private val bidReceivedAtElapsedRealtime: Long? = null,
    private val timeProvider: TimeProviderService = TimeProviderService(),
) {
    // @Volatile: may be written and read from different threads.
    @Volatile
    var deadline: BidDeadline? = null
        private set

    @Volatile
    private var enforcement: (() -> Boolean)? = null

    fun setEnforcement(enforcement: (() -> Boolean)?) {
        this.enforcement = enforcement
    }

    /**
     * Calling this again recomputes the deadline, restarting the window when no bid receipt time
     * was given.
     */
    fun markLoaded() {
        deadline = bidDeadline(
            bidReceivedAtElapsedRealtime = bidReceivedAtElapsedRealtime,
            ttl = ttl,
            timeProvider = timeProvider,
        )
    }

    /**
     * Before markLoaded() there is no deadline, so an unloaded ad never counts as expired.
     */
    fun isExpired(): Boolean = deadline?.isExpired() ?: false

    // Gate is read at the moment of the call, not cached at markLoaded() time.
    fun isEnforced(): Boolean {
        // With no gate set, enforcement defaults to on, so an expired ad is blocked unless a gate
        // returns false.
        return enforcement?.invoke() ?: true
    }

    /**
     * Both must hold: an expired ad still shows if the gate returns false.
     */
    fun blocksShow(): Boolean = isExpired() && isEnforced()

    /**
     * Returns null when the show may proceed, otherwise an ADAPTER_AD_EXPIRED error.
     */
    fun rejectShowIfExpired(): CloudXError? =
        if (blocksShow()) {
            CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError()
        } else {
            null
        }
}
