/*
 * Reads three SDK settings through the inherited a(key, default, kind) lookup and casts each
 * result to its expected type, so a value of another type fails with ClassCastException.
 */
package app.ads3

import ads_mobile_sdk.do_
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class CoreFlags(flagValueProvider: FlagValueProvider) : do_(flagValueProvider) {

    fun getExperimentId(): String = a("gads:sdk_core_constants:experiment_id", "", do_.o) as String

    /**
     * The default is 60 seconds, so with no override this returns 60000.
     */
    fun getJsEngineTimeoutMillis(): Long =
        (a(
            "gads:js_eng_full_load:timeout_millis",
            60.seconds,
            do_.j
        ) as Duration).inWholeMilliseconds

    fun getIgnoredGmsgHandlers(): List<String> = a(
        "gads:missing_gmsg_handlers_to_ignore",
        listOf(
            "/noop", "/updateActiveView", "/trackActiveViewUnit", "/jsLoaded", "/impressionRecorded", "/refresh",
            "/requestReload", "/navigation", "/closeStoreOverlay", "/instrument"
        ),
        do_.g
    ) as List<String>
}
