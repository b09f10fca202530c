package io.cloudx.sdk.internal.ads.banner

/**
 * Serial lifecycle command runner.
 *
 * The queue has no background worker thread. [execute] only schedules a drain through
 * [dispatch] when no drain is already scheduled; [drain] runs queued tasks until the
 * queue empties, then clears the scheduled flag under the lock.
 */
internal class SerialLifecycleExecutor(
    private val dispatch: (() -> Unit) -> Unit,
    private val onTaskFailure: (Exception) -> Unit,
) {

    private val lock = Any()
    private val tasks = ArrayDeque<() -> Unit>()
    /**
     * True while a drain is dispatched or running; guarantees at most one drain is active, so
     * tasks run one at a time in FIFO order.
     */
    private var drainScheduled = false

    fun execute(task: () -> Unit) {
        val shouldDrain = synchronized(lock) {
            tasks.addLast(task)
            if (drainScheduled) {
                false
            } else {
                drainScheduled = true
                true
            }
        }
        // dispatch runs outside the lock so a synchronous dispatcher can drain without
        // deadlocking.
        if (shouldDrain) {
            dispatch(::drain)
        }
    }

    private fun drain() {
        try {
            while (true) {
                val task = synchronized(lock) {
                    tasks.removeFirstOrNull()
                } ?: break
                try {
                    task()
                } catch (error: Exception) {
                    onTaskFailure(error)
                }
            }
        } finally {
            // Tasks added during a failure in the finally window are rescheduled here rather than
            // lost.
            val shouldDrain = synchronized(lock) {
                drainScheduled = false
                if (tasks.isEmpty()) {
                    false
                } else {
                    drainScheduled = true
                    true
                }
            }
            if (shouldDrain) {
                dispatch(::drain)
            }
        }
    }
}
