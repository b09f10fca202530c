package image.cache.key

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import coil.request.Options
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyerTest {
    private val options = Options(RuntimeEnvironment.getApplication())

    @Test
    fun fileKeyAddsTheLastModifiedTimeOnlyWhenAsked() {
        val file = File.createTempFile("key", ".png").apply { setLastModified(1_234_000) }
        assertEquals(file.path, FileKeyer(false).key(file, options))
        // With the flag on, the key is the path, a colon and the last-modified time in
        // milliseconds.
        assertEquals("${file.path}:${file.lastModified()}", FileKeyer(true).key(file, options))
        file.delete()
        // A deleted file reports a last-modified time of 0, so the key still forms and ends in
        // ":0".
        assertEquals("${file.path}:0", FileKeyer(true).key(file, options))
    }

    @Test
    fun resourceUrisAlsoKeyOnTheConfiguration() {
        val web = Uri.parse("https://example.com/a.png?x=1")
        // A web URI keys on its full string, query included.
        assertEquals(web.toString(), UriKeyer().key(web, options))
        val res = Uri.parse("android.resource://pkg/drawable/icon")
        // An android.resource URI gets "-" plus configuration data appended, so one resource keys
        // apart per configuration.
        assertTrue(UriKeyer().key(res, options).startsWith("$res-"))
    }
}
