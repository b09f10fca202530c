package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.bid.BidDeadline
import kotlinx.coroutines.flow.SharedFlow

/**
 * Fullscreen-ad wrapper around an adapter's ad. Its [event] stream is routed by [FullscreenAdManager]
 * to listeners and telemetry.
 */
internal interface FullscreenAdWrapper<out Event : Any> : TransferableFillWrapper {
    /** The wrapper's per-adapter event stream. */
    val event: SharedFlow<Event>

    /**
     * Separate from isLatchedReady, which by default depends only on the wrapper not being
     * destroyed.
     */
    val isAdapterReady: Boolean
    /**
     * Defaults to a no-op, so wrappers that do not override it ignore deadline enforcement.
     */
    fun setBidDeadlineEnforcement(deadlineEnforcement: (() -> Boolean)?) {}

    suspend fun show(activity: Activity, placement: String?, bidPayload: String?)

    /**
     * By default readiness stays latched until destroy, even past a bid deadline; check isExpired
     * separately.
     */
    val isLatchedReady: Boolean get() = !isDestroyed

    /** Bid deadline of this fill; null when none is attached. */
    val deadline: io.cloudx.sdk.internal.bid.BidDeadline? get() = null

    /** True once an attached deadline has passed; never true without a deadline. */
    val isExpired: Boolean get() = deadline?.isExpired() == true
}
