/*
 * Subclassing TypeToken keeps List<ProcessRingStatus> at runtime, so Gson can read the list
 * despite erasure.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.model.ProcessRingStatus

internal class ProcessRingStatusListType :
    TypeToken<List<ProcessRingStatus>>()
