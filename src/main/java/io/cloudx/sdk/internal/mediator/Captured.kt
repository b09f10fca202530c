package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot

/**
 * Snapshot of the mediator's config payload, ad unit name and last auction load snapshot.
 */
internal data class Captured(
    val configPayload: String?,
    val adUnitName: String?,
    val loadSnapshot: AuctionLoadSnapshot?,
)
