package io.cloudx.sdk.internal.rustcore.wire

/**
 * Every getter takes a Long handle and reads one slot of it by a fixed index. Getters that share a
 * name but differ in suffix may use different slot indexes, such as 2 versus 3, so pick the one
 * whose suffix matches the record being read.
 */
abstract class FlatReads {

    fun getOutcome_8VaX2LI(outcome: Long): TelemetryOutcome {
        // The raw slot word is passed to enum_ unchanged, so an unset slot becomes enum_ of 0.
        val w = ss(outcome, 1); return enum_(telemetryOutcomeValues, w)
    }

    fun getOutcome_glCv754(outcome: Long): AuOutcome {
        val w = ss(outcome, 1); return enum_(auOutcomeValues, w)
    }

    // A list size is held in the upper 32 bits of its word.
    fun getOutcomesSize_XKH0wYw(outcomesSize: Long): Int =
        (cs(outcomesSize, 1) ushr 32).toInt()

    /**
     * This reads the same upper-half size layout as the other outcome-size getter, but from slot 2
     * instead of 1.
     */
    fun getOutcomesSize_PDUc7mg(outcomesSize: Long): Int =
        (cs(outcomesSize, 2) ushr 32).toInt()

    fun getParkedExpired_UQugUNg(parkedExpired: Long): Boolean {
        // Any nonzero word counts as true.
        val w = ss(parkedExpired, 2); return w != 0L
    }

    // A zero slot marks an absent optional value, which reads as zero.
    fun getParkedNotReady_UQugUNg(parkedNotReady: Long): Boolean {
        // A zero word returns false without calling boxed. Otherwise the result is true for any
        // nonzero value, not only 1.
        val w = ss(parkedNotReady, 6); return if (w == 0L) false else (boxed(parkedNotReady, w)) != 0L
    }

    fun getParkedNotReadyExternal_UQugUNg(parkedNotReadyExternal: Long): Boolean {
        // This follows the same absent-means-false rule as getParkedNotReady, but reads slot 5
        // instead of 6.
        val w = ss(parkedNotReadyExternal, 5); return if (w == 0L) false else (boxed(parkedNotReadyExternal, w)) != 0L
    }

    fun getParkedTypeOk_UQugUNg(parkedTypeOk: Long): Boolean {
        val w = ss(parkedTypeOk, 3); return w != 0L
    }

    @JvmName("getParsed_2doPOzI")
    fun getParsed_2doPOzI(parsed: Long): ConfigParsedWV =
        ConfigParsedWV(child(parsed, co(parsed, 6)))

    fun getParticipantsSize_kli0hSs(participantsSize: Long): Int =
        (cs(participantsSize, 9) ushr 32).toInt()

    fun getPartnerName_cEW9pDI(partnerName: Long): String =
        str(ss(partnerName, 15))

    /**
     * toInt keeps only the low 32 bits of the word, so any upper bits are silently discarded.
     */
    fun getPermitId_QOfUY_w(permitId: Long): Int =
        cs(permitId, 1).toInt()

    fun getPermitId_o9se_R8(permitId: Long): Int =
        cs(permitId, 1).toInt()

    /**
     * Any nonzero word counts as true. Only an exact zero reads as false.
     */
    fun getPersist_y3rfs48(persist: Long): Boolean =
        (cs(persist, 2)) != 0L

