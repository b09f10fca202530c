/*
 * Resolves the SDK's init configuration for one session and keeps its cache current afterwards.
 * resolveConfig either returns a cached config and marks a background refresh as pending, or runs
 * one time-bounded fetch and commits it to the cache. It skips the cache when a debugger test-mode
 * request is pending or test mode is forced. After resolveConfig, startBackgroundRefresh runs the
 * pending refresh, which retries non-terminal failures with backoff and offers each result to the
 * attached ConfigStore before committing it. Every commit passes a staleness check that includes
 * the volatile cancelled flag, which cancel and wipeCache set.
 */
package io.cloudx.sdk.internal.config

import android.content.Context
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.debugger.DebuggerTestModeRequest
import io.cloudx.sdk.internal.debugger.DebuggerTestModeStore
import io.cloudx.sdk.internal.initialization.InitRetrySchedule
import io.cloudx.sdk.internal.initialization.RetryBackoff
import io.cloudx.sdk.internal.initialization.RetryTriggers
import io.cloudx.sdk.internal.initialization.SystemRetryTriggers
import io.cloudx.sdk.internal.initialization.isRejection
import io.cloudx.sdk.internal.initialization.isTerminalInitError
import io.cloudx.sdk.internal.initialization.retryAfterMs
import io.cloudx.sdk.internal.privacy.PrivacyService
import io.cloudx.sdk.internal.state.SessionIdProvider
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.time.TrustedClock
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Upper bound in milliseconds on one config fetch. It applies both to the blocking init fetch and
 * to each background refresh attempt, and exceeding it turns into a NETWORK_TIMEOUT failure.
 */
private const val INIT_TOTAL_BUDGET_MS = 26_000L

/**
 * Resolves SDK init config: cached config when available, otherwise a fresh fetch.
 */
