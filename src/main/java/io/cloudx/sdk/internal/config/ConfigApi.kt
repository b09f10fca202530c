package io.cloudx.sdk.internal.config

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.httpclient.CXRequestType
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.httpclient.CloudXResilientDns
import io.cloudx.sdk.internal.httpclient.DnsHealthProbe
import io.cloudx.sdk.internal.httpclient.InitDnsRescue
import io.cloudx.sdk.internal.httpclient.JSON_MEDIA_TYPE
import io.cloudx.sdk.internal.httpclient.ResolverQuarantine
import io.cloudx.sdk.internal.httpclient.ResolverVerdict
import io.cloudx.sdk.internal.httpclient.RetryStrategy
import io.cloudx.sdk.internal.httpclient.executeWithRetry
import io.cloudx.sdk.internal.httpclient.isSuspect
import io.cloudx.sdk.internal.httpclient.markInternal
import io.cloudx.sdk.internal.httpclient.retryAfterOrNull
import io.cloudx.sdk.internal.httpclient.standardCloudXNoContentHandler
import io.cloudx.sdk.internal.httpclient.warrantsHedge
import io.cloudx.sdk.internal.httpclient.withBearerAuth
import io.cloudx.sdk.internal.httpclient.withPayloadVersionV3
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.withIOContext
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class ConfigApi(
    context: Context,
    private val httpClient: OkHttpClient = CloudXHttpClient.pingingGzipInstance(context),
    /**
     * Builds the cache-bypass ("rescue") client. Returns null when rescue is disabled, in which
     * case the config is fetched with the regular client only.
     */
    private val rescueClientFactory: (OkHttpClient) -> OkHttpClient? = InitDnsRescue::rescueClientFor,
    /** Resolver health probe: decides whether to hedge and whether a quarantine can be lifted. */
    private val probe: DnsHealthProbe = DnsHealthProbe(),
    /** Injectable; when null, the store is created lazily from the application context. */
    quarantine: ResolverQuarantine? = null,
    /** Scope for background maintenance launches (the quarantine-heal probe). */
    private val maintenanceScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    private val logger: CloudXLogger = CXLogger.forComponent("ConfigApi")
    // Application context for the lazily created quarantine store.
    private val appContext: Context = context.applicationContext
    /**
     * Resolved on first use, so the plain-fetch path with rescue disabled never creates the store.
     */
    private val quarantine by lazy { quarantine ?: ResolverQuarantine.create(appContext) }

    private val baseUrl: String
        get() = CXDebugConfig.initServer.url

    /**
     * @param token   SDK app key, sent as bearer auth.
     * @param request the init body.
     * @param url     the init endpoint.
     *
     * Without a rescue client this is a plain fetch. With one, a quarantined boot goes straight
     * to the cache-bypass client; otherwise the regular fetch races a probe-gated cache-bypass
     * hedge, and the first successful config wins (the other one is cancelled).
     */
    suspend fun fetchConfig(
        token: String,
        request: ConfigRequest,
        url: String = baseUrl,
    ): CXResult<Config> {

        val httpRequest = Request.Builder()
            .url(url)
            .withPayloadVersionV3()
            .withBearerAuth(token)
            .markInternal()
            .tag(CXRequestType::class.java, CXRequestType.CONFIG)
            .post(request.toJson().toRequestBody(JSON_MEDIA_TYPE))
            .build()

        // Built from httpClient on every call, so the rescue client follows the regular client's
        // settings.
        val rescueClient = rescueClientFactory(httpClient)
        if (rescueClient == null) {
            // Rescue disabled: plain fetch.
            return executeConfigRequest(httpClient, httpRequest, CONFIG_MAX_WAIT_MS)
        }
        // Checked only when rescue is enabled; with no rescue client a quarantined boot still uses
        // the regular client.
        if (quarantine.isActive()) {
            // This boot's resolver is quarantined.
            return fetchQuarantined(httpRequest, rescueClient)
        }
        return fetchWithHedge(httpRequest, rescueClient)
    }

    private suspend fun executeConfigRequest(
        client: OkHttpClient,
        request: Request,
        maxWaitMs: Long,
    ): CXResult<Config> {
        val noContentHandler: (Response, String) -> CXResult<Config> = standardCloudXNoContentHandler()
        return withIOContext {
            try {
                // Single attempt (no retries); a 401 on init is reported as an invalid app key.
                executeWithRetry(
                    client,
                    request,
                    RetryStrategy.None,
                    maxWaitMs,
                ).use { response ->
                    val responseBodyStr = response.body?.string() ?: ""
                    return@withIOContext when (response.code) {
                        200 -> when (val parsed = jsonToConfig(responseBodyStr)) {
                            is CXResult.Success -> CXResult.Success(parsed.value.copy(rawJson = responseBodyStr))
                            is CXResult.Failure -> parsed
                        }

                        204 -> noContentHandler(response, responseBodyStr)

                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(
                            cause = response.retryAfterOrNull(),
                        )

                        // Matched before the 400..499 range because the first matching branch of
                        // when wins.
                        401 -> CloudXErrorCode.INVALID_APP_KEY.toFailure("HTTP ${response.code}: $responseBodyStr")

                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure("HTTP ${response.code}: $responseBodyStr")

                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure("HTTP ${response.code}: $responseBodyStr")

                        else -> CloudXErrorCode.NETWORK_ERROR.toFailure("HTTP ${response.code}: $responseBodyStr")
                    }
                }
            } catch (ce: CancellationException) {
                // Rethrown before the IOException and Exception clauses so cancelling the losing
                // side of the race stays cancellation and is not turned into a failure result.
                throw ce
            } catch (e: InterruptedIOException) {
                // Listed before IOException because InterruptedIOException is a subclass; timeouts
                // get NETWORK_TIMEOUT rather than NETWORK_ERROR.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(e.message, e)
            } catch (e: IOException) {
                CloudXErrorCode.NETWORK_ERROR.toFailure(e.message, e)
            } catch (e: Exception) {
                CloudXErrorCode.INTERNAL_ERROR.toFailure(e.message, e)
            }
        }
    }

    /**
     * This boot's resolver is known-bad: go straight to the cache-bypass client, and run a
     * probe in the background so a healed resolver lifts the quarantine within this boot.
     */
    private suspend fun fetchQuarantined(
        request: Request,
        rescueClient: OkHttpClient,
    ): CXResult<Config> {
        logger.i("Resolver quarantined for this boot; fetching config via cache-bypass DNS")
        // Background probe of the system resolver; a healthy verdict lifts the quarantine.
        maintenanceScope.launch {
            val verdict = probe.probe(request.url.host)
            if (verdict == ResolverVerdict.HEALTHY) {
                logger.i("System resolver healed; lifting resolver quarantine")
                quarantine.clear()
            }
        }
        val quarantinedResult = executeConfigRequest(rescueClient, request, CONFIG_QUARANTINED_MAX_WAIT_MS)
        // Only IOException-caused timeouts and network errors fall back to the regular client; an
        // HTTP error from the cache-bypass fetch is returned as is.
        if (!isTransportFailure(quarantinedResult)) return quarantinedResult
        // The cache-bypass fetch failed at the transport level: one attempt with the regular client.
        val healed = executeConfigRequest(httpClient, request, CONFIG_RESCUE_MAX_WAIT_MS)
        // A regular-client success while quarantined shows the resolver works again, so the
        // quarantine is lifted here as well as by the background probe.
        if (healed is CXResult.Success) {
            logger.i("Regular client succeeded while quarantined; lifting resolver quarantine")
            quarantine.clear()
        }
        return healed
    }

    /** Hedged-race resolution for a non-quarantined boot with rescue enabled. */
    private suspend fun fetchWithHedge(
        request: Request,
        rescueClient: OkHttpClient,
    ): CXResult<Config> = coroutineScope {
        // Written by the hedge coroutine and read after both deferreds complete; it stays null
        // only if the probe never returned.
        var probeVerdict: ResolverVerdict? = null

        val mainDeferred = async { executeConfigRequest(httpClient, request, CONFIG_MAX_WAIT_MS) }
        val rescueDeferred = async {
            val verdict = probe.probe(request.url.host)
            probeVerdict = verdict
            // Only suspicion warrants a second request; otherwise the hedge yields null.
            if (!verdict.warrantsHedge) {
                return@async null
            }
            logger.w("Resolver suspicion ($verdict); hedging init with cache-bypass DNS")
            executeConfigRequest(rescueClient, request, CONFIG_RESCUE_MAX_WAIT_MS)
        }

        // Take results in completion order: the first success wins and cancels the rest; a
        // non-transport failure of the main fetch is decisive as well.
        val pending = mutableListOf<Deferred<CXResult<Config>?>>(mainDeferred, rescueDeferred)
        while (pending.isNotEmpty()) {
            // onJoin completes for a cancelled or failed deferred as well, so each round removes
            // exactly one finished entry and the loop ends after at most two rounds.
            val finishedDeferred = select<Deferred<CXResult<Config>?>> {
                pending.forEach { d ->
                    d.onJoin { d }
                }
            }
            pending.remove(finishedDeferred)
            // The deferred has already completed, so await does not suspend here; a null result
            // means the probe did not warrant a hedge.
            val result = finishedDeferred.await()
            if (result is CXResult.Success) {
                pending.forEach { it.cancel() }
                // Only a hedge win quarantines the resolver; a main-fetch win leaves it untouched
                // even when the probe was suspicious.
                if (finishedDeferred === rescueDeferred) {
                    logger.w("Cache-bypass hedge won the init race; quarantining the system resolver for this boot")
                    quarantine.activate()
                }
                return@coroutineScope result
            }
            // A non-transport failure (HTTP status, parse or internal error) cannot be helped by
            // cache-bypass DNS, so it ends the race at once instead of waiting for the probe or
            // hedge.
            if (finishedDeferred === mainDeferred && result is CXResult.Failure && !isTransportFailure(result)) {
                pending.forEach { it.cancel() }
                return@coroutineScope result
            }
        }

        // Both deferreds have completed here, since the loop only exits once pending is empty, so
        // neither await suspends.
        val mainResult = mainDeferred.await()
        val rescueResult = rescueDeferred.await()
        // No retry when the hedge ran, when the main failure is not a transport failure, or when
        // a proven sinkhole is left to the sinkhole rescue.
        if (rescueResult != null || !isTransportFailure(mainResult) ||
            probeVerdict == ResolverVerdict.SUSPECT_SINKHOLE && CloudXResilientDns.sinkholeRescueEnabled()
        ) {
            return@coroutineScope mainResult
        }
        // The cast holds because isTransportFailure(mainResult) was true, which requires a
        // Failure.
        val code = (mainResult as CXResult.Failure).error.code
        logger.w("Init config fetch failed ($code); retrying once with cache-bypass DNS")
        val retried = executeConfigRequest(rescueClient, request, CONFIG_RESCUE_MAX_WAIT_MS)
        if (retried is CXResult.Success) {
            val verdict = probeVerdict
            // Quarantine needs both a rescued fetch and a suspect verdict; a rescue after a clean
            // probe may be a transient network blip and does not pin this boot to cache-bypass
            // DNS.
            if (verdict != null && verdict.isSuspect()) {
                logger.w("Cache-bypass rescue succeeded after $verdict; quarantining the system resolver for this boot")
                quarantine.activate()
                return@coroutineScope retried
            }
            logger.i("Cache-bypass rescue succeeded without resolver suspicion ($verdict); not quarantining")
        }
        retried
    }

    /**
     * A timeout or network error caused by an IOException — the failures that the cache-bypass
     * path may rescue.
     */
    private fun isTransportFailure(result: CXResult<Config>): Boolean =
        result is CXResult.Failure &&
            (result.error.code == CloudXErrorCode.NETWORK_TIMEOUT ||
                result.error.code == CloudXErrorCode.NETWORK_ERROR) &&
            result.error.cause is IOException
}

private const val CONFIG_MAX_WAIT_MS = 15_000L
/**
 * Shorter than CONFIG_MAX_WAIT_MS because this wait runs after or alongside a first attempt; a
 * main failure at 15000 ms followed by a retry caps the total near 23000 ms.
 */
private const val CONFIG_RESCUE_MAX_WAIT_MS = 8_000L
private const val CONFIG_QUARANTINED_MAX_WAIT_MS = 15_000L
