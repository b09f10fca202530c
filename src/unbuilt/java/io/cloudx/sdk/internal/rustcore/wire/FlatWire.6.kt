package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

fun FlatEventWriter.trackOrchestrationStart(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, orchestrationId: String, adUnitId: String, adUnitType: String, adUnitName: String?, configPayload: String?,
) {
    // The second argument to begin is the slot count and must equal the number of slot calls that
    // follow, here 8; slots are positional, so order matters as much as count.
    begin(89, 8, t)
    // Masking with 0xFFFFFFFF widens the Int as unsigned, so a target of -1 is written as
    // 4294967295 rather than a negative slot.
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(headerId))
    // Zero in a slot means "absent" for optional fields, so a present value is boxed; this keeps a
    // real trustedMs of 0 distinct from no value.
    slot(if (!hasTrustedMs) 0L else boxed(trustedMs))
    slot(str(orchestrationId))
    slot(str(adUnitId))
    slot(str(adUnitType))
    slot(if (adUnitName == null) 0L else str(adUnitName))
    // A present payload is tokenized and then boxed, so an absent payload (0) differs from any
    // token value.
    slot(if (configPayload == null) 0L else boxed(tok(configPayload)))
}
fun FlatEventWriter.trackOrchestratorSelection(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, auction: Long, auctionPayload: String, bidPayload: String, durationMs: Long, mediatorAttemptPayload: String, summary: Long, postBidAttempted: Boolean, hasPostBidAttempted: Boolean, priceUsd: Double, hasPriceUsd: Boolean,
) {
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
    // A known false is boxed 0, which differs from the unboxed 0 meaning unknown;
    // hasPostBidAttempted decides which.
    slot(if (!hasPostBidAttempted) 0L else boxed(if (postBidAttempted) 1L else 0L))
    // The price is carried as its raw IEEE-754 bits, so NaN payloads and -0.0 survive unchanged;
    // boxing keeps a price of 0.0 (all-zero bits) apart from "no price".
    slot(if (!hasPriceUsd) 0L else boxed(java.lang.Double.doubleToRawLongBits(priceUsd)))
}
fun FlatEventWriter.trackOrchestratorSelectionFailure(
    t: TimeProviderService, target: Int, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, orchestrationId: String, adUnitId: String, adUnitType: String, adUnitName: String?, errorCode: Int, errorMessage: String, durationMs: Long, configPayload: String?, summary: Long, postBidAttempted: Boolean, hasPostBidAttempted: Boolean,
) {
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
    begin(84, 2, t)
    slot(serverMs)
    slot(elapsedAtSyncMs)
}
fun FlatEventWriter.waterfallCommitAsk(
    t: TimeProviderService, target: Int, permitId: Int,
) {
    begin(295, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(permitId.toLong() and 0xFFFFFFFFL)
}
fun FlatEventWriter.waterfallInvalidate(
    t: TimeProviderService, target: Int,
) {
    begin(293, 1, t)
    slot(target.toLong() and 0xFFFFFFFFL)
}
fun FlatEventWriter.waterfallPermitAsk(
    t: TimeProviderService, target: Int, auctionId: String, bidIndex: Int, selectedRevision: String,
) {
    begin(294, 4, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(auctionId))
    slot(bidIndex.toLong() and 0xFFFFFFFFL)
    slot(str(selectedRevision))
}
fun FlatEventWriter.waterfallReadiness(
    t: TimeProviderService, target: Int, ready: Boolean, revision: String?, generation: Long,
) {
    begin(292, 4, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    // ready is a required field, so false is a plain 0 and is not boxed.
    slot(if (ready) 1L else 0L)
    slot(if (revision == null) 0L else str(revision))
    slot(generation)
}
fun FlatEventWriter.wireProbe(
    fBool: Boolean, fU8: Int, fU16: Int, fU32: Int, fI32: Int, fI64: Long, fF64: Double, fStr: String, fBytes: ByteArray, fClosed: AdType, fOpenKnown: String, fOpenUnknown: String, fStruct: Long, fOptSome: String?, fOptNone: Long, hasFOptNone: Boolean, fOptEnum: AdType?, fOptStruct: Long, fList: Long, fListStr: Long, fListStruct: Long, fListOpen: Long, fOptList: Long, fOptListNone: Long, fTok: String, fOptTok: String?,
): Long {
    // Unlike the events, this builds a nested record: reserve allocates 25 slots filled by index
    // through patch, and rec closes it with the same count. The index and count must stay in step
    // with the field list.
    val r = reserve(25)
    patch(r, 0, if (fBool) 1L else 0L)
    patch(r, 1, fU8.toLong() and 0xFFFFFFFFL)
    patch(r, 2, fU16.toLong() and 0xFFFFFFFFL)
    patch(r, 3, fU32.toLong() and 0xFFFFFFFFL)
    // Signed fields are sign-extended rather than masked, so -1 stays -1 in the slot.
    patch(r, 4, fI32.toLong())
    patch(r, 5, fI64)
    patch(r, 6, java.lang.Double.doubleToRawLongBits(fF64))
    patch(r, 7, str(fStr))
    patch(r, 8, bytes(fBytes))
    // A closed enum is written as its ordinal, so reordering AdType constants changes the wire
    // values.
    patch(r, 9, fClosed.ordinal.toLong())
    // An open-set value is written as its index in ProbeKindCodes.known when listed; otherwise the
    // raw string goes through strMarked, so the reader can tell a code from a string reference.
    // Reordering that list changes every emitted code.
    run { val i = ProbeKindCodes.known.indexOf(fOpenKnown); patch(r, 10, if (i >= 0) i.toLong() else strMarked(fOpenKnown)) }
    run { val i = ProbeKindCodes.known.indexOf(fOpenUnknown); patch(r, 11, if (i >= 0) i.toLong() else strMarked(fOpenUnknown)) }
    // Struct and list fields arrive as references already built by the caller and are stored as
    // given.
    patch(r, 12, fStruct)
    patch(r, 13, if (fOptSome == null) 0L else str(fOptSome))
    // Required struct and list references are stored as is, while optional scalars go through
    // boxed so 0 can mean absent.
    patch(r, 14, if (!hasFOptNone) 0L else boxed(fOptNone))
    patch(r, 15, if (fOptEnum == null) 0L else boxed(fOptEnum.ordinal.toLong()))
    patch(r, 16, fOptStruct)
    patch(r, 17, fList)
    patch(r, 18, fListStr)
    patch(r, 19, fListStruct)
    patch(r, 20, fListOpen)
    patch(r, 21, fOptList)
    patch(r, 22, fOptListNone)
    patch(r, 23, tok(fTok))
    patch(r, 24, if (fOptTok == null) 0L else boxed(tok(fOptTok)))
    return rec(r, 25)
}
fun FlatEventWriter.wireProbeTokEcho(
    t: TimeProviderService, target: Int, token: String,
) {
    begin(239, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(tok(token))
}
fun FlatEventWriter.arbiterResponseParse(
    t: TimeProviderService, target: Int, body: String,
) {
    begin(202, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(body))
}
fun FlatEventWriter.auParseBidResponse(
    t: TimeProviderService, target: Int, body: String,
) {
    begin(112, 2, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    slot(str(body))
}
fun FlatEventWriter.trackMetricTyped(
    t: TimeProviderService, target: Int, name: String, timestampMs: Long, headerId: String, trustedMs: Long, hasTrustedMs: Boolean, originToken: String?, fields: String,
) {
    begin(145, 7, t)
    slot(target.toLong() and 0xFFFFFFFFL)
    // Metric names use the same open-set scheme: the index in MetricNameCodes.known when found,
    // else a strMarked string. Appending to the list keeps older codes stable; inserting or
    // reordering does not.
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
