package adconfig

/**
 * A screen event on the bus (bus.AdsBus): [tag] names the screen it is for, [type] what happened
 * (1 a rewarded ad's result, 2 a show-or-hide of the screen's ads) and [code] its detail (for a
 * rewarded result: 1 earned, 0 closed, 5 failed to show).
 */
class AdsEvent(val tag: String, val type: Int, val code: Int)
