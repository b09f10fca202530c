package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Represents a single exception in the crash report */
@Serializable
internal class SentryException(
    val type: String,
    val module: String? = null,
    val value: String? = null,
    @SerialName("thread_id")
    val threadId: Long? = null,
    val mechanism: SentryMechanism? = null,
    val stacktrace: CrashReportStackTrace? = null,
)
