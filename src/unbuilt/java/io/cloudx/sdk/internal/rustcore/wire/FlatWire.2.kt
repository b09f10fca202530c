package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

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
    // Slot order is positional and must match the event's declared count of 7; reordering or
    // adding a slot without changing begin's count shifts every later field. The two booleans are
    // written as 1 or 0, never boxed.
    begin(118, 7, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(error); slot(if (cause == null) 0L else str(cause)); slot(if (networkRequestStarted) 1L else 0L); slot(if (qualityGatePresent) 1L else 0L)
}

fun FlatEventWriter.auBidOutcome(bidIndex: Int, outcome: AuOutcome): Long {
    // Outcome is stored by enum ordinal, so reordering AuOutcome constants changes the meaning of
    // recorded data.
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
    // Slot count 24 must match reserve(24) and rec(r, 24); every index 0..23 is patched once.
    // Optional ints with a has-flag are boxed, so a present zero stays distinct from the absent 0.
    // The revenue slot holds raw IEEE-754 bits, so NaN payloads survive unchanged.
    val r = reserve(24); patch(r, 0, seatIndex.toLong() and 0xffff_ffffL); patch(r, 1, spanStart.toLong() and 0xffff_ffffL); patch(r, 2, spanLen.toLong() and 0xffff_ffffL); patch(r, 3, admStart.toLong() and 0xffff_ffffL); patch(r, 4, admLen.toLong() and 0xffff_ffffL); patch(r, 5, rank.toLong()); patch(r, 6, if (!hasExpSeconds) 0L else boxed(expSeconds)); patch(r, 7, java.lang.Double.doubleToRawLongBits(revenue)); patch(r, 8, tok(bidPayload)); patch(r, 9, str(adaptercode)); patch(r, 10, if (cloudxRendered) 1L else 0L); patch(r, 11, if (invalidWaterfallSelection) 1L else 0L); patch(r, 12, str(id)); patch(r, 13, admSource.ordinal.toLong()); patch(r, 14, if (admText == null) 0L else str(admText)); patch(r, 15, if (crtype == null) 0L else str(crtype)); patch(r, 16, playerConfig); patch(r, 17, if (dealId == null) 0L else str(dealId)); patch(r, 18, if (creativeId == null) 0L else str(creativeId)); patch(r, 19, if (!hasMtype) 0L else boxed(mtype.toLong())); patch(r, 20, if (!mtypeInvalid) 0L else 1L); patch(r, 21, adomain); patch(r, 22, if (arbiterBidPayload == null) 0L else boxed(tok(arbiterBidPayload))); patch(r, 23, adapterExtras); return rec(r, 24)
}

fun FlatEventWriter.auBidderOutcome(bidder: String, lastSuccessAgeMs: Long, hasLastSuccessAgeMs: Boolean, loadFailures: Int, renderFailures: Int, failures: Long): Long {
    // A present age of 0 ms is boxed, so it is not confused with an absent age, which is written
    // as 0. Failure counts are sign-extended, not masked.
    val r = reserve(5); patch(r, 0, str(bidder)); patch(r, 1, if (!hasLastSuccessAgeMs) 0L else boxed(lastSuccessAgeMs)); patch(r, 2, loadFailures.toLong()); patch(r, 3, renderFailures.toLong()); patch(r, 4, failures); return rec(r, 5)
}

