/*
 * Declares a suspend contract for applying a ringtone by set type and optional contact, reporting
 * the outcome through a callback rather than a return value.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.net.Uri
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult

interface SetRingtoneRepository {

    /**
     * The callback takes a Boolean flag plus a nullable SetRingtoneResult; contactUri is nullable.
     */
    suspend fun setRingtone(
        ringtone: Ringtone,
        ringSetType: RingSetType,
        contactUri: Uri?,
        callback: (Boolean, SetRingtoneResult?) -> Unit,
    )
}
