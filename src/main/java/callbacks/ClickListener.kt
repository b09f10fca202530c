package callbacks

/**
 * A listener to receive click events.
 */
interface ClickListener {

  /**
   * Called on a normal tap.
   */
  fun onClick()

  /**
   * Called on a long press.
   */
  fun onLongClick()
}
