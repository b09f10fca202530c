package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A crash or ANR report as stored and sent: a Sentry event with its id and its time in epoch
 * seconds.
 */
@Serializable
internal class CrashReport(
    @SerialName("event_id")
    val eventId: String,
    @SerialName("timestamp")
    val timestampSec: Long,
)
