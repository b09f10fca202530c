package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks init readiness of network adapters.
 *
 * Every started adapter concludes at most once — as **Ready** or **Failed**. [revision] is incremented
 * whenever an adapter is marked started or concludes.
 */
internal class AdapterReadinessRegistry {

    private val logger = CXLogger.forComponent("AdapterReadinessRegistry")
    private val states = ConcurrentHashMap<AdNetwork, Readiness>()
    /**
     * Concurrent set, because markStarted and the readers may run on different threads.
     */
    private val started: MutableSet<AdNetwork> = Collections.newSetFromMap(ConcurrentHashMap())

    // a one-shot latch per network, completed when its init concludes so callers can suspend on it.
    private val latches = ConcurrentHashMap<AdNetwork, CompletableDeferred<Unit>>()

    // listener notified when an adapter becomes ready
    @Volatile
    private var onReady: ((AdNetwork) -> Unit)? = null

    private val _revision = MutableStateFlow(0)
    val revision: StateFlow<Int> = _revision.asStateFlow()

    /** Marks that an init for the given adapter has started. */
    fun markStarted(network: AdNetwork) {
        // Repeated starts for one network keep a single entry but still bump revision each time.
        started.add(network)
        _revision.update { it + 1 }
    }

    fun markReady(network: AdNetwork) = conclude(network, Readiness.Ready)

    fun markFailed(network: AdNetwork) = conclude(network, Readiness.Failed)

    fun isStarted(network: AdNetwork): Boolean = network in started

    /** Adapters whose init has started but not yet concluded. */
    fun inProgress(): Set<AdNetwork> = started.filter { it !in states.keys }.toSet()

    /**
     * Suspends until the adapter's init is
     * concluded (Ready or Failed), no-op if already done or never started.
     */
    suspend fun awaitInitConcluded(network: AdNetwork) {
        // Checking the concluded state first means callers after conclusion return without
        // creating a latch.
        if (states[network] != null) return // already concluded
        // Without this, awaiting a never-started network would suspend forever.
        if (!isStarted(network)) return // never enqueued -> no-op
        // The latch is shared with conclude through computeIfAbsent, so a conclusion racing this
        // call still completes the same deferred.
        latchFor(network).await()
    }

    fun isReady(network: AdNetwork): Boolean = states[network] == Readiness.Ready

    fun isFailed(network: AdNetwork): Boolean = states[network] == Readiness.Failed

    /** Installs a listener invoked when an adapter becomes ready. */
    fun setOnReadyListener(listener: (AdNetwork) -> Unit) {
        onReady = listener
    }

    /**
     * Full init status for one adapter; [AdapterInitStatus.NotStarted] when it was never marked started.
     */
    fun statusOf(network: AdNetwork): AdapterInitStatus {
        return when (states[network]) {
            Readiness.Ready -> AdapterInitStatus.Ready
            Readiness.Failed -> AdapterInitStatus.Failed
            null -> if (isStarted(network)) AdapterInitStatus.Initializing else AdapterInitStatus.NotStarted
        }
    }

    private fun conclude(network: AdNetwork, readiness: Readiness) {
        // putIfAbsent keeps the first outcome; a later markReady or markFailed for the same
        // network changes nothing and does not bump revision.
        if (states.putIfAbsent(network, readiness) == null) {
            // wake any per-network init awaiters
            latchFor(network).complete(Unit)
            if (readiness == Readiness.Ready) {
                notifyReady(network)
            }
            _revision.update { it + 1 }
        }
    }

    private fun latchFor(network: AdNetwork): CompletableDeferred<Unit> =
        latches.computeIfAbsent(network) { CompletableDeferred() }

    private fun notifyReady(network: AdNetwork) {
        // A throwing listener is logged and swallowed so that conclude still bumps revision.
        runCatching { onReady?.invoke(network) }
            .onFailure { e -> logger.e("Ready listener failed for $network", e) }
    }

    /** Final disposition of one adapter's init. */
    private enum class Readiness { Ready, Failed }

}