    /**
     * The size sits in the upper 32 bits, and the lower 32 bits are dropped. For example, the word
     * 0x0000000300000010 gives 3.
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

    @JvmName("getPlayerConfig_cmbOsGI")
    fun getPlayerConfig_cmbOsGI(playerConfig: Long): PlayerConfigWV =
        PlayerConfigWV(child(playerConfig, ss(playerConfig, 16)))

    fun getPluginVersion_QWrsMCM(pluginVersion: Long): String =
        str(ss(pluginVersion, 5))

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

    fun getPrice_cEW9pDI(price: Long): Double {
        // An absent slot gives bit pattern 0L, which longBitsToDouble turns into 0.0. So a missing
        // price and a real price of zero read the same. A present value is reinterpreted bit for
        // bit, for example 0x3FF0000000000000 reads as 1.0.
        val w = ss(price, 14); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(price, w))
    }

    fun getPriceUsd_l0KR9Kw(priceUsd: Long): Double {
        // This uses co rather than ss. The absent slot still reads as 0.0 through the zero bit
        // pattern.
        val w = co(priceUsd, 4); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(priceUsd, w))
    }

    fun getQueuedFailed_pLgX5V8(queuedFailed: Long): Boolean =
        (cs(queuedFailed, 2)) != 0L

    fun getRank_K5TLwKw(rank: Long): Int {
        // The word is narrowed to Int by keeping its low 32 bits.
        val w = ss(rank, 5); return w.toInt()
    }

    fun getRank_KGu4O4o(rank: Long): Int {
        val w = ss(rank, 0); return w.toInt()
    }

    fun getRate_A_j3qE8(rate: Long): Double {
        // There is no absence check here. The slot word is taken directly as IEEE 754 bits, so an
        // all-zero word reads as 0.0.
        val w = ss(rate, 1); return java.lang.Double.longBitsToDouble(w)
    }

    fun getRatesSize_JRSVcWs(ratesSize: Long): Int {
        // This has the same upper-32-bit size layout, but is read through ss instead of cs.
        val w = ss(ratesSize, 3); return (w ushr 32).toInt()
    }

    fun getRawJson_OmXHGjA(rawJson: Long): ByteArray =
        bytes(ss(rawJson, 2))

    fun getReason_W_qBU1U(reason: Long): TelemetryLoss =
        enum_(telemetryLossValues, (cs(reason, 3)))

    fun getReason_WfH0zPY(reason: Long): OrchRelease =
        enum_(orchReleaseValues, (cs(reason, 2)))

    fun getReason__RlOq0I(reason: Long): AdvPauseReason {
        // An absent slot passes 0L to enum_, so a missing reason maps to whatever enum_ gives for
        // 0. That value cannot be told apart from a reason actually stored as 0.
        val w = co(reason, 3); return enum_(advPauseReasonValues, if (w == 0L) 0L else boxed(reason, w))
    }

    fun getReason_cL0mBjc(reason: Long): DestroyReason =
        enum_(destroyReasonValues, (cs(reason, 2)))

    fun getReason_m5NCXc8(reason: Long): AdvRelease =
        enum_(advReleaseValues, (cs(reason, 2)))

    fun getReason_xzCZlkk(reason: Long): String =
        str((cs(reason, 3)))

    fun getReason_zp8m5Ow(reason: Long): AdvReject =
        enum_(advRejectValues, (cs(reason, 1)))

    fun getRefId_Kv_EpvY(refId: Long): Int =
        cs(refId, 2).toInt()

    fun getRenderFailureMs_6fPRaRY(renderFailureMs: Long): Long {
        // A zero word reads as 0L without calling boxed, so an absent duration is
        // indistinguishable from 0 ms.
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

    fun getRevenue_K5TLwKw(revenue: Long): Double {
        val w = ss(revenue, 7); return java.lang.Double.longBitsToDouble(w)
    }

    fun getRevenue_cEW9pDI(revenue: Long): Double {
        val w = ss(revenue, 8); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(revenue, w))
    }

    fun getRevenuePerImpressionUsd_cEW9pDI(revenuePerImpressionUsd: Long): Double {
        val w = ss(revenuePerImpressionUsd, 19); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(revenuePerImpressionUsd, w))
    }

    fun getRevisionAlgorithm_0RXC_kk(revisionAlgorithm: Long): Int {
        // An absent slot reads as 0. A present boxed value is narrowed to its low 32 bits.
        val w = co(revisionAlgorithm, 5); return (if (w == 0L) 0L else boxed(revisionAlgorithm, w)).toInt()
    }

    fun getRevisionHash_0RXC_kk(revisionHash: Long): String =
        str(co(revisionHash, 4))

    /**
     * The full 64-bit word is returned with no narrowing, unlike the Int id getters.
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

    fun getRung_3SGZ1T0(rung: Long): InitRung =
        enum_(initRungValues, (cs(rung, 1)))

    fun getRung_MKeyxGM(rung: Long): InitRung =
        enum_(initRungValues, (cs(rung, 1)))

    fun getRung_LBDsHLw(rung: Long): InitRung {
        // As with the optional pause reason, an absent rung hands 0L to enum_ rather than failing.
        val w = co(rung, 2); return enum_(initRungValues, if (w == 0L) 0L else boxed(rung, w))
    }

    fun getS_exk0OF8(s: Long): String =
        str(ss(s, 2))

    fun getSampleRate_DQl5GoI(sampleRate: Long): Double {
        val w = ss(sampleRate, 1); return java.lang.Double.longBitsToDouble(w)
    }

    fun getSampleRate_JRSVcWs(sampleRate: Long): Double {
        val w = ss(sampleRate, 2); return java.lang.Double.longBitsToDouble(w)
    }

    fun getScreenScale_QWrsMCM(screenScale: Long): Double {
        val w = ss(screenScale, 15); return java.lang.Double.longBitsToDouble(if (w == 0L) 0L else boxed(screenScale, w))
    }

    fun getSdkSpliceAt_NyV1hCI(sdkSpliceAt: Long): Int {
        // An absent slot reads as 0. The other getSdkSpliceAt reads its value directly with no
        // absence check.
        val w = co(sdkSpliceAt, 4); return (if (w == 0L) 0L else boxed(sdkSpliceAt, w)).toInt()
    }

    fun getSdkSpliceAt_aQM03i8(sdkSpliceAt: Long): Int =
        (cs(sdkSpliceAt, 4)).toInt()

    fun getSdkVersion_QWrsMCM(sdkVersion: Long): String =
        str(ss(sdkVersion, 4))

    fun getSeat_0gT3mto(seat: Long): String =
        str(ss(seat, 0))

    fun getSeatCount_kli0hSs(seatCount: Long): Int =
        (cs(seatCount, 7)).toInt()

    fun getSeatIndex_K5TLwKw(seatIndex: Long): Int {
        val w = ss(seatIndex, 0); return w.toInt()
    }

    fun getSeatNonbidsSize_kli0hSs(seatNonbidsSize: Long): Int =
        (cs(seatNonbidsSize, 8) ushr 32).toInt()

    fun getSendIntervalS_JRSVcWs(sendIntervalS: Long): Long {
        // The raw word is returned as is, with no absence check and no narrowing.
        val w = ss(sendIntervalS, 0); return w
    }

    fun getSessionId_5F4lO6w(sessionId: Long): Int {
        val w = ss(sessionId, 1); return w.toInt()
    }

    fun getSessionStartTime_5F4lO6w(sessionStartTime: Long): Long {
        val w = ss(sessionStartTime, 3); return w
    }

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
     * The raw slot value goes straight to enum_ with no absence check.
     */
    fun getSource_7DpnzsE(source: Long): FillSource =
        enum_(fillSourceValues, ss(source, 3))

