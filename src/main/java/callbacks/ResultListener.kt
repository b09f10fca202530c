package callbacks

/**
 * A listener to receive the result of a task.
 */
interface ResultListener {

  /**
   * Called when the task has succeeded.
   */
  fun onSuccess()

  /**
   * Called when the task has failed.
   */
  fun onFailure()
}
