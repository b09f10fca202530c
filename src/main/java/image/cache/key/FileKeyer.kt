package image.cache.key

import coil.request.Options as RequestOptions
import java.io.File

/**
 * Use the file path as the cache key. Optionally, include a file's last modified time when generating the key.
 *
 * NOTE: Adding the last modified time to the key will cause a cache miss if the file changes.
 */
public class FileKeyer(private val addLastModifiedToFileCacheKey: Boolean) : Keyer<File> {

    override fun key(data: File, options: RequestOptions): String {
        // With the flag, "/x/a.png" last modified at 1234 gives "/x/a.png:1234"; a missing file
        // gives time 0.
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
