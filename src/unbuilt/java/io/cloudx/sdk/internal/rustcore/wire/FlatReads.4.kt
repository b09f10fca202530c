package io.cloudx.sdk.internal.rustcore.wire

// Read-only extension properties that decode single fields of flat wire records.
// A slot of 0 means the field is absent; list sizes sit in the high 32 bits of their slot.
abstract class FlatReads {

    /**
     * The raw 64-bit slot is read as an IEEE 754 double. An all-zero slot decodes to 0.0 seconds.
     */
    val EndCardCfgV.closeDelayS: Double get() = Double.fromBits(ss(p, 0))

    /**
     * The closeMetric flag sits in a different slot on each record type: 5 here, 4, 1 and 2 below.
     */
    val ShowRewardedV.closeMetric: Boolean get() = cs(p, 5) != 0L

    val ShowInterstitialV.closeMetric: Boolean get() = cs(p, 4) != 0L

    val CloseMetricMutV.closeMetric: Boolean get() = cs(p, 1) != 0L

    val FlowShapeMutV.closeMetric: Boolean get() = cs(p, 2) != 0L

    val BidV.cloudxRendered: Boolean get() = ss(p, 10) != 0L

    /**
     * toInt keeps only the low 32 bits of the slot.
     */
    val ConfigResponseV.code: Int get() = ss(p, 0).toInt()

    val CommitV.commitRate: Double get() = Double.fromBits(cs(p, 5))

    val CommitPolicyV.commitRateFloorPct: Int get() = ss(p, 2).toInt()

    val FillStatsV.committed: Int get() = ss(p, 3).toInt()

    val ConfigApplyV.configId: Int get() = cs(p, 2).toInt()

    val ConfigAppliedV.configId: Int get() = ss(p, 0).toInt()

