package io.cloudx.sdk.internal.telemetry

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.CXError

/** The [extraInfo] key under which an adapter reports the network's own error code. */
internal const val EXTRA_WIRE_ERROR_CODE = "wireErrorCode"

/**
 * This error, carrying the wire error code that [extraInfo] reports (see [CXError.wireErrorCode]);
 * unchanged when the extras carry none.
 */
internal fun CloudXError.withWireErrorCodeFrom(extraInfo: Bundle?): CloudXError {
    // The containsKey check is needed because getInt returns 0 for a missing key, which would pass
    // as a real code.
    if (extraInfo == null || !extraInfo.containsKey(EXTRA_WIRE_ERROR_CODE)) return this
    val wireCode = extraInfo.getInt(EXTRA_WIRE_ERROR_CODE)
    // A CXError is copied with its other fields kept; any other CloudXError is rebuilt as a
    // CXError with the same code, message and cause.
    return (this as? CXError)?.copy(wireErrorCode = wireCode)
        ?: CXError(code = code, message = message, cause = cause, wireErrorCode = wireCode)
}
