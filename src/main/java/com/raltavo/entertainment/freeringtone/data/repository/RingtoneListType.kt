/*
 * Subclassing TypeToken keeps ArrayList<Ringtone> at runtime, so Gson can read typed ringtone
 * lists despite erasure.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

import java.util.ArrayList

internal class RingtoneListType : TypeToken<ArrayList<Ringtone>>()
