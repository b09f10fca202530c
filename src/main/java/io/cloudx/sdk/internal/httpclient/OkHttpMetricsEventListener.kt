package io.cloudx.sdk.internal.httpclient

import android.os.SystemClock
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryHttp
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.toCloudXError
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

/**
 * Reports the transport of the SDK's config, bid and arbiter calls (the [CXRequestType] tag of
 * the request) as network-call metrics: duration, HTTP status and failure.
 */
internal class OkHttpMetricsEventListener(
    private val track: (TelemetryMetric) -> Unit = TelemetryMetricsCollector.instance::track,
) : EventListener() {

    /**
     * Per-call state. The factory creates a listener for each call, so these fields are never
     * shared.
     */
    private var startedAt = 0L
    /**
     * Stays null when the call fails before response headers arrive.
     */
    private var statusCode: Int? = null

    override fun callStart(call: Call) {
        startedAt = SystemClock.elapsedRealtime()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        statusCode = response.code
    }

    override fun callEnd(call: Call) {
        report(call, TelemetryHttp(duration = elapsed(), statusCode = statusCode))
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // Interrupted I/O, which includes socket and call timeouts, is reported as a timeout. Any
        // other I/O failure is reported as a network error.
        val code = if (ioe is InterruptedIOException) CloudXErrorCode.NETWORK_TIMEOUT else CloudXErrorCode.NETWORK_ERROR
        report(
            call,
            TelemetryHttp(
                duration = elapsed(),
                statusCode = statusCode,
                error = code.toCloudXError(ioe.message, ioe).toTelemetryError(),
            )
        )
    }

    private fun elapsed(): Long = SystemClock.elapsedRealtime() - startedAt

    private fun report(call: Call, http: TelemetryHttp) {
        val request = call.request()
        // Requests without a CXRequestType tag are not reported.
        val metric = when (request.tag(CXRequestType::class.java)) {
            CXRequestType.CONFIG -> TelemetryMetric.SdkInitRequest(http)
            CXRequestType.BID -> TelemetryMetric.BidRequest(
                http = http,
                auction = request.tag(TelemetryAuctionContext::class.java),
                mediatorAttemptPayload = request.tag(MediatorAttemptPayloadTag::class.java)?.payload.orEmpty(),
            )
            CXRequestType.ARBITER -> TelemetryMetric.ArbiterRequest(http)
            null -> return
        }
        // A failing tracker must not break the call's event flow, so its exceptions are swallowed.
        runCatching { track(metric) }
    }

    companion object {
        fun factory(): Factory = Factory { OkHttpMetricsEventListener() }
    }
}
