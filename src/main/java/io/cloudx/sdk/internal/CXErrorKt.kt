@file:JvmName("CXErrorKt")

package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXError

/**
 * Internal accessor for the wire error code carried by an SDK error response.
 *
 * The buckets in [io.cloudx.sdk.CloudXErrorCode] may collapse several server codes,
 * so callers that need to distinguish individual causes can read the original code here.
 *
 * Returns null when the error is not a [CXError] or carries no wire code.
 */
internal val CloudXError.wireErrorCode: Int?
    get() = (this as? CXError)?.wireErrorCode

/** Raw config payload from a NO_FILL response, if present. */
internal val CloudXError.noFillConfigPayload: String?
    get() = (this as? CXError)?.configPayload
