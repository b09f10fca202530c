package io.cloudx.sdk.internal.wire

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.bid.BidResponse
import io.cloudx.sdk.internal.bid.jsonToBidResponse
import io.cloudx.sdk.internal.config.ConfigRequest
import io.cloudx.sdk.internal.config.toJson
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.wire.v2.PrivacyBlock
import io.cloudx.sdk.internal.wire.v2.SDKBlock
import io.cloudx.sdk.internal.wire.v2.forTelemetry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The config request body the SDK sends and the auction answer it reads. */
@RunWith(RobolectricTestRunner::class)
class WireFormatTest {

    /**
     * Blank and empty are handled differently: blank appVersion is left out, while empty
     * deviceMake and zero deviceScreenW are sent.
     */
    private val sdk = SDKBlock(
        appBundle = "com.example.app", appVersion = " ", sdkVersion = "1.2.3",
        deviceOS = "android", osVersion = "15", deviceMake = "", deviceModel = "Pixel",
        deviceScreenW = 0, dnsFilteredReason = "ignored", appInForeground = false, appUptimeMs = 5L,
    )

    @Test
    fun configRequestOmitsUnsetFieldsAndKeepsFalseAndZero() {
        val body = JSONObject(
            ConfigRequest("req-1", sdk, PrivacyBlock(androidId = "", deviceLMT = false, gppSid = emptyList()), emptyList(), emptyList()).toJson()
        )
        assertEquals("req-1", body.getString("id"))
        assertFalse(body.has("forceTestMode"))
        // Empty adapter and mediator lists are still sent as empty arrays.
        assertEquals(0, body.getJSONArray("adapters").length())
        assertEquals(0, body.getJSONArray("mediators").length())

        val sdkJson = body.getJSONObject("sdk")
        assertEquals("1.2.3", sdkJson.getString("sdkVersion"))
        assertFalse(sdkJson.has("appVersion"))
        assertEquals("", sdkJson.getString("deviceMake"))
        assertEquals(0, sdkJson.getInt("deviceScreenW"))
        // dnsFiltered is false, so neither it nor its reason goes out; appInForeground false does.
        assertFalse(sdkJson.has("dnsFiltered") || sdkJson.has("dnsFilteredReason"))
        assertFalse(sdkJson.getBoolean("appInForeground"))

        val privacy = body.getJSONObject("privacy")
        assertEquals(listOf("deviceLMT"), privacy.keys().asSequence().toList())

        // Telemetry carries the live fields in its header, not in the block.
        val telemetry = sdk.forTelemetry().toJson()
        assertFalse(telemetry.has("appInForeground") || telemetry.has("appUptimeMs"))
        // Building an SDKBlock with a blank appBundle throws.
        assertTrue(runCatching { sdk.copy(appBundle = " ") }.isFailure)
    }

    @Test
    fun bidResponseRanksAcrossSeatsAndDropsCloudXBidsWithoutCreativeType() {
        val body = """{"id": "auc", "nbr": 0, "ext": {"cloudx": {"auctionPayload": "p"},
            "seatnonbid": [{"seat": "vungle", "nonbid": [{"impid": "1", "statuscode": 3}]}]},
          "seatbid": [
            {"seat": "pangle", "bid": [{"id": "b1", "price": 2.5, "adm": "m1"},
                                       {"id": "b2", "price": 1.0, "ext": {"cloudx": {"network": "bigo", "rank": 9}}}]},
            {"seat": "cloudx", "bid": [{"id": "b3", "price": 3.0}]},
            {"seat": "mintegral", "bid": [{"id": "b4", "price": 0.5, "crid": " "}]}]}"""
        val response = (body.jsonToBidResponse() as CXResult.Success<BidResponse>).value
        val bids = response.seatBids.flatMap { it.bids }
        // b3 is dropped because the "cloudx" seat bid has no creative type.
        assertEquals(listOf("b1", "b2", "b4"), bids.map { it.id })
        // b2's network comes from its ext, overriding the "pangle" seat.
        assertEquals(listOf(AdNetwork.Pangle, AdNetwork.Bigo, AdNetwork.Mintegral), bids.map { it.adNetwork })
        // Rank comes from ext, else the bid's position over all seats (the dropped b3 counts).
        assertEquals(listOf(1, 9, 4), bids.map { it.rank })
        // A blank crid reads as null.
        assertNull(bids[2].creativeId)
        assertEquals(0, response.nbr)
        assertEquals("p", response.auctionPayload)
        assertEquals(3, response.seatNonBids.single().nonBids.single().statusCode)

        // An answer with no id and an empty seatbid list fails as an invalid response instead of
        // parsing to an empty result.
        val broken = "{\"seatbid\": []}".jsonToBidResponse() as CXResult.Failure
        assertEquals(CloudXErrorCode.NETWORK_INVALID_RESPONSE, broken.error.code)
    }
}
