package util

import java.io.File
import java.util.zip.ZipInputStream

/**
 * The folder of artist and hashtag pictures under the app's cache directory, filled from a zip
 * archive.
 */
object ImageCache {
    private const val DIR_NAME = "image_cache"
    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")

    fun dirName(): String = DIR_NAME

    /**
     * The match ignores case, so "a.PNG" counts. A file with no extension does not.
     */
    fun isImageFile(file: File): Boolean = file.extension.lowercase() in IMAGE_EXTENSIONS

    /**
     * Extracts every file entry of the archive under destDir, keeping the archive's folders, and
     * returns the extracted files. An entry whose path leads outside destDir fails the whole unzip.
     */
    fun unzip(archive: File, destDir: File): List<File> {
        // The separator makes the prefix check strict. Without it, "/c/image_cache_x/a.png" would
        // pass for root "/c/image_cache".
        val root = destDir.canonicalPath + File.separator
        val files = mutableListOf<File>()
        ZipInputStream(archive.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(destDir, entry.name)
                // canonicalPath resolves "..", so an entry "../a.png" lands outside and throws
                // IllegalArgumentException. Files extracted before it stay on disk.
                require(target.canonicalPath.startsWith(root)) { "Zip entry outside target: ${entry.name}" }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    // copyTo reads only the current entry's bytes. An existing file at the target
                    // is overwritten.
                    target.outputStream().use { zip.copyTo(it) }
                    files.add(target)
                }
                entry = zip.nextEntry
            }
        }
        return files
    }
}
