package callbacks

/**
 * A callback interface for listening to scroll events.
 */
interface ScrollListener {

  /**
   * Called when scrolling starts.
   */
  fun onScrollStart()

  /**
   * Called when scrolling ends.
   */
  fun onScrollEnd()

  /**
   * Called after scrolling has ended and the view is idle.
   */
  fun onScrollIdle()
}
