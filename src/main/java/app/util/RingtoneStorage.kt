/*
 * Keeps ringtone audio on disk and in MediaStore. It builds ".mp3" names, creates folders under
 * app cache and external storage, and copies cached files outward. It registers audio under the
 * Ringtones relative path and writes HTTP bodies to files. The three MediaStore methods share one
 * flow: query by "_data" path, and on a match reuse that entry's id. With no match they insert an
 * entry with IS_PENDING=1 (two also write bytes into it), then reset IS_PENDING to 0. Download and
 * cache folders are resolved lazily, once per process.
 */
package app.util

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.model.RingSetType.RingType

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.Normalizer
import java.util.regex.Pattern

import okhttp3.ResponseBody

object RingtoneStorage {

    private val downloadFolder: String = RingSetType(RingType.DOWNLOAD).folder
    private val cacheDirectory: Lazy<File> = lazy { resolveCacheDir() }
    /**
     * The download folder sits inside `appCacheDir`, so first use of `downloadDir` also resolves
     * the cache directory. Both are fixed for the life of the process.
     */
    private val downloadDirectory: Lazy<File> = lazy { ensureDownloadDir() }

    private fun ensureDownloadDir(): File {
        val output = File(appCacheDir, downloadFolder)
        // Creates only one level, and the result of `mkdir` is ignored.
        if (!output.exists()) output.mkdir()
        return output
    }

    private fun resolveCacheDir(): File {
        return MainApplication.getInstance().cacheDir
    }

    private val downloadDir: File get() = downloadDirectory.value

