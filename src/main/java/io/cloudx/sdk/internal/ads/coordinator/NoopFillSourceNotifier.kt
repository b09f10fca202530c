/*
 * Implements FillSourceNotifier by ignoring every load-success event.
 */
package io.cloudx.sdk.internal.ads.coordinator

internal object NoopFillSourceNotifier : FillSourceNotifier {
    override fun notifyLoadSuccess(adUnitId: String, auctionId: String, fillSource: String) = Unit
}
