/*
 * Formats trace start, completion and indexed-label messages and sends each through mt0.b.
 */
package app.ads3

import ads_mobile_sdk.gd3
import ads_mobile_sdk.mt0
import ads_mobile_sdk.pu0
import ads_mobile_sdk.s82
import java.util.UUID

object TraceLogger {
    fun logTraceStarted(cuiName: pu0, rootTraceId: UUID) = mt0.b("Trace ${cuiName.name} started.")

    fun logTraceCompleted(perTraceMeta: s82, unused: gd3) {
        // m picks the wording, and the duration prints in whole milliseconds, so 1.5 seconds shows
        // as 1500ms.
        val status = if (perTraceMeta.m) "successfully" else "unsuccessfully"
        mt0.b(
            "Trace ${perTraceMeta.c.name} completed $status in ${perTraceMeta.c().inWholeMilliseconds}ms."
        )
    }

    fun logIndexedLabel(label: String, i: Int) = mt0.b("$i: $label")
}
