/*
 * Sends a bid request over HTTP and turns the reply into a CXResult of BidResponse. requestBid
 * checks the override loader first, then resolves settings, builds a tagged POST, and runs it
 * through executeWithRetry on the IO context. The status code or thrown exception is then mapped
 * to a success or a typed failure. Both the override path and the 200 path end in parseSuccessBid,
 * which stamps the response with the elapsed-realtime clock.
 */
package io.cloudx.sdk.internal.bid

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.httpclient.CXRequestType
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.httpclient.JSON_MEDIA_TYPE
import io.cloudx.sdk.internal.httpclient.MediatorAttemptPayloadTag
import io.cloudx.sdk.internal.httpclient.RetryStrategy
import io.cloudx.sdk.internal.httpclient.executeWithRetry
import io.cloudx.sdk.internal.httpclient.markInternal
import io.cloudx.sdk.internal.httpclient.retryAfterOrNull
import io.cloudx.sdk.internal.httpclient.standardCloudXNoContentHandler
import io.cloudx.sdk.internal.httpclient.withBearerAuth
import io.cloudx.sdk.internal.httpclient.withPayloadVersionV3
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.toCloudXError
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class BidApi(
    context: Context,
    private val settingsProvider: () -> BidApiSettings?,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val bidResponseOverrideLoader: BidResponseOverrideLoader,
    private val httpClientFor: (String) -> OkHttpClient = { url -> CloudXHttpClient.gzipClientFor(context, url) },
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None,
) {
    suspend fun requestBid(
        token: String,
        payload: BidRequestPayload,
        context: TelemetryAuctionContext,
        settings: BidApiSettings? = null,
        mediatorAttemptId: String = "",
    ): CXResult<BidResponse> {
        // If an override response is available, use it instead of the network.
        when (val override = bidResponseOverrideLoader.loadBidResponseOverride()) {
            is CXResult.Success -> return parseSuccessBid(override.value)
            is CXResult.Failure -> return override
            // A null override means none applies, so control falls through to the network; a
            // Failure override is returned as is, with no request sent.
            null -> {}
        }

        // An explicit settings argument wins over the provider; only when both are null does the
        // call fail with INVALID_AD_UNIT, before any request is built.
        val s = settings ?: settingsProvider()
            ?: return CXResult.Failure(
                CloudXErrorCode.INVALID_AD_UNIT.toCloudXError(
                    "Ad unit is no longer in the SDK configuration",
                )
            )
        // The type-keyed tags let code holding this Request read back the request kind, the
        // auction context and, when present, the mediator attempt id.
        val request = Request.Builder()
            .url(s.endpointUrl)
            .withBearerAuth(token)
            .withPayloadVersionV3()
            .markInternal()
            .tag(CXRequestType::class.java, CXRequestType.BID)
            .tag(TelemetryAuctionContext::class.java, context)
            .apply {
                if (mediatorAttemptId.isNotEmpty()) {
                    tag(MediatorAttemptPayloadTag::class.java, MediatorAttemptPayloadTag(mediatorAttemptId))
                }
            }
            .post(payload.bodyJson.toRequestBody(JSON_MEDIA_TYPE))
            .build()

        val client = httpClientFor(s.endpointUrl)
        // Retries use a constant strategy capped at maxRetries, and the timeout passed to
        // executeWithRetry comes from the same settings.
        val strategy = RetryStrategy.Constant(maxRetries = s.maxRetries)
        val noContentHandler = standardCloudXNoContentHandler<BidResponse>()

        return withIOContext {
            try {
                // use closes the response once handled; a missing body becomes an empty string, so
                // the error messages below can still be built.
                executeWithRetry(client, request, strategy, s.timeoutMillis).use { httpResponse ->
                    val body = httpResponse.body?.string().orEmpty()
                    // when takes the first matching branch, so 401 and 429 must stay above the
                    // 400..499 range; moved below it, 429 would be reported as a generic client
                    // error. For example, 404 reaches the range and yields NETWORK_CLIENT_ERROR
                    // with "HTTP 404: " plus the body.
                    when (httpResponse.code) {
                        200 -> {
                            // Hand the raw body to the auction-config sink before parsing;
                            // this never alters the returned result.
                            configSignalSink.onAuctionResponse(body)
                            parseSuccessBid(body)
                        }

                        401 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            "HTTP ${httpResponse.code}: $body",
                        )

                        204 -> noContentHandler(httpResponse, body)

                        // The Retry-After value, if the response carries one, travels as the
                        // failure's cause.
                        429 -> CloudXErrorCode.NETWORK_TOO_MANY_REQUESTS.toFailure(
                            cause = httpResponse.retryAfterOrNull(),
                        )

                        in 400..499 -> CloudXErrorCode.NETWORK_CLIENT_ERROR.toFailure(
                            "HTTP ${httpResponse.code}: $body",
                        )

                        in 500..599 -> CloudXErrorCode.NETWORK_SERVER_ERROR.toFailure(
                            "HTTP ${httpResponse.code}: $body",
                        )

                        else -> CloudXErrorCode.NETWORK_ERROR.toFailure(
                            "HTTP ${httpResponse.code}: $body",
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still cancels instead of the
                // cancellation being turned into a failure result.
                throw e
            } catch (e: InterruptedIOException) {
                // InterruptedIOException, which covers socket timeouts, subclasses IOException, so
                // this catch must come before the general one.
                CloudXErrorCode.NETWORK_TIMEOUT.toFailure(
                    e.message,
                    cause = e,
                )
            } catch (e: IOException) {
                // Other I/O failures, e.g. refused connections, DNS, TLS or reset sockets.
                CloudXErrorCode.NETWORK_ERROR.toFailure(
                    e.message,
                    cause = e,
                )
            } catch (e: Exception) {
                // Any other exception becomes INTERNAL_ERROR rather than escaping the call.
                CloudXErrorCode.INTERNAL_ERROR.toFailure(
                    e.message,
                    cause = e,
                )
            }
        }
    }

    private suspend fun parseSuccessBid(body: String): CXResult<BidResponse> {
        // The clock is read before parsing, so the stamp marks when the body was in hand; a failed
        // parse is returned unchanged without it.
        val elapsedRealtime = timeProvider.elapsedRealtime()
        return when (val parsed = body.jsonToBidResponse(eventTelemetryTracker)) {
            is CXResult.Success -> CXResult.Success(parsed.value.copy(receivedAtElapsedRealtime = elapsedRealtime))
            is CXResult.Failure -> parsed
        }
    }
}
