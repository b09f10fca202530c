package util.taskqueue

/**
 * A named queue that [QueuedTask]s attach to; its name leads each task log line.
 */
class TaskQueue(val name: String)
