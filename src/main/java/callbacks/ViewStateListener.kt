package callbacks

/**
 * Interface to be used for listening when a view is shown or hidden.
 */
interface ViewStateListener {

  /**
   * When the associated view is shown.
   */
  fun onShown()

  /**
   * When the associated view is hidden.
   */
  fun onHidden()
}
