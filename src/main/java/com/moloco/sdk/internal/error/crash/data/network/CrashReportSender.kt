package com.moloco.sdk.internal.error.crash.data.network

/**
 * Sends a pre-built Sentry envelope to the crash-report backend.
 */
interface CrashReportSender {

    /**
     * Posts the envelope to [endpointUrl] and maps the provider response to a [SendResult],
     * so the caller can decide retry without re-implementing header and status logic.
     *
     * @param endpointUrl The envelope endpoint URI to which the payload is sent.
     * @param body The envelope bytes to post.
     * @return [SendResult.Success] for 2xx, [SendResult.RetryAfter] for 429, [SendResult.HttpError] for
     *   other 4xx, and [SendResult.Failure] for transport errors and any other status.
     */
    suspend fun send(endpointUrl: String, body: ByteArray): SendResult
}
