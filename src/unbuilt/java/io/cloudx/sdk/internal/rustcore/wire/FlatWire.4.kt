package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

// Cached enum tables, so callers can map wire ordinals back without re-allocating values().
val TelemetryLossValues: Array<TelemetryLoss> = TelemetryLoss.values()
val TelemetryOutcomeValues: Array<TelemetryOutcome> = TelemetryOutcome.values()
val PrivacySourceValues: Array<PrivacySource> = PrivacySource.values()

// Sub-record writers reserve a fixed number of words, patch each one and return the record token.
// Event writers open an event with begin(tag, slotCount, clock) and then write one slot per field.
// Optional fields are written as 0 when absent, otherwise as a boxed value or a string reference.

fun FlatEventWriter.gwfFillW(adUnitId: String, cpm: Double, precision: String): Long {
    // Three words are reserved up front and each is filled by index; the count passed to rec must
    // match the reserve size.
    val reserve = reserve(3)
    patch(reserve, 0, str(adUnitId))
    // The double travels as its IEEE-754 bit pattern in one 64-bit word, so NaN and -0.0 survive
    // unchanged.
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
    // Slot count passed to begin must equal the number of slot calls that follow; here 9, so
    // adding a field means bumping it and keeping the slot order.
    begin(288, 9, t)
    // Masking keeps the 32-bit id unsigned, so a negative target such as -1 is written as
    // 4294967295 and not sign-extended to all ones.
    slot(target.toLong() and 0xffffffffL)
    slot(requestId.toLong() and 0xffffffffL)
    slot(kind.ordinal.toLong())
    slot(attempt.toLong())
    slot(maxRetries.toLong())
    // An absent status is written as 0, so a real status is boxed to tell it apart from "no
    // status", even when the status itself is 0.
    slot(if (hasStatus) boxed(status.toLong()) else 0L)
    slot(if (transportRetryable) 1L else 0L)
    slot(if (timedOut) 1L else 0L)
    slot(if (retryAfterRaw != null) str(retryAfterRaw) else 0L)
}

fun FlatEventWriter.initLadderStart(t: TimeProviderService, target: Int, quarantined: Boolean) {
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
    patch(reserve, 0, str(key))
    patch(reserve, 1, str(value))
    return rec(reserve, 2)
}

/**
 * Returns a record token meant for latchChanged; stops is written as-is with no masking.
 */
fun FlatEventWriter.latch(backgrounded: Boolean, stops: Long, known: Boolean): Long {
    val reserve = reserve(3)
    patch(reserve, 0, if (backgrounded) 1L else 0L)
    patch(reserve, 1, stops)
    patch(reserve, 2, if (known) 1L else 0L)
    return rec(reserve, 3)
}

fun FlatEventWriter.latchChanged(t: TimeProviderService, latch: Long) {
    // Event tag 1 with a single slot holding the token returned by latch.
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
    patch(reserve, 0, if (cachedReady) 1L else 0L)
    patch(reserve, 1, if (cachedExpired) 1L else 0L)
    patch(reserve, 2, if (parkedExpired) 1L else 0L)
    patch(reserve, 3, if (parkedTypeOk) 1L else 0L)
    patch(reserve, 4, maxConcurrent.toLong())
    // This is a tri-state: 0 means unknown, and a boxed 1 or 0 means known true or false.
    patch(reserve, 5, if (hasParkedNotReadyExternal) boxed(if (parkedNotReadyExternal) 1L else 0L) else 0L)
    patch(reserve, 6, if (hasParkedNotReady) boxed(if (parkedNotReady) 1L else 0L) else 0L)
    return rec(reserve, 7)
}

fun FlatEventWriter.metricGateW(name: String, rate: Double): Long {
    val reserve = reserve(2)
    // Known metric names travel as their index; unknown ones as a marked string reference.
    val indexOf = MetricNameCodes.known.indexOf(name)
    // Indexes from MetricNameCodes.known share the word with marked references, so the marking
    // must stay distinct from small indexes; reordering that table changes the meaning of indexes
    // already written.
    patch(reserve, 0, if (indexOf >= 0) indexOf.toLong() else strMarked(name))
    patch(reserve, 1, rate.toRawBits())
    return rec(reserve, 2)
}

