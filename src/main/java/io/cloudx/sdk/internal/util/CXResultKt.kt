/*
 * Shortcuts that wrap any value as a Success, and an error or error code as a Failure.
 */
package io.cloudx.sdk.internal.util

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

internal fun <R> R.toSuccess(): CXResult.Success<R> = CXResult.Success(this)
internal fun CloudXError.toFailure(): CXResult.Failure = CXResult.Failure(this)

/**
 * The code first becomes a CloudXError through toCloudXError, and JvmOverloads lets Java callers
 * omit the message and the cause.
 */
@JvmOverloads
internal fun CloudXErrorCode.toFailure(message: String? = null, cause: Throwable? = null) =
    toCloudXError(message, cause).toFailure()
