package io.cloudx.sdk.internal.ads.banner

import kotlinx.coroutines.Job

/**
 * Coalesces start/stop auto-refresh requests so only the latest one applies.
 *
 * Each request is stamped with an increasing id so that, of several requests from a rapid
 * toggle, only the latest id runs. Submitting a new request cancels the previous waiter,
 * so a stop also cancels a pending start.
 */
internal class AutoRefreshRequests {

    /**
     * Incremented on every submit, so ids start at 1 and each one is unique.
     */
    private var latest = 0L
    /**
     * Null until the first submit, so latestIsStop is false before any request arrives.
     */
    private var latestStart: Boolean? = null
    private var waiter: Job? = null
    private val lock = Any()

    fun isLatest(id: Long): Boolean = synchronized(lock) { latest == id }

    /** The latest request is a stop. */
    fun latestIsStop(): Boolean = synchronized(lock) { latestStart == false }

    /**
     * Assigns an id to this request, records it as latest, and replaces any pending waiter.
     * [launchWaiter] runs under the lock.
     */
    fun submit(start: Boolean, launchWaiter: (id: Long) -> Job): Job = synchronized(lock) {
        latest += 1
        val id = latest
        latestStart = start
        // The new waiter is created before the old one is cancelled; because this runs under the
        // lock, no other submit can interleave.
        val launched = launchWaiter(id)
        // Cancelling also stops a waiter still suspended on initJob.join, so a superseded request
        // never reaches the manager.
        waiter?.cancel()
        waiter = launched
        launched
    }
}
