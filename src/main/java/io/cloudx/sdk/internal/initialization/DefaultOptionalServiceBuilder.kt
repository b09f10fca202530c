/*
 * Turns a loaded Config into optional service instances, one method per service, each gating on a
 * single Config field through an elvis return. The constructor-held dependencies (context, app
 * key, telemetry, SDK block provider, realized-price store, impression registry and payload token
 * supplier) are passed into whichever services need them. No state is kept between calls besides
 * the logger, so the methods can be called in any order or repeatedly, and each call builds new
 * service objects.
 */
package io.cloudx.sdk.internal.initialization

import android.content.Context
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.arbiter.ArbiterApi
import io.cloudx.sdk.internal.arbiter.ArbiterRequestProvider
import io.cloudx.sdk.internal.arbiter.ArbiterService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.ilrd.IlrdService
import io.cloudx.sdk.internal.ilrd.IlrdTracker
import io.cloudx.sdk.internal.ilrd.provider.ApplovinIlrd
import io.cloudx.sdk.internal.ilrd.provider.IlrdProvider
import io.cloudx.sdk.internal.ilrd.provider.LevelPlayIlrd
import io.cloudx.sdk.internal.ilrd.provider.PublisherReportedIlrd
import io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry
import io.cloudx.sdk.internal.nefta.CXNeftaApi
import io.cloudx.sdk.internal.nefta.CXNeftaRequestProvider
import io.cloudx.sdk.internal.nefta.CXNeftaService
import io.cloudx.sdk.internal.nefta.CXNeftaStateRepository
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider

/**
 * Builds the optional services (arbiter, ILRD, Nefta) from the config. Each builder returns null
 * when the service's endpoint is not configured.
 */
internal class DefaultOptionalServiceBuilder(
    private val appContext: Context,
    private val appKey: String,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val sdkBlockProvider: SDKBlockProvider,
    private val realizedPriceStore: RealizedPriceStore,
    private val orchestratorImpressionRegistry: OrchestratorImpressionRegistry,
    private val configPayloadTokenProvider: () -> String,
) : OptionalServiceBuilder {

    private val logger: CloudXLogger = CXLogger.forComponent("OptionalServices")

    override fun arbiter(config: Config): ArbiterService? {
        // The configured URL becomes the ArbiterApi endpoint, with config.arbiterTimeoutMs as its
        // timeout; the payload token supplier is passed on as a function, not as a value.
        val endpoint = config.arbiterEndpointUrl ?: return null
        logger.i("Arbiter enabled: $endpoint")
        return ArbiterService(
            appKey = appKey,
            api = ArbiterApi(appContext, endpoint, config.arbiterTimeoutMs),
            requestProvider = ArbiterRequestProvider(sdkBlockProvider, configPayloadTokenProvider, realizedPriceStore),
        )
    }

    override fun ilrd(config: Config): IlrdTracker? {
        // Only the presence of the revenue URL is checked; its value is not passed to any object
        // built in this method.
        config.sdkAdRevenueEndpointUrl ?: return null
        logger.i("adRevenue (ILRD) tracking enabled")
        // Kept in a local so that the same instance is both the PublisherReported entry of the
        // provider map and the tracker's publisherReportedIlrd argument.
        val publisherReported = PublisherReportedIlrd()
        val ilrdService = IlrdService(
            mapOf(
                IlrdProvider.Platform.AppLovin to ApplovinIlrd(appContext, config.accountName),
                IlrdProvider.Platform.LevelPlay to LevelPlayIlrd(),
                IlrdProvider.Platform.PublisherReported to publisherReported,
            )
        )
        // auctionResults is read from CXAdLoader rather than a constructor argument, so every
        // tracker built here uses that one shared source.
        return IlrdTracker(
            ilrdService = ilrdService,
            eventTelemetryTracker = eventTelemetryTracker,
            auctionResults = CXAdLoader.auctionResults,
            publisherReportedIlrd = publisherReported,
            impressionRegistry = orchestratorImpressionRegistry,
        )
    }

    override suspend fun nefta(config: Config): CXNeftaService? {
        // The init URL goes to CXNeftaApi, while config.country goes to the request provider.
        val initUrl = config.neftaInitUrl ?: return null
        val neftaStateRepository = CXNeftaStateRepository.create(appContext)
        val neftaRequestProvider = CXNeftaRequestProvider(appContext, config.country)
        val neftaApi = CXNeftaApi(appContext, initUrl)
        return CXNeftaService(neftaStateRepository, neftaRequestProvider, neftaApi)
    }
}
