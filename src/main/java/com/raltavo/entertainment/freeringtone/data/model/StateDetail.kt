/*
 * Bundles a ringtone list, a current index, a screen type and a type string, each mutable with an
 * empty or zero default.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class StateDetail (
    var listData: List<RingtoneModel> = listOf(),
    var currentPosition: Int = 0,
    var screenType: ScreenType = ScreenType.MAIN,
    var type: String = ""
)
