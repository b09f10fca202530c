/*
 * Adapts a plain callback into a QueuedTask whose execute returns -1L.
 */
package util.taskqueue

class CallbackTask(
    name: String,
    cancelable: Boolean,
    private val callback: () -> Unit
) : QueuedTask(name, cancelable) {
    override fun execute(): Long {
        callback()
        return -1L
    }
}
