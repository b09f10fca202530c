package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

// Event records start with `begin(tag, slotCount, t)` followed by exactly `slotCount` slots.
// Int ids and handles are written as unsigned 32-bit values.

/** Event-tracker config payload record: target, config payload token. */
fun FlatEventWriter.eventTrackerPayload(t: TimeProviderService, target: Int, configPayload: String) = begin(0x51, 2, t).run {
    // Masking with 0xffffffffL keeps the low 32 bits without sign extension: a target of -1 is
    // written as 4294967295, not as -1L.
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
}

/** Event-tracker endpoints record: target, endpoints. */
fun FlatEventWriter.eventTrackerEndpoints(t: TimeProviderService, target: Int, endpoints: Long) = begin(0x52, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(endpoints)
}

/** Event-tracker events config record: target followed by the delivery settings. */
fun FlatEventWriter.eventTrackerEventsConfig(
    t: TimeProviderService, target: Int,
    oncePerAuction: Long, maxRetries: Int, retryBaseDelayMs: Long, maxPendingBytes: Long,
) = begin(0x53, 5, t).run {
    // Slot order must match the slotCount of 5 given to begin and the order the reader expects:
    // target, oncePerAuction, maxRetries, retryBaseDelayMs, maxPendingBytes.
    slot(target.toLong() and 0xffffffffL)
    slot(oncePerAuction)
    // A negative maxRetries widens with its sign, unlike the masked ids.
    slot(maxRetries.toLong())
    slot(retryBaseDelayMs)
    slot(maxPendingBytes)
}

/** Full event-tracker registration: the payload, endpoints and events config in one record. */
fun FlatEventWriter.eventTrackerRegister(
    t: TimeProviderService, target: Int,
    configPayload: String, endpoints: Long,
    oncePerAuction: Long, maxRetries: Int, retryBaseDelayMs: Long, maxPendingBytes: Long,
) = begin(0x50, 7, t).run {
    // This record writes the same fields as 0x51, 0x52 and 0x53 in that order, so its seven slots
    // are the payload, endpoints and config slots after one target.
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
    slot(endpoints)
    slot(oncePerAuction)
    slot(maxRetries.toLong())
    slot(retryBaseDelayMs)
    slot(maxPendingBytes)
}

/** Key/value extra; absent strings are written as 0, the double as its raw bits. */
fun FlatEventWriter.extraKv(
    key: String, kind: ExtraKind, s: String?, n: Long, d: Double, b: Boolean, json: String?,
): Long = reserve(7).also { w ->
    patch(w, 0, str(key)); patch(w, 1, kind.ordinal.toLong()); patch(w, 2, s?.let { str(it) } ?: 0L)
    // toRawBits keeps the exact IEEE 754 bit pattern, including NaN payloads and -0.0, so the
    // reader must rebuild the double from bits, not convert the number.
    patch(w, 3, n); patch(w, 4, d.toRawBits()); patch(w, 5, if (b) 1 else 0)
    patch(w, 6, json?.let { str(it) } ?: 0L)
}.let { rec(it, 7) }

/** Fill metadata record; a missing winning bidder is written as 0. */
fun FlatEventWriter.fillMeta(
    fillId: Int, auctionId: String, adType: AdType, source: FillSource, createdAtMs: Long, ttlMs: Long,
    bidDeadlineBinding: Boolean, inFlight: Boolean, winningBidderWire: String?, telemetry: Long,
): Long = reserve(10).also { w ->
    patch(w, 0, fillId.toLong() and 0xffffffffL); patch(w, 1, str(auctionId)); patch(w, 2, adType.ordinal.toLong())
    patch(w, 3, source.ordinal.toLong()); patch(w, 4, createdAtMs); patch(w, 5, ttlMs)
    // Slot indexes 0..9 must stay within the 10 reserved by reserve(10); rec is then given the
    // same count.
    patch(w, 6, if (bidDeadlineBinding) 1L else 0L); patch(w, 7, if (inFlight) 1L else 0L)
    patch(w, 8, winningBidderWire?.let { str(it) } ?: 0L); patch(w, 9, telemetry)
}.let { rec(it, 10) }

