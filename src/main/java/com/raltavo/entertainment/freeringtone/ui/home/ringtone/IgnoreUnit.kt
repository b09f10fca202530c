/*
 * A callback taking Unit that does nothing, for places needing a (Unit) -> Unit.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

internal object IgnoreUnit : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
    }

}
