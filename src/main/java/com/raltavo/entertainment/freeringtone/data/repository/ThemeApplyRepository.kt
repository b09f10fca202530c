/*
 * Downloads a theme video, saves it to the shared Downloads/Themes folder and records it in the
 * local theme table so it can later be marked as applied. downloadTheme drives the flow. It first
 * reuses a stored entity if isThemeDownloaded can still read it. Otherwise it writes the HTTP body
 * to a scratch file in app storage, and saveThemeFile copies that file either through MediaStore
 * or straight into the public directory. Every failure along the way becomes a
 * ThemeDownloadException carrying a state and failReason string, and downloadTheme returns it as
 * Result.failure instead of throwing.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import app.ringtone.dao.ThemeDownloadDao
import app.util.AppLog
import app.util.NetworkUtils
import app.util.RingtoneStorage
import app.util.ThumbnailUrl
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ThemeApplyRepository @Inject constructor(
    private val application: Application,
    private val apiClient: ApiClient,
    private val themeDownloadDao: ThemeDownloadDao
) {
    /**
     * Runs on the IO dispatcher and catches every Throwable, so callers read the outcome only from
     * the returned Result.
     */
    suspend fun downloadTheme(item: ThemeItem, ratio: String): Result<ThemeDownloadEntity> = withContext(Dispatchers.IO) {
        try {
            // A missing id fails before any database, network or file work.
            val themeId = item.id ?: throw ThemeDownloadException(
                state = "download_fail",
                failReason = "data_missing_theme_id",
                message = "Theme id is missing"
            )

            // Reuse an already downloaded theme if its file is still readable
            themeDownloadDao.getThemeById(themeId)?.let {
                // A stored theme whose file is still readable is returned unchanged, without
                // checking the network or downloading again.
                if (isThemeDownloaded(it)) {
                    return@withContext Result.success(it)
                }
            }

            // The video URL is derived from the item URL and the requested ratio, and the same
            // pair later yields the preview image URL.
            val videoUrl = ThumbnailUrl.getVideoThumbnailUrl(item.url, ratio)
                ?: throw ThemeDownloadException(
                    state = "download_fail",
                    failReason = "data_invalid_video_url",
                    message = "Theme video url is missing"
                )
            // Building the target path also creates the themes directory, even if the network
            // check below then fails.
            val targetFile = buildTargetFile(item)
            // Connectivity is checked only once, before the request; a drop during the transfer is
            // caught later by buildDownloadError's second check.
            if (!NetworkUtils.isConnected()) {
                throw ThemeDownloadException(
                    state = "lost_internet",
                    failReason = "network_offline",
                    message = "No network"
                )
            }

            // execute() blocks, which is acceptable because this whole block already runs on
            // Dispatchers.IO.
            val response = apiClient.downloadFileV2(videoUrl).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                // buildResponseError separates an empty 2xx body from a real HTTP error code.
                throw buildResponseError(response.code(), body == null)
            }

            // A failed write may leave a partial file, so it is deleted before failing.
            val success = RingtoneStorage.writeResponseBody(body, targetFile)
            if (!success) {
                targetFile.delete()
                throw ThemeDownloadException(
                    state = "download_fail",
                    failReason = "file_write_cache_failed",
                    message = "Can not write theme file to disk"
                )
            }

            val savedPath = saveThemeFile(item, targetFile)
            if (savedPath == null) {
                targetFile.delete()
                throw ThemeDownloadException(
                    state = "download_fail",
                    failReason = "file_save_to_device_failed",
                    message = "Can not save theme to device storage"
                )
            }

            // The scratch copy is no longer needed because the entity points at the shared copy.
            targetFile.delete()

            // Nullable item fields fall back to empty strings or zero, so the stored row never
            // holds nulls.
            val entity = ThemeDownloadEntity(
                themeId = themeId,
                name = item.name.orEmpty(),
                country = item.country.orEmpty(),
                hashtags = item.hashtags.orEmpty(),
                remoteUrl = item.url.orEmpty(),
                previewImageUrl = ThumbnailUrl.getThumbnailUrl(item.url, ratio).orEmpty(),
                previewVideoUrl = videoUrl,
                localVideoPath = savedPath,
                buttons = item.buttons.orEmpty(),
                createdDate = item.createdDate ?: 0L,
                isVip = item.isVip ?: 0,
                downloadedAt = System.currentTimeMillis(),
                isApplied = false
            )
            themeDownloadDao.insert(entity)
            Result.success(entity)
        } catch (exception: Throwable) {
            // A ThemeDownloadException passes through as is. An IOException maps to
            // server_no_response and anything else to request_server_unknown_error, unless the
            // device is offline, in which case buildDownloadError reports lost_internet.
            val e = when (exception) {
                is ThemeDownloadException -> exception
                is IOException -> buildDownloadError(exception.message ?: "Theme download io error", "server_no_response", exception)
                else -> buildDownloadError(exception.message ?: "Theme download error", "request_server_unknown_error", exception)
            }

            AppLog.logDebug("ThemeApplyRepository downloadTheme error: ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun getAppliedTheme(): ThemeDownloadEntity? = withContext(Dispatchers.IO) {
        themeDownloadDao.getAppliedTheme()
    }

    /**
     * A null id returns null at once without switching dispatchers.
     */
    suspend fun getDownloadedTheme(themeId: Long?): ThemeDownloadEntity? {
        if (themeId == null) return null
        return withContext(Dispatchers.IO) {
            themeDownloadDao.getThemeById(themeId)
        }
    }

    fun isThemeDownloaded(theme: ThemeDownloadEntity?): Boolean {
        if (theme == null || theme.localVideoPath.isBlank()) return false

        return try {
            if (theme.localVideoPath.startsWith("content://")) {
                application.contentResolver.openInputStream(Uri.parse(theme.localVideoPath))?.use { true } ?: false
            } else {
                java.io.File(theme.localVideoPath).exists() && java.io.File(theme.localVideoPath).length() > 0
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Clearing comes first so that the new setApplied mark is not wiped by clearApplied; a null id
     * does nothing.
     */
    suspend fun markThemeApplied(themeId: Long?) {
        if (themeId == null) return
        withContext(Dispatchers.IO) {
            themeDownloadDao.clearApplied()
            themeDownloadDao.setApplied(themeId)
        }
    }

    /**
     * Prefers the app-specific external directory and falls back to internal filesDir when
     * getExternalFilesDir returns null.
     */
    private fun buildTargetFile(item: ThemeItem): File {
        val themeDir = application.getExternalFilesDir("themes") ?: File(application.filesDir, "themes")
        if (!themeDir.exists()) {
            themeDir.mkdirs()
        }
        // Example: name "My Theme!" with id 42 becomes "My_Theme_", then "My_Theme" after
        // trimming, giving "theme_42_My_Theme.mp4". A name of "!!!" collapses to "_" and then to
        // empty, so the fallback "theme_42" is used.
        val safeName = (item.name.orEmpty().ifBlank { "theme_${item.id ?: System.currentTimeMillis()}" })
            .replace(Regex("[^a-zA-Z0-9._-]+"), "_")
            .trimEnd('_')
            .ifBlank { "theme_${item.id ?: System.currentTimeMillis()}" }

        return File(themeDir, "theme_${item.id ?: 0L}_$safeName.mp4")
    }

    /**
     * Applies the same sanitizing rule as buildTargetFile, and serves as the MediaStore display
     * name and the legacy output file name, so a repeat download finds the earlier copy.
     */
    private fun buildFileName(item: ThemeItem): String {
        val safeName = item.name.orEmpty()
            .ifBlank { "theme_${item.id ?: System.currentTimeMillis()}" }
            .replace(Regex("[^a-zA-Z0-9._-]+"), "_")
            .trimEnd('_')
            .ifBlank { "theme_${item.id ?: System.currentTimeMillis()}" }

        return "theme_${item.id ?: 0L}_$safeName.mp4"
    }

    /**
     * Opening and closing a stream is the readability test; a null stream or any exception means
     * unreadable.
     */
    private fun isUriReadable(uri: Uri): Boolean {
        return try {
            application.contentResolver.openInputStream(uri)?.use { true } ?: false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Android 10 (Q) and above must write through MediaStore, while older versions write directly
     * to the public Downloads directory.
     */
    private fun saveThemeFile(item: ThemeItem, sourceFile: File): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyThemeToDownloadsAboveAndroid10(item, sourceFile)
        } else {
            copyThemeToDownloadsLegacy(item, sourceFile).absolutePath
        }
    }

    @Suppress("DEPRECATION")
    private fun copyThemeToDownloadsLegacy(item: ThemeItem, sourceFile: File): File {
        val outputDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Themes")
        // The folder is created only when missing; a failed mkdirs becomes
        // storage_create_folder_failed.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw ThemeDownloadException(
                state = "download_fail",
                failReason = "storage_create_folder_failed",
                message = "Can not create legacy theme directory"
            )
        }

        val outputFile = File(outputDir, buildFileName(item))

        return try {
            // A non-empty file with the same name is reused as is, without copying over it.
            if (outputFile.exists() && outputFile.length() > 0L) {
                return outputFile
            }

            FileInputStream(sourceFile).use { inputStream ->
                FileOutputStream(outputFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // After copying, an empty or missing output is rejected so that no zero-length path
            // gets recorded.
            if (!outputFile.exists() || outputFile.length() <= 0L) {
                throw ThemeDownloadException(
                    state = "download_fail",
                    failReason = "storage_saved_file_invalid",
                    message = "Legacy target file is invalid after copy"
                )
            }

            outputFile
        } catch (e: ThemeDownloadException) {
            // Rethrown directly so the specific failReason is not replaced by the generic
            // storage_copy_file_failed below.
            throw e
        } catch (e: Exception) {
            AppLog.logDebug("ThemeApplyRepository copyThemeToDownloadsLegacy error: ${e.message}")
            throw ThemeDownloadException(
                state = "download_fail",
                failReason = "storage_copy_file_failed",
                message = "Legacy copy theme failed",
                cause = e
            )
        }
    }

    @androidx.annotation.RequiresApi(Build.VERSION_CODES.Q)
    private fun copyThemeToDownloadsAboveAndroid10(item: ThemeItem, sourceFile: File): String {
        val resolver = application.contentResolver
        val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val displayName = buildFileName(item)
        val relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "Themes"
        
        // An entry already saved with this name and folder is reused, but only if it can still be
        // opened; otherwise the download fails instead of inserting a duplicate.
        val existingUri = findExistingDownloadUri(collection, displayName, relativePath)
        if (existingUri != null) {
            val readable = isUriReadable(existingUri)
            if (!readable) {
                throw ThemeDownloadException(
                    state = "download_fail",
                    failReason = "storage_existing_file_unreadable",
                    message = "Existing MediaStore uri is unreadable"
                )
            }
            return existingUri.toString()
        }

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // IS_PENDING=1 hides the entry from other apps while bytes are written; it is reset to
            // 0 after the copy succeeds.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // Insert exceptions are logged and treated the same as a null result.
        val insertedUri = try {
            resolver.insert(collection, values)
        } catch (e: Exception) {
            AppLog.logDebug("ThemeApplyRepository insert download media error: ${e.message}")
            null
        }
        if (insertedUri == null) {
            throw ThemeDownloadException(
                state = "download_fail",
                failReason = "storage_create_entry_failed",
                message = "MediaStore insert returned null"
            )
        }

        return try {
            FileInputStream(sourceFile).use { inputStream ->
                val descriptor = resolver.openFileDescriptor(insertedUri, "w")
                    ?: throw ThemeDownloadException(
                        state = "download_fail",
                        failReason = "storage_open_stream_failed",
                        message = "Can not open MediaStore output stream"
                    )

                // Closing the AutoCloseOutputStream also closes the descriptor, and the outer use
                // covers the case where the stream is never created.
                descriptor.use { pfd ->
                    ParcelFileDescriptor.AutoCloseOutputStream(pfd).use { output ->
                        copyStream(inputStream, output)
                    }
                }
            }

            // The same ContentValues is reused, so it is cleared first and the update changes only
            // IS_PENDING.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(insertedUri, values, null, null)
            insertedUri.toString()
        } catch (e: ThemeDownloadException) {
            // The pending row is removed so no empty entry is left behind; runCatching keeps a
            // delete failure from hiding the original error.
            runCatching { resolver.delete(insertedUri, null, null) }
            throw e
        } catch (e: Exception) {
            AppLog.logDebug("ThemeApplyRepository copyThemeToDownloadsAboveAndroid10 error: ${e.message}")
            runCatching { resolver.delete(insertedUri, null, null) }
            throw ThemeDownloadException(
                state = "download_fail",
                failReason = "storage_write_file_failed",
                message = "Copy to MediaStore failed",
                cause = e
            )
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. The parameter is FileOutputStream because
     * AutoCloseOutputStream extends it.
     */
    private fun copyStream(input: InputStream, output: FileOutputStream) {
        val buffer = ByteArray(8192)
        while (true) {
            val bytesRead = input.read(buffer)
            if (bytesRead == -1) break
            output.write(buffer, 0, bytesRead)
        }
        output.flush()
    }

    /**
     * Returns the URI of the first row matching both display name and relative path. A query error
     * is logged and reported as not found, so the caller falls through to inserting a new entry.
     */
    private fun findExistingDownloadUri(collection: Uri, displayName: String, relativePath: String): Uri? {
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?"
        val selectionArgs = arrayOf(displayName, relativePath)

        return try {
            application.contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    ContentUris.withAppendedId(collection, id)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            AppLog.logDebug("ThemeApplyRepository findExistingDownloadUri error: ${e.message}")
            null
        }
    }

    private fun buildResponseError(code: Int, bodyIsNull: Boolean): ThemeDownloadException {
        // Example: code 200 with a null body gives server_data_empty_body, while 404 gives
        // server_http_error_404; a non-2xx code always reports the code, even with a null body.
        if (bodyIsNull && code in 200..299) {
            return ThemeDownloadException(
                state = "download_fail",
                failReason = "server_data_empty_body",
                message = "Theme download response body is null"
            )
        }

        return ThemeDownloadException(
            state = "download_fail",
            failReason = "server_http_error_$code",
            message = "Theme download request failed with code=$code"
        )
    }

    private fun buildDownloadError(
        message: String,
        defaultReason: String,
        cause: Throwable?
    ): ThemeDownloadException {
        // Connectivity is checked again when the error occurs. For example, an IOException while
        // still online gives download_fail with the default reason, and the same error while
        // offline gives lost_internet with network_offline.
        val state = if (NetworkUtils.isConnected()) {
            "download_fail"
        } else {
            "lost_internet"
        }

        val failReason = if (state == "lost_internet") {
            "network_offline"
        } else {
            defaultReason
        }

        return ThemeDownloadException(
            state = state,
            failReason = failReason,
            message = message,
            cause = cause
        )
    }

    /**
     * Carries a state and a failReason string for callers, and passes the message and cause
     * through to Exception.
     */
    class ThemeDownloadException(
        val state: String,
        val failReason: String,
        message: String,
        cause: Throwable? = null
    ) : Exception(message, cause)
}