    /**
     * NFD splits an accented letter into a base letter plus combining marks, and the regex removes
     * the marks, e.g. "é" becomes "e". "đ"/"Đ" do not decompose this way, so they are replaced by
     * hand. On any exception the input comes back unchanged.
     */
    private fun removeDiacritics(value: String): String {
        return try {
            val temp = Normalizer.normalize(value, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            val stripped = pattern.matcher(temp).replaceAll("")
            stripped.replace("đ", "d").replace("Đ", "D")
        } catch (ex: Exception) {
            value
        }
    }

    /**
     * Example with shortName "x": "Artist - My music Song.mp3" keeps no "/" part and loses ".mp3".
     * It then becomes "Artist - My  Song", then "Artist My  Song", then "Artist_My__Song", giving
     * "x_Artist_My__Song.mp3". ".mp3" at index 0 is not stripped, and "music" is removed only in
     * lower case.
     */
    fun buildFileName(name: String, shortName: String): String {
        var safeName = removeDiacritics(name)
        if (safeName.contains("/")) safeName = safeName.substring(safeName.lastIndexOf("/") + 1)
        if (safeName.indexOf(".mp3") > 0) safeName = safeName.substring(0, safeName.indexOf(".mp3"))
        safeName = safeName
            .replace("music", "")
            .replace(" - ", " ")
            .replace(" ", "_")
        safeName = "${shortName}_$safeName"
        safeName += ".mp3"
        return safeName
    }

    /**
     * Each segment is created under the one before. A null base with at least one segment returns
     * null. `mkdirs` results are ignored, so the returned folder may not exist.
     */
    fun resolveDirectory(base: File?, vararg segments: String): File? {
        var current = base
        for (segment in segments) {
            if (current == null) return null
            val next = File(current, segment)
            if (!next.exists()) next.mkdirs()
            current = next
        }
        val result = current!!
        if (!result.exists()) result.mkdirs()
        return result
    }

    /**
     * An existing non-empty destination is returned without copying. Otherwise an empty file is
     * created and filled from the cache in 1024-byte chunks. If the cache file is missing or
     * empty, the result is null and the empty file stays; a later call then copies over it. Any
     * exception also yields null.
     */
    fun copyToExternalFolder(ringtone: Ringtone, fileCache: File?, ringSetType: RingSetType): File? {
        try {
            val destFolder = resolveDirectory(Environment.getExternalStorageDirectory(), ringSetType.folder)
            val ringtoneName = buildFileName(ringtone.name, ringSetType.shortName)
            val fileExternal = File(destFolder, ringtoneName)
            if (fileExternal.exists() && fileExternal.length() > 0) return fileExternal
            fileExternal.createNewFile()
            if (fileCache != null && fileCache.exists() && fileCache.length() > 0) {
                val inputStream = fileCache.inputStream()
                val outputStream = java.io.FileOutputStream(fileExternal)
                inputStream.use { inp ->
                    outputStream.use { out ->
                        val buffer = ByteArray(1024)
                        var n: Int
                        // Copies until `read` returns -1 at end of stream.
                        while (inp.read(buffer).also { n = it } > 0) out.write(buffer, 0, n)
                        out.flush()
                    }
                }
                return File(destFolder, ringtoneName)
            }
        } catch (e: Exception) {
            // Any copy failure falls through to null
        }
        return null
    }

    @SuppressLint("Range")
    fun copyToRingtoneStore(context: Context, fileCache: File?, ringtone: Ringtone): File? {
        val externalStorage = Environment.getExternalStorageDirectory()
        val destFolder = resolveDirectory(externalStorage, Environment.DIRECTORY_RINGTONES)
        val ringtoneName = buildFileName(ringtone.name, RingSetType(RingType.RINGTONE).shortName)
        val fileExternal = fileCache ?: File(destFolder, ringtoneName)
        val collection =
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val musicDetails = ContentValues().apply {
            put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
            put(MediaStore.Audio.Media.DISPLAY_NAME, ringtoneName)
            // A pending entry stays hidden from other apps until IS_PENDING is set back to 0
            // below.
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        val selection = "_data=?"
        val selectionArgs = arrayOf("${fileExternal.absolutePath}")
        val query = context.contentResolver.query(collection, null, selection, selectionArgs, null)
        var out: Uri? = null
        // Reuse an existing media entry for this path, otherwise insert and fill a new one
        if (query != null && query.moveToFirst() && query.count > 0) {
            val idIndex = query.getColumnIndex("_id")
            val id = query.getString(idIndex)
            query.close()
            // The "_id" column is read as a string and parsed to build the item Uri.
            val idLong = id.toLong()
            out = ContentUris.withAppendedId(collection, idLong)
        } else {
            // Returns null if the insert is refused, as this line is outside the
            // try.
            out = context.contentResolver.insert(collection, musicDetails) ?: return null
            try {
                fileExternal.inputStream().use { inp ->
                    context.contentResolver.openFileDescriptor(out!!, "w").use {
                        // If no descriptor is returned, nothing is written, yet the entry is still
                        // un-pended below.
                        if (it != null) {
                            ParcelFileDescriptor.AutoCloseOutputStream(it)
                                .use { outStream -> inp.copyTo(outStream) }
                        }
                    }
                }
            } catch (ex: Exception) {
                AppLog.logInfo("OptimizeDownload >>>>>>> Error copy File $ringtone")
                // Removes the half-written entry so no pending row is left behind.
                context.contentResolver.delete(out!!, null, null)
                musicDetails.clear()
                return null
            }
        }
        val newOutput = File(destFolder, ringtoneName)
        // Clear the pending flag so the entry becomes visible
        musicDetails.clear()
        musicDetails.put(MediaStore.Audio.Media.IS_PENDING, 0)
        // Only IS_PENDING is updated here; the other values were cleared first.
        context.contentResolver.update(out!!, musicDetails, null, null)
        return newOutput
    }

    fun getDownloadFile(fileName: String): File {
        // Recreates the folder if it was removed after lazy setup. The returned file itself is not
        // created.
        if (!downloadDir.exists()) downloadDir.mkdir()
        return File(downloadDir, fileName)
    }

    @SuppressLint("Range")
    fun writeToMediaStore(context: Context, body: ResponseBody?, downloadFile: File): Uri? {
        val collection =
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val musicDetails = ContentValues().apply {
            put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
            put(MediaStore.Audio.Media.DISPLAY_NAME, downloadFile.name)
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        var out: Uri? = null
        val selection = "_data=?"
        val selectionArgs = arrayOf("${downloadFile.absolutePath}")
        val query = context.contentResolver.query(collection, null, selection, selectionArgs, null)
        if (query != null && query.moveToFirst() && query.count > 0) {
            val idIndex = query.getColumnIndex("_id")
            val id = query.getString(idIndex)
            query.close()
            val idLong = id.toLong()
            out = ContentUris.withAppendedId(collection, idLong)
        } else {
            try {
                // Inside the try, so a null insert result also reaches the catch, where only a
                // created entry is deleted.
                out = context.contentResolver.insert(collection, musicDetails)
                if (body != null) {
                    // If `insert` returned null, `out!!` throws here and control passes to the
                    // catch.
                    context.contentResolver.openFileDescriptor(out!!, "w").use {
                        if (it != null) {
                            ParcelFileDescriptor.AutoCloseOutputStream(it)
                                .use { outStream -> body.byteStream().use { it.copyTo(outStream) } }
                        }
                    }
                }
            } catch (ex: Exception) {
                AppLog.logDebug("OptimizeDownload >>>>>> Error save ${downloadFile.absolutePath}")
                // Deletes only when `insert` produced an entry.
                out?.let { context.contentResolver.delete(it, null, null) }
                musicDetails.clear()
                return null
            }
        }
        musicDetails.clear()
        musicDetails.put(MediaStore.Audio.Media.IS_PENDING, 0)
        context.contentResolver.update(out!!, musicDetails, null, null)
        return out
    }

    @SuppressLint("Range")
    fun getAudioUri(context: Context, downloadFile: File): Uri? {
        val collection =
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val musicDetails = ContentValues().apply {
            put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
            put(MediaStore.Audio.Media.DISPLAY_NAME, downloadFile.name)
            put(MediaStore.Audio.Media.IS_PENDING, 1)
        }
        val selection = "_data=?"
        val selectionArgs = arrayOf("${downloadFile.absolutePath}")
        val query = context.contentResolver.query(collection, null, selection, selectionArgs, null)
        return when {
            query != null && query.moveToFirst() && query.count > 0 -> {
                val idIndex = query.getColumnIndex("_id")
                val id = query.getString(idIndex)
                query.close()
                val idLong = id.toLong()
                ContentUris.withAppendedId(collection, idLong)
            }
            else -> try {
                context.contentResolver.insert(collection, musicDetails)
            } catch (ex: Exception) {
                AppLog.logDebug(" OptimizeDownload ------->Error save getAudioUri :${downloadFile.absolutePath}")
                // Nothing was inserted, so there is no entry to delete
                musicDetails.clear()
                return null
            }
        }.also {
            musicDetails.clear()
            musicDetails.put(MediaStore.Audio.Media.IS_PENDING, 0)
            context.contentResolver.update(it!!, musicDetails, null, null)
        }
    }

    /**
     * Resolved once from the application's cache directory; `downloadDirectory` is built on top of
     * it.
     */
    val appCacheDir: File get() = cacheDirectory.value

    /**
     * Uses the given context's cache folder. It returns the file only if it already existed;
     * otherwise it creates it empty and returns null. The next call with the same ringtone
     * therefore returns that file, even if still empty.
     */
    fun createCachedFile(context: Context, ringtone: Ringtone): File? {
        return try {
            val cacheFolder = resolveDirectory(context.cacheDir, RingSetType(RingType.DOWNLOAD).folder)
            val fileName = buildFileName(ringtone.name, RingSetType(RingType.DOWNLOAD).shortName)
            val fileDownload = File(cacheFolder, fileName)
            when {
                fileDownload.exists() -> fileDownload
                else -> try {
                    fileDownload.createNewFile()
                    null
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }


    fun getImageCacheFile(hashtag: String): File {
        val context = MainApplication.getInstance().applicationContext
        var dir = File(context.cacheDir, util.ImageCache.dirName())

        // Fall back to the plain cache directory when the subfolder can't be used
        dir = try {
            // If the subfolder neither exists nor can be made, or the check throws, images go
            // straight into the cache root.
            if (dir.exists() || dir.mkdirs()) dir else context.cacheDir
        } catch (e: Throwable) {
            context.cacheDir
        }

        return File(dir, "$hashtag.jpg")
    }


    /**
     * Returns false for a null body or an IOException; other exceptions propagate. Any existing
     * file is overwritten.
     */
    fun writeResponseBody(body: ResponseBody?, fileDownload: File): Boolean {
        if (body == null) return false
        return try {
            val inputStream = body.byteStream()
            val outputStream = FileOutputStream(fileDownload)
            val fileReader = ByteArray(4096)
            inputStream.use { input ->
                outputStream.use { output ->
                    while (input.read(fileReader).apply {
                            // `apply` returns the read count, so the loop condition both writes
                            // each chunk and stops at -1; the loop body is empty.
                            if (this != -1) output.write(fileReader, 0, this)
                        } != -1) {
                    }
                    output.flush()
                }
            }
            true
        } catch (e: IOException) {
            AppLog.logDebug("OptimizeDownload >>>> writeResponseBodyToDisk fail: ${e.message}")
            false
        }
    }
}
