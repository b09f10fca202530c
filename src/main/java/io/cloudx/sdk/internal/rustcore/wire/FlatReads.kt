/*
 * Reads typed fields out of a flat binary layout held in a ByteBuffer, where each field is one
 * 8-byte word and larger values sit in a shared tail region. A handle resolves to a record offset
 * through at. ss reads word k of a headerless record, cs reads word k after an 8-byte header, and
 * co does the same but yields 0 for any k at or past the header's slot count. A word is a scalar,
 * a non-zero boolean, raw double bits, an enum index or a slot whose low 32 bits give a tail
 * offset and whose upper bits give a length or item count. child, boxed and element follow slots
 * to nested records, boxed optionals and list items, while slice, bytes, str, tokText and heldTok
 * turn slots into bytes, text and tokens. A subclass supplies buf, tailAt and at, most public
 * accessors pair one fixed slot index with one of these helpers, and range bounds-checks slot
 * reads and byte spans when FLAT_CHECKS is on.
 */
package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.rustcore.tokens.CoreToken
import io.cloudx.sdk.internal.rustcore.tokens.CoreTokens
import java.nio.ByteBuffer

/**
 * Holds no state of its own: a subclass supplies buf, tailAt and at, and the readers below
 * recompute offsets from a handle on each call, so nothing is cached between calls.
 */
internal abstract class FlatReads {

    // A zero slot marks an absent field; heldTok then receives 0L.
    fun OrchCreateMediatorV.adUnitDataJsonHeld(): CoreToken {
        // Because cs skips the 8-byte header, slot 3 sits at at(p) + 8 + 3 * 8 = at(p) + 32; a
        // non-zero word is a slot to a boxed record, and boxed returns that record's first word,
        // which is the token word handed to heldTok.
        val cs = cs(p, 3)
        return heldTok(if (cs != 0L) boxed(p, cs) else 0L)
    }

    /**
     * Slot 23 is a list slot whose upper 32 bits hold the item count; element checks index against
     * that count and returns the item word, which here is itself a slot to a nested record, so
     * child turns it into the handle ExtraKvV wraps. getAdapterExtrasSize_K5TLwKw and
     * getHasAdapterExtras_K5TLwKw read the same slot 23.
     */
    fun AuBidViewV.adapterExtras(index: Int): ExtraKvV =
        ExtraKvV(child(p, element(p, ss(p, 23), index)))

    /**
     * Each item of the slot-21 list is a string slot rather than a record slot, so it goes
     * straight to str; with FLAT_CHECKS on, an index equal to the count in the slot's upper half
     * throws FlatFormatException.
     */
    fun AuBidViewV.adomain(index: Int): String = str(element(p, ss(p, 21), index))

    /**
     * ArbBidWV is a headerless record, so ss is used and slot 11 lies at at(p) + 88; an absent
     * payload yields CoreToken.EMPTY, because heldTok maps 0L to EMPTY before any other test.
     */
    fun ArbBidWV.arbiterAuctionPayloadHeld(): CoreToken {
        val ss = ss(p, 11)
        return heldTok(if (ss != 0L) boxed(p, ss) else 0L)
    }

    /**
     * This shares its name with the ArbBidWV overload, and the receiver type picks which
     * one runs. This one reads through cs on slot 5. Zero in the slot passes 0L to heldTok.
     */
    fun AuBidResponseParsedV.arbiterAuctionPayloadHeld(): CoreToken {
        // cs(p, 5) reads at at(p) + 8 + 40 = at(p) + 48; getHasArbiterAuctionPayload_kli0hSs tests
        // a cs slot 5 word the same way, which tells a real token apart from EMPTY.
        val cs = cs(p, 5)
        return heldTok(if (cs != 0L) boxed(p, cs) else 0L)
    }

    /**
     * The two bid payload overloads keep the box in slots 22 and 12, and the by-handle readers
     * getArbiterBidPayload_K5TLwKw and getArbiterBidPayload_cEW9pDI read the same indexes, so a
     * layout change has to move the index in every reader of that slot together.
     */
    fun AuBidViewV.arbiterBidPayloadHeld(): CoreToken {
        val ss = ss(p, 22)
        return heldTok(if (ss != 0L) boxed(p, ss) else 0L)
    }

    fun ArbBidWV.arbiterBidPayloadHeld(): CoreToken {
        val ss = ss(p, 12)
        return heldTok(if (ss != 0L) boxed(p, ss) else 0L)
    }

    /**
     * None of the as* extensions checks the command kind, so choosing the right view rests on the
     * caller, for instance by matching the CmdKind that getKind_Jz_Kcmc reads from the record
     * start; a mismatched view reads another command's slots under its own field names.
     */
    fun CmdView.asAdvAdoptInstall(): AdvAdoptInstallV = AdvAdoptInstallV(p)

    fun CmdView.asAdvCancelLoad(): AdvCancelLoadV = AdvCancelLoadV(p)

    fun CmdView.asAdvDestroyWrapper(): AdvDestroyWrapperV = AdvDestroyWrapperV(p)

    fun CmdView.asAdvDisplay(): AdvDisplayV = AdvDisplayV(p)

    fun CmdView.asAdvMetric(): AdvMetricV = AdvMetricV(p)

    fun CmdView.asAdvNotifyLoadFailed(): AdvNotifyLoadFailedV = AdvNotifyLoadFailedV(p)

    fun CmdView.asAdvNotifyLoaded(): AdvNotifyLoadedV = AdvNotifyLoadedV(p)

    fun CmdView.asAdvRecordRenderFailure(): AdvRecordRenderFailureV = AdvRecordRenderFailureV(p)

    fun CmdView.asAdvRejected(): AdvRejectedV = AdvRejectedV(p)

    fun CmdView.asAdvStartLoad(): AdvStartLoadV = AdvStartLoadV(p)

    /**
     * Like the other as* views, this shares the handle, so the view and the CmdView read the same
     * data. Neither one is a separate copy.
     */
    fun CmdView.asArbiterRequestBuilt(): ArbiterRequestBuiltV = ArbiterRequestBuiltV(p)

    fun CmdView.asArbiterResponseParsed(): ArbiterResponseParsedV = ArbiterResponseParsedV(p)

    fun CmdView.asAuAwaitInit(): AuAwaitInitV = AuAwaitInitV(p)

    fun CmdView.asAuBidResponseParsed(): AuBidResponseParsedV = AuBidResponseParsedV(p)

    fun CmdView.asAuCheckWaterfallRevision(): AuCheckWaterfallRevisionV = AuCheckWaterfallRevisionV(p)

    fun CmdView.asAuCompleted(): AuCompletedV = AuCompletedV(p)

    fun CmdView.asAuCreateAdapter(): AuCreateAdapterV = AuCreateAdapterV(p)

    fun CmdView.asAuDestroyAdapter(): AuDestroyAdapterV = AuDestroyAdapterV(p)

    fun CmdView.asAuEvaluateQuality(): AuEvaluateQualityV = AuEvaluateQualityV(p)

    fun CmdView.asAuLoadAdapter(): AuLoadAdapterV = AuLoadAdapterV(p)

    fun CmdView.asAuOutcomes(): AuOutcomesV = AuOutcomesV(p)

    fun CmdView.asAuReportExpiry(): AuReportExpiryV = AuReportExpiryV(p)

    fun CmdView.asAuSessionLoadFailure(): AuSessionLoadFailureV = AuSessionLoadFailureV(p)

    fun CmdView.asAuSessionLoadSuccess(): AuSessionLoadSuccessV = AuSessionLoadSuccessV(p)

    fun CmdView.asAuSetBidOutcomes(): AuSetBidOutcomesV = AuSetBidOutcomesV(p)

    fun CmdView.asAuTrackAdapterLoad(): AuTrackAdapterLoadV = AuTrackAdapterLoadV(p)

    fun CmdView.asAuTrackLoadSuccess(): AuTrackLoadSuccessV = AuTrackLoadSuccessV(p)

    fun CmdView.asAuTrackLoss(): AuTrackLossV = AuTrackLossV(p)

    fun CmdView.asAuTrackWaitedOnInit(): AuTrackWaitedOnInitV = AuTrackWaitedOnInitV(p)

    fun CmdView.asBidRequestBuilt(): BidRequestBuiltV = BidRequestBuiltV(p)

    fun CmdView.asCacheMetric(): CacheMetricV = CacheMetricV(p)

    fun CmdView.asCancelTimer(): CancelTimerV = CancelTimerV(p)

    fun CmdView.asClearAuctionDedup(): ClearAuctionDedupV = ClearAuctionDedupV(p)

    fun CmdView.asConfigEnvelopeParsed(): ConfigEnvelopeParsedV = ConfigEnvelopeParsedV(p)

    fun CmdView.asConfigParsed(): ConfigParsedV = ConfigParsedV(p)

    fun CmdView.asConfigureEventRetry(): ConfigureEventRetryV = ConfigureEventRetryV(p)

    fun CmdView.asCoordAdopted(): CoordAdoptedV = CoordAdoptedV(p)

    fun CmdView.asCoordDepositResult(): CoordDepositResultV = CoordDepositResultV(p)

    fun CmdView.asCoordLoadAdmitted(): CoordLoadAdmittedV = CoordLoadAdmittedV(p)

    fun CmdView.asCoordLoadRejected(): CoordLoadRejectedV = CoordLoadRejectedV(p)

    fun CmdView.asCoordStatsReply(): CoordStatsReplyV = CoordStatsReplyV(p)

    fun CmdView.asDelegate(): DelegateV = DelegateV(p)

    fun CmdView.asEventPost(): EventPostV = EventPostV(p)

    fun CmdView.asEventPostReady(): EventPostReadyV = EventPostReadyV(p)

    fun CmdView.asEventPostSettle(): EventPostSettleV = EventPostSettleV(p)

    fun CmdView.asFillCancelPending(): FillCancelPendingV = FillCancelPendingV(p)

    fun CmdView.asFillDestroy(): FillDestroyV = FillDestroyV(p)

    fun CmdView.asFillForget(): FillForgetV = FillForgetV(p)

    fun CmdView.asFillResumeRendering(): FillResumeRenderingV = FillResumeRenderingV(p)

    fun CmdView.asFillSuspendRendering(): FillSuspendRenderingV = FillSuspendRenderingV(p)

    fun CmdView.asFillTrackDestroyed(): FillTrackDestroyedV = FillTrackDestroyedV(p)

    fun CmdView.asFsAdoptExpired(): FsAdoptExpiredV = FsAdoptExpiredV(p)

    fun CmdView.asFsAdoptInstall(): FsAdoptInstallV = FsAdoptInstallV(p)

    fun CmdView.asFsAdoptNotReady(): FsAdoptNotReadyV = FsAdoptNotReadyV(p)

    fun CmdView.asFsAdoptTypeMismatch(): FsAdoptTypeMismatchV = FsAdoptTypeMismatchV(p)

    fun CmdView.asFsClicked(): FsClickedV = FsClickedV(p)

    fun CmdView.asFsDestroyPost(): FsDestroyPostV = FsDestroyPostV(p)

    fun CmdView.asFsDestroyPre(): FsDestroyPreV = FsDestroyPreV(p)

    fun CmdView.asFsDiscardCached(): FsDiscardCachedV = FsDiscardCachedV(p)

    fun CmdView.asFsDisplayed(): FsDisplayedV = FsDisplayedV(p)

    fun CmdView.asFsDrainQueued(): FsDrainQueuedV = FsDrainQueuedV(p)

    fun CmdView.asFsEndShow(): FsEndShowV = FsEndShowV(p)

    fun CmdView.asFsFreshLoad(): FsFreshLoadV = FsFreshLoadV(p)

    fun CmdView.asFsHidden(): FsHiddenV = FsHiddenV(p)

    fun CmdView.asFsLoadExpiredOnArrival(): FsLoadExpiredOnArrivalV = FsLoadExpiredOnArrivalV(p)

    fun CmdView.asFsLoadFailed(): FsLoadFailedV = FsLoadFailedV(p)

    fun CmdView.asFsLoadInstall(): FsLoadInstallV = FsLoadInstallV(p)

    fun CmdView.asFsLoadQueued(): FsLoadQueuedV = FsLoadQueuedV(p)

    fun CmdView.asFsLoadRejectedInflight(): FsLoadRejectedInflightV = FsLoadRejectedInflightV(p)

    fun CmdView.asFsLoadServedCached(): FsLoadServedCachedV = FsLoadServedCachedV(p)

    fun CmdView.asFsLoadedExpired(): FsLoadedExpiredV = FsLoadedExpiredV(p)

    fun CmdView.asFsRejectOverCap(): FsRejectOverCapV = FsRejectOverCapV(p)

    fun CmdView.asFsReleaseLoaded(): FsReleaseLoadedV = FsReleaseLoadedV(p)

    fun CmdView.asFsRevenuePaid(): FsRevenuePaidV = FsRevenuePaidV(p)

    fun CmdView.asFsRevokeDuringShow(): FsRevokeDuringShowV = FsRevokeDuringShowV(p)

    fun CmdView.asFsShowAlreadyShowing(): FsShowAlreadyShowingV = FsShowAlreadyShowingV(p)

    fun CmdView.asFsShowError(): FsShowErrorV = FsShowErrorV(p)

    fun CmdView.asFsShowExpired(): FsShowExpiredV = FsShowExpiredV(p)

    fun CmdView.asFsShowNotReady(): FsShowNotReadyV = FsShowNotReadyV(p)

