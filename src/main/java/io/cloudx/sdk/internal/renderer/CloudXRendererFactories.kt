package io.cloudx.sdk.internal.renderer

import android.content.Context
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.bid.PlayerConfig
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.renderer.mraid.MraidBidBanner
import io.cloudx.sdk.internal.renderer.mraid.MraidBidInterstitial
import io.cloudx.sdk.internal.renderer.mraid.MraidFullscreenAd
import io.cloudx.sdk.internal.renderer.mraid.MraidPlacementType
import io.cloudx.sdk.internal.renderer.mraid.MraidWebView
import io.cloudx.sdk.internal.renderer.omid.OmidCreativeInfo
import io.cloudx.sdk.internal.renderer.omid.OmidManager
import io.cloudx.sdk.internal.renderer.omid.OmidSessionFactory
import io.cloudx.sdk.internal.renderer.vast.VastBidInterstitial
import io.cloudx.sdk.internal.renderer.vast.VastFullscreenAd
import io.cloudx.sdk.internal.renderer.vast.VastWebView
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

// The built-in renderer, registered for CloudX's own bids in place of a network adapter: its
// initializer and the factories that build the MRAID and VAST adapters from a bid's markup.

/** The built-in renderer needs no network SDK; its start activates OMID (main thread). */
internal object CloudXRendererInitializer : CloudXAdapterInitializer() {
    /**
     * OMID is activated before onInitialized is reported, so it is active before any creative from
     * this renderer is built.
     */
    override fun initialize(params: CloudXAdapterInitParams) {
        OmidManager.instance(params.context).activateIfNeeded()
        params.listener.onInitialized()
    }
}

/** The bid's OMID identity: its id and the content URL from its first advertiser domain. */
private fun omidCreativeInfo(bidId: String?, adomain: List<String>?) =
    OmidCreativeInfo(bidId = bidId, contentUrl = OmidSessionFactory.contentUrlFromAdomain(adomain))

/** The bid loses at receipt + TTL, in elapsed-realtime nanoseconds; null when the receipt time is unknown. */
private fun bidLoseDeadlineNanos(bidReceivedAtElapsedRealtime: Long?, ttl: Duration): Long? =
    bidReceivedAtElapsedRealtime?.let { (it + ttl.inWholeMilliseconds) * 1_000_000L }

/**
 * Returns Nothing, so it can stand as a when branch. Callers passing an unsupported creative type
 * get an IllegalArgumentException at build time.
 */
private fun unsupported(format: String, creativeType: CreativeType): Nothing =
    throw IllegalArgumentException("The CloudX renderer has no $format renderer for $creativeType creatives")

internal object CloudXRendererInterstitialFactory {
    fun create(
        context: Context,
        rawBidAdm: String,
        adapterListener: CloudXInterstitialAdapterListener,
        creativeType: CreativeType,
        playerConfig: PlayerConfig?,
        effectiveTtlMillis: Duration,
        bidReceivedAtElapsedRealtime: Long?,
        isEnforced: () -> Boolean,
        rendererTelemetry: RendererTelemetry,
        bidId: String?,
        adomain: List<String>?,
    ): CloudXInterstitialAdapter {
        // Built once and shared by whichever renderer the creative type selects.
        val omidCreativeInfo = omidCreativeInfo(bidId, adomain)
        // Receipt is in elapsed-realtime milliseconds. With receipt at 5_000 ms and a 30 s TTL,
        // the deadline is (5_000 + 30_000) * 1_000_000 = 35_000_000_000 ns. It is null when the
        // receipt time is unknown.
        val deadline = bidLoseDeadlineNanos(bidReceivedAtElapsedRealtime, effectiveTtlMillis)
        return when (creativeType) {
            // The MRAID interstitial takes its deadline in milliseconds, so the nanoseconds are
            // divided back. The VAST interstitial below takes nanoseconds as is.
            CreativeType.HTML -> MraidBidInterstitial(
                context = context,
                adm = rawBidAdm,
                mraidWebView = MraidWebView(
                    context = context,
                    placementType = MraidPlacementType.INTERSTITIAL,
                    externalLinkHandler = ExternalLinkHandlerImpl(context),
                    rendererTelemetry = rendererTelemetry,
                    omidCreativeInfo = omidCreativeInfo,
                ),
                listener = adapterListener,
                rendererTelemetry = rendererTelemetry,
                timeout = 10.seconds,
                timeProviderService = TimeProviderService(),
                bidTtlMs = effectiveTtlMillis.inWholeMilliseconds,
                deadlineMs = deadline?.let { it / 1_000_000L },
                deadlineEnforced = isEnforced,
            )
            CreativeType.VAST -> VastBidInterstitial(
                context = context,
                adm = rawBidAdm,
                vastWebView = VastWebView(context, rendererTelemetry),
                config = playerConfig,
                omidCreativeInfo = omidCreativeInfo,
                listener = adapterListener,
                rendererTelemetry = rendererTelemetry,
                timeProviderService = TimeProviderService(),
                bidTtl = effectiveTtlMillis.inWholeMilliseconds,
                bidLoseDeadlineNanos = deadline,
                deadlineEnforced = isEnforced,
            )
            // Native markup has no fullscreen renderer here.
            CreativeType.NATIVE -> unsupported("interstitial", creativeType)
        }
    }
}

