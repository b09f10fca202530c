// Stand-in for the Moloco SDK's metrics recorder (com.moloco.sdk.acm.recorder.MetricsRecorder),
// which no registry serves and whose upload server can't be had here: one shared recorder keeps
// the count of each event (by name and attributes) in memory and logs each one.
package com.moloco.sdk.acm.recorder

import android.util.Log
import com.moloco.sdk.acm.ClientMetricEvent
import java.util.concurrent.ConcurrentHashMap

class MetricsRecorder private constructor() {
    private val counts = ConcurrentHashMap<String, Int>()

    fun record(event: ClientMetricEvent) {
        val key = event.name + event.attributes
        counts.merge(key, 1, Int::plus)
        Log.i("Moloco/Metrics", "$key x${counts[key]}")
    }

    companion object {
        private val instance = MetricsRecorder()

        @JvmStatic
        fun getInstance(): MetricsRecorder = instance
    }
}