/** Fill telemetry record; the payloads are written as tokens. */
fun FlatEventWriter.fillTelemetry(
    ctx: Long, auctionPayload: String, bidPayload: String, mediatorAttemptPayload: String, heldSince: Long,
): Long = reserve(5).also { w ->
    patch(w, 0, ctx); patch(w, 1, tok(auctionPayload)); patch(w, 2, tok(bidPayload))
    patch(w, 3, tok(mediatorAttemptPayload)); patch(w, 4, heldSince)
}.let { rec(it, 5) }

/** Format name with its count. */
fun FlatEventWriter.formatCountW(format: String, count: Int): Long = reserve(2).also { w ->
    patch(w, 0, str(format)); patch(w, 1, count.toLong())
}.let { rec(it, 2) }

/**
 * This record holds the target alone, so begin is given a slotCount of 1.
 */
fun FlatEventWriter.fsShellRoutesPlans(t: TimeProviderService, target: Int) = begin(0x3C, 1, t).run {
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsLoad(t: TimeProviderService, target: Int, facts: Long) = begin(0x31, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(facts)
}

/** Fullscreen registration; a null ad type is written as 0, otherwise its ordinal is boxed. */
fun FlatEventWriter.fsRegister(
    t: TimeProviderService, target: Int,
    adUnitId: String, adType: AdType?, coordinator: Int, outcomesTarget: Int,
) = begin(0x30, 5, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(str(adUnitId))
    // A null ad type is 0, and a present one is boxed so that ordinal 0 is not confused with
    // absent.
    slot(adType?.let { boxed(it.ordinal.toLong()) } ?: 0L)
    slot(coordinator.toLong() and 0xffffffffL)
    slot(outcomesTarget.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsShowJobDone(t: TimeProviderService, target: Int, showId: Int) = begin(0x38, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsShow(t: TimeProviderService, target: Int, loadedExpired: Boolean) = begin(0x34, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(if (loadedExpired) 1L else 0L)
}

fun FlatEventWriter.fsShowCalled(t: TimeProviderService, target: Int, showId: Int, showTimeoutMs: Long) = begin(0x35, 3, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
    slot(showTimeoutMs)
}

fun FlatEventWriter.fsShowThrew(t: TimeProviderService, target: Int, showId: Int, error: Long) = begin(0x37, 3, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
    slot(error)
}

/** Fullscreen adapter event; booleans are written as 1/0. */
fun FlatEventWriter.fsAdapterEvent(
    t: TimeProviderService, target: Int,
    showId: Int, kind: FsEventKind, error: Long, networkName: String,
    hasDeadline: Boolean, didFireImpression: Boolean, preload: Long,
    hasLoader: Boolean,
) = begin(0x36, 9, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
    slot(kind.ordinal.toLong())
    slot(error)
    slot(str(networkName))
    slot(if (hasDeadline) 1L else 0L)
    slot(if (didFireImpression) 1L else 0L)
    slot(preload)
    slot(if (hasLoader) 1L else 0L)
}

/**
 * The six flags and deposit follow the target in a fixed order; reordering them changes their
 * meaning for the reader, since slots carry no names.
 */
fun FlatEventWriter.fsDestroy(
    t: TimeProviderService, target: Int,
    loadedExpired: Boolean, didFireImpression: Boolean, deposit: Long, cacheEnabled: Boolean,
    wrapperDestroyed: Boolean, wrapperTransferable: Boolean,
) = begin(0x3B, 7, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(if (loadedExpired) 1L else 0L)
    slot(if (didFireImpression) 1L else 0L)
    slot(deposit)
    slot(if (cacheEnabled) 1L else 0L)
    slot(if (wrapperDestroyed) 1L else 0L)
    slot(if (wrapperTransferable) 1L else 0L)
}

fun FlatEventWriter.fsDrainFired(t: TimeProviderService, target: Int, facts: Long) = begin(0x39, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(facts)
}

/**
 * Load completion. The optional flags are written as 0 when their `has` flag is false,
 * otherwise as a boxed 1/0.
 */
fun FlatEventWriter.fsLoadCompleted(
    t: TimeProviderService, target: Int, loadId: Int, ok: Boolean, expired: Boolean, telemetry: Long,
    bidderWire: String?, notReady: Boolean, hasNotReady: Boolean,
    externalMediator: Boolean, hasExternalMediator: Boolean,
) = begin(0x32, 8, t).run {
    // Eight slots follow, matching the count passed to begin; adding a field means raising that
    // count too.
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
    // The Int literals widen to Long here; the written values match the 1L/0L used elsewhere.
    slot(if (ok) 1 else 0)
    slot(if (expired) 1 else 0)
    slot(telemetry)
    // A null bidder is written as 0, and any other value goes through str, the same rule as
    // fillMeta's winning bidder.
    slot(if (bidderWire == null) 0 else str(bidderWire))
    // hasNotReady separates "absent" (0) from a present false; the flag is boxed so that a present
    // false is not also written as 0.
    slot(if (!hasNotReady) 0 else boxed(if (notReady) 1 else 0))
    // Same rule as the previous slot: with hasExternalMediator false the slot is 0, otherwise the
    // boxed 1/0, so the reader can tell absent from false.
    slot(if (!hasExternalMediator) 0 else boxed(if (externalMediator) 1 else 0))
}

fun FlatEventWriter.fsLoadJobDone(t: TimeProviderService, target: Int, loadId: Int) = begin(0x33, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
}

/**
 * matchesCurrent is written as 1/0 before the facts handle.
 */
fun FlatEventWriter.fsRevoke(t: TimeProviderService, target: Int, matchesCurrent: Boolean, facts: Long) = begin(0x3A, 3, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(if (matchesCurrent) 1L else 0L)
    slot(facts)
}

// Cached `values()` arrays of the wire enums.
val AuOutcomeValues: Array<AuOutcome> = AuOutcome.values()
val AuStageValues: Array<AuStage> = AuStage.values()
val AreaValues: Array<Area> = Area.values()
val ModeValues: Array<Mode> = Mode.values()
val AdTypeValues: Array<AdType> = AdType.values()
val FillSourceValues: Array<FillSource> = FillSource.values()
val DestroyReasonValues: Array<DestroyReason> = DestroyReason.values()
val ExpirySourceValues: Array<ExpirySource> = ExpirySource.values()
val PreloadResultValues: Array<PreloadResult> = PreloadResult.values()
val InFlightOutcomeValues: Array<InFlightOutcome> = InFlightOutcome.values()
val CacheMetricKindValues: Array<CacheMetricKind> = CacheMetricKind.values()
val FsEventKindValues: Array<FsEventKind> = FsEventKind.values()
val AdmSourceValues: Array<AdmSource> = AdmSource.values()
val ExtraKindValues: Array<ExtraKind> = ExtraKind.values()
val ArbKindValues: Array<ArbKind> = ArbKind.values()
val HttpKindValues: Array<HttpKind> = HttpKind.values()
val InitRungValues: Array<InitRung> = InitRung.values()
val NatTerminalValues: Array<NatTerminal> = NatTerminal.values()
val OrchOriginValues: Array<OrchOrigin> = OrchOrigin.values()
val OrchReleaseValues: Array<OrchRelease> = OrchRelease.values()
val AdvLoadKindValues: Array<AdvLoadKind> = AdvLoadKind.values()
val AdvReleaseValues: Array<AdvRelease> = AdvRelease.values()
val AdvRejectValues: Array<AdvReject> = AdvReject.values()
val AdvMetricKindValues: Array<AdvMetricKind> = AdvMetricKind.values()
val AdvPauseReasonValues: Array<AdvPauseReason> = AdvPauseReason.values()
