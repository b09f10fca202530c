/*
 * Builds the JSON body of a v2 bid request and returns it with the bidder token slots that were
 * emptied while it was being built. createBidRequestPayload runs on the IO context. It resolves
 * the config token, keeps an adaptive request only for banners, and builds the `sdk`, `session`
 * and `load` blocks in that order. buildLoadBlock fills `load` from the ad unit, coroutine-context
 * elements, publisher extras, per-bidder signals, adapter metadata, realized prices and bidder
 * outcomes. Coroutine-context elements (LoadMarker, LoadPublisherExtras, BidderSettings) take
 * precedence over the values captured in the constructor or passed as arguments.
 */
package io.cloudx.sdk.internal.bid

import android.content.Context
import android.os.Bundle

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterRequestReadinessProvider
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.LoadMarker
import io.cloudx.sdk.internal.ads.LoadPublisherExtras
import io.cloudx.sdk.internal.ads.WaterfallRequestStartCoordinator
import io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.deviceinfo.DeviceInfoProvider
import io.cloudx.sdk.internal.initialization.AdapterMetadataResolver
import io.cloudx.sdk.internal.initialization.BidderSettings
import io.cloudx.sdk.internal.initialization.toJsonObject
import io.cloudx.sdk.internal.nefta.CXNeftaService
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.state.SdkKeyValueState
import io.cloudx.sdk.internal.tracker.SessionMetrics
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.internal.util.toJsonObject
import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import io.cloudx.sdk.internal.toBidRequestString
import io.cloudx.sdk.internal.toCloudXAdFormat
import io.cloudx.sdk.internal.toV2Format

import kotlinx.coroutines.currentCoroutineContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Optional collaborators default to absent or empty, and isConfigured defaults to treating every
 * network as configured. context is only needed when at least one request readiness provider runs
 * for a configured network.
 */
