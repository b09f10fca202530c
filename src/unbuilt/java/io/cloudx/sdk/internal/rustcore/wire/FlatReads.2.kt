package io.cloudx.sdk.internal.rustcore.wire

import io.cloudx.sdk.internal.rustcore.tokens.CoreToken
import java.nio.ByteBuffer

// Readers that pull fields, list elements, tokens, byte slices and strings out of a flat
// buffer, plus the helpers they use.
abstract class FlatReads {
  /**
   * Slots start 8 bytes into the record and are 8 bytes each, so slot k is at offset 8 + 8k; for
   * example slot 5 is at 48. The range call bounds-checks all 8 bytes.
   */
  protected fun cs(p: Long, k: Int): Long = buf.getLong(range(at(p) + 8L + k.toLong() * 8L, 8L))

  /**
   * Reads slot k only when k is below the unsigned 16-bit count stored two bytes into the record;
   * past that count it returns 0L, so records with fewer slots read as if the field were absent.
   */
  protected fun co(p: Long, k: Int): Long =
    if (k < (buf.getShort(at(p) + 2).toInt() and 0xffff)) cs(p, k) else 0L

  protected fun child(p: Long, slot: Long): Long {
    // at(p) is called here so that an unresolvable p fails before any child pointer is built.
    at(p) // resolves p; the offset itself is not needed
    // The high 32 bits of p are kept and the low 32 bits are replaced by a tail offset, so the
    // child stays tied to the same buffer as p. A zero slot gives offset 0, not tailAt.
    return (p and 0xffffffffL.inv()) or (if (slot == 0L) 0L else tailAt + (slot and 0xffffffffL))
  }

  // Follows a boxed slot and reads the first word of the record it points to.
  protected fun boxed(p: Long, slot: Long): Long = ss(child(p, slot), 0)

  protected fun element(p: Long, slot: Long, i: Int): Long {
    // Same as in child: p is resolved first so a bad p fails before the index check.
    at(p) // resolves p; the offset itself is not needed
    // The list length sits in the high 32 bits of the slot, so the check bounds i to 0 until that
    // count; it only runs when FLAT_CHECKS is set.
    if (FLAT_CHECKS && (i < 0 || i >= (slot ushr 32))) {
      throw FlatFormatException("list index $i")
    }
    return ss(child(p, slot), i)
  }

  protected fun bytes(slot: Long): ByteArray {
    // The length is bits 32 to 62 of the slot; masking off bit 63 keeps it non-negative. The low
    // 32 bits hold the offset from tailAt.
    val len = ((slot ushr 32) and 0x7fffffffL).toInt()
    // Checks that the full len bytes fit before any are copied. A zero-length slot gives an empty
    // array.
    val start = range(tailAt + (slot and 0xffffffffL), len.toLong())
    val out = ByteArray(len)
    // Copies byte by byte with absolute gets, so the buffer's position is not changed.
    for (i in 0 until len) out[i] = buf.get(start + i)
    return out
  }

  protected fun <E> enum_(values: Array<E>, slot: Long): E {
    // Without FLAT_CHECKS an out-of-range slot is not caught here and fails at the array index
    // instead.
    if (FLAT_CHECKS && (slot !in 0L until values.size)) throw FlatFormatException("enum $slot")
    return values[slot.toInt()]
  }

