package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService
import java.lang.Double as JDouble

// Top-level helpers that write events and records into a flat event writer.

private val AuOutcomeValues = AuOutcome.values()

private val AuStageValues = AuStage.values()

private val AreaValues = Area.values()

private val ModeValues = Mode.values()

private val AdTypeValues = AdType.values()

private val FillSourceValues = FillSource.values()

private val DestroyReasonValues = DestroyReason.values()

private val ExpirySourceValues = ExpirySource.values()

private val PreloadResultValues = PreloadResult.values()

private val InFlightOutcomeValues = InFlightOutcome.values()

private val CacheMetricKindValues = CacheMetricKind.values()

private val FsEventKindValues = FsEventKind.values()

private val TelemetryLossValues = TelemetryLoss.values()

private val TelemetryOutcomeValues = TelemetryOutcome.values()

private val AdmSourceValues = AdmSource.values()

private val ExtraKindValues = ExtraKind.values()

private val ArbKindValues = ArbKind.values()

private val PrivacySourceValues = PrivacySource.values()

private val HttpKindValues = HttpKind.values()

private val InitRungValues = InitRung.values()

private val NatTerminalValues = NatTerminal.values()

private val OrchOriginValues = OrchOrigin.values()

private val OrchReleaseValues = OrchRelease.values()

private val AdvLoadKindValues = AdvLoadKind.values()

private val AdvReleaseValues = AdvRelease.values()

private val AdvRejectValues = AdvReject.values()

private val AdvMetricKindValues = AdvMetricKind.values()

private val AdvPauseReasonValues = AdvPauseReason.values()

/**
 * Builds a two-slot record and returns the handle from rec(). When hasMaxHeight is false the slot
 * stays 0, so maxHeight is ignored and an absent height differs from a boxed value of 0.
 */
fun FlatEventWriter.adaptiveW(w: Int, maxHeight: Int, hasMaxHeight: Boolean): Long {
    var aw = reserve(2)
    patch(aw, 0, w.toLong())
    patch(aw, 1, if (!hasMaxHeight) 0L else boxed(maxHeight.toLong()))
    return rec(aw, 2)

}

