/*
 * Registers a ringtone file with the media store and applies it as a system default sound or as a
 * contact's custom ringtone. The outcome is reported through the callback instead of a return
 * value. setRingtone first resolves the file and a content URI for it. On Q and later the URI
 * comes from RingtoneStorage; below Q a MediaStore row is updated or inserted. It then writes that
 * URI to the contact or passes it to RingtoneManager. Failure paths call the callback with false
 * and return at once, and any exception is logged and reported the same way.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.MediaStore
import app.util.AppLog
import app.util.RingtoneStorage
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult
import java.io.File
import javax.inject.Inject

/**
 * The injected context supplies the content resolver used for media store, contact and system
 * setting writes.
 */
class SetRingtoneRepositoryImpl @Inject constructor(private val context: Context) : SetRingtoneRepository {

    @SuppressLint("Range")
    override suspend fun setRingtone(
        ringtone: Ringtone,
        ringSetType: RingSetType,
        contactUri: Uri?,
        callback: (Boolean, SetRingtoneResult?) -> Unit
    ) {
        try {
            val setRingtoneResult = SetRingtoneResult()
            setRingtoneResult.ringSetType = ringSetType
            setRingtoneResult.ringId = ringtone.id

            // Each branch below assigns this, and a null value ends the call before it is used.
            var savedUri: Uri?
            val name = RingtoneStorage.buildFileName(ringtone.name, ringSetType.shortName)
            // On Q and later the standard ringtones directory name is used; below Q each ring type
            // supplies its own folder.
            val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Environment.DIRECTORY_RINGTONES
            } else {
                ringSetType.folder
            }

            // Get file
            val file = if (ringtone.file != null) {
                // A stored path on the ringtone takes precedence; otherwise the file is expected
                // under the built name in the resolved external directory.
                File(ringtone.file!!)
            } else {
                val extDir = RingtoneStorage.resolveDirectory(Environment.getExternalStorageDirectory(), path)
                File(extDir, name)
            }

            // Register the file in the media store
            setRingtoneResult.ringSetType = ringSetType
            val values = ContentValues()

            // On Q and later no ContentValues are written here; the URI comes from
            // RingtoneStorage, and a null result ends the call with failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savedUri = RingtoneStorage.getAudioUri(context, file)
                if (savedUri == null) {
                    callback(false, setRingtoneResult)
                    return
                }
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                // At most one of these three flags is true, chosen by comparing the type string; a
                // type matching none leaves all three false.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, "is_ringtone" == ringSetType.type)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, "is_notification" == ringSetType.type)
                values.put(MediaStore.Audio.Media.IS_ALARM, "is_alarm" == ringSetType.type)
                values.put(MediaStore.Audio.Media.IS_MUSIC, false)
                values.put(MediaStore.Audio.Media.ARTIST, "ringtones")
                values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
                values.put(MediaStore.MediaColumns.TITLE, file.name)
                values.put(MediaStore.MediaColumns.SIZE, file.length())

                val uri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
                val contentResolver = context.contentResolver
                // Looks up any existing row by absolute path, so the same file is updated rather
                // than inserted a second time.
                val cursor = contentResolver.query(uri!!, null, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath), null)

                if (cursor != null && cursor.moveToFirst() && cursor.count > 0) {
                    val columnIndex = cursor.getColumnIndex(BaseColumns._ID)
                    // The _ID is read as a string and parsed to a long; appending it gives the
                    // row's item URI, so id 42 yields the collection URI ending in /42.
                    val id = java.lang.Long.parseLong(cursor.getString(columnIndex))
                    savedUri = ContentUris.withAppendedId(uri, id)
                    context.contentResolver.update(savedUri, values, null, null)
                    cursor.close()
                } else {
                    cursor?.close()
                    try {
                        // Only IllegalArgumentException from insert is handled here; a null result
                        // is handled just below.
                        savedUri = context.contentResolver.insert(uri, values)
                    } catch (e: IllegalArgumentException) {
                        AppLog.logDebug("OptimizeDownload >>>>> Error insert URI Ringtone")
                        callback(false, setRingtoneResult)
                        return
                    }
                }

                if (savedUri == null) {
                    callback(false, setRingtoneResult)
                    return
                }
            }

            // Set as ringtone
            if (RingSetType(RingSetType.RingType.CONTACT).type == ringSetType.type) {
                // With a null contactUri nothing is written, but the call still reaches the
                // success callback below.
                if (contactUri != null) {
                    val valuesContact = ContentValues(1)
                    valuesContact.put(ContactsContract.Contacts.CUSTOM_RINGTONE, savedUri.toString())
                    context.contentResolver.update(contactUri, valuesContact, null, null)
                }
            } else {
                try {
                    // The type's mediaType is passed as the RingtoneManager type, which selects
                    // the default sound that is replaced.
                    RingtoneManager.setActualDefaultRingtoneUri(context, ringSetType.mediaType, savedUri)
                } catch (e: IllegalArgumentException) {
                    AppLog.logDebug("OptimizeDownload >>>>>  Error set ringtone")
                    callback(false, setRingtoneResult)
                    return
                }
            }

            setRingtoneResult.savedUri = savedUri
            setRingtoneResult.ringSetType = ringSetType
            setRingtoneResult.ringId = ringtone.id
            callback(true, setRingtoneResult)
        } catch (e: SecurityException) {
            AppLog.logError(e, "OptimizeDownload >>>>> SetRingtoneRepository setRingtone Error")
            // Exception paths report a fresh SetRingtoneResult without type or id, unlike the
            // early-return paths above.
            callback(false, SetRingtoneResult())
        } catch (e: Exception) {
            AppLog.logError(e, "OptimizeDownload >>>>> SetRingtoneRepository setRingtone Error")
            callback(false, SetRingtoneResult())
        }
    }
}