  fun asOrchStartCloudx_u69pVW4(p: Long) = OrchStartCloudxV.constructor_impl(p)
  fun asOrchRunArbiter_AdJC1Mk(p: Long) = OrchRunArbiterV.constructor_impl(p)
  fun asOrchCreateMediator_QpY_lsM(p: Long) = OrchCreateMediatorV.constructor_impl(p)
  fun asOrchDeliver_jSgfz1s(p: Long) = OrchDeliverV.constructor_impl(p)
  fun asOrchFailed_H9YAHIU(p: Long) = OrchFailedV.constructor_impl(p)
  fun asOrchCancelAttempt_JGWKNo8(p: Long) = OrchCancelAttemptV.constructor_impl(p)
  fun asNatImpressionVerdict_7yXjv6E(p: Long) = NatImpressionVerdictV.constructor_impl(p)
  fun asNatLoadExpiredOnArrival_nci8WZQ(p: Long) = NatLoadExpiredOnArrivalV.constructor_impl(p)
  fun asNatNotifyExpired_EP4oP3E(p: Long) = NatNotifyExpiredV.constructor_impl(p)
  fun asNatReportExpiry_EDNzx4I(p: Long) = NatReportExpiryV.constructor_impl(p)
  fun asReportExpiry_6G7ye_M(p: Long) = ReportExpiryV.constructor_impl(p)
  fun asNatTeardownAfterError_61vU3YU(p: Long) = NatTeardownAfterErrorV.constructor_impl(p)
  fun asHttpGiveUp_ysjzyUE(p: Long) = HttpGiveUpV.constructor_impl(p)
  fun asPrivacyResolved_lXfMW3k(p: Long) = PrivacyResolvedV.constructor_impl(p)
  fun asHttpRetry_JYmm4tA(p: Long) = HttpRetryV.constructor_impl(p)
  fun asStartTimer_e95CNjQ(p: Long) = StartTimerV.constructor_impl(p)
  fun asOrchDestroyCandidate_FwL3l9M(p: Long) = OrchDestroyCandidateV.constructor_impl(p)
  fun asWaterfallPermit_7p6Lxuk(p: Long) = WaterfallPermitV.constructor_impl(p)
  fun asFsShowThrewEffects_QsAvEsg(p: Long) = FsShowThrewEffectsV.constructor_impl(p)
  fun asMetricsPost_S1aChBI(p: Long) = MetricsPostV.constructor_impl(p)
  fun asMetricsPostReady_MHr0Alw(p: Long) = MetricsPostReadyV.constructor_impl(p)
  fun asWaterfallCommit_2KykRm8(p: Long) = WaterfallCommitV.constructor_impl(p)
  fun asLifecycleWatch_IggZhsw(p: Long) = LifecycleWatchV.constructor_impl(p)
  fun asFsShowTimedOut_UUQiqCM(p: Long) = FsShowTimedOutV.constructor_impl(p)
  fun asPreloadStart_6AWkhOo(p: Long) = PreloadStartV.constructor_impl(p)
  fun asPreloadCancel_Jpbb8WQ(p: Long) = PreloadCancelV.constructor_impl(p)
  fun asInitStartRung_AiOLogs(p: Long) = InitStartRungV.constructor_impl(p)
  fun asInitCancelRung_cOcYoUc(p: Long) = InitCancelRungV.constructor_impl(p)
  fun asInitQuarantine_MyidgmI(p: Long) = InitQuarantineV.constructor_impl(p)
  fun asPolicyExcludedBidders_ZMv0APQ(p: Long) = PolicyExcludedBiddersV.constructor_impl(p)
  fun asMetricsGate_txC5rQY(p: Long) = MetricsGateV.constructor_impl(p)
  fun asPostBody_0BS9C_4(p: Long) = PostBodyV.constructor_impl(p)
  fun asInitConcluded_x_0BVqI(p: Long) = InitConcludedV.constructor_impl(p)
  fun asWireProbeTokEchoed_txSqgjo(p: Long) = WireProbeTokEchoedV.constructor_impl(p)

  fun attemptPayloads_jP_0E5g(p: Long, i: Int): String = tokText(element(p, cs(p, 5), i))
  fun attemptPayloads_nx4k_c8(p: Long, i: Int): String = tokText(element(p, ss(p, 4), i))
  fun attemptPayloadsHeld_jP_0E5g(p: Long, i: Int): CoreToken = heldTok(element(p, cs(p, 5), i))
  fun attemptPayloadsHeld_nx4k_c8(p: Long, i: Int): CoreToken = heldTok(element(p, ss(p, 4), i))
  fun attemptPayloadsRef_jP_0E5g(p: Long, i: Int): Long = element(p, cs(p, 5), i)
  fun attemptPayloadsRef_nx4k_c8(p: Long, i: Int): Long = element(p, ss(p, 4), i)

