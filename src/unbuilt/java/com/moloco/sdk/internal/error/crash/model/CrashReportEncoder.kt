package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.json.Json

/**
 * Serialises [CrashReport] instances to JSON.
 */
internal object CrashReportEncoder {
    private val json = Json {
        ignoreUnknownKeys = true
        // Properties still equal to their defaults, such as null fields or name "Android", are
        // left out of the output.
        encodeDefaults = false
        isLenient = true
    }

    /**
     * Serialise [report] using the shared [Json] instance configured above.
     */
    fun encode(report: CrashReport): String =
        json.encodeToString(CrashReport.serializer(), report)
}