fun FlatEventWriter.auCancelled(t: TimeProviderService, target: Int, auctionId: String, timedOut: Boolean, cause: String?) {
    // A null cause is written as 0; any present cause, even an empty one, goes through str.
    begin(120, 4, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(if (timedOut) 1L else 0L); slot(if (cause != null) str(cause) else 0L)
}

fun FlatEventWriter.auErr(storedBid: Int, hasStoredBid: Boolean, info: Long, cause: String?): Long {
    // The stored bid index is masked to 32 bits before boxing, so -1 is stored as 4294967295
    // rather than as a negative value.
    val r = reserve(3); patch(r, 0, if (!hasStoredBid) 0L else boxed(storedBid.toLong() and 0xffff_ffffL)); patch(r, 1, info); patch(r, 2, if (cause != null) str(cause) else 0L); return rec(r, 3)
}

fun FlatEventWriter.auFailure(ageMs: Long, stage: AuStage, latencyMs: Long, errorCode: Int, timeoutMs: Long, hasTimeoutMs: Boolean, format: String): Long {
    // Stage is stored by ordinal; the field order here differs from auRecordFailure, where latency
    // follows the error code.
    val r = reserve(6); patch(r, 0, ageMs); patch(r, 1, stage.ordinal.toLong()); patch(r, 2, latencyMs); patch(r, 3, errorCode.toLong()); patch(r, 4, if (!hasTimeoutMs) 0L else boxed(timeoutMs)); patch(r, 5, str(format)); return rec(r, 6)
}

fun FlatEventWriter.auInitConcluded(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, waitedMs: Long, timedOut: Boolean, failed: Boolean) {
    // Indices are masked to unsigned 32 bits, and waitedMs is passed through as a full Long.
    begin(115, 6, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(waitedMs); slot(if (timedOut) 1L else 0L); slot(if (failed) 1L else 0L)
}

fun FlatEventWriter.auLoadRequested(t: TimeProviderService, target: Int, auctionId: String, adUnitId: String, formatV2: String, budgetMs: Long, outcomesTarget: Int, auction: Long, auctionPayload: String, mediatorAttemptPayload: String, bids: Long) {
    // The two payloads go through tok rather than str, unlike the id strings. The auction and bids
    // arguments are record handles written as they are.
    begin(113, 10, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(str(adUnitId)); slot(str(formatV2)); slot(budgetMs); slot(outcomesTarget.toLong() and 0xffff_ffffL); slot(auction); slot(tok(auctionPayload)); slot(tok(mediatorAttemptPayload)); slot(bids)
}

fun FlatEventWriter.auNonBid(impId: String?, statusCode: Int): Long {
    val r = reserve(2); patch(r, 0, if (impId == null) 0L else str(impId)); patch(r, 1, statusCode.toLong()); return rec(r, 2)
}

fun FlatEventWriter.auOutcomesQuery(t: TimeProviderService, target: Int) {
    begin(123, 1, t); slot(target.toLong() and 0xffff_ffffL)
}

fun FlatEventWriter.auParseBidResponse(t: TimeProviderService, target: Int, body: ByteArray) {
    // The body is written as raw bytes through bytes(), not as text.
    begin(112, 2, t); slot(target.toLong() and 0xffff_ffffL); slot(bytes(body))
}

fun FlatEventWriter.auParticipant(rank: Int, round: String?, lineItemId: String?): Long {
    // Rank is sign-extended rather than masked, so a negative rank keeps its sign in the 64-bit
    // slot.
    val r = reserve(3); patch(r, 0, rank.toLong()); patch(r, 1, if (round == null) 0L else str(round)); patch(r, 2, if (lineItemId != null) str(lineItemId) else 0L); return rec(r, 3)
}

fun FlatEventWriter.auQualityVerdict(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, blockedReason: String?, expired: Boolean, hasExpired: Boolean) {
    // This is a three-state field: 0 means unknown, and a boxed 1 or boxed 0 means expired or not
    // expired.
    begin(119, 5, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(if (blockedReason == null) 0L else str(blockedReason)); slot(if (!hasExpired) 0L else boxed(if (expired) 1L else 0L))
}

fun FlatEventWriter.auRecordFailure(t: TimeProviderService, target: Int, bidder: String, stage: AuStage, errorCode: Int, latencyMs: Long, timeoutMs: Long, hasTimeoutMs: Boolean, format: String) {
    // The timeout is boxed only when hasTimeoutMs is set, so a real timeout of 0 stays distinct
    // from an absent one.
    begin(122, 7, t); slot(target.toLong() and 0xffff_ffffL); slot(str(bidder)); slot(stage.ordinal.toLong()); slot(errorCode.toLong()); slot(latencyMs); slot(if (!hasTimeoutMs) 0L else boxed(timeoutMs)); slot(str(format))
}

fun FlatEventWriter.auRecordLoadSuccess(t: TimeProviderService, target: Int, bidder: String) {
    begin(121, 2, t); slot(target.toLong() and 0xffff_ffffL); slot(str(bidder))
}

fun FlatEventWriter.auSeatNonBid(seat: String?, nonbids: Long): Long {
    val r = reserve(2); patch(r, 0, if (seat == null) 0L else str(seat)); patch(r, 1, nonbids); return rec(r, 2)
}

fun FlatEventWriter.auWalkBid(networkWire: String, networkName: String, networkLabel: String, isWaterfall: Boolean, bidPayload: String, invalidWaterfallSelection: Boolean, waterfallAdUnitId: String?, waterfallFormat: String?, waterfallRevision: String?, winnerCtx: Long): Long {
    // Waterfall fields are null outside waterfall bids and are then written as 0. winnerCtx is a
    // record handle.
    val r = reserve(10); patch(r, 0, str(networkWire)); patch(r, 1, str(networkName)); patch(r, 2, str(networkLabel)); patch(r, 3, if (isWaterfall) 1L else 0L); patch(r, 4, tok(bidPayload)); patch(r, 5, if (!invalidWaterfallSelection) 0L else 1L); patch(r, 6, if (waterfallAdUnitId == null) 0L else str(waterfallAdUnitId)); patch(r, 7, if (waterfallFormat == null) 0L else str(waterfallFormat)); patch(r, 8, if (waterfallRevision == null) 0L else str(waterfallRevision)); patch(r, 9, winnerCtx); return rec(r, 10)
}

fun FlatEventWriter.auWaterfallRevision(t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, currentRevision: String?) {
    begin(114, 4, t); slot(target.toLong() and 0xffff_ffffL); slot(str(auctionId)); slot(bidIndex.toLong() and 0xffff_ffffL); slot(if (currentRevision == null) 0L else str(currentRevision))
}

fun FlatEventWriter.auctionCtx(auctionId: String, adUnitId: String, orchestrationId: String?, adUnitType: String?, adUnitName: String?, placement: String?, customData: String?, mediatorName: String?, winningBidderName: String?, configPayload: String?): Long {
    // Unlike the other nullable strings, configPayload is tokenised and then boxed, so its absent
    // value 0 cannot collide with a token value.
    val r = reserve(10); patch(r, 0, str(auctionId)); patch(r, 1, str(adUnitId)); patch(r, 2, if (orchestrationId == null) 0L else str(orchestrationId)); patch(r, 3, if (adUnitType == null) 0L else str(adUnitType)); patch(r, 4, if (adUnitName == null) 0L else str(adUnitName)); patch(r, 5, if (placement == null) 0L else str(placement)); patch(r, 6, if (customData == null) 0L else str(customData)); patch(r, 7, if (mediatorName == null) 0L else str(mediatorName)); patch(r, 8, if (winningBidderName == null) 0L else str(winningBidderName)); patch(r, 9, if (configPayload == null) 0L else boxed(tok(configPayload))); return rec(r, 10)
}
