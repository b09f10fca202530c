package app.tasks

import java.util.concurrent.Executor

/**
 * Executes a [Runnable] directly calling [Runnable.run]
 *
 */
internal object DirectExecutor : Executor {
    /**
     * Runs the task on the calling thread, so listeners fire wherever the task completes.
     */
    override fun execute(r: Runnable) {
        r.run()
    }
}