    fun CmdView.asFsShowStart(): FsShowStartV = FsShowStartV(p)

  /** The mapped bytes the views read. */
  protected abstract val buf: ByteBuffer

  /** Start of the tail (the variable-length data) in [buf]. */
  protected abstract val tailAt: Int

  /** Resolves view [p] to its byte offset in [buf]. */
  protected abstract fun at(p: Long): Int

  /** Bounds-checks [len] bytes at [off] (with [FLAT_CHECKS]) and returns [off]. */
  protected fun range(off: Long, len: Long): Int {
    // off + len is summed in Long, so the sum cannot wrap before the comparison. Example: limit
    // 100, off 96, len 8 gives 104 > 100 and throws; off 92 passes and returns 92. With
    // FLAT_CHECKS off the offset passes through unchecked and ByteBuffer's own index check applies
    // at the read.
    if (FLAT_CHECKS && (off < 0L || len < 0L || off + len > buf.limit())) throw FlatFormatException("range $off+$len")
    // When the check ran, off is at most the buffer limit, so narrowing to Int keeps its value.
    return off.toInt()
  }

  /** Slot k of a tail record, which has no header: slot k is at offset 8k. */
  protected fun ss(p: Long, k: Int): Long = buf.getLong(range(at(p) + k.toLong() * 8L, 8L))

  /** The UTF-8 text of a string slot. */
  protected fun str(slot: Long): String = String(bytes(slot), Charsets.UTF_8)

  /** The bytes of a slot as a window over [buf], without a copy. */
  protected fun slice(slot: Long): ByteBuffer {
    // The length is bits 32 to 62 of the slot; the mask leaves bit 63 out. Example: slot
    // 0x0000_0005_0000_0010 gives len 5 and tail offset 0x10.
    val len = ((slot ushr 32) and 0x7fffffffL).toInt()
    // The start is tailAt plus the slot's low 32 bits; with tailAt 200 the example above starts at
    // 216, and range checks 216 + 5 against the buffer limit.
    val start = range(tailAt + (slot and 0xffffffffL), len.toLong())
    // duplicate shares the bytes but has its own position and limit, so narrowing it leaves buf's
    // position and limit as they were for every other reader.
    val d = buf.duplicate()
    // The limit goes to start + len first and the position to start second, so the window covers
    // exactly the bytes from start up to start + len.
    d.limit(start + len)
    d.position(start)
    // slice rebases the window, so index 0 of the result is the byte at start and its capacity is
    // len; nothing is copied, and the window reflects later changes to those bytes in buf.
    return d.slice()
  }

  /** The text of a token slot: a marked slot is an inline string, any other a core token ref (0 gives ""). */
  protected fun tokText(slot: Long): String =
    if ((slot and FlatEventWriter.MARK) != 0L) str(slot) else CoreTokens.textOf(slot)

  /** The token of a token slot: a marked inline string wraps locally, a core ref is held while the token lives. */
  protected open fun heldTok(slot: Long): CoreToken = when {
    // The zero test comes before the mark test, so an absent slot never reaches str or CoreTokens;
    // an unmarked word that CoreTokens.hold answers with null also falls back to EMPTY. Every
    // *Held accessor in this class goes through this open function, so a subclass override changes
    // all of them at once.
    slot == 0L -> CoreToken.EMPTY
    (slot and FlatEventWriter.MARK) != 0L -> CoreToken.of(str(slot))
    else -> CoreTokens.hold(slot) ?: CoreToken.EMPTY
  }

  /** An open-set value: its index in [known], or a marked inline string for a value not listed. */
  protected fun open(known: List<String>, slot: Long): String =
    if ((slot and FlatEventWriter.MARK) != 0L) str(slot) else known[slot.toInt()]

  /**
   * cs is ss moved one word along: slot k of a headered record sits at at(p) + 8 + 8k, because the
   * first word is a header whose bytes 0-1 hold the kind that getKind_Jz_Kcmc reads and bytes 2-3
   * the slot count that co tests. Example: cs(p, 2) reads at at(p) + 24.
   */
  protected fun cs(p: Long, k: Int): Long = buf.getLong(range(at(p) + 8L + k.toLong() * 8L, 8L))

  /**
   * The unsigned 16-bit count at byte offset 2 says how many slots follow the header, and any k at
   * or past it reads as 0 without touching the buffer. Example: with count 6, co(p, 4) reads cs(p,
   * 4) while co(p, 8) returns 0. Since 0 also marks an absent optional, a slot a record lacks and
   * an absent field look the same to callers.
   */
  protected fun co(p: Long, k: Int): Long =
    if (k < (buf.getShort(at(p) + 2).toInt() and 0xffff)) cs(p, k) else 0L

  /**
   * child keeps the upper 32 bits of p and puts tailAt plus the slot's low 32 bits in the lower
   * half. Example: p = 0x0000_0003_0000_0010, tailAt 0x400 and slot low half 0x28 give
   * 0x0000_0003_0000_0428, so the child carries whatever p held in its upper half.
   */
  protected fun child(p: Long, slot: Long): Long {
    at(p) // resolves p; the offset itself is not needed
    // A zero slot gives a handle whose lower half is 0 rather than tailAt, so no exception is
    // raised here; the boxed readers in this class test the slot for zero before calling boxed, so
    // they never follow such a handle.
    return (p and 0xffffffffL.inv()) or (if (slot == 0L) 0L else tailAt + (slot and 0xffffffffL))
  }

  // Follows a boxed slot and reads the first word of the record it points to.
  protected fun boxed(p: Long, slot: Long): Long = ss(child(p, slot), 0)

  /**
   * A list slot holds the item count in its upper 32 bits and, in its low 32 bits, the tail offset
   * of a run of 8-byte item words; element reads item i as word i of that run through ss. Example:
   * a count of 3 with i = 2 reads the third word, 16 bytes into the run.
   */
  protected fun element(p: Long, slot: Long, i: Int): Long {
    at(p) // resolves p; the offset itself is not needed
    // The index is compared against the whole upper half, so a negative index and an index equal
    // to the count both throw under FLAT_CHECKS.
    if (FLAT_CHECKS && (i < 0 || i >= (slot ushr 32))) {
      throw FlatFormatException("list index $i")
    }
    return ss(child(p, slot), i)
  }

  /**
   * Decodes the slot the same way slice does but copies: each byte is read with an absolute get,
   * so buf's position never moves, and the caller gets a new array of its own. A zero slot has
   * length 0, so the loop runs no times.
   */
  protected fun bytes(slot: Long): ByteArray {
    val len = ((slot ushr 32) and 0x7fffffffL).toInt()
    val start = range(tailAt + (slot and 0xffffffffL), len.toLong())
    val out = ByteArray(len)
    for (i in 0 until len) out[i] = buf.get(start + i)
    return out
  }

  /**
   * Maps a stored index to an entry of the given table. Example: with a three-entry table, slot 2
   * returns values[2] and slot 3 throws FlatFormatException under FLAT_CHECKS. The check compares
   * the full Long, so a word with high bits set cannot be narrowed into range first.
   */
  protected fun <E> enum_(values: Array<E>, slot: Long): E {
    if (FLAT_CHECKS && (slot !in 0L until values.size)) throw FlatFormatException("enum $slot")
    return values[slot.toInt()]
  }

  /**
   * Each of these wraps p in a named view and returns that view's p, giving callers that hold a
   * raw Long the same entry points the CmdView.as* extensions give typed callers; these methods
   * call no reader of their own.
   */
  fun asOrchStartCloudx_u69pVW4(p: Long) = OrchStartCloudxV(p).p
  fun asOrchRunArbiter_AdJC1Mk(p: Long) = OrchRunArbiterV(p).p
  fun asOrchCreateMediator_QpY_lsM(p: Long) = OrchCreateMediatorV(p).p
  fun asOrchDeliver_jSgfz1s(p: Long) = OrchDeliverV(p).p
  fun asOrchFailed_H9YAHIU(p: Long) = OrchFailedV(p).p
  fun asOrchCancelAttempt_JGWKNo8(p: Long) = OrchCancelAttemptV(p).p
  fun asNatImpressionVerdict_7yXjv6E(p: Long) = NatImpressionVerdictV(p).p
  fun asNatLoadExpiredOnArrival_nci8WZQ(p: Long) = NatLoadExpiredOnArrivalV(p).p
  fun asNatNotifyExpired_EP4oP3E(p: Long) = NatNotifyExpiredV(p).p
  fun asNatReportExpiry_EDNzx4I(p: Long) = NatReportExpiryV(p).p
  fun asReportExpiry_6G7ye_M(p: Long) = ReportExpiryV(p).p
  fun asNatTeardownAfterError_61vU3YU(p: Long) = NatTeardownAfterErrorV(p).p
  fun asHttpGiveUp_ysjzyUE(p: Long) = HttpGiveUpV(p).p
  fun asPrivacyResolved_lXfMW3k(p: Long) = PrivacyResolvedV(p).p
  fun asHttpRetry_JYmm4tA(p: Long) = HttpRetryV(p).p
  fun asStartTimer_e95CNjQ(p: Long) = StartTimerV(p).p
  fun asOrchDestroyCandidate_FwL3l9M(p: Long) = OrchDestroyCandidateV(p).p
  fun asWaterfallPermit_7p6Lxuk(p: Long) = WaterfallPermitV(p).p
  fun asFsShowThrewEffects_QsAvEsg(p: Long) = FsShowThrewEffectsV(p).p
  fun asMetricsPost_S1aChBI(p: Long) = MetricsPostV(p).p
  fun asMetricsPostReady_MHr0Alw(p: Long) = MetricsPostReadyV(p).p
  fun asWaterfallCommit_2KykRm8(p: Long) = WaterfallCommitV(p).p
  fun asLifecycleWatch_IggZhsw(p: Long) = LifecycleWatchV(p).p
  fun asFsShowTimedOut_UUQiqCM(p: Long) = FsShowTimedOutV(p).p
  fun asPreloadStart_6AWkhOo(p: Long) = PreloadStartV(p).p
  fun asPreloadCancel_Jpbb8WQ(p: Long) = PreloadCancelV(p).p
  fun asInitStartRung_AiOLogs(p: Long) = InitStartRungV(p).p
  fun asInitCancelRung_cOcYoUc(p: Long) = InitCancelRungV(p).p
  fun asInitQuarantine_MyidgmI(p: Long) = InitQuarantineV(p).p
  fun asPolicyExcludedBidders_ZMv0APQ(p: Long) = PolicyExcludedBiddersV(p).p
  fun asMetricsGate_txC5rQY(p: Long) = MetricsGateV(p).p
  fun asPostBody_0BS9C_4(p: Long) = PostBodyV(p).p
  fun asInitConcluded_x_0BVqI(p: Long) = InitConcludedV(p).p
  fun asWireProbeTokEchoed_txSqgjo(p: Long) = WireProbeTokEchoedV(p).p

  /**
   * The attemptPayloads readers index a list held in cs slot 5 on a headered record or ss slot 4
   * on a headerless one; the plain form decodes each item word as text, Held takes a token through
   * heldTok, and Ref returns the raw item word those two would decode.
   */
  fun attemptPayloads_jP_0E5g(p: Long, i: Int): String = tokText(element(p, cs(p, 5), i))
  fun attemptPayloads_nx4k_c8(p: Long, i: Int): String = tokText(element(p, ss(p, 4), i))
  fun attemptPayloadsHeld_jP_0E5g(p: Long, i: Int): CoreToken = heldTok(element(p, cs(p, 5), i))
  fun attemptPayloadsHeld_nx4k_c8(p: Long, i: Int): CoreToken = heldTok(element(p, ss(p, 4), i))
  fun attemptPayloadsRef_jP_0E5g(p: Long, i: Int): Long = element(p, cs(p, 5), i)
  fun attemptPayloadsRef_nx4k_c8(p: Long, i: Int): Long = element(p, ss(p, 4), i)

  /**
   * Some layouts hold the token word directly in the slot and pass it straight to heldTok, where 0
   * already means EMPTY; others keep it in a box and follow a non-zero slot through boxed first.
   */
  fun auctionPayloadHeld__XYXN20(p: Long): CoreToken = heldTok(ss(p, 1))
  fun auctionPayloadHeld_8VaX2LI(p: Long): CoreToken = heldTok(ss(p, 2))

