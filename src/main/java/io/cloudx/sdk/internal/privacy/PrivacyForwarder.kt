package io.cloudx.sdk.internal.privacy

import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterPrivacyHandler
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.initialization.AdapterObjectLoader
import io.cloudx.sdk.internal.mediator.MediatorObjectLoader
import io.cloudx.sdk.internal.mediator.MediatorParamsFactory
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.toAdapterPackagePrefix
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.createIabSharedPreferences
import io.cloudx.sdk.mediator.CloudXMediatorPrivacyHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Facade orchestrating IAB and manual privacy propagation to all adapters and mediators.
 *
 * ## Architecture
 *
 *  - One [CloudXAdapterPrivacyHandler] per ad network is loaded via [AdapterObjectLoader],
 *    and one [CloudXMediatorPrivacyHandler] per mediator via [MediatorObjectLoader]; both are cached.
 *  - Each push combines IAB and manual privacy signals into [CXPrivacySettings].
 *  - A SharedPreferences listener watches IAB key-value changes and pushes privacy
 *    asynchronously when a relevant key changes.
 *  - A [ManualPrivacyState] listener pushes asynchronously when manual values change.
 */
internal class PrivacyForwarder(
    private val context: Context,
    private val iabSharedPrefs: SharedPreferences = context.createIabSharedPreferences(),
    private val tcfProvider: TCFProvider = TCFProvider.instance(context),
    private val usPrivacyProvider: USPrivacyProvider = USPrivacyProvider.instance(context),
    private val gppProvider: GPPProvider = GPPProvider.instance(context),
    private val tracker: MetricsTelemetryTracker,
    private val mediatorNames: Set<String> = emptySet(),
    /** If non-null, used instead of discovering handlers. */
    adapterHandlersOverride: Map<AdNetwork, CloudXAdapterPrivacyHandler>? = null,
    mediatorHandlersOverride: Map<String, CloudXMediatorPrivacyHandler>? = null,
    /** Dispatcher for parallel handler invocation. Defaults to IO. */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    /**
     * Scope owning the long-lived listener coroutines launched by this instance.
     * Defaults to a named IO scope; cancelled in [stopListening].
     */
    private val listenerScope: CoroutineScope = ThreadUtils.createIOScope("PrivacyForwarder"),
) {
    private val logger: CloudXLogger = CXLogger.forComponent("PrivacyForwarder")

    // -- Lazy Discovery ----------------------------------------------------------

    private val adapterHandlers: Map<AdNetwork, CloudXAdapterPrivacyHandler> by lazy {
        // A non-null override is used as given, including an empty map, which disables adapter
        // pushes.
        adapterHandlersOverride ?: discoverAdapterHandlers()
    }

    private val mediatorHandlers: Map<String, CloudXMediatorPrivacyHandler> by lazy {
        mediatorHandlersOverride ?: discoverMediatorHandlers()
    }

    @Suppress("ComplexCondition")
    private fun discoverAdapterHandlers(): Map<AdNetwork, CloudXAdapterPrivacyHandler> {
        // Networks with no package prefix, or whose class fails to load or is not a
        // CloudXAdapterPrivacyHandler, are dropped, so the map holds only usable handlers.
        return AdNetwork.entries.mapNotNull { network ->
            val handler = network.toAdapterPackagePrefix()?.let {
                AdapterObjectLoader.load(
                    "${it}PrivacyHandler", logger, tracker
                ) as? CloudXAdapterPrivacyHandler
            }
            if (handler != null) {
                logger.d("Discovered privacy handler for ${network.networkName}")
                network to handler
            } else {
                null
            }
        }.toMap()
    }

    private fun discoverMediatorHandlers(): Map<String, CloudXMediatorPrivacyHandler> {
        // One class is tried per mediator name; an empty mediatorNames set yields no mediator
        // handlers.
        return mediatorNames.mapNotNull { name ->
            val className = "io.cloudx.mediator.$name.PrivacyHandler"
            val handler = MediatorObjectLoader.load(className, logger, tracker) as? CloudXMediatorPrivacyHandler
            if (handler != null) {
                logger.d("Discovered privacy handler for $name mediator")
                name to handler
            } else {
                null
            }
        }.toMap()
    }

    // -- Push Privacy ------------------------------------------------------------

    /** Async push — launched on [listenerScope]. */
    private fun pushPrivacyAsync() {
        // Each change launches an independent push, so rapid changes can overlap and finish in any
        // order; each push re-reads current state, so the most recent values are what get sent.
        listenerScope.launch { pushToAllHandlers() }
    }

    /** Core suspend push logic — dispatches all adapter + mediator updates in parallel. */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun pushToAllHandlers() = coroutineScope {
        // Settings are built once per push so every handler sees the same snapshot, even if
        // preferences change while jobs run.
        val settings = CXPrivacySettings(
            hasUserConsent = resolveHasUserConsent(),
            isDoNotSell = resolveIsDoNotSell(),
            manualHasUserConsent = ManualPrivacyState.hasUserConsent,
            manualIsDoNotSell = ManualPrivacyState.isDoNotSell,
        )

        logger.d("Pushing privacy to ${adapterHandlers.size} adapters and ${mediatorHandlers.size} mediators: $settings")

        val adapterJobs = adapterHandlers.map { (network, handler) ->
            async(dispatcher) {
                try {
                    val adapterParams = AdapterParamsFactory.createPrivacyParams(
                        context = context,
                        settings = settings,
                        component = "${network}PrivacyHandler",
                    )
                    handler.updatePrivacySettings(adapterParams)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: LinkageError) {
                    // Log and continue — one adapter's failure must not break others.
                    logger.e("Failed to update privacy for $network", e)
                } catch (e: Exception) {
                    logger.e("Failed to update privacy for $network", e)
                }
            }
        }
        val mediatorJobs = mediatorHandlers.map { (name, handler) ->
            async(dispatcher) {
                try {
                    val mediatorParams = MediatorParamsFactory.createPrivacyParams(
                        context = context,
                        settings = settings,
                        component = "${name}PrivacyHandler",
                    )
                    handler.updatePrivacySettings(mediatorParams)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: LinkageError) {
                    logger.e("Failed to update privacy for $name mediator", e)
                } catch (e: Exception) {
                    logger.e("Failed to update privacy for $name mediator", e)
                }
            }
        }
        (adapterJobs + mediatorJobs).awaitAll()
    }

    /**
     * Synchronous push — blocks the calling thread until all handlers have been updated.
     */
    fun pushPrivacy() {
        // Blocks the caller until every handler returns; calling this on the main thread stalls it
        // for the slowest handler.
        runBlocking { pushToAllHandlers() }
    }

    // -- IAB Resolution ----------------------------------------------------------

    /**
     * Resolves has-user-consent as a nullable Boolean from the tri-state [ResolvedPrivacyFlag].
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun resolveHasUserConsent(): Boolean? = resolvedHasUserConsent().value

    /**
     * Resolves do-not-sell as a nullable Boolean from the tri-state [ResolvedPrivacyFlag].
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun resolveIsDoNotSell(): Boolean? = resolvedIsDoNotSell().value

    /** Tri-state GDPR consent (for callers that need to distinguish Unknown). */
    internal fun resolvedHasUserConsent(): ResolvedPrivacyFlag = resolveGdprConsent(tcfProvider, gppProvider)

    /** Tri-state CCPA opt-out (for callers that need to distinguish Unknown). */
    internal fun resolvedIsDoNotSell(): ResolvedPrivacyFlag = resolveDoNotSell(gppProvider, usPrivacyProvider)

    // -- Listening ----------------------------------------------------------------

    /**
     * Starts watching for IAB and manual privacy changes at runtime.
     */
    fun startListening() {
        iabSharedPrefs.registerOnSharedPreferenceChangeListener(spListener)
        // Overwrites any existing callback; only one forwarder can receive manual changes at a
        // time.
        ManualPrivacyState.onChanged = manualPrivacyListener
        logger.d("Started listening for privacy changes")
    }

    /** Stops watching for changes and cancels [listenerScope]. */
    fun stopListening() {
        iabSharedPrefs.unregisterOnSharedPreferenceChangeListener(spListener)
        // Only clears the shared callback if it is still ours, so a newer instance that replaced
        // it in startListening keeps its listener.
        if (ManualPrivacyState.onChanged === manualPrivacyListener) {
            ManualPrivacyState.onChanged = null
        }
        // Cancelling the scope drops any in-flight async pushes; once cancelled, later launches on
        // it never run, so a stopped instance cannot be restarted.
        listenerScope.cancel()
        logger.d("Stopped listening for privacy changes")
    }

    /**
     * Kept as a field so the same instance is passed to register and unregister; SharedPreferences
     * holds listeners weakly, so this reference also keeps it alive while registered. Keys outside
     * IAB_PRIVACY_KEYS are ignored, and a null key (sent when preferences are cleared) is never in
     * the set, so clearing does not push.
     */
    private val spListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key in IAB_PRIVACY_KEYS) {
            logger.d("IAB privacy key changed: $key — pushing privacy")
            pushPrivacyAsync()
        }
    }

    private val manualPrivacyListener: () -> Unit = {
        pushPrivacyAsync()
    }

    /**
     * Only these keys trigger a push; other IAB keys that the providers may read do not.
     */
    companion object {
        /** SharedPreferences keys that signal PrivacyForwarder to push privacy. */
        internal val IAB_PRIVACY_KEYS: Set<String> = setOf(
            "IABTCF_TCString",
            "IABTCF_gdprApplies",
            "IABUSPrivacy_String",
            "IABGPP_HDR_GppString",
            "IABGPP_GppSID",
        )
    }
}
