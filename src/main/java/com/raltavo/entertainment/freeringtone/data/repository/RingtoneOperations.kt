/*
 * Declares the suspend operations that act on a single Ringtone: loading its detail, recording a
 * play, downloading it, and applying it as a ringtone or a notification. All of them except
 * recordPlay hand a Ringtone to a callback and also return one.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.RingSetType
import kotlinx.coroutines.CoroutineScope
import java.io.File

interface RingtoneOperations {
    suspend fun fetchRingtoneDetail(ringtone: Ringtone, callback: (Ringtone) -> Unit): Ringtone
    suspend fun recordPlay(ringtone: Ringtone)
    suspend fun downloadRingtone(ringtone: Ringtone, callback: (Ringtone) -> Unit): Ringtone
    /**
     * The callback receives a success flag, the ringtone and a File that may be null. The caller
     * supplies the CoroutineScope.
     */
    suspend fun applyAsRingtone(
        ringtone: Ringtone,
        ringSetType: RingSetType,
        scope: CoroutineScope,
        callback: (Boolean, Ringtone, File?) -> Unit
    ): Ringtone
    /**
     * Takes the same inputs and callback shape as applyAsRingtone, used to set the sound as a
     * notification.
     */
    suspend fun applyAsNotification(
        ringtone: Ringtone,
        ringSetType: RingSetType,
        scope: CoroutineScope,
        callback: (Boolean, Ringtone, File?) -> Unit
    ): Ringtone
}
