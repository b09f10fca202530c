/*
 * Keeps a one-way initialized flag in a process-wide singleton, with the setter guarded by
 * CrashGuard.
 */
package gps.topics

import app.crash.CrashGuard
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {
    private val TAG = GpsTopicsManager::class.java.toString()

    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    private val initialized = AtomicBoolean(false)

    /** Marks the manager as initialized. */
    @JvmStatic
    fun markInitialized() {
        // Once CrashGuard reports this class as crashing, the flag is left as is, and any
        // throwable is passed to handleThrowable instead of being rethrown.
        if (CrashGuard.isCrashing(GpsTopicsManager::class.java)) {
            return
        }
        try {
            initialized.set(true)
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, GpsTopicsManager::class.java)
        }
    }
}
