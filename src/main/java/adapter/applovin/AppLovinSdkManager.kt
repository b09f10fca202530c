/*
 * Lets callers activate the AppLovin MAX SDK with one key, sharing a single initialization among
 * callers that ask for the same key. activate decides under the lock whether to answer at once,
 * queue the caller, or begin a new initialization. A new initialization resolves through two
 * paths: the SDK's initialize callback and a once-per-second poll. Both go through
 * resolveSdkStatus. Whichever resolves first drains the queued callbacks through
 * takeCompletionBatch, and the other then finds the state cleared and does nothing. Callbacks
 * always run after the lock is released.
 */
package adapter.applovin

import android.content.Context
import io.cloudx.sdk.CloudXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Activation gate for the AppLovin MAX SDK. Only one SDK key can be activated; concurrent
 * requests for the same key share one pending initialization.
 */
internal class AppLovinSdkManager(
    private val pollScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
    private val sdkFactory: (Context) -> SdkInitializer = { SdkInitializer2(it) },
) {
    // Set once a key is confirmed, and never cleared here, so any later request with a different
    // key fails.
    private var resolvedSdkKey: String? = null
    // pendingSdkKey and sdk are non-null only while an initialization is in flight;
    // takeCompletionBatch clears both.
    private var pendingSdkKey: String? = null
    private var sdk: SdkInitializer? = null
    // Bumped for each new initialization so that results from an older attempt are ignored.
    private var generation: Long = 0L
    private var pollJob: Job? = null
    private val completionCallbacks = mutableListOf<(Result<Unit>) -> Unit>()

    fun activate(
        context: Context,
        requestedKey: String,
        pluginVersion: String,
        logger: CloudXLogger,
        completion: (Result<Unit>) -> Unit,
    ) {
        // Decisions are carried out of the synchronized block in these locals, so logging,
        // completion and initialize run without holding the monitor.
        var immediateResult: Result<Unit>? = null
        var initializingSdk: SdkInitializer? = null
        var expectedGeneration = 0L
        var blankKeyRejected = false

        synchronized(this) {
            // Checks run in order: a confirmed key first, then an in-flight key, then a fresh SDK
            // handle.
            resolvedSdkKey?.let { resolved ->
                immediateResult = if (resolved == requestedKey) {
                    Result.success(Unit)
                } else {
                    Result.failure(IllegalStateException("Conflicting AppLovin SDK key requested"))
                }
                return@synchronized
            }

            pendingSdkKey?.let { pending ->
                if (pending == requestedKey) {
                    // A same-key caller joins the pending batch instead of starting a second
                    // initialize.
                    completionCallbacks += completion
                } else {
                    immediateResult =
                        Result.failure(IllegalStateException("Conflicting AppLovin SDK key requested"))
                }
                return@synchronized
            }

            // A factory or isInitialized failure is reported to this caller only and leaves the
            // shared state untouched.
            val createdSdk = runCatching { sdkFactory(context) }.getOrElse {
                immediateResult = Result.failure(it)
                return@synchronized
            }
            val alreadyInitialized = runCatching { createdSdk.isInitialized }.getOrElse {
                immediateResult = Result.failure(it)
                return@synchronized
            }
            // Not yet initialized, so this call owns the initialization and records the generation
            // it must match later.
            if (!alreadyInitialized) {
                pendingSdkKey = requestedKey
                sdk = createdSdk
                generation += 1
                expectedGeneration = generation
                completionCallbacks += completion
                initializingSdk = createdSdk
                return@synchronized
            }

            // The SDK was initialized elsewhere. Its key is trimmed but requestedKey is not, so an
            // SDK key " abc " matches a request for "abc" but not one for "abc ". A failed read
            // becomes "" and is rejected as blank.
            val existingKey = runCatching { createdSdk.sdkKey.orEmpty().trim() }.getOrDefault("")
            immediateResult = when {
                existingKey.isEmpty() -> {
                    blankKeyRejected = true
                    Result.failure(
                        IllegalStateException("AppLovin SDK key is unavailable"),
                    )
                }
                existingKey != requestedKey -> Result.failure(
                    IllegalStateException("AppLovin SDK key conflicts with CloudX configuration"),
                )
                else -> {
                    resolvedSdkKey = requestedKey
                    Result.success(Unit)
                }
            }
        }

        if (blankKeyRejected) {
            logger.w("AppLovin MAX is already initialized but its SDK key is blank; rejecting CloudX activation")
        }

        immediateResult?.let {
            completion(it)
            return
        }

        val initializing = initializingSdk ?: return
        // If initialize itself throws, the whole pending generation fails, including any callers
        // that joined it.
        runCatching {
            initializing.initialize(requestedKey, pluginVersion) {
                resolveSdkStatus(
                    key = requestedKey,
                    sdkHandle = initializing,
                    expected = expectedGeneration,
                    logger = logger,
                )
            }
        }.onFailure { error ->
            completeGeneration(expectedGeneration, Result.failure(error), logger)
        }
        // Polling starts even if the callback already resolved. In that case sdk is null and
        // startPolling returns without launching.
        startPolling(
            requestedKey = requestedKey,
            sdkHandle = initializing,
            expected = expectedGeneration,
            logger = logger,
        )
    }

    private fun startPolling(
        requestedKey: String,
        sdkHandle: SdkInitializer,
        expected: Long,
        logger: CloudXLogger,
    ) {
        // The job is created lazily and stored in pollJob under the lock, so takeCompletionBatch
        // can cancel it before it is started outside the lock.
        val job = synchronized(this) {
            if (generation != expected || sdk !== sdkHandle) return
            // Checks the SDK status once per second until it resolves or the job is cancelled.
            pollScope.launch(start = CoroutineStart.LAZY) {
                if (!isActive) return@launch
                // The first status check comes one second after launch.
                delay(1000L)
                var checks = 0
                while (true) {
                    resolveSdkStatus(
                        key = requestedKey,
                        sdkHandle = sdkHandle,
                        expected = expected,
                        logger = logger,
                        isPolling = true,
                    )
                    checks += 1
                    // The warning fires once, on the 30th check (about 30 seconds). Polling
                    // continues until the status resolves or the job is cancelled.
                    if (checks == 30 && isActive) {
                        logger.w("AppLovin MAX initialization is still pending after 30 status checks; continuing to wait")
                    }
                    // Resolving from the poll cancels this same job inside takeCompletionBatch, so
                    // the loop ends here.
                    if (!isActive) return@launch
                    delay(1000L)
                }
            }.also { pollJob = it }
        }
        job.start()
    }

    private fun completeGeneration(
        expected: Long,
        result: Result<Unit>,
        logger: CloudXLogger,
    ) {
        val batch = synchronized(this) {
            // A null sdk means the generation already resolved, so a late initialize failure is
            // dropped.
            if (generation != expected || sdk == null) return
            takeCompletionBatch(result)
        }
        notifyCompletion(batch, logger)
    }

    private fun resolveSdkStatus(
        key: String,
        sdkHandle: SdkInitializer,
        expected: Long,
        logger: CloudXLogger,
        isPolling: Boolean = false,
    ) {
        val batch = synchronized(this) {
            // Stale guard: the second of the callback and the poller to arrive finds the state
            // cleared and returns.
            if (generation != expected || pendingSdkKey != key || sdk !== sdkHandle) return
            val result = runCatching {
                // runCatching is inline, so the early return while polling exits resolveSdkStatus.
                // A not-yet-initialized SDK then waits for the next check, whereas on the callback
                // path it counts as a failure.
                val initialized = sdkHandle.isInitialized
                // While polling, keep waiting until the SDK reports that it is initialized.
                if (isPolling && !initialized) return
                val existingKey = sdkHandle.sdkKey.orEmpty().trim()
                check(initialized) { "AppLovin MAX failed to initialize" }
                check(existingKey.isNotEmpty()) { "AppLovin SDK key is unavailable" }
                check(existingKey == key) { "AppLovin SDK key conflicts with CloudX configuration" }
            }
            // Recording the key makes later activate calls with the same key succeed immediately.
            if (result.isSuccess) resolvedSdkKey = key
            takeCompletionBatch(result)
        }
        if (isPolling) {
            logger.i("AppLovin MAX initialization resolved via SDK status check (success=${batch.result.isSuccess})")
        }
        notifyCompletion(batch, logger)
    }

    // Must be called with the lock held. It cancels polling, snapshots and clears the waiting
    // callbacks, and resets the pending state.
    private fun takeCompletionBatch(result: Result<Unit>): CompletionBatch {
        pollJob?.cancel()
        pollJob = null
        val callbacks = completionCallbacks.toList()
        completionCallbacks.clear()
        pendingSdkKey = null
        sdk = null
        return CompletionBatch(callbacks = callbacks, result = result)
    }

    private fun notifyCompletion(batch: CompletionBatch, logger: CloudXLogger) {
        batch.result.exceptionOrNull()?.let { error ->
            logger.e("AppLovin MAX initialization failed: ${error.message}", error)
        }
        // An Exception or LinkageError thrown by one callback is logged and the remaining
        // callbacks still run; other Errors propagate.
        batch.callbacks.forEach { callback ->
            try {
                callback(batch.result)
            } catch (error: Exception) {
                logger.e("AppLovin MAX initialization callback threw", error)
            } catch (error: LinkageError) {
                logger.e("AppLovin MAX initialization callback threw", error)
            }
        }
    }

    // A snapshot of the callbacks and the result, so notification happens outside the lock.
    private data class CompletionBatch(
        val callbacks: List<(Result<Unit>) -> Unit>,
        val result: Result<Unit>,
    )
}
