/*
 * Turns an uncaught throwable, its thread and collected metadata into a CrashReport holding the
 * exception chain, the crashing thread's stack, app, device and OS context, tags and extras.
 * buildReport walks the cause chain with collectCauses, converts each throwable's stack with
 * toStackFrames and then assembles the report. The limits on chain depth and on frames per stack
 * come from the tunables function, which is invoked on every call, so a changed value applies to
 * the next report. The time spent building the exception list is measured and stored as an extra.
 */
package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.error.crash.model.CrashMetadata
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashReportAppInfo
import com.moloco.sdk.internal.error.crash.model.CrashReportBuildInfo
import com.moloco.sdk.internal.error.crash.model.CrashReportDetails
import com.moloco.sdk.internal.error.crash.model.CrashReportEncoder
import com.moloco.sdk.internal.error.crash.model.CrashReportErrorDetail
import com.moloco.sdk.internal.error.crash.model.CrashReportErrorSummaryList
import com.moloco.sdk.internal.error.crash.model.CrashReportStackTrace
import com.moloco.sdk.internal.error.crash.model.CrashReportThread
import com.moloco.sdk.internal.error.crash.model.CrashReportThreads
import com.moloco.sdk.internal.error.crash.model.DeviceContext
import com.moloco.sdk.internal.error.crash.model.ExceptionValues
import com.moloco.sdk.internal.error.crash.model.OsContext
import com.moloco.sdk.internal.error.crash.model.RuntimeContext
import com.moloco.sdk.internal.error.crash.model.SdkVersionInfo
import com.moloco.sdk.internal.error.crash.model.SentryException
import com.moloco.sdk.internal.error.crash.model.SentryMechanism
import com.moloco.sdk.internal.error.crash.model.SentryStackFrame
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

