package io.cloudx.sdk.internal.rustcore.wire

/**
 * Typed getters over flat wire records. Each getter takes the reference of a record and
 * reads one of its slots: a flag, a number, a string, an enum or a nested record.
 */
abstract class FlatReads {

    /**
     * Presence flags are true for any non-zero slot value, not only 1.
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
     * A zero slot means the optional flag is absent and reads as false; a non-zero slot is a
     * handle that boxed resolves against this record, and the flag is true only when the boxed
     * value is non-zero.
     */
    fun getHasUserConsent_W8LJ4n8(ref: Long): Boolean {
        val __ref = cs(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    /**
     * The slot value indexes the privacy-source values table.
     */
    fun getHasUserConsentSource_W8LJ4n8(ref: Long): PrivacySource =
        enum_(privacySourceValues, cs(ref, 2))

    fun getHasWaterfallAdUnitId_RPY6tsI(ref: Long): Boolean = ss(ref, 6) != 0L

    fun getHasWaterfallFormat_RPY6tsI(ref: Long): Boolean = ss(ref, 7) != 0L

    fun getHasWaterfallRevision_RPY6tsI(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinner_gznricA(ref: Long): Boolean = co(ref, 2) != 0L

    fun getHasWinningBidderName_ta8m8WA(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinningBidderWire_7DpnzsE(ref: Long): Boolean = ss(ref, 8) != 0L

    fun getHasWinningBidderWire_l0KR9Kw(ref: Long): Boolean = co(ref, 5) != 0L

    fun getHasWireCode_dMDpNXQ(ref: Long): Boolean = ss(ref, 2) != 0L

    /**
     * Nested records are reached by resolving the slot's handle relative to this record; the
     * wrapper holds only that reference.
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
     * Absent and explicitly false both read as false, so callers cannot tell them apart through
     * this getter.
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

    fun getKind_763OeCU(ref: Long): AdvLoadKind = enum_(advLoadKindValues, cs(ref, 2))

    // The command kind is an unsigned 16-bit code at the start of the record.
    fun getKind_Jz_Kcmc(ref: Long): CmdKind = CmdKind.of(buf.getShort(at(ref)).toInt() and 0xffff)

    fun getKind__RlOq0I(ref: Long): AdvMetricKind = enum_(advMetricKindValues, cs(ref, 1))

    fun getKind_cEW9pDI(ref: Long): ArbKind = enum_(arbKindValues, ss(ref, 4))

    fun getKind_exk0OF8(ref: Long): ExtraKind = enum_(extraKindValues, ss(ref, 1))

    fun getKind_xzCZlkk(ref: Long): CacheMetricKind = enum_(cacheMetricKindValues, cs(ref, 1))

    fun getKnown_LtbAHYs(ref: Long): Boolean = ss(ref, 2) != 0L

    /**
     * When the slot is 0, no value is boxed, and the result is the double whose bits are 0L, which
     * is 0.0; otherwise the boxed 64-bit value is reinterpreted as IEEE 754 bits, not converted
     * numerically.
     */
    fun getLastEcpm_cEW9pDI(ref: Long): Double {
        val __ref = ss(ref, 17)
        return Double.fromBits(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getLastPrecision_cEW9pDI(ref: Long): String = str(ss(ref, 18))

    /**
     * An absent age reads as 0, so "no success yet" and "succeeded just now" look alike to the
     * caller.
     */
    fun getLastSuccessAgeMs_yBBGsQA(ref: Long): Long {
        val __ref = ss(ref, 1)
        return if (__ref != 0L) boxed(ref, __ref) else 0L
    }

    /**
     * The latency is the raw slot value with no absent check, so a zero slot simply reads as 0 ms.
     */
    fun getLatencyMs_E_bzBkg(ref: Long): Long = cs(ref, 3)

    fun getLatencyMs_R_Lp6Vs(ref: Long): Long = ss(ref, 2)

    fun getLineItemId_KGu4O4o(ref: Long): String = str(ss(ref, 2))

    /**
     * toInt truncates to the low 32 bits, so a slot value beyond Int range wraps.
     */
    fun getLoadFailures_yBBGsQA(ref: Long): Int = ss(ref, 2).toInt()

    /**
     * Each load id is the low 32 bits of slot 1; the getters differ only in which record layout
     * they are meant for.
     */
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

    fun getLoss205_NCkD4W4(ref: Long): Boolean = cs(ref, 3) != 0L

    fun getMalformed_0RXC_kk(ref: Long): String = str(cs(ref, 2))

    fun getManualDoNotSell_W8LJ4n8(ref: Long): Boolean {
        val __ref = co(ref, 6)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    fun getManualHasUserConsent_W8LJ4n8(ref: Long): Boolean {
        val __ref = co(ref, 5)
        return if (__ref != 0L) boxed(ref, __ref) != 0L else false
    }

    /**
     * Same absent-means-0.0 rule as the last eCPM: a zero slot yields Double.fromBits(0L), so an
     * absent revenue cannot be told apart from a revenue of exactly 0.0 here.
     */
    fun getManualRevenueUsd_cEW9pDI(ref: Long): Double {
        val __ref = ss(ref, 16)
        return Double.fromBits(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getMaxConcurrent_UQugUNg(ref: Long): Int = ss(ref, 4).toInt()

    /**
     * The boxed value is 64 bits and toInt keeps only the low 32 bits, so a value above
     * Int.MAX_VALUE wraps instead of failing; absent reads as 0.
     */
    fun getMaxHeight_bbgjMMM(ref: Long): Int {
        val __ref = ss(ref, 1)
        return (if (__ref != 0L) boxed(ref, __ref) else 0L).toInt()
    }

    fun getMaxPendingBytes_cTYD0Ag(ref: Long): Long = cs(ref, 3)

    fun getMaxQueue_JRSVcWs(ref: Long): Int = ss(ref, 1).toInt()

    fun getMaxRetries_cTYD0Ag(ref: Long): Int = cs(ref, 1).toInt()

    fun getMediatorAttempt_fiVk_nU(ref: Long): String = str(ss(ref, 5))

    /**
     * Unlike the other two payload getters, this slot is passed to tokText directly without boxed,
     * so its raw slot value is already the token.
     */
    fun getMediatorAttemptPayload__XYXN20(ref: Long): String = tokText(ss(ref, 3))

    /**
     * When the slot is absent, tokText receives 0L rather than a boxed handle, so whatever tokText
     * returns for 0 is what an absent payload yields.
     */
    fun getMediatorAttemptPayload_fL1kzZI(ref: Long): String {
        val __ref = co(ref, 7)
        return tokText(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    fun getMediatorAttemptPayload_o_WKg8A(ref: Long): String {
        val __ref = cs(ref, 4)
        return tokText(if (__ref != 0L) boxed(ref, __ref) else 0L)
    }

    /**
     * The raw slot is returned as-is, with no boxed step, mirroring the direct tokText read of the
     * same slot.
     */
    fun getMediatorAttemptPayloadRef__XYXN20(ref: Long): Long = ss(ref, 3)

    /**
     * Returns the raw boxed handle rather than its text; 0 means no payload, matching what the
     * paired text getter treats as absent.
     */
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
     * Absent method timings read as 0 ms; every method-timing getter below follows this same
     * boxed-or-zero rule, differing only in slot group and index.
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
     * Absent reads as 0, so a caller must check the separate invalid flag, not the value alone, to
     * tell a missing or bad type from a real 0.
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
     * The name is resolved through the known metric-name table rather than read as a plain string.
     */
    fun getName_A_j3qE8(ref: Long): String = open(MetricNameCodes.known, ss(ref, 0))

    fun getName_DQl5GoI(ref: Long): String = str(ss(ref, 0))

    // The element count of a list slot sits in its upper 32 bits.
    fun getNamesSize_nSY1R7A(ref: Long): Int = (cs(ref, 1) ushr 32).toInt()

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
     * As with the names list, the count is the upper 32 bits of the slot; for example a slot of
     * 0x0000_0003_0000_0040 gives a size of 3.
     */
    fun getNonbidsSize_0gT3mto(ref: Long): Int = (ss(ref, 1) ushr 32).toInt()

    fun getNotifyQuality_9x_I4hM(ref: Long): Boolean = cs(ref, 3) != 0L

    fun getNuid_5F4lO6w(ref: Long): String = str(ss(ref, 0))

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

    fun getOrchestrationId_ZFwcPP4(ref: Long): String = str(cs(ref, 2))

    fun getOrchestrationId_fL1kzZI(ref: Long): String = str(cs(ref, 6))

    fun getOrchestrationId_o_WKg8A(ref: Long): String = str(cs(ref, 3))

    fun getOrchestrationId_ta8m8WA(ref: Long): String = str(ss(ref, 2))

    fun getOrchestrationStart_fiVk_nU(ref: Long): String = str(ss(ref, 4))

    fun getOrchestratorSelection_fiVk_nU(ref: Long): String = str(ss(ref, 6))

    fun getOrientation_ujKAlso(ref: Long): String = str(ss(ref, 5))

    fun getOrigin_l0KR9Kw(ref: Long): OrchOrigin = enum_(orchOriginValues, cs(ref, 3))

    fun getOsVersion_QWrsMCM(ref: Long): String = str(ss(ref, 7))
}
