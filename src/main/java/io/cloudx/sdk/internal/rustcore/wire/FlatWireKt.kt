package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.common.service.TimeProviderService

// Top-level helpers that write orchestration, outcome, pending-item, policy, privacy, SDK and
// player-config events or bodies into a FlatEventWriter, plus a generic slot-list helper.
// Optional values are written as 0 when absent, otherwise as a `str(…)` or `boxed(…)` reference.

/** Attempt summary body — 3 slots: `attemptCount`, `attemptLoadCount`, `attemptLoadPriceSum` (f64 raw bits). */
fun FlatEventWriter.orchSummary(attemptCount: Int, attemptLoadCount: Int, attemptLoadPriceSum: Double): Long {
    // Reserve first, then patch each index 0..2 and close with `rec`; the count passed to `rec`
    // must match the reserved size.
    val body = reserve(3)
    patch(body, 0, attemptCount.toLong())
    patch(body, 1, attemptLoadCount.toLong())
    // This is the raw Double bits, not a boxed reference, so a sum of 0.0 is written as 0 and
    // cannot be told apart from an empty slot by value alone.
    patch(body, 2, attemptLoadPriceSum.toRawBits())
    return rec(body, 3)
}

/** `register` (416) — 5 slots: `target:u32`, `adUnitId:Str`, `adType` ordinal, `outcomesTarget:u32`,
 *  `adUnitName:Str|None`. */
fun FlatEventWriter.orchRegister(
    t: TimeProviderService, target: Int, adUnitId: String, adType: AdType, outcomesTarget: Int, adUnitName: String?
) {
    // The event code and the slot count passed to `begin` must equal the number of `slot` calls
    // that follow, in the order the header lists them.
    begin(416, 5, t)
    // Masking with 0xffffffff writes the Int as unsigned 32 bits, so -1 becomes 4294967295 rather
    // than a sign-extended negative Long; every `u32` slot in this file uses the same mask.
    slot(target.toLong() and 0xffffffffL)
    slot(str(adUnitId))
    // Same rule for `AdType`: reordering its constants changes the wire values.
    slot(adType.ordinal.toLong())
    slot(outcomesTarget.toLong() and 0xffffffffL)
    // A null name is written as 0; any non-null string, empty included, goes through `str`.
    slot(if (adUnitName == null) 0L else str(adUnitName))
}

/** `load` (417) — 3 slots: `target:u32`, `loadId:u32`, `snapshotError`. */
fun FlatEventWriter.orchLoad(t: TimeProviderService, target: Int, loadId: Int, snapshotError: Long) {
    begin(417, 3, t)
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
    // This value is passed through as-is with no mask, so the caller supplies an already encoded
    // value.
    slot(snapshotError)
}

