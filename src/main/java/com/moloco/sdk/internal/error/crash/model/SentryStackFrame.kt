/*
 * Holds one stack frame for kotlinx.serialization, writing isNative and inApp under the keys
 * native and in_app.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only function and inApp need values; the other fields default to null.
 */
@Serializable
internal class SentryStackFrame(
    val function: String,
    val module: String? = null,
    val filename: String? = null,
    val lineno: Int? = null,
    @SerialName("native")
    val isNative: Boolean? = null,
    @SerialName("in_app")
    val inApp: Boolean,
)
