/*
 * Logs task events at fine level and formats nanosecond durations for display.
 */
package util.taskqueue

fun QueuedTask.log(queue: TaskQueue, message: String) {
    logTask(this, queue, message)
}

fun formatDuration(ns: Long): String {
    val s = when {
        // Adding or subtracting half a unit rounds to the nearest unit, and the result is
        // right-aligned to six characters; for example, 1_499_999 ns becomes "  1 ms".
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1_000} \u00b5s"
        ns < 999_500 -> "${(ns + 500) / 1_000} \u00b5s"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }
    return "%6s".format(s)
}

private fun logTask(task: QueuedTask, queue: TaskQueue, message: String) {
    TaskRunner.logger.fine("${queue.name} ${"%-22s".format(message)}: ${task.name}")
}
