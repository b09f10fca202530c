/*
 * Holds the one active placement worker for the whole process and swaps it in two steps. install
 * only records the current state into a transaction, and commit replaces the worker only if no
 * other commit ran in between. Commit registers a process lifecycle observer once, pauses prefetch
 * when the app is not started, starts the new worker, then destroys the old one. If start fails,
 * it restores the previous worker, placements and observer and destroys the new worker. The
 * observer resumes prefetch on start and pauses it on stop for whichever worker is current.
 */
package adapter.applovin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.cloudx.adapter.applovin.PlacementConfig

internal object WorkerRegistry {
    
    /**
     * Volatile so that activeWorker and the lifecycle observer can read it without the lock; every
     * write happens under the registry lock.
     */
    @Volatile
    private var worker: PlacementRegistry? = null
    private var placements: List<PlacementConfig>? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    val activeWorker: PlacementRegistry?
        get() = worker
    
    
    /**
     * Placements are compared by list equality, so an equal list in a different instance still
     * matches while a worker is installed.
     */
    @Synchronized
    fun matchesPlacements(candidate: List<PlacementConfig>): Boolean =
        worker != null && placements == candidate

    fun install(
        newWorker: PlacementRegistry,
        newPlacements: List<PlacementConfig>
    ): InstallTransaction = 
        installWithLifecycle(
            newWorker,
            newPlacements,
            ProcessLifecycleOwner.get().lifecycle
        )

    /**
     * Changes nothing yet. The transaction records the current worker, placements and observer. It
     * reuses the existing observer, or creates one that is only added to the lifecycle on commit.
     */
    fun installWithLifecycle(
        newWorker: PlacementRegistry,
        newPlacements: List<PlacementConfig>,
        lifecycle: Lifecycle
    ): InstallTransaction = synchronized(this) {
        WorkerInstallation(
            previousWorker = worker,
            previousPlacements = placements,
            worker = newWorker,
            placements = newPlacements,
            lifecycle = lifecycle,
            previousObserver = lifecycleObserver,
            observer = lifecycleObserver ?: createLifecycleObserver()
        )
    }

    private class WorkerInstallation(
        private val previousWorker: PlacementRegistry?,
        private val previousPlacements: List<PlacementConfig>?,
        private val worker: PlacementRegistry,
        private val placements: List<PlacementConfig>,
        private val lifecycle: Lifecycle,
        private val previousObserver: DefaultLifecycleObserver?,
        private val observer: DefaultLifecycleObserver
    ) : InstallTransaction {

        private var committed = false

        override fun commit() {
            synchronized(this@WorkerRegistry) {
                if (committed) return
                // If another transaction committed after this one was created, the worker identity
                // differs and commit throws. committed stays false, so a later cancel still
                // destroys the new worker.
                if (WorkerRegistry.worker !== previousWorker) {
                    throw IllegalStateException("AppLovin worker installation was superseded")
                }
                val addedObserver = previousObserver == null
                // The observer is added only when none existed before, so a single observer serves
                // every later worker.
                if (addedObserver) lifecycle.addObserver(observer)
                WorkerRegistry.worker = this@WorkerInstallation.worker
                WorkerRegistry.placements = this@WorkerInstallation.placements
                lifecycleObserver = observer
                try {
                    // A worker installed while the process is below STARTED begins with prefetch
                    // paused, and onStart resumes it later.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        this@WorkerInstallation.worker.pausePrefetch()
                    }
                    this@WorkerInstallation.worker.start()
                } catch (error: Exception) {
                    // Roll back to the previous worker when the new one fails to start
                    restorePrevious(removeNewObserver = addedObserver)
                    // committed is set before destroying the failed worker, so a later commit or
                    // cancel does nothing and cannot destroy it a second time.
                    committed = true; try { this@WorkerInstallation.worker.destroy() } catch (_: Exception) {} catch (_: LinkageError) {}
                    throw error
                } catch (error: LinkageError) {
                    restorePrevious(addedObserver)
                    committed = true; try { this@WorkerInstallation.worker.destroy() } catch (_: Exception) {} catch (_: LinkageError) {}
                    throw error
                }
                // The old worker is destroyed only after the new one has started, and any failure
                // from that destroy is ignored.
                committed = true
                try { previousWorker?.destroy() } catch (_: Exception) {} catch (_: LinkageError) {}
            }
        }

        override fun cancel() {
            synchronized(this@WorkerRegistry) {
                // After a commit or cancel, both methods do nothing.
                if (committed) return
                committed = true
                try { worker.destroy() } catch (_: Exception) {} catch (_: LinkageError) {}
            }
        }

        /**
         * removeNewObserver is true only when this commit added the observer, so an observer that
         * was already registered stays in place.
         */
        private fun restorePrevious(removeNewObserver: Boolean) {
            WorkerRegistry.worker = previousWorker
            WorkerRegistry.placements = previousPlacements
            lifecycleObserver = previousObserver
            if (removeNewObserver) {
                try { lifecycle.removeObserver(observer) } catch (_: Exception) {} catch (_: LinkageError) {}
            }
        }
    }

    private fun createLifecycleObserver(): DefaultLifecycleObserver {
        return WorkerLifecycleObserver()
    }

    private class WorkerLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        /**
         * Reads the current worker when the event arrives, so after a swap the events reach the
         * new worker.
         */
        override fun onStart(owner: LifecycleOwner) {
            worker?.resumePrefetch()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            worker?.pausePrefetch()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    }
}
