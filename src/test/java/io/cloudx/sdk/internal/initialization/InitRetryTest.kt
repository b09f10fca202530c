package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.config.MissingAuctionEndpointException
import io.cloudx.sdk.internal.httpclient.RetryAfterException
import io.cloudx.sdk.toCloudXError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which init failures stop the SDK's retry sequence, and the server's retry-after hint. */
class InitRetryTest {

    @Test
    fun credentialAndSetupFailuresAreTerminalNetworkFailuresRetry() {
        // These stop the retry sequence; a timeout does not.
        assertTrue(CloudXErrorCode.INVALID_APP_KEY.toCloudXError().isTerminalInitError())
        assertTrue(CloudXErrorCode.NO_ADAPTERS_FOUND.toCloudXError().isTerminalInitError())
        assertFalse(CloudXErrorCode.NETWORK_TIMEOUT.toCloudXError().isTerminalInitError())
        // An invalid response is terminal only when the auction endpoint is missing.
        assertFalse(CloudXErrorCode.NETWORK_INVALID_RESPONSE.toCloudXError().isTerminalInitError())
        assertTrue(
            CloudXErrorCode.NETWORK_INVALID_RESPONSE
                .toCloudXError("bad config", MissingAuctionEndpointException())
                .isTerminalInitError()
        )
    }

    @Test
    fun retryAfterComesFromTheRateLimitCause() {
        // RetryAfterException holds milliseconds, and retryAfterMs reads them from the error's
        // cause.
        val limited = CloudXErrorCode.NETWORK_SERVER_ERROR.toCloudXError("429", RetryAfterException(30_000))
        assertEquals(30_000L, limited.retryAfterMs())
        // No rate-limit cause gives 0.
        assertEquals(0L, CloudXErrorCode.NETWORK_SERVER_ERROR.toCloudXError().retryAfterMs())
    }
}
