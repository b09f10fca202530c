/*
 * Gives Gson the runtime Type for reading JSON into MoodRingtoneResponse through a TypeToken
 * subclass.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneResponse

internal class MoodRingtoneType :
    TypeToken<MoodRingtoneResponse>()