internal class ConfigService(
    private val appContext: Context,
    private val appKey: String,
    private val pluginVersion: String?,
    private val privacyService: PrivacyService,
    private val trustedClock: TrustedClock,
    private val cacheRepository: CachedConfigRepository,
    private val refreshScope: CoroutineScope = ThreadUtils.createIOScope("ConfigService"),
    private val configApi: ConfigApi = ConfigApi(appContext),
    private val testModeStoreProvider: () -> DebuggerTestModeStore? = { DebuggerTestModeStore.instanceIfPresent(appContext) },
    val sessionId: String = SessionIdProvider.newSessionId(),
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val configRequestBuilder: suspend (sessionId: String, forceTestMode: Boolean?) -> ConfigRequest = { sid, ftm ->
        createConfigRequest(
            context = appContext,
            sessionId = sid,
            forceTestMode = ftm,
            privacyService = privacyService,
        )
    },
    private val retryTriggersFactory: () -> RetryTriggers = { SystemRetryTriggers(appContext) },
    private val retryDelayMs: (attempt: Int) -> Long = InitRetrySchedule::delayMs,
    private val debuggerTestModeRequest: DebuggerTestModeRequest = DebuggerTestModeRequest(testModeStoreProvider),
) {

    private val logger = CXLogger.forComponent("ConfigService")

    // Set by cancel, and so by wipeCache, and never reset. The staleness checks read it so that a
    // cancelled instance stops committing fetched configs.
    @Volatile
    private var cancelled = false

    // Set only on a cached init. startBackgroundRefresh clears it, so one resolve launches at most
    // one refresh.
    @Volatile
    private var pendingRefresh = false

    // True when resolveConfig consumed a debugger test-mode request. This narrows the failures
    // that wipe the cache.
    @Volatile
    private var debuggerLaunch = false

    // Holds the config that resolveConfig last returned successfully, whether cached or fresh. It
    // is left unchanged when resolve fails.
    @Volatile
    var resolvedConfig: Config? = null
        private set

    // When true, handleInitFailure wipes the cache on any error, or on none, unless this was a
    // debugger launch.
    @Volatile
    var resolvedFromCache = false
        private set

    // Optional. Without it, refresh results skip the store and the supersession check, and
    // persistApplied compares a snapshot's generation only with itself.
    @Volatile
    private var configStore: ConfigStore? = null

    /** Attaches the store that fetched configs are applied to. */
    fun attachStore(store: ConfigStore) {
        configStore = store
    }

    /**
     * Stops background refresh and blocks further commits from this service instance.
     */
    fun cancel() {
        cancelled = true
        refreshScope.coroutineContext.cancel()
    }

    /** Clears the cache when a cached init failed or the init error is terminal. */
    fun handleInitFailure(error: CloudXError?) {
        // Debugger launches only wipe the cache on a rejection.
        if (debuggerLaunch && (error == null || !error.isRejection())) return
        // Example: a fresh init that fails with a non-terminal error keeps the cache, while a
        // terminal error wipes it.
        if (!resolvedFromCache && (error == null || !error.isTerminalInitError())) return
        wipeCache()
    }

    /** Clears the cache after a thrown init failure, unless launched from the debugger. */
    fun handleThrownInitFailure() {
        // Any thrown failure wipes the cache and cancels this instance, except on a debugger
        // launch.
        if (debuggerLaunch) return
        wipeCache()
    }

    /** Persists an applied snapshot unless cancelled or a newer generation is already current. */
    fun persistApplied(snapshot: ConfigSnapshot) {
        cacheRepository.persistApplied(appKey, snapshot) {
            // Stale when cancelled or when the store already holds a newer generation. For
            // example, snapshot generation 3 against a current generation of 4 is skipped. With no
            // store the fallback equals the snapshot's own generation, so only cancellation
            // counts.
            cancelled || snapshot.generation < (configStore?.current?.generation ?: snapshot.generation)
        }
    }

    // Zero revisions count as absent. When both configs have a revision, the candidate loses if
    // its version is lower or isBehind reports it behind. Otherwise the fetch times decide: a
    // fetch at elapsed 5000 ms loses to a current config fetched at 6000 ms.
    private fun isFetchSuperseded(
        store: ConfigStore,
        candidate: Config,
        fetchedAtElapsedRealtimeMs: Long,
    ): Boolean {
        val current = store.current
        val candidateRevision = candidate.configRevision?.takeUnless { it.isZero }
        val currentRevision = current.revision?.takeUnless { it.isZero }
        if (candidateRevision != null && currentRevision != null) {
            return candidateRevision.version < currentRevision.version ||
                candidateRevision.isBehind(currentRevision)
        }
        return fetchedAtElapsedRealtimeMs < current.fetchedAtElapsedRealtimeMs
    }

    // Handles one background refresh result. A success is offered to the store first, then the
    // whole result, failure included, goes to applyRefresh with a staleness check. The trusted
    // clock is then synced from the committed config, or from the fetched config if nothing was
    // committed and the service isn't cancelled.
    private suspend fun applyFetchedConfig(
        result: CXResult<Config>,
        source: ApplySource,
        fetchedAtWallClockMs: Long,
        fetchedAtElapsedRealtimeMs: Long,
    ) {
        if (cancelled) return
        val fetched = result.successOrNull()
        // The store takes part only when in-session apply is enabled; otherwise both the candidate
        // apply and the supersession check are skipped.
        val store = configStore?.takeIf { it.inSessionConfigApplyEnabled }
        val storeOutcome = fetched?.let { cfg ->
            store?.applyCandidate(
                config = cfg,
                revision = cfg.configRevision,
                source = source,
                appliedAt = fetchedAtWallClockMs,
                appliedAtElapsedRealtime = fetchedAtElapsedRealtimeMs,
            )
        }
        val blankEndpoint = fetched?.auctionEndpointUrl?.isBlank() == true
        val committed = cacheRepository.applyRefresh(
            appKey = appKey,
            fetched = result,
            // Skip the commit when cancelled, rejected by the store (unless the endpoint is blank) or superseded.
            isStale = {
                cancelled ||
                    (storeOutcome is ApplyResult.Rejected && !blankEndpoint) ||
                    (store != null && fetched != null && isFetchSuperseded(store, fetched, fetchedAtElapsedRealtimeMs))
            },
            fetchedAtMs = fetchedAtWallClockMs,
        )
        (committed ?: fetched?.takeUnless { cancelled })?.let { syncTrustedClock(it) }
    }

    /**
     * Returns cached config when available; otherwise fetches fresh (blocking init).
     *
     * The result is returned as a [CXResult].
     */
    suspend fun resolveConfig(): CXResult<Config> {
        // take consumes the debugger request, so a later resolve on any instance sharing it won't
        // see it again.
        val url = resolveInitUrl()
        val testModeBody = debuggerTestModeRequest.take()
        debuggerLaunch = testModeBody != null
        val cached = if (testModeBody != null ||
            CXDebugConfig.forceTestMode == true
        ) null else cacheRepository.readCachedConfig(appKey)
        if (cached != null) {
            logger.i("Cached init: building context from cached config; cache refresh scheduled after init")
            // The cached path neither fetches nor syncs the trusted clock; the fetch waits for
            // startBackgroundRefresh.
            pendingRefresh = true
            resolvedFromCache = true
            resolvedConfig = cached
            return cached.toSuccess()
        }

        val fetchWallClockMs = timeProvider.currentTime()
        // A debugger request overrides CXDebugConfig.forceTestMode. When both are null, the
        // request carries null.
        val forceTestMode = testModeBody ?: CXDebugConfig.forceTestMode
        val result = fetchFreshConfigBounded(url, forceTestMode)
        when (result) {
            is CXResult.Success -> {
                val freshConfig = result.requireSuccess()
                // A success with a blank auction endpoint becomes a NETWORK_INVALID_RESPONSE
                // failure. It goes through handleInitFailure, is not cached, and leaves
                // resolvedConfig unchanged.
                if (freshConfig.auctionEndpointUrl.isBlank()) {
                    logger.e("Init config has a blank auctionEndpointURL")
                    val blankAuctionError = CloudXErrorCode.NETWORK_INVALID_RESPONSE.toCloudXError(
                        cause = MissingAuctionEndpointException(),
                    )
                    handleInitFailure(blankAuctionError)
                    return blankAuctionError.toFailure()
                }
                // Unlike the background path, the only staleness condition here is cancellation,
                // with no store or supersession check.
                cacheRepository.applyLiveFetch(
                    appKey = appKey,
                    config = freshConfig,
                    fetchedAtMs = fetchWallClockMs,
                    isStale = { cancelled },
                )
                syncTrustedClock(freshConfig)
                resolvedConfig = freshConfig
                return freshConfig.toSuccess()
            }
            is CXResult.Failure -> {
                // SDK_DISABLED only adds a warning; it then follows the same failure handling as
                // any other error.
                if (result.error.code == CloudXErrorCode.SDK_DISABLED) {
                    logger.w("SDK disabled by server via traffic control (0%). No ads this session.")
                }
                handleInitFailure(result.error)
                return result.error.toFailure()
            }
        }
    }

    /** Refreshes cache in the background after cached init returned (see [resolveConfig]). */
    fun startBackgroundRefresh() {
        // Clearing the flag before launching keeps repeated calls from starting another refresh.
        // The call does nothing after a fresh init or once cancelled.
        if (pendingRefresh && !cancelled) {
            pendingRefresh = false
            refreshScope.launch {
                refreshConfigCache()
            }
        }
    }

    fun wipeCache() {
        // The cancelled flag is set before the wipe, so later staleness checks on this instance
        // see it.
        cancel()
        cacheRepository.wipe()
    }

    private suspend fun fetchFreshConfig(url: String, forceTestMode: Boolean?): CXResult<Config> {
        // Each attempt builds a new request with this instance's session id, and the app key is
        // sent as the token.
        val request = configRequestBuilder(sessionId, forceTestMode)
        return configApi.fetchConfig(
            token = appKey,
            request = request,
            url = url,
        )
    }

    private suspend fun fetchFreshConfigBounded(url: String, forceTestMode: Boolean?): CXResult<Config> =
        try {
            withTimeout(INIT_TOTAL_BUDGET_MS) {
                fetchFreshConfig(url, forceTestMode)
            }
        } catch (e: TimeoutCancellationException) {
            logger.w("Config fetch exceeded ${INIT_TOTAL_BUDGET_MS}ms; failing fast")
            CloudXErrorCode.NETWORK_TIMEOUT.toFailure(
                message = e.message,
                cause = e,
            )
        }

    // Read on each call, so the resolve and every refresh attempt use the current debug server
    // setting.
    private fun resolveInitUrl(): String =
        CXDebugConfig.initServer.url

    private suspend fun refreshConfigCache() {
        // Retries continue until success, a terminal error or cancellation. The finally block
        // stops the backoff even when the coroutine is cancelled mid-wait.
        val backoff = RetryBackoff(retryTriggersFactory(), retryDelayMs)
        try {
            if (cancelled) return
            var attemptError = refreshConfigCacheOnce()
            while (attemptError != null && !attemptError.isTerminalInitError()) {
                logger.w("Config refresh failed; retrying: ${attemptError.formattedMessage}")
                // A server retry-after hint, if the error carries one, is passed to the backoff
                // wait.
                backoff.awaitNextAttempt(attemptError.retryAfterMs())
                if (cancelled) return
                attemptError = refreshConfigCacheOnce()
            }
        } finally {
            backoff.stop()
        }
    }

    private suspend fun refreshConfigCacheOnce(): CloudXError? = withIOContext {
        val fetchWallClockMs = timeProvider.currentTime()
        val fetchElapsedMs = timeProvider.elapsedRealtime()
        val url = resolveInitUrl()
        val result = fetchFreshConfigBounded(url, CXDebugConfig.forceTestMode)
        // Throws if the refresh scope was cancelled during the fetch, so a late result is never
        // applied.
        coroutineContext.ensureActive()
        applyFetchedConfig(
            result,
            ApplySource.BackgroundRefresh,
            fetchWallClockMs,
            fetchElapsedMs,
        )
        // Returns null on success. Otherwise it returns the error, which the retry loop uses to
        // decide whether to try again.
        result.failureOrNull()
    }

    private fun syncTrustedClock(config: Config) {
        // Only a response carrying serverTimeMs updates the trusted clock; otherwise it is left as
        // is.
        val serverTimeMs = config.serverTimeMs
        if (serverTimeMs != null) {
            trustedClock.sync(serverTimeMs)
        } else {
            logger.w("TrustedClock not synced: init response missing serverTimeMs")
        }
    }

    /** Factory for production wiring. */
    companion object {
        /**
         * The remaining parameters keep their defaults. The cache repository wraps the store
         * returned by ConfigCacheStore.instance for this context.
         */
        fun create(
            appContext: Context,
            appKey: String,
            pluginVersion: String?,
            privacyService: PrivacyService,
            trustedClock: TrustedClock,
            debuggerTestModeRequest: DebuggerTestModeRequest,
        ): ConfigService = ConfigService(
            appContext = appContext,
            appKey = appKey,
            pluginVersion = pluginVersion,
            privacyService = privacyService,
            trustedClock = trustedClock,
            cacheRepository = CachedConfigRepository(
                ConfigCacheStore.instance(appContext),
            ),
            debuggerTestModeRequest = debuggerTestModeRequest,
        )
    }
}
