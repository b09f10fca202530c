/*
 * Returns a response's data, or a fresh mutable list built from DefaultRingtones.items() when that
 * data is empty, so an empty response still yields the default ringtones.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import com.raltavo.entertainment.freeringtone.data.api.ResponseModel
import defaults.DefaultRingtones

internal object ResponseDataOrEmpty : (ResponseModel<*>) -> Any {
    override fun invoke(it: ResponseModel<*>): Any {
        return if (it.data.isEmpty()) DefaultRingtones.items().toMutableList() else it.data
    }

}
