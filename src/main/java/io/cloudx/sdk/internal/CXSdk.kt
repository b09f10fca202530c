package io.cloudx.sdk.internal

import android.content.Context
import android.util.Log
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXInitializationConfiguration
import io.cloudx.sdk.CloudXInitializationListener
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.FillInventoryFlushHooks
import io.cloudx.sdk.internal.bid.BidTokenCollectionCoalescer
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.AppForeground
import io.cloudx.sdk.internal.config.ConfigService
import io.cloudx.sdk.internal.debugger.DebuggerTestModeRequest
import io.cloudx.sdk.internal.debugger.DebuggerTestModeStore
import io.cloudx.sdk.internal.initialization.InitRetrySchedule
import io.cloudx.sdk.internal.initialization.InitializationService
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.initialization.RetryBackoff
import io.cloudx.sdk.internal.initialization.RetryTriggers
import io.cloudx.sdk.internal.initialization.isTerminalInitError
import io.cloudx.sdk.internal.initialization.retryAfterMs
import io.cloudx.sdk.internal.privacy.ManualPrivacyState
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import java.util.concurrent.CancellationException
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CXSdk(
    private val scope: CoroutineScope = ThreadUtils.createIOScope("CXSdk"),
    private val initService: InitializationService = InitializationService(),
    private val telemetryMetricsCollector: TelemetryMetricsCollector = TelemetryMetricsCollector.instance,
    private val ioDispatcher: CoroutineDispatcher = ThreadUtils.IODispatcher,
    private val mainDispatcher: CoroutineDispatcher = ThreadUtils.MainDispatcher,
    private val retryTriggersFactory: (Context) -> RetryTriggers = CXSdk2,
    // Injectable retry cadence, so tests can drive retries without waiting.
    private val retryDelayMs: (Int) -> Long = { InitRetrySchedule.delayMs(it) },
    private val timeSource: TimeSource = TimeSource.Monotonic,
) {

    companion object {
        private val _instance: Lazy<CXSdk> = lazy {
            CXSdk()
        }

        val instance: CXSdk
            get() = _instance.value

        // Non-creating access: null until the instance has been created.
        internal val instanceOrNull: CXSdk?
            get() = if (_instance.isInitialized()) _instance.value else null

        @JvmName("requireInstance")
        fun getInstance(): CXSdk = instance

        @JvmName("findInstance")
        internal fun getInstanceOrNull(): CXSdk? = instanceOrNull
    }

    private val logger = CXLogger.forComponent("CXSdk")

    // Single-flight gate.
    internal val initMutex = Mutex()

    // Lock for lifecycle mutations.
    private val lifecycleLock = Any()

    // State
    private val _initState = MutableStateFlow<InitializationState>(InitializationState.Uninitialized)
    val initState: StateFlow<InitializationState> = _initState.asStateFlow()

    // Observable SDK-level startup retry sequence.
    // True after a non-terminal failure until a later attempt reaches Initialized/terminal failure.
    private val _initRetrying = MutableStateFlow(false)
    val initRetrying: StateFlow<Boolean> = _initRetrying.asStateFlow()

    // Pending startup retry sequence, if any.
    @Volatile
    private var pendingInitRetry: RetryBackoff? = null

    // Config service of the current initialization, delivered by callback.
    @Volatile
    private var activeConfigService: ConfigService? = null

    // Bid-token coalescer of the current initialization, delivered by callback.
    @Volatile
    private var activeBidTokenCoalescer: BidTokenCollectionCoalescer? = null

    // Flush triggers for SDK-buffered fill events.
    // Installed on init success, stopped on deinit. Non-null ⇒ currently wired.
    @Volatile
    private var fillInventoryFlushHooks: FillInventoryFlushHooks? = null

    // Per-attempt record of what this attempt created, so a stale or cancelled attempt can release
    // exactly its own resources.
    private class OwnedInitServices(val generation: Long) {
        @Volatile
        var bidTokenCoalescer: BidTokenCollectionCoalescer? = null

        @Volatile
        var retireTracker: (() -> Unit)? = null

        @Volatile
        var thrown: Exception? = null

        /**
         * Clears the reference before calling, so the tracker is retired at most once even if
         * called again.
         */
        fun retireThrownTracker() {
            val retire = retireTracker ?: return
            retireTracker = null
            retire()
        }
    }

    // Incremented on initialize/deinitialize so a suspended initialize can prove it was
    // cancelled before publishing or notifying this newer lifecycle generation.
    @Volatile
    private var initGeneration: Long = 0L

    // Context of the current initialization, or null when not initialized.
    val sdkContext: CXSdkContext?
        get() {
            val state: InitializationState = initState.value
            val initializedState = state as? InitializationState.Initialized ?: return null
            return initializedState.sdkContext
        }

    internal suspend fun awaitOrRestartInitialization(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener?,
    ) {
        while (true) {
            // Suspends until the in-flight initialization settles, so the `Initializing` branch
            // below is never reached.
            val state = initState.first { it !is InitializationState.Initializing }
            when (state) {
                is InitializationState.Initialized -> {
                    notifyListener { listener?.onInitialized(state.configuration) }
                    return
                }
                is InitializationState.Initializing -> continue
                is InitializationState.Uninitialized -> {
                    // The CAS decides a single restarter when several waiters see `Uninitialized`
                    // at once; losers loop and wait on the new attempt.
                    if (!_initState.compareAndSet(
                            InitializationState.Uninitialized,
                            InitializationState.Initializing,
                        )
                    ) {
                        // Another waiter or `initialize()` won the race; wait for its outcome
                        // instead.
                        continue
                    }
                    logger.i("Restarting initialization after state reset")
                    initMutex.withLock {
                        performInitialization(
                            context = context,
                            configuration = configuration,
                            listener = listener,
                        )
                    }
                    return
                }
            }
        }
    }

    private fun endInitRetrySequence() {
        _initRetrying.value = false
        pendingInitRetry = null
    }

    /**
     * One initialization attempt. Returns the error to retry on, or null when the
     * sequence is done (success, terminal failure or a stale generation).
     */
    private suspend fun runInitAttempt(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener?,
        initGeneration: Long,
        debuggerTestModeRequest: DebuggerTestModeRequest,
        attemptStartedAt: TimeMark,
        initAttemptStreak: ThrownInitStreak,
    ): CloudXError? {
        val attemptServices = OwnedInitServices(initGeneration)
        val result = try {
            initializeSdkContext(
                context = context,
                configuration = configuration,
                services = attemptServices,
                debuggerTestModeRequest = debuggerTestModeRequest,
            )
        } catch (cancellation: CancellationException) {
            // `deinitialize()` cancels this job; report only the attempt that owned the lifecycle.
            if (initGeneration == this.initGeneration) {
                // Only the attempt that still owns the current generation resets the state; a
                // stale one must not overwrite the state of a newer initialization.
                _initState.value = InitializationState.Uninitialized
            }
            releaseOwnedBidTokenCoalescer(attemptServices)
            attemptServices.retireThrownTracker()
            throw cancellation
        }

        // A `deinitialize()` or a newer `performInitialization` moved the generation while this
        // attempt ran; its context is discarded and nothing is published or notified, and
        // returning null ends this retry loop.
        if (initGeneration != this.initGeneration) {
            val outcome = if (result.isSuccess) "success" else "failure"
            logger.i("Discarding stale initialization $outcome (generation $initGeneration, current ${this.initGeneration})")
            result.successOrNull()?.discard()
            releaseOwnedBidTokenCoalescer(attemptServices)
            attemptServices.retireThrownTracker()
            return null
        }

        val failure = result.failureOrNull()
        // Only failures feed the streak, and only attempts that threw an exception count; a
        // failure returned without an exception resets the count to 0.
        val thrownFiveTimes = failure != null && initAttemptStreak.record(attemptServices.thrown)
        if (thrownFiveTimes) {
            logger.e("CloudX SDK initialization threw ${ThrownInitStreak.LIMIT} times in a row; giving up")
        }
        // Non-terminal failures skip telemetry and listener notification; only the final outcome
        // of the whole sequence is reported once.
        if (failure != null && !failure.isTerminalInitError() && !thrownFiveTimes) {
            logger.w("CloudX SDK initialization attempt failed; retrying: ${failure.formattedMessage}", failure.cause)
            attemptServices.retireThrownTracker()
            // The coalescer of the failed attempt is cancelled so the next attempt can install its
            // own.
            releaseBidTokenCoalescer()
            return failure
        }

        val durationMs = attemptStartedAt.elapsedNow().inWholeMilliseconds
        trackSdkInit(durationMs = durationMs, error = failure)
        if (failure != null) {
            // Terminal outcome: flush the final SdkInit sample now.
            telemetryMetricsCollector.detachTracker(clearPending = false)
            attemptServices.retireThrownTracker()
        }

        when (result) {
            is CXResult.Success -> {
                val ctx = result.value
                logger.i("CloudX SDK initialization succeeded in ${durationMs}ms")
                withContext(ioDispatcher) { onContextReady(ctx) }
                // A `deinitialize()` during the init IO bumps the generation; the result is then
                // stale, so discard it and leave the `Uninitialized` state intact.
                val initializedState = synchronized(lifecycleLock) {
                    // Checked under the same lock that `deinitialize()` holds, so activation and
                    // teardown cannot interleave: either this context is activated and later torn
                    // down, or it is discarded here.
                    if (initGeneration != this.initGeneration) {
                        ctx.discard()
                        return null
                    }
                    ctx.activate()
                    endInitRetrySequence()
                    InitializationState.Initialized(ctx).also { _initState.value = it }
                }
                notifyListener { listener?.onInitialized(initializedState.configuration) }

                // Wire the buffered-fill flush triggers before starting the config refresh.
                fillInventoryFlushHooks = FillInventoryFlushHooks(context).also { it.start() }

                // Background config refresh, after init already succeeded above.
                ctx.configService.startBackgroundRefresh()

                withContext(ioDispatcher) { onContextActivated(ctx) }
            }
            is CXResult.Failure -> {
                val error = result.error
                logger.e("CloudX SDK initialization failed: ${error.formattedMessage}", error.cause)
                endInitRetrySequence()
                _initState.value = InitializationState.Uninitialized
                releaseBidTokenCoalescer()
                notifyListener { listener?.onInitializationFailed(error) }
            }
        }
        return null
    }

    /**
     * Runs the remote initialization on the IO dispatcher.
     *
     * - Services created during the fetch are registered as active right away unless the
     *   generation has moved on, in which case they are cancelled.
     * - Cancellation is rethrown; any other exception is recorded on [services] and returned
     *   as a failure. A context built before the exception is discarded in both cases.
     */
    private suspend fun initializeSdkContext(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        services: OwnedInitServices,
        debuggerTestModeRequest: DebuggerTestModeRequest,
    ): CXResult<CXSdkContext> {
        var sdkContext: CXSdkContext? = null
        return try {
            withContext(ioDispatcher) {
                initService.initialize(
                    context = context,
                    appKey = configuration.appKey,
                    pluginVersion = configuration.pluginVersion,
                    // Register the config service as soon as it exists so a concurrent
                    // `deinitialize()` can cancel it; cancel it if this generation is stale.
                    onConfigServiceCreated = { cs ->
                        val stale = synchronized(lifecycleLock) {
                            // The generation check and the registration happen under one lock, so
                            // a `deinitialize()` either sees this service in `activeConfigService`
                            // and cancels it, or this callback sees the bumped generation and
                            // cancels it itself.
                            if (services.generation != initGeneration) true
                            else {
                                activeConfigService = cs
                                false
                            }
                        }
                        if (stale) cs.cancel()
                    },
                    // Same for the bid-token coalescer.
                    onBidTokenCoalescerCreated = { coalescer ->
                        services.bidTokenCoalescer = coalescer
                        val stale = synchronized(lifecycleLock) {
                            if (services.generation != initGeneration) true
                            else {
                                activeBidTokenCoalescer = coalescer
                                false
                            }
                        }
                        if (stale) coalescer.cancel()
                    },
                    debuggerTestModeRequest = debuggerTestModeRequest,
                    onTrackWithCancelCreated = { retire -> services.retireTracker = retire },
                ).also { result ->
                    sdkContext = result.successOrNull()
                }
            }
        } catch (cancellation: CancellationException) {
            // A context built just before cancellation would otherwise be left undiscarded.
            sdkContext?.discard()
            throw cancellation
        } catch (exception: Exception) {
            sdkContext?.discard()
            // Recorded for `ThrownInitStreak`; the exception itself becomes an ordinary failure
            // result.
            services.thrown = exception
            exception.toCloudXError().toFailure()
        }
    }

    // Listeners are notified on the main dispatcher.
    private suspend fun notifyListener(
        action: () -> Unit,
    ) {
        withContext(mainDispatcher) { action() }
    }

    // Runs initialization attempts until success or a terminal failure, waiting between retries.
    internal suspend fun performInitialization(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener?,
    ) {
        val appKey = configuration.appKey
        // A blank key fails at once, with no generation bump, retry or telemetry.
        if (appKey.isBlank()) {
            logger.e("App key is blank or empty")
            _initState.value = InitializationState.Uninitialized
            notifyListener {
                listener?.onInitializationFailed(
                    CloudXErrorCode.INVALID_APP_KEY.toCloudXError(),
                )
            }
            return
        }

        // Each sequence takes a new generation, invalidating any earlier sequence still running.
        val initGeneration = synchronized(lifecycleLock) {
            ++initGeneration
        }

        // One measurement for the whole sequence: on success the duration must include
        // any retry wait, so a fresh `TimeMark` per attempt would under-report.
        val startedAt = timeSource.markNow()
        val debuggerTestModeRequest = DebuggerTestModeRequest {
            DebuggerTestModeStore.instanceIfPresent(context)
        }
        var backoff: RetryBackoff? = null
        // Fresh per `performInitialization` so direct calls never share streak state.
        val initAttemptStreak = ThrownInitStreak()
        // The retriable sequence: attempt immediately; on a non-terminal failure, wait for
        // the next retry trigger or the cadence delay and attempt again. A null failure
        // means success (or terminal failure): stop.
        try {
            var failure = runInitAttempt(
                context = context,
                configuration = configuration,
                listener = listener,
                initGeneration = initGeneration,
                debuggerTestModeRequest = debuggerTestModeRequest,
                attemptStartedAt = startedAt,
                initAttemptStreak = initAttemptStreak,
            )
            while (failure != null) {
                // The backoff is created lazily on the first failure and reused across later
                // failures, so its cadence index keeps advancing.
                val retrySequence = backoff ?: RetryBackoff(
                    triggers = retryTriggersFactory(context),
                    delayForFailure = retryDelayMs,
                ).also {
                    backoff = it
                    // Published so a concurrent `initialize()` call can call `retryNow()` and skip
                    // the wait.
                    pendingInitRetry = it
                }
                _initRetrying.value = true
                // The failure may carry its own retry-after hint, passed to the backoff.
                retrySequence.awaitNextAttempt(failure.retryAfterMs())
                failure = runInitAttempt(
                    context = context,
                    configuration = configuration,
                    listener = listener,
                    initGeneration = initGeneration,
                    debuggerTestModeRequest = debuggerTestModeRequest,
                    attemptStartedAt = startedAt,
                    initAttemptStreak = initAttemptStreak,
                )
            }
        } finally {
            // Runs on success, terminal failure, stale exit and cancellation alike.
            _initRetrying.value = false
            backoff?.let {
                // Cleared only if it is still this sequence's backoff, so a newer sequence's
                // pending retry is kept.
                if (pendingInitRetry === it) {
                    pendingInitRetry = null
                }
                it.stop()
            }
        }
    }

    private fun publishIfCurrent(
        services: OwnedInitServices,
        action: () -> Unit,
    ): Boolean {
        synchronized(lifecycleLock) {
            // Returns false without running `action` when the generation has moved on.
            if (services.generation != initGeneration) return false
            action()
            return true
        }
    }

    // Cancels and clears the active bid-token coalescer.
    private fun releaseBidTokenCoalescer() {
        activeBidTokenCoalescer?.cancel()
        activeBidTokenCoalescer = null
    }

    private fun releaseOwnedBidTokenCoalescer(owned: OwnedInitServices) {
        // Only the coalescer this attempt created is cancelled; the active one is cleared only if
        // it is still that same instance.
        val coalescer = owned.bidTokenCoalescer ?: return
        coalescer.cancel()
        synchronized(lifecycleLock) {
            if (activeBidTokenCoalescer === coalescer) activeBidTokenCoalescer = null
        }
    }

    private fun trackSdkInit(durationMs: Long, error: CloudXError? = null) {
        telemetryMetricsCollector.track(
            TelemetryMetric.SdkInit(
                duration = durationMs,
                error = error?.toTelemetryError(),
            )
        )
    }

    // Ad-quality connectors are in place before the context is activated and ads can load.
    private fun onContextReady(ctx: CXSdkContext) = resolveAdQualityConnectors(ctx)

    // Revenue connectors and integration telemetry follow once the context is active.
    private fun onContextActivated(ctx: CXSdkContext) = resolveAdRevenueAndIntegrationTelemetry(ctx)

    private fun warmUpDeviceSignals(appContext: Context) {
        try {
            StartupWarm.onInitialize(appContext)
        } catch (t: LinkageError) {
            runCatching {
                Log.w("CloudX", "Skipped a startup warm-up", t)
            }
        }
    }

    // Stops the running SDK and returns it to the `Uninitialized` state.
    // - Bumps the generation so in-flight init completions become no-ops.
    // - Cancels the SDK scope, including any in-flight init and retry backoff.
    // - Releases config, bid-token, telemetry, privacy and flush-hook resources.
    // - Callable at any time, also repeatedly.
    fun deinitialize() {
        synchronized(lifecycleLock) {
            logger.i("Deinitializing SDK")
            // Bumped before anything is cancelled or discarded, so a suspended init that resumes
            // during teardown already sees a stale generation and discards its own context instead
            // of publishing it.
            initGeneration += 1 // generation bump must win first!
            sdkContext?.waterfallStartCoordinator?.invalidate()
            // Cancels in-flight init jobs; their cancellation handlers then see the bumped
            // generation and leave the state alone. The scope itself stays usable for a restart.
            scope.coroutineContext.cancelChildren()
            sdkContext?.discard()

            try {
                CXDeviceSignalWarmUp.cancelPending()
            } catch (t: LinkageError) {
                runCatching {
                    Log.w("CloudX", "Skipped a startup warm-up", t)
                }
            }
            try {
                StartupWarm.onDeinitialize()
            } catch (t: LinkageError) {
                runCatching {
                    Log.w("CloudX", "Skipped a startup warm-up", t)
                }
            }

            // Covers a config service registered by an init that has not yet produced a context.
            activeConfigService?.cancel()
            sdkContext?.configService?.cancel()
            releaseBidTokenCoalescer()
            sdkContext?.bidTokenCoalescer?.cancel()
            CXLogger.resetHandlers()
            sdkContext?.metricsTelemetryTracker?.stop()
            telemetryMetricsCollector.detachTracker()
            sdkContext?.privacyForwarder?.stopListening()
            ManualPrivacyState.clear()
            fillInventoryFlushHooks?.stop()
            fillInventoryFlushHooks = null

            AdUnitCoordinators.clearAll()

            _initRetrying.value = false
            // Set last, after every resource is released, so a waiter that restarts on
            // `Uninitialized` starts from a clean state.
            _initState.value = InitializationState.Uninitialized
            activeConfigService = null
        }
    }

    // Starts remote SDK initialization from any thread.
    // - The first caller (CAS `Uninitialized → Initializing`) runs the initialization.
    // - Other callers wait for the outcome; a pending retry backoff is told to retry now.
    // - Success ⇒ listener notified `onInitialized`; failure ⇒ `onInitializationFailed`, state `Uninitialized`.
    fun initialize(
        context: Context,
        configuration: CloudXInitializationConfiguration,
        listener: CloudXInitializationListener?,
    ) {
        // A missing class or method surfaces as `LinkageError`; it is logged and initialization
        // carries on.
        try {
            AppForeground.install(context.applicationContext)
        } catch (t: LinkageError) {
            runCatching {
                Log.w("CloudX", "Skipped a startup warm-up", t)
            }
        }
        warmUpDeviceSignals(context.applicationContext)
        // Arm the background latch on the main thread; global state, not per generation.
        runCatching { ThreadUtils.runOnMain(InstallAppBackgroundLatch(AppBackgroundLatch)) }
        val isWinningAttempt = _initState.compareAndSet(
            expect = InitializationState.Uninitialized,
            update = InitializationState.Initializing,
        )
        // A losing caller does not start a new sequence; it nudges a pending backoff to retry
        // immediately.
        if (!isWinningAttempt) {
            // Collapse into the in-flight sequence: skip the pending backoff wait, retry now.
            pendingInitRetry?.retryNow()
        }
        // Both paths run on `scope`, which `deinitialize()` cancels, stopping any waiters and
        // retries.
        scope.launch {
            if (isWinningAttempt) {
                // The mutex keeps at most one sequence running, even across a reset and restart.
                initMutex.withLock {
                    performInitialization(context, configuration, listener)
                }
            } else {
                awaitOrRestartInitialization(context, configuration, listener)
            }
        }
    }

    /**
     * The load-queue wait budget (ms) for [adUnitId]: the ad unit's `bidResponseTimeoutMillis`
     * from the resolved config, or 10 s when unavailable.
     */
    fun queuedLoadTimeoutMs(adUnitId: String): Long =
        (activeConfigService?.resolvedConfig?.adUnits?.get(adUnitId)?.bidResponseTimeoutMillis
            ?: 10_000).toLong()

    // Counts consecutive attempts that threw; a non-throwing attempt resets the count.
    class ThrownInitStreak {
        private var count = 0

        fun record(thrown: Throwable?): Boolean {
            // With `LIMIT` 5, throws on attempts 1 to 5 return true on the fifth; one non-throwing
            // attempt in between resets the count to 0.
            count = if (thrown == null) 0 else count + 1
            return count >= LIMIT
        }

        companion object {
            const val LIMIT = 5
        }
    }
}
