package util.taskqueue

import java.util.logging.Logger

/**
 * Owns the logger that task log lines go to.
 */
object TaskRunner {
    /**
     * The logger is named after this class, so logging settings for that name apply to every task
     * line.
     */
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
}
