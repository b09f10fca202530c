/*
 * An error callback that discards any Throwable passed to it.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

internal object IgnoreErrorA : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }

}
