/*
 * Gson type token capturing List<RingtoneModel>, so JSON can be parsed into that generic list
 * type.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

class RingtoneListTypeToken: TypeToken<List<RingtoneModel>>()
