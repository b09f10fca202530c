package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventValidationTest {

    /** An event whose parameter lacks the "tp_" prefix. */
    private class UnprefixedEvent(builder: Builder) : BaseEvent<UnprefixedEvent.Builder>(builder) {
        /**
         * "source" has no "tp_" prefix, so validate() on this event throws
         * IllegalArgumentException.
         */
        @Key(key = "source")
        private val source: String = "home"

        class Builder : BaseBuilder<Builder>()
    }

    /** An event that carries its own name. */
    private class NamedEvent(builder: Builder, @Key(key = "tp_name") val name: String) :
        BaseEvent<NamedEvent.Builder>(builder) {
        class Builder : BaseBuilder<Builder>()
    }

    @Test
    fun eventNamesMustBeKnownEventNames() {
        // A known event name passes; any other name makes validate() throw.
        NamedEvent(NamedEvent.Builder(), "ev2_g8_openapp").validate()
        assertThrows(IllegalArgumentException::class.java) {
            NamedEvent(NamedEvent.Builder(), "ev2_g8_unknown").validate()
        }
    }

    @Test
    fun mandatoryParamsMustHoldAValueWithinLimits() {
        // apiName is never set
        assertThrows(IllegalStateException::class.java) { LoadApiEvent.builder().build() }
        // an enum whose value is null
        assertThrows(IllegalStateException::class.java) { AdsEvent.builder().adsUnit("unit").build() }
        val url = "https://api.example/v1/home".toHttpUrl()
        assertThrows(IllegalStateException::class.java) {
            // 101 characters is one over the limit. A mandatory param over the limit fails the
            // build instead of being cut.
            LoadApiEvent.builder().apiName(url).serverPath("a".repeat(101)).build()
        }
    }

    @Test
    fun paramNamesNeedTheTpPrefixExceptInConversions() {
        assertThrows(IllegalArgumentException::class.java) { UnprefixedEvent(UnprefixedEvent.Builder()).validate() }

        // Conversion params go out without the "tp_" prefix, and currency comes out as "USD"
        // though it is never set.
        val bundle = ConversionEvent.builder().value(1.5).build().toBundle()
        assertEquals(1.5, bundle.getDouble("value"), 0.0)
        assertEquals("USD", bundle.getString("currency"))
    }

    @Test
    fun bundleSendsEnumValuesSkipsNullsAndCutsLongStrings() {
        val bundle = ScreenDurationEvent.builder()
            .screenName("s".repeat(130))
            .ageUser(AgeUser.AGE_1824)
            .build()
            .toBundle()

        // An optional string over the limit is cut to 100 characters, not rejected: 130 becomes
        // 100.
        assertEquals(100, bundle.getString("tp_screen_name")!!.length)
        // An enum param is sent as its int value, so AGE_1824 arrives as 1824.
        assertEquals(1824, bundle.getInt("tp_range_age"))
        // A param left unset is dropped from the bundle, not stored as null.
        assertFalse(bundle.containsKey("tp_screen_time"))
        assertNull(bundle.getString("tp_iap_segment"))
    }

    @Test
    fun apiNameAndServerComeFromTheUrl() {
        // With apiName left null, the API name is worked out from the URL itself.
        fun sent(url: String, apiName: String? = null) = url.toHttpUrl().let {
            LoadApiEvent.builder().apiName(it, apiName).serverPath(it.host).build().toBundle()
        }

        val download = sent("https://www.cdn.example/ringstorage/a.mp3")
        assertEquals("downloadedfile", download.getString("tp_api_name"))
        assertEquals("cdn.example", download.getString("tp_server_path"))
        // A list URL with a "cat" query is named "ringofcategory".
        assertEquals("ringofcategory", sent("https://api.example/v1/list?cat=3").getString("tp_api_name"))
        // A "download" segment anywhere in the path names the call "download".
        assertEquals("download", sent("https://api.example/a/b/download/c").getString("tp_api_name"))
        // Otherwise the last path segment is the name.
        assertEquals("users", sent("https://api.example/v1/users").getString("tp_api_name"))
        // An explicit name overrides the one taken from the URL.
        assertEquals("signin", sent("https://api.example/v1/users", "signin").getString("tp_api_name"))
    }

    @Test
    fun ringIdsAbove550000AreInvalid() {
        // 550000 is the highest valid ring id; the bound is inclusive.
        assertTrue(DownloadProcessEvent.create().id(550_000).validateRing())
        assertFalse(DownloadProcessEvent.create().id(550_001).validateRing())
    }
}
