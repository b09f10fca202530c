package io.cloudx.sdk.internal.rustcore.wire

// Typed accessor functions that read fields from a wire message by slot index.
// A zero slot marks an absent optional value; list sizes sit in the high 32 bits of their slot.
abstract class FlatReads {

    /**
     * Reads element i of the list in control slot 3 and wraps the child message; i is not
     * range-checked here, so it should stay below that list's size.
     */
    fun gates_q56Ql50(msg: Long, i: Int): MetricGateWV =
        MetricGateWV(child(msg, element(msg, cs(msg, 3), i)))

    /**
     * Any non-zero value in control slot 1 counts as true, not only 1.
     */
    fun getAccepted_JxsAvdY(msg: Long): Boolean = cs(msg, 1) != 0L

    /**
     * toInt keeps only the low 32 bits of the slot, so a count above Int.MAX_VALUE would wrap.
     */
    fun getActiveLoads_ataZqlY(msg: Long): Int = ss(msg, 6).toInt()

    fun getAdOpportunityId_5F4lO6w(msg: Long): Int = ss(msg, 2).toInt()

    fun getAdRevenue_fiVk_nU(msg: Long): String = str(ss(msg, 11))

    fun getAdType_7DpnzsE(msg: Long): AdType = enum_(adTypeValues, ss(msg, 2))

    fun getAdTypeUnknown_Eeyvq6A(msg: Long): Boolean {
        // A zero slot means the optional value is absent, so boxed is not read and the result is
        // false; a present box holding zero also gives false.
        val slot = ss(msg, 5)
        return (if (slot == 0L) 0L else boxed(msg, slot)) != 0L
    }

