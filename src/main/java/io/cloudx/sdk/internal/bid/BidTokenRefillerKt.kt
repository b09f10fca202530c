package io.cloudx.sdk.internal.bid

/** Launches refill collection through the coalescer. */
internal fun bidTokenRefiller(
    coalescer: BidTokenCollectionCoalescer,
    /** Whether token prefetch is enabled. */
    enabled: () -> Boolean,
) = BidTokenRefiller { emptied ->
    if (enabled()) {
        // An empty set launches nothing; each slot gets its own REFILL launch through the
        // coalescer.
        emptied.forEach { slot ->
            coalescer.launch(
                slot.network,
                slot.adFormat,
                slot.adUnitId,
                LaunchOrigin.REFILL,
                false,
            )
        }
    }
}
