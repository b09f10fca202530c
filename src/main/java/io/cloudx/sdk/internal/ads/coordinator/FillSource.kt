package io.cloudx.sdk.internal.ads.coordinator

/**
 * Where a fill entering an inventory pool came from. [FillEntry.source] stores one of these
 * values.
 */
internal object FillSource {
    /**
     * A fill from a server auction.
     */
    const val AUCTION = "auction"

    /** The preload mechanism. */
    const val PRELOAD = "preload"

    /** A fill the SDK itself sourced rather than the server auction. */
    const val SDK_RELOAD = "sdk_reload"

    /** Fill carried over from a prior ad unit. */
    const val PRESERVED = "preserved"
}