    fun getAdUnitDataJson_fL1kzZI(msg: Long): String {
        val slot = cs(msg, 3)
        // An absent payload passes token 0 to tokText instead of dereferencing a zero slot through
        // boxed.
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    /**
     * Returns the raw boxed token rather than text, and 0 when the slot is empty, so callers can
     * tell an absent payload from one they have not decoded yet.
     */
    fun getAdUnitDataJsonRef_fL1kzZI(msg: Long): Long {
        val slot = cs(msg, 3)
        if (slot == 0L) {
            return 0L
        }
        return boxed(msg, slot)
    }

    fun getAdUnitEnabled_Eeyvq6A(msg: Long): Boolean = ss(msg, 1) != 0L

    fun getAdUnitId_3GL_YII(msg: Long): String = str(ss(msg, 0))

    fun getAdUnitId_cEW9pDI(msg: Long): String = str(ss(msg, 5))

    fun getAdUnitId_ta8m8WA(msg: Long): String = str(ss(msg, 1))

    /**
     * Uses co rather than ss or cs, so this name is read from a different slot group than the
     * other ad unit fields.
     */
    fun getAdUnitName_fL1kzZI(msg: Long): String = str(co(msg, 9))

    fun getAdUnitName_ta8m8WA(msg: Long): String = str(ss(msg, 4))

    fun getAdUnitType_ta8m8WA(msg: Long): String = str(ss(msg, 3))

    fun getAdapterApiVersion_QWrsMCM(msg: Long): Int {
        val slot = ss(msg, 19)
        // An absent boxed value reads as 0, so a missing API version cannot be told apart from a
        // stored zero.
        return (if (slot != 0L) boxed(msg, slot) else 0L).toInt()
    }

    /**
     * List sizes sit in the high 32 bits of the slot; for example a slot of 0x0000000300001000
     * gives a size of 3.
     */
    fun getAdapterExtrasSize_K5TLwKw(msg: Long): Int = (ss(msg, 23) ushr 32).toInt()

    fun getAdaptercode_K5TLwKw(msg: Long): String = str(ss(msg, 9))

    fun getAdmLen_K5TLwKw(msg: Long): Int = ss(msg, 4).toInt()

    fun getAdmSource_K5TLwKw(msg: Long): AdmSource = enum_(admSourceValues, ss(msg, 13))

    fun getAdmStart_K5TLwKw(msg: Long): Int = ss(msg, 3).toInt()

    fun getAdmText_K5TLwKw(msg: Long): String = str(ss(msg, 14))

    fun getAdomainSize_K5TLwKw(msg: Long): Int = (ss(msg, 21) ushr 32).toInt()

    fun getAgeMs_R_Lp6Vs(msg: Long): Long = ss(msg, 0)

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
     * An absent optional uptime reads as 0 ms, the same as a stored zero.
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

    fun getArbiterAuctionPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 11)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    fun getArbiterAuctionPayload_kli0hSs(msg: Long): String {
        val slot = cs(msg, 5)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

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
     * Only the low 32 bits of control slot 1 are kept.
     */
    fun getArbitrationId_ZFwcPP4(msg: Long): Int = cs(msg, 1).toInt()

    fun getArea_Kv_EpvY(msg: Long): Area = enum_(areaValues, cs(msg, 1))

    fun getAttemptCount_4qIdSOg(msg: Long): Int = ss(msg, 0).toInt()

    fun getAttemptId_WfH0zPY(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_fL1kzZI(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_klSOU_g(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptId_l0KR9Kw(msg: Long): Int = cs(msg, 2).toInt()

    fun getAttemptId_o_WKg8A(msg: Long): Int = cs(msg, 1).toInt()

    fun getAttemptLoadCount_4qIdSOg(msg: Long): Int = ss(msg, 1).toInt()

    /**
     * The slot holds the raw IEEE 754 bits of the double, so a zero slot decodes to 0.0.
     */
    fun getAttemptLoadPriceSum_4qIdSOg(msg: Long): Double = Double.fromBits(ss(msg, 2))

    /**
     * As with the other size getters, only the high 32 bits of the slot carry the element count.
     */
    fun getAttemptPayloadsSize_4_LOWUE(msg: Long): Int = (cs(msg, 5) ushr 32).toInt()

    fun getAttemptPayloadsSize_OmXHGjA(msg: Long): Int = (ss(msg, 4) ushr 32).toInt()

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
     * This payload is stored inline as a token, with no optional box, so no zero check comes
     * before tokText.
     */
    fun getAuctionPayload__XYXN20(msg: Long): String = tokText(ss(msg, 1))

    fun getAuctionPayload_8VaX2LI(msg: Long): String = tokText(ss(msg, 2))

    fun getAuctionPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 9)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

    /**
     * In this message the auction payload is inline in control slot 4, while the arbiter payload
     * in slot 5 is boxed and optional.
     */
    fun getAuctionPayload_kli0hSs(msg: Long): String = tokText(cs(msg, 4))

    /**
     * Returns the inline token unchanged; compare getAuctionPayloadRef_cEW9pDI, which unwraps an
     * optional box.
     */
    fun getAuctionPayloadRef__XYXN20(msg: Long): Long = ss(msg, 1)

    fun getAuctionPayloadRef_8VaX2LI(msg: Long): Long = ss(msg, 2)

    /**
     * Returns 0 when the optional slot is empty, and otherwise the token held in the box.
     */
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

    fun getBaseDelayMs_cTYD0Ag(msg: Long): Long = cs(msg, 2)

    fun getBidDeadlineBinding_7DpnzsE(msg: Long): Boolean = ss(msg, 6) != 0L

    fun getBidId_cEW9pDI(msg: Long): String = str(ss(msg, 0))

    fun getBidId_qMoB6kc(msg: Long): String = str(cs(msg, 4))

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

    fun getBidPayload__XYXN20(msg: Long): String = tokText(ss(msg, 2))

    fun getBidPayload_8VaX2LI(msg: Long): String = tokText(ss(msg, 0))

    fun getBidPayload_K5TLwKw(msg: Long): String = tokText(ss(msg, 8))

    fun getBidPayload_RPY6tsI(msg: Long): String = tokText(ss(msg, 4))

    fun getBidPayload_cEW9pDI(msg: Long): String {
        val slot = ss(msg, 10)
        return tokText(if (slot != 0L) boxed(msg, slot) else 0L)
    }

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

    fun getBidsSize_ZFwcPP4(msg: Long): Int = (cs(msg, 4) ushr 32).toInt()

    fun getBidsSize_kli0hSs(msg: Long): Int = (cs(msg, 10) ushr 32).toInt()

    /**
     * The body is read from control slot 2 here and from slot 3 in some other messages, so the
     * slot index depends on the message type.
     */
    fun getBody_E3WTuZc(msg: Long): ByteArray = bytes(cs(msg, 2))

    fun getBody_NyV1hCI(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_QHQDb5k(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_aQM03i8(msg: Long): ByteArray = bytes(cs(msg, 3))

    fun getBody_mc8jLwI(msg: Long): ByteArray = bytes(cs(msg, 2))

    /**
     * Budget is returned as the full 64-bit slot value, without narrowing to Int.
     */
    fun getBudgetMs_o_WKg8A(msg: Long): Long = cs(msg, 5)

    fun getBudgetMs_vBM1sgg(msg: Long): Long = cs(msg, 3)

    fun getCacheEnabled_Eeyvq6A(msg: Long): Boolean = ss(msg, 3) != 0L

    fun getCachedExpired_UQugUNg(msg: Long): Boolean = ss(msg, 1) != 0L

    fun getCachedReady_UQugUNg(msg: Long): Boolean = ss(msg, 0) != 0L

    fun getCardsSize_ujKAlso(msg: Long): Int = (ss(msg, 7) ushr 32).toInt()

    fun getCause_9m3JWKo(msg: Long): String = str(ss(msg, 2))

    fun getClick_fiVk_nU(msg: Long): String = str(ss(msg, 8))

    fun getClickThrough_AZom1Lk(msg: Long): String = str(ss(msg, 3))

    fun getClickTracking_AZom1Lk(msg: Long): String = str(ss(msg, 5))

    fun getClickableVideo_ujKAlso(msg: Long): Boolean = ss(msg, 3) != 0L
}
