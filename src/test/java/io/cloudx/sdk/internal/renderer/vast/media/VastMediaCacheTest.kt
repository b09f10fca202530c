package io.cloudx.sdk.internal.renderer.vast.media

import java.nio.file.Files
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The VAST media cache: what stays on disk once a cached file's leases are released. */
class VastMediaCacheTest {

    @Test
    fun aCachedFileOutlivesItsLastLeaseForTheNextRequest() {
        val cache = VastMediaCache(Files.createTempDirectory("vast_cache").toFile())
        val file = cache.fileFor("https://cdn.cloudx.test/ad.mp4", "mp4").apply { writeBytes(ByteArray(16)) }

        // The ad that played the file is destroyed and releases its lease.
        cache.acquire(file)!!.close()

        // The next ad of the same creative finds it.
        assertTrue(file.exists())
        assertNotNull(cache.acquire(file))
    }
}