fun FlatEventWriter.metricRate(name: String, sampleRate: Double): Long {
    val reserve = reserve(2)
    patch(reserve, 0, str(name))
    patch(reserve, 1, sampleRate.toRawBits())
    return rec(reserve, 2)
}

/**
 * rates is a record token written as-is, and sendIntervalS is stored unscaled.
 */
fun FlatEventWriter.metricsCfg(sendIntervalS: Long, maxQueue: Int, sampleRate: Double, rates: Long): Long {
    val reserve = reserve(4)
    patch(reserve, 0, sendIntervalS)
    patch(reserve, 1, maxQueue.toLong())
    patch(reserve, 2, sampleRate.toRawBits())
    patch(reserve, 3, rates)
    return rec(reserve, 4)
}

fun FlatEventWriter.metricsFlush(t: TimeProviderService, target: Int) {
    begin(107, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.metricsStop(t: TimeProviderService, target: Int) {
    begin(108, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.metricsTrackerConfig(t: TimeProviderService, target: Int, config: Long) {
    begin(105, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(config)
}

fun FlatEventWriter.metricsTrackerEndpoint(t: TimeProviderService, target: Int, endpoint: String?) {
    begin(104, 2, t)
    slot(target.toLong() and 0xffffffffL)
    // A null endpoint is written as 0, so str is only called with a real string.
    slot(if (endpoint == null) 0L else str(endpoint))
}

fun FlatEventWriter.metricsTrackerPayload(t: TimeProviderService, target: Int, configPayload: String) {
    begin(103, 2, t)
    slot(target.toLong() and 0xffffffffL)
    // The config payload goes through tok rather than str, unlike the endpoint, so the two are
    // encoded differently in the same event.
    slot(tok(configPayload))
}

fun FlatEventWriter.metricsTrackerRegister(
    t: TimeProviderService,
    target: Int,
    configPayload: String,
    endpoint: String?,
    config: Long,
) {
    begin(102, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(tok(configPayload))
    slot(if (endpoint == null) 0L else str(endpoint))
    slot(config)
}

fun FlatEventWriter.natClosed(t: TimeProviderService, target: Int, fillId: Int) {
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
    // Six slots; the elapsed time and TTL are boxed only when their has-flags are set, so 0 ms
    // stays distinct from absent.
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
    slot(error)
}

fun FlatEventWriter.natPublisherLoad(t: TimeProviderService, target: Int) {
    begin(354, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

fun FlatEventWriter.natRegister(t: TimeProviderService, target: Int, adUnitId: String) {
    begin(352, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(str(adUnitId))
}

fun FlatEventWriter.neftaW(nuid: String, sessionId: Int, adOpportunityId: Int, sessionStartTime: Long): Long {
    val reserve = reserve(4)
    patch(reserve, 0, str(nuid))
    // The session and opportunity ids are sign-extended here, unlike the masked ids in events, so
    // a negative value is written as a negative word.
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
    begin(423, 4, t)
    slot(target.toLong() and 0xffffffffL)
    slot(arbitrationId.toLong() and 0xffffffffL)
    slot(if (ok) 1L else 0L)
    slot(if (bidId != null) str(bidId) else 0L)
}

fun FlatEventWriter.orchCancel(t: TimeProviderService, target: Int, loadId: Int) {
    begin(425, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
}

fun FlatEventWriter.orchCandidateState(
    t: TimeProviderService,
    target: Int,
    attemptId: Int,
    ready: Boolean,
    expired: Boolean,
) {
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
    // Ten slots in fixed order; error and telemetry are tokens already built by the caller and are
    // passed through.
    begin(422, 10, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(if (ok) 1L else 0L)
    // A price of 0.0 has raw bits 0, so without boxing a free bid could not be told apart from a
    // missing price; hasPriceUsd decides, not the value.
    slot(if (hasPriceUsd) boxed(priceUsd.toRawBits()) else 0L)
    slot(if (bidderWire == null) 0L else str(bidderWire))
    slot(error)
    slot(if (revenuePrecision == null) 0L else str(revenuePrecision))
    slot(if (ready) 1L else 0L)
    slot(if (hasDeadlineElapsedMs) boxed(deadlineElapsedMs) else 0L)
    slot(telemetry)
}
