package io.cloudx.sdk.internal.config

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigEnvelopeTest {

    /**
     * Places the config JSON at ext.cloudx.config, where the parser looks for it.
     */
    private fun envelope(config: String) = """{"ext": {"cloudx": {"config": $config}}}"""

    @Test
    fun envelopeYieldsResolvedConfigWithPayloadAndRevision() {
        val parsed = parseConfigEnvelope(
            envelope("""{"revision": {"v": 7, "h": "abc"}, "configPayload": "tok", "resolvedConfig": {"accountID": "acc"}}""")
        ) as EnvelopeParse.Present
        assertEquals(ConfigRevision(7, "abc"), parsed.revision)
        val config = JSONObject(parsed.configJson)
        assertEquals("acc", config.getString("accountID"))
        // The payload and the revision are merged into the config JSON as "configPayload" and
        // "configRevision".
        assertEquals("tok", config.getString("configPayload"))
        assertEquals(7, config.getJSONObject("configRevision").getInt("v"))
    }

    @Test
    fun bodiesWithoutAnEnvelopeAreAbsentAndBrokenOnesMalformed() {
        // A body that is not JSON, or has no envelope, is Absent rather than Malformed.
        assertEquals(EnvelopeParse.Absent, parseConfigEnvelope("not json"))
        assertEquals(EnvelopeParse.Absent, parseConfigEnvelope("""{"accountID": "acc"}"""))
        // Malformed carries a reason naming the field that failed.
        assertEquals(EnvelopeParse.Malformed("config_not_object"), parseConfigEnvelope(envelope("\"x\"")))
        // A zero revision counts as no revision.
        assertEquals(
            EnvelopeParse.Malformed("revision"),
            parseConfigEnvelope(envelope("""{"revision": {"v": 0}, "configPayload": "tok", "resolvedConfig": {}}""")),
        )
        // A blank payload is rejected the same way as a missing one.
        assertEquals(
            EnvelopeParse.Malformed("config_payload"),
            parseConfigEnvelope(envelope("""{"revision": {"v": 1}, "configPayload": " ", "resolvedConfig": {}}""")),
        )
    }

    @Test
    fun localConfigIsBehindOnlyWhenTheServerHasANewerComparableHash() {
        // Behind only when the server's version is higher, its hash differs and the algorithm
        // matches. Against LEGACY, local is never behind.
        val local = ConfigRevision(3, "aaa", algorithm = 1)
        assertTrue(local.isBehind(ConfigRevision(4, "bbb", algorithm = 1)))
        assertFalse(local.isBehind(ConfigRevision(4, "aaa", algorithm = 1)))
        assertFalse(local.isBehind(ConfigRevision(2, "bbb", algorithm = 1)))
        assertFalse(local.isBehind(ConfigRevision(4, "bbb", algorithm = 2)))
        assertFalse(local.isBehind(ConfigRevision.LEGACY))
    }
}
