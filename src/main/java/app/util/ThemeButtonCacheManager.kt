/*
 * Keeps Lottie JSON files for themed accept and decline buttons in the app cache directory, builds
 * their download URLs, and turns them into parsed compositions or PNG previews. Button keys go
 * through normalizeButtonKey before any file or URL name is built. Parsed compositions share one
 * synchronized LRU cache keyed by file name, so preloading fills the same entries that
 * loadComposition reads. The asynchronous loaders parse and render on the IO dispatcher and always
 * hand their result, or null, to the callback on the main thread.
 */
package app.util

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.util.LruCache
import app.prefs.RingtoneUrls
import com.airbnb.lottie.LottieDrawable
import com.raltavo.entertainment.freeringtone.MainApplication
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ThemeButtonCacheManager {
    /**
     * Every read and write holds this object's monitor, because preloads run on the caller's
     * thread while loads write from IO coroutines.
     */
    private val compositionCache = CompositionCache()

    fun preloadButton(buttonKey: String?) {
        val pair = getButtonFilePair(buttonKey.orEmpty()) ?: return
        preloadComposition(pair.acceptPath)
        preloadComposition(pair.declinePath)
    }

    /**
     * Runs synchronously on the caller's thread. The lock is released while parsing, so two
     * concurrent loads can both parse the same file, and the last put wins.
     */
    private fun preloadComposition(localPath: String) {
        val file = File(localPath)
        if (!file.exists() || file.length() <= 0L) {
            return
        }

        val cacheKey = resolveCacheKey(localPath, null)
        synchronized(compositionCache) {
            if (compositionCache.get(cacheKey) != null) {
                return
            }
        }

        val composition = runCatching {
            file.inputStream().buffered().use { input ->
                LottieCompositionFactory.fromJsonInputStreamSync(input, cacheKey).value
            }
        }.getOrNull() ?: return

        synchronized(compositionCache) {
            compositionCache.put(cacheKey, composition)
        }
    }

    /**
     * Returns a pair only when both the accept and the decline file exist and are non-empty, so a
     * half-downloaded theme yields null.
     */
    fun getButtonFilePair(buttonKey: String): ButtonFilePair? {
        val normalizedButtonKey = normalizeButtonKey(buttonKey)
        if (normalizedButtonKey.isBlank()) {
            return null
        }

        val acceptFile = getButtonFile(normalizedButtonKey, true)
        val declineFile = getButtonFile(normalizedButtonKey, false)
        if (!acceptFile.exists() || acceptFile.length() <= 0L) {
            return null
        }
        if (!declineFile.exists() || declineFile.length() <= 0L) {
            return null
        }
        return ButtonFilePair(acceptFile.absolutePath, declineFile.absolutePath)
    }

    /**
     * Passing isPause as true selects the _accept name. A relative baseUrl is resolved against the
     * configured base URL.
     */
    fun buildButtonUrl(baseUrl: String?, buttonKey: String?, isPause: Boolean): String? {
        val normalizedButtonKey = normalizeButtonKey(buttonKey)
        val normalizedFolderUrl = normalizeBaseUrl(baseUrl) ?: return null
        if (normalizedButtonKey.isBlank()) {
            return null
        }
        return normalizedFolderUrl + getButtonJsonName(normalizedButtonKey, isPause)
    }

    fun getButtonJsonName(buttonKey: String, isAccept: Boolean): String {
        val normalizedButtonKey = normalizeButtonKey(buttonKey)
        return normalizedButtonKey + (if (isAccept) "_accept" else "_decline") + ".json"
    }

    /**
     * Example: " folder/Neon_Accept.json " becomes "Neon_Accept.json", then "neon_accept.json",
     * then "neon_accept", then "neon". Lowercasing before the suffix checks means ".JSON" is
     * stripped too.
     */
    fun normalizeButtonKey(value: String?): String {
        var normalized = value.orEmpty().trim()
        normalized = normalized.substringAfterLast('/').substringAfterLast('\\')
        normalized = normalized.trim('"', '\'')
        normalized = normalized.lowercase(Locale.ROOT)
        if (normalized.endsWith(".json")) {
            normalized = normalized.removeSuffix(".json")
        }
        if (normalized.endsWith("_accept")) {
            normalized = normalized.removeSuffix("_accept")
        }
        if (normalized.endsWith("_decline")) {
            normalized = normalized.removeSuffix("_decline")
        }
        return normalized
    }

    /**
     * Creates the theme_buttons directory as a side effect. isPause true maps to the _accept file,
     * the same as in buildButtonUrl.
     */
    fun getButtonFile(buttonKey: String, isPause: Boolean): File {
        val buttonDirectory = File(MainApplication.getInstance().cacheDir, "theme_buttons").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        return File(buttonDirectory, getButtonJsonName(buttonKey, isPause))
    }

    /**
     * Blocks while it parses and renders, so callers should stay off the main thread;
     * loadPreviewImage calls it from IO.
     */
    fun getPreviewImage(jsonFile: File, width: Int, height: Int): File? {
        return renderPreviewFile(jsonFile, getPreviewFile(jsonFile), width, height)
    }

    fun loadPreviewImage(localPath: String?, width: Int, height: Int, onLoaded: (File?) -> Unit) {
        if (localPath.isNullOrBlank()) {
            runOnMainThread { onLoaded(null) }
            return
        }

        val jsonFile = File(localPath)
        if (!jsonFile.exists() || jsonFile.length() <= 0L) {
            runOnMainThread { onLoaded(null) }
            return
        }

        val previewFile = getPreviewFile(jsonFile)
        // A preview smaller than MIN_PREVIEW_BYTES is treated as not yet rendered and is rebuilt.
        if (previewFile.exists() && previewFile.length() >= MIN_PREVIEW_BYTES) {
            runOnMainThread { onLoaded(previewFile) }
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val preview = getPreviewImage(jsonFile, width, height)
            withContext(Dispatchers.Main) {
                onLoaded(preview)
            }
        }
    }

    /**
     * The cached instance is returned directly when present. On a parse failure the callback
     * receives null and nothing is cached.
     */
    fun loadComposition(localPath: String?, cacheKey: String? = null, onLoaded: (LottieComposition?) -> Unit) {
        if (localPath.isNullOrBlank()) {
            runOnMainThread { onLoaded(null) }
            return
        }

        val jsonFile = File(localPath)
        if (!jsonFile.exists() || jsonFile.length() <= 0L) {
            runOnMainThread { onLoaded(null) }
            return
        }

        // Usually the file name, so different paths with the same name share one entry.
        val stableCacheKey = resolveCacheKey(localPath, cacheKey)
        val cachedComposition = synchronized(compositionCache) {
            compositionCache.get(stableCacheKey)
        }
        if (cachedComposition != null) {
            runOnMainThread { onLoaded(cachedComposition) }
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val composition = runCatching {
                jsonFile.inputStream().buffered().use { input ->
                    LottieCompositionFactory.fromJsonInputStreamSync(input, stableCacheKey).value
                }
            }.getOrNull()
            if (composition != null) {
                synchronized(compositionCache) {
                    compositionCache.put(stableCacheKey, composition)
                }
            }
            withContext(Dispatchers.Main) {
                onLoaded(composition)
            }
        }
    }

    /**
     * Parses with the file name as Lottie's key but does not add the result to compositionCache.
     * Only previews of at least MIN_PREVIEW_BYTES are kept; otherwise any partial file is deleted
     * and null is returned.
     */
    private fun renderPreviewFile(jsonFile: File, previewFile: File, width: Int, height: Int): File? {
        if (previewFile.exists() && previewFile.length() >= MIN_PREVIEW_BYTES) {
            return previewFile
        }
        if (!jsonFile.exists() || jsonFile.length() <= 0L) {
            return null
        }

        val composition = runCatching {
            jsonFile.inputStream().buffered().use { input ->
                LottieCompositionFactory.fromJsonInputStreamSync(input, jsonFile.name).value
            }
        }.getOrNull() ?: return null

        for (frame in getSampleFrames(composition)) {
            val bitmap = renderFrame(composition, frame, width, height) ?: continue
            if (saveBitmapAsPng(bitmap, previewFile) && previewFile.length() >= MIN_PREVIEW_BYTES) {
                return previewFile
            }
        }

        runCatching { previewFile.delete() }
        return null
    }

    private fun getPreviewFile(jsonFile: File): File {
        // For example, neon_accept.json maps to theme_buttons_preview/neon_accept.png.
        val previewName = jsonFile.name.removeSuffix(".json") + ".png"
        val previewDirectory = File(MainApplication.getInstance().cacheDir, "theme_buttons_preview").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        return File(previewDirectory, previewName)
    }

    /**
     * A value without an http or https scheme is appended to the configured base URL. For example,
     * "/buttons" under base "B" becomes "B/buttons/". The result always ends with a slash, so a
     * file name can be concatenated onto it.
     */
    private fun normalizeBaseUrl(rawValue: String?): String? {
        var baseUrl = rawValue.orEmpty().trim()
        if (baseUrl.isBlank()) {
            return null
        }
        if (!baseUrl.startsWith("http://", true) && !baseUrl.startsWith("https://", true)) {
            val configuredBaseUrl = RingtoneUrls.getInstance().baseUrl.orEmpty()
            baseUrl = withTrailingSlash(configuredBaseUrl) + baseUrl.removePrefix("/")
        }
        return withTrailingSlash(baseUrl)
    }

    private fun withTrailingSlash(value: String): String {
        return if (value.endsWith("/")) value else "$value/"
    }

    /**
     * Returns one frame at a sixth of start plus end. For example, start 0 and end 60 gives frame
     * 10, so the preview loop makes a single attempt.
     */
    private fun getSampleFrames(composition: LottieComposition): List<Int> {
        return listOf(((composition.startFrame + composition.endFrame) / 6f).toInt())
    }

    private fun renderFrame(composition: LottieComposition, frame: Int, width: Int, height: Int): Bitmap? {
        // Zero or negative sizes would make Bitmap.createBitmap throw, so they fail early with
        // null.
        if (width <= 0 || height <= 0) {
            return null
        }

        return runCatching {
            val drawable = LottieDrawable()
            drawable.setComposition(composition)
            drawable.setFrame(frame)
            drawable.setBounds(0, 0, width, height)

            // The bitmap is sized exactly to the requested bounds, so the whole composition is
            // scaled into width by height.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable.draw(Canvas(bitmap))
            bitmap
        }.getOrNull()
    }

    /**
     * Reports true whenever no exception was thrown, even if compress returned false;
     * renderPreviewFile then checks the file size.
     */
    private fun saveBitmapAsPng(bitmap: Bitmap, output: File): Boolean {
        return runCatching {
            output.parentFile?.let { parent ->
                if (!parent.exists()) {
                    parent.mkdirs()
                }
            }
            FileOutputStream(output).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            true
        }.getOrElse { false }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs inline, so the callback fires before the calling
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                action()
            }
        }
    }

    /**
     * The LruCache keeps at most 24 compositions, because the default sizeOf counts each entry as
     * one.
     */
    class CompositionCache : LruCache<String, LottieComposition>(24)

    /**
     * Prefers the file name, so the caller's key is used only when the name comes out blank, and
     * the full path only when both are blank.
     */
    private fun resolveCacheKey(localPath: String, cacheKey: String?): String {
        return runCatching { File(localPath).name }.getOrNull().orEmpty().ifBlank {
            cacheKey.orEmpty().ifBlank { localPath }
        }
    }

    /**
     * PNG outputs below 2048 bytes count as failed renders.
     */
    private const val MIN_PREVIEW_BYTES = 2_048L
}
