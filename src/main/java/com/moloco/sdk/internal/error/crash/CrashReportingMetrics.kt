package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.ClientMetricEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.ClientMetricKey
import com.moloco.sdk.internal.client_metrics_data.ClientMetricName
import com.moloco.sdk.internal.error.crash.delivery.DeliveryOutcome

/**
 * Log tag used for successful-delivery messages.
 */
private const val TAG = "CrashReportingMetrics"

/**
 * Metrics facade for the crash-reporting subsystem.
 *
 * Every entry point swallows any Throwable, so a metrics failure never
 * affects crash handling or the host application.
 */
internal class CrashReportingMetrics(private val metricsRecorder: MetricsRecorder) {

    /**
     * Records that a crash was detected. Carries no attributes.
     */
    fun recordCrashDetected() {
        // runCatching discards the result, so any failure from the recorder is dropped without a
        // trace.
        runCatching {
            metricsRecorder.record(
                ClientMetricEvent(ClientMetricName.MolocoCrashDetected.value)
            )
        }
    }

    /**
     * Records that an ANR was detected. Carries no attributes.
     */
    fun recordAnrDetected() {
        runCatching {
            metricsRecorder.record(
                ClientMetricEvent(ClientMetricName.MolocoAnrDetected.value)
            )
        }
    }

    /**
     * Records the outcome of a delivery attempt: success tagged with [deliveryPath],
     * or failure tagged with the drop reason. [DeliveryOutcome.Retry] records nothing.
     */
    fun recordDeliveryOutcome(outcome: DeliveryOutcome, deliveryPath: String) {
        runCatching {
            when (outcome) {
                is DeliveryOutcome.Delivered -> {
                    // Only successful deliveries are logged; dropped reports produce just the
                    // metric.
                    MolocoLogger.info(
                        TAG,
                        "Crash report delivered via $deliveryPath",
                    )
                    // Success and failure share the CrashReportSent name and are told apart by the
                    // Result attribute. Success carries the delivery path, while failure carries
                    // only the reason.
                    metricsRecorder.record(
                        ClientMetricEvent(ClientMetricName.CrashReportSent.value)
                            .withAttribute(ClientMetricKey.Result.value, "success")
                            .withAttribute(ClientMetricKey.DeliveryPath.value, deliveryPath)
                    )
                }
                is DeliveryOutcome.Dropped ->
                    metricsRecorder.record(
                        ClientMetricEvent(ClientMetricName.CrashReportSent.value)
                            .withAttribute(ClientMetricKey.Result.value, "failure")
                            .withAttribute(ClientMetricKey.Reason.value, outcome.reason)
                    )
                is DeliveryOutcome.Retry -> Unit
            }
        }
    }

    /**
     * Records an internal error of the crash-reporting subsystem; [step] names where it happened.
     */
    fun recordInternalError(step: String) {
        runCatching {
            metricsRecorder.record(
                ClientMetricEvent(ClientMetricName.CrashReportingInternalError.value)
                    .withAttribute(ClientMetricKey.Step.value, step)
            )
        }
    }

    /**
     * Records whether crash reporting was enabled.
     */
    fun recordFeatureEnabled(enabled: Boolean) {
        // Enabled and disabled are reported through the Result attribute as "success" and
        // "failure".
        runCatching {
            metricsRecorder.record(
                ClientMetricEvent(ClientMetricName.SdkFeatureEnabled.value)
                    .withAttribute(ClientMetricKey.Feature.value, "crash_reporting")
                    .withAttribute(
                        ClientMetricKey.Result.value,
                        if (enabled) "success" else "failure",
                    )
            )
        }
    }

    companion object
}
