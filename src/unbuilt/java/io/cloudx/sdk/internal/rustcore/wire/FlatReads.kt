package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.rustcore.tokens.CoreToken

/**
 * Typed read helpers over flat wire handles. Every accessor here resolves a field by a fixed slot
 * number on the receiver's handle, so those numbers must stay in step with the layout the producer
 * writes.
 */
abstract class FlatReads {

    // A zero slot marks an absent field; heldTok then receives 0L.
    fun AuCreateAdapterV.adUnitDataJsonHeld(): CoreToken {
        // The slot is read once and reused, so the zero test and boxed see the same value.
        val cs = cs(handle, 3)
        return heldTok(if (cs != 0L) boxed(handle, cs) else 0L)
    }

    /**
     * The list sits in slot 23, and index picks one element of it. child turns that element into
     * the handle wrapped by ExtraKvV. The shown code does no bounds check on index, so callers
     * must keep it in range.
     */
    fun ArbiterRequestBuiltV.adapterExtras(index: Int): ExtraKvV =
        ExtraKvV(child(handle, element(handle, ss(handle, 23), index)))

    /**
     * Same pattern as adapterExtras, but the list comes from slot 21 and each element is read as a
     * string. The shown code does no bounds check on index.
     */
    fun ArbiterRequestBuiltV.adomain(index: Int): String = str(element(handle, ss(handle, 21), index))

    /**
     * The same zero-means-absent rule applies here, read through ss on slot 11. A missing payload
     * still returns a token, built from 0L, rather than null.
     */
    fun ArbiterBidPayloadV.arbiterAuctionPayloadHeld(): CoreToken {
        val ss = ss(handle, 11)
        return heldTok(if (ss != 0L) boxed(handle, ss) else 0L)
    }

    /**
     * This shares its name with the ArbiterBidPayloadV overload, and the receiver type picks which
     * one runs. This one reads through cs on slot 5. Zero in the slot passes 0L to heldTok.
     */
    fun ArbiterAuctionPayloadV.arbiterAuctionPayloadHeld(): CoreToken {
        val cs = cs(handle, 5)
        return heldTok(if (cs != 0L) boxed(handle, cs) else 0L)
    }

    /**
     * This is read through ss on slot 22. A zero slot skips boxed, and heldTok receives 0L.
     */
    fun ArbiterRequestBuiltV.arbiterBidPayloadHeld(): CoreToken {
        val ss = ss(handle, 22)
        return heldTok(if (ss != 0L) boxed(handle, ss) else 0L)
    }

    /**
     * This is read through ss on slot 12, next to the slot 11 used by arbiterAuctionPayloadHeld on
     * the same type. Keep the two slot numbers distinct. A zero slot gives heldTok 0L.
     */
    fun ArbiterBidPayloadV.arbiterBidPayloadHeld(): CoreToken {
        val ss = ss(handle, 12)
        return heldTok(if (ss != 0L) boxed(handle, ss) else 0L)
    }

    /**
     * Each as* view wraps the same handle without checking which effect variant it holds. Call it
     * only after the variant is known, or the numbered slots of the new view will read fields from
     * the wrong layout.
     */
    fun EffectV.asAdvAdoptInstall(): AdvAdoptInstallV = AdvAdoptInstallV(handle)

    fun EffectV.asAdvCancelLoad(): AdvCancelLoadV = AdvCancelLoadV(handle)

    fun EffectV.asAdvDestroyWrapper(): AdvDestroyWrapperV = AdvDestroyWrapperV(handle)

    fun EffectV.asAdvDisplay(): AdvDisplayV = AdvDisplayV(handle)

    fun EffectV.asAdvMetric(): AdvMetricV = AdvMetricV(handle)

    fun EffectV.asAdvNotifyLoadFailed(): AdvNotifyLoadFailedV = AdvNotifyLoadFailedV(handle)

    fun EffectV.asAdvNotifyLoaded(): AdvNotifyLoadedV = AdvNotifyLoadedV(handle)

    fun EffectV.asAdvRecordRenderFailure(): AdvRecordRenderFailureV = AdvRecordRenderFailureV(handle)

    fun EffectV.asAdvRejected(): AdvRejectedV = AdvRejectedV(handle)

