package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode

internal data class CXError(
    override val code: CloudXErrorCode,
    override val message: String,
    override val cause: Throwable?,
    /** Original wire error code when the failure was an SDK error response. */
    internal val wireErrorCode: Int? = null,
    /** Raw config payload from a NO_FILL response, if present. */
    internal val configPayload: String? = null,
) : CloudXError {

    /**
     * For example, a code named NO_FILL with numeric code 3 and message "empty" formats as
     * "NO_FILL (3): empty".
     */
    override val formattedMessage: String
        get() = "${code.name} (${code.code}): $message"

    /**
     * Omits wireErrorCode and configPayload, so two errors that print alike can still differ under
     * equality.
     */
    override fun toString(): String = "CXError(code=$code, message=$message, cause=$cause)"
}