  fun auctionPayloadHeld__XYXN20(p: Long): CoreToken = heldTok(ss(p, 1))
  fun auctionPayloadHeld_8VaX2LI(p: Long): CoreToken = heldTok(ss(p, 2))

  /**
   * A zero slot means no boxed value; heldTok then receives 0L instead of a boxed read.
   */
  fun auctionPayloadHeld_cEW9pDI(p: Long): CoreToken {
    val slot = ss(p, 9)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun auctionPayloadHeld_kli0hSs(p: Long): CoreToken = heldTok(cs(p, 4))

  fun bidPayloadHeld__XYXN20(p: Long): CoreToken = heldTok(ss(p, 2))
  fun bidPayloadHeld_8VaX2LI(p: Long): CoreToken = heldTok(ss(p, 0))
  fun bidPayloadHeld_K5TLwKw(p: Long): CoreToken = heldTok(ss(p, 8))
  fun bidPayloadHeld_RPY6tsI(p: Long): CoreToken = heldTok(ss(p, 4))

  fun bidPayloadHeld_cEW9pDI(p: Long): CoreToken {
    val slot = ss(p, 10)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  /**
   * Each list element is itself a slot, so it goes through child to become a pointer before the
   * view wraps it.
   */
  fun bids_Rl_HVnE(p: Long, i: Int): Long = AuBidViewV.constructor_impl(child(p, element(p, cs(p, 10), i)))
  fun bids_icafQAs(p: Long, i: Int): Long = ArbBidWV.constructor_impl(child(p, element(p, cs(p, 4), i)))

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

  fun cards_ShfHa9U(p: Long, i: Int): Long = EndCardWV.constructor_impl(child(p, element(p, ss(p, 7), i)))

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

  fun configPayloadHeld_fL1kzZI(p: Long): CoreToken {
    // Uses co rather than cs, so a record too short to have slot 8 reads as absent.
    val slot = co(p, 8)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun configPayloadHeld_ta8m8WA(p: Long): CoreToken {
    val slot = ss(p, 9)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun extras_wRuPWpg(p: Long, i: Int): Long = KvWV.constructor_impl(child(p, element(p, cs(p, 5), i)))
  fun extras_zgseQzY(p: Long, i: Int): Long = KvWV.constructor_impl(child(p, element(p, ss(p, 3), i)))

  fun fBytesSlice_TeVfww0(p: Long): ByteBuffer = slice(ss(p, 8))
  fun fBytesText_TeVfww0(p: Long): String = str(ss(p, 8))

  /**
   * The element is taken as a plain value, not a pointer, and narrowed to Int.
   */
  fun fList_JW0WwIQ(p: Long, i: Int): Int = element(p, ss(p, 17), i).toInt()
  fun fListOpen_JW0WwIQ(p: Long, i: Int): String = open(ProbeKindCodes.known, element(p, ss(p, 20), i))
  fun fListStr_JW0WwIQ(p: Long, i: Int): String = str(element(p, ss(p, 18), i))
  fun fListStruct_dzCkwhM(p: Long, i: Int): Long = ClockV.constructor_impl(child(p, element(p, ss(p, 19), i)))
  fun fOptList_JW0WwIQ(p: Long, i: Int): String = str(element(p, ss(p, 21), i))
  fun fOptListNone_JW0WwIQ(p: Long, i: Int): Long = element(p, ss(p, 22), i)

  fun fOptTokHeld_TeVfww0(p: Long): CoreToken {
    val slot = ss(p, 24)
    return heldTok(if (slot != 0L) boxed(p, slot) else 0L)
  }

  fun fTokHeld_TeVfww0(p: Long): CoreToken = heldTok(ss(p, 23))

  fun failures_2ego5tc(p: Long, i: Int): Long = AuFailureV.constructor_impl(child(p, element(p, ss(p, 4), i)))
}
