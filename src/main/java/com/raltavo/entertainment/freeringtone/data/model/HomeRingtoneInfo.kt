/*
 * Carries a Ringtone list with two mutable flags, isFetchRingRetried and isS3Ringtones, both false
 * by default.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import java.util.ArrayList

data class HomeRingtoneInfo(
    val ringtones: List<Ringtone> = ArrayList(),
    var isFetchRingRetried: Boolean = false,
    var isS3Ringtones: Boolean = false
)
