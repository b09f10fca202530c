package io.cloudx.sdk.internal.rustcore.wire

// Flat record field readers, operating on absolute offsets into the record
// region; called with an explicit ptr.

abstract class FlatReads {

    // Presence checks: a field counts as present when its stored word is non-zero.

    fun getHasAdUnitName_fL1kzZI(ptr: Long): Boolean =
        (co(ptr, 9) != 0L)

    /**
     * Slot numbers only mean something within one suffix: the same number under another suffix
     * reads a different field, so check the suffix before reusing an index.
     */
    fun getHasAdUnitName_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    /**
     * A stored zero reads as absent, so a field whose real value is zero cannot be told apart from
     * one never set.
     */
    fun getHasAdUnitType_ta8m8WA(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    /**
     * Each check takes the record pointer as given and makes no bounds or null test, so ptr must
     * already point at a record of the matching layout.
     */
    fun getHasAdapterApiVersion_QWrsMCM(ptr: Long): Boolean =
        (ss(ptr, 19) != 0L)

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

    /**
     * Slots 0 through 5 here belong to the _AZom1Lk layout, which is separate from _LDdFLMQ and
     * _QWrsMCM even though they use the same low numbers.
     */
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

    /**
     * The two ArbiterAuctionPayload checks read through different helpers (ss and cs) at different
     * slots, so they are not interchangeable across suffixes.
     */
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

    /**
     * ConfigPayload appears under five suffixes at four different slots and through three helpers;
     * pick the one matching the record kind being read.
     */
    fun getHasConfigPayload_4_LOWUE(ptr: Long): Boolean =
        (cs(ptr, 4) != 0L)

    fun getHasConfigPayload_OmXHGjA(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    fun getHasConfigPayload_dMDpNXQ(ptr: Long): Boolean =
        (ss(ptr, 3) != 0L)

    /**
     * The _fL1kzZI layout mixes helpers: co for slots 7 to 9 and cs for slot 4, so a slot number
     * alone does not identify the field.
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

    fun getHasDoNotSell_W8LJ4n8(ptr: Long): Boolean =
        (cs(ptr, 3) != 0L)

    fun getHasDurationMs__RlOq0I(ptr: Long): Boolean =
        (co(ptr, 2) != 0L)

    fun getHasEndpoint_KYETy2o(ptr: Long): Boolean =
        (cs(ptr, 1) != 0L)

    /**
     * Several Error checks share slot 3 or 4 under different suffixes. Each one still reads its
     * own layout, not a shared error word.
     */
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

    /**
     * The _TeVfww0 slots run 13 to 16 and then 21, 22 and 24. Slots in between are not checked
     * here, so do not assume the sequence is contiguous.
     */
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

    fun getHasHasUserConsent_W8LJ4n8(ptr: Long): Boolean =
        (cs(ptr, 1) != 0L)

    fun getHasImpId_A_4bjTs(ptr: Long): Boolean =
        (ss(ptr, 0) != 0L)

    fun getHasImpLink_AZom1Lk(ptr: Long): Boolean =
        (ss(ptr, 4) != 0L)

    /**
     * For _fiVk_nU the slots run 0 to 8, then 10 and 12. When adding a field, keep its index
     * distinct from these.
     */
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

    /**
     * MethodLoadMs is checked under seven suffixes, at slot 1, 2 or 3 and through either co or cs;
     * each pairing is specific to its layout.
     */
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

    /**
     * MethodShowMs and RenderFailureMs under the same suffix sit in adjacent slots (2 and 3, or 3
     * and 4); keep that pairing when editing either one.
     */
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

    /**
     * The _cEW9pDI presence words fill slots 6 through 19 with no gaps, so a new field for this
     * layout would need a slot outside that range.
     */
    fun getHasRevenue_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 8) != 0L)

    fun getHasRevenuePerImpressionUsd_cEW9pDI(ptr: Long): Boolean =
        (ss(ptr, 19) != 0L)

    fun getHasRevisionAlgorithm_0RXC_kk(ptr: Long): Boolean =
        (co(ptr, 5) != 0L)

}
