/*
 * Loads a Kotlin object singleton by class name, using reflection on its static INSTANCE field.
 * loadInstance separates three outcomes: null when the class is absent, success with the instance,
 * or a failure saying why the instance could not be obtained. load turns these into a nullable
 * object. It logs absence at debug level and failures at error level, and reports failures to
 * telemetry only when a tracker is given.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.telemetry.formatCauseChain
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryError
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess

internal object MediatorObjectLoader {
    // Returns null when the class is not present at all.
    private fun loadInstance(className: String): CXResult<Any>? =
        try {
            // get(null) reads the static field; a null value becomes a failure rather than
            // counting as an absent class.
            Class.forName(className)
                .getField("INSTANCE")
                .get(null)
                ?.toSuccess()
                ?: CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure("null INSTANCE")
        } catch (_: ClassNotFoundException) {
            null
        } catch (e: LinkageError) {
            CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure("link failure", e)
        } catch (e: NoSuchFieldException) {
            CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure("missing INSTANCE field", e)
        } catch (e: Exception) {
            CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure("unexpected failure", e)
        }

    fun load(
        className: String,
        logger: CloudXLogger,
        tracker: MetricsTelemetryTracker? = null,
    ): Any? = when (val result = loadInstance(className)) {
        // An absent class only logs at debug level and sends no telemetry, unlike the failure
        // branch.
        null -> {
            logger.d("Mediator object not found: $className")
            null
        }
        is CXResult.Success -> result.value
        is CXResult.Failure -> {
            logger.e("Mediator object ${result.error.message}: $className", result.error.cause)
            // Without a tracker the failure is only logged; otherwise telemetry gets the error
            // code, message and formatted cause chain.
            tracker?.track(
                TelemetryMetric.MediatorDiscoveryFailure(
                    className = className,
                    error = TelemetryError(
                        code = result.error.code.code,
                        message = result.error.message,
                        description = formatCauseChain(result.error.cause),
                    )
                )
            )
            null
        }
    }
}
