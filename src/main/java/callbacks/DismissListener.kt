package callbacks

/**
 * A listener to receive status about whether a dialog was confirmed or cancelled.
 */
interface DismissListener {

  /**
   * The dialog was confirmed by the user.
   */
  fun onConfirm()

  /**
   * The dialog was cancelled by the user.
   */
  fun onCancel()
}