  fun auctionPayloadHeld_cEW9pDI(p: Long): CoreToken {
    val slot = ss(p, 9)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  /**
   * Here the token word sits directly in cs slot 4 with no box, so a zero word still reaches
   * heldTok and comes back as EMPTY.
   */
  fun auctionPayloadHeld_kli0hSs(p: Long): CoreToken = heldTok(cs(p, 4))

  /**
   * Same split as the auction payloads: four layouts keep the token word directly in an ss slot
   * (2, 0, 8 or 4), and _cEW9pDI keeps it boxed in slot 10.
   */
  fun bidPayloadHeld__XYXN20(p: Long): CoreToken = heldTok(ss(p, 2))
  fun bidPayloadHeld_8VaX2LI(p: Long): CoreToken = heldTok(ss(p, 0))
  fun bidPayloadHeld_K5TLwKw(p: Long): CoreToken = heldTok(ss(p, 8))
  fun bidPayloadHeld_RPY6tsI(p: Long): CoreToken = heldTok(ss(p, 4))

  fun bidPayloadHeld_cEW9pDI(p: Long): CoreToken {
    val slot = ss(p, 10)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  /**
   * Each item of a bids list is itself a slot to a nested bid record, so child builds its handle;
   * wrapping it in the view and returning p hands the caller a raw handle for the by-handle
   * getters.
   */
  fun bids_Rl_HVnE(p: Long, i: Int): Long = AuBidViewV(child(p, element(p, cs(p, 10), i))).p
  fun bids_icafQAs(p: Long, i: Int): Long = ArbBidWV(child(p, element(p, cs(p, 4), i))).p

  /**
   * bodySlice, bodyText and getBody with the same suffix read the same cs slot three ways: a
   * zero-copy window, a UTF-8 string and a copied array. The slot is 2 or 3 depending on the
   * record layout.
   */
  fun bodySlice_E3WTuZc(p: Long): ByteBuffer = slice(cs(p, 2))
  fun bodySlice_NyV1hCI(p: Long): ByteBuffer = slice(cs(p, 3))
  fun bodySlice_QHQDb5k(p: Long): ByteBuffer = slice(cs(p, 3))
  fun bodySlice_aQM03i8(p: Long): ByteBuffer = slice(cs(p, 3))
  fun bodySlice_mc8jLwI(p: Long): ByteBuffer = slice(cs(p, 2))

  fun bodyText_E3WTuZc(p: Long): String = str(cs(p, 2))
  fun bodyText_NyV1hCI(p: Long): String = str(cs(p, 3))
  fun bodyText_QHQDb5k(p: Long): String = str(cs(p, 3))
  fun bodyText_aQM03i8(p: Long): String = str(cs(p, 3))
  fun bodyText_mc8jLwI(p: Long): String = str(cs(p, 2))

  /**
   * Slot 7 is a list of EndCardWV record slots; getCardsSize_ujKAlso reads the count from the same
   * slot's upper half.
   */
  fun cards_ShfHa9U(p: Long, i: Int): Long = EndCardWV(child(p, element(p, ss(p, 7), i))).p

  /**
   * Five layouts keep the config payload as a boxed token in different slots; only the co-based
   * form can come back EMPTY because the record has too few slots, not just because the field is
   * absent.
   */
  fun configPayloadHeld_4_LOWUE(p: Long): CoreToken {
    val slot = cs(p, 4)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun configPayloadHeld_OmXHGjA(p: Long): CoreToken {
    val slot = ss(p, 3)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun configPayloadHeld_dMDpNXQ(p: Long): CoreToken {
    val slot = ss(p, 3)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  /**
   * co(p, 8) yields 0 for a record whose header count is 8 or less, so such a record returns
   * EMPTY; with a count of 9 or more the word is read at at(p) + 72.
   */
  fun configPayloadHeld_fL1kzZI(p: Long): CoreToken {
    val slot = co(p, 8)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun configPayloadHeld_ta8m8WA(p: Long): CoreToken {
    val slot = ss(p, 9)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  /**
   * Both extras readers return the raw handle of a KvWV record; their lists sit in cs slot 5 and
   * ss slot 3, the same slots that ExtrasMutV.extrasSize and ArbBidWV.extrasSize count.
   */
  fun extras_wRuPWpg(p: Long, i: Int): Long = KvWV(child(p, element(p, cs(p, 5), i))).p
  fun extras_zgseQzY(p: Long, i: Int): Long = KvWV(child(p, element(p, ss(p, 3), i))).p

  /**
   * The f* readers cover one slot of each encoding: bytes in slot 8, lists in slots 17 to 22 and
   * tokens in slots 23 and 24; the WireProbeV properties further down read the same slots.
   */
  fun fBytesSlice_TeVfww0(p: Long): ByteBuffer = slice(ss(p, 8))
  fun fBytesText_TeVfww0(p: Long): String = str(ss(p, 8))

  /**
   * fList narrows each item word to Int, fListOpen maps it through ProbeKindCodes.known unless it
   * is marked as inline text, and fListStr decodes it as a string slot.
   */
  fun fList_JW0WwIQ(p: Long, i: Int): Int = element(p, ss(p, 17), i).toInt()
  fun fListOpen_JW0WwIQ(p: Long, i: Int): String = open(ProbeKindCodes.known, element(p, ss(p, 20), i))
  fun fListStr_JW0WwIQ(p: Long, i: Int): String = str(element(p, ss(p, 18), i))
  fun fListStruct_dzCkwhM(p: Long, i: Int): Long = ClockV(child(p, element(p, ss(p, 19), i))).p
  fun fOptList_JW0WwIQ(p: Long, i: Int): String = str(element(p, ss(p, 21), i))
  /**
   * Returns the raw item word undecoded, so the caller chooses how to read it;
   * getHasFOptListNone_TeVfww0 tests the list slot itself.
   */
  fun fOptListNone_JW0WwIQ(p: Long, i: Int): Long = element(p, ss(p, 22), i)

  /**
   * The optional token lives in a box at slot 24, while fTokHeld_TeVfww0 reads its token word
   * directly from slot 23.
   */
  fun fOptTokHeld_TeVfww0(p: Long): CoreToken {
    val slot = ss(p, 24)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun fTokHeld_TeVfww0(p: Long): CoreToken = heldTok(ss(p, 23))

  /**
   * Items of the slot-4 list are AuFailureV record slots; AuBidderOutcomeV.failuresSize reads the
   * count from the same slot.
   */
  fun failures_2ego5tc(p: Long, i: Int): Long = AuFailureV(child(p, element(p, ss(p, 4), i))).p


    /**
     * Unlike the list readers above that return a raw Long, this returns the MetricGateWV view
     * itself; cs slot 3 also feeds MetricsGateV.gatesSize.
     */
    fun gates_q56Ql50(msg: Long, i: Int): MetricGateWV =
        MetricGateWV(child(msg, element(msg, cs(msg, 3), i)))

    /**
     * Boolean fields take a whole word and any non-zero value counts as true, so a stored 2 reads
     * the same as a stored 1.
     */
    fun getAccepted_JxsAvdY(msg: Long): Boolean = cs(msg, 1) != 0L

    fun getActiveLoads_ataZqlY(msg: Long): Int = ss(msg, 6).toInt()

    fun getAdOpportunityId_5F4lO6w(msg: Long): Int = ss(msg, 2).toInt()

    fun getAdRevenue_fiVk_nU(msg: Long): String = str(ss(msg, 11))

    /**
     * The word indexes AdTypeValues; under FLAT_CHECKS an index outside the table throws
     * FlatFormatException instead of picking an entry.
     */
    fun getAdType_7DpnzsE(msg: Long): AdType = enum_(AdTypeValues, ss(msg, 2))

    /**
     * An optional boolean is boxed: a zero slot gives false without following it, otherwise the
     * boxed word decides, so absent and stored-false both read false; only a presence test on slot
     * 5 tells them apart.
     */
    fun getAdTypeUnknown_Eeyvq6A(msg: Long): Boolean {
        val slot = ss(msg, 5)
        return (if (slot == 0L) 0L else boxed(msg, slot)) != 0L
    }

    /**
     * The text, Ref and Held forms of one boxed field share the same zero test on cs slot 3 and
     * differ only in how they decode the token word found in the box.
     */
    fun getAdUnitDataJson_fL1kzZI(msg: Long): String {
        val slot = cs(msg, 3)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    /**
     * Returns the token word undecoded, so a caller can keep it and later pass it to tokText or
     * heldTok without going back to this slot.
     */
    fun getAdUnitDataJsonRef_fL1kzZI(msg: Long): Long {
        val slot = cs(msg, 3)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getAdUnitEnabled_Eeyvq6A(msg: Long): Boolean = ss(msg, 1) != 0L

    /**
     * String fields decode a slot straight from the tail; a zero slot has length 0, so the getHas*
     * reader on the same slot is what marks the field as absent.
     */
    fun getAdUnitId_3GL_YII(msg: Long): String = str(ss(msg, 0))

    fun getAdUnitId_cEW9pDI(msg: Long): String = str(ss(msg, 5))

    fun getAdUnitId_ta8m8WA(msg: Long): String = str(ss(msg, 1))

    fun getAdUnitName_fL1kzZI(msg: Long): String = str(co(msg, 9))

    fun getAdUnitName_ta8m8WA(msg: Long): String = str(ss(msg, 4))

    fun getAdUnitType_ta8m8WA(msg: Long): String = str(ss(msg, 3))

    /**
     * An optional Int is boxed: a zero slot gives 0 without following it, otherwise the box's
     * first word is narrowed to Int, keeping its low 32 bits.
     */
    fun getAdapterApiVersion_QWrsMCM(msg: Long): Int {
        val slot = ss(msg, 19)
        return (if (slot != 0L) boxed(msg, slot) else 0L).toInt()
    }

    /**
     * The count sits in the upper 32 bits of slot 23, so a slot 0x0000_0004_0000_0180 reports 4
     * items; this is the bound element enforces for adapterExtras.
     */
    fun getAdapterExtrasSize_K5TLwKw(msg: Long): Int = (ss(msg, 23) ushr 32).toInt()

    fun getAdaptercode_K5TLwKw(msg: Long): String = str(ss(msg, 9))

    fun getAdmLen_K5TLwKw(msg: Long): Int = ss(msg, 4).toInt()

    fun getAdmSource_K5TLwKw(msg: Long): AdmSource = enum_(AdmSourceValues, ss(msg, 13))

    fun getAdmStart_K5TLwKw(msg: Long): Int = ss(msg, 3).toInt()

    fun getAdmText_K5TLwKw(msg: Long): String = str(ss(msg, 14))

    fun getAdomainSize_K5TLwKw(msg: Long): Int = (ss(msg, 21) ushr 32).toInt()

    /**
     * Long fields return the raw word with no narrowing.
     */
    fun getAgeMs_R_Lp6Vs(msg: Long): Long = ss(msg, 0)

    /**
     * The three allow readers use the same cs slot 2 on different command layouts, at byte offset
     * 24 from at(msg).
     */
    fun getAllow__53eoyI(msg: Long): Boolean = cs(msg, 2) != 0L

    fun getAllow_QOfUY_w(msg: Long): Boolean = cs(msg, 2) != 0L

    fun getAllow_o9se_R8(msg: Long): Boolean = cs(msg, 2) != 0L

    fun getAndroidApiLevel_QWrsMCM(msg: Long): Int {
        val slot = ss(msg, 18)
        return (if (slot != 0L) boxed(msg, slot) else 0L).toInt()
    }

    fun getAndroidWebViewVersion_LDdFLMQ(msg: Long): String = str(ss(msg, 2))

    fun getAppBuildNumber_QWrsMCM(msg: Long): String = str(ss(msg, 2))

    fun getAppBundle_QWrsMCM(msg: Long): String = str(ss(msg, 0))

    fun getAppDistribution_QWrsMCM(msg: Long): String = str(ss(msg, 3))

    fun getAppIconUrl_AZom1Lk(msg: Long): String = str(ss(msg, 0))

    fun getAppName_AZom1Lk(msg: Long): String = str(ss(msg, 1))

    /**
     * A zero slot returns 0 before boxed is called, so absent and a stored 0 look alike;
     * getHasAppUptimeMs_LDdFLMQ tests the same slot 4 to tell them apart.
     */
    fun getAppUptimeMs_LDdFLMQ(msg: Long): Long {
        val slot = ss(msg, 4)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getAppUptimeWallMs_LDdFLMQ(msg: Long): Long {
        val slot = ss(msg, 5)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getAppVersion_QWrsMCM(msg: Long): String = str(ss(msg, 1))

    /**
     * Both arbiter auction payload readers take the boxed path; one reads ss slot 11 on a
     * headerless record and the other cs slot 5 on a headered one, byte offsets 88 and 48 from
     * at(msg).
     */
    fun getArbiterAuctionPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 11)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    fun getArbiterAuctionPayload_kli0hSs(msg: Long): String {
        val slot = cs(msg, 5)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    /**
     * The Ref forms stop at the token word inside the box and leave decoding to the caller.
     */
    fun getArbiterAuctionPayloadRef_cEW9pDI(msg: Long): Long {
        val slot = ss(msg, 11)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getArbiterAuctionPayloadRef_kli0hSs(msg: Long): Long {
        val slot = cs(msg, 5)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    /**
     * The text forms pass 0L to tokText when the slot is zero, so they never follow a zero slot
     * through boxed.
     */
    fun getArbiterBidPayload_K5TLwKw(msg: Long): String {
        val slot = ss(msg, 22)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    fun getArbiterBidPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 12)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    fun getArbiterBidPayloadRef_K5TLwKw(msg: Long): Long {
        val slot = ss(msg, 22)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getArbiterBidPayloadRef_cEW9pDI(msg: Long): Long {
        val slot = ss(msg, 12)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    /**
     * Int fields keep only the low 32 bits of the word after toInt.
     */
    fun getArbitrationId_ZFwcPP4(msg: Long): Int = cs(msg, 1).toInt()

    /**
     * Area is chosen by the index in cs slot 1 through enum_, so a word outside AreaValues fails
     * under FLAT_CHECKS.
     */
    fun getArea_Kv_EpvY(msg: Long): Area = enum_(AreaValues, cs(msg, 1))

    fun getAttemptCount_4qIdSOg(msg: Long): Int = ss(msg, 0).toInt()

    fun getAttemptId_WfH0zPY(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_fL1kzZI(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_klSOU_g(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_l0KR9Kw(msg: Long): Int = cs(msg, 2).toInt()

    fun getAttemptId_o_WKg8A(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptLoadCount_4qIdSOg(msg: Long): Int = ss(msg, 1).toInt()

    /**
     * Doubles are stored as IEEE-754 bit patterns and restored with Double.fromBits; the word
     * 0x3FF0000000000000 reads as 1.0 and a zero word as 0.0.
     */
    fun getAttemptLoadPriceSum_4qIdSOg(msg: Long): Double = Double.fromBits(ss(msg, 2))

    /**
     * The two sizes read the upper half of cs slot 5 and ss slot 4, the same list slots the
     * attemptPayloads readers index.
     */
    fun getAttemptPayloadsSize_4_LOWUE(msg: Long): Int = (cs(msg, 5) ushr 32).toInt()

    fun getAttemptPayloadsSize_OmXHGjA(msg: Long): Int = (ss(msg, 4) ushr 32).toInt()

    /**
     * Most command layouts keep the auction id in cs slot 1; _fL1kzZI uses cs slot 5 and _o_WKg8A
     * cs slot 2, while _7DpnzsE and _ta8m8WA read headerless slots 1 and 0.
     */
    fun getAuctionId_7DpnzsE(msg: Long): String = str(ss(msg, 1))

    fun getAuctionId_7c9Ql1A(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_7ci8Hg0(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_9x_I4hM(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_BVJWjzI(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_CwSBmH8(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_Fafg42U(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_PDUc7mg(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_TiEyodg(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_W_qBU1U(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_fL1kzZI(msg: Long): String = str(cs(msg, 5))

    fun getAuctionId_gznricA(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_o_WKg8A(msg: Long): String = str(cs(msg, 2))

    fun getAuctionId_rJEEUFM(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_ta8m8WA(msg: Long): String = str(ss(msg, 0))

    fun getAuctionId_vBM1sgg(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_w1RuJFw(msg: Long): String = str(cs(msg, 1))

    fun getAuctionId_zllnxvE(msg: Long): String = str(cs(msg, 1))

    /**
     * The direct layouts hand the slot word to tokText as it is, while _cEW9pDI follows a non-zero
     * slot into its box first.
     */
    fun getAuctionPayload__XYXN20(msg: Long): String = tokText(ss(msg, 1))

    fun getAuctionPayload_8VaX2LI(msg: Long): String = tokText(ss(msg, 2))

    fun getAuctionPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 9)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    fun getAuctionPayload_kli0hSs(msg: Long): String = tokText(cs(msg, 4))

    /**
     * For the direct layouts the Ref form is the slot word itself, and for _cEW9pDI it is the word
     * inside the box, so all of them return the same kind of token word.
     */
    fun getAuctionPayloadRef__XYXN20(msg: Long): Long = ss(msg, 1)

    fun getAuctionPayloadRef_8VaX2LI(msg: Long): Long = ss(msg, 2)

    fun getAuctionPayloadRef_cEW9pDI(msg: Long): Long {
        val slot = ss(msg, 9)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getAuctionPayloadRef_kli0hSs(msg: Long): Long = cs(msg, 4)

    fun getAutoDisabled_ataZqlY(msg: Long): Boolean = ss(msg, 5) != 0L

    fun getB_exk0OF8(msg: Long): Boolean = ss(msg, 5) != 0L

    fun getBackgrounded_LtbAHYs(msg: Long): Boolean = ss(msg, 0) != 0L

    /**
     * Delay, budget and timeout values are raw Long words with no unit conversion here.
     */
    fun getBaseDelayMs_cTYD0Ag(msg: Long): Long = cs(msg, 2)

    fun getBidDeadlineBinding_7DpnzsE(msg: Long): Boolean = ss(msg, 6) != 0L

    fun getBidId_cEW9pDI(msg: Long): String = str(ss(msg, 0))

    fun getBidId_qMoB6kc(msg: Long): String = str(cs(msg, 4))

    /**
     * Most layouts keep the bid index in cs slot 2, at byte offset 24 from at(msg); _glCv754 reads
     * ss slot 0 of a headerless record.
     */
    fun getBidIndex_7c9Ql1A(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_9x_I4hM(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_BVJWjzI(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_CwSBmH8(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_Fafg42U(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_TiEyodg(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_W_qBU1U(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_glCv754(msg: Long): Int = ss(msg, 0).toInt()

    fun getBidIndex_rJEEUFM(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_vBM1sgg(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_w1RuJFw(msg: Long): Int = cs(msg, 2).toInt()

    fun getBidIndex_zllnxvE(msg: Long): Int = cs(msg, 2).toInt()

    /**
     * Four layouts keep the bid payload token word directly in an ss slot, and _cEW9pDI keeps it
     * boxed in slot 10.
     */
    fun getBidPayload__XYXN20(msg: Long): String = tokText(ss(msg, 2))

    fun getBidPayload_8VaX2LI(msg: Long): String = tokText(ss(msg, 0))

    fun getBidPayload_K5TLwKw(msg: Long): String = tokText(ss(msg, 8))

    fun getBidPayload_RPY6tsI(msg: Long): String = tokText(ss(msg, 4))

    fun getBidPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 10)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    /**
     * The direct Ref forms return the slot word with no zero test, because 0 already means absent
     * to tokText and heldTok.
     */
    fun getBidPayloadRef__XYXN20(msg: Long): Long = ss(msg, 2)

    fun getBidPayloadRef_8VaX2LI(msg: Long): Long = ss(msg, 0)

    fun getBidPayloadRef_K5TLwKw(msg: Long): Long = ss(msg, 8)

    fun getBidPayloadRef_RPY6tsI(msg: Long): Long = ss(msg, 4)

    fun getBidPayloadRef_cEW9pDI(msg: Long): Long {
        val slot = ss(msg, 10)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getBidReq_fiVk_nU(msg: Long): String = str(ss(msg, 1))

    fun getBidder_8bz0xlE(msg: Long): String = str(cs(msg, 1))

    fun getBidder_E_bzBkg(msg: Long): String = str(cs(msg, 1))

    fun getBidder_yBBGsQA(msg: Long): String = str(ss(msg, 0))

    /**
     * The two sizes are the counts of the bids lists that bids_icafQAs (cs slot 4) and
     * bids_Rl_HVnE (cs slot 10) index.
     */
    fun getBidsSize_ZFwcPP4(msg: Long): Int = (cs(msg, 4) ushr 32).toInt()

    fun getBidsSize_kli0hSs(msg: Long): Int = (cs(msg, 10) ushr 32).toInt()

    /**
     * Each getBody call returns a newly copied array; bodySlice on the same slot reads the bytes
     * without a copy.
     */
    fun getBody_E3WTuZc(msg: Long): ByteArray = bytes(cs(msg, 2))

    fun getBody_NyV1hCI(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_QHQDb5k(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_aQM03i8(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_mc8jLwI(msg: Long): ByteArray = bytes(cs(msg, 2))

    fun getBudgetMs_o_WKg8A(msg: Long): Long = cs(msg, 5)

    fun getBudgetMs_vBM1sgg(msg: Long): Long = cs(msg, 3)

    fun getCacheEnabled_Eeyvq6A(msg: Long): Boolean = ss(msg, 3) != 0L

    fun getCachedExpired_UQugUNg(msg: Long): Boolean = ss(msg, 1) != 0L

    fun getCachedReady_UQugUNg(msg: Long): Boolean = ss(msg, 0) != 0L

    /**
     * The count of the slot-7 list that cards_ShfHa9U indexes.
     */
    fun getCardsSize_ujKAlso(msg: Long): Int = (ss(msg, 7) ushr 32).toInt()

    fun getCause_9m3JWKo(msg: Long): String = str(ss(msg, 2))

    fun getClick_fiVk_nU(msg: Long): String = str(ss(msg, 8))

    fun getClickThrough_AZom1Lk(msg: Long): String = str(ss(msg, 3))

    fun getClickTracking_AZom1Lk(msg: Long): String = str(ss(msg, 5))

    fun getClickableVideo_ujKAlso(msg: Long): Boolean = ss(msg, 3) != 0L


    /**
     * Extension properties are chosen by the receiver's static type, so one name such as
     * closeMetric can read a different slot for each view type without a clash.
     */
    val PlayerConfigWV.closeDelayS: Double get() = Double.fromBits(ss(p, 0))

    /**
     * closeMetric sits in cs slot 5, 4, 1 or 2 depending on the receiver's layout, at byte offsets
     * 48, 40, 16 and 24 from at(p).
     */
    val ShowRewardedV.closeMetric: Boolean get() = cs(p, 5) != 0L

    val ShowInterstitialV.closeMetric: Boolean get() = cs(p, 4) != 0L

    val CloseMetricMutV.closeMetric: Boolean get() = cs(p, 1) != 0L

    val FlowShapeMutV.closeMetric: Boolean get() = cs(p, 2) != 0L

    val AuBidViewV.cloudxRendered: Boolean get() = ss(p, 10) != 0L

    /**
     * A plain status word from a headerless record, narrowed to Int.
     */
    val ConfigResponseV.code: Int get() = ss(p, 0).toInt()

    /**
     * The commit rate is stored as raw double bits in cs slot 5.
     */
    val CommitV.commitRate: Double get() = Double.fromBits(cs(p, 5))

    val PreloadCfgV.commitRateFloorPct: Int get() = ss(p, 2).toInt()

    val FillStatsV.committed: Int get() = ss(p, 3).toInt()

    val ConfigApplyV.configId: Int get() = cs(p, 2).toInt()

    val ConfigAppliedV.configId: Int get() = ss(p, 0).toInt()

    /**
     * The one-line configPayload getters repeat the boxed-token path: a zero slot reaches tokText
     * as 0L, and a non-zero one is followed to the token word in its box.
     */
    val ConfigApplyV.configPayload: String get() { val slot = cs(p, 4); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val ConfigAppliedV.configPayload: String get() { val slot = ss(p, 3); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val ConfigResponseV.configPayload: String get() { val slot = ss(p, 3); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    /**
     * Read through co, so a record whose header lists 8 or fewer slots gives the text for a zero
     * word and nothing past the record is read.
     */
    val OrchCreateMediatorV.configPayload: String get() { val slot = co(p, 8); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val AuctionCtxV.configPayload: String get() { val slot = ss(p, 9); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    /**
     * The Ref forms return the boxed token word, or 0 when the slot is zero, without decoding it.
     */
    val ConfigApplyV.configPayloadRef: Long get() { val slot = cs(p, 4); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ConfigAppliedV.configPayloadRef: Long get() { val slot = ss(p, 3); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ConfigResponseV.configPayloadRef: Long get() { val slot = ss(p, 3); if (slot == 0L) return 0L; return boxed(p, slot) }

    val OrchCreateMediatorV.configPayloadRef: Long get() { val slot = co(p, 8); if (slot == 0L) return 0L; return boxed(p, slot) }

    val AuctionCtxV.configPayloadRef: Long get() { val slot = ss(p, 9); if (slot == 0L) return 0L; return boxed(p, slot) }

    val FormatCountWV.count: Int get() = ss(p, 1).toInt()

    val GwfFillWV.cpm: Double get() = Double.fromBits(ss(p, 1))

    val FillStatsV.created: Int get() = ss(p, 2).toInt()

    val FillMetaV.createdAtMs: Long get() = ss(p, 4)

    val AuBidViewV.creativeId: String get() = str(ss(p, 18))

    val AuBidViewV.crtype: String get() = str(ss(p, 15))

    val NativeAssetsV.ctaText: String get() = str(ss(p, 2))

    val PlayerConfigWV.ctaText: String get() = str(ss(p, 4))

    /**
     * Nested struct fields wrap child(p, slot) with no zero test, so an absent struct still
     * produces a view whose handle has a lower half of 0.
     */
    val FillTelemetryV.ctx: AuctionCtxV get() = AuctionCtxV(child(p, ss(p, 0)))

    val AuctionCtxV.customData: String get() = str(ss(p, 6))

    /**
     * The double member of an extra key-value record, stored as raw bits in slot 4.
     */
    val ExtraKvV.d: Double get() = Double.fromBits(ss(p, 4))

    val AuBidViewV.dealId: String get() = str(ss(p, 17))

    /**
     * PlayerConfigWV nests an EndCardWV record through slot 6; getHasDec_ujKAlso tests that slot.
     */
    val PlayerConfigWV.dec: EndCardWV get() = EndCardWV(child(p, ss(p, 6)))

    val RetryV.delayMs: Long get() = cs(p, 2)

    val RefreshV.delayMs: Long get() = cs(p, 2)

    val DeliverHiddenMutV.deliverHidden: Boolean get() = cs(p, 1) != 0L

    val FlowShapeMutV.deliverHidden: Boolean get() = cs(p, 3) != 0L

    val DepositV.deposited: Boolean get() = cs(p, 1) != 0L

    val SdkStableWV.deviceCarrier: String get() = str(ss(p, 16))

    /**
     * An optional Int in a box: a zero slot reads 0, otherwise the boxed word is narrowed to Int.
     */
    val SdkLiveWV.deviceConnectionType: Int get() { val slot = ss(p, 1); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val SdkStableWV.deviceLanguage: String get() = str(ss(p, 11))

    val SdkStableWV.deviceMake: String get() = str(ss(p, 8))

    val SdkStableWV.deviceModel: String get() = str(ss(p, 9))

    val SdkStableWV.deviceOs: String get() = str(ss(p, 6))

    /**
     * The screen size and density fields share one boxed-Int pattern in slots 12 to 14, each
     * reading 0 when its slot is zero.
     */
    val SdkStableWV.devicePpi: Int get() { val slot = ss(p, 14); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val SdkStableWV.deviceScreenH: Int get() { val slot = ss(p, 13); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val SdkStableWV.deviceScreenW: Int get() { val slot = ss(p, 12); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val SdkStableWV.deviceType: String get() = str(ss(p, 10))

    val SdkLiveWV.deviceUa: String get() = str(ss(p, 0))

    val SdkLiveWV.dnsFiltered: Boolean get() = ss(p, 6) != 0L

    /**
     * doNotSell is an optional boolean in a box: a zero slot reads false, otherwise the boxed word
     * decides; getHasDoNotSell_W8LJ4n8 tests cs slot 3 to show whether false was stored or the
     * field was absent.
     */
    val PrivacyMutV.doNotSell: Boolean get() { val slot = cs(p, 3); return (if (slot == 0L) 0L else boxed(p, slot)) != 0L }

    /**
     * The source is an index into PrivacySourceValues held directly in cs slot 4, with no box.
     */
    val PrivacyMutV.doNotSellSource: PrivacySource get() = enum_(PrivacySourceValues, cs(p, 4))

    val TimingV.durationMs: Long get() = cs(p, 3)

    /**
     * TimingOptV reads through co, so a record whose header count is 2 or less reports 0 for
     * durationMs, the same as an empty box.
     */
    val TimingOptV.durationMs: Long get() { val slot = co(p, 2); if (slot == 0L) return 0L; return boxed(p, slot) }

    val ElapsedV.elapsedMs: Long get() = ss(p, 1)

    val EventPostV.endpointUrl: String get() = str(ss(p, 0))

    /**
     * The error fields follow a nested ErrorInfoV or AuErrV record; some read through cs and some
     * through co, and under co a record with too few slots gives child a zero slot.
     */
    val ShowErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 1)))

    val InitErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 2)))

    val ConfigErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, cs(p, 2)))

    val AuctionFailedV.error: AuErrV get() = AuErrV(child(p, co(p, 4)))

    /**
     * In AuctionReportV the error is a plain string slot, not a nested record.
     */
    val AuctionReportV.error: String get() = str(ss(p, 10))

    val BidErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, co(p, 3)))

    val FailureV.error: String get() = str(cs(p, 2))

    val AuctionErrorV.error: AuErrV get() = AuErrV(child(p, co(p, 3)))

    val WaterfallErrorV.error: AuErrV get() = AuErrV(child(p, co(p, 4)))

    val RenderErrorV.error: ErrorInfoV get() = ErrorInfoV(child(p, co(p, 3)))

    val LoadFailedV.errorCode: Int get() = cs(p, 2).toInt()

    /**
     * The error code is an optional boxed Int read through co, so both a short record and a zero
     * slot give 0.
     */
    val ErrorCodeOptV.errorCode: Int get() { val slot = co(p, 3); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val AuFailureV.errorCode: Int get() = ss(p, 3).toInt()

    val EventPostV.eventJson: String get() = str(ss(p, 1))

    /**
     * Absent expiry reads 0; getHasExpSeconds_K5TLwKw tests slot 6 to tell that from a stored 0.
     */
    val AuBidViewV.expSeconds: Long get() { val slot = ss(p, 6); if (slot == 0L) return 0L; return boxed(p, slot) }

    val FillStatsV.expiredUnused: Int get() = ss(p, 4).toInt()

    /**
     * The count of ArbBidWV's slot-3 extras list, which extras_zgseQzY indexes.
     */
    val ArbBidWV.extrasSize: Int get() = (ss(p, 3) ushr 32).toInt()

    val ExtrasMutV.extrasSize: Int get() = (cs(p, 5) ushr 32).toInt()

    /**
     * WireProbeV spreads one field of each encoding across slots 0 to 24: plain words, raw double
     * bits, string and byte slots, enum_ and open indexes, boxed optionals, nested structs, lists
     * and tokens.
     */
    val WireProbeV.fBool: Boolean get() = ss(p, 0) != 0L

    val WireProbeV.fBytes: ByteArray get() = bytes(ss(p, 8))

    val WireProbeV.fClosed: AdType get() = enum_(AdTypeValues, ss(p, 9))

    val WireProbeV.fF64: Double get() = Double.fromBits(ss(p, 6))

    val WireProbeV.fI32: Int get() = ss(p, 4).toInt()

    val WireProbeV.fI64: Long get() = ss(p, 5)

    val WireProbeV.fListOpenSize: Int get() = (ss(p, 20) ushr 32).toInt()

    val WireProbeV.fListSize: Int get() = (ss(p, 17) ushr 32).toInt()

    val WireProbeV.fListStrSize: Int get() = (ss(p, 18) ushr 32).toInt()

    val WireProbeV.fListStructSize: Int get() = (ss(p, 19) ushr 32).toInt()

    /**
     * fOpenKnown and fOpenUnknown use the same open call; only the stored word differs, an index
     * into ProbeKindCodes.known in one case and a marked inline string in the other.
     */
    val WireProbeV.fOpenKnown: String get() = open(ProbeKindCodes.known, ss(p, 10))

    val WireProbeV.fOpenUnknown: String get() = open(ProbeKindCodes.known, ss(p, 11))

    /**
     * An absent slot passes 0L to enum_, so the result is whatever AdTypeValues maps 0 to, not a
     * separate "none" value.
     */
    val WireProbeV.fOptEnum: AdType get() = enum_(AdTypeValues, ss(p, 15).let { slot -> if (slot != 0L) boxed(p, slot) else 0L })

    val WireProbeV.fOptListNoneSize: Int get() = (ss(p, 22) ushr 32).toInt()

    val WireProbeV.fOptListSize: Int get() = (ss(p, 21) ushr 32).toInt()

    /**
     * The optional Long is boxed, so an absent value and a stored 0 both read 0.
     */
    val WireProbeV.fOptNone: Long get() { val slot = ss(p, 14); if (slot == 0L) return 0L; return boxed(p, slot) }

    /**
     * fOptSome decodes slot 13 as a string directly, with no box, so absent and empty both decode
     * to zero length; getHasFOptSome_TeVfww0 tests the slot.
     */
    val WireProbeV.fOptSome: String get() = str(ss(p, 13))

    /**
     * The optional struct is followed with child and no zero test, unlike the boxed optionals
     * around it.
     */
    val WireProbeV.fOptStruct: ClockV get() = ClockV(child(p, ss(p, 16)))

    /**
     * The optional token is boxed in slot 24, while fTok reads its token word directly from slot
     * 23.
     */
    val WireProbeV.fOptTok: String get() { val slot = ss(p, 24); return tokText(if (slot != 0L) boxed(p, slot) else 0L) }

    val WireProbeV.fOptTokRef: Long get() { val slot = ss(p, 24); if (slot == 0L) return 0L; return boxed(p, slot) }

    val WireProbeV.fStr: String get() = str(ss(p, 7))

    val WireProbeV.fStruct: LatchV get() = LatchV(child(p, ss(p, 12)))

    val WireProbeV.fTok: String get() = tokText(ss(p, 23))

    val WireProbeV.fTokRef: Long get() = ss(p, 23)

    /**
     * The unsigned fields are narrowed with toInt, which keeps the low 32 bits: an fU32 word of
     * 4294967295 reads as -1, while fU8 and fU16 values fit unchanged.
     */
    val WireProbeV.fU16: Int get() = ss(p, 2).toInt()

    val WireProbeV.fU32: Int get() = ss(p, 3).toInt()

    val WireProbeV.fU8: Int get() = ss(p, 1).toInt()

    val AuBidderOutcomeV.failuresSize: Int get() = (ss(p, 4) ushr 32).toInt()

    /**
     * Most views keep fillId in cs slot 1, at byte offset 16 from at(p); FillMetaV uses ss slot 0,
     * FillMutV cs slot 2, and FillOptV and CommitV keep it in a box.
     */
    val ShowV.fillId: Int get() = cs(p, 1).toInt()

    val ClickV.fillId: Int get() = cs(p, 1).toInt()

    val ImpressionV.fillId: Int get() = cs(p, 1).toInt()

    val ClosedV.fillId: Int get() = cs(p, 1).toInt()

    val FillMetaV.fillId: Int get() = ss(p, 0).toInt()

    /**
     * A boxed fillId read through co, so a record with a header count of 1 or less reports 0.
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
     * CommitV keeps fillId boxed in cs slot 2, so a zero slot reads 0 without following it.
     */
    val CommitV.fillId: Int get() { val slot = cs(p, 2); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val ReleaseV.fillId: Int get() = cs(p, 1).toInt()

    /**
     * The floor price is a boxed double: a zero slot gives Double.fromBits(0L), which is 0.0.
     */
    val OrchCreateMediatorV.floorUsd: Double get() { val slot = cs(p, 4); return Double.fromBits(if (slot != 0L) boxed(p, slot) else 0L) }

    val LoadFailedV.format: String get() = str(cs(p, 5))

    val AuFailureV.format: String get() = str(ss(p, 5))

    val FormatCountWV.format: String get() = str(ss(p, 0))

    val AuctionReportV.gamAuctionResult: String get() = str(ss(p, 12))

    /**
     * The count of the cs slot 3 list that gates_q56Ql50 indexes.
     */
    val MetricsGateV.gatesSize: Int get() = (cs(p, 3) ushr 32).toInt()

    /**
     * A boxed Int; the box's word is narrowed with toInt, so only its low 32 bits survive.
     */
    val SdkLiveWV.geoUtcoffset: Int get() { val slot = ss(p, 3); return (if (slot != 0L) boxed(p, slot) else 0L).toInt() }

    val PreloadCfgV.globalEnabled: Boolean get() = ss(p, 0) != 0L

    /**
     * The global rate is stored as raw double bits in cs slot 2.
     */
    val MetricsGateV.globalRate: Double get() = Double.fromBits(cs(p, 2))

    /**
     * A presence test on the same slot 11 that getAdRevenue_fiVk_nU decodes as text.
     */
    val AuctionReportV.hasAdRevenue: Boolean get() = ss(p, 11) != 0L

    val PreloadCfgV.hasAdTypeUnknown: Boolean get() = ss(p, 5) != 0L

    /**
     * Tells whether adUnitDataJsonHeld will find a box in cs slot 3 or return EMPTY.
     */
    val OrchCreateMediatorV.hasAdUnitDataJson: Boolean get() = cs(p, 3) != 0L

    val ArbBidWV.hasAdUnitId: Boolean get() = ss(p, 5) != 0L


    // Presence checks: a field counts as present when its stored word is non-zero.

    fun getHasAdUnitName_fL1kzZI(ptr: Long): Boolean =
        (co(ptr, 9) != 0L)

    /**
     * The tests read only the outer slot word; for a boxed optional that means a stored false or 0
     * still counts as present.
     */
    fun getHasAdUnitName_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasAdUnitType_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    fun getHasAdapterApiVersion_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 19) != 0L)

    /**
     * For a list the test is on the whole list slot word, count and offset together.
     */
    fun getHasAdapterExtras_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 23) != 0L)

    fun getHasAdmText_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 14) != 0L)

    fun getHasAdomain_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 21) != 0L)

    fun getHasAndroidApiLevel_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 18) != 0L)

    fun getHasAndroidWebViewVersion_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasAppBuildNumber_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasAppDistribution_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    fun getHasAppIconUrl_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    fun getHasAppName_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasAppUptimeMs_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasAppUptimeWallMs_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasAppVersion_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasArbiterAuctionPayload_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 11) != 0L)

    fun getHasArbiterAuctionPayload_kli0hSs(ptr: Long): Boolean =
        (cs(ptr, 5) != 0L)

    fun getHasArbiterBidPayload_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 22) != 0L)

    fun getHasArbiterBidPayload_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 12) != 0L)

    fun getHasAuctionPayload_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 9) != 0L)

    fun getHasBidPayload_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 10) != 0L)

    fun getHasBidReq_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasCause_9m3JWKo(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasClick_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 8) != 0L)

    fun getHasClickThrough_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    fun getHasClickTracking_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasConfigPayload_4_LOWUE(ptr: Long): Boolean =
        (cs(ptr, 4) != 0L)

    fun getHasConfigPayload_OmXHGjA(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    fun getHasConfigPayload_dMDpNXQ(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    /**
     * co(ptr, 8) reads 0 when the header count is 8 or less, so on such a record the config
     * payload always counts as absent.
     */
    fun getHasConfigPayload_fL1kzZI(ptr: Long): Boolean =
        (co(ptr, 8) != 0L)

    fun getHasConfigPayload_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 9) != 0L)

    fun getHasCreativeId_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 18) != 0L)

    fun getHasCrtype_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 15) != 0L)

    fun getHasCtaText_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasCtaText_ujKAlso(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasCustomData_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasDealId_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 17) != 0L)

    fun getHasDec_ujKAlso(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasDeviceCarrier_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 16) != 0L)

    fun getHasDeviceConnectionType_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasDeviceLanguage_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 11) != 0L)

    fun getHasDevicePpi_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 14) != 0L)

    fun getHasDeviceScreenH_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 13) != 0L)

    fun getHasDeviceScreenW_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 12) != 0L)

    fun getHasDeviceType_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 10) != 0L)

    fun getHasDeviceUa_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    /**
     * True whenever cs slot 3 holds a box, even if getHasUserConsent-style readers of the boxed
     * value would give false.
     */
    fun getHasDoNotSell_W8LJ4n8(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    /**
     * Read through co, so a record with a header count of 2 or less reports no duration.
     */
    fun getHasDurationMs__RlOq0I(ptr: Long): Boolean =
        (co(ptr, 2) != 0L)

    fun getHasEndpoint_KYETy2o(ptr: Long): Boolean =
        (cs(ptr, 1) != 0L)

    fun getHasError_Fafg42U(ptr: Long): Boolean =
        (co(ptr, 4) != 0L)

    fun getHasError_QOfUY_w(ptr: Long): Boolean =
        (co(ptr, 3) != 0L)

    fun getHasError_W_qBU1U(ptr: Long): Boolean =
        (co(ptr, 4) != 0L)

    fun getHasError_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 10) != 0L)

    fun getHasError_gznricA(ptr: Long): Boolean =
        (co(ptr, 3) != 0L)

    fun getHasError_kli0hSs(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasError_o9se_R8(ptr: Long): Boolean =
        (co(ptr, 3) != 0L)

    fun getHasErrorCode_LBDsHLw(ptr: Long): Boolean =
        (co(ptr, 3) != 0L)

    fun getHasExpSeconds_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasFOptEnum_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 15) != 0L)

    fun getHasFOptList_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 21) != 0L)

    fun getHasFOptListNone_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 22) != 0L)

    fun getHasFOptNone_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 14) != 0L)

    fun getHasFOptSome_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 13) != 0L)

