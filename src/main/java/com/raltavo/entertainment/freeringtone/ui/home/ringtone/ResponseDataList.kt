/*
 * Returns the data field of any ResponseModel as it is, with no check or copy.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import com.raltavo.entertainment.freeringtone.data.api.ResponseModel

internal object ResponseDataList : (ResponseModel<*>) -> Any {
    override fun invoke(it: ResponseModel<*>): Any {
        return it.data
    }

}