    /**
     * An absent slot passes 0L straight to tokText instead of calling boxed. Every configPayload
     * getter below follows the same pattern, so an absent payload and a payload token of 0 read
     * the same.
     */
    val ConfigApplyV.configPayload: String get() { val slot = cs(p, 4); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val ConfigAppliedV.configPayload: String get() { val slot = ss(p, 3); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val ConfigResponseV.configPayload: String get() { val slot = ss(p, 3); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val PlacementLoadV.configPayload: String get() { val slot = co(p, 8); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val PlacementCfgV.configPayload: String get() { val slot = ss(p, 9); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    /**
     * This returns the boxed value itself, read from the same slot as configPayload above. An
     * absent payload returns 0L without calling boxed, so callers should treat 0L as "no payload".
     */
    val ConfigApplyV.configPayloadRef: Long get() { val slot = cs(p, 4); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ConfigAppliedV.configPayloadRef: Long get() { val slot = ss(p, 3); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ConfigResponseV.configPayloadRef: Long get() { val slot = ss(p, 3); if (slot == 0L) return 0L; return boxed(p, slot) }

    val PlacementLoadV.configPayloadRef: Long get() { val slot = co(p, 8); if (slot == 0L) return 0L; return boxed(p, slot) }

    val PlacementCfgV.configPayloadRef: Long get() { val slot = ss(p, 9); if (slot == 0L) return 0L; return boxed(p, slot) }

    val FormatCountV.count: Int get() = ss(p, 1).toInt()

    val PriceV.cpm: Double get() = Double.fromBits(ss(p, 1))

    val FillStatsV.created: Int get() = ss(p, 2).toInt()

    val FillV.createdAtMs: Long get() = ss(p, 4)

    val BidV.creativeId: String get() = str(ss(p, 18))

    val BidV.crtype: String get() = str(ss(p, 15))

    val NativeAssetsV.ctaText: String get() = str(ss(p, 2))

    val EndCardCfgV.ctaText: String get() = str(ss(p, 4))

    /**
     * A zero slot is still passed to child, so reading ctx does not by itself show whether the
     * nested record is present.
     */
    val AuctionV.ctx: AuctionCtxV get() = AuctionCtxV(child(p, ss(p, 0)))

    val PlacementCfgV.customData: String get() = str(ss(p, 6))

    val MetricV.d: Double get() = Double.fromBits(ss(p, 4))

    val BidV.dealId: String get() = str(ss(p, 17))

    val EndCardSetupV.dec: EndCardWV get() = EndCardWV(child(p, ss(p, 6)))

    val RetryV.delayMs: Long get() = cs(p, 2)

    val RefreshV.delayMs: Long get() = cs(p, 2)

    val DeliverHiddenMutV.deliverHidden: Boolean get() = cs(p, 1) != 0L

    val FlowShapeMutV.deliverHidden: Boolean get() = cs(p, 3) != 0L

    val DepositV.deposited: Boolean get() = cs(p, 1) != 0L

    val DeviceV.deviceCarrier: String get() = str(ss(p, 16))

    /**
     * An optional int that is absent reads as 0, the same as a stored 0. Callers who need to tell
     * the two apart must check the slot themselves. toInt keeps only the low 32 bits of the boxed
     * value.
     */
    val NetworkCtxV.deviceConnectionType: Int get() { val slot = ss(p, 1); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val DeviceV.deviceLanguage: String get() = str(ss(p, 11))

    val DeviceV.deviceMake: String get() = str(ss(p, 8))

    val DeviceV.deviceModel: String get() = str(ss(p, 9))

    val DeviceV.deviceOs: String get() = str(ss(p, 6))

    val DeviceV.devicePpi: Int get() { val slot = ss(p, 14); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val DeviceV.deviceScreenH: Int get() { val slot = ss(p, 13); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val DeviceV.deviceScreenW: Int get() { val slot = ss(p, 12); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val DeviceV.deviceType: String get() = str(ss(p, 10))

    val NetworkCtxV.deviceUa: String get() = str(ss(p, 0))

    val NetworkCtxV.dnsFiltered: Boolean get() = ss(p, 6) != 0L

    /**
     * An absent slot gives false. A present slot gives true only when its boxed value is nonzero.
     */
    val PrivacyMutV.doNotSell: Boolean get() { val slot = cs(p, 3); return (if (slot == 0L) 0L else boxed(p, slot)) != 0L }

    val PrivacyMutV.doNotSellSource: PrivacySource get() = enum_(privacySourceValues, cs(p, 4))

    val TimingV.durationMs: Long get() = cs(p, 3)

    /**
     * Unlike TimingV.durationMs, this is optional. An absent slot gives 0 rather than calling
     * boxed.
     */
    val TimingOptV.durationMs: Long get() { val slot = co(p, 2); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ElapsedV.elapsedMs: Long get() = ss(p, 1)

    val EventPostV.endpointUrl: String get() = str(ss(p, 0))

    val ShowErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 1)))

    val InitErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 2)))

    val ConfigErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 2)))

    val AuctionFailedV.error: AuErrV get() = AuErrV(child(p, co(p, 4)))

    val AuctionReportV.error: String get() = str(ss(p, 10))

    val BidErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, co(p, 3)))

    val FailureV.error: String get() = str(cs(p, 2))

    val AuctionErrorV.error: AuErrV get() = AuErrV(child(p, co(p, 3)))

    val WaterfallErrorV.error: AuErrV get() = AuErrV(child(p, co(p, 4)))

    val RenderErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, co(p, 3)))

    val LoadFailedV.errorCode: Int get() = cs(p, 2).toInt()

    val ErrorCodeOptV.errorCode: Int get() { val slot = co(p, 3); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val LoadErrorV.errorCode: Int get() = ss(p, 3).toInt()

    val EventPostV.eventJson: String get() = str(ss(p, 1))

    /**
     * An absent expiry reads as 0, the same value as a stored 0.
     */
    val BidV.expSeconds: Long get() { val slot = ss(p, 6); if (slot == 0L) return 0L; return boxed(p, slot) }

    val FillStatsV.expiredUnused: Int get() = ss(p, 4).toInt()

    /**
     * The size comes from ushr 32, not shr, so the sign bit is not extended. For a slot of
     * 0x00000003_00000000 the size is 3. A size of 2^31 or more would wrap negative after toInt.
     */
    val AdUnitV.extrasSize: Int get() = (ss(p, 3) ushr 32).toInt()

    val ExtrasMutV.extrasSize: Int get() = (cs(p, 5) ushr 32).toInt()

    val ProbeV.fBool: Boolean get() = ss(p, 0) != 0L

    val ProbeV.fBytes: ByteArray get() = bytes(ss(p, 8))

    val ProbeV.fClosed: AdType get() = enum_(adTypeValues, ss(p, 9))

    val ProbeV.fF64: Double get() = Double.fromBits(ss(p, 6))

    val ProbeV.fI32: Int get() = ss(p, 4).toInt()

    val ProbeV.fI64: Long get() = ss(p, 5)

    val ProbeV.fListOpenSize: Int get() = (ss(p, 20) ushr 32).toInt()

    val ProbeV.fListSize: Int get() = (ss(p, 17) ushr 32).toInt()

    val ProbeV.fListStrSize: Int get() = (ss(p, 18) ushr 32).toInt()

    val ProbeV.fListStructSize: Int get() = (ss(p, 19) ushr 32).toInt()

    val ProbeV.fOpenKnown: String get() = open(ProbeKindCodes.known, ss(p, 10))

    /**
     * Both open fields resolve against the same ProbeKindCodes.known table; only their slots
     * differ.
     */
    val ProbeV.fOpenUnknown: String get() = open(ProbeKindCodes.known, ss(p, 11))

    /**
     * An absent slot passes 0L to enum_, so the result is whatever adTypeValues maps 0 to, not a
     * separate "none" value.
     */
    val ProbeV.fOptEnum: AdType get() = enum_(adTypeValues, ss(p, 15).let { slot -> if (slot != 0L) boxed(p, slot) else 0L })

    val ProbeV.fOptListNoneSize: Int get() = (ss(p, 22) ushr 32).toInt()

    val ProbeV.fOptListSize: Int get() = (ss(p, 21) ushr 32).toInt()

    val ProbeV.fOptNone: Long get() { val slot = ss(p, 14); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ProbeV.fOptSome: String get() = str(ss(p, 13))

    val ProbeV.fOptStruct: ClockV get() = ClockV(child(p, ss(p, 16)))

    /**
     * fOptTok and fOptTokRef read the same slot 24. The Ref form returns the boxed value, and the
     * text form passes that value to tokText.
     */
    val ProbeV.fOptTok: String get() { val slot = ss(p, 24); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val ProbeV.fOptTokRef: Long get() { val slot = ss(p, 24); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ProbeV.fStr: String get() = str(ss(p, 7))

    val ProbeV.fStruct: LatchV get() = LatchV(child(p, ss(p, 12)))

    /**
     * This non-optional token is passed to tokText directly, with no boxed step. fTokRef below
     * returns the same raw slot.
     */
    val ProbeV.fTok: String get() = tokText(ss(p, 23))

    val ProbeV.fTokRef: Long get() = ss(p, 23)

    val ProbeV.fU16: Int get() = ss(p, 2).toInt()

    val ProbeV.fU32: Int get() = ss(p, 3).toInt()

    val ProbeV.fU8: Int get() = ss(p, 1).toInt()

    val FailuresV.failuresSize: Int get() = (ss(p, 4) ushr 32).toInt()

    val ShowV.fillId: Int get() = cs(p, 1).toInt()

    val ClickV.fillId: Int get() = cs(p, 1).toInt()

    val ImpressionV.fillId: Int get() = cs(p, 1).toInt()

    val ClosedV.fillId: Int get() = cs(p, 1).toInt()

    val FillV.fillId: Int get() = ss(p, 0).toInt()

    /**
     * An absent fill id reads as 0, the same value as a stored 0.
     */
    val FillOptV.fillId: Int get() { val slot = co(p, 1); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val RewardV.fillId: Int get() = cs(p, 1).toInt()

    val ExpireV.fillId: Int get() = cs(p, 1).toInt()

    val DestroyV.fillId: Int get() = cs(p, 1).toInt()

    val HideV.fillId: Int get() = cs(p, 1).toInt()

    val RenderedV.fillId: Int get() = cs(p, 1).toInt()

    val ShownV.fillId: Int get() = cs(p, 1).toInt()

    val ViewableV.fillId: Int get() = cs(p, 1).toInt()

    val DismissV.fillId: Int get() = cs(p, 1).toInt()

    val FillMutV.fillId: Int get() = cs(p, 2).toInt()

    val RenderFailedV.fillId: Int get() = cs(p, 1).toInt()

    val ShowFailedV.fillId: Int get() = cs(p, 1).toInt()

    val ConsumeV.fillId: Int get() = cs(p, 1).toInt()

    /**
     * Here fillId is optional and read through boxed. The other fillId getters read the slot
     * directly.
     */
    val CommitV.fillId: Int get() { val slot = cs(p, 2); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val ReleaseV.fillId: Int get() = cs(p, 1).toInt()

    /**
     * An absent floor gives the bits 0L, which decode to 0.0. That is the same value as a floor
     * stored explicitly as 0.0.
     */
    val PlacementLoadV.floorUsd: Double get() { val slot = cs(p, 4); return Double.fromBits(if (slot != 0L) boxed(p, slot) else 0L) }

    val LoadFailedV.format: String get() = str(cs(p, 5))

    val LoadErrorV.format: String get() = str(ss(p, 5))

    val FormatCountV.format: String get() = str(ss(p, 0))

    val AuctionReportV.gamAuctionResult: String get() = str(ss(p, 12))

    val GateCfgV.gatesSize: Int get() = (cs(p, 3) ushr 32).toInt()

    val NetworkCtxV.geoUtcoffset: Int get() { val slot = ss(p, 3); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val CommitPolicyV.globalEnabled: Boolean get() = ss(p, 0) != 0L

    val GateCfgV.globalRate: Double get() = Double.fromBits(cs(p, 2))

    val AuctionReportV.hasAdRevenue: Boolean get() = ss(p, 11) != 0L

    val CommitPolicyV.hasAdTypeUnknown: Boolean get() = ss(p, 5) != 0L

    val PlacementLoadV.hasAdUnitDataJson: Boolean get() = cs(p, 3) != 0L

    val AdUnitV.hasAdUnitId: Boolean get() = ss(p, 5) != 0L
}
