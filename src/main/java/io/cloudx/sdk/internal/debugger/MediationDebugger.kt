package io.cloudx.sdk.internal.debugger

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.appinfo.AppInfo
import io.cloudx.sdk.internal.appinfo.AppInfoProvider
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.debugger.ui.DebuggerActivity
import io.cloudx.sdk.internal.initialization.AdapterMetadataResolver
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.privacy.GPPProvider
import io.cloudx.sdk.internal.privacy.ManualPrivacyState
import io.cloudx.sdk.internal.privacy.TCFProvider
import io.cloudx.sdk.internal.util.createIabSharedPreferences
import io.cloudx.sdk.internal.util.withIOContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update

// Facade for the mediation debugger.
//
// `snapshot()` returns a value object that mirrors the SDK's current state at
// the moment it's called; to refresh, the host re-calls snapshot().
// `changes(context)` emits a Unit whenever that state may have changed
// (init / deinit / adapter readiness / privacy / CMP / test-mode request).
object MediationDebugger {

    private val logger = CXLogger.forComponent("MediationDebugger")
    private val builder = DebuggerSnapshotBuilder(BuildInfoProvider())

    /**
     * Incremented on each [requestTestMode] call and merged into [changes],
     * so a test-mode request emits a change signal as well.
     */
    private val localRevision = MutableStateFlow(0)

    /**
     * Only changes to these IAB preference keys emit a signal; other IAB keys are ignored.
     */
    internal val CMP_ROW_KEYS: Set<String> = setOf(
        "IABTCF_CmpSdkID",
        "IABTCF_TCString",
        "IABGPP_HDR_GppString",
        "IABGPP_GppSID",
    )

    private val currentState: InitializationState
        get() = CXSdk.getInstanceOrNull()?.initState?.value ?: InitializationState.Uninitialized

    // Emits on every init state change and, while initialized, on every adapter readiness revision.
    private fun sessionChanges(): Flow<Unit> =
        CXSdk.getInstanceOrNull()?.initState?.flatMapLatest { state ->
            if (state is InitializationState.Initialized) {
                // flatMapLatest drops this readiness subscription as soon as the init state
                // changes.
                state.sdkContext.adapterReadiness.revision.map { }
            } else {
                // Each non-initialized state emits one Unit so init and deinit transitions still
                // signal.
                flowOf(Unit)
            }
        } ?: flowOf(Unit)

    /**
     * Emits a signal every time the result of [snapshot] may have changed.
     * Hosts collect this to gate "Open debugger" UI.
     *
     * Merged sources:
     * - SDK session changes (init state and adapter readiness revision).
     * - Manual privacy state changes via `ManualPrivacyState`.
     * - CMP (IAB TCF / GPP) preference changes for [CMP_ROW_KEYS].
     * - Test-mode requests via [requestTestMode].
     */
    fun changes(context: Context): Flow<Unit> {
        // The SDK instance is looked up once here; if none exists yet, the session source emits a
        // single Unit and later instances are not observed.
        val sessionChanges = sessionChanges()
        val privacyChanges = ManualPrivacyState.changes
        val cmpChanges = context
            .applicationContext
            .createIabSharedPreferences()
            .let { iabPreferenceChanges(it, CMP_ROW_KEYS) }
        // localRevision is a StateFlow, so collecting the merged flow emits its current value at
        // once as an initial signal.
        return merge(sessionChanges, privacyChanges, cmpChanges, localRevision.map { })
    }

    /**
     * Whether the SDK is currently in a state in which debugger data is reported
     * (i.e. `initState` is `Initialized`). Same gate `snapshot()` uses, but
     * without doing the snapshot work.
     */
    fun hasSession(): Boolean = currentState is InitializationState.Initialized

    /**
     * Requests test mode through [DebuggerTestModeStore.request] on the IO
     * dispatcher, then signals [changes].
     */
    suspend fun requestTestMode(context: Context) {
        logger.i("requestTestMode()")
        val appContext = context.applicationContext
        withIOContext { DebuggerTestModeStore.instance(appContext).request() }
        // StateFlow drops equal values, so incrementing gives each request a new value; rapid
        // requests may still be conflated into one emission.
        localRevision.update { it + 1 }
    }

    /**
     * Opens the debugger UI as a new activity.
     *
     * Caller does not need an Activity reference — the navigation runs on a fresh
     * task (`FLAG_ACTIVITY_NEW_TASK`) when invoked from a non-Activity context.
     * Calling with an Activity context works too.
     */
    fun show(context: Context) {
        logger.i("showMediationDebugger()")
        val intent = Intent(context, DebuggerActivity::class.java).apply {
            if (context !is Activity) {
                // Starting an activity from a non-Activity context without NEW_TASK throws at
                // runtime.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }

    /**
     * Returns null unless the SDK is Initialized, so no resolver, provider or builder work runs
     * without a session.
     */
    internal suspend fun snapshot(context: Context): DebuggerSnapshot? = withIOContext {
        val sdkContext = (currentState as? InitializationState.Initialized)?.sdkContext
            ?: return@withIOContext null

        val adapters = AdapterMetadataResolver.instance.resolve()
        val appInfo: AppInfo? = try {
            AppInfoProvider.instance(context.applicationContext).getAppInfo()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.w("App info unavailable", e)
            null
        }

        val appContext = context.applicationContext
        val testModeStore = DebuggerTestModeStore.instance(appContext)

        val tcfProvider = TCFProvider.instance(appContext)
        val gppProvider = GPPProvider.instance(appContext)

        builder.build(
            config = sdkContext.config,
            readiness = sdkContext.adapterReadiness,
            factories = sdkContext.adapterFactories,
            pluginVersion = sdkContext.pluginVersion,
            installedAdapters = adapters,
            appInfo = appInfo,
            cmpSdkId = tcfProvider.cmpSdkId(),
            hasTcData = tcfProvider.tcString() != null,
            hasGppData = gppProvider.gppString() != null,
            gppSectionIds = gppProvider.gppSid(),
            manualHasUserConsent = ManualPrivacyState.hasUserConsent,
            manualDoNotSell = ManualPrivacyState.isDoNotSell,
            verboseLogging = CXLogger.minLogLevel == CloudXLogLevel.VERBOSE,
            forceTestMode = testModeStore.peek(),
        )
    }
}
