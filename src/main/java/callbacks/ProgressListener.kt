package callbacks

/**
 * A listener to receive status about the progress of a task.
 */
interface ProgressListener {

  /**
   * Called when the task has started.
   */
  fun onLoadStart()

  /**
   * Called when the task has finished.
   */
  fun onLoadEnd()
}