    fun getSource_NCkD4W4(source: Long): ExpirySource =
        enum_(expirySourceValues, (cs(source, 2)))

    fun getSource_vuMEwEM(source: Long): ExpirySource =
        enum_(expirySourceValues, (cs(source, 2)))

    fun getSpanLen_K5TLwKw(spanLen: Long): Int {
        val w = ss(spanLen, 2); return w.toInt()
    }

    fun getSpanStart_K5TLwKw(spanStart: Long): Int {
        val w = ss(spanStart, 1); return w.toInt()
    }

    fun getStage_R_Lp6Vs(stage: Long): AuStage =
        enum_(auStageValues, ss(stage, 1))

    @JvmName("getStats_nQjK8tc")
    fun getStats_nQjK8tc(stats: Long): CoordStatsV =
        CoordStatsV(child(stats, (cs(stats, 1))))

    fun getStatusCode_A_4bjTs(statusCode: Long): Int {
        val w = ss(statusCode, 1); return w.toInt()
    }

    fun getStops_LtbAHYs(stops: Long): Long {
        val w = ss(stops, 1); return w
    }

    fun getStoredBid_9m3JWKo(storedBid: Long): Int {
        // A zero word means no stored bid and reads as 0, so it cannot be told apart from a stored
        // 0.
        val w = ss(storedBid, 0); return (if (w == 0L) 0L else boxed(storedBid, w)).toInt()
    }

    /**
     * Every getTarget variant reads slot 0, so the target always occupies the first slot of these
     * records.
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

    fun getTarget_Jz_Kcmc(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_KMT1uCE(target: Long): Int =
        (cs(target, 0)).toInt()

    fun getTarget_KYETy2o(target: Long): Int =
        (cs(target, 0)).toInt()
}
