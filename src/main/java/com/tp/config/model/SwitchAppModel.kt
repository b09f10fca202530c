/*
 * Carries a requireSwitchApp flag, false by default, plus a read-only packageName.
 */
package com.tp.config.model

class SwitchAppModel {

    var requireSwitchApp: Boolean = false

    val packageName = ""
}
