/*
 * Runs ConfigApi.fetchConfig with a regular OkHttp client that throws IOException on every request
 * and a rescue client that answers every request with 200 and a fixed config JSON. Both the system
 * and the bypass resolvers in the DNS probe return the loopback address. The test expects the
 * fetch to succeed through the rescue client and the resolver quarantine to be active afterwards.
 * The quarantine keeps its state in a preferences file of its own.
 */
package io.cloudx.sdk.internal.config

import android.content.Context
import io.cloudx.sdk.internal.httpclient.DnsHealthProbe
import io.cloudx.sdk.internal.httpclient.ResolverQuarantine
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.wire.v2.PrivacyBlock
import io.cloudx.sdk.internal.wire.v2.SDKBlock
import java.io.IOException
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The init config fetch with the cache-bypass rescue: the retry after a transport failure and the resolver quarantine. */
@RunWith(RobolectricTestRunner::class)
class ConfigApiTest {

    @After
    fun tearDown() {
        // sinkholeRescueEnabled is a global debug flag. Resetting it to true keeps this test's
        // setting from carrying over into other tests in the same process.
        CXDebugConfig.sinkholeRescueEnabled = true
    }

    @Test
    fun aSinkholedResolverIsQuarantinedOnceTheCacheBypassRetryFetchesTheConfig() = runBlocking {
        // Sinkhole rescue off: the regular fetch fails on the sinkholed answer, and the retry on
        // cache-bypass DNS gets the config.
        CXDebugConfig.sinkholeRescueEnabled = false
        val sinkhole = listOf(InetAddress.getLoopbackAddress())
        // The interceptor throws before any network call is made, so the regular path fails on
        // every request.
        val regular = OkHttpClient.Builder().addInterceptor { throw IOException("connection refused") }.build()
        // The rescue interceptor builds the response itself and never reaches the network. Its
        // body is CONFIG, typed as JSON.
        val rescue = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(CONFIG.toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        val app = RuntimeEnvironment.getApplication()
        // A dedicated preferences file keeps the quarantine state of this test apart from any
        // other.
        val quarantine = ResolverQuarantine(app.getSharedPreferences("config_api_test", Context.MODE_PRIVATE))
        val api = ConfigApi(
            app,
            httpClient = regular,
            rescueClientFactory = { rescue },
            probe = DnsHealthProbe(systemResolver = { sinkhole }, bypassResolver = { sinkhole }),
            quarantine = quarantine,
        )

        // The host in the URL is never looked up over the network: the resolvers are lambdas and
        // both clients end in interceptors.
        val result = api.fetchConfig("key", REQUEST, "https://init.cloudx.test/config")

        assertTrue(result is CXResult.Success)
        assertTrue(quarantine.isActive())
    }

    private companion object {
        /**
         * A minimal request: only the required SDK fields are set, and the adapter and mediator
         * metadata are empty.
         */
        val REQUEST = ConfigRequest(
            id = "request",
            sdk = SDKBlock(
                appBundle = "app", sdkVersion = "1", deviceOS = "android", osVersion = "15",
                deviceMake = "make", deviceModel = "model",
            ),
            privacy = PrivacyBlock(),
            adapterMetadata = emptyList(),
            mediatorMetadata = emptyList(),
        )
        /**
         * The config has empty bidders and adUnits; it only needs to parse into a successful
         * result.
         */
        const val CONFIG = """{"accountID": "acc", "accountName": "acc", "configPayload": "payload",
            "auctionEndpointURL": "https://init.cloudx.test/auction", "bidders": [], "adUnits": []}"""
    }
}