/** `mediatorCreateFailed` (419) — 3 slots: `target:u32`, `attemptId:u32`, `error`. */
fun FlatEventWriter.orchMediatorCreateFailed(t: TimeProviderService, target: Int, attemptId: Int, error: Long) {
    begin(419, 3, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(error)
}

/** `mediatorCreated` (418) — 2 slots: `target:u32`, `attemptId:u32`. */
fun FlatEventWriter.orchMediatorCreated(t: TimeProviderService, target: Int, attemptId: Int) {
    begin(418, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
}

/** `mediatorLoadFailed` (421) — 3 slots: `target:u32`, `attemptId:u32`, `error`. */
fun FlatEventWriter.orchMediatorLoadFailed(t: TimeProviderService, target: Int, attemptId: Int, error: Long) {
    begin(421, 3, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(error)
}

/** `mediatorLoaded` (420) — 7 slots: `target:u32`, `attemptId:u32`, `networkName:Str|None`,
 *  `revenueUsd:f64|None` (boxed raw bits, 0 when `hasRevenueUsd` is false),
 *  `revenuePrecision:Str|None`, `ready:Bool`, `expired:Bool`. */
fun FlatEventWriter.orchMediatorLoaded(
    t: TimeProviderService, target: Int, attemptId: Int, networkName: String?,
    revenueUsd: Double, hasRevenueUsd: Boolean, revenuePrecision: String?, ready: Boolean, expired: Boolean
) {
    begin(420, 7, t)
    slot(target.toLong() and 0xffffffffL)
    slot(attemptId.toLong() and 0xffffffffL)
    slot(if (networkName == null) 0L else str(networkName))
    // The revenue is stored as the raw IEEE-754 bits of the Double and then boxed, so 0.0 revenue
    // stays distinct from "absent" (slot value 0); for example 1.5 becomes bits 0x3FF8000000000000
    // before boxing.
    slot(if (!hasRevenueUsd) 0L else boxed(revenueUsd.toRawBits()))
    slot(if (revenuePrecision == null) 0L else str(revenuePrecision))
    slot(if (ready) 1L else 0L)
    slot(if (expired) 1L else 0L)
}

/** `handoff` (424) — 3 slots: `target:u32`, `loadId:u32`, `accepted:Bool`. */
fun FlatEventWriter.orchHandoff(t: TimeProviderService, target: Int, loadId: Int, accepted: Boolean) {
    begin(424, 3, t)
    slot(target.toLong() and 0xffffffffL)
    slot(loadId.toLong() and 0xffffffffL)
    slot(if (accepted) 1L else 0L)
}

/** `destroy` (426) — 1 slot: `target:u32`. */
fun FlatEventWriter.orchDestroy(t: TimeProviderService, target: Int) {
    begin(426, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

/** Outcome body — 3 slots: `bidPayload` token, `outcome` ordinal, `auctionPayload` token. */
fun FlatEventWriter.outcomeW(bidPayload: String, outcome: TelemetryOutcome, auctionPayload: String): Long {
    val body = reserve(3)
    // The payloads go through `tok` rather than `str`, so these slots hold token references
    // instead of string references.
    patch(body, 0, tok(bidPayload))
    // The ordinal ties the wire value to the declaration order of `TelemetryOutcome`, so
    // reordering its constants changes the encoding.
    patch(body, 1, outcome.ordinal.toLong())
    patch(body, 2, tok(auctionPayload))
    return rec(body, 3)
}

/** `signalFragmentW` — a per-signal fragment body (2 slots: `network:Str`, `json:Str`). */
fun FlatEventWriter.signalFragmentW(network: String, json: String): Long {
    val body = reserve(2)
    patch(body, 0, str(network))
    patch(body, 1, str(json))
    return rec(body, 2)
}

/** `postBodyRequest` (144) — 5 slots: `target:u32`, `postId:u32`, `stableId:u32`, `stable`, `live`. */
fun FlatEventWriter.postBodyRequest(
    t: TimeProviderService, target: Int, postId: Int, stableId: Int, stable: Long, live: Long
) {
    begin(144, 5, t)
    slot(target.toLong() and 0xffffffffL)
    slot(postId.toLong() and 0xffffffffL)
    slot(stableId.toLong() and 0xffffffffL)
    // `stable` and `live` are the refs returned by `sdkStableW` and `sdkLiveW`, written without
    // masking.
    slot(stable)
    slot(live)
}

/** `pendingLoaded` (100) — 2 slots: `target:u32`, `items` (a list ref).
 *  Each pending item is its own 2-slot `pendingItem(…)` body (`endpointUrl:Str`, `eventJson:Str`). */
fun FlatEventWriter.pendingItem(endpointUrl: String, eventJson: String): Long {
    val body = reserve(2)
    patch(body, 0, str(endpointUrl))
    patch(body, 1, str(eventJson))
    return rec(body, 2)
}
/**
 * `items` is a list ref built earlier, for example through `slots` over `pendingItem` bodies, so
 * those bodies have to be written before this event begins.
 */
fun FlatEventWriter.pendingLoaded(t: TimeProviderService, target: Int, items: Long) {
    begin(100, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(items)
}

/** `policyPinMediators` (296) — 2 slots: `target:u32`, `names` (a list ref). */
fun FlatEventWriter.policyPinMediators(t: TimeProviderService, target: Int, names: Long) {
    // `names` must be a list ref that already exists when `begin` is called.
    begin(296, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(names)
}

/** `policyExclusionQuery` (297) — 1 slot: `target:u32`. */
fun FlatEventWriter.policyExclusionQuery(t: TimeProviderService, target: Int) {
    begin(297, 1, t)
    slot(target.toLong() and 0xffffffffL)
}

/** `policyExclusionAsk` (298) — 2 slots: `target:u32`, `bidderCodes` (a list ref). */
fun FlatEventWriter.policyExclusionAsk(t: TimeProviderService, target: Int, bidderCodes: Long) {
    begin(298, 2, t)
    slot(target.toLong() and 0xffffffffL)
    slot(bidderCodes)
}

/** `privacySignals` (256) — 8 slots: `target:u32`, then `tcString:Str?`, `gdprAppliesRaw:Str?`, `usp:Str?`,
 *  `gppString:Str?`, `gppSidRaw:Str?`, `manualHasUserConsent:Bool?`, `manualDoNotSell:Bool?`. Each bool is
 *  written boxed as `1|0` when its `has…` flag is set, else 0. */
fun FlatEventWriter.privacySignals(
    t: TimeProviderService, target: Int,
    tcString: String?, gdprAppliesRaw: String?, usp: String?, gppString: String?, gppSidRaw: String?,
    manualHasUserConsent: Boolean, hasManualHasUserConsent: Boolean,
    manualDoNotSell: Boolean, hasManualDoNotSell: Boolean
) {
    begin(256, 8, t)
    slot(target.toLong() and 0xffffffffL)
    slot(if (tcString == null) 0L else str(tcString))
    slot(if (gdprAppliesRaw == null) 0L else str(gdprAppliesRaw))
    slot(if (usp == null) 0L else str(usp))
    slot(if (gppString == null) 0L else str(gppString))
    slot(if (gppSidRaw == null) 0L else str(gppSidRaw))
    // The flag, not the value, decides absence: an unset flag writes 0, while a set flag boxes 1
    // or 0, so an explicit `false` is not confused with "not provided".
    slot(if (!hasManualHasUserConsent) 0L else boxed(if (manualHasUserConsent) 1L else 0L))
    slot(if (!hasManualDoNotSell) 0L else boxed(if (manualDoNotSell) 1L else 0L))
}

/** `preloadCfg` — 6 body slots: `globalEnabled:Bool`, `adUnitEnabled:Bool`, `commitRateFloorPct`,
 *  `cacheEnabled:Bool`, `hasPublisherTargeting:Bool`, then `adTypeUnknown:Bool?` (boxed when
 *  `hasAdTypeUnknown` is set, else 0). */
fun FlatEventWriter.preloadCfg(
    globalEnabled: Boolean, adUnitEnabled: Boolean, commitRateFloorPct: Int, cacheEnabled: Boolean,
    hasPublisherTargeting: Boolean, adTypeUnknown: Boolean, hasAdTypeUnknown: Boolean
): Long {
    val body = reserve(6)
    patch(body, 0, if (globalEnabled) 1L else 0L)
    patch(body, 1, if (adUnitEnabled) 1L else 0L)
    patch(body, 2, commitRateFloorPct.toLong())
    patch(body, 3, if (cacheEnabled) 1L else 0L)
    patch(body, 4, if (hasPublisherTargeting) 1L else 0L)
    // The order is reversed relative to the other optional slots (flag true first), but the
    // meaning is the same: boxed 1/0 when `hasAdTypeUnknown` is set, otherwise 0.
    patch(body, 5, if (hasAdTypeUnknown) boxed(if (adTypeUnknown) 1L else 0L) else 0L)
    return rec(body, 6)
}

/** `playerConfigW` — 8 body slots: `closeDelayS:f64`, `skipDelayS:f64`, `mutedByDefault:Bool?` (boxed when
 *  `hasMutedByDefault` is set, else 0), `clickableVideo:Bool`, `ctaText:Str?`, `orientation:Str?`, and the
 *  `dec` and `cards` list refs. */
fun FlatEventWriter.playerConfigW(
    closeDelayS: Double, skipDelayS: Double, mutedByDefault: Boolean, hasMutedByDefault: Boolean,
    clickableVideo: Boolean, ctaText: String?, orientation: String?, dec: Long, cards: Long
): Long {
    val body = reserve(8)
    // Both delays are written unboxed as raw Double bits, so these slots are always present even
    // when the value is 0.0.
    patch(body, 0, closeDelayS.toRawBits())
    patch(body, 1, skipDelayS.toRawBits())
    patch(body, 2, if (!hasMutedByDefault) 0L else boxed(if (mutedByDefault) 1L else 0L))
    patch(body, 3, if (clickableVideo) 1L else 0L)
    patch(body, 4, if (ctaText == null) 0L else str(ctaText))
    patch(body, 5, if (orientation == null) 0L else str(orientation))
    // `dec` and `cards` are list refs written verbatim and must be built before this body is
    // reserved or recorded.
    patch(body, 6, dec)
    patch(body, 7, cards)
    return rec(body, 8)
}

/** Live SDK body — 7 slots: `deviceUa:Str?`, `deviceConnectionType?`, `androidWebViewVersion:Str?`,
 *  `geoUtcoffset?`, `appUptimeMs?`, `appUptimeWallMs?`, `dnsFiltered:Bool`. Optional numbers are boxed
 *  when their `has…` flag is set, else 0. */
fun FlatEventWriter.sdkLiveW(
    deviceUa: String?, deviceConnectionType: Int, hasDeviceConnectionType: Boolean, androidWebViewVersion: String?,
    geoUtcoffset: Int, hasGeoUtcoffset: Boolean, appUptimeMs: Long, hasAppUptimeMs: Boolean,
    appUptimeWallMs: Long, hasAppUptimeWallMs: Boolean, dnsFiltered: Boolean
): Long {
    val body = reserve(7)
    patch(body, 0, if (deviceUa == null) 0L else str(deviceUa))
    // Numeric optionals are boxed so that a real value of 0, for example a UTC offset of 0, stays
    // distinct from "absent".
    patch(body, 1, if (!hasDeviceConnectionType) 0L else boxed(deviceConnectionType.toLong()))
    patch(body, 2, if (androidWebViewVersion == null) 0L else str(androidWebViewVersion))
    patch(body, 3, if (!hasGeoUtcoffset) 0L else boxed(geoUtcoffset.toLong()))
    // A Long uptime is boxed at full width, with no u32 masking.
    patch(body, 4, if (!hasAppUptimeMs) 0L else boxed(appUptimeMs))
    patch(body, 5, if (!hasAppUptimeWallMs) 0L else boxed(appUptimeWallMs))
    patch(body, 6, if (dnsFiltered) 1L else 0L)
    return rec(body, 7)
}

/** Stable SDK body — 20 slots of app, SDK and device fields. Optional strings are 0 when null; optional
 *  numbers and bools are boxed when their `has…` flag is set, else 0. */
fun FlatEventWriter.sdkStableW(
    appBundle: String, appVersion: String?, appBuildNumber: String?, appDistribution: String?,
    sdkVersion: String, pluginVersion: String?, deviceOs: String, osVersion: String,
    deviceMake: String, deviceModel: String, deviceType: String?, deviceLanguage: String?,
    deviceScreenW: Int, hasDeviceScreenW: Boolean, deviceScreenH: Int, hasDeviceScreenH: Boolean,
    devicePpi: Int, hasDevicePpi: Boolean, screenScale: Double, hasScreenScale: Boolean,
    deviceCarrier: String?, isVirtualDevice: Boolean, hasIsVirtualDevice: Boolean,
    androidApiLevel: Int, hasAndroidApiLevel: Boolean, adapterApiVersion: Int, hasAdapterApiVersion: Boolean
): Long {
    val body = reserve(20)
    // `appBundle`, `sdkVersion`, `deviceOs`, `osVersion`, `deviceMake` and `deviceModel` are
    // required and always written through `str`; the other strings may be 0.
    patch(body, 0, str(appBundle))
    patch(body, 1, if (appVersion == null) 0L else str(appVersion))
    patch(body, 2, if (appBuildNumber == null) 0L else str(appBuildNumber))
    patch(body, 3, if (appDistribution == null) 0L else str(appDistribution))
    patch(body, 4, str(sdkVersion))
    patch(body, 5, if (pluginVersion == null) 0L else str(pluginVersion))
    patch(body, 6, str(deviceOs))
    patch(body, 7, str(osVersion))
    patch(body, 8, str(deviceMake))
    patch(body, 9, str(deviceModel))
    patch(body, 10, if (deviceType == null) 0L else str(deviceType))
    patch(body, 11, if (deviceLanguage == null) 0L else str(deviceLanguage))
    patch(body, 12, if (!hasDeviceScreenW) 0L else boxed(deviceScreenW.toLong()))
    patch(body, 13, if (!hasDeviceScreenH) 0L else boxed(deviceScreenH.toLong()))
    patch(body, 14, if (!hasDevicePpi) 0L else boxed(devicePpi.toLong()))
    // The screen scale is boxed as raw Double bits, so 1.0 is stored as boxed 0x3FF0000000000000.
    patch(body, 15, if (!hasScreenScale) 0L else boxed(screenScale.toRawBits()))
    patch(body, 16, if (deviceCarrier == null) 0L else str(deviceCarrier))
    patch(body, 17, if (!hasIsVirtualDevice) 0L else boxed(if (isVirtualDevice) 1L else 0L))
    patch(body, 18, if (!hasAndroidApiLevel) 0L else boxed(androidApiLevel.toLong()))
    // The flag is tested positively here, unlike the earlier slots, but absent still means 0 and
    // present means a boxed value.
    patch(body, 19, if (hasAdapterApiVersion) boxed(adapterApiVersion.toLong()) else 0L)
    return rec(body, 20)
}

/** Writes `i` slots produced by [item] (called with each index) and returns them as a list ref. */
fun FlatEventWriter.slots(i: Int, item: (Int) -> Long): Long {
    // Each item is written into its reserved index in order, so index 0 lands at `start`; with `i`
    // of 0 nothing is reserved beyond an empty block and `list` gets a length of 0.
    val start = reserve(i); repeat(i) { patch(start, it, item(it)) }; return list(start, i)
}