internal class CrashReportFactory(
    private val tunables: () -> CrashReportingTunables,
) : CrashReportBuilder {

    override fun buildReport(
        throwable: Throwable,
        thread: Thread,
        metadata: CrashMetadata,
        timestampMs: Long,
    ): CrashReport {
        // Timing stops before the report is assembled, so processingTime covers only cause
        // collection and exception conversion.
        val processingStartNs = System.nanoTime()
        // Innermost cause first; the thrown exception ends up last and carries the mechanism.
        val causeChain = collectCauses(throwable).reversed()
        // After reversal the thrown throwable sits at lastIndex. For A caused by B caused by C,
        // collectCauses gives [A, B, C], the reversal gives [C, B, A], and only A at index 2 gets
        // the unhandled mechanism.
        val lastIndex = causeChain.lastIndex
        val exceptions = causeChain.mapIndexed { index, causeThrowable ->
            val causeClass = causeThrowable.javaClass
            // Anonymous classes have an empty simple name, so type falls back to the full name. A
            // class in the default package has no dot, which leaves module null.
            SentryException(
                type = causeClass.simpleName.ifEmpty { causeClass.name },
                module = causeClass.name.substringBeforeLast('.', "").ifEmpty { null },
                value = causeThrowable.message,
                threadId = thread.id,
                mechanism = if (index == lastIndex) {
                    SentryMechanism(type = "UncaughtExceptionHandler", handled = false)
                } else {
                    null
                },
                stacktrace = CrashReportStackTrace(toStackFrames(causeThrowable.stackTrace)),
            )
        }
        // Converts nanoseconds to fractional milliseconds. For example, 1_500_000 ns becomes 1.5,
        // which is later written as "1.50 milliseconds".
        val longProcessingTimeMs = (System.nanoTime() - processingStartNs) / 1_000_000.0
        // The timestamp is cut to whole seconds by integer division, so 12_345 ms becomes 12.
        // eventId, the build id and the checksum each come from a separate newId call, and the
        // checksum keeps only the first 16 characters of its id.
        return CrashReport(
            eventId = CrashReportEncoder.newId(),
            timestamp = timestampMs / 1000,
            sdkVersion = metadata.sdkVersion,
            sdkVersionInfo = SdkVersionInfo(version = metadata.sdkVersion),
            exception = ExceptionValues(exceptions),
            threads = CrashReportThreads(
                values = listOf(
                    CrashReportThread(
                        id = thread.id,
                        crashed = true,
                        name = thread.name,
                        stacktrace = CrashReportStackTrace(toStackFrames(throwable.stackTrace)),
                    ),
                ),
            ),
            exceptionPropagationError = metadata.errorSummary?.takeUnless { it.isBlank() }?.let {
                // Present only when the summary is non-null and non-blank; otherwise the field
                // stays null.
                CrashReportErrorSummaryList(values = listOf(CrashReportErrorDetail(message = it)))
            },
            crashReport = CrashReportDetails(
                appInfo = CrashReportAppInfo(
                    bundleId = metadata.bundleId,
                    name = metadata.appName,
                    version = metadata.appVersion,
                    build = metadata.appBuild,
                    appFlavor = metadata.appFlavor,
                ),
                deviceInfo = DeviceContext(
                    model = metadata.deviceModel,
                    family = metadata.deviceFamily,
                    architecture = metadata.deviceArch,
                    locale = metadata.deviceLocale,
                    height = metadata.screenHeightPixels,
                    width = metadata.screenWidthPixels,
                    simulator = metadata.simulator,
                ),
                osInfo = OsContext(
                    version = metadata.osVersion,
                    build = metadata.osBuild,
                    apiLevel = metadata.apiLevel,
                ),
                runtimeInfo = RuntimeContext(version = metadata.runtimeVersion),
                buildInfo = CrashReportBuildInfo(
                    id = CrashReportEncoder.newId(),
                    checksum = CrashReportEncoder.newId().take(16),
                ),
            ),
            tags = linkedMapOf(
                "platform" to "android",
                "OS" to "Android ${metadata.osVersion}",
                "App" to metadata.appName,
                "AppVersion" to metadata.appVersion,
                "BundleID" to metadata.bundleId,
                "appVersionMismatch" to "false",
            ),
            extra = buildMap {
                // A null idfa or idfv is left out of the map rather than stored as null, while the
                // remaining keys are always present.
                metadata.idfa?.let { put("idfa", it) }
                metadata.idfv?.let { put("idfv", it) }
                put("regionFormat", metadata.regionFormat)
                put("lowPowerModeEnabled", metadata.lowPowerModeEnabled)
                put("pid", metadata.pid)
                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                put(
                    "processingTime",
                    String.format(Locale.US, "%.2f milliseconds", longProcessingTimeMs),
                )
            },
        )
    }

    /**
     * Returns the chain outermost first. It stops at a null cause, after maxDepth entries, or when
     * a throwable repeats, which ends cyclic chains. The identity set compares references, so
     * throwables that override equals are not merged. With maxDepth 3 and a five-long chain, only
     * the first three are kept; a maxDepth of zero or less yields an empty list.
     */
    fun collectCauses(throwable: Throwable): List<Throwable> {
        val causes = mutableListOf<Throwable>()
        val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var current: Throwable? = throwable
        val maxDepth = tunables().maxCauseChainDepth
        while (current != null && causes.size < maxDepth && visited.add(current)) {
            causes += current
            current = current.cause
        }
        return causes
    }

    /**
     * Keeps the first maxFrames elements, the innermost calls, and reverses them so the crashing
     * frame comes last. With 5 elements and maxFrames 3, length is 3 and i = 0, 1, 2 reads
     * elements[2], [1], [0]. A negative line number becomes null, and nativeCode is either true or
     * null.
     */
    fun toStackFrames(elements: Array<StackTraceElement>): List<SentryStackFrame> {
        val maxFrames = tunables().maxFramesPerStack
        val length = minOf(elements.size, maxFrames)
        return List(length) { i ->
            val element = elements[length - 1 - i]
            SentryStackFrame(
                function = element.methodName,
                package_ = element.className,
                filename = element.fileName,
                lineNumber = element.lineNumber.takeIf { it >= 0 },
                nativeCode = element.isNativeMethod.takeIf { it },
                inApp = CrashFrameFilter.isSdkFrame(element.className),
            )
        }
    }

    companion object
}
