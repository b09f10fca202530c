package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.bid.BidDeadline
import kotlinx.coroutines.flow.SharedFlow as E_2

/**
 * Partner closed and expired flags default to false, so a wrapper that never overrides them always
 * reads as open and fresh.
 */
internal interface NativeWrapper : TransferableFillWrapper {

    /**
     * Null until a native ad has been loaded.
     */
    val loadedNativeAd: CloudXNativeAd?

    val event: E_2<NativeWrapperEvent>

    /**
     * Null when no bid deadline applies to this fill.
     */
    val deadline: BidDeadline?

    /**
     * True once the partner SDK has closed/destroyed this native asset's backing ad container. Default false.
     */
    val isPartnerClosed: Boolean get() = false

    /**
     * True if the partner signals this asset has expired. Default false.
     */
    val isPartnerExpired: Boolean get() = false

    /**
     * @return uptime in ms, representing the time when the ad was loaded.
     */
    val loadedAtUptimeMs: Long
}
