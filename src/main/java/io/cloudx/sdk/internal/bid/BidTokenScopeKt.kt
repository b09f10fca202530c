package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.AdNetwork

/** Identifiers this network's bid token is scoped to. */
internal fun AdNetwork.bidTokenScope(): BidTokenScope = when (this) {
    // Scoped per placement (adUnitId)
    AdNetwork.Pangle, AdNetwork.TaurusX -> BidTokenScope.PLACEMENT
    // Scoped per ad format.
    AdNetwork.BidMachine,
    AdNetwork.Mintegral,
    AdNetwork.UnityAds,
    AdNetwork.GoogleWaterfall -> BidTokenScope.FORMAT

    else -> BidTokenScope.SESSION
}
