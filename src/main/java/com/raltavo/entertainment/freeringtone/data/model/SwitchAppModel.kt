/*
 * Exposes one flag, false by default, that only this class can set.
 */
package com.raltavo.entertainment.freeringtone.data.model

class SwitchAppModel {
    var requireSwitchApp : Boolean = false
        private set
}
