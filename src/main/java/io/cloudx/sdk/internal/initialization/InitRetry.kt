package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.config.MissingAuctionEndpointException
import io.cloudx.sdk.internal.httpclient.RetryAfterException

/**
 * Whether this init failure is a rejection of the credentials (invalid app key or SDK disabled).
 */
internal fun CloudXError.isRejection(): Boolean =
    code == CloudXErrorCode.INVALID_APP_KEY ||
        code == CloudXErrorCode.SDK_DISABLED

/**
 * Whether this init failure should stop retrying, derived from [CloudXErrorCode].
 *
 * **Terminal**: the rejection class ([isRejection]), missing networks, missing adapters, and an
 * invalid network response caused by [MissingAuctionEndpointException].
 *
 * **Retryable**: everything else.
 */
internal fun CloudXError.isTerminalInitError(): Boolean = when (code) {
    // Rejection — retrying can't improve the credentials.
    CloudXErrorCode.INVALID_APP_KEY,
    CloudXErrorCode.SDK_DISABLED,
    // Configuration problems — retrying never heals them.
    CloudXErrorCode.NO_NETWORKS_CONFIGURED,
    CloudXErrorCode.NO_ADAPTERS_FOUND,
    -> true
    // Terminal only when the auction endpoint is missing.
    CloudXErrorCode.NETWORK_INVALID_RESPONSE -> cause is MissingAuctionEndpointException
    else -> false
}

/**
 * Explicit rate-limit backoff carried by a [RetryAfterException] cause, or 0 when absent.
 */
internal fun CloudXError.retryAfterMs(): Long =
    (cause as? RetryAfterException)?.delayMs ?: 0
