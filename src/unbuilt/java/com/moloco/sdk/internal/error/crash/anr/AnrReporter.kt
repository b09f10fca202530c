package com.moloco.sdk.internal.error.crash.anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashFrameFilter
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.model.CrashMetadata
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashReportAppInfo
import com.moloco.sdk.internal.error.crash.model.CrashReportBreadcrumb
import com.moloco.sdk.internal.error.crash.model.CrashReportBreadcrumbs
import com.moloco.sdk.internal.error.crash.model.CrashReportContexts
import com.moloco.sdk.internal.error.crash.model.CrashReportFormat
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
import com.moloco.sdk.internal.error.crash.model.TraceContext

/**
 * Diagnoses ANRs recorded by the OS ([ApplicationExitInfo.REASON_ANR]) and persists one report
 * per ANR whose main-thread stack involves the SDK.
 *
 * The thread dump of each ANR is read from [ApplicationExitInfo.getTraceInputStream]. An ANR
 * without a dump, without a main thread, or whose main-thread stack contains no SDK frame is
 * never saved.
 *
 * The watermark is advanced past every consumed record, so a record is never rediscovered.
 */
internal class AnrReporter(
    private val exitInfoSource: ExitInfoSource,
    private val watermarkStore: AnrWatermarkStore,
    private val traceParser: TraceParser,
    private val repository: CrashReportRepository,
    private val metrics: CrashReportingMetrics,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
    private val tunables: () -> CrashReportingTunables = { CrashReportingTunables.default },
) {
    /** Short summary of the last [scan], for the debug dump. No thread content. */
    @Volatile
    var lastStatus: String? = null
        // Written from scan and read elsewhere, hence @Volatile.
        private set

    /**
     * Best-effort; never throws.
     *
     * @param onPersisted called per newly-saved ANR with the stored report id and the report's
     * event id.
     * @return the number of new ANR reports saved.
     */
    fun scan(
        metadata: CrashMetadata,
        reportingUrl: String,
        onPersisted: (reportId: Long, eventId: String) -> Unit,
    ): Int = runCatching { scanAndPersist(metadata, reportingUrl, onPersisted) }
        .getOrElse { error ->
            MolocoLogger.error("AppExitInfoAnrReporter", "ANR scan failed", error)
            // Only the exception class name is kept, so the status never carries trace content.
            lastStatus = "failed: ${error.javaClass.simpleName}"
            metrics.recordInternalError("anr_reporter")
            0
        }

    /**
     * @return a report ready to save, or null when the ANR has no trace, no main thread, or no
     * SDK frame on its main thread.
     */
    private fun buildReport(exitInfo: ExitInfoSource.ExitInfo, metadata: CrashMetadata): CrashReport? {
        // The stream is closed after reading; an ANR without a trace stream yields no report.
        val dump = exitInfo.stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: return null
        val threads = traceParser.parseThreadDump(dump)
        val mainThread = traceParser.findMainThread(threads) ?: return null
        // Only the main thread decides whether the ANR involves the SDK; SDK frames on other
        // threads do not count.
        if (mainThread.frames.none { frame -> CrashFrameFilter.isSdkFrame(frame.className) }) {
            return null
        }

        val crashTime = CrashReportFormat.formatTimestamp(exitInfo.timestamp)
        val eventId = CrashReportFormat.randomId()
        // The exit timestamp is in milliseconds and the report wants seconds, e.g.
        // 1_700_000_123_456 becomes 1_700_000_123.
        val timestampSeconds = exitInfo.timestamp / 1000
        val release = metadata.sdkVersion
        val sdk = SdkVersionInfo(version = metadata.sdkVersion)
        val exception = ExceptionValues(
            listOf(
                SentryException(
                    type = "ApplicationNotResponding",
                    value = exitInfo.description ?: "Application Not Responding",
                    threadId = mainThread.id,
                    mechanism = SentryMechanism("AppExitInfo", false),
                    stacktrace = stackTraceOf(mainThread),
                ),
            ),
        )
        // The main thread always comes first so the thread limit never drops it.
        val reportThreads = CrashReportThreads(
            (listOf(mainThread) + threads.filter { thread -> thread !== mainThread })
                .take(tunables().maxThreadsPerAnr)
                .map { thread ->
                    CrashReportThread(thread.id, thread === mainThread, thread.name, stackTraceOf(thread))
                },
        )
        val breadcrumbs = metadata.breadcrumb
            ?.takeUnless { it.isBlank() }
            ?.let { CrashReportBreadcrumbs(listOf(CrashReportBreadcrumb(message = it))) }
        val contexts = CrashReportContexts(
            CrashReportAppInfo(
                metadata.bundleId,
                metadata.appName,
                metadata.appVersion,
                metadata.appBuild,
                metadata.appInstallSource,
            ),
            DeviceContext(
                metadata.deviceModel,
                metadata.deviceManufacturer,
                metadata.deviceBrand,
                metadata.deviceFamily,
                metadata.arch,
                metadata.screenDensity,
                metadata.isEmulator,
            ),
            OsContext(
                version = metadata.osVersion,
                build = metadata.osBuild,
                apiLevel = metadata.osApiLevel,
            ),
            RuntimeContext(version = metadata.runtimeVersion),
            TraceContext(CrashReportFormat.randomId(), CrashReportFormat.randomId().take(16)),
        )
        // A linked map keeps the tag insertion order.
        val tags = linkedMapOf(
            "platform" to "android",
            "OS" to "Android ${metadata.osVersion}",
            "App" to metadata.appName,
            "AppVersion" to metadata.appVersion,
            "BundleID" to metadata.bundleId,
            "appVersionMismatch" to "false",
        )
        // idfa and idfv are added only when present; the other keys are always set.
        val extra = buildMap {
            metadata.idfa?.let { put("idfa", it) }
            metadata.idfv?.let { put("idfv", it) }
            put("regionFormat", metadata.regionFormat)
            put("lowPowerModeEnabled", metadata.lowPowerModeEnabled)
            put("pid", metadata.pid)
            // The exit time is exact, so the window begins and ends at the same instant.
            put("crashWindowBegin", crashTime)
            put("crashWindowEnd", crashTime)
            put(
                "anrForeground",
                (exitInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND).toString(),
            )
        }
        return CrashReport(
            eventId = eventId,
            timestamp = timestampSeconds,
            release = release,
            sdk = sdk,
            exception = exception,
            threads = reportThreads,
            breadcrumbs = breadcrumbs,
            contexts = contexts,
            tags = tags,
            extra = extra,
        )
    }

    /** Converts a parsed thread stack into report frames, innermost frame last. */
    private fun stackTraceOf(thread: TraceParser.ThreadDump): CrashReportStackTrace {
        val frames = thread.frames.map { frame ->
            SentryStackFrame(
                function = frame.methodName,
                module = frame.className,
                filename = frame.fileName,
                lineno = frame.lineNumber,
                inApp = CrashFrameFilter.isSdkFrame(frame.className),
            )
        }
        // After reversing, the outermost frame is first; takeLast keeps the innermost frames, e.g.
        // with 300 frames and a limit of 250 the 50 outermost are dropped.
        return CrashReportStackTrace(frames.reversed().takeLast(tunables().maxFramesPerStack))
    }

    private fun scanAndPersist(
        metadata: CrashMetadata,
        reportingUrl: String,
        onPersisted: (Long, String) -> Unit,
    ): Int {
        val now = nowMillis()
        // The lookback window and the watermark both apply; an exit must be newer than both.
        val windowStart = now - EXIT_INFO_LOOKBACK_MS
        // Only exits newer than the newest one ever consumed are considered.
        val priorWatermark = watermarkStore.read()
        var newWatermark = priorWatermark

        // At most SCAN_LIMIT records are requested, so older ANRs beyond that count are not seen.
        val candidates = exitInfoSource.getHistoricalExitInfos(SCAN_LIMIT)
            .filter { exit ->
                exit.reason == ApplicationExitInfo.REASON_ANR &&
                    exit.timestamp > priorWatermark &&
                    exit.timestamp > windowStart
            }
            .sortedBy { exit -> exit.timestamp }

        // The watermark is left untouched when nothing qualifies.
        if (candidates.isEmpty()) {
            lastStatus = "found=0 persisted=0"
            return 0
        }

        var persisted = 0
        for (exit in candidates) {
            val report = buildReport(exit, metadata)
            if (report == null) {
                // Not an SDK ANR: consume it so it is never rediscovered.
                newWatermark = exit.timestamp
                continue
            }
            // Counted for every SDK ANR, including those then skipped by the per-scan cap.
            metrics.recordAnrDetected()

            // Over-cap ANRs are consumed for good, so they are never saved in a later scan.
            if (persisted >= tunables().maxAnrsPerScan) {
                // Over the per-scan cap: consume without saving.
                newWatermark = exit.timestamp
                continue
            }
            // Null means the save failed: stop without advancing the watermark past this record.
            val id = repository.persist(report, metadata.appVersion, reportingUrl, now) ?: break
            // Called only after the save succeeded and before the watermark moves.
            onPersisted(id, report.eventId)
            persisted++
            newWatermark = exit.timestamp
        }
        // Runs once after the loop; if the scan throws before here, the watermark keeps its prior
        // value and the same records are found again.
        watermarkStore.advance(newWatermark)
        lastStatus = "found=${candidates.size} persisted=$persisted"
        return persisted
    }

    internal companion object {
        // Exit records older than 90 days are ignored.
        private const val EXIT_INFO_LOOKBACK_MS = 7_776_000_000L

        private const val SCAN_LIMIT = 16
    }
}
