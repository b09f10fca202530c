package io.cloudx.sdk

import io.cloudx.sdk.internal.CXError

/** An SDK error: its [code], a message and the throwable behind it, if any. */
public interface CloudXError {
    public val code: CloudXErrorCode
    public val message: String
    public val cause: Throwable?

    /** "NAME (code): message". */
    public val formattedMessage: String
}

/**
 * Named like the interface, so CloudXError(code) reads as a constructor; the message defaults to
 * the code's description.
 */
public fun CloudXError(
    code: CloudXErrorCode,
    message: String = code.description,
    cause: Throwable? = null,
): CloudXError = CXError(code, message, cause)

/**
 * A null message also falls back to the code's description.
 */
public fun CloudXErrorCode.toCloudXError(
    message: String? = null,
    cause: Throwable? = null,
): CloudXError = CXError(this, message ?: description, cause)

/** An unexpected throwable becomes an [CloudXErrorCode.INTERNAL_ERROR] that carries it. */
public fun Throwable.toCloudXError(): CloudXError =
    CloudXErrorCode.INTERNAL_ERROR.toCloudXError(message ?: toString(), this)

/** A client error (HTTP 4xx other than 429): resending the same request fails the same way. */
internal fun isNonRetryableClientError(code: CloudXErrorCode): Boolean = code == CloudXErrorCode.NETWORK_CLIENT_ERROR
