/*
 * Maps a load outcome to an int code: DONE is 1, FAIL is 0.
 */
package com.tp.tracking.event

enum class LoadConfigType(val value: Int) {
    DONE(1), FAIL(0);
    companion object {
        fun getValue(status: LoadConfigType): Int {
            return status.value
        }
    }
}
