/*
 * Expands bracketed macros in a tracking URL into concrete values. substitute first fills the
 * timestamp and cache-busting tokens. It then fills the playhead, asset URI and error code only
 * where the matching VastMacroValues field is non-null. Last, it deletes every bracketed uppercase
 * token still left, so a null value removes its token. The clock and random source are parameters,
 * so callers can fix them.
 */
package io.cloudx.sdk.internal.renderer.vast

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random
import kotlin.time.Duration

internal object VastMacros {

    fun substitute(
        url: String,
        values: VastMacroValues,
        nowMillis: Long = System.currentTimeMillis(),
        random: Random = Random.Default,
    ): String {
        // The timestamp is URL-encoded. The cache buster is an 8-digit zero-padded number from 0
        // to 99,999,999; for example, 42 becomes 00000042.
        var result = url
            .replace(TIMESTAMP) { encode(formatTimestamp(nowMillis)) }
            .replace(CACHEBUSTING) { "%08d".format(Locale.US, random.nextInt(100_000_000)) }
        values.contentPlayhead?.let { playhead ->
            result = result.replace(CONTENTPLAYHEAD) { encode(formatPlayhead(playhead)) }
        }
        values.assetUri?.let { assetUri ->
            result = result.replace(ASSETURI) { encode(assetUri) }
        }
        values.errorCode?.let { errorCode ->
            result = result.replace(ERRORCODE) { errorCode.toString() }
        }
        // Any macro tokens left unresolved are stripped.
        return result.replace(MACRO_TOKEN_REGEX, "")
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    /**
     * Splits the duration into hours, minutes, seconds and milliseconds; for example, 3,725,042 ms
     * gives 01:02:05.042. Hours never wrap, so 100 hours prints as 100.
     */
    private fun formatPlayhead(playhead: Duration): String {
        val totalMillis = playhead.inWholeMilliseconds
        val millisPart = totalMillis % 1000
        val totalSeconds = totalMillis / 1000
        val secondsPart = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val minutesPart = totalMinutes % 60
        val hoursPart = totalMinutes / 60
        return "%02d:%02d:%02d.%03d".format(
            Locale.US,
            hoursPart,
            minutesPart,
            secondsPart,
            millisPart,
        )
    }

    /**
     * Formats in UTC with a numeric zone offset, so the text ends in +0000 before encoding.
     */
    private fun formatTimestamp(epochMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(epochMillis))

    /**
     * The transform runs only when the token occurs, so absent macros cost no formatting.
     */
    private fun String.replace(token: String, transform: () -> String): String =
        if (contains(token)) replace(token, transform()) else this

    private const val TIMESTAMP = "[TIMESTAMP]"
    private const val CACHEBUSTING = "[CACHEBUSTING]"
    private const val CONTENTPLAYHEAD = "[CONTENTPLAYHEAD]"
    private const val ASSETURI = "[ASSETURI]"
    private const val ERRORCODE = "[ERRORCODE]"

    /**
     * Matches an uppercase letter followed by uppercase letters, digits or underscores, such as
     * [REASON]. Lowercase text such as [a] is kept.
     */
    private val MACRO_TOKEN_REGEX = Regex("\\[[A-Z][A-Z0-9_]*]")
}
