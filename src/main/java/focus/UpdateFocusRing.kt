package focus

/**
 * Asks the list the detail screen was opened from to scroll to [position]: [openFrom] names the
 * personal tab's list (0 favorites, 1 downloads; null = the list on screen) and [type] the screen kind.
 */
class UpdateFocusRing(val openFrom: Int?, val position: Int, val type: Int)
