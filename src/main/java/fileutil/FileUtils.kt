/*
 * Finds a ringtone's cache file and copies it to where ringtones are kept: on Android 10 and later
 * as a media store entry, and before that as a file in the public Ringtones folder. Names and
 * folders come from RingtoneStorage. Each copy method takes the cache file that getCacheFilePath
 * and getFileCache locate.
 */
package fileutil

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import app.util.RingtoneStorage
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.model.RingSetType
import java.io.File
import java.io.IOException

/** The earlier app version's ringtone files: the download cache and the copies in the ringtone folder (on RingtoneStorage). */
object FileUtils {
    /** The cache file of the ringtone at [url] (named after the url's last segment). */
    fun getCacheFilePath(url: String): String = RingtoneStorage.getDownloadFile(url.substringAfterLast('/')).path

    fun getFileCache(path: String): File = File(path)

    /** The file name a ringtone named [name] is saved under in the ringtone folder. */
    fun createFileName(name: String): String =
        RingtoneStorage.buildFileName(name, RingSetType(RingSetType.RingType.RINGTONE).shortName)

    /** [base]/[folder], made when missing. */
    fun makeFolder(base: File, folder: String): File = RingtoneStorage.resolveDirectory(base, folder) ?: File(base, folder)

    /** Android 10 on: writes [fileCache] into the media store's ringtones, under [target]'s name. */
    fun copyDownloadFileForAndroidQ(context: Context, fileCache: File, target: File) {
        // The audio collection of the primary external volume; RELATIVE_PATH below places the
        // entry in its Ringtones directory.
        val collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val details = ContentValues().apply {
            put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
            put(MediaStore.Audio.Media.DISPLAY_NAME, target.name)
            // IS_PENDING 1 hides the entry from other apps while its bytes are written; it is set
            // back to 0 once the copy ends.
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        // A refused insert throws, so nothing is written without an entry.
        val uri = context.contentResolver.insert(collection, details) ?: throw IllegalStateException("media store refused ${target.name}")
        // use closes both streams, including when the copy throws.
        context.contentResolver.openOutputStream(uri)?.use { out -> fileCache.inputStream().use { it.copyTo(out) } }
        // clear() drops the insert's values, so the update changes only IS_PENDING.
        details.clear()
        details.put(MediaStore.Audio.Media.IS_PENDING, 0)
        context.contentResolver.update(uri, details, null, null)
    }

    /** Before Android 10: copies [fileCache] into the ringtone folder as [ringtone]'s file; null when it could not. */
    fun copyDownloadFileForOldAndroid(ringtone: RingtoneModel, fileCache: File): File? {
        val folder = makeFolder(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_RINGTONES)
        val target = File(folder, createFileName(ringtone.name))
        return try {
            // overwrite = true replaces an earlier copy with the same name; copyTo returns the
            // target file.
            fileCache.copyTo(target, overwrite = true)
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }
}
