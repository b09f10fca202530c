/*
 * Reports each config apply outcome to the metrics tracker. Every apply result emits one
 * ConfigApplied event with the source, result, generation, revision and the hot fields that
 * changed. An Applied result whose diff lists changed cold fields also emits a ConfigDrift event.
 * Rejected candidates emit ConfigCandidateRejected with their cause.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric

/**
 * [ConfigApplyTelemetry] over [MetricsTelemetryTracker] using the typed
 * [TelemetryMetric.ConfigApplied] / [TelemetryMetric.ConfigDrift] / [TelemetryMetric.ConfigCandidateRejected]
 * metrics.
 */
internal class MetricsConfigApplyTelemetry(
    private val tracker: MetricsTelemetryTracker,
) : ConfigApplyTelemetry {

    override fun onApplyResult(source: ApplySource, result: ApplyResult, snapshot: ConfigSnapshot) {
        // Results other than Applied carry no diff, so their change lists are empty and no drift
        // event follows.
        val diff = (result as? ApplyResult.Applied)?.diff
        tracker.track(
            TelemetryMetric.ConfigApplied(
                source = source.wireName,
                result = result.wireName,
                generation = snapshot.generation,
                revisionVersion = snapshot.revision?.version,
                revisionHash = snapshot.revision?.hash,
                hotChanged = diff?.hotChanged ?: emptyList(),
            ),
        )
        val coldChanged = diff?.coldChanged ?: emptyList()
        if (coldChanged.isNotEmpty()) {
            // Cold fields changed in this apply: reported as drift.
            tracker.track(
                TelemetryMetric.ConfigDrift(coldChanged = coldChanged, generation = snapshot.generation),
            )
        }
    }

    override fun onCandidateRejected(source: ApplySource, cause: String) {
        tracker.track(
            TelemetryMetric.ConfigCandidateRejected(source = source.wireName, cause = cause),
        )
    }
}