internal object CloudXRendererRewardedFactory {
    fun create(
        appContext: Context,
        cloudXResponseData: String,
        reward: CloudXReward,
        listener: CloudXRewardedAdapterListener,
        creativeType: CreativeType,
        playerConfig: PlayerConfig?,
        effectiveTtl: Duration,
        bidReceivedAtElapsedRealtime: Long?,
        isFreshnessEnforced: () -> Boolean,
        metricsTelemetry: RendererTelemetry,
        bidId: String?,
        adomain: List<String>?,
    ): CloudXRewardedAdapter {
        val omidCreativeInfo = omidCreativeInfo(bidId, adomain)
        // This is a factory, not an ad. Each call builds a new web view and ad bound to the
        // listener FullscreenBidRewarded passes in.
        val createFullscreenAd: (FullscreenAd.Listener) -> FullscreenAd = when (creativeType) {
            // A rewarded MRAID ad runs fullscreen, so it uses the INTERSTITIAL placement type,
            // marked rewarded. Its close-button delay comes from the player config.
            CreativeType.HTML -> { engineListener ->
                MraidFullscreenAd(
                    context = appContext,
                    adm = cloudXResponseData,
                    mraidWebView = MraidWebView(
                        context = appContext,
                        placementType = MraidPlacementType.INTERSTITIAL,
                        externalLinkHandler = ExternalLinkHandlerImpl(appContext),
                        rendererTelemetry = metricsTelemetry,
                        omidCreativeInfo = omidCreativeInfo,
                    ),
                    closeButtonDelay = resolveCloseButtonDelay(playerConfig?.closeDelay),
                    listener = engineListener,
                    rendererTelemetry = metricsTelemetry,
                    isRewarded = true,
                )
            }
            // The VAST player config is passed through whole, including when it is null.
            CreativeType.VAST -> { engineListener ->
                VastFullscreenAd(
                    context = appContext,
                    adm = cloudXResponseData,
                    vastWebView = VastWebView(appContext, metricsTelemetry),
                    config = playerConfig,
                    isRewarded = true,
                    omidCreativeInfo = omidCreativeInfo,
                    listener = engineListener,
                    rendererTelemetry = metricsTelemetry,
                )
            }
            // Native markup has no rewarded renderer here.
            CreativeType.NATIVE -> unsupported("rewarded", creativeType)
        }
        // Here the TTL and lose deadline live in the wrapper, not in the fullscreen ads, so both
        // creative types share one freshness check.
        return FullscreenBidRewarded(
            listener = listener,
            reward = reward,
            rendererTelemetry = metricsTelemetry,
            timeProviderService = TimeProviderService(),
            bidTtl = effectiveTtl.inWholeMilliseconds,
            bidLoseDeadlineNanos = bidLoseDeadlineNanos(bidReceivedAtElapsedRealtime, effectiveTtl),
            deadlineEnforced = isFreshnessEnforced,
            createFullscreenAd = createFullscreenAd,
        )
    }
}

internal object CloudXRendererAdViewFactory {
    /**
     * Builds the inline renderer for a banner or MREC slot. Only MRAID/HTML markup has an inline
     * renderer here; [inlineVideoOmidEnabled] belongs to the inline VAST banner, which is not built.
     */
    fun create(
        context: Context,
        adm: String,
        listener: CloudXAdViewAdapterListener,
        creativeType: CreativeType,
        playerConfig: PlayerConfig?,
        adSize: CloudXAdViewSize,
        rendererTelemetry: RendererTelemetry,
        bidId: String?,
        adomain: List<String>?,
        inlineVideoOmidEnabled: Boolean,
        inlineVideoMuteEnabled: Boolean,
    ): CloudXAdViewAdapter = when (creativeType) {
        CreativeType.HTML -> {
            // A single link handler is shared by the banner and its web view.
            val externalLinkHandler = ExternalLinkHandlerImpl(context)
            // Both the banner and its web view use the INLINE placement type. The mute flag
            // reaches only the web view.
            MraidBidBanner(
                context = context,
                placementType = MraidPlacementType.INLINE,
                adm = adm,
                adapterListener = listener,
                mraidWebView = MraidWebView(
                    context = context,
                    placementType = MraidPlacementType.INLINE,
                    externalLinkHandler = externalLinkHandler,
                    rendererTelemetry = rendererTelemetry,
                    omidCreativeInfo = omidCreativeInfo(bidId, adomain),
                    inlineVideoMuteEnabled = inlineVideoMuteEnabled,
                ),
                advertisingIdProvider = AdvertisingIdProvider.instance(context),
                rendererTelemetry = rendererTelemetry,
                externalLinkHandler = externalLinkHandler,
            )
        }
        // VAST and native banners throw, so only HTML creatives can reach a banner slot through
        // this factory.
        CreativeType.VAST, CreativeType.NATIVE -> unsupported("banner", creativeType)
    }
}