internal class BidSignalsProvider(
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val sdkBlockProvider: SDKBlockProvider,
    private val adapterBidRequestExtrasCollector: AdapterBidRequestExtrasCollector,
    private val configPayloadTokenProvider: () -> String?,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val realizedPriceStore: RealizedPriceStore? = null,
    private val adapterMetadataResolver: AdapterMetadataResolver = AdapterMetadataResolver.instance,
    private val requestReadinessProviders: Map<AdNetwork, CloudXAdapterRequestReadinessProvider> = emptyMap(),
    private val waterfallStartCoordinator: WaterfallRequestStartCoordinator? = null,
    private val bidderInitData: Map<AdNetwork, Bundle> = emptyMap(),
    private val context: Context? = null,
    private val isConfigured: (AdNetwork) -> Boolean = { true },
) {

    private val logger: CloudXLogger = CXLogger.forComponent("BidSignalsProvider")

    // Converts each metadata entry from the resolver, in resolver order. An empty array is
    // possible, and buildLoadBlock then leaves out the `adapters` key.
    private fun collectAdapterMetadata(): JSONArray {
        val adapters = JSONArray()
        adapterMetadataResolver.resolve().forEach { metadata ->
            adapters.put(metadata.toJsonObject())
        }
        return adapters
    }

    // Returns null rather than an empty array so that `bidderOutcomes` is left out entirely when
    // the tracker has nothing. Inside each entry, lastSuccessAgeMs and timeoutMs are written only
    // when non-null. `failures` is written only when the list has items.
    private fun collectBidderOutcomes(): JSONArray? {
        val outcomes = sessionMetricsTracker.getBidderLoadOutcomes()
        if (outcomes.isEmpty()) return null

        val result = JSONArray()
        outcomes.forEach { outcome ->
            result.put(JSONObject().apply {
                put("bidder", outcome.bidder)
                outcome.lastSuccessAgeMs?.let { put("lastSuccessAgeMs", it) }
                put("loadFailures", outcome.loadFailures)
                put("renderFailures", outcome.renderFailures)
                if (outcome.failures.isNotEmpty()) {
                    val failuresArray = JSONArray()
                    outcome.failures.forEach { failure ->
                        failuresArray.put(JSONObject().apply {
                            put("ageMs", failure.ageMs)
                            put("stage", failure.stage)
                            put("latencyMs", failure.latencyMs)
                            put("errorCode", failure.errorCode)
                            failure.timeoutMs?.let { put("timeoutMs", it) }
                            put("format", failure.format)
                        })
                    }
                    put("failures", failuresArray)
                }
            })
        }
        return result
    }

    /**
     * Builds the `load` block of the v2 wire format.
     */
    private suspend fun buildLoadBlock(
        adUnitId: String,
        adType: AdType,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
        nefta: CXNeftaService?,
        arbiterEnabled: Boolean,
        orchestrationId: String?,
        refillTargets: MutableSet<BidTokenRefillTarget>,
        adaptiveRequest: AdaptiveBannerRequest?,
    ): JSONObject {
        // The v2 format string decides the native branch below, so changing toV2Format also
        // changes when nativeRequirements is added.
        val format = adType.toV2Format()
        return JSONObject().apply {
            put("adUnitId", adUnitId)
            put("format", format)
            adaptiveRequest?.let { put("adaptive", it.toJson()) }
            // A blank orchestration ID is treated the same as null, so the key is omitted.
            orchestrationId?.takeIf { it.isNotBlank() }?.let { put("orchestrationId", it) }
            if (arbiterEnabled) {
                put("arbiterEnabled", true)
            }
            // LoadMarker is read from the caller's coroutine context. Without it, loadReason and
            // loadAttempt are not sent.
            currentCoroutineContext()[LoadMarker]?.let {
                put("loadReason", it.reason)
                put("loadAttempt", it.attempt)
            }

            if (adType is AdType.AdView) {
                put("w", adType.size.w)
                put("h", adType.size.h)
            }
            if (format == "native") {
                put("nativeRequirements", JSONObject().apply {
                    put("template", "medium")
                })
            }
            // incrementAndSnapshotState is called once per built load block. Each request payload
            // therefore carries its own snapshot taken at build time.
            nefta?.let { service ->
                val currentSessionState = service.incrementAndSnapshotState()
                put("nefta", JSONObject().apply {
                    put("nuid", currentSessionState.nuid)
                    put("session_id", currentSessionState.sessionId)
                    put("ad_opportunity_id", currentSessionState.adOpportunityId)
                    put("session_start_time", currentSessionState.sessionStartTime)
                })
            }

            // Coroutine-context override wins over the captured provider.
            val effectivePubBidExtras =
                currentCoroutineContext()[LoadPublisherExtras]?.let { it.extras }
                    ?: pubBidRequestExtrasProvider()
            // When the extras converter returns null, `localExtraParameters` is omitted.
            toPubBidRequestExtrasJson(effectivePubBidExtras)?.let {
                put(
                    "localExtraParameters", it
                )
            }

            // Per-bidder plaintext signals under `load.bidderSignals`.
            val (bidderSignals, emptiedTargets) = collectBidderSignals(adUnitId, adType)
            // refillTargets is an out-parameter owned by createBidRequestPayload. It collects the
            // slots the extras collector reported as emptied, so they can be returned in the
            // payload.
            refillTargets.addAll(emptiedTargets)
            if (bidderSignals.length() > 0) {
                put("bidderSignals", bidderSignals)
            }

            // Adapter metadata
            val adapterMetadata = collectAdapterMetadata()
            if (adapterMetadata.length() > 0) {
                put("adapters", adapterMetadata)
            }

            // googleWaterfall
            collectGoogleWaterfallFills()?.let { put("googleWaterfall", it) }

            // Per-bidder outcome snapshot.
            collectBidderOutcomes()?.let { put("bidderOutcomes", it) }
        }
    }

    /**
     * Builds the top-level `session` envelope.
     */
    private fun buildSessionBlock(sessionMetrics: SessionMetrics): JSONObject {
        // Only formats with a positive impression count get a key. For example, banner=3 with
        // every other count at 0 yields {"banner":3}, while depthTotal still carries the tracker's
        // total.
        val depthByFormat = JSONObject().apply {
            if (sessionMetrics.bannerImpressionCount > 0) {
                put("banner", sessionMetrics.bannerImpressionCount.toInt())
            }
            if (sessionMetrics.mrecImpressionCount > 0) {
                put("mrec", sessionMetrics.mrecImpressionCount.toInt())
            }
            if (sessionMetrics.interstitialImpressionCount > 0) {
                put("interstitial", sessionMetrics.interstitialImpressionCount.toInt())
            }
            if (sessionMetrics.appOpenImpressionCount > 0) {
                put("app_open", sessionMetrics.appOpenImpressionCount.toInt())
            }
            if (sessionMetrics.rewardedImpressionCount > 0) {
                put("rewarded", sessionMetrics.rewardedImpressionCount.toInt())
            }
            if (sessionMetrics.nativeImpressionCount > 0) {
                put("native", sessionMetrics.nativeImpressionCount.toInt())
            }
        }
        return JSONObject().apply {
            put("depthByFormat", depthByFormat)
            put("depthTotal", sessionMetrics.totalImpressionCount.toInt())
            put("durationSeconds", sessionMetrics.durationSeconds)
            // The key-value state is copied with toMap before it is read, so the emptiness checks
            // and the JSON use the same snapshot. The `user` object appears only when a non-blank
            // hashed ID or at least one user key-value exists.
            val userId = SdkKeyValueState.hashedUserId
            val userKeyValues = SdkKeyValueState.userKeyValues.toMap()
            val appKeyValues = SdkKeyValueState.appKeyValues.toMap()
            if (!userId.isNullOrBlank() || userKeyValues.isNotEmpty()) {
                put("user", JSONObject().apply {
                    if (!userId.isNullOrBlank()) {
                        put("hashedUserId", userId)
                    }
                    if (userKeyValues.isNotEmpty()) {
                        put("keyValues", JSONObject(userKeyValues))
                    }
                })
            }
            if (appKeyValues.isNotEmpty()) {
                put("appKeyValues", JSONObject(appKeyValues))
            }
        }
    }

    private suspend fun collectBidderSignals(
        adUnitId: String,
        adType: AdType,
    ): Pair<JSONObject, Set<BidTokenRefillTarget>> {
        // The collector returns both the per-network bundles and the set of emptied slots.
        // Networks whose bundle converts to an empty JSON object get no key.
        val extras = adapterBidRequestExtrasCollector.collect(adUnitId, adType.toCloudXAdFormat())
        val signalsJson = JSONObject().apply {
            extras.extras.forEach { (network, bundle) ->
                val networkData = bundle.toJsonObject()
                if (networkData.length() > 0) {
                    put(network.toBidRequestString(), networkData)
                }
            }
        }

        // A BidderSettings element in the coroutine context overrides the constructor's
        // isConfigured check. Unconfigured networks are skipped before any context or params are
        // needed.
        requestReadinessProviders.forEach { (network, provider) ->
            val configured = currentCoroutineContext()[BidderSettings]?.isConfigured(network)
                        ?: isConfigured(network)
            if (!configured) return@forEach

            // Throws IllegalArgumentException if a configured network has a readiness provider but
            // no Context was supplied.
            val readinessContext = requireNotNull(context) {
                "Context is required when request readiness providers are configured"
            }
            val params = AdapterParamsFactory.createBidExtrasParams(
                context = readinessContext,
                adUnitId = adUnitId,
                adFormat = adType.toCloudXAdFormat(),
                serverExtras = bidderInitData[network] ?: Bundle.EMPTY,
                listener = AdapterParamsFactory.noOpBidExtrasListener,
                component = "${network.networkName}RequestReadiness",
            )
            // A failing snapshot is logged and then treated like a null readiness, so one faulty
            // provider does not stop the other networks.
            val result = runCatching { provider.snapshot(params) }
            result.exceptionOrNull()?.let { throwable ->
                logger.w("Failed to inspect ${network.networkName} readiness", throwable)
            }
            val readiness = result.getOrNull()
            // For the AppLovin waterfall, the coordinator observes the readiness even when it is
            // null. The collector's ready/configRevision are removed first, so only the snapshot
            // can set them.
            if (network == AdNetwork.AppLovinWaterfall) {
                waterfallStartCoordinator?.observe(readiness)
                // Drop start state reported by the extras collector; the readiness snapshot supplies it.
                signalsJson.optJSONObject(network.toBidRequestString())
                    ?.apply {
                        remove("ready")
                        remove("configRevision")
                    }
            }
            if (readiness == null) return@forEach
            // If the snapshot cannot be converted to JSON, the AppLovin waterfall is skipped
            // silently. For any other network the exception is rethrown and escapes
            // createBidRequestPayload.
            val readinessJson = runCatching { readiness.toJsonObject() }
                .getOrElse { throwable ->
                    if (network == AdNetwork.AppLovinWaterfall) {
                        return@forEach
                    }
                    throw throwable
                }
            if (readinessJson.length() <= 0) return@forEach

            // Readiness keys are merged into the network's existing signals object, or into a new
            // one. A readiness key with the same name as an extras key overwrites it.
            val networkKey = network.toBidRequestString()
            val target = signalsJson.optJSONObject(networkKey) ?: JSONObject().also {
                signalsJson.put(networkKey, it)
            }
            readinessJson.keys().forEach { key ->
                target.put(key, readinessJson.get(key))
            }
        }
        // The waterfall entry keeps ready/configRevision only as a pair: ready must be exactly
        // Boolean true and configRevision a non-blank String. For example, ready=true with
        // configRevision "" drops both, and if nothing else remains the whole waterfall key is
        // removed.
        val waterfallKey = AdNetwork.AppLovinWaterfall.toBidRequestString()
        signalsJson.optJSONObject(waterfallKey)?.apply {
            val configRevision = opt("configRevision") as? String
            if (opt("ready") != true || configRevision.isNullOrBlank()) {
                remove("ready")
                remove("configRevision")
            }
            if (length() == 0) {
                signalsJson.remove(waterfallKey)
            }
        }
        // The emptied slots come from the extras collector only; readiness providers add none.
        return signalsJson to extras.emptiedSlots
    }

    /**
     * Builds the `googleWaterfall` block, or returns null when no realized-price entries are
     * available yet.
     */
    private fun collectGoogleWaterfallFills(): JSONObject? {
        // A missing store and an empty store both yield null, so `googleWaterfall` is omitted.
        val entries = realizedPriceStore?.entries().orEmpty()
        if (entries.isEmpty()) return null
        val fills = JSONArray().apply {
            // One fill object is written per stored entry, keyed by the ad unit ID the store
            // holds.
            entries.forEach { (adUnitId, fill) ->
                put(JSONObject().apply {
                    put("adUnitId", adUnitId)
                    put("lastRealizedEcpm", fill.cpm)
                    put("lastRealizedPrecision", fill.precision)
                })
            }
        }
        return JSONObject().apply {
            put("fills", fills)
        }
    }

    suspend fun createBidRequestPayload(
        auctionId: String,
        adUnitId: String,
        adType: AdType,
        pubBidRequestExtrasProvider: () -> Map<String, Any> = { emptyMap() },
        nefta: CXNeftaService? = null,
        arbiterEnabled: Boolean = false,
        orchestrationId: String? = null,
        configPayloadToken: String? = null,
        adaptiveRequest: AdaptiveBannerRequest? = null,
    ): BidRequestPayload = withIOContext {
        // An explicit token wins over the provider. If both are null, org.json's put with a null
        // value leaves `configPayload` out of the body.
        val resolvedConfigPayloadToken = configPayloadToken ?: configPayloadTokenProvider()
        // An adaptive request is honored only for AdType.AdView.Banner. For example, one passed
        // with an interstitial is logged and dropped, so neither the load block nor the returned
        // payload carries it.
        val effectiveAdaptiveRequest = when {
            adaptiveRequest != null && adType == AdType.AdView.Banner -> adaptiveRequest
            adaptiveRequest != null -> {
                logger.w("Inline constraints are only supported for banners; ignoring them for $adType")
                null
            }

            else -> null
        }
        val deviceInfo = deviceInfoProvider.deviceInfo
        val advertisingId = advertisingIdProvider.getAdvertisingId()
        val sessionMetrics = sessionMetricsTracker.getMetrics()
        val sdkBlock = sdkBlockProvider.create()
        val sdkJson = sdkBlock.toJson()
        // The session block is built before the load block. The load block runs bidder snapshots
        // and adds to refillTargets, which must be complete before the payload is created.
        val sessionBlock = buildSessionBlock(sessionMetrics)
        // Bidder slots emptied while collecting signals, to be refilled later.
        val refillTargets = mutableSetOf<BidTokenRefillTarget>()
        val loadBlock = buildLoadBlock(
            adUnitId = adUnitId,
            adType = adType,
            pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
            nefta = nefta,
            arbiterEnabled = arbiterEnabled,
            orchestrationId = orchestrationId,
            refillTargets = refillTargets,
            adaptiveRequest = effectiveAdaptiveRequest,
        )

        // The top-level keys are id, configPayload, sdk, session and load.
        val json = JSONObject()
        json.put("id", auctionId)
        json.put("configPayload", resolvedConfigPayloadToken)
        json.put("sdk", sdkJson)
        json.put("session", sessionBlock)
        json.put("load", loadBlock)
        // The refill targets are copied with toSet, so the payload holds a read-only set, and the
        // same effective adaptive request used in the body is returned to the caller.
        BidRequestPayload(
            bodyJson = json.toString(),
            emptiedTokenSlots = refillTargets.toSet(),
            adaptiveRequest = effectiveAdaptiveRequest,
        )
    }
}
