/*
 * Holds a source for a cache entry in a directory and reopens it through the file system by key
 * when none is held; source() and close() are synchronized, and source() throws after close.
 */
package cache.source

import G3.j_2
import eg.C_2
import eg.g_2
import eg.l_2
import eg.x_2
import java.io.File

class FileSourceCache(
    source: g_2,
    private val cacheDirectory: File,
    private val metadata: SourceCache.CacheMetadata?
) : SourceCache(null) {
    private var source: g_2? = source

    private var closed = false

    private var cacheKey: C_2? = null

    val fileSystem: l_2
        get() = l_2.b

    init {
        // Rejects both missing paths and regular files.
        if (!cacheDirectory.isDirectory) {
            throw IllegalArgumentException("cacheDirectory must be a directory.")
        }
    }

    override fun metadata(): SourceCache.CacheMetadata? = metadata

    @Synchronized
    override fun source(): g_2 {
        checkNotClosed()
        // The opened source is stored, so later calls return the same one.
        return source ?: x_2.d(fileSystem.s(cacheKey!!)).also { source = it }
    }

    private fun checkNotClosed() {
        if (closed) throw IllegalStateException("closed")
    }

    @Synchronized
    override fun close() {
        // This is set first so that any later source() call fails.
        closed = true
        source?.let { j_2.d(it) }
        cacheKey?.let { fileSystem.h(it) }
    }
}
