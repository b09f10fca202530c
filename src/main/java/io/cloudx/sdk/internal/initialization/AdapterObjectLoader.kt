/*
 * Loads Kotlin object singletons by class name through reflection, by reading their static
 * INSTANCE field. loadInstance sorts the outcome into three cases: a missing class, a loaded
 * object or a classified failure. load then logs the case and, for failures, reports telemetry. In
 * every non-success case callers receive only null.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryError
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.formatCauseChain
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess

/** Loads adapter objects by class name and classifies load failures. */
internal object AdapterObjectLoader {

    /**
     * The result is null both when the class is absent and when loading fails. Only the failure
     * path logs an error and, if a tracker is given, reports an AdapterDiscoveryFailure.
     */
    fun load(
        className: String,
        logger: CloudXLogger,
        tracker: MetricsTelemetryTracker? = null,
    ): Any? = when (val result = loadInstance(className)) {
        null -> {
            // Absence is the expected, quiet path (adapter not bundled).
            logger.d("Adapter object not found: $className")
            null
        }

        is CXResult.Success -> result.value

        is CXResult.Failure -> {
            val error = result.error
            // The message is one of loadInstance's fixed reasons, for example "Adapter object
            // missing INSTANCE field: <className>".
            logger.e("Adapter object ${error.message}: $className", error.cause)
            tracker?.track(
                TelemetryMetric.AdapterDiscoveryFailure(
                    className,
                    TelemetryError(
                        CloudXErrorCode.INTERNAL_ERROR.code,
                        error.message,
                        formatCauseChain(error.cause),
                    ),
                ),
            )
            null
        }
    }

    /**
     * Reads the `INSTANCE` field of an adapter object class. Returns null when the class is absent.
     */
    private fun loadInstance(className: String): CXResult<Any>? = try {
        // get(null) reads a static field. A present class whose INSTANCE is null is reported as a
        // failure, not treated as absent.
        Class.forName(className)
            .getField("INSTANCE")
            .get(null)
            ?.toSuccess() ?: CloudXErrorCode.INTERNAL_ERROR.toFailure("null INSTANCE")
    } catch (e: ClassNotFoundException) {
        null // adapter not on the classpath
    } catch (e: NoSuchFieldException) {
        // The class exists but has no public INSTANCE field.
        CloudXErrorCode.INTERNAL_ERROR.toFailure("missing INSTANCE field", e)
    } catch (e: LinkageError) {
        // LinkageError is an Error, not an Exception, so it needs its own catch. Examples are
        // NoClassDefFoundError when a dependency of the adapter is missing, or a failing static
        // initializer.
        CloudXErrorCode.INTERNAL_ERROR.toFailure("link failure", e)
    } catch (e: Exception) {
        CloudXErrorCode.INTERNAL_ERROR.toFailure("unexpected failure", e)
    }
}