fun FlatEventWriter.advAdoptRejected(t: TimeProviderService, target: Int, wrapperId: Int) {
    // Each event starts with begin(code, slotCount, t), and exactly slotCount slot() calls must
    // follow in order. Here 559 with 2 slots.
    begin(559, 2, t)
    // Int ids are widened without sign extension. For example, -1 becomes 4294967295 rather than
    // -1L, so the reader sees an unsigned 32-bit value.
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advDestroy(t: TimeProviderService, target: Int) {
    begin(554, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advImpression(t: TimeProviderService, target: Int, wrapperId: Int) {
    begin(550, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advInlineVideo(t: TimeProviderService, target: Int, wrapperId: Int, active: Boolean) {
    begin(552, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    // Booleans are always written as 1 or 0.
    slot(if (active) 1L else 0L)
}

/**
 * Five slots. error is written as given, with no masking, unlike the Int fields.
 */
fun FlatEventWriter.advLoadFinished(t: TimeProviderService, target: Int, loadId: Int, ok: Boolean, wrapperId: Int, error: Long) {
    begin(549, 5, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
    slot(if (ok) 1L else 0L)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(error)
}

fun FlatEventWriter.advLoadStarted(t: TimeProviderService, target: Int, loadId: Int) {
    begin(558, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advOptimisticFill(t: TimeProviderService, target: Int, loadId: Int, wrapperId: Int) {
    begin(555, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advOptimisticSettled(t: TimeProviderService, target: Int, wrapperId: Int, ok: Boolean, qualityBlocked: Boolean) {
    begin(556, 4, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(if (ok) 1L else 0L)
    slot(if (qualityBlocked) 1L else 0L)
}

fun FlatEventWriter.advPostLoadError(t: TimeProviderService, target: Int, wrapperId: Int, error: Long) {
    begin(551, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(error)
}

fun FlatEventWriter.advPublisherLoad(t: TimeProviderService, target: Int) {
    begin(545, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advQualityBlocked(t: TimeProviderService, target: Int, wrapperId: Int) {
    begin(553, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

/**
 * adType is written by its ordinal, so reordering AdType changes the values on the wire.
 */
fun FlatEventWriter.advRegister(t: TimeProviderService, target: Int, adUnitId: String, adType: AdType, coordinator: Int, outcomesTarget: Int, allowFillTransfer: Boolean) {
    begin(544, 6, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(adUnitId))
    slot(adType.ordinal.toLong())
    slot(coordinator.toLong() and 0xffffffff)
    slot(outcomesTarget.toLong() and 0xffffffff)
    slot(if (allowFillTransfer) 1L else 0L)
}

fun FlatEventWriter.advSettings(
    t: TimeProviderService,
    target: Int,
    refreshMs: Long,
    autoRefreshDisabled: Boolean,
    maxConcurrent: Int,
    optimisticEnabled: Boolean,
    orchestrated: Boolean,
    allowFillTransfer: Boolean,
    reportsLoadStarts: Boolean,
) {
    // Eight slots in declaration order. refreshMs is written as a full Long, while maxConcurrent
    // is sign-extended rather than masked, so a negative value stays negative.
    begin(557, 8, t)
    slot(target.toLong() and 0xffffffff)
    slot(refreshMs)
    slot(if (autoRefreshDisabled) 1L else 0L)
    slot(maxConcurrent.toLong())
    slot(if (optimisticEnabled) 1L else 0L)
    slot(if (orchestrated) 1L else 0L)
    slot(if (allowFillTransfer) 1L else 0L)
    slot(if (reportsLoadStarts) 1L else 0L)
}

fun FlatEventWriter.advShellLoad(t: TimeProviderService, target: Int, publisher: Boolean) {
    begin(560, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(if (publisher) 1L else 0L)
}

fun FlatEventWriter.advStartAutoRefresh(t: TimeProviderService, target: Int) {
    begin(546, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advStopAutoRefresh(t: TimeProviderService, target: Int) {
    begin(547, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advVisibility(t: TimeProviderService, target: Int, visible: Boolean) {
    begin(548, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(if (visible) 1L else 0L)
}

fun FlatEventWriter.appLifecycle(t: TimeProviderService, started: Boolean) {
    // Event code 2 carries one slot: 1 for started, 0 otherwise.
    begin(2, 1, t)
    slot(if (started) 1L else 0L)
}

fun FlatEventWriter.arbBidW(
    bidId: String,
    platform: String,
    platformName: String,
    extras: Long,
    kind: ArbKind,
    adUnitId: String?,
    networkName: String?,
    networkPlacement: String?,
    revenue: Double,
    hasRevenue: Boolean,
    auctionPayload: String?,
    bidPayload: String?,
    arbiterAuctionPayload: String?,
    arbiterBidPayload: String?,
    precision: String?,
    price: Double,
    hasPrice: Boolean,
    partnerName: String?,
    manualRevenueUsd: Double,
    hasManualRevenueUsd: Boolean,
    lastEcpm: Double,
    hasLastEcpm: Boolean,
    lastPrecision: String?,
    revenuePerImpressionUsd: Double,
    hasRevenuePerImpressionUsd: Boolean,
): Long {
    // Reserves all 20 slots up front and fills them by index with patch(). Slot order is the
    // record layout, so a new field must take a new index rather than shift an existing one.
    var aw = reserve(20)
    patch(aw, 0, str(bidId))
    patch(aw, 1, str(platform))
    patch(aw, 2, str(platformName))
    patch(aw, 3, extras)
    patch(aw, 4, kind.ordinal.toLong())
    // Nullable strings are written as 0 when absent. Present strings go through str(), so 0 marks
    // absence here.
    patch(aw, 5, if (adUnitId == null) 0L else str(adUnitId))
    patch(aw, 6, if (networkName == null) 0L else str(networkName))
    patch(aw, 7, if (networkPlacement == null) 0L else str(networkPlacement))
    // Doubles are written as raw IEEE-754 bits and then boxed. hasRevenue chooses between 0 and
    // the boxed bits, so a revenue of 0.0 is still written as a present value.
    patch(
        aw,
        8,
        if (!hasRevenue) {
            0L
        } else {
            boxed(JDouble.doubleToRawLongBits(revenue))
        },
    )
    // The four payload fields use tok() wrapped in boxed(), not str(). A null payload is still
    // written as 0.
    patch(
        aw,
        9,
        if (auctionPayload == null) {
            0L
        } else {
            boxed(
                tok(
                    auctionPayload,
                ),
            )
        },
    )
    patch(
        aw,
        10,
        if (bidPayload == null) {
            0L
        } else {
            boxed(
                tok(bidPayload),
            )
        },
    )
    patch(
        aw,
        11,
        if (arbiterAuctionPayload == null) {
            0L
        } else {
            boxed(tok(arbiterAuctionPayload))
        },
    )
    patch(
        aw,
        12,
        if (arbiterBidPayload == null) {
            0L
        } else {
            boxed(tok(arbiterBidPayload))
        },
    )
    patch(aw, 13, if (precision == null) 0L else str(precision))
    // Price, manual revenue, last eCPM and revenue per impression all use the same rule: the has*
    // flag decides presence, and the double value alone does not.
    patch(aw, 14, if (!hasPrice) 0L else boxed(JDouble.doubleToRawLongBits(price)))
    patch(aw, 15, if (partnerName == null) 0L else str(partnerName))
    patch(aw, 16, if (!hasManualRevenueUsd) 0L else boxed(JDouble.doubleToRawLongBits(manualRevenueUsd)))
    patch(aw, 17, if (!hasLastEcpm) 0L else boxed(JDouble.doubleToRawLongBits(lastEcpm)))
    patch(aw, 18, if (lastPrecision == null) 0L else str(lastPrecision))
    patch(
        aw,
        19,
        if (!hasRevenuePerImpressionUsd) 0L else boxed(JDouble.doubleToRawLongBits(revenuePerImpressionUsd)),
    )
    // The count passed to rec() must match the count passed to reserve().
    return rec(aw, 20)
}

/**
 * Eight slots. A missing orchestrationId is written as 0. configPayload uses tok() unboxed, unlike
 * the boxed payloads in arbBidW. stable, sdkLive and bids are written as given.
 */
fun FlatEventWriter.arbiterRequestBuild(t: TimeProviderService, target: Int, id: String, orchestrationId: String?, configPayload: String, stableId: Int, stable: Long, sdkLive: Long, bids: Long) {
    begin(201, 8, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(id))
    slot(if (orchestrationId == null) 0L else str(orchestrationId))
    slot(tok(configPayload))
    slot(stableId.toLong() and 0xffffffff)
    slot(stable)
    slot(sdkLive)
    slot(bids)
}

fun FlatEventWriter.arbiterResponseParse(t: TimeProviderService, target: Int, body: ByteArray) {
    // The response body is written through bytes(), not as a string.
    begin(202, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(bytes(body))
}

/**
 * Five slots. A null cause is written as 0. bidIndex is masked like the ids.
 */
fun FlatEventWriter.auAdapterCreateFailed(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, error: Long, cause: String?) {
    begin(117, 5, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xffffffff)
    slot(error)
    slot(if (cause == null) 0L else str(cause))
}

fun FlatEventWriter.auAdapterCreated(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int) {
    begin(116, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xffffffff)
}
