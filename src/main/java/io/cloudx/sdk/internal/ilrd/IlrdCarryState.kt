package io.cloudx.sdk.internal.ilrd

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.AuctionResult
import java.util.concurrent.ConcurrentHashMap

/**
 * State handed over between [IlrdTracker] instances:
 *
 *  1. [noFillAuctions] — no-fill auction results per ad type.
 *  2. [postBidFills] — post-bid fills per ad type.
 */
internal class IlrdCarryState(
    val noFillAuctions: ConcurrentHashMap<AdType, AuctionResult>,
    val postBidFills: ConcurrentHashMap<AdType, IlrdTracker.PostBidFill>,
)
