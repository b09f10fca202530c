package app.util

import app.prefs.RingtoneUrls

/**
 * Generate thumbnail URL from ringtone file URL by inserting "thumbs" after the directory.
 * Example: "vaymau/file.mp3" -> "server/vaymau/thumbs/file.jpg"
 *
 * When a screen ratio is given, a ratio suffix like "/06_195x9" is inserted after "thumbs".
 */
object ThumbnailUrl {
    /**
     * Returns usable thumbnail URL:
     * - null-safe
     * - relative -> absolute
     * - "dir/name.mp3" -> "server/dir/thumbs/name.jpg"
     * - điều kiện return giống getVideoThumbnailUrl
     */
    fun getThumbnailUrl(rawPath: String?, currentRatio: String?): String? {
        // Null, empty and whitespace-only paths all return null; the video variant behaves the
        // same.
        if (rawPath.isNullOrBlank()) return null

        // 1. Nếu đã là URL đầy đủ
        if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
            // Absolute URLs are returned unchanged, with no thumbs folder and no ratio suffix
            // added.
            return rawPath
        }

        // 2. Xử lý tương đối
        val base = ensureTrailingSlash(getServerUrl())
        val relativePath = rawPath.trimStart('/')

        val lastSlash = relativePath.lastIndexOf('/')
        // A path with no directory (e.g. "file.mp3") or ending in "/" cannot be split, so it is
        // only prefixed with the server base.
        if (lastSlash <= 0 || lastSlash == relativePath.lastIndex) {
            // giống fallback base + relative
            return base + relativePath
        }

        val directory = relativePath.substring(0, lastSlash)
        val filePath = relativePath.substring(lastSlash + 1)
        // A name with no dot is kept whole: "dir/file" becomes "dir/thumbs/file.jpg".
        val fileName = filePath.substringBeforeLast('.', filePath)

        val ratioSuffix = getRatioSuffix(currentRatio)

        // Trả về server path của thumbnail
        return if (ratioSuffix.isEmpty()) {
            "$base$directory/thumbs/$fileName.jpg"
        } else {
            "$base$directory/thumbs$ratioSuffix/$fileName.jpg"
        }
    }

    /**
     * Generate video thumbnail URL — path giống getThumbnailUrl nhưng đuôi .mp4:
     * - Server path: directory/thumbs/fileName.mp4
     */
    fun getVideoThumbnailUrl(rawPath: String?, currentRatio: String?): String? {
        if (rawPath.isNullOrBlank()) return null

        // Unlike getThumbnailUrl, absolute URLs also get thumbs inserted here, so http inputs are
        // rewritten too.
        val trimmed = resolveUrl(rawPath.trim())

        // Nếu đã có /thumbs/ -> chỉ đổi ext
        val pathWithThumb = if (trimmed.contains("/thumbs/")) {
            // Any "/thumbs/" already in the path counts, and a ratio folder is not added in that
            // case.
            trimmed
        } else {
            // Chèn /thumbs/ giống getThumbnailUrl
            buildThumbnailPath(trimmed, currentRatio)
        }

        // Đổi ảnh -> mp4
        return replaceImageExtWithMp4(pathWithThumb)
    }



    /**
     * Unknown or null ratios, including "H,9:16", give the plain thumbs folder.
     */
    private fun getRatioSuffix(ratio: String?): String {
        return when(ratio) {
            "H,9:20" -> "/07_20x9"
            "H,9:19" -> "/04_19x9"
            "H,9:18" -> "/02_18x9"
            "H,9:19.5" -> "/06_195x9"
            else     -> ""
        }
    }

    private fun ensureTrailingSlash(url: String): String {
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun replaceImageExtWithMp4(url: String): String {
        // đổi .jpg / .jpeg / .png / .webp -> .mp4
        return url.replace(Regex("\\.(jpg|jpeg|png|webp)$", RegexOption.IGNORE_CASE), ".mp4")
    }

    private fun resolveUrl(url: String): String {
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            ensureTrailingSlash(getServerUrl()) + url.trimStart('/')
        }
    }

    private fun buildThumbnailPath(url: String, ratio: String?): String {
        // url đã là URL đầy đủ: "server/dir/file.jpg"
        val trimmed = url.trim()
        val lastSlash = trimmed.lastIndexOf('/')
        if (lastSlash <= 0 || lastSlash == trimmed.lastIndex) {
            return trimmed
        }

        val directory = trimmed.substring(0, lastSlash)
        val filePath = trimmed.substring(lastSlash + 1)
        val fileName = filePath.substringBeforeLast('.', filePath)
        val ratioSuffix = getRatioSuffix(ratio)

        return if (ratioSuffix.isEmpty()) {
            "$directory/thumbs/$fileName.jpg"
        } else {
            "$directory/thumbs$ratioSuffix/$fileName.jpg"
        }
    }



    fun getServerUrl(): String {
        // A null base becomes "", which leaves relative URLs as "/dir/...".
        return RingtoneUrls.getInstance().baseUrl
    }

}
