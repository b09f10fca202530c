/*
 * Fetches a zip of images for a country from Firebase Storage and keeps an extracted copy in the
 * app cache. It returns the image files, or null on failure. A mutex serializes calls so that two
 * downloads never work on the shared cache, staging and backup directories at once. When more than
 * five images are already cached they are returned without any download. Otherwise the archive is
 * saved to a .part file and extracted into a staging directory. The current cache is renamed to a
 * backup before the staging directory is swapped into its place.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.content.Context
import com.google.firebase.storage.FirebaseStorage
import app.util.AppLog
import util.ImageCache
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class StorageRepository @Inject constructor(
    val context: Context
) {

    /**
     * Held for the whole call, including the IO-dispatched download and extraction.
     */
    private val mutex = Mutex()

    /**
     * Downloads the zip archive from Firebase Storage into the app cache, extracts it to
     * a staging directory, and then swaps it in place of the existing image cache.
     */
    suspend fun downloadZipToCacheAndUnzip(countryCode: String, urlFirebaseStorage: String): List<File>? = mutex.withLock {
        withContext(Dispatchers.IO) {
            val zipFileName = "${countryCode}.zip"
            val localDir = File(context.cacheDir, ImageCache.dirName())

            // Make sure the cache path is a usable directory.
            if (localDir.exists() && !localDir.isDirectory) {
                AppLog.logDebug("SINGER --> Cache path is not a directory: ${localDir.absolutePath}")
                return@withContext null
            }

            if (!localDir.exists()) {
                val created = localDir.mkdirs()
                if (!created) {
                    AppLog.logDebug("SINGER --> Cannot create cache directory: ${localDir.absolutePath}")
                    return@withContext null
                }
            }

            val existing = localDir.listFiles()
                ?.filter { it.isFile && ImageCache.isImageFile(it) }
                .orEmpty()
            // Only regular files accepted by isImageFile count: six cached images are returned as
            // is, while five or fewer trigger a fresh download.
            if (existing.size > 5) {
                AppLog.logInfo("SINGER --> Found ${existing.size} files (> 5). Using cached data.")
                return@withContext existing
            }
            AppLog.logInfo("SINGER --> Found ${existing.size} image files (<= 5). Re-downloading.")

            // 2. If not, download
            val localArchive = File(context.cacheDir, "$zipFileName.part")
            val stagingDir = File(context.cacheDir, "${ImageCache.dirName()}.staging")
            val backupDir = File(context.cacheDir, "${ImageCache.dirName()}.backup")
            fun cleanupTempFiles() {
                localArchive.delete()
                stagingDir.deleteRecursively()
                backupDir.deleteRecursively()
            }
            try {
                // Clears leftovers from an interrupted earlier attempt so that the download and
                // the renames below start from absent targets.
                cleanupTempFiles()
                // 1. Connect to Firebase Storage Instance
                val storage = FirebaseStorage.getInstance(urlFirebaseStorage)

                // 2. Get Reference and Download to App Cache
                val storageRef = storage.reference.child(zipFileName)
                AppLog.logInfo("SINGER --> Starting download for: $zipFileName")

                // Suspends until the download task finishes; a failed task throws and ends up in
                // the generic catch below.
                storageRef.getFile(localArchive).await()

                AppLog.logInfo("SINGER --> Download success: ${localArchive.absolutePath}")
                val files = ImageCache.unzip(localArchive, stagingDir)
                AppLog.logInfo("SINGER --> Unzip success: ${files.size} files")

                // Replace the cache after the staging directory is complete.
                if (!localDir.renameTo(backupDir)) error("Cannot move current image cache to backup")
                if (!stagingDir.renameTo(localDir)) {
                    backupDir.renameTo(localDir)
                    error("Cannot move staging image cache into place")
                }
                backupDir.deleteRecursively()
                // Each extracted path is rebased from staging onto the cache directory, so
                // <staging>/a/b.png becomes <cache>/a/b.png.
                files.map { File(localDir, it.relativeTo(stagingDir).path) }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation propagates instead of becoming a null
                // result.
                throw e
            } catch (e: Exception) {
                AppLog.logDebug("SINGER --> Operation failed: ${e.message}")
                null // Returns null on failure.
            } finally {
                // Also runs after success, when staging and backup are already gone, so it mainly
                // deletes the downloaded archive.
                cleanupTempFiles()
            }
        }
    }

    companion object
}
