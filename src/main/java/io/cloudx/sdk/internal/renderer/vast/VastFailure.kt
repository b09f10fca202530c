package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.toCloudXError

/** A failed VAST step: the error carries a [VastException] with the VAST [code] (e.g. 303, 403). */
internal fun vastFailure(
    code: Int,
    message: String,
    cause: Throwable? = null,
    wrapperErrorUrls: List<String> = emptyList(),
): CXResult.Failure = CXResult.Failure(
    CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
        message,
        VastException(code, message, cause, wrapperErrorUrls),
    )
)

/** The VAST error code of a failure made by [vastFailure]; null for any other error. */
internal fun CloudXError.toVastErrorCode(): Int? = (cause as? VastException)?.vastErrorCode
