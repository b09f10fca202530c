/*
 * Maps a play to the integer 1 (FIRST_PLAY) or 0 (NOT_FIRST_PLAY), which getValue returns.
 */
package com.tp.tracking.event

enum class FirstPlayType(val value: Int) {
    FIRST_PLAY(1),
    NOT_FIRST_PLAY(0);

    companion object {
        fun getValue(firstPlayType: FirstPlayType): Int {
            return firstPlayType.value
        }
    }

}
