/*
 * A Throwable callback that does nothing, so any error given to it is dropped.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

internal object IgnoreErrorC : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }

}
