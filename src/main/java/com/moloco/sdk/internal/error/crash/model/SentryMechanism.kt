package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/** Details about how this exception was captured */
@Serializable
internal class SentryMechanism(
    val type: String,
    val handled: Boolean,
)
