/*
 * Keeps the session state held by the repository and, on each process start, decides whether to
 * resume the session or open a new one through a remote init call. Lifecycle events drive this: a
 * start runs startOrResumeSession and a stop stamps the last-active time. A mutex guards each
 * read-and-save of the state. The network call runs outside the lock, and the final save copies
 * the current state, not the earlier snapshot.
 */
package io.cloudx.sdk.internal.nefta

import androidx.lifecycle.Lifecycle
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.utcNowEpochMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Manages Nefta session lifecycle: init calls, session tracking, and state.
 *
 * Session logic:
 * - Call init ONLY on cold start (first app launch) or after 30+ minutes of inactivity (new session)
 * - When lastActiveTimestamp=0 (first run ever) — init once with sessionId=0 to get new NUID
 * - If inactivity < 30min — session continues, no init call needed
 * - If inactivity >= 30min — sessionId += 1, new NUID from server (previous NUID kept if init fails)
 */
internal class CXNeftaService(
    private val stateRepo: CXNeftaStateRepository,
    private val requestProvider: CXNeftaRequestProvider,
    private val api: CXNeftaApi,
    scope: CoroutineScope = ThreadUtils.createIOScope("CXNeftaService"),
    appLifecycleEvents: Flow<Lifecycle.Event> = processLifecycleEvents(),
    private val clock: () -> Long = ::utcNowEpochMillis,
) {
    private val logger = CXLogger.forComponent("CXNeftaService")
    private val stateMutex = Mutex()

    /**
     * Collection begins at construction and handles events one at a time, so a stop waits for a
     * pending start, including its init call.
     */
    private val job = scope.launch {
        appLifecycleEvents.collect { event ->
            when (event) {
                Lifecycle.Event.ON_START -> startOrResumeSession()
                Lifecycle.Event.ON_STOP -> recordLastActive()
                else -> {}
            }
        }
    }

    /**
     * Returns null on failure, so the caller keeps the old nuid.
     */
    private suspend fun initNeftaSession(nuid: String, sessionId: Int): String? {
        val headers = requestProvider.buildHeaders(nuid)
        val request = requestProvider.buildInitRequest(nuid, sessionId)
        val result = api.init(request, headers)
        if (result is CXResult.Failure) {
            logger.w("Nefta init failed: ${result.error.formattedMessage}")
        }
        return result.successOrNull()?.nuid
    }

    suspend fun recordLastActive() = stateMutex.withLock {
        stateRepo.save(state.copy(lastActiveTimestamp = clock()))
    }

    suspend fun startOrResumeSession() {
        val now = clock()
        val current = stateMutex.withLock {
            val snapshot = state
            // Example: last active at 1,000,000 and now 2,900,000 gives 1,900,000 ms, which is
            // over the 1,800,000 ms timeout, so a new session starts.
            val inactivityMs = now - snapshot.lastActiveTimestamp
            val isFirstRun = snapshot.lastActiveTimestamp == 0L
            val isTimeout = inactivityMs >= SESSION_TIMEOUT_MS

            if (!isFirstRun && !isTimeout) {
                logger.d("Session resumed (inactive ${inactivityMs / 1000}s, within timeout)")
                stateRepo.save(snapshot.copy(lastActiveTimestamp = now))
                // Returns from the whole function, which releases the lock and skips the init
                // call.
                return
            }
            snapshot
        }

        // Example: a stored sessionId of 3 after a timeout becomes 4.
        val newSessionId = if (current.lastActiveTimestamp == 0L) 0 else current.sessionId + 1
        val newNuid = initNeftaSession(current.nuid, newSessionId) ?: current.nuid

        stateMutex.withLock {
            stateRepo.save(
                state.copy(
                    nuid = newNuid,
                    sessionId = newSessionId,
                    lastActiveTimestamp = now,
                    sessionStartTime = now,
                    adOpportunityId = 0,
                )
            )
        }
        logger.d("New session started: sessionId=$newSessionId, nuid=$newNuid")
    }

    fun cancel() {
        job.cancel()
        stateRepo.cancel()
    }

    val state: NeftaState
        get() = stateRepo.state

    /**
     * The increment and save share one lock, so concurrent callers get distinct ids. After a new
     * session resets it to 0, the first call returns 1.
     */
    suspend fun incrementAndSnapshotState(): NeftaState = stateMutex.withLock {
        val next = state.copy(adOpportunityId = state.adOpportunityId + 1)
        stateRepo.save(next)
        next
    }
}