    fun getHasFOptStruct_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 16) != 0L)

    fun getHasFOptTok_TeVfww0(ptr: Long): Boolean =
        (ss(ptr, 24) != 0L)

    fun getHasFill_ataZqlY(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    fun getHasFillId_AwMyvxU(ptr: Long): Boolean =
        (co(ptr, 1) != 0L)

    fun getHasFillId_xzCZlkk(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasFloorUsd_fL1kzZI(ptr: Long): Boolean =
        (cs(ptr, 4) != 0L)

    fun getHasGamAuctionResult_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 12) != 0L)

    fun getHasGeoUtcoffset_LDdFLMQ(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    /**
     * getHasHasUserConsent_W8LJ4n8 is the presence test for the boxed value that
     * getHasUserConsent_W8LJ4n8 reads from the same cs slot 1.
     */
    fun getHasHasUserConsent_W8LJ4n8(ptr: Long): Boolean =
        (cs(ptr, 1) != 0L)

    fun getHasImpId_A_4bjTs(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    fun getHasImpLink_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasImpression_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 7) != 0L)

    fun getHasInit_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    fun getHasInvalid_qMoB6kc(ptr: Long): Boolean =
        (co(ptr, 6) != 0L)

    fun getHasIsVirtualDevice_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 17) != 0L)

    fun getHasJson_exk0OF8(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasLastEcpm_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 17) != 0L)

    fun getHasLastPrecision_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 18) != 0L)

    fun getHasLastSuccessAgeMs_yBBGsQA(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasLineItemId_KGu4O4o(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasLoadSuccess_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasLoss_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    /**
     * Tests the cs slot 2 string that getMalformed_0RXC_kk decodes.
     */
    fun getHasMalformed_0RXC_kk(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasManualDoNotSell_W8LJ4n8(ptr: Long): Boolean =
        (co(ptr, 6) != 0L)

    fun getHasManualHasUserConsent_W8LJ4n8(ptr: Long): Boolean =
        (co(ptr, 5) != 0L)

    fun getHasManualRevenueUsd_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 16) != 0L)

    fun getHasMaxHeight_bbgjMMM(ptr: Long): Boolean =
        (ss(ptr, 1) != 0L)

    fun getHasMediatorAttempt_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasMediatorAttemptPayload_fL1kzZI(ptr: Long): Boolean =
        (co(ptr, 7) != 0L)

    fun getHasMediatorAttemptPayload_o_WKg8A(ptr: Long): Boolean =
        (cs(ptr, 4) != 0L)

    fun getHasMediatorName_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 7) != 0L)

    fun getHasMethodLoadMs__xt1Iw4(ptr: Long): Boolean =
        (co(ptr, 2) != 0L)

    fun getHasMethodLoadMs_1YqfNws(ptr: Long): Boolean =
        (co(ptr, 2) != 0L)

    fun getHasMethodLoadMs_flXQ2G0(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasMethodLoadMs_pLgX5V8(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasMethodLoadMs_tjrsMx4(ptr: Long): Boolean =
        (co(ptr, 1) != 0L)

    fun getHasMethodLoadMs_vhxMMwM(ptr: Long): Boolean =
        (co(ptr, 1) != 0L)

    fun getHasMethodLoadMs_xYgXdG4(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasMethodShowMs_6fPRaRY(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasMethodShowMs_MgEdSCY(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasMethodShowMs_WtM1Quw(ptr: Long): Boolean =
        (co(ptr, 2) != 0L)

    fun getHasMethodShowMs_jImMOn4(ptr: Long): Boolean =
        (cs(ptr, 2) != 0L)

    fun getHasMtype_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 19) != 0L)

    fun getHasMutedByDefault_ujKAlso(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasNbr_kli0hSs(ptr: Long): Boolean =
        (cs(ptr, 6) != 0L)

    fun getHasNetworkName_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasNetworkPlacement_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 7) != 0L)

    fun getHasOrchestrationId_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 2) != 0L)

    fun getHasOrchestrationStart_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasOrchestratorSelection_fiVk_nU(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasOrientation_ujKAlso(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasParkedNotReady_UQugUNg(ptr: Long): Boolean =
        (ss(ptr, 6) != 0L)

    fun getHasParkedNotReadyExternal_UQugUNg(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasParsed_0RXC_kk(ptr: Long): Boolean =
        (co(ptr, 6) != 0L)

    fun getHasPartnerName_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 15) != 0L)

    fun getHasPersistLines_NyV1hCI(ptr: Long): Boolean =
        (co(ptr, 5) != 0L)

    fun getHasPlacement_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasPlatformName_qMoB6kc(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasPlayerConfig_K5TLwKw(ptr: Long): Boolean =
        (ss(ptr, 16) != 0L)

    fun getHasPluginVersion_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 5) != 0L)

    fun getHasPrecision_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 13) != 0L)

    fun getHasPrice_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 14) != 0L)

    fun getHasPriceUsd_l0KR9Kw(ptr: Long): Boolean =
        (co(ptr, 4) != 0L)

    fun getHasPublisherTargeting_Eeyvq6A(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    fun getHasReason__RlOq0I(ptr: Long): Boolean =
        (co(ptr, 3) != 0L)

    fun getHasReason_xzCZlkk(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasRenderFailureMs_6fPRaRY(ptr: Long): Boolean =
        (cs(ptr, 4) != 0L)

    fun getHasRenderFailureMs_MgEdSCY(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasRenderFailureMs_jImMOn4(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasRevenue_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 8) != 0L)

    fun getHasRevenuePerImpressionUsd_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 19) != 0L)

    fun getHasRevisionAlgorithm_0RXC_kk(ptr: Long): Boolean =
        (co(ptr, 5) != 0L)



    /**
     * Read through co, so a record with a header count of 4 or less reports no revision hash.
     */
    fun getHasRevisionHash_0RXC_kk(ref: Long): Boolean = co(ref, 4) != 0L

    fun getHasReward_fiVk_nU(ref: Long): Boolean = ss(ref, 9) != 0L

    fun getHasRound_KGu4O4o(ref: Long): Boolean = ss(ref, 1) != 0L

    fun getHasRung_LBDsHLw(ref: Long): Boolean = co(ref, 2) != 0L

    fun getHasS_exk0OF8(ref: Long): Boolean = ss(ref, 2) != 0L

    fun getHasScreenScale_QWrsMCM(ref: Long): Boolean = ss(ref, 15) != 0L

    fun getHasSdkSpliceAt_NyV1hCI(ref: Long): Boolean = co(ref, 4) != 0L

    fun getHasSeat_0gT3mto(ref: Long): Boolean = ss(ref, 0) != 0L

    fun getHasSkipEvent_AZom1Lk(ref: Long): Boolean = ss(ref, 6) != 0L

    fun getHasStoredBid_9m3JWKo(ref: Long): Boolean = ss(ref, 0) != 0L

    fun getHasText_5Bwx_B8(ref: Long): Boolean = co(ref, 1) != 0L

    fun getHasTimeoutMs_R_Lp6Vs(ref: Long): Boolean = ss(ref, 4) != 0L

    fun getHasToken_ZFwcPP4(ref: Long): Boolean = cs(ref, 3) != 0L

    /**
     * A zero slot returns false without following it; otherwise the boxed word decides, so absent
     * and stored-false match and only getHasHasUserConsent_W8LJ4n8 separates them.
     */
    fun getHasUserConsent_W8LJ4n8(ref: Long): Boolean {
        val __ref = cs(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    /**
     * The consent source is a plain index into PrivacySourceValues in cs slot 2, not boxed.
     */
    fun getHasUserConsentSource_W8LJ4n8(ref: Long): PrivacySource =
        enum_(PrivacySourceValues, cs(ref, 2))

    fun getHasWaterfallAdUnitId_RPY6tsI(ref: Long): Boolean = ss(ref, 6) != 0L

    fun getHasWaterfallFormat_RPY6tsI(ref: Long): Boolean = ss(ref, 7) != 0L

    fun getHasWaterfallRevision_RPY6tsI(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinner_gznricA(ref: Long): Boolean = co(ref, 2) != 0L

    fun getHasWinningBidderName_ta8m8WA(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinningBidderWire_7DpnzsE(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinningBidderWire_l0KR9Kw(ref: Long): Boolean = co(ref, 5) != 0L

    fun getHasWireCode_dMDpNXQ(ref: Long): Boolean = ss(ref, 2) != 0L

    /**
     * Follows slot 4 to a nested LatchV record with no zero test.
     */
    fun getHeldSince__Ub0G7g(ref: Long): LatchV = LatchV(child(ref, ss(ref, 4)))

    fun getId_K5TLwKw(ref: Long): String = str(ss(ref, 12))

    fun getImpId_A_4bjTs(ref: Long): String = str(ss(ref, 0))

    fun getImpLink_AZom1Lk(ref: Long): String = str(ss(ref, 4))

    fun getImpression_fiVk_nU(ref: Long): String = str(ss(ref, 7))

    fun getInFlight_7DpnzsE(ref: Long): Boolean = ss(ref, 7) != 0L

    fun getInFlight_xzCZlkk(ref: Long): Boolean = cs(ref, 4) != 0L

    fun getInfo_ZDEEwc4(ref: Long): ErrorInfoV = ErrorInfoV(child(ref, ss(ref, 1)))

    fun getInit_fiVk_nU(ref: Long): String = str(ss(ref, 0))

    /**
     * An optional boolean boxed behind co slot 6: a short record or a zero slot both give false.
     */
    fun getInvalid_qMoB6kc(ref: Long): Boolean {
        val __ref = co(ref, 6)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    fun getInvalidWaterfallSelection_K5TLwKw(ref: Long): Boolean = ss(ref, 11) != 0L

    fun getInvalidWaterfallSelection_RPY6tsI(ref: Long): Boolean = ss(ref, 5) != 0L

    fun getJson_8_trBFQ(ref: Long): String = str(ss(ref, 1))

    fun getJson_exk0OF8(ref: Long): String = str(ss(ref, 6))

    fun getKey_Qau1b6k(ref: Long): String = str(ss(ref, 0))

    fun getKey_exk0OF8(ref: Long): String = str(ss(ref, 0))

    /**
     * The load kind is an index into AdvLoadKindValues in cs slot 2.
     */
    fun getKind_763OeCU(ref: Long): AdvLoadKind = enum_(AdvLoadKindValues, cs(ref, 2))

    // The command kind is an unsigned 16-bit code at the start of the record.
    fun getKind_Jz_Kcmc(ref: Long): CmdKind = CmdKind.of(buf.getShort(at(ref)).toInt() and 0xffff)

    /**
     * AdvMetricKind comes from cs slot 1, directly after the header.
     */
    fun getKind__RlOq0I(ref: Long): AdvMetricKind = enum_(AdvMetricKindValues, cs(ref, 1))

    fun getKind_cEW9pDI(ref: Long): ArbKind = enum_(ArbKindValues, ss(ref, 4))

    /**
     * ExtraKind is an index into ExtraKindValues stored in slot 1 of a headerless record.
     */
    fun getKind_exk0OF8(ref: Long): ExtraKind = enum_(ExtraKindValues, ss(ref, 1))

    fun getKind_xzCZlkk(ref: Long): CacheMetricKind = enum_(CacheMetricKindValues, cs(ref, 1))

    fun getKnown_LtbAHYs(ref: Long): Boolean = ss(ref, 2) != 0L

    /**
     * A boxed double: a zero slot gives Double.fromBits(0L), which is 0.0, so
     * getHasLastEcpm_cEW9pDI decides whether 0.0 was stored.
     */
    fun getLastEcpm_cEW9pDI(ref: Long): Double {
        val __ref = ss(ref, 17)
        return Double.fromBits(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getLastPrecision_cEW9pDI(ref: Long): String = str(ss(ref, 18))

    fun getLastSuccessAgeMs_yBBGsQA(ref: Long): Long {
        val __ref = ss(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getLatencyMs_E_bzBkg(ref: Long): Long = cs(ref, 3)

    fun getLatencyMs_R_Lp6Vs(ref: Long): Long = ss(ref, 2)

    fun getLineItemId_KGu4O4o(ref: Long): String = str(ss(ref, 2))

    fun getLoadFailures_yBBGsQA(ref: Long): Int = ss(ref, 2).toInt()

    fun getLoadId__xt1Iw4(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_1YqfNws(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_763OeCU(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_DL3Re34(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_Lx18Fho(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_kobX_V4(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_l0KR9Kw(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_tOdefwU(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadId_xYgXdG4(ref: Long): Int = cs(ref, 1).toInt()

    fun getLoadStartMs_kobX_V4(ref: Long): Long = cs(ref, 2)

    fun getLoadSuccess_fiVk_nU(ref: Long): String = str(ss(ref, 2))

    fun getLoss_fiVk_nU(ref: Long): String = str(ss(ref, 3))

    /**
     * A plain boolean word in cs slot 3.
     */
    fun getLoss205_NCkD4W4(ref: Long): Boolean = cs(ref, 3) != 0L

    fun getMalformed_0RXC_kk(ref: Long): String = str(cs(ref, 2))

    /**
     * The two manual flags are boxed booleans behind co slots 6 and 5, so a short record reads
     * false for both.
     */
    fun getManualDoNotSell_W8LJ4n8(ref: Long): Boolean {
        val __ref = co(ref, 6)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    fun getManualHasUserConsent_W8LJ4n8(ref: Long): Boolean {
        val __ref = co(ref, 5)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    fun getManualRevenueUsd_cEW9pDI(ref: Long): Double {
        val __ref = ss(ref, 16)
        return Double.fromBits(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getMaxConcurrent_UQugUNg(ref: Long): Int = ss(ref, 4).toInt()

    fun getMaxHeight_bbgjMMM(ref: Long): Int {
        val __ref = ss(ref, 1)
        return (if (__ref != 0L) boxed(ref, __ref) else 0L).toInt()
    }

    fun getMaxPendingBytes_cTYD0Ag(ref: Long): Long = cs(ref, 3)

    fun getMaxQueue_JRSVcWs(ref: Long): Int = ss(ref, 1).toInt()

    fun getMaxRetries_cTYD0Ag(ref: Long): Int = cs(ref, 1).toInt()

    fun getMediatorAttempt_fiVk_nU(ref: Long): String = str(ss(ref, 5))

    /**
     * Three layouts hold this token: directly in ss slot 3, boxed behind co slot 7, and boxed in
     * cs slot 4; only the first passes the slot word to tokText unchanged.
     */
    fun getMediatorAttemptPayload__XYXN20(ref: Long): String = tokText(ss(ref, 3))

    fun getMediatorAttemptPayload_fL1kzZI(ref: Long): String {
        val __ref = co(ref, 7)
        return tokText(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getMediatorAttemptPayload_o_WKg8A(ref: Long): String {
        val __ref = cs(ref, 4)
        return tokText(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getMediatorAttemptPayloadRef__XYXN20(ref: Long): Long = ss(ref, 3)

    fun getMediatorAttemptPayloadRef_fL1kzZI(ref: Long): Long {
        val __ref = co(ref, 7)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMediatorAttemptPayloadRef_o_WKg8A(ref: Long): Long {
        val __ref = cs(ref, 4)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMediatorName_fL1kzZI(ref: Long): String = str(cs(ref, 2))

    fun getMediatorName_ta8m8WA(ref: Long): String = str(ss(ref, 7))

    fun getMessage_dMDpNXQ(ref: Long): String = str(ss(ref, 1))

    /**
     * The method timings are boxed Longs behind cs or co slots; a zero slot, or a co slot past the
     * header count, reads 0.
     */
    fun getMethodLoadMs__xt1Iw4(ref: Long): Long {
        val __ref = co(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_1YqfNws(ref: Long): Long {
        val __ref = co(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_flXQ2G0(ref: Long): Long {
        val __ref = cs(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_pLgX5V8(ref: Long): Long {
        val __ref = cs(ref, 3)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_tjrsMx4(ref: Long): Long {
        val __ref = co(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_vhxMMwM(ref: Long): Long {
        val __ref = co(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodLoadMs_xYgXdG4(ref: Long): Long {
        val __ref = cs(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodShowMs_6fPRaRY(ref: Long): Long {
        val __ref = cs(ref, 3)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodShowMs_MgEdSCY(ref: Long): Long {
        val __ref = cs(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodShowMs_WtM1Quw(ref: Long): Long {
        val __ref = co(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    fun getMethodShowMs_jImMOn4(ref: Long): Long {
        val __ref = cs(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    /**
     * mtype is a boxed Int in slot 19, while the separate slot-20 flag read by
     * getMtypeInvalid_K5TLwKw is a plain boolean word.
     */
    fun getMtype_K5TLwKw(ref: Long): Int {
        val __ref = ss(ref, 19)
        return (if (__ref != 0L) boxed(ref, __ref) else 0L).toInt()
    }

    fun getMtypeInvalid_K5TLwKw(ref: Long): Boolean = ss(ref, 20) != 0L

    fun getMutedByDefault_ujKAlso(ref: Long): Boolean {
        val __ref = ss(ref, 2)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    fun getN_exk0OF8(ref: Long): Long = ss(ref, 3)

    /**
     * The name is an open-set value: an index into MetricNameCodes.known, or a marked inline
     * string for a name not in that list.
     */
    fun getName_A_j3qE8(ref: Long): String = open(MetricNameCodes.known, ss(ref, 0))

    fun getName_DQl5GoI(ref: Long): String = str(ss(ref, 0))

    // The element count of a list slot sits in its upper 32 bits.
    fun getNamesSize_nSY1R7A(ref: Long): Int = (cs(ref, 1) ushr 32).toInt()

    /**
     * A boxed Int in cs slot 6; getHasNbr_kli0hSs tests the same slot.
     */
    fun getNbr_kli0hSs(ref: Long): Int {
        val __ref = cs(ref, 6)
        return (if (__ref != 0L) boxed(ref, __ref) else 0L).toInt()
    }

    fun getNetwork_8_trBFQ(ref: Long): String = str(ss(ref, 0))

    fun getNetworkLabel_RPY6tsI(ref: Long): String = str(ss(ref, 2))

    fun getNetworkName_RPY6tsI(ref: Long): String = str(ss(ref, 1))

    fun getNetworkName_cEW9pDI(ref: Long): String = str(ss(ref, 6))

    fun getNetworkPlacement_cEW9pDI(ref: Long): String = str(ss(ref, 7))

    fun getNetworkWire_RPY6tsI(ref: Long): String = str(ss(ref, 0))

    /**
     * The count of the slot-1 nonbids list, from its upper 32 bits.
     */
    fun getNonbidsSize_0gT3mto(ref: Long): Int = (ss(ref, 1) ushr 32).toInt()

    fun getNotifyQuality_9x_I4hM(ref: Long): Boolean = cs(ref, 3) != 0L

    fun getNuid_5F4lO6w(ref: Long): String = str(ss(ref, 0))

    /**
     * Each ok flag is a plain word, non-zero for true, read through cs at slot 1 or 2.
     */
    fun getOk_4_LOWUE(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOk_E3WTuZc(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOk_LBDsHLw(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOk_QHQDb5k(ref: Long): Boolean = cs(ref, 2) != 0L

    fun getOk_kli0hSs(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOk_mc8jLwI(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOk_qMoB6kc(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOn_3RADciQ(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOn_g3Lfto4(ref: Long): Boolean = cs(ref, 1) != 0L

    fun getOptimistic_763OeCU(ref: Long): Boolean = cs(ref, 3) != 0L

    /**
     * The orchestration id string sits in a different slot per layout: cs 2, cs 6, cs 3 or ss 2.
     */
    fun getOrchestrationId_ZFwcPP4(ref: Long): String = str(cs(ref, 2))

    fun getOrchestrationId_fL1kzZI(ref: Long): String = str(cs(ref, 6))

    fun getOrchestrationId_o_WKg8A(ref: Long): String = str(cs(ref, 3))

    fun getOrchestrationId_ta8m8WA(ref: Long): String = str(ss(ref, 2))

    fun getOrchestrationStart_fiVk_nU(ref: Long): String = str(ss(ref, 4))

    fun getOrchestratorSelection_fiVk_nU(ref: Long): String = str(ss(ref, 6))

    fun getOrientation_ujKAlso(ref: Long): String = str(ss(ref, 5))

    fun getOrigin_l0KR9Kw(ref: Long): OrchOrigin = enum_(OrchOriginValues, cs(ref, 3))

    fun getOsVersion_QWrsMCM(ref: Long): String = str(ss(ref, 7))


    /**
     * Both outcome readers take slot 1 of a headerless record, but map it through different
     * tables, TelemetryOutcomeValues and AuOutcomeValues.
     */
    fun getOutcome_8VaX2LI(outcome: Long): TelemetryOutcome {
        val w = ss(outcome, 1); return enum_(TelemetryOutcomeValues, w)
    }

    fun getOutcome_glCv754(outcome: Long): AuOutcome {
        val w = ss(outcome, 1); return enum_(AuOutcomeValues, w)
    }

    // A list size is held in the upper 32 bits of its word.
    fun getOutcomesSize_XKH0wYw(outcomesSize: Long): Int =
        (cs(outcomesSize, 1) ushr 32).toInt()

    /**
     * The count of the cs slot 2 list, from its upper 32 bits.
     */
    fun getOutcomesSize_PDUc7mg(outcomesSize: Long): Int =
        (cs(outcomesSize, 2) ushr 32).toInt()

    fun getParkedExpired_UQugUNg(parkedExpired: Long): Boolean {
        val w = ss(parkedExpired, 2); return w != 0L
    }

    // A zero slot marks an absent optional value, which reads as zero.
    fun getParkedNotReady_UQugUNg(parkedNotReady: Long): Boolean {
        // Here zero reads as false, and a present box must hold a non-zero word for true.
        val w = ss(parkedNotReady, 6); return if (w == 0L) false else (boxed(parkedNotReady, w)) != 0L
    }

    fun getParkedNotReadyExternal_UQugUNg(parkedNotReadyExternal: Long): Boolean {
        val w = ss(parkedNotReadyExternal, 5); return if (w == 0L) false else (boxed(parkedNotReadyExternal, w)) != 0L
    }

    fun getParkedTypeOk_UQugUNg(parkedTypeOk: Long): Boolean {
        val w = ss(parkedTypeOk, 3); return w != 0L
    }

    @JvmName("getParsed_2doPOzI")
    fun getParsed_2doPOzI(parsed: Long): ConfigParsedWV =
        ConfigParsedWV(child(parsed, co(parsed, 6)))

    /**
     * The count of the cs slot 9 participants list, from its upper 32 bits.
     */
    fun getParticipantsSize_kli0hSs(participantsSize: Long): Int =
        (cs(participantsSize, 9) ushr 32).toInt()

    fun getPartnerName_cEW9pDI(partnerName: Long): String =
        str(ss(partnerName, 15))

    fun getPermitId_QOfUY_w(permitId: Long): Int =
        cs(permitId, 1).toInt()

    fun getPermitId_o9se_R8(permitId: Long): Int =
        cs(permitId, 1).toInt()

    fun getPersist_y3rfs48(persist: Long): Boolean =
        (cs(persist, 2)) != 0L

    /**
     * The list slot comes through co, so a record with a header count of 5 or less reports 0
     * items.
     */
    fun getPersistLinesSize_NyV1hCI(persistLinesSize: Long): Int =
        (co(persistLinesSize, 5) ushr 32).toInt()

    fun getPlacement_ta8m8WA(placement: Long): String =
        str(ss(placement, 5))

    fun getPlatform_cEW9pDI(platform: Long): String =
        str(ss(platform, 1))

    fun getPlatform_qMoB6kc(platform: Long): String =
        str((cs(platform, 2)))

    fun getPlatformName_cEW9pDI(platformName: Long): String =
        str(ss(platformName, 2))

    fun getPlatformName_qMoB6kc(platformName: Long): String =
        str((cs(platformName, 3)))

    /**
     * Follows slot 16 to a nested PlayerConfigWV record; getHasPlayerConfig_K5TLwKw tests the same
     * slot.
     */
    @JvmName("getPlayerConfig_cmbOsGI")
    fun getPlayerConfig_cmbOsGI(playerConfig: Long): PlayerConfigWV =
        PlayerConfigWV(child(playerConfig, ss(playerConfig, 16)))

    fun getPluginVersion_QWrsMCM(pluginVersion: Long): String =
        str(ss(pluginVersion, 5))

    /**
     * Every postId reader takes cs slot 1 and keeps its low 32 bits.
     */
    fun getPostId_5eQhKe8(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPostId_NyV1hCI(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPostId_QHQDb5k(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPostId_aQM03i8(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPostId_toUJYxQ(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPostId_y3rfs48(postId: Long): Int =
        cs(postId, 1).toInt()

    fun getPrecision_3GL_YII(precision: Long): String =
        str(ss(precision, 2))

    fun getPrecision_cEW9pDI(precision: Long): String =
        str(ss(precision, 13))

    fun getPreloadInFlight_ataZqlY(preloadInFlight: Long): Boolean {
        val w = ss(preloadInFlight, 1); return w != 0L
    }

    fun getPresent_0RXC_kk(present: Long): Boolean =
        (cs(present, 1)) != 0L

    /**
     * java.lang.Double.longBitsToDouble is the same conversion Double.fromBits performs elsewhere;
     * a zero slot gives 0.0 without reading the box.
     */
    fun getPrice_cEW9pDI(price: Long): Double {
        val w = ss(price, 14); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(price, w))
    }

    /**
     * The price is a boxed double behind co slot 4, so a short record also reads 0.0.
     */
    fun getPriceUsd_l0KR9Kw(priceUsd: Long): Double {
        val w = co(priceUsd, 4); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(priceUsd, w))
    }

    fun getQueuedFailed_pLgX5V8(queuedFailed: Long): Boolean =
        (cs(queuedFailed, 2)) != 0L

    fun getRank_K5TLwKw(rank: Long): Int {
        val w = ss(rank, 5); return w.toInt()
    }

    fun getRank_KGu4O4o(rank: Long): Int {
        val w = ss(rank, 0); return w.toInt()
    }

    /**
     * The rate is stored as raw double bits directly in slot 1, with no box.
     */
    fun getRate_A_j3qE8(rate: Long): Double {
        val w = ss(rate, 1); return java.lang.Double.longBitsToDouble(w)
    }

    fun getRatesSize_JRSVcWs(ratesSize: Long): Int {
        val w = ss(ratesSize, 3); return (w ushr 32).toInt()
    }

    /**
     * Copies the slot-2 bytes into a new array; nothing is decoded as text.
     */
    fun getRawJson_OmXHGjA(rawJson: Long): ByteArray =
        bytes(ss(rawJson, 2))

    fun getReason_W_qBU1U(reason: Long): TelemetryLoss =
        enum_(TelemetryLossValues, (cs(reason, 3)))

    fun getReason_WfH0zPY(reason: Long): OrchRelease =
        enum_(OrchReleaseValues, (cs(reason, 2)))

    /**
     * An optional enum: a zero slot, or a co slot past the header count, passes 0 to enum_ and
     * returns AdvPauseReasonValues[0].
     */
    fun getReason__RlOq0I(reason: Long): AdvPauseReason {
        val w = co(reason, 3); return enum_(AdvPauseReasonValues, if (w == 0L) 0L else boxed(reason, w))
    }

    fun getReason_cL0mBjc(reason: Long): DestroyReason =
        enum_(DestroyReasonValues, (cs(reason, 2)))

    fun getReason_m5NCXc8(reason: Long): AdvRelease =
        enum_(AdvReleaseValues, (cs(reason, 2)))

    /**
     * A plain string slot, not an enum, unlike the other reason readers.
     */
    fun getReason_xzCZlkk(reason: Long): String =
        str((cs(reason, 3)))

    fun getReason_zp8m5Ow(reason: Long): AdvReject =
        enum_(AdvRejectValues, (cs(reason, 1)))

    fun getRefId_Kv_EpvY(refId: Long): Int =
        cs(refId, 2).toInt()

    fun getRenderFailureMs_6fPRaRY(renderFailureMs: Long): Long {
        val w = cs(renderFailureMs, 4); return if (w == 0L) 0L else (boxed(renderFailureMs, w))
    }

    fun getRenderFailureMs_MgEdSCY(renderFailureMs: Long): Long {
        val w = cs(renderFailureMs, 3); return if (w == 0L) 0L else (boxed(renderFailureMs, w))
    }

    fun getRenderFailureMs_jImMOn4(renderFailureMs: Long): Long {
        val w = cs(renderFailureMs, 3); return if (w == 0L) 0L else (boxed(renderFailureMs, w))
    }

    fun getRenderFailures_yBBGsQA(renderFailures: Long): Int {
        val w = ss(renderFailures, 3); return w.toInt()
    }

    fun getReportExpiry_6fPRaRY(reportExpiry: Long): Boolean =
        (cs(reportExpiry, 2)) != 0L

    fun getReportExpiry_pLgX5V8(reportExpiry: Long): Boolean =
        (cs(reportExpiry, 4)) != 0L

    fun getReportStale_sMA3VmY(reportStale: Long): Boolean =
        (cs(reportStale, 1)) != 0L

    fun getRequestId_1uc51Sk(requestId: Long): Int =
        cs(requestId, 1).toInt()

    fun getRequestId_yFUZQmE(requestId: Long): Int =
        cs(requestId, 1).toInt()

    fun getResponseId_kli0hSs(responseId: Long): String =
        str((cs(responseId, 3)))

    /**
     * The two revenue readers store the double differently: directly in slot 7, or boxed in slot 8
     * where a zero slot gives 0.0.
     */
    fun getRevenue_K5TLwKw(revenue: Long): Double {
        val w = ss(revenue, 7); return java.lang.Double.longBitsToDouble(w)
    }

    fun getRevenue_cEW9pDI(revenue: Long): Double {
        val w = ss(revenue, 8); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(revenue, w))
    }

    fun getRevenuePerImpressionUsd_cEW9pDI(revenuePerImpressionUsd: Long): Double {
        val w = ss(revenuePerImpressionUsd, 19); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(revenuePerImpressionUsd, w))
    }

    /**
     * A boxed Int behind co slot 5, so a record with a header count of 5 or less reports 0.
     */
    fun getRevisionAlgorithm_0RXC_kk(revisionAlgorithm: Long): Int {
        val w = co(revisionAlgorithm, 5); return (if (w == 0L) 0L else boxed(revisionAlgorithm, w)).toInt()
    }

    /**
     * The string slot comes through co, so a record with a header count of 4 or less decodes a
     * zero slot.
     */
    fun getRevisionHash_0RXC_kk(revisionHash: Long): String =
        str(co(revisionHash, 4))

    /**
     * A plain Long in cs slot 3, read with no narrowing.
     */
    fun getRevisionVersion_0RXC_kk(revisionVersion: Long): Long =
        (cs(revisionVersion, 3))

    fun getReward_fiVk_nU(reward: Long): String =
        str(ss(reward, 9))

    fun getRound_KGu4O4o(round: Long): String =
        str(ss(round, 1))

    fun getRunId_SliCbVU(runId: Long): Int =
        cs(runId, 1).toInt()

    fun getRunId_kXqvVjw(runId: Long): Int =
        cs(runId, 1).toInt()

    /**
     * Both rung readers map cs slot 1 through InitRungValues.
     */
    fun getRung_3SGZ1T0(rung: Long): InitRung =
        enum_(InitRungValues, (cs(rung, 1)))

    fun getRung_MKeyxGM(rung: Long): InitRung =
        enum_(InitRungValues, (cs(rung, 1)))

    /**
     * A boxed enum behind co slot 2: a zero or missing slot passes 0 to enum_ and returns
     * InitRungValues[0].
     */
    fun getRung_LBDsHLw(rung: Long): InitRung {
        val w = co(rung, 2); return enum_(InitRungValues, if (w == 0L) 0L else boxed(rung, w))
    }

    fun getS_exk0OF8(s: Long): String =
        str(ss(s, 2))

    /**
     * Sample rates are stored as raw double bits, in slot 1 or slot 2 depending on the layout.
     */
    fun getSampleRate_DQl5GoI(sampleRate: Long): Double {
        val w = ss(sampleRate, 1); return java.lang.Double.longBitsToDouble(w)
    }

    fun getSampleRate_JRSVcWs(sampleRate: Long): Double {
        val w = ss(sampleRate, 2); return java.lang.Double.longBitsToDouble(w)
    }

    fun getScreenScale_QWrsMCM(screenScale: Long): Double {
        val w = ss(screenScale, 15); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(screenScale, w))
    }

    /**
     * _NyV1hCI keeps the splice offset boxed behind co slot 4, while _aQM03i8 keeps it as a plain
     * word in cs slot 4.
     */
    fun getSdkSpliceAt_NyV1hCI(sdkSpliceAt: Long): Int {
        val w = co(sdkSpliceAt, 4); return (if (w == 0L) 0L else boxed(sdkSpliceAt, w)).toInt()
    }

    fun getSdkSpliceAt_aQM03i8(sdkSpliceAt: Long): Int =
        (cs(sdkSpliceAt, 4)).toInt()

    fun getSdkVersion_QWrsMCM(sdkVersion: Long): String =
        str(ss(sdkVersion, 4))

    fun getSeat_0gT3mto(seat: Long): String =
        str(ss(seat, 0))

    /**
     * A plain count in cs slot 7, unlike the list size in cs slot 8 below, which is taken from the
     * upper half of a list slot.
     */
    fun getSeatCount_kli0hSs(seatCount: Long): Int =
        (cs(seatCount, 7)).toInt()

    fun getSeatIndex_K5TLwKw(seatIndex: Long): Int {
        val w = ss(seatIndex, 0); return w.toInt()
    }

    fun getSeatNonbidsSize_kli0hSs(seatNonbidsSize: Long): Int =
        (cs(seatNonbidsSize, 8) ushr 32).toInt()

    /**
     * A plain Long returned as stored.
     */
    fun getSendIntervalS_JRSVcWs(sendIntervalS: Long): Long {
        val w = ss(sendIntervalS, 0); return w
    }

    fun getSessionId_5F4lO6w(sessionId: Long): Int {
        val w = ss(sessionId, 1); return w.toInt()
    }

    fun getSessionStartTime_5F4lO6w(sessionStartTime: Long): Long {
        val w = ss(sessionStartTime, 3); return w
    }

    /**
     * Every showId reader takes cs slot 1 and keeps its low 32 bits.
     */
    fun getShowId_6Xgmw5U(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_6fPRaRY(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_MgEdSCY(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_V_cMpZY(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_WtM1Quw(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_Zt55LXY(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_jImMOn4(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_s0J0mgw(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowId_uj7ZvCo(showId: Long): Int =
        (cs(showId, 1)).toInt()

    fun getShowTimeoutMs_MgEdSCY(showTimeoutMs: Long): Long =
        (cs(showTimeoutMs, 4))

    fun getSilent_flXQ2G0(silent: Long): Boolean =
        (cs(silent, 3)) != 0L

    fun getSilent_kobX_V4(silent: Long): Boolean =
        (cs(silent, 3)) != 0L

    fun getSilent_xYgXdG4(silent: Long): Boolean =
        (cs(silent, 3)) != 0L

    fun getSkipDelayS_ujKAlso(skipDelayS: Long): Double {
        val w = ss(skipDelayS, 1); return java.lang.Double.longBitsToDouble(w)
    }

    fun getSkipEvent_AZom1Lk(skipEvent: Long): String =
        str(ss(skipEvent, 6))

    /**
     * Two layouts keep the expiry source in cs slot 2, and FillSource comes from slot 3 of a
     * headerless record.
     */
    fun getSource_7DpnzsE(source: Long): FillSource =
        enum_(FillSourceValues, ss(source, 3))

    fun getSource_NCkD4W4(source: Long): ExpirySource =
        enum_(ExpirySourceValues, (cs(source, 2)))

    fun getSource_vuMEwEM(source: Long): ExpirySource =
        enum_(ExpirySourceValues, (cs(source, 2)))

    /**
     * The span start and length are plain words in slots 1 and 2, narrowed to Int.
     */
    fun getSpanLen_K5TLwKw(spanLen: Long): Int {
        val w = ss(spanLen, 2); return w.toInt()
    }

    fun getSpanStart_K5TLwKw(spanStart: Long): Int {
        val w = ss(spanStart, 1); return w.toInt()
    }

    fun getStage_R_Lp6Vs(stage: Long): AuStage =
        enum_(AuStageValues, ss(stage, 1))

    @JvmName("getStats_nQjK8tc")
    fun getStats_nQjK8tc(stats: Long): CoordStatsV =
        CoordStatsV(child(stats, (cs(stats, 1))))

    fun getStatusCode_A_4bjTs(statusCode: Long): Int {
        val w = ss(statusCode, 1); return w.toInt()
    }

    fun getStops_LtbAHYs(stops: Long): Long {
        val w = ss(stops, 1); return w
    }

    /**
     * A boxed Int: a zero slot reads 0, and getHasStoredBid_9m3JWKo tests the same slot 0.
     */
    fun getStoredBid_9m3JWKo(storedBid: Long): Int {
        val w = ss(storedBid, 0); return (if (w == 0L) 0L else boxed(storedBid, w)).toInt()
    }

    /**
     * Every getTarget_* reads cs slot 0, the first word after the header at byte offset 8, and
     * narrows it to Int.
     */
    fun getTarget__3AjOTE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget__53eoyI(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget__xt1Iw4(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_0IGgmzs(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_0RXC_kk(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_0lS2yTM(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_0vR6BTw(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_1IpqMtE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_1YqfNws(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_1uc51Sk(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_3RADciQ(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_3SGZ1T0(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_4_LOWUE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_4OnHHVE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_5Bwx_B8(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_5eQhKe8(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_5h0QFOQ(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_6Xgmw5U(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_6fPRaRY(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_763OeCU(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_7c9Ql1A(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_7ci8Hg0(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_8Bmh7Ac(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_8bz0xlE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_9x_I4hM(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_AwMyvxU(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_BVJWjzI(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_CMsTlGY(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_CeJ9D9g(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_CwSBmH8(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_DL3Re34(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_E3WTuZc(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_E_bzBkg(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_Ej1482Q(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_Fafg42U(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_GYRaFbw(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_HOFnHa0(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_Iruy9NY(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_JxsAvdY(target: Long): Int =
        (cs(target, 0)).toInt()

    /**
     * This shares its suffix with getKind_Jz_Kcmc, which reads the kind from bytes 0 and 1 of the
     * header; the target is the next word, cs slot 0.
     */
    fun getTarget_Jz_Kcmc(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_KMT1uCE(target: Long): Int =
        (cs(target, 0)).toInt()

    /**
     * This shares its suffix with getHasEndpoint_KYETy2o, which tests cs slot 1, the word right
     * after this target word.
     */
    fun getTarget_KYETy2o(target: Long): Int =
        (cs(target, 0)).toInt()
}