    fun EffectV.asAdvStartLoad(): AdvStartLoadV = AdvStartLoadV(handle)

    /**
     * Like the other as* views, this shares the handle, so the view and the EffectV read the same
     * data. Neither one is a separate copy.
     */
    fun EffectV.asArbiterRequestBuilt(): ArbiterRequestBuiltV = ArbiterRequestBuiltV(handle)

    fun EffectV.asArbiterResponseParsed(): ArbiterResponseParsedV = ArbiterResponseParsedV(handle)

    fun EffectV.asAuAwaitInit(): AuAwaitInitV = AuAwaitInitV(handle)

    fun EffectV.asAuBidResponseParsed(): AuBidResponseParsedV = AuBidResponseParsedV(handle)

    fun EffectV.asAuCheckWaterfallRevision(): AuCheckWaterfallRevisionV = AuCheckWaterfallRevisionV(handle)

    fun EffectV.asAuCompleted(): AuCompletedV = AuCompletedV(handle)

    fun EffectV.asAuCreateAdapter(): AuCreateAdapterV = AuCreateAdapterV(handle)

    fun EffectV.asAuDestroyAdapter(): AuDestroyAdapterV = AuDestroyAdapterV(handle)

    fun EffectV.asAuEvaluateQuality(): AuEvaluateQualityV = AuEvaluateQualityV(handle)

    fun EffectV.asAuLoadAdapter(): AuLoadAdapterV = AuLoadAdapterV(handle)

    fun EffectV.asAuOutcomes(): AuOutcomesV = AuOutcomesV(handle)

    fun EffectV.asAuReportExpiry(): AuReportExpiryV = AuReportExpiryV(handle)

    fun EffectV.asAuSessionLoadFailure(): AuSessionLoadFailureV = AuSessionLoadFailureV(handle)

    fun EffectV.asAuSessionLoadSuccess(): AuSessionLoadSuccessV = AuSessionLoadSuccessV(handle)

    fun EffectV.asAuSetBidOutcomes(): AuSetBidOutcomesV = AuSetBidOutcomesV(handle)

    fun EffectV.asAuTrackAdapterLoad(): AuTrackAdapterLoadV = AuTrackAdapterLoadV(handle)

    fun EffectV.asAuTrackLoadSuccess(): AuTrackLoadSuccessV = AuTrackLoadSuccessV(handle)

    fun EffectV.asAuTrackLoss(): AuTrackLossV = AuTrackLossV(handle)

    fun EffectV.asAuTrackWaitedOnInit(): AuTrackWaitedOnInitV = AuTrackWaitedOnInitV(handle)

    fun EffectV.asBidRequestBuilt(): BidRequestBuiltV = BidRequestBuiltV(handle)

    fun EffectV.asCacheMetric(): CacheMetricV = CacheMetricV(handle)

    fun EffectV.asCancelTimer(): CancelTimerV = CancelTimerV(handle)

    fun EffectV.asClearAuctionDedup(): ClearAuctionDedupV = ClearAuctionDedupV(handle)

    fun EffectV.asConfigEnvelopeParsed(): ConfigEnvelopeParsedV = ConfigEnvelopeParsedV(handle)

    fun EffectV.asConfigParsed(): ConfigParsedV = ConfigParsedV(handle)

    fun EffectV.asConfigureEventRetry(): ConfigureEventRetryV = ConfigureEventRetryV(handle)

    fun EffectV.asCoordAdopted(): CoordAdoptedV = CoordAdoptedV(handle)

    fun EffectV.asCoordDepositResult(): CoordDepositResultV = CoordDepositResultV(handle)

    fun EffectV.asCoordLoadAdmitted(): CoordLoadAdmittedV = CoordLoadAdmittedV(handle)

    fun EffectV.asCoordLoadRejected(): CoordLoadRejectedV = CoordLoadRejectedV(handle)

    fun EffectV.asCoordStatsReply(): CoordStatsReplyV = CoordStatsReplyV(handle)

    fun EffectV.asDelegate(): DelegateV = DelegateV(handle)

    fun EffectV.asEventPost(): EventPostV = EventPostV(handle)

