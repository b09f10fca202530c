package io.cloudx.sdk.internal.initialization

import android.content.Context
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker

/**
 * Initialization dependencies passed to [io.cloudx.sdk.adapter.CloudXAdapterInitializer] implementations.
 *
 * @property [readiness] Registry of adapter readiness.
 * @property [onInitTriggered] Optional callback invoked with the network whose initialization was triggered.
 */
internal class AdapterInitContext internal constructor(
    val context: Context,
    val testMode: Boolean,
    val metricsTelemetryTracker: MetricsTelemetryTracker,
    val eventTelemetryTracker: EventTelemetryTracker,
    val readiness: AdapterReadinessRegistry,
    val onInitTriggered: ((AdNetwork) -> Unit)?,
)
