package io.cloudx.sdk.internal.ads.coordinator

/**
 * Debug-surface hook for fill-source events. [notifyLoadSuccess] receives the ad unit id,
 * the auction id and the resolved fill source (see [FillSource]).
 *
 * The debug flag is read from the `debug.cloudx.fillsource` system property
 * (see [readFillSourceDebugFlag]).
 */
interface FillSourceNotifier {
    /**
     * Called on a successful fill load.
     */
    fun notifyLoadSuccess(adUnitId: String, auctionId: String, fillSource: String)
}
