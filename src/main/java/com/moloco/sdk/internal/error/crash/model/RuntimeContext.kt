/*
 * Describes the runtime in a crash report, where only the version needs supplying.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * If encoded by CrashReportEncoder's Json, which has encodeDefaults off, a default name or null
 * version is left out of the output.
 */
@Serializable
internal class RuntimeContext(
    val name: String = "ART",
    val version: String? = null,
)
