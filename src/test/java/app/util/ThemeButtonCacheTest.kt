package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A call theme's accept / decline buttons: which cached Lottie files a theme's "buttons" names. */
@RunWith(RobolectricTestRunner::class)
class ThemeButtonCacheTest {
    /**
     * A minimal animation body; the test only needs the files to exist.
     */
    private val lottie = """{"v":"5.7.0","fr":30,"ip":0,"op":60,"w":120,"h":120,"layers":[]}"""

    @Test
    fun buttonKeysNormaliseToTheLastSegmentWithoutSideOrExtension() {
        // Spaces are trimmed, the last path segment is kept, lowercased, and the side suffix and
        // ".json" are removed: " a/b/Red_Accept.json " becomes "red".
        assertEquals("red", ThemeButtonCacheManager.normalizeButtonKey(" a/b/Red_Accept.json "))
        // Quotes are stripped, and both side suffixes are removed.
        assertEquals("x", ThemeButtonCacheManager.normalizeButtonKey("'x_decline_accept'"))
        // The key is lowercased, then the side and ".json" are added.
        assertEquals("red_accept.json", ThemeButtonCacheManager.getButtonJsonName("RED", true))
    }

    @Test
    fun aThemeResolvesToItsFirstButtonOnlyWhenBothSidesAreCached() {
        val accept = ThemeButtonCacheManager.getButtonFile("neon", true)
        val decline = ThemeButtonCacheManager.getButtonFile("neon", false)
        accept.writeText(lottie)
        // One side only: no pair.
        assertNull(ThemeButtonResolver.resolve("[\"neon\",\"red\"]"))

        decline.writeText(lottie)
        // "neon" comes first and now has both files; "red" has none.
        val pair = ThemeButtonResolver.resolve("[\"neon\",\"red\"]")!!
        assertEquals(accept.absolutePath, pair.acceptPath)
        assertEquals(decline.absolutePath, pair.declinePath)
        // An empty list string gives no pair.
        assertNull(ThemeButtonResolver.resolve(""))
    }
}