    fun EffectV.asEventPostReady(): EventPostReadyV = EventPostReadyV(handle)

    fun EffectV.asEventPostSettle(): EventPostSettleV = EventPostSettleV(handle)

    fun EffectV.asFillCancelPending(): FillCancelPendingV = FillCancelPendingV(handle)

    fun EffectV.asFillDestroy(): FillDestroyV = FillDestroyV(handle)

    fun EffectV.asFillForget(): FillForgetV = FillForgetV(handle)

    fun EffectV.asFillResumeRendering(): FillResumeRenderingV = FillResumeRenderingV(handle)

    fun EffectV.asFillSuspendRendering(): FillSuspendRenderingV = FillSuspendRenderingV(handle)

    fun EffectV.asFillTrackDestroyed(): FillTrackDestroyedV = FillTrackDestroyedV(handle)

    fun EffectV.asFsAdoptExpired(): FsAdoptExpiredV = FsAdoptExpiredV(handle)

    fun EffectV.asFsAdoptInstall(): FsAdoptInstallV = FsAdoptInstallV(handle)

    fun EffectV.asFsAdoptNotReady(): FsAdoptNotReadyV = FsAdoptNotReadyV(handle)

    fun EffectV.asFsAdoptTypeMismatch(): FsAdoptTypeMismatchV = FsAdoptTypeMismatchV(handle)

    fun EffectV.asFsClicked(): FsClickedV = FsClickedV(handle)

    fun EffectV.asFsDestroyPost(): FsDestroyPostV = FsDestroyPostV(handle)

    fun EffectV.asFsDestroyPre(): FsDestroyPreV = FsDestroyPreV(handle)

    fun EffectV.asFsDiscardCached(): FsDiscardCachedV = FsDiscardCachedV(handle)

    fun EffectV.asFsDisplayed(): FsDisplayedV = FsDisplayedV(handle)

    fun EffectV.asFsDrainQueued(): FsDrainQueuedV = FsDrainQueuedV(handle)

    fun EffectV.asFsEndShow(): FsEndShowV = FsEndShowV(handle)

    fun EffectV.asFsFreshLoad(): FsFreshLoadV = FsFreshLoadV(handle)

    fun EffectV.asFsHidden(): FsHiddenV = FsHiddenV(handle)

    fun EffectV.asFsLoadExpiredOnArrival(): FsLoadExpiredOnArrivalV = FsLoadExpiredOnArrivalV(handle)

    fun EffectV.asFsLoadFailed(): FsLoadFailedV = FsLoadFailedV(handle)

    fun EffectV.asFsLoadInstall(): FsLoadInstallV = FsLoadInstallV(handle)

    fun EffectV.asFsLoadQueued(): FsLoadQueuedV = FsLoadQueuedV(handle)

    fun EffectV.asFsLoadRejectedInflight(): FsLoadRejectedInflightV = FsLoadRejectedInflightV(handle)

    fun EffectV.asFsLoadServedCached(): FsLoadServedCachedV = FsLoadServedCachedV(handle)

    fun EffectV.asFsLoadedExpired(): FsLoadedExpiredV = FsLoadedExpiredV(handle)

    fun EffectV.asFsRejectOverCap(): FsRejectOverCapV = FsRejectOverCapV(handle)

    fun EffectV.asFsReleaseLoaded(): FsReleaseLoadedV = FsReleaseLoadedV(handle)

    fun EffectV.asFsRevenuePaid(): FsRevenuePaidV = FsRevenuePaidV(handle)

    fun EffectV.asFsRevokeDuringShow(): FsRevokeDuringShowV = FsRevokeDuringShowV(handle)

    fun EffectV.asFsShowAlreadyShowing(): FsShowAlreadyShowingV = FsShowAlreadyShowingV(handle)

    fun EffectV.asFsShowError(): FsShowErrorV = FsShowErrorV(handle)

    fun EffectV.asFsShowExpired(): FsShowExpiredV = FsShowExpiredV(handle)

    fun EffectV.asFsShowNotReady(): FsShowNotReadyV = FsShowNotReadyV(handle)

    fun EffectV.asFsShowStart(): FsShowStartV = FsShowStartV(handle)
}
