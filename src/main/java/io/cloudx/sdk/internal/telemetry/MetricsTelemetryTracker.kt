package io.cloudx.sdk.internal.telemetry

/**
 * Config payload of the auction the metric belongs to, or null when the metric carries none.
 */
internal fun TelemetryMetric.originConfigPayload(): String? = when (val metric = this) {
    is TelemetryMetric.MethodLoad -> metric.auction?.configPayload ?: metric.configPayload
    is TelemetryMetric.MethodShow -> metric.auction?.configPayload
    is TelemetryMetric.FillDeposited -> metric.auction.configPayload
    is TelemetryMetric.FillAdopted -> metric.auction.configPayload
    is TelemetryMetric.FillExpiredUncommitted -> metric.auction.configPayload
    is TelemetryMetric.AdapterDestroyed -> metric.auction.configPayload
    is TelemetryMetric.BidRequest -> metric.auction?.configPayload
    is TelemetryMetric.AdapterLoad -> metric.auction.configPayload
    is TelemetryMetric.AdapterImpressionBeforeLoad -> metric.auction.configPayload
    is TelemetryMetric.AdapterVisible -> metric.auction?.configPayload
    is TelemetryMetric.AdapterClose -> metric.auction?.configPayload
    is TelemetryMetric.AdapterError -> metric.auction.configPayload
    is TelemetryMetric.AdExpired -> metric.auction?.configPayload
    is TelemetryMetric.ExpiredAdReload -> metric.auction?.configPayload
    is TelemetryMetric.ShowRecovery -> metric.auction?.configPayload
    is TelemetryMetric.ShowStallRecovered -> metric.auction?.configPayload
    is TelemetryMetric.CachedBidReused -> metric.auction?.configPayload
    is TelemetryMetric.CachedBidDropped -> metric.auction?.configPayload
    is TelemetryMetric.AppLifecycleTransition,
    is TelemetryMetric.SdkInit,
    is TelemetryMetric.CreateBanner,
    is TelemetryMetric.CreateMrec,
    is TelemetryMetric.CreateInterstitial,
    is TelemetryMetric.CreateRewarded,
    is TelemetryMetric.CreateAppOpen,
    is TelemetryMetric.CreateNative,
    is TelemetryMetric.BannerRefresh,
    is TelemetryMetric.MethodArbiter,
    is TelemetryMetric.LoadToBid,
    is TelemetryMetric.BidToAuction,
    is TelemetryMetric.SetHashedUserId,
    is TelemetryMetric.SetUserKeyValues,
    is TelemetryMetric.SetAppKeyValues,
    is TelemetryMetric.SetHasUserConsent,
    is TelemetryMetric.SetDoNotSell,
    is TelemetryMetric.LoadRejectedInflight,
    is TelemetryMetric.LoadServedCached,
    is TelemetryMetric.LoadQueuedWhileShowing,
    is TelemetryMetric.LoadRejectedConcurrency,
    is TelemetryMetric.LoadRejectedAutoRefresh,
    is TelemetryMetric.PreloadStarted,
    is TelemetryMetric.PreloadSkipped,
    is TelemetryMetric.PreloadCommitted,
    is TelemetryMetric.PreloadExpiredUnused,
    is TelemetryMetric.PreloadDisabled,
    is TelemetryMetric.SdkInitRequest,
    is TelemetryMetric.InitHostPinUsed,
    is TelemetryMetric.ArbiterRequest,
    is TelemetryMetric.AdapterInitAll,
    is TelemetryMetric.MediatorInitAll,
    is TelemetryMetric.MediatorInit,
    is TelemetryMetric.AdapterInit,
    is TelemetryMetric.AdapterInitSoftTimeout,
    is TelemetryMetric.BidTokenCollection,
    is TelemetryMetric.TokenStoreHit,
    is TelemetryMetric.TokenStoreMiss,
    is TelemetryMetric.TokenStoreStale,
    is TelemetryMetric.AdapterLoadWaitedOnInit,
    is TelemetryMetric.BidTokenCollectionAll,
    is TelemetryMetric.AdapterDiscoveryFailure,
    is TelemetryMetric.MediatorDiscoveryFailure,
    is TelemetryMetric.MediatorCompatibilityFailure,
    is TelemetryMetric.AdapterCompatibilityFailure,
    is TelemetryMetric.GlobalAdRevenueListenerError,
    is TelemetryMetric.TimeToFirstAd,
    is TelemetryMetric.RendererError,
    is TelemetryMetric.ConfigApplied,
    is TelemetryMetric.ConfigCandidateRejected,
    is TelemetryMetric.ConfigDrift,
    is TelemetryMetric.CacheLoadFailure, is TelemetryMetric.CacheLoadRequest, is TelemetryMetric.CacheLoadSuccess,
    is TelemetryMetric.InitHostPinFailed, is TelemetryMetric.InitRequestFailure, is TelemetryMetric.InitRequestSuccess,
    is TelemetryMetric.InitialConfigFetchFailure, is TelemetryMetric.InitialConfigFetchStart, is TelemetryMetric.InitialConfigFetchSuccess,
      -> null
}
