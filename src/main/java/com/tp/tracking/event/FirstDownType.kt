/*
 * Maps FIRST_DOWN to 1 and NOT_FIRST_DOWN to 0, and getValue returns that integer.
 */
package com.tp.tracking.event

enum class FirstDownType(val value: Int) {
    FIRST_DOWN(1),
    NOT_FIRST_DOWN(0);

    companion object {
        fun getValue(firstDown: FirstDownType): Int {
            return firstDown.value
        }
    }
}
