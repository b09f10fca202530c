/*
 * Maps each RingType to what a set or download step needs: the public Environment folder, the
 * RingtoneManager type, a short tag, the toast string id and the MediaStore audio column. RINGTONE
 * and CONTACT share their folder, media type and toasts, and differ only in tag and column.
 * DOWNLOAD has no ringtone role.
 */
package com.raltavo.entertainment.freeringtone.model

import app.res.StringIds
import android.media.RingtoneManager
import android.os.Environment
import android.provider.MediaStore

class RingSetType(val ringType: RingType) {
    enum class RingType {
        RINGTONE,
        CONTACT,
        NOTIFICATION,
        ALARM,
        DOWNLOAD
    }

    val folder: String
        get() = when (ringType) {
            RingType.RINGTONE, RingType.CONTACT -> Environment.DIRECTORY_RINGTONES
            RingType.NOTIFICATION -> Environment.DIRECTORY_NOTIFICATIONS
            RingType.ALARM -> Environment.DIRECTORY_ALARMS
            RingType.DOWNLOAD -> Environment.DIRECTORY_DOWNLOADS
        }

    /**
     * DOWNLOAD falls to the else branch and gets 10000, which matches none of the RingtoneManager
     * types used above.
     */
    val mediaType
        get() = when (ringType) {
            RingType.RINGTONE, RingType.CONTACT -> RingtoneManager.TYPE_RINGTONE
            RingType.NOTIFICATION -> RingtoneManager.TYPE_NOTIFICATION
            RingType.ALARM -> RingtoneManager.TYPE_ALARM
            else -> 10000
        }

    val shortName
        get() = when (ringType) {
            RingType.RINGTONE -> "ring"
            RingType.CONTACT -> "contact"
            RingType.NOTIFICATION -> "notify"
            RingType.ALARM -> "alarm"
            RingType.DOWNLOAD -> "down"
        }

    /**
     * All set types share StringIds.setSuccess on success and each has its own failure id, while
     * DOWNLOAD uses the download pair.
     */
    fun getToast(isOk: Boolean) = when (ringType) {
        RingType.RINGTONE, RingType.CONTACT -> if (isOk) StringIds.setSuccess else StringIds.setRingtoneFailed
        RingType.NOTIFICATION -> if(isOk) StringIds.setSuccess else StringIds.setNotificationFailed
        RingType.ALARM -> if(isOk) StringIds.setSuccess else StringIds.setAlarmFailed
        RingType.DOWNLOAD -> if(isOk) StringIds.downloadSuccess else StringIds.downloadFailed
    }

    /**
     * CONTACT uses the literal column name "is_contact" rather than a MediaStore constant, and
     * DOWNLOAD gets an empty string.
     */
    val type
        get() = when (ringType) {
            RingType.RINGTONE -> MediaStore.Audio.AudioColumns.IS_RINGTONE
            RingType.CONTACT -> "is_contact"
            RingType.NOTIFICATION -> MediaStore.Audio.AudioColumns.IS_NOTIFICATION
            RingType.ALARM -> MediaStore.Audio.AudioColumns.IS_ALARM
            else -> ""
        }
}
