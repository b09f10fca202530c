package io.cloudx.sdk.internal.rustcore.wire

/** Command tag registry. */
internal enum class CmdKind(
    val tag: Int,
    val isReply: Boolean,
    val isMain: Boolean,
    /** Maximum scalar field count. */
    val fields: Int,
    /** Minimum scalar field count. */
    val minFields: Int,
) {
    /**
     * fields is the upper and minFields the lower bound on the count, both inclusive;
     * AuTrackAdapterLoad (5, 4) accepts 4 or 5 scalars, and AuCompleted (4, 2) accepts 2, 3 or 4.
     */
    AuCheckWaterfallRevision(113, false, false, 3, 3),
    AuAwaitInit(114, false, false, 4, 4),
    AuCreateAdapter(115, false, false, 3, 3),
    AuLoadAdapter(116, false, false, 4, 4),
    AuEvaluateQuality(117, false, false, 3, 3),
    AuDestroyAdapter(118, false, false, 4, 4),
    AuTrackAdapterLoad(119, false, false, 5, 4),
    AuTrackWaitedOnInit(120, false, false, 5, 5),
    AuTrackLoss(121, false, false, 5, 4),
    AuTrackLoadSuccess(122, false, false, 3, 3),
    AuSetBidOutcomes(123, false, false, 3, 3),
    AuCompleted(124, false, false, 4, 2),
    AuSessionLoadSuccess(125, false, false, 2, 2),
    AuSessionLoadFailure(126, false, false, 6, 6),
    /**
     * AuOutcomes is the only entry in this band with isReply set; isMain is false for every entry
     * declared in this enum.
     */
    AuOutcomes(127, true, false, 2, 2),
    AuReportExpiry(128, false, false, 3, 3),

    /**
     * Tags 1 to 3 are the lowest in use, so array slot 0 and the slots between bands stay null.
     */
    Delegate(1, false, false, 3, 3),
    StartTimer(2, false, false, 3, 3),
    CancelTimer(3, false, false, 2, 2),

    /**
     * Entries in this band with equal bounds, such as FillDestroy (2, 2), accept exactly that
     * field count and no other.
     */
    CoordLoadAdmitted(16, true, false, 2, 2),
    CoordLoadRejected(17, true, false, 1, 1),
    CoordDepositResult(18, true, false, 2, 2),
    CoordAdopted(19, true, false, 2, 1),
    CoordStatsReply(20, true, false, 2, 2),
    FillCancelPending(21, false, false, 2, 2),
    FillTrackDestroyed(22, false, false, 3, 3),
    FillDestroy(23, false, false, 2, 2),
    FillSuspendRendering(24, false, false, 2, 2),
    FillResumeRendering(25, false, false, 2, 2),
    PreloadStart(26, false, false, 2, 2),
    PreloadCancel(27, false, false, 2, 2),
    CacheMetric(28, false, false, 6, 6),
    ReportExpiry(29, false, false, 3, 3),
    ClearAuctionDedup(30, false, false, 2, 2),
    FillForget(31, false, false, 2, 2),

    /**
     * In this band, FsLoadServedCached (2, 1) takes 1 or 2 scalars, while FsShowNotReady (1, 1)
     * takes exactly one.
     */
    FsLoadServedCached(48, false, false, 2, 1),
    FsLoadRejectedInflight(49, false, false, 1, 1),
    FsLoadQueued(50, false, false, 1, 1),
    FsDiscardCached(51, false, false, 2, 2),
    FsAdoptExpired(52, false, false, 2, 2),
    FsAdoptTypeMismatch(53, false, false, 2, 2),
    FsAdoptInstall(54, false, false, 4, 4),
    FsRejectOverCap(55, false, false, 2, 1),
    FsFreshLoad(56, false, false, 4, 4),
    FsLoadExpiredOnArrival(57, false, false, 3, 2),
    FsLoadInstall(58, false, false, 4, 4),
    FsLoadFailed(59, false, false, 3, 2),
    FsShowNotReady(60, false, false, 1, 1),
    FsShowAlreadyShowing(61, false, false, 1, 1),
    FsShowExpired(62, false, false, 1, 1),
    FsShowStart(63, false, false, 2, 2),
    FsDisplayed(64, false, false, 3, 2),
    FsClicked(65, false, false, 2, 2),
    FsHidden(66, false, false, 4, 4),
    FsRevenuePaid(67, false, false, 2, 2),
    FsShowError(68, false, false, 6, 6),
    FsShowThrewEffects(69, false, false, 5, 5),
    FsShowTimedOut(70, false, false, 5, 5),
    FsEndShow(71, false, false, 2, 2),
    FsDrainQueued(72, false, false, 1, 1),
    FsRevokeDuringShow(73, false, false, 2, 2),
    FsReleaseLoaded(74, false, false, 1, 1),
    FsDestroyPre(75, false, false, 5, 5),
    FsDestroyPost(76, false, false, 2, 2),
    FsAdoptNotReady(77, false, false, 2, 2),
    FsLoadedExpired(78, false, false, 1, 1),

    /**
     * EventPost (6, 4) accepts 4, 5 or 6 scalars; a count of 3 or 7 makes fieldsOk return false.
     */
    EventPost(80, false, false, 6, 4),
    EventPostSettle(81, false, false, 3, 3),
    ConfigureEventRetry(82, false, false, 4, 4),
    MetricsPost(83, true, false, 5, 5),
    LifecycleWatch(84, false, false, 2, 2),

    AuBidResponseParsed(112, true, false, 11, 11),

    PostBody(144, true, false, 4, 4),
    EventPostReady(145, false, false, 3, 3),
    MetricsPostReady(146, true, false, 3, 3),
    MetricsGate(147, false, false, 4, 4),

    /**
     * ConfigEnvelopeParsed has the widest range here, from 4 up to 7 scalars.
     */
    ConfigParsed(192, true, false, 6, 6),
    ConfigEnvelopeParsed(194, true, false, 7, 4),
    BidRequestBuilt(195, true, false, 3, 3),
    ArbiterRequestBuilt(196, true, false, 3, 3),
    ArbiterResponseParsed(197, true, false, 7, 6),

    WireProbeTokEchoed(239, false, false, 2, 1),

    PrivacyResolved(256, true, false, 7, 5),

    HttpRetry(288, true, false, 3, 3),
    HttpGiveUp(289, true, false, 2, 2),
    InitStartRung(290, true, false, 3, 3),
    InitCancelRung(291, true, false, 2, 2),
    InitQuarantine(292, true, false, 2, 2),
    InitConcluded(293, true, false, 4, 2),
    WaterfallPermit(294, true, false, 4, 3),
    WaterfallCommit(295, true, false, 4, 3),
    PolicyExcludedBidders(296, true, false, 2, 2),
    NatNotifyExpired(352, false, false, 2, 2),
    NatLoadExpiredOnArrival(353, false, false, 3, 3),
    NatTeardownAfterError(354, false, false, 3, 3),
    NatImpressionVerdict(355, true, false, 3, 3),
    NatReportExpiry(356, false, false, 4, 4),

    /**
     * OrchCreateMediator allows up to 10 scalars, the largest fields value outside
     * AuBidResponseParsed's 11.
     */
    OrchCreateMediator(416, false, false, 10, 7),
    OrchStartCloudx(417, false, false, 6, 6),
    OrchDestroyCandidate(418, false, false, 3, 3),
    OrchCancelAttempt(419, false, false, 2, 2),
    OrchRunArbiter(420, false, false, 5, 5),
    OrchDeliver(421, false, false, 6, 4),
    OrchFailed(422, false, false, 3, 3),

    AdvStartLoad(544, false, false, 4, 4),
    AdvCancelLoad(545, false, false, 2, 2),
    AdvDisplay(546, false, false, 2, 2),
    AdvDestroyWrapper(547, false, false, 3, 3),
    AdvNotifyLoaded(548, false, false, 2, 2),
    AdvNotifyLoadFailed(549, false, false, 2, 2),
    AdvRejected(550, false, false, 2, 2),
    AdvMetric(551, false, false, 4, 2),
    AdvAdoptInstall(552, false, false, 3, 3),
    /**
     * AdvRecordRenderFailure's tag 553 is the largest, which is why the lookup array has 554
     * slots; a tag of 554 or more would throw ArrayIndexOutOfBoundsException while the table is
     * being filled.
     */
    AdvRecordRenderFailure(553, false, false, 2, 2),

    ;

    companion object {
        /** Lookup table indexed by [tag]. */
        private val tags = arrayOfNulls<CmdKind>(554).also { t ->
            for (e in entries) {
                // Entries are stored in declaration order, so if two entries shared a tag, the
                // later one would silently replace the earlier.
                t[e.tag] = e
            }
        }

        /** Checks [actual] against the kind's field-count bounds; an unknown tag always passes. */
        fun fieldsOk(tag: Int, actual: Int): Boolean {
            // getOrNull returns null both for a tag outside 0..553, including a negative one, and
            // for an in-range gap slot, so every such tag counts as unknown.
            val k = tags.getOrNull(tag)
            // Worked example: tag 119 with actual 4 gives 4 <= 5 and 4 <= 4, so true; with actual
            // 6 the upper check fails, so false.
            return k == null || (actual <= k.fields && k.minFields <= actual)
        }

        /**
         * Unlike fieldsOk, an unknown, negative or out-of-range tag throws FlatFormatException
         * here, with the tag in the message.
         */
        fun of(tag: Int): CmdKind = tags.getOrNull(tag) ?: throw FlatFormatException("command tag $tag")
    }
}
