package util.taskqueue

/**
 * A task to be executed on a [TaskQueue].
 */
abstract class QueuedTask(
    /** The name of this task used in logs and toString(). */
    val name: String,
    val cancelable: Boolean = true
) {

    var queue: TaskQueue? = null
        private set
    /**
     * -1 means no next run is scheduled.
     */
    var nextExecuteNs = -1L

    /** Runs the task and returns its next scheduling value. */
    abstract fun execute(): Long

    fun attachToQueue(queue: TaskQueue) {
        // Attaching again to the same queue is a no-op; a different queue throws.
        if (this.queue === queue) return

        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString() = name
}
