package com.moloco.sdk.internal.error.crash.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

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

    /**
     * A Sentry envelope holding one event: the envelope header (event id, send time), the item
     * header (type, byte length) and the stored event JSON, one per line.
     */
    fun encode(eventId: String, eventTimeIso: String, reportDataJson: String): ByteArray {
        val event = reportDataJson.encodeToByteArray()
        val envelopeHeader = buildJsonObject {
            put("event_id", eventId)
            put("sent_at", eventTimeIso)
        }
        val itemHeader = buildJsonObject {
            put("type", "event")
            put("length", event.size)
        }
        return "$envelopeHeader\n$itemHeader\n".encodeToByteArray() + event + "\n".encodeToByteArray()
    }

    /** ISO 8601 time in UTC with milliseconds, e.g. 2024-05-01T12:00:00.000Z. */
    fun formatTimestamp(epochMs: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(epochMs))
}
