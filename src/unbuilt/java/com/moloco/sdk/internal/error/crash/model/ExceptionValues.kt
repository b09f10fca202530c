package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Wrapper object holding the `values` array of exceptions in a crash report.
 */
@Serializable
internal class ExceptionValues(
    public val values: List<SentryException>,
)
