/*
 * Encodes SDK events and nested records as fixed-width Long words in a FlatEventWriter. Event
 * functions call begin with a numeric tag, the slot count and the time provider, then call slot
 * once per field in a fixed order. Record functions reserve a block of words, patch each index,
 * and return the Long from rec, so the result can be passed as a field of a larger record or
 * event. Because Kotlin evaluates arguments before the call, a caller writing fsLoad(t, target,
 * loadFacts(...)) finishes the loadFacts record before fsLoad calls begin. Field encodings are:
 * strings through str, payload strings through tok, byte arrays through bytes, enums as ordinals
 * and doubles as raw IEEE bits. The cached enum arrays near the middle let a reader turn those
 * ordinals back into constants.
 */
package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService
import java.lang.Double as JDouble

// Top-level helpers that write events and records into a flat event writer.

fun FlatEventWriter.adaptiveW(w: Int, maxHeight: Int, hasMaxHeight: Boolean): Long {
    // The width is sign-extended, not masked, so a width of -1 is written as -1. When hasMaxHeight
    // is false, maxHeight is ignored and the word is 0; otherwise the height goes through boxed.
    var aw = reserve(2)
    patch(aw, 0, w.toLong())
    patch(aw, 1, if (!hasMaxHeight) 0L else boxed(maxHeight.toLong()))
    // The count given to rec must equal the count given to reserve, here 2, and every patch index
    // must stay below it. The same pairing holds for every record writer in this file.
    return rec(aw, 2)

}

