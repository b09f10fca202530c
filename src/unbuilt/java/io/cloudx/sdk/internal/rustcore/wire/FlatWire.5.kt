package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

// Event-tracking extensions on FlatEventWriter, each writing one wire event.
// An optional slot holds 0 when absent, otherwise its boxed value.
fun FlatEventWriter.timerFired(t: TimeProviderService, target: Int, timerId: Int) {
    // Target and timer id are written zero-extended as u32.
    begin(3, 2, t)
    // Masking with 0xFFFF_FFFF keeps the low 32 bits without sign extension, so -1 is written as
    // 4294967295 and not as -1L.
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
    // The second argument of begin equals the number of slot calls that follow, here 8. Adding or
    // removing a slot means updating that count and keeping the field order.
    begin(97, 8, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    // The hasTrustedMs flag decides presence, so a trusted time of 0 ms is still sent when the
    // flag is set; when the flag is clear, trustedMs is ignored.
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(bytes(adRevenue))
    // Null payloads become the absent 0. A non-null payload is tokenized and then boxed.
    slot(if (auctionPayload != null) boxed(tok(auctionPayload)) else 0L)
    // String slots mark absence with a bare 0 and no box, like the other str(...) fields.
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
    // The auction value goes out as it is and is never treated as absent, so 0 is a real value
    // here.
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
    // A plain value with no box. The click count is sign-extended, so a negative Int would go out
    // as a negative Long.
    slot(clickCount.toLong())
    slot(if (creativeId != null) str(creativeId) else 0L)
    slot(tok(mediatorAttemptPayload))
    // A tri-state value: 0 means unknown, and a known false is boxed 0 so it stays distinct from
    // the unknown case.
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
    begin(93, 12, t)
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(auction)
    slot(tok(auctionPayload))
    slot(tok(bidPayload))
    slot(if (creativeId != null) str(creativeId) else 0L)
    // The revenue is sent as its IEEE-754 bit pattern and then boxed. A present 0.0, whose raw
    // bits are 0, still differs from absent because of the box.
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
    // The loss kind is sent as the enum ordinal, so reordering or inserting TelemetryLoss
    // constants changes the value on the wire.
    slot(loss.ordinal.toLong())
    // The flag decides presence, so error code 0 can still be sent when hasErrorCode is true.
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
    // This event has 17 slots and must match begin's count; the four load-group and post-bid
    // fields at the end are optional.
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
    slot(target.toLong() and 0xFFFF_FFFFL)
    slot(str(name))
    // The caller supplies this timestamp, which is separate from the time begin reads from t.
    slot(timestampMs)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(if (originToken != null) boxed(tok(originToken)) else 0L)
    slot(str(fieldsJson))
    // Rolls are always present and sent as raw bits with no box, so 0.0 here means a real roll of
    // zero.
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
    slot(target.toLong() and 0xFFFF_FFFFL)
    // metric_name: index into MetricNameCodes.known when known, otherwise an inline marked string.
    val mn = MetricNameCodes.known.indexOf(name)
    // Known names are sent as their list index and any other name as a marked inline string;
    // indexOf returns -1 when absent, so a name missing from the list still gets through. The
    // order of MetricNameCodes.known therefore fixes the wire value, and reordering or inserting
    // entries changes what existing indexes mean.
    slot(if (mn >= 0) mn.toLong() else strMarked(name))   // metric_name
    slot(timestampMs)
    slot(str(headerId))
    slot(if (hasTrustedMs) boxed(trustedMs) else 0L)
    slot(if (originToken != null) boxed(tok(originToken)) else 0L)
    // The typed fields payload takes the place of the JSON fields and both rolls, which is why
    // this event has 7 slots where trackMetric has 9.
    slot(bytes(fields))                                    // typed metric fields
}
