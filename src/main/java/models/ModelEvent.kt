package models

/**
 * Asks the personalization screen's current list to scroll: [type] 0 scrolls to the ringtone
 * whose id is [position].
 */
class ModelEvent(val type: Int, val position: Int)