fun FlatEventWriter.advAdoptRejected(t: TimeProviderService, target: Int, wrapperId: Int) {
    // Two slots follow, matching the count passed to begin: target, then wrapperId.
    begin(559, 2, t)
    // Masking to 32 bits writes an Int id as unsigned: a target of -1 becomes 4294967295 instead
    // of the sign-extended -1. Ids in the later adv events are masked the same way.
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advDestroy(t: TimeProviderService, target: Int) {
    // This is a single-slot event that carries only the target.
    begin(554, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advImpression(t: TimeProviderService, target: Int, wrapperId: Int) {
    // The layout is target then wrapperId, the same shape as advAdoptRejected and
    // advQualityBlocked but under a different tag.
    begin(550, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advInlineVideo(t: TimeProviderService, target: Int, wrapperId: Int, active: Boolean) {
    begin(552, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    // The active flag is required, so it is written as a plain 1 or 0 and not through boxed.
    slot(if (active) 1L else 0L)
}

fun FlatEventWriter.advLoadFinished(t: TimeProviderService, target: Int, loadId: Int, ok: Boolean, wrapperId: Int, error: Long) {
    // The five slots come in parameter order. error is already a Long and is written unmasked, and
    // it is written even when ok is true, so callers pass a value in both cases.
    begin(549, 5, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
    slot(if (ok) 1L else 0L)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(error)
}

fun FlatEventWriter.advLoadStarted(t: TimeProviderService, target: Int, loadId: Int) {
    // loadId is masked like the target, so negative ids appear as large unsigned values.
    begin(558, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advOptimisticFill(t: TimeProviderService, target: Int, loadId: Int, wrapperId: Int) {
    // The three slots are target, loadId and wrapperId, each zero-extended from Int.
    begin(555, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(loadId.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advOptimisticSettled(t: TimeProviderService, target: Int, wrapperId: Int, ok: Boolean, qualityBlocked: Boolean) {
    // The two trailing booleans are required flags, each written as 1 or 0 in parameter order.
    begin(556, 4, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(if (ok) 1L else 0L)
    slot(if (qualityBlocked) 1L else 0L)
}

fun FlatEventWriter.advPostLoadError(t: TimeProviderService, target: Int, wrapperId: Int, error: Long) {
    // error passes through as the given Long after the two masked ids.
    begin(551, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
    slot(error)
}

fun FlatEventWriter.advPublisherLoad(t: TimeProviderService, target: Int) {
    // Only the target is written. advStartAutoRefresh and advStopAutoRefresh have the same
    // one-slot shape under their own tags.
    begin(545, 1, t)
    slot(target.toLong() and 0xffffffff)
}

fun FlatEventWriter.advQualityBlocked(t: TimeProviderService, target: Int, wrapperId: Int) {
    begin(553, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(wrapperId.toLong() and 0xffffffff)
}

fun FlatEventWriter.advRegister(t: TimeProviderService, target: Int, adUnitId: String, adType: AdType, coordinator: Int, outcomesTarget: Int, allowFillTransfer: Boolean) {
    // adType is written as its ordinal, so the wire value follows AdType's declaration order.
    // Reordering or inserting constants changes what readers decode through AdTypeValues.
    begin(544, 6, t)
    slot(target.toLong() and 0xffffffff)
    // adUnitId is non-null, so str is called with no 0 fallback.
    slot(str(adUnitId))
    slot(adType.ordinal.toLong())
    // coordinator and outcomesTarget are Int handles and are masked like target.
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
    // Eight slots, matching the eight slot calls below.
    begin(557, 8, t)
    slot(target.toLong() and 0xffffffff)
    // refreshMs is written as given; nothing here checks its range.
    slot(refreshMs)
    slot(if (autoRefreshDisabled) 1L else 0L)
    // maxConcurrent is sign-extended, not masked, unlike the ids, so -1 stays -1 on the wire.
    slot(maxConcurrent.toLong())
    slot(if (optimisticEnabled) 1L else 0L)
    slot(if (orchestrated) 1L else 0L)
    slot(if (allowFillTransfer) 1L else 0L)
    slot(if (reportsLoadStarts) 1L else 0L)
}

fun FlatEventWriter.advShellLoad(t: TimeProviderService, target: Int, publisher: Boolean) {
    // publisher is a required flag, written as 1 or 0 after the target.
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
    // The visibility flag follows the masked target.
    begin(548, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(if (visible) 1L else 0L)
}

fun FlatEventWriter.appLifecycle(t: TimeProviderService, started: Boolean) {
    // No target slot: the started flag is the only field, written as 1 or 0.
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
    // Twenty words. Words 0–4 are required: three strings, extras passed through as a Long, and
    // kind's ordinal, which decodes through ArbKindValues. Words 5–19 are all optional.
    var aw = reserve(20)
    patch(aw, 0, str(bidId))
    patch(aw, 1, str(platform))
    patch(aw, 2, str(platformName))
    patch(aw, 3, extras)
    patch(aw, 4, kind.ordinal.toLong())
    // A null adUnitId, networkName or networkPlacement writes 0; otherwise the string goes through
    // str without boxed.
    patch(aw, 5, if (adUnitId == null) 0L else str(adUnitId))
    patch(aw, 6, if (networkName == null) 0L else str(networkName))
    patch(aw, 7, if (networkPlacement == null) 0L else str(networkPlacement))
    patch(
        aw,
        8,
        if (!hasRevenue) {
            0L
        } else {
            // A present revenue is converted to raw bits and then boxed. For example, 2.5 becomes
            // boxed(0x4004000000000000). When hasRevenue is false, 0 is written and revenue is
            // ignored.
            boxed(JDouble.doubleToRawLongBits(revenue))
        },
    )
    patch(
        aw,
        9,
        if (auctionPayload == null) {
            0L
        } else {
            // Optional payloads are wrapped as boxed(tok(...)), unlike optional plain strings,
            // which use str with no boxed. The same pattern holds for words 10–12.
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
    // precision, partnerName and lastPrecision are nullable strings written with the str-or-0
    // rule.
    patch(aw, 13, if (precision == null) 0L else str(precision))
    // price, manualRevenueUsd, lastEcpm and revenuePerImpressionUsd each pair a Double with a has
    // flag. A false flag writes 0; a true flag writes the boxed raw bits.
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
    // rec closes the block with the same count, 20, that reserve opened.
    return rec(aw, 20)
}

fun FlatEventWriter.arbiterRequestBuild(t: TimeProviderService, target: Int, id: String, orchestrationId: String?, configPayload: String, stableId: Int, stable: Long, sdkLive: Long, bids: Long) {
    // Eight slots. configPayload is required and written as tok with no boxed.
    begin(201, 8, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(id))
    // orchestrationId is the only nullable string here and writes 0 when null.
    slot(if (orchestrationId == null) 0L else str(orchestrationId))
    slot(tok(configPayload))
    slot(stableId.toLong() and 0xffffffff)
    // stable, sdkLive and bids are Long values built elsewhere and are copied into their slots
    // unchanged.
    slot(stable)
    slot(sdkLive)
    slot(bids)
}

fun FlatEventWriter.arbiterResponseParse(t: TimeProviderService, target: Int, body: ByteArray) {
    // The response body goes through bytes. The String overload further down keeps tag 202 and two
    // slots but writes the body with str.
    begin(202, 2, t)
    slot(target.toLong() and 0xffffffff)
    slot(bytes(body))
}

fun FlatEventWriter.auAdapterCreateFailed(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, error: Long, cause: String?) {
    // Five slots: target, auctionId, the masked bidIndex, error as given, then cause or 0.
    begin(117, 5, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xffffffff)
    slot(error)
    slot(if (cause == null) 0L else str(cause))
}

fun FlatEventWriter.auAdapterCreated(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int) {
    // Three slots identify the adapter by target, auction id and masked bid index.
    begin(116, 3, t)
    slot(target.toLong() and 0xffffffff)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xffffffff)
}

// Auction event and record encoders: an absent optional value is written as 0, unsigned ints are masked to 32 bits.
fun FlatEventWriter.auAdapterLoadFinished(
    t: TimeProviderService,
    target: Int,
    auctionId: String,
    bidIndex: Int,
    error: Long,
    cause: String?,
    networkRequestStarted: Boolean,
    qualityGatePresent: Boolean,
) {
    // Seven slots in order: target, auctionId, bidIndex, error, cause or 0, then the two required
    // flags as 1 or 0.
    begin(118, 7, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(error); slot(if (cause == null) 0L else str(cause)); slot(if (networkRequestStarted) 1L else 0L); slot(if (qualityGatePresent) 1L else 0L)
}

fun FlatEventWriter.auBidOutcome(bidIndex: Int, outcome: AuOutcome): Long {
    // Two-word record. The bid index is masked, and the outcome's ordinal maps back through
    // AuOutcomeValues.
    val r = reserve(2); patch(r, 0, bidIndex.toLong() and 0xffff_ffffL); patch(r, 1, outcome.ordinal.toLong()); return rec(r, 2)
}

fun FlatEventWriter.auBidView(
    seatIndex: Int,
    spanStart: Int,
    spanLen: Int,
    admStart: Int,
    admLen: Int,
    rank: Int,
    expSeconds: Long,
    hasExpSeconds: Boolean,
    revenue: Double,
    bidPayload: String,
    adaptercode: String,
    cloudxRendered: Boolean,
    invalidWaterfallSelection: Boolean,
    id: String,
    admSource: AdmSource,
    admText: String?,
    crtype: String?,
    playerConfig: Long,
    dealId: String?,
    creativeId: String?,
    mtype: Int,
    hasMtype: Boolean,
    mtypeInvalid: Boolean,
    adomain: Long,
    arbiterBidPayload: String?,
    adapterExtras: Long,
): Long {
    // Twenty-four words. The seat and span/adm offsets are masked, but rank is sign-extended.
    // revenue is required, so its raw bits are written unboxed. expSeconds and mtype use has flags
    // with boxed; mtypeInvalid is a plain 1 or 0. Nullable strings use str-or-0, the optional
    // arbiterBidPayload is boxed(tok), and playerConfig, adomain and adapterExtras pass through
    // unchanged.
    val r = reserve(24); patch(r, 0, seatIndex.toLong() and 0xffff_ffffL); patch(r, 1, spanStart.toLong() and 0xffff_ffffL); patch(r, 2, spanLen.toLong() and 0xffff_ffffL); patch(r, 3, admStart.toLong() and 0xffff_ffffL); patch(r, 4, admLen.toLong() and 0xffff_ffffL); patch(r, 5, rank.toLong()); patch(r, 6, if (!hasExpSeconds) 0L else boxed(expSeconds)); patch(r, 7, java.lang.Double.doubleToRawLongBits(revenue)); patch(r, 8, tok(bidPayload)); patch(r, 9, str(adaptercode)); patch(r, 10, if (cloudxRendered) 1L else 0L); patch(r, 11, if (invalidWaterfallSelection) 1L else 0L); patch(r, 12, str(id)); patch(r, 13, admSource.ordinal.toLong()); patch(r, 14, if (admText == null) 0L else str(admText)); patch(r, 15, if (crtype == null) 0L else str(crtype)); patch(r, 16, playerConfig); patch(r, 17, if (dealId == null) 0L else str(dealId)); patch(r, 18, if (creativeId == null) 0L else str(creativeId)); patch(r, 19, if (!hasMtype) 0L else boxed(mtype.toLong())); patch(r, 20, if (!mtypeInvalid) 0L else 1L); patch(r, 21, adomain); patch(r, 22, if (arbiterBidPayload == null) 0L else boxed(tok(arbiterBidPayload))); patch(r, 23, adapterExtras); return rec(r, 24)
}

fun FlatEventWriter.auBidderOutcome(bidder: String, lastSuccessAgeMs: Long, hasLastSuccessAgeMs: Boolean, loadFailures: Int, renderFailures: Int, failures: Long): Long {
    // lastSuccessAgeMs writes 0 when hasLastSuccessAgeMs is false, otherwise boxed. The failure
    // counts are sign-extended, and failures is passed through.
    val r = reserve(5); patch(r, 0, str(bidder)); patch(r, 1, if (!hasLastSuccessAgeMs) 0L else boxed(lastSuccessAgeMs)); patch(r, 2, loadFailures.toLong()); patch(r, 3, renderFailures.toLong()); patch(r, 4, failures); return rec(r, 5)
}

fun FlatEventWriter.auCancelled(t: TimeProviderService, target: Int, auctionId: String, timedOut: Boolean, cause: String?) {
    // timedOut is a required flag; cause writes 0 when null.
    begin(120, 4, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(if (timedOut) 1L else 0L); slot(if (cause != null) str(cause) else 0L)
}

fun FlatEventWriter.auErr(storedBid: Int, hasStoredBid: Boolean, info: Long, cause: String?): Long {
    // storedBid is masked before it is boxed, so a stored bid of -1 with hasStoredBid true becomes
    // boxed(4294967295). When the flag is false the word is 0.
    val r = reserve(3); patch(r, 0, if (!hasStoredBid) 0L else boxed(storedBid.toLong() and 0xffff_ffffL)); patch(r, 1, info); patch(r, 2, if (cause != null) str(cause) else 0L); return rec(r, 3)
}

fun FlatEventWriter.auFailure(ageMs: Long, stage: AuStage, latencyMs: Long, errorCode: Int, timeoutMs: Long, hasTimeoutMs: Boolean, format: String): Long {
    // Word order is ageMs, stage ordinal, latencyMs, errorCode, optional timeoutMs, format. stage
    // decodes through AuStageValues, and errorCode is sign-extended.
    val r = reserve(6); patch(r, 0, ageMs); patch(r, 1, stage.ordinal.toLong()); patch(r, 2, latencyMs); patch(r, 3, errorCode.toLong()); patch(r, 4, if (!hasTimeoutMs) 0L else boxed(timeoutMs)); patch(r, 5, str(format)); return rec(r, 6)
}

fun FlatEventWriter.auInitConcluded(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, waitedMs: Long, timedOut: Boolean, failed: Boolean) {
    // waitedMs is written raw; timedOut and failed follow as required 1/0 flags.
    begin(115, 6, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(waitedMs); slot(if (timedOut) 1L else 0L); slot(if (failed) 1L else 0L)
}

fun FlatEventWriter.auLoadRequested(t: TimeProviderService, target: Int, auctionId: String, adUnitId: String, formatV2: String, budgetMs: Long, outcomesTarget: Int, auction: Long, auctionPayload: String, mediatorAttemptPayload: String, bids: Long) {
    // Ten slots. auction and bids are prebuilt Long values, and both payloads are required tokens
    // with no boxed.
    begin(113, 10, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(str(adUnitId)); slot(str(formatV2)); slot(budgetMs); slot(outcomesTarget.toLong() and 0xffff_ffffL); slot(auction); slot(tok(auctionPayload)); slot(tok(mediatorAttemptPayload)); slot(bids)
}

fun FlatEventWriter.auNonBid(impId: String?, statusCode: Int): Long {
    // A null impId writes 0; statusCode is sign-extended.
    val r = reserve(2); patch(r, 0, if (impId == null) 0L else str(impId)); patch(r, 1, statusCode.toLong()); return rec(r, 2)
}

fun FlatEventWriter.auOutcomesQuery(t: TimeProviderService, target: Int) {
    // This event carries only the target.
    begin(123, 1, t); slot(target.toLong() and 0xffff_ffffL)
}

fun FlatEventWriter.auParseBidResponse(t: TimeProviderService, target: Int, body: ByteArray) {
    // The body is written as bytes. A String overload with the same tag appears further down.
    begin(112, 2, t); slot(target.toLong() and 0xffff_ffffL); slot(bytes(body))
}

fun FlatEventWriter.auParticipant(rank: Int, round: String?, lineItemId: String?): Long {
    // rank is sign-extended; round and lineItemId each write 0 when null.
    val r = reserve(3); patch(r, 0, rank.toLong()); patch(r, 1, if (round == null) 0L else str(round)); patch(r, 2, if (lineItemId != null) str(lineItemId) else 0L); return rec(r, 3)
}

fun FlatEventWriter.auQualityVerdict(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, blockedReason: String?, expired: Boolean, hasExpired: Boolean) {
    // expired has three states: hasExpired false writes 0, otherwise boxed(1) or boxed(0).
    // blockedReason writes 0 when null.
    begin(119, 5, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(if (blockedReason == null) 0L else str(blockedReason)); slot(if (!hasExpired) 0L else boxed(if (expired) 1L else 0L))
}

fun FlatEventWriter.auRecordFailure(t: TimeProviderService, target: Int, bidder: String, stage: AuStage, errorCode: Int, latencyMs: Long, timeoutMs: Long, hasTimeoutMs: Boolean, format: String) {
    // This carries the same fields as the auFailure record but in a different order: errorCode
    // comes before latencyMs here, while auFailure writes latencyMs first.
    begin(122, 7, t); slot(target.toLong() and 0xffff_ffffL); slot(str(bidder)); slot(stage.ordinal.toLong()); slot(errorCode.toLong()); slot(latencyMs); slot(if (!hasTimeoutMs) 0L else boxed(timeoutMs)); slot(str(format))
}

fun FlatEventWriter.auRecordLoadSuccess(t: TimeProviderService, target: Int, bidder: String) {
    // Two slots: target and the bidder name.
    begin(121, 2, t); slot(target.toLong() and 0xffff_ffffL); slot(str(bidder))
}

fun FlatEventWriter.auSeatNonBid(seat: String?, nonbids: Long): Long {
    // nonbids is a prebuilt Long, for example a list built from auNonBid records, and is copied
    // unchanged.
    val r = reserve(2); patch(r, 0, if (seat == null) 0L else str(seat)); patch(r, 1, nonbids); return rec(r, 2)
}

fun FlatEventWriter.auWalkBid(networkWire: String, networkName: String, networkLabel: String, isWaterfall: Boolean, bidPayload: String, invalidWaterfallSelection: Boolean, waterfallAdUnitId: String?, waterfallFormat: String?, waterfallRevision: String?, winnerCtx: Long): Long {
    // Ten words. isWaterfall and invalidWaterfallSelection are required 1/0 flags, bidPayload is a
    // required token, and the three waterfall strings write 0 when null.
    val r = reserve(10); patch(r, 0, str(networkWire)); patch(r, 1, str(networkName)); patch(r, 2, str(networkLabel)); patch(r, 3, if (isWaterfall) 1L else 0L); patch(r, 4, tok(bidPayload)); patch(r, 5, if (!invalidWaterfallSelection) 0L else 1L); patch(r, 6, if (waterfallAdUnitId == null) 0L else str(waterfallAdUnitId)); patch(r, 7, if (waterfallFormat == null) 0L else str(waterfallFormat)); patch(r, 8, if (waterfallRevision == null) 0L else str(waterfallRevision)); patch(r, 9, winnerCtx); return rec(r, 10)
}

fun FlatEventWriter.auWaterfallRevision(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, currentRevision: String?) {
    // currentRevision writes 0 when null; the auction and bid fields are required.
    begin(114, 4, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(if (currentRevision == null) 0L else str(currentRevision))
}

fun FlatEventWriter.auctionCtx(auctionId: String, adUnitId: String, orchestrationId: String?, adUnitType: String?, adUnitName: String?, placement: String?, customData: String?, mediatorName: String?, winningBidderName: String?, configPayload: String?): Long {
    // auctionId and adUnitId are required; the other strings follow str-or-0. configPayload is the
    // only token and is boxed when present.
    val r = reserve(10); patch(r, 0, str(auctionId)); patch(r, 1, str(adUnitId)); patch(r, 2, if (orchestrationId == null) 0L else str(orchestrationId)); patch(r, 3, if (adUnitType == null) 0L else str(adUnitType)); patch(r, 4, if (adUnitName == null) 0L else str(adUnitName)); patch(r, 5, if (placement == null) 0L else str(placement)); patch(r, 6, if (customData == null) 0L else str(customData)); patch(r, 7, if (mediatorName == null) 0L else str(mediatorName)); patch(r, 8, if (winningBidderName == null) 0L else str(winningBidderName)); patch(r, 9, if (configPayload == null) 0L else boxed(tok(configPayload))); return rec(r, 10)
}

// Event records start with `begin(tag, slotCount, t)` followed by exactly `slotCount` slots.
// Int ids and handles are written as unsigned 32-bit values.

/** Event-tracker config payload record: target, config payload token. */
fun FlatEventWriter.eventTrackerPayload(t: TimeProviderService, target: Int, configPayload: String) = begin(0x51, 2, t).run {
    // run is applied to begin's result, so the function's return type is whatever the last slot
    // call returns.
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
}

/** Event-tracker endpoints record: target, endpoints. */
fun FlatEventWriter.eventTrackerEndpoints(t: TimeProviderService, target: Int, endpoints: Long) = begin(0x52, 2, t).run {
    // endpoints is a prebuilt Long written unchanged.
    slot(target.toLong() and 0xffffffffL)
    slot(endpoints)
}

/** Event-tracker events config record: target followed by the delivery settings. */
fun FlatEventWriter.eventTrackerEventsConfig(
    t: TimeProviderService, target: Int,
    oncePerAuction: Long, maxRetries: Int, retryBaseDelayMs: Long, maxPendingBytes: Long,
) = begin(0x53, 5, t).run {
    // Five slots: target, then oncePerAuction and retryBaseDelayMs and maxPendingBytes as given,
    // with maxRetries sign-extended.
    slot(target.toLong() and 0xffffffffL)
    slot(oncePerAuction)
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
    // The seven slots are target, then the fields of eventTrackerPayload, eventTrackerEndpoints
    // and eventTrackerEventsConfig in that order, under one tag.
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
    // Every word is written whatever kind is, so unused n, d and b still take their slots. d is
    // stored by toRawBits, for example 1.0 becomes 0x3FF0000000000000. b is a plain 1 or 0.
    patch(w, 3, n); patch(w, 4, d.toRawBits()); patch(w, 5, if (b) 1 else 0)
    // json is a nullable string with the str-or-0 rule. also passes the reserved handle through
    // unchanged to the trailing rec call.
    patch(w, 6, json?.let { str(it) } ?: 0L)
}.let { rec(it, 7) }

/** Fill metadata record; a missing winning bidder is written as 0. */
fun FlatEventWriter.fillMeta(
    fillId: Int, auctionId: String, adType: AdType, source: FillSource, createdAtMs: Long, ttlMs: Long,
    bidDeadlineBinding: Boolean, inFlight: Boolean, winningBidderWire: String?, telemetry: Long,
): Long = reserve(10).also { w ->
    patch(w, 0, fillId.toLong() and 0xffffffffL); patch(w, 1, str(auctionId)); patch(w, 2, adType.ordinal.toLong())
    // source decodes through FillSourceValues. createdAtMs and ttlMs are copied as given; no
    // expiry is computed here.
    patch(w, 3, source.ordinal.toLong()); patch(w, 4, createdAtMs); patch(w, 5, ttlMs)
    patch(w, 6, if (bidDeadlineBinding) 1L else 0L); patch(w, 7, if (inFlight) 1L else 0L)
    // winningBidderWire writes 0 when null. telemetry is a prebuilt Long such as a fillTelemetry
    // result.
    patch(w, 8, winningBidderWire?.let { str(it) } ?: 0L); patch(w, 9, telemetry)
}.let { rec(it, 10) }

/** Fill telemetry record; the payloads are written as tokens. */
fun FlatEventWriter.fillTelemetry(
    ctx: Long, auctionPayload: String, bidPayload: String, mediatorAttemptPayload: String, heldSince: Long,
): Long = reserve(5).also { w ->
    patch(w, 0, ctx); patch(w, 1, tok(auctionPayload)); patch(w, 2, tok(bidPayload))
    // All three payloads are required tokens. ctx and heldSince are Long values copied unchanged.
    patch(w, 3, tok(mediatorAttemptPayload)); patch(w, 4, heldSince)
}.let { rec(it, 5) }

/** Format name with its count. */
fun FlatEventWriter.formatCountW(format: String, count: Int): Long = reserve(2).also { w ->
    patch(w, 0, str(format)); patch(w, 1, count.toLong())
}.let { rec(it, 2) }

fun FlatEventWriter.fsShellRoutesPlans(t: TimeProviderService, target: Int) = begin(0x3C, 1, t).run {
    // A one-slot event with only the target.
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsLoad(t: TimeProviderService, target: Int, facts: Long) = begin(0x31, 2, t).run {
    // facts is the Long returned by a record writer such as loadFacts, copied unchanged.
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
    // adType is nullable here: null writes 0, otherwise the ordinal is boxed. advRegister instead
    // writes a required ordinal without boxed.
    slot(adType?.let { boxed(it.ordinal.toLong()) } ?: 0L)
    slot(coordinator.toLong() and 0xffffffffL)
    slot(outcomesTarget.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsShowJobDone(t: TimeProviderService, target: Int, showId: Int) = begin(0x38, 2, t).run {
    // Two slots: target and the masked showId.
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsShow(t: TimeProviderService, target: Int, loadedExpired: Boolean) = begin(0x34, 2, t).run {
    slot(target.toLong() and 0xffffffffL)
    // loadedExpired is a required 1/0 flag.
    slot(if (loadedExpired) 1L else 0L)
}

fun FlatEventWriter.fsShowCalled(t: TimeProviderService, target: Int, showId: Int, showTimeoutMs: Long) = begin(0x35, 3, t).run {
    slot(target.toLong() and 0xffffffffL)
    slot(showId.toLong() and 0xffffffffL)
    // showTimeoutMs is written as given after the two masked ids.
    slot(showTimeoutMs)
}

fun FlatEventWriter.fsShowThrew(t: TimeProviderService, target: Int, showId: Int, error: Long) = begin(0x37, 3, t).run {
    // error is passed through unchanged after target and showId.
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
    // kind's ordinal decodes through FsEventKindValues; networkName is required.
    slot(kind.ordinal.toLong())
    slot(error)
    slot(str(networkName))
    slot(if (hasDeadline) 1L else 0L)
    slot(if (didFireImpression) 1L else 0L)
    // preload is a prebuilt Long copied unchanged, between the two flag groups.
    slot(preload)
    slot(if (hasLoader) 1L else 0L)
}

fun FlatEventWriter.fsDestroy(
    t: TimeProviderService, target: Int,
    loadedExpired: Boolean, didFireImpression: Boolean, deposit: Long, cacheEnabled: Boolean,
    wrapperDestroyed: Boolean, wrapperTransferable: Boolean,
) = begin(0x3B, 7, t).run {
    // Seven slots: target, two flags, deposit as given, then three more flags, all required 1/0.
    slot(target.toLong() and 0xffffffffL)
    slot(if (loadedExpired) 1L else 0L)
    slot(if (didFireImpression) 1L else 0L)
    slot(deposit)
    slot(if (cacheEnabled) 1L else 0L)
    slot(if (wrapperDestroyed) 1L else 0L)
    slot(if (wrapperTransferable) 1L else 0L)
}

fun FlatEventWriter.fsDrainFired(t: TimeProviderService, target: Int, facts: Long) = begin(0x39, 2, t).run {
    // Same two-slot shape as fsLoad, but under its own tag.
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
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
    // ok and expired are required flags; telemetry follows unchanged.
    slot(if (ok) 1 else 0)
    slot(if (expired) 1 else 0)
    slot(telemetry)
    slot(if (bidderWire == null) 0 else str(bidderWire))
    // notReady and externalMediator each have three states: a false has flag writes 0, otherwise
    // boxed(1) or boxed(0). For example, hasNotReady true with notReady false writes boxed(0).
    slot(if (!hasNotReady) 0 else boxed(if (notReady) 1 else 0))
    slot(if (!hasExternalMediator) 0 else boxed(if (externalMediator) 1 else 0))
}

fun FlatEventWriter.fsLoadJobDone(t: TimeProviderService, target: Int, loadId: Int) = begin(0x33, 2, t).run {
    // Two slots: target and the masked loadId.
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.fsRevoke(t: TimeProviderService, target: Int, matchesCurrent: Boolean, facts: Long) = begin(0x3A, 3, t).run {
    slot(target.toLong() and 0xffffffffL)
    // matchesCurrent is a required flag; facts follows unchanged.
    slot(if (matchesCurrent) 1L else 0L)
    slot(facts)
}

// Cached `values()` arrays of the wire enums.
val AuOutcomeValues: Array<AuOutcome> = AuOutcome.values()
/**
 * Each array is built once, when the file's top-level properties are initialized. A reader maps an
 * ordinal back with, for example, AdTypeValues[ordinal]. An ordinal outside 0 until size throws
 * ArrayIndexOutOfBoundsException. The arrays are shared, so writing into one changes it for every
 * reader.
 */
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

// Cached enum tables, so callers can map wire ordinals back without re-allocating values().
val TelemetryLossValues: Array<TelemetryLoss> = TelemetryLoss.values()
/**
 * TelemetryLossValues decodes the loss ordinal written by trackLoss.
 */
val TelemetryOutcomeValues: Array<TelemetryOutcome> = TelemetryOutcome.values()
val PrivacySourceValues: Array<PrivacySource> = PrivacySource.values()

// Sub-record writers reserve a fixed number of words, patch each one and return the record token.
// Event writers open an event with begin(tag, slotCount, clock) and then write one slot per field.
// Optional fields are written as 0 when absent, otherwise as a boxed value or a string reference.

fun FlatEventWriter.gwfFillW(adUnitId: String, cpm: Double, precision: String): Long {
    val reserve = reserve(3)
    patch(reserve, 0, str(adUnitId))
    // cpm is required, so its raw bits are written unboxed; both strings are required.
    patch(reserve, 1, cpm.toRawBits())
    patch(reserve, 2, str(precision))
    return rec(reserve, 3)
}

fun FlatEventWriter.httpAttemptResult(
    t: TimeProviderService,
    target: Int,
    requestId: Int,
    kind: HttpKind,
    attempt: Int,
    maxRetries: Int,
    status: Int,
    hasStatus: Boolean,
    transportRetryable: Boolean,
    timedOut: Boolean,
    retryAfterRaw: String?,
) {
    // Nine slots. attempt and maxRetries are sign-extended, and kind decodes through
    // HttpKindValues.
    begin(288, 9, t)
    slot(target.toLong() and 0xffffffffL)
    slot(requestId.toLong() and 0xffffffffL)
    slot(kind.ordinal.toLong())
    slot(attempt.toLong())
    slot(maxRetries.toLong())
    // status writes 0 when hasStatus is false, otherwise the boxed sign-extended value.
    slot(if (hasStatus) boxed(status.toLong()) else 0L)
    slot(if (transportRetryable) 1L else 0L)
    slot(if (timedOut) 1L else 0L)
    // retryAfterRaw is written as the raw string or 0; it is not parsed here.
    slot(if (retryAfterRaw != null) str(retryAfterRaw) else 0L)
}

fun FlatEventWriter.initLadderStart(t: TimeProviderService, target: Int, quarantined: Boolean) {
    // quarantined is a required 1/0 flag after the target.
    begin(289, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(if (quarantined) 1L else 0L)
}

fun FlatEventWriter.initProbeVerdict(
    t: TimeProviderService,
    target: Int,
    filtered: Boolean,
    suspect: Boolean,
    skipRescue: Boolean,
) {
    // Three required flags follow the target in parameter order.
    begin(290, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(if (filtered) 1L else 0L)
    slot(if (suspect) 1L else 0L)
    slot(if (skipRescue) 1L else 0L)
}

fun FlatEventWriter.initRungResult(
    t: TimeProviderService,
    target: Int,
    rung: InitRung,
    ok: Boolean,
    authoritative: Boolean,
    transport: Boolean,
    status: Int,
    hasStatus: Boolean,
) {
    // rung decodes through InitRungValues. status follows the same has-flag rule as in
    // httpAttemptResult.
    begin(291, 6, t)
    slot(target.toLong() and 0xffffffffL)
    slot(rung.ordinal.toLong())
    slot(if (ok) 1L else 0L)
    slot(if (authoritative) 1L else 0L)
    slot(if (transport) 1L else 0L)
    slot(if (hasStatus) boxed(status.toLong()) else 0L)
}

fun FlatEventWriter.kvW(key: String, value: String): Long {
    val reserve = reserve(2)
    // Both key and value are required strings.
    patch(reserve, 0, str(key))
    patch(reserve, 1, str(value))
    return rec(reserve, 2)
}

fun FlatEventWriter.latch(backgrounded: Boolean, stops: Long, known: Boolean): Long {
    val reserve = reserve(3)
    // backgrounded and known are required flags, so neither has a three-state form; stops passes
    // through unchanged.
    patch(reserve, 0, if (backgrounded) 1L else 0L)
    patch(reserve, 1, stops)
    patch(reserve, 2, if (known) 1L else 0L)
    return rec(reserve, 3)
}

fun FlatEventWriter.latchChanged(t: TimeProviderService, latch: Long) {
    // No target slot: the only field is the latch record's Long.
    begin(1, 1, t)
    slot(latch)
}

fun FlatEventWriter.loadFacts(
    cachedReady: Boolean,
    cachedExpired: Boolean,
    parkedExpired: Boolean,
    parkedTypeOk: Boolean,
    maxConcurrent: Int,
    parkedNotReadyExternal: Boolean,
    hasParkedNotReadyExternal: Boolean,
    parkedNotReady: Boolean,
    hasParkedNotReady: Boolean,
): Long {
    val reserve = reserve(7)
    // The first four flags are required 1/0 values; maxConcurrent is sign-extended.
    patch(reserve, 0, if (cachedReady) 1L else 0L)
    patch(reserve, 1, if (cachedExpired) 1L else 0L)
    patch(reserve, 2, if (parkedExpired) 1L else 0L)
    patch(reserve, 3, if (parkedTypeOk) 1L else 0L)
    patch(reserve, 4, maxConcurrent.toLong())
    // Both parked-not-ready fields have three states: a false has flag writes 0 whatever the value
    // is, and a true one writes boxed(1) or boxed(0).
    patch(reserve, 5, if (hasParkedNotReadyExternal) boxed(if (parkedNotReadyExternal) 1L else 0L) else 0L)
    patch(reserve, 6, if (hasParkedNotReady) boxed(if (parkedNotReady) 1L else 0L) else 0L)
    return rec(reserve, 7)
}

fun FlatEventWriter.metricGateW(name: String, rate: Double): Long {
    val reserve = reserve(2)
    // Known metric names travel as their index; unknown ones as a marked string reference.
    val indexOf = MetricNameCodes.known.indexOf(name)
    // indexOf returns the first match, so repeated names in the known list map to the earliest
    // index. A name not found yields -1, which sends it to strMarked.
    patch(reserve, 0, if (indexOf >= 0) indexOf.toLong() else strMarked(name))
    patch(reserve, 1, rate.toRawBits())
    return rec(reserve, 2)
}

fun FlatEventWriter.metricRate(name: String, sampleRate: Double): Long {
    val reserve = reserve(2)
    // Unlike metricGateW, the name is always written with plain str and never as an index.
    patch(reserve, 0, str(name))
    patch(reserve, 1, sampleRate.toRawBits())
    return rec(reserve, 2)
}

fun FlatEventWriter.metricsCfg(sendIntervalS: Long, maxQueue: Int, sampleRate: Double, rates: Long): Long {
    val reserve = reserve(4)
    // sendIntervalS is written as given and maxQueue is sign-extended. sampleRate is stored as raw
    // bits, and rates is a prebuilt Long.
    patch(reserve, 0, sendIntervalS)
    patch(reserve, 1, maxQueue.toLong())
    patch(reserve, 2, sampleRate.toRawBits())
    patch(reserve, 3, rates)
    return rec(reserve, 4)
}

fun FlatEventWriter.metricsFlush(t: TimeProviderService, target: Int) {
    // metricsFlush and metricsStop each carry only the target under separate tags.
    begin(107, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.metricsStop(t: TimeProviderService, target: Int) {
    begin(108, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.metricsTrackerConfig(t: TimeProviderService, target: Int, config: Long) {
    // config is the Long returned by metricsCfg, copied unchanged.
    begin(105, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(config)
}

fun FlatEventWriter.metricsTrackerEndpoint(t: TimeProviderService, target: Int, endpoint: String?) {
    // A null endpoint writes 0.
    begin(104, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(if (endpoint == null) 0L else str(endpoint))
}

fun FlatEventWriter.metricsTrackerPayload(t: TimeProviderService, target: Int, configPayload: String) {
    begin(103, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
}

fun FlatEventWriter.metricsTrackerRegister(
    t: TimeProviderService,
    target: Int,
    configPayload: String,
    endpoint: String?,
    config: Long,
) {
    // The register event combines the payload, endpoint and config events' fields after the
    // target, in that order.
    begin(102, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
    slot(if (endpoint == null) 0L else str(endpoint))
    slot(config)
}

fun FlatEventWriter.natClosed(t: TimeProviderService, target: Int, fillId: Int) {
    // natClosed, natImpression and natPartnerExpired share this target-plus-fillId layout under
    // different tags.
    begin(356, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(fillId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natDestroy(t: TimeProviderService, target: Int) {
    begin(359, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natForeground(t: TimeProviderService, target: Int, foreground: Boolean) {
    begin(360, 2, t)
    slot(target.toLong() and 0xffffffffL)
    // foreground is a required 1/0 flag.
    slot(if (foreground) 1L else 0L)
}

fun FlatEventWriter.natImpression(t: TimeProviderService, target: Int, fillId: Int) {
    begin(355, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(fillId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natLoaded(
    t: TimeProviderService,
    target: Int,
    loadId: Int,
    fillId: Int,
    bidReceivedElapsedMs: Long,
    hasBidReceivedElapsedMs: Boolean,
    ttlMs: Long,
    hasTtlMs: Boolean,
    cloudxOrigin: Boolean,
) {
    // Six slots. The elapsed time and TTL each write 0 when their has flag is false, otherwise
    // boxed; cloudxOrigin is a required flag.
    begin(353, 6, t)
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
    slot(fillId.toLong() and 0xffffffffL)
    slot(if (hasBidReceivedElapsedMs) boxed(bidReceivedElapsedMs) else 0L)
    slot(if (hasTtlMs) boxed(ttlMs) else 0L)
    slot(if (cloudxOrigin) 1L else 0L)
}

fun FlatEventWriter.natPartnerExpired(t: TimeProviderService, target: Int, fillId: Int) {
    begin(357, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(fillId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natPostLoadError(t: TimeProviderService, target: Int, fillId: Int, error: Long) {
    begin(358, 3, t)
    slot(target.toLong() and 0xffffffffL)
    slot(fillId.toLong() and 0xffffffffL)
    // error is written unchanged after the two masked ids.
    slot(error)
}

fun FlatEventWriter.natPublisherLoad(t: TimeProviderService, target: Int) {
    begin(354, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natRegister(t: TimeProviderService, target: Int, adUnitId: String) {
    begin(352, 2, t)
    slot(target.toLong() and 0xffffffffL)
    // adUnitId is required and written with str.
    slot(str(adUnitId))
}

fun FlatEventWriter.neftaW(nuid: String, sessionId: Int, adOpportunityId: Int, sessionStartTime: Long): Long {
    // sessionId and adOpportunityId are sign-extended, not masked like the ids in event writers.
    // sessionStartTime is copied unchanged.
    val reserve = reserve(4)
    patch(reserve, 0, str(nuid))
    patch(reserve, 1, sessionId.toLong())
    patch(reserve, 2, adOpportunityId.toLong())
    patch(reserve, 3, sessionStartTime)
    return rec(reserve, 4)
}

fun FlatEventWriter.orchArbiterResult(
    t: TimeProviderService,
    target: Int,
    arbitrationId: Int,
    ok: Boolean,
    bidId: String?,
) {
    // bidId writes 0 when null; ok is a required flag.
    begin(423, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(arbitrationId.toLong() and 0xffffffffL)
    slot(if (ok) 1L else 0L)
    slot(if (bidId != null) str(bidId) else 0L)
}

fun FlatEventWriter.orchCancel(t: TimeProviderService, target: Int, loadId: Int) {
    begin(425, 2, t)
    slot(target.toLong() and 0xffffffffL)
    // Two slots: target and the masked loadId.
    slot(loadId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.orchCandidateState(
    t: TimeProviderService,
    target: Int,
    attemptId: Int,
    ready: Boolean,
    expired: Boolean,
) {
    // ready and expired are both required flags after the masked attemptId.
    begin(427, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(if (ready) 1L else 0L)
    slot(if (expired) 1L else 0L)
}

fun FlatEventWriter.orchCloudxResult(
    t: TimeProviderService,
    target: Int,
    attemptId: Int,
    ok: Boolean,
    priceUsd: Double,
    hasPriceUsd: Boolean,
    bidderWire: String?,
    error: Long,
    revenuePrecision: String?,
    ready: Boolean,
    deadlineElapsedMs: Long,
    hasDeadlineElapsedMs: Boolean,
    telemetry: Long,
) {
    // Ten slots. priceUsd is boxed raw bits when hasPriceUsd is true, otherwise 0. error is
    // written whether or not ok is set, and telemetry comes last unchanged.
    begin(422, 10, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(if (ok) 1L else 0L)
    slot(if (hasPriceUsd) boxed(priceUsd.toRawBits()) else 0L)
    slot(if (bidderWire == null) 0L else str(bidderWire))
    slot(error)
    slot(if (revenuePrecision == null) 0L else str(revenuePrecision))
    slot(if (ready) 1L else 0L)
    // The deadline follows the has-flag rule: 0 when absent, boxed when present.
    slot(if (hasDeadlineElapsedMs) boxed(deadlineElapsedMs) else 0L)
    slot(telemetry)
}

// Event-tracking extensions on FlatEventWriter, each writing one wire event.
// An optional slot holds 0 when absent, otherwise its boxed value.
fun FlatEventWriter.timerFired(t: TimeProviderService, target: Int, timerId: Int) {
    // Target and timer id are written zero-extended as u32.
    begin(3, 2, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(timerId.toLong() and 0xFFFF_FFFFL)
}

fun FlatEventWriter.trackAdRevenue(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    adRevenue: ByteArray,
    auctionPayload: String?,
    attemptAuctionId: String?,
    attemptOrchestrationId: String?,
    token: String?
) {
    // The track events share a prefix: masked target, headerId through str, then trustedMs as
    // boxed or 0. The fields after it differ per event.
    begin(97, 8, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    // adRevenue goes through bytes; the String overload at the end of the file writes it with str
    // instead.
    slot(bytes(adRevenue))
    // Optional tokens are boxed(tok) and optional plain strings are bare str, with 0 when null in
    // both cases.
    slot(if (auctionPayload != null) boxed(tok(auctionPayload)) else 0L)
    slot(if (attemptAuctionId != null) str(attemptAuctionId) else 0L)
    slot(if (attemptOrchestrationId != null) str(attemptOrchestrationId) else 0L)
    slot(if (token != null) boxed(tok(token)) else 0L)
}

fun FlatEventWriter.trackBidReq(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    mediatorAttemptPayload: String
) {
    begin(86, 6, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    // auction is a prebuilt Long; both payloads are required tokens.
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(mediatorAttemptPayload))
}

fun FlatEventWriter.trackClick(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    bidPayload: String,
    clickCount: Int,
    creativeId: String?,
    mediatorAttemptPayload: String,
    postBidAttempted: Boolean,
    hasPostBidAttempted: Boolean
) {
    begin(94, 10, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    // clickCount is sign-extended. postBidAttempted further down has three states: 0, boxed(1) or
    // boxed(0).
    slot(clickCount.toLong())
    slot(if (creativeId != null) str(creativeId) else 0L)
    slot(tok(mediatorAttemptPayload))
    slot(if (hasPostBidAttempted) boxed(if (postBidAttempted) 1L else 0L) else 0L)
}

fun FlatEventWriter.trackError(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    message: String,
    details: String?
) {
    begin(96, 5, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    // message is required; details writes 0 when null.
    slot(str(message))
    slot(if (details != null) str(details) else 0L)
}

fun FlatEventWriter.trackImpression(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    bidPayload: String,
    creativeId: String?,
    realizedRevenueUsd: Double,
    hasRealizedRevenueUsd: Boolean,
    revenuePrecision: String?,
    mediatorAttemptPayload: String,
    postBidAttempted: Boolean,
    hasPostBidAttempted: Boolean,
    bidOutcomes: Long
) {
    // Twelve slots. realizedRevenueUsd is boxed raw bits or 0, and bidOutcomes comes last
    // unchanged, for example a list built from auBidOutcome records.
    begin(93, 12, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(if (creativeId != null) str(creativeId) else 0L)
    slot(if (hasRealizedRevenueUsd) boxed(realizedRevenueUsd.toRawBits()) else 0L)
    slot(if (revenuePrecision != null) str(revenuePrecision) else 0L)
    slot(tok(mediatorAttemptPayload))
    slot(if (hasPostBidAttempted) boxed(if (postBidAttempted) 1L else 0L) else 0L)
    slot(bidOutcomes)
}

fun FlatEventWriter.trackInit(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean
) {
    // Only the shared three-slot prefix is written.
    begin(85, 3, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
}

fun FlatEventWriter.trackIntegration(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    source: String,
    event: String,
    payloadJson: String
) {
    begin(98, 6, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(str(source))
    slot(str(event))
    // payloadJson is written as a plain string with str, not as a token.
    slot(str(payloadJson))
}

fun FlatEventWriter.trackLoadSuccess(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    bidPayload: String,
    mediatorAttemptPayload: String
) {
    // Seven slots: the shared prefix, auction, then three required payload tokens.
    begin(87, 7, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(tok(mediatorAttemptPayload))
}

fun FlatEventWriter.trackLoss(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    bidPayload: String,
    loss: TelemetryLoss,
    errorCode: Int,
    hasErrorCode: Boolean,
    errorMessage: String?,
    mediatorAttemptPayload: String
) {
    begin(88, 10, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    // loss is written as its ordinal; errorCode follows the has-flag rule and errorMessage the
    // str-or-0 rule.
    slot(loss.ordinal.toLong())
    slot(if (hasErrorCode) boxed(errorCode.toLong()) else 0L)
    slot(if (errorMessage != null) str(errorMessage) else 0L)
    slot(tok(mediatorAttemptPayload))
}

fun FlatEventWriter.trackMediatorAttempt(
    t: TimeProviderService,
    target: Int,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    auction: Long,
    auctionPayload: String,
    bidPayload: String,
    durationMs: Long,
    priceUsd: Double,
    hasPriceUsd: Boolean,
    revenuePrecision: String?,
    floorUsd: Double,
    hasFloorUsd: Boolean,
    errorCode: Int,
    hasErrorCode: Boolean,
    errorMessage: String?,
    mediatorAttemptPayload: String,
    loadGroupIndex: Int,
    hasLoadGroupIndex: Boolean,
    loadGroupEntryIndex: Int,
    hasLoadGroupEntryIndex: Boolean,
    loadGroupSize: Int,
    hasLoadGroupSize: Boolean,
    isPostBid: Boolean,
    hasIsPostBid: Boolean
) {
    // Seventeen slots. The price and floor are boxed raw bits or 0. The three load-group ints are
    // sign-extended before boxing, and isPostBid has three states.
    begin(90, 17, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(durationMs)
    slot(if (hasPriceUsd) boxed(priceUsd.toRawBits()) else 0L)
    slot(if (revenuePrecision != null) str(revenuePrecision) else 0L)
    slot(if (hasFloorUsd) boxed(floorUsd.toRawBits()) else 0L)
    slot(if (hasErrorCode) boxed(errorCode.toLong()) else 0L)
    slot(if (errorMessage != null) str(errorMessage) else 0L)
    slot(tok(mediatorAttemptPayload))
    slot(if (hasLoadGroupIndex) boxed(loadGroupIndex.toLong()) else 0L)
    slot(if (hasLoadGroupEntryIndex) boxed(loadGroupEntryIndex.toLong()) else 0L)
    slot(if (hasLoadGroupSize) boxed(loadGroupSize.toLong()) else 0L)
    slot(if (hasIsPostBid) boxed(if (isPostBid) 1L else 0L) else 0L)
}

fun FlatEventWriter.trackMetric(
    t: TimeProviderService,
    target: Int,
    name: String,
    timestampMs: Long,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    originToken: String?,
    fieldsJson: String,
    rollGlobal: Double,
    rollMetric: Double
) {
    // The metric name is written inline as a string; the fields travel as JSON and the
    // two rolls as raw double bits.
    begin(106, 9, t)
    // Unlike the optional trackedMs, both rolls are required, so their raw bits are written
    // without boxed.
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(name))
    // timestampMs gets a slot of its own, separate from the time provider passed to begin.
    slot(timestampMs)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(if (originToken != null) boxed(tok(originToken)) else 0L)
    slot(str(fieldsJson))
    slot(rollGlobal.toRawBits())
    slot(rollMetric.toRawBits())
}

fun FlatEventWriter.trackMetricTyped(
    t: TimeProviderService,
    target: Int,
    name: String,
    timestampMs: Long,
    headerId: String,
    trustedMs: Long,
    hasTrustedMs: Boolean,
    originToken: String?,
    fields: ByteArray
) {
    // Same header as trackMetric, but a typed fields payload replaces fields_json and the two rolls.
    begin(145, 7, t)
    // The header matches trackMetric up to originToken, but the name may be coded as an index.
    slot(target.toLong() and 0xFFFF_FFFFL)
    // metric_name: index into MetricNameCodes.known when known, otherwise an inline marked string.
    val mn = MetricNameCodes.known.indexOf(name)
    slot(if (mn >= 0) mn.toLong() else strMarked(name))   // metric_name
    slot(timestampMs)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(if (originToken != null) boxed(tok(originToken)) else 0L)
    slot(bytes(fields))                                    // typed metric fields
}

fun FlatEventWriter.trackOrchestrationStart(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, orchestrationId: String, adUnitId: String, adUnitType: String, adUnitName: String?, configPayload: String?,
) {
    begin(89, 8, t)
    // Eight slots. orchestrationId, adUnitId and adUnitType are required; adUnitName is str-or-0
    // and configPayload is boxed(tok) or 0.
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(str(orchestrationId))
    slot(str(adUnitId))
    slot(str(adUnitType))
    slot(if (adUnitName == null) 0L else str(adUnitName))
    slot(if (configPayload == null) 0L else boxed(tok(configPayload)))
}
fun FlatEventWriter.trackOrchestratorSelection(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, auction: Long, auctionPayload: String, bidPayload: String, durationMs: Long, mediatorAttemptPayload: String, summary: Long, postBidAttempted: Boolean, hasPostBidAttempted: Boolean, priceUsd: Double, hasPriceUsd: Boolean,
) {
    // Eleven slots. summary is a prebuilt Long. priceUsd comes last and is boxed raw bits or 0.
    begin(91, 11, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(durationMs)
    slot(tok(mediatorAttemptPayload))
    slot(summary)
    slot(if (!hasPostBidAttempted) 0L else boxed(if (postBidAttempted) 1L else 0L))
    slot(if (!hasPriceUsd) 0L else boxed(java.lang.Double.doubleToRawLongBits(priceUsd)))
}
fun FlatEventWriter.trackOrchestratorSelectionFailure(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, orchestrationId: String, adUnitId: String, adUnitType: String, adUnitName: String?, errorCode: Int, errorMessage: String, durationMs: Long, configPayload: String?, summary: Long, postBidAttempted: Boolean, hasPostBidAttempted: Boolean,
) {
    // Thirteen slots. errorCode is sign-extended and required, and errorMessage is required. The
    // post-bid flag has three states.
    begin(92, 13, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(str(orchestrationId))
    slot(str(adUnitId))
    slot(str(adUnitType))
    slot(if (adUnitName == null) 0L else str(adUnitName))
    slot(errorCode.toLong())
    slot(str(errorMessage))
    slot(durationMs)
    slot(if (configPayload == null) 0L else boxed(tok(configPayload)))
    slot(summary)
    slot(if (!hasPostBidAttempted) 0L else boxed(if (postBidAttempted) 1L else 0L))
}
fun FlatEventWriter.trackReward(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, auction: Long, auctionPayload: String, bidPayload: String, rewardAmount: Int, rewardLabel: String, creativeId: String?, mediatorAttemptPayload: String, postBidAttempted: Boolean, hasPostBidAttempted: Boolean,
) {
    // rewardAmount is sign-extended and rewardLabel is required; creativeId writes 0 when null.
    begin(95, 11, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(rewardAmount.toLong())
    slot(str(rewardLabel))
    slot(if (creativeId == null) 0L else str(creativeId))
    slot(tok(mediatorAttemptPayload))
    slot(if (!hasPostBidAttempted) 0L else boxed(if (postBidAttempted) 1L else 0L))
}
fun FlatEventWriter.trustedClockSync(
    t: TimeProviderService, serverMs: Long, elapsedAtSyncMs: Long,
) {
    // No target slot. serverMs and elapsedAtSyncMs are written raw in that order.
    begin(84, 2, t)
    slot(serverMs)
    slot(elapsedAtSyncMs)
}
fun FlatEventWriter.waterfallCommitAsk(
    t: TimeProviderService, target: Int, permitId: Int,
) {
    // Two slots: target and the masked permitId.
    begin(295, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(permitId.toLong() and 0xFFFFFFFFL)
}
fun FlatEventWriter.waterfallInvalidate(
    t: TimeProviderService, target: Int,
) {
    // Only the target is written.
    begin(293, 1, t)
    slot(target.toLong() and 0xFFFFFFFFL)
}
fun FlatEventWriter.waterfallPermitAsk(
    t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, selectedRevision: String,
) {
    // selectedRevision is required, unlike the nullable revision in waterfallReadiness.
    begin(294, 4, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xFFFFFFFFL)
    slot(str(selectedRevision))
}
fun FlatEventWriter.waterfallReadiness(
    t: TimeProviderService, target: Int, ready: Boolean, revision: String?, generation: Long,
) {
    // ready is a required flag, revision writes 0 when null, and generation is copied unchanged.
    begin(292, 4, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(if (ready) 1L else 0L)
    slot(if (revision == null) 0L else str(revision))
    slot(generation)
}
fun FlatEventWriter.wireProbe(
    fBool: Boolean, fU8: Int, fU16: Int, fU32: Int, fI32: Int, fI64: Long, fF64: Double, fStr: String, fBytes: ByteArray, fClosed: AdType, fOpenKnown: String, fOpenUnknown: String, fStruct: Long, fOptSome: String?, fOptNone: Long, hasFOptNone: Boolean, fOptEnum: AdType?, fOptStruct: Long, fList: Long, fListStr: Long, fListStruct: Long, fListOpen: Long, fOptList: Long, fOptListNone: Long, fTok: String, fOptTok: String?,
): Long {
    // Twenty-five words, one for each encoding form used in this file, in parameter order except
    // hasFOptNone, which only controls word 14.
    val r = reserve(25)
    patch(r, 0, if (fBool) 1L else 0L)
    // fU8, fU16 and fU32 use the same 32-bit mask, so -1 in any of them becomes 4294967295.
    patch(r, 1, fU8.toLong() and 0xFFFFFFFFL)
    patch(r, 2, fU16.toLong() and 0xFFFFFFFFL)
    patch(r, 3, fU32.toLong() and 0xFFFFFFFFL)
    // fI32 is sign-extended, so -1 stays -1.
    patch(r, 4, fI32.toLong())
    patch(r, 5, fI64)
    patch(r, 6, java.lang.Double.doubleToRawLongBits(fF64))
    patch(r, 7, str(fStr))
    patch(r, 8, bytes(fBytes))
    patch(r, 9, fClosed.ordinal.toLong())
    // Open values are written as their index in ProbeKindCodes.known when found, otherwise through
    // strMarked. fOpenKnown and fOpenUnknown run identical code, and only the lookup result picks
    // the path.
    run { val i = ProbeKindCodes.known.indexOf(fOpenKnown); patch(r, 10, if (i >= 0) i.toLong() else strMarked(fOpenKnown)) }
    run { val i = ProbeKindCodes.known.indexOf(fOpenUnknown); patch(r, 11, if (i >= 0) i.toLong() else strMarked(fOpenUnknown)) }
    patch(r, 12, fStruct)
    patch(r, 13, if (fOptSome == null) 0L else str(fOptSome))
    patch(r, 14, if (!hasFOptNone) 0L else boxed(fOptNone))
    // fOptEnum writes 0 when null, otherwise its boxed ordinal decoded through AdTypeValues.
    patch(r, 15, if (fOptEnum == null) 0L else boxed(fOptEnum.ordinal.toLong()))
    // Words 16–22 are prebuilt Long values copied unchanged.
    patch(r, 16, fOptStruct)
    patch(r, 17, fList)
    patch(r, 18, fListStr)
    patch(r, 19, fListStruct)
    patch(r, 20, fListOpen)
    patch(r, 21, fOptList)
    patch(r, 22, fOptListNone)
    patch(r, 23, tok(fTok))
    // The required fTok is a bare token; the optional fOptTok is boxed(tok) or 0.
    patch(r, 24, if (fOptTok == null) 0L else boxed(tok(fOptTok)))
    return rec(r, 25)
}
fun FlatEventWriter.wireProbeTokEcho(
    t: TimeProviderService, target: Int, token: String,
) {
    // The token is required and written with tok without boxed.
    begin(239, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(tok(token))
}
fun FlatEventWriter.arbiterResponseParse(
    t: TimeProviderService, target: Int, body: String,
) {
    // Kotlin picks this overload for a String body. It keeps tag 202 and two slots but uses str
    // where the ByteArray version uses bytes.
    begin(202, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(body))
}
fun FlatEventWriter.auParseBidResponse(
    t: TimeProviderService, target: Int, body: String,
) {
    // String overload of auParseBidResponse: same tag and slot count, with the body written
    // through str.
    begin(112, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(body))
}
fun FlatEventWriter.trackMetricTyped(
    t: TimeProviderService, target: Int, name: String, timestampMs: Long, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, originToken: String?, fields: String,
) {
    // String overload of trackMetricTyped: the name is coded the same way, but the fields travel
    // through str instead of bytes.
    begin(145, 7, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    run { val i = MetricNameCodes.known.indexOf(name); slot(if (i >= 0) i.toLong() else strMarked(name)) }
    slot(timestampMs)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(if (originToken == null) 0L else boxed(tok(originToken)))
    slot(str(fields))
}
fun FlatEventWriter.trackAdRevenue(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, adRevenue: String, auctionPayload: String?, attemptAuctionId: String?, attemptOrchestrationId: String?, token: String?,
) {
    // String overload of trackAdRevenue: adRevenue goes through str. The other seven slots match
    // the ByteArray version.
    begin(97, 8, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(str(adRevenue))
    slot(if (auctionPayload == null) 0L else boxed(tok(auctionPayload)))
    slot(if (attemptAuctionId == null) 0L else str(attemptAuctionId))
    slot(if (attemptOrchestrationId == null) 0L else str(attemptOrchestrationId))
    slot(if (token == null) 0L else boxed(tok(token)))
}
