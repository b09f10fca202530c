package utils

import app.util.AppUtils

/**
 * The ad-unit waterfall of one placement, in the names the call-theme screens use: the first
 * high-floor unit, the second one, then the normal unit (AppUtils.buildIdList keeps the order and
 * drops disabled high floors).
 */
object AdListHelper {
    /**
     * adIdHigh1 goes in as the normal unit, last in the list, not as a high floor.
     */
    fun buildIdList(
        adUnitIdHigh1: String,
        adUnitIdHigh2: String,
        adIdHigh1: String,
        enableHigh1: Boolean,
        enableHigh2: Boolean
    ): List<String> = AppUtils.buildIdList(
        adUnitHigh1 = adUnitIdHigh1,
        adUnitHigh2 = adUnitIdHigh2,
        adUnit = adIdHigh1,
        isHighFloorsEnable1 = enableHigh1,
        isHighFloorsEnable2 = enableHigh2
    )
}
