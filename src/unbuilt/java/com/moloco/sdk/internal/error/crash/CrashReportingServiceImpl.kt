package com.moloco.sdk.internal.error.crash

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.configs.ConfigSnapshot2
import com.moloco.sdk.internal.error.crash.anr.AnrReporter
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliverer
import com.moloco.sdk.internal.error.crash.delivery.CrashStorage
import com.moloco.sdk.internal.error.crash.model.CrashMetadata
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppDataResult
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.config.ConfigFlags
import com.moloco.sdk.internal.services.usertracker.UserIdProvider
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Concrete [CrashReportingService] implementation. Wires together config gating, the crash
 * metadata, the report repository and the delivery components.
 */
@Suppress("LongParameterList")
internal class CrashReportingServiceImpl(
    /** Application context. */
    private val context: Context,
    private val builder: CrashReportBuilder,
    private val repository: CrashReportRepository,
    private val delivery: CrashDeliverer,
    private val sendPendingUseCase: CrashStorage,
    /** Feature flags consulted for delivery and startup-scan gating. */
    private val configService: ConfigFlags,
    // Metadata core
    private val appInfoService: AppInfoService,
    private val deviceInfoService: DeviceInfoService,
    private val screenInfoService: ScreenInfoService,
    private val adDataService: AdDataService,
    private val userTrackerService: UserIdProvider,
    // Counters
    private val metrics: CrashReportingMetrics,
    private val nowMillis: () -> Long = System::currentTimeMillis,
    private val proguardUuid: String = "59558802-0623-55dc-a514-678b62d32077",
    private val anrReporter: AnrReporter? = null,
) : CrashReportingService {

    /**
     * Resolved once [enable] succeeds. Holds the endpoint and the prebuilt crash metadata so the
     * crash-capture path doesn't redo app/device/ad resolution.
     */
    @Volatile private var enabledState: EnabledState? = null

    /**
     * Set while an [enable] call is in progress or after it succeeded. Only the first caller
     * proceeds; the flag is cleared in the catch branch so a failed enable can be retried.
     */
    private val enableInProgress = AtomicBoolean(false)

    /**
     * Reentrancy guard: [onCrash] is a no-op while another [onCrash] call is being handled.
     */
    private val crashHandlingInProgress = AtomicBoolean(false)

    /**
     * Publishes enabledState on success so onCrash can start reporting. On any failure it records
     * the feature as disabled and re-opens the gate, and it never throws to the caller. Calls made
     * while an earlier call is still running, or after one succeeded, return without doing
     * anything.
     */
    override suspend fun enable(config: ConfigSnapshot2) {
        // Nothing to do when crash reporting is disabled or there is no endpoint to deliver to.
        if (!config.enabled || config.endpoint.isBlank()) return
        // Past the gate, only the first concurrent enable() proceeds.
        if (!enableInProgress.compareAndSet(false, true)) return
        try {
            // Build the crash metadata once; every crash report reuses it.
            val appData = (adDataService.load() as? AppDataResult.Success)?.value
            // This runs before any state is committed, so if user-id or metadata resolution
            // throws, enabledState stays null and onCrash keeps ignoring crashes.
            val userId = userTrackerService.getUserId()
            val metadata = buildMetadata(adId = appData, userId = userId)
            // Open the crash report database.
            com.moloco.sdk.internal.error.crash.data.local.CrashReportDb.getInstance(context)

            // Route the delivery factories to this service's delivery components.
            com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryFactory.setUploaderFactory {
                // The factory lambdas hand back this instance's components as they are, so every
                // factory call returns the same object.
                sendPendingUseCase
            }
            com.moloco.sdk.internal.error.crash.delivery.CrashReportDeliveryFactory.setDeliveryFactory {
                delivery
            }
            // Commit state only after the metadata resolved; a resolution failure falls to the catch.
            enabledState = EnabledState(reportingUrl = config.endpoint, baseMetadata = metadata)
            metrics.recordFeatureEnabled(enabled = true)
            MolocoLogger.info(
                TAG,
                "Crash reporting enabled — endpoint=${config.endpoint}",
            )
            // This must follow the enabledState assignment, because reportAnrs reads that state
            // and returns early when it is null.
            reportAnrs(endpoint = config.endpoint)
            // Pending-report errors are caught inside the call. The surrounding catch only sees an
            // error if the flag lookups themselves throw.
            scanPendingReports()
        } catch (t: Throwable) {
            metrics.recordFeatureEnabled(enabled = false)
            MolocoLogger.error(TAG, "Crash reporting enable failed", t)
            // Free the gate so a later enable() can try again.
            enableInProgress.set(false)
        }
    }

    private fun buildMetadata(
        adId: String?,
        userId: String,
    ): CrashMetadata {
        val app = appInfoService()
        val device = deviceInfoService.info()
        val screen = screenInfoService.metrics()
        return CrashMetadata(
            sdkVersion = "4.12.0",
            proguardUuid = proguardUuid,
            packageName = app.packageName,
            appVersion = app.appVersion,
            buildNumber = app.buildNumber,
            appName = app.appName,
            buildType = if (isDebuggable()) "debug" else "release",
            deviceModel = device.model,
            deviceManufacturer = device.manufacturer,
            supportedAbis = Build.SUPPORTED_ABIS?.joinToString().orEmpty(),
            deviceLocale = java.util.Locale.getDefault().toString(),
            screenWidth = screen.width,
            screenHeight = screen.height,
            deviceIsEmulator = isEmulator(),
            osVersion = device.osVersion,
            osBuild = Build.DISPLAY ?: "",
            osApiLevel = device.sdkInt,
            osVmVersion = System.getProperty("java.vm.version"),
            adId = adId,
            userId = userId,
            deviceCountry = java.util.Locale.getDefault().country,
            deviceIsPowerSaveMode = isPowerSaveMode().toString(),
            sdkProcessId = android.os.Process.myPid().toString(),
        )
    }

    /**
     * There are two delivery paths. When WorkManager delivery is disabled, stored crashes are
     * loaded straight from storage. Otherwise the deliverer is asked to send whatever is pending.
     */
    private suspend fun scanPendingReports() {
        if (isInitScanDeliveryDisabled(configService)) {
            return
        }

        try {
            if (isWmDeliveryDisabled(configService)) {
                sendPendingUseCase.loadCrashes(reason = "app_start_scan")
            } else {
                delivery.sendPendingCrashes()
            }
        } catch (t: Throwable) {
            MolocoLogger.error(TAG, "Pending crash report scan failed", t)
            metrics.recordInternalError(region = "pending_scan")
        }
    }

    /**
     * Errors are caught and counted here, so a failed ANR scan never undoes a successful enable.
     * The endpoint is passed in separately, even though it is the same value as
     * state.reportingUrl.
     */
    private fun reportAnrs(endpoint: String) {
        val reporter = anrReporter ?: return
        try {
            // Returns early if enable has not committed its state yet.
            val state = enabledState ?: return
            val reported =
                reporter.scan(
                    appMetadata = state.baseMetadata,
                    endpoint = endpoint,
                ) { rowId, eventId ->
                    deliverCrashReport(rowId = rowId, eventId = eventId)
                }
            // reported is the number of ANR reports the scan persisted. A value of zero logs
            // nothing.
            if (reported > 0) {
                MolocoLogger.info(TAG, "Persisted $reported ANR report(s) from ApplicationExitInfo")
            }
        } catch (t: Throwable) {
            MolocoLogger.error(TAG, "ANR scan failed", t)
            metrics.recordInternalError(region = "anr_scan")
        }
    }

    /**
     * Used as the ANR scan callback. Queuing follows the same WorkManager gate as onCrash. When
     * the gate is closed the row stays stored until the pending scan picks it up.
     */
    private fun deliverCrashReport(
        rowId: Long,
        eventId: String,
    ) {
        if (!isWmDeliveryDisabled(configService)) {
            delivery.saveCrash(rowId, eventId)
        }
    }

    private fun isEmulator() =
        // Heuristic based on Build fields.
        Build.FINGERPRINT?.contains("generic") == true ||
            Build.FINGERPRINT?.contains("emulator") == true ||
            Build.MODEL?.contains("Emulator") == true ||
            Build.MODEL?.contains("sdk_gphone") == true ||
            Build.HARDWARE?.contains("ranchu") == true ||
            Build.HARDWARE?.contains("goldfish") == true

    /**
     * True when [throwable] (or any of its `cause` ancestors) has a stack frame inside this module's
     * own crash-reporting pipeline. The walk stops after [MAX_CAUSE_CHAIN_DEPTH] links or on a cycle.
     */
    private fun isSelfCrash(throwable: Throwable): Boolean {
        // The set is built on identity rather than equals, so a cycle is spotted even when two
        // throwables compare as equal. For example, with A.cause = B and B.cause = A, the walk
        // checks A and B and then stops on A.
        val visited = java.util.Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var current: Throwable? = throwable
        var depth = 0
        // The loop stops at the end of the chain, after MAX_CAUSE_CHAIN_DEPTH links, or at a
        // throwable it has already seen, whichever comes first.
        while (current != null && depth < MAX_CAUSE_CHAIN_DEPTH && visited.add(current)) {
            if (current.stackTrace.any { CrashFrameFilter.isCrashReportingFrame(it.className) }) return true
            current = current.cause
            depth++
        }
        return false
    }

    private fun isDebuggable() =
        (
            context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        ) != 0

    private fun isPowerSaveMode(): Boolean =
        try {
            val powerManager = context.getSystemService(android.content.Context.POWER_SERVICE) as? PowerManager
            powerManager?.isPowerSaveMode == true
        } catch (t: Throwable) {
            // Any failure reading the power state counts as not in power save mode.
            false
        }

    /**
     * Invoked on the crashing thread. Captures the crash, persists it and, unless WorkManager
     * delivery is disabled, enqueues its delivery. Never rethrows.
     */
    override fun onCrash(throwable: Throwable) {
        // Another crash is already being handled. Ignore.
        if (!crashHandlingInProgress.compareAndSet(false, true)) return
        try {
            // A crash that happens before enable succeeds is dropped, not queued for later.
            val state = enabledState
            if (state == null) {
                MolocoLogger.debug(TAG, "onCrash ignored — reporting not enabled")
                return
            }
            // A crash originating in our own pipeline is dropped rather than persisted/uploaded.
            if (isSelfCrash(throwable)) {
                MolocoLogger.debug(TAG, "onCrash ignored — crash originates in the crash pipeline (self-crash guard)")
                return
            }
            metrics.recordCrashDetected()
            val thread = Thread.currentThread()
            // The clock is read twice, so the report's timestamp and its save timestamp can differ
            // by a few milliseconds.
            val report = builder.build(throwable, thread, state.baseMetadata, nowMillis())
            val rowId = repository.save(report, state.baseMetadata.appId, state.reportingUrl, nowMillis())
            // A null rowId means the report was not stored, so there is nothing to deliver.
            if (rowId != null) {
                val wmDisabled = isWmDeliveryDisabled(configService)
                MolocoLogger.info(
                    TAG,
                    "Moloco crash captured — eventId=${report.eventId}, rowId=$rowId, " +
                        "endpoint=${state.reportingUrl}, wmEnqueue=${!wmDisabled}",
                )
                // Enqueue delivery unless WorkManager delivery is disabled.
                if (!wmDisabled) {
                    delivery.saveCrash(rowId, report.eventId)
                }
            } else {
                MolocoLogger.warn(TAG, "Moloco crash captured but not persisted (eventId=${report.eventId})")
            }
        } catch (internalError: Throwable) {
            // Never rethrow into the platform.
            metrics.recordInternalError(region = "on_crash")
            MolocoLogger.error(TAG, "Crash reporting failed", internalError)
        } finally {
            // Reset so the next crash gets handled.
            crashHandlingInProgress.set(false)
        }
    }

    /** Endpoint plus the crash metadata resolved once at enable time, reused for every crash. */
    private class EnabledState(
        val reportingUrl: String,
        val baseMetadata: CrashMetadata,
    )

    private companion object {
        const val TAG = "CrashReportingService"

        // Upper bound on cause-chain links walked; cycles are also caught by the seen-set.
        const val MAX_CAUSE_CHAIN_DEPTH = 20
    }
}
