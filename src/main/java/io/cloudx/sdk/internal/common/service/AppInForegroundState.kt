package io.cloudx.sdk.internal.common.service

import android.app.ActivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Cached, fail-safe "is the app currently foregrounded?" query.
 *
 * [isInForeground] consults, in order:
 * 1. the process lifecycle state — STARTED/RESUMED = foreground, DESTROYED = background;
 * 2. a memoized process-importance read, cached for [IMPORTANCE_TTL_MS] so frequent calls don't
 *    hammer `ActivityManager.getMyMemoryState`;
 * 3. `null` when the state is unknown (the lifecycle state is inconclusive and the importance read threw).
 *
 * No clock read happens when the lifecycle state is definitive — the clock is only consulted when
 * the state is CREATED, INITIALIZED or unreadable.
 */
internal object AppInForegroundState {

    /** How long a memoized [ActivityManager] importance read is reused before re-querying. */
    internal const val IMPORTANCE_TTL_MS = 1_000L

    /**
     * The lambda defers ProcessLifecycleOwner.get until the first query instead of when this
     * object loads.
     */
    private val shared = Reader(
        lifecycleState = { ProcessLifecycleOwner.get().lifecycle.currentState },
        processImportance = { processImportance() },
        timeProvider = TimeProviderService(),
    )

    /**
     * @return `true` (foreground), `false` (definitively background), or `null` (unknown).
     */
    fun isInForeground(): Boolean? = shared.isInForeground()

    fun processImportance(): Int {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance
    }

    /** True iff an [ActivityManager.RunningAppProcessInfo.importance] value is a visible/foreground tier. */
    fun isVisibleImportance(importance: Int?): Boolean =
        importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE

    /**
     * Implementation, parameterised for testing.
     */
    internal class Reader(
        private val lifecycleState: () -> Lifecycle.State,
        private val processImportance: () -> Int,
        private val timeProvider: TimeProviderService,
    ) {
        private class Memo(val visible: Boolean, val atMs: Long)

        /**
         * Volatile so a memo written on one thread is seen by readers on others without locking.
         */
        @Volatile
        private var memo: Memo? = null

        fun isInForeground(): Boolean? {
            // runCatching turns a failing lifecycle read into null, which takes the importance
            // path like CREATED.
            when (runCatching(lifecycleState).getOrNull()) {
                Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> return true
                Lifecycle.State.DESTROYED -> return false
                // CREATED/INITIALIZED (or an unreadable state) is ambiguous: the Activity may be merely
                // covered/paused. Fall through to the importance read to disambiguate.
                else -> Unit
            }
            // Read the clock only here — the memo TTL only matters off the common fast path.
            val now = runCatching(timeProvider::elapsedRealtime).getOrNull()
            val cached = memo
            // Honour the memo only when a clock reading exists (so its age is known) and is < TTL.
            // No clock (null) or an unseeded memo means we can't bound staleness -> re-read.
            if (now != null && cached != null) {
                val age = now - cached.atMs
                // The lower bound 0 rejects a memo stamped later than now, so a clock that goes
                // backwards forces a fresh read. With a memo at 5_000 ms, reads at 5_000 to 5_999
                // reuse it and 6_000 re-queries.
                if (age in 0..<IMPORTANCE_TTL_MS) return cached.visible
            }
            // A throwing importance read yields null rather than false, so an unknown state is
            // never reported as background.
            val visible: Boolean? = runCatching(processImportance).getOrNull()
                ?.let { AppInForegroundState.isVisibleImportance(it) }
            // Cache only a definitive value, and only when a timestamp exists.
            if (visible != null && now != null) memo = Memo(visible, now)
            return visible
        }
    }
}
