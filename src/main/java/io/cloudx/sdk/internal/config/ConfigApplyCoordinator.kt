package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.CXLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Drives rewire handlers and reports apply progress to the [ConfigStore].
 *
 * Collects the store's [ConfigStore.snapshots] from a single long-lived coroutine, runs
 * [rewires] sequentially for every snapshot with a newer generation, and calls
 * [ConfigStore.reportAppliedThrough] after each pass completes, whether or not any rewire
 * work was performed.
 *
 * A [ConfigRewire] throw is logged at error and skipped; the pass continues with the
 * remaining rewires and the report still fires once the sequential run completes.
 *
 * Cancellation is checked before every rewire and again before the report, so a collector
 * cancelled mid-pass does not report the generation.
 */
internal class ConfigApplyCoordinator(
    private val store: ConfigStore,
    private val rewires: List<ConfigRewire>,
    private val scope: CoroutineScope,
    /**
     * Invoked from [stop] after the collector job is cancelled. Default is a no-op.
     */
    private val onStop: () -> Unit = {},
) {
    private val logger = CXLogger.forComponent("ConfigApplyCoordinator")

    @Volatile
    private var job: Job? = null

    /**
     * Start the collector. Idempotent: a second call before [stop] is a silent no-op.
     *
     * The `initial` snapshot is captured synchronously here (before the launch) and serves
     * as the baseline the first collected snapshot is compared against.
     */
    fun start() {
        // The null check and assignment are not atomic, so two threads calling start at once can
        // both launch a collector.
        if (job != null) return

        // Read before launching so a snapshot published between start and the first collect is
        // still compared against this baseline.
        val initial = store.initial
        job = scope.launch {
            // Advanced only after a full pass, so every rewire in one pass sees the same previous
            // snapshot.
            var last = initial
            store.snapshots
                .collect { snapshot ->
                    // Only newer generations trigger an apply pass.
                    if (snapshot.generation <= last.generation) return@collect

                    rewires.forEach { rewire ->
                        // Abort the pass before the next rewire if the collector was cancelled.
                        coroutineContext.ensureActive()
                        // Rewires run one after another on the collector coroutine; a slow rewire
                        // delays the later ones and the report.
                        try {
                            rewire.onApplied(last, snapshot)
                        } catch (t: CancellationException) {
                            // Rethrown so cancellation ends the collector instead of being logged
                            // as a rewire failure.
                            throw t
                        } catch (t: Exception) {
                            // A failing rewire does not stop the remaining rewires or the report.
                            logger.e(
                                "Config rewire ${rewire::class.java.simpleName} failed for " +
                                    "generation ${snapshot.generation}",
                                t,
                            )
                        }
                    }
                    // Updated even when rewires threw, so a failed generation is not retried by a
                    // later equal generation.
                    last = snapshot

                    // Skip the report when the collector was cancelled after the rewire loop.
                    coroutineContext.ensureActive()
                    try {
                        store.reportAppliedThrough(snapshot.generation)
                    } catch (t: CancellationException) {
                        // Rethrown for the same reason as in the rewire loop.
                        throw t
                    } catch (t: Exception) {
                        logger.e(
                            "Config apply report failed for generation " +
                                "${snapshot.generation}",
                            t,
                        )
                    }
                }
        }
    }

    /**
     * Cancel the collector job and discard any pending applied report on the store, then
     * invoke the [onStop] hook. [start] may be called again afterwards to resume applies.
     */
    fun stop() {
        job?.cancel()
        // Cleared so a later start can launch a fresh collector; the cancelled job may still be
        // finishing its current rewire.
        job = null
        // Called after cancelling so a report from the stopped pass does not survive into the next
        // start.
        store.discardPendingApplied()
        onStop()
    }
}
