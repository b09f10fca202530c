package io.cloudx.sdk.internal.renderer.vast.media

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.vast.VastMediaFile
import io.cloudx.sdk.internal.renderer.vast.vastFailure
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads VAST media files (MP4/WebM/3GP) into [VastMediaCache] as content-addressed
 * SHA-named files, then hands back a local [File].
 */
internal class VastMediaDownloader(
  private val cache: VastMediaCache,
  httpClient: OkHttpClient,
  timeout: Duration = DOWNLOAD_TIMEOUT,
  private val maxMediaBytes: Long = MAX_MEDIA_FILE_BYTES,
) {

  /**
   * Shares the caller's connection pool and dispatcher while applying an overall
   * call timeout. Redirects between HTTPS and HTTP are disabled.
   */
  private val httpClient = httpClient.newBuilder()
    .callTimeout(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
    .followSslRedirects(false)
    .build()

  companion object {
    private val logger: CloudXLogger = CXLogger.forComponent("VastMediaDownloader")

    /** Overall call timeout for one media download. */
    val DOWNLOAD_TIMEOUT = 30.seconds
    private const val COPY_BUFFER_BYTES = 64 * 1024

    /** 50 MiB cap on a single media file. */
    const val MAX_MEDIA_FILE_BYTES: Long = 50L * 1024 * 1024

    val EXTENSION_BY_MIME = mapOf(
      "video/mp4" to "mp4",
      "video/webm" to "webm",
      "video/3gpp" to "3gp",
    )
  }

  /**
   * Resolves a [VastMediaFile] to a local playable file, downloading it only on a
   * cache miss. I/O failures are returned as results; cancellation is rethrown.
   */
  suspend fun download(file: VastMediaFile): CXResult<File> {
    val extension = EXTENSION_BY_MIME[file.mimeType]
      ?: return vastFailure(
        code = 403,
        message = "Unsupported media MIME type: ${file.mimeType}",
      )
    // Only HTTPS media URLs are accepted.
    if (!file.url.startsWith("https://", ignoreCase = true)) {
      return vastFailure(
        code = 403,
        message = "Media URL must be HTTPS: ${file.url}",
      )
    }

    val url = file.url.toHttpUrlOrNull() ?: return vastFailure(
      code = 403,
      message = "Invalid media URL: ${file.url}",
    )

    return withIOContext {
      val target = cache.fileFor(file.url, extension)
      // A zero-length target is treated as a miss and overwritten, never served.
      if (target.exists() && target.length() > 0L) {
        logger.d("Media cache hit: ${target.name}")
        cache.touch(target)
        return@withIOContext target.toSuccess()
      }

      try {
        val response = httpClient.newCall(Request.Builder().url(url).get().build()).execute()
        response.use {
          if (!response.isSuccessful) {
            return@withIOContext vastFailure(
              code = 401,
              message = "Media download returned HTTP ${response.code}.",
            )
          }
          val body = response.body ?: return@withIOContext vastFailure(
            code = 401,
            message = "Media download returned an empty body.",
          )
          // Reject a declared length over the cap before committing to the copy.
          if (body.contentLength() > maxMediaBytes) {
            return@withIOContext vastFailure(
              code = 403,
              message = "Media file declares ${body.contentLength()} bytes, exceeding the " +
                "$maxMediaBytes cap.",
            )
          }
          // Reserve space for a worst-case file before creating or writing a .part.
          if (!cache.ensureCapacity(maxMediaBytes)) {
            return@withIOContext vastFailure(
              code = 403,
              message = "Media cache cannot make room for the download.",
            )
          }

          var completed = false
          val part = cache.partFileFor(target)
          try {
            // Stop as soon as the copied stream crosses the cap.
            if (!copyCappedTo(body.byteStream(), part)) {
              return@withIOContext vastFailure(
                code = 403,
                message = "Media file exceeds the $maxMediaBytes byte cap.",
              )
            }

            if (part.length() == 0L) {
              return@withIOContext vastFailure(
                code = 401,
                message = "Media download returned 0 bytes.",
              )
            }

            // Promote the closed part file; if the rename fails, delete the existing
            // target and retry once.
            if (!part.renameTo(target)) {
              // The rename can fail when the target already exists; the delete is skipped while
              // the target is leased, so the retry then fails.
              cache.delete(target)
              if (!part.renameTo(target)) {
                return@withIOContext vastFailure(
                  code = 401,
                  message = "Could not move completed download into place.",
                )
              }
            }
            // Set only after the rename so the finally block never deletes a promoted file; the
            // part path is gone by then anyway.
            completed = true
            logger.d("Media downloaded: ${target.name} (${target.length()} bytes)")
            target.toSuccess()
          } finally {
            // Removes the part on every early return or exception, including cancellation.
            if (!completed) cache.delete(part)
          }
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: InterruptedIOException) {
        // Checked before IOException, since an InterruptedIOException is also an IOException.
        vastFailure(
          code = 402,
          message = "Media download timed out: ${file.url}",
          cause = e,
        )
      } catch (e: IOException) {
        vastFailure(
          code = 401,
          message = "Media download failed: ${e.message}",
          cause = e,
        )
      }
    }
  }

  /**
   * Copies [input] into [part], returning false once more than `maxMediaBytes` have
   * been read. The output is closed before returning.
   */
  private fun copyCappedTo(input: InputStream, part: File): Boolean =
    FileOutputStream(part).use { output ->
      val buffer = ByteArray(COPY_BUFFER_BYTES)
      var total = 0L
      while (true) {
        val read = input.read(buffer)
        if (read == -1) break
        total += read
        // Checked before writing, so at most maxMediaBytes bytes ever reach the part file.
        if (total > maxMediaBytes) return@use false
        output.write(buffer, 0, read)
      }
      true
    }
}
