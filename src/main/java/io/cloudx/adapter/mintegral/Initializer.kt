package io.cloudx.adapter.mintegral

import android.content.Context
import androidx.annotation.Keep
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.foundation.same.net.Aa_2
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Keep
internal object Initializer : CloudXAdapterInitializer() {

    internal val initialized = AtomicBoolean(false)

    /**
     * Single-flight gate: only the caller that flips
     * `false → true` actually calls `mBridgeSDK.init(...)`. Every
     * other caller appends to [pending] and waits for [resolve] to
     * fan out.
     */
    private val started = AtomicBoolean(false)

    /**
     * Cache the settled (success / failure) outcome so callers that
     * land AFTER [resolve] has fired (e.g. a second interstitial
     * load arriving after the first one drained the queue, or any
     * post-success [initialize] call) see the same result without
     * waiting on a never-firing `SDKInitStatusListener`.
     *
     * Note: a previously-cached FAILURE is also persisted.
     */
    private val completed = AtomicBoolean(false)

    @Volatile
    private var completedSuccess: Boolean = false

    @Volatile
    private var completedError: CloudXError? = null

    /** Listeners queued while an init is in flight. Touched only under
     *  `synchronized(pending)`. */
    private val pending = ArrayList<CloudXAdapterInitListener>()

    // Hooks for detecting a foreign Mintegral init: a probe for the SDK's
    // init state and the interval/cap used by the polling waits.
    internal var foreignInitProbe: MintegralForeignInitProbe = DefaultMintegralForeignInitProbe()
    /**
     * Poll interval in milliseconds for both the backstop and the foreign-init wait.
     */
    internal var pollIntervalMs: Long = 100L
    /**
     * Upper bound in milliseconds for each polling wait; the backstop then stops silently, while
     * the foreign wait resolves failure.
     */
    internal var awaitCapMs: Long = 10_000L

    // Scope for the foreign-init poll and the reverse-race backstop.
    internal var probeScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun initialize(params: CloudXAdapterInitParams) {
        val listener = params.listener
        val logger = params.logger
        val context = params.context
        val serverExtras = params.serverExtras
        val testMode = params.testMode
        // All three checks and the enqueue share one lock with resolve, so a listener cannot be
        // queued after the queue has been drained and then left waiting forever.
        synchronized(pending) {
            // A COMPLETED status from Mintegral wins over a cached failure, so an init that later
            // succeeded elsewhere still reports success here.
            if (mbridgeStatusCompleted()) {
                logger.d("Mintegral SDK already initialized (status COMPLETED)")
                initialized.set(true)
                listener.onInitialized()
                return
            }
            if (completed.get()) {
                logger.d("Mintegral SDK init already resolved; replaying cached result")
                replay(listener)
                return
            }
            // Only the caller that flips started calls init; every later caller just queues and
            // waits for resolve.
            if (!started.compareAndSet(false, true)) {
                logger.d("Mintegral SDK init in flight; queueing listener")
                pending.add(listener)
                return
            }
            // The starting caller queues itself too, so its own outcome arrives through the same
            // fan-out as every other listener.
            pending.add(listener)
        }

        val appId = serverExtras.getMintegralAppId()
        val appKey = serverExtras.getMintegralAppKey()
        // Missing credentials resolve failure for everyone queued and leave started set, so later
        // calls replay this failure instead of retrying.
        if (appId.isNullOrEmpty()) {
            logger.e("Mintegral appId is null or empty")
            resolve(
                success = false,
                error = CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral appId is null or empty",
                )
            )
            return
        }

        if (appKey.isNullOrEmpty()) {
            logger.e("Mintegral appKey is null or empty")
            resolve(
                success = false,
                error = CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral appKey is null or empty",
                )
            )
            return
        }

        // Set debug mode based on testMode parameter
        MBridgeConstans.DEBUG = testMode

        // Set channel code (best-effort, not critical)
        setChannelCode(logger)

        val sdk = MBridgeSDKFactory.getMBridgeSDK()

        // The version in this log line is fixed text and is not read from the SDK.
        logger.d("Initializing Mintegral SDK v17.1.81 with appId: $appId, testMode: $testMode")

        val configMap = sdk.getMBConfigurationMap(appId, appKey)

        // A probe that throws yields null, which is treated like false: init proceeds directly
        // rather than waiting on an unknown state.
        val hasForeignInit: Boolean? = try {
            foreignInitProbe.isInitInFlight(sdk)
        } catch (t: Throwable) {
            logger.w("Foreign-init probe threw: ${t.message}; falling through to direct init")
            null
        }
        // Only a definite true yields; calling init again while another init is running is
        // avoided.
        if (hasForeignInit == true) {
            logger.i("CloudX detected a foreign Mintegral init in flight; yielding and polling for it to settle")
            pollForeignInitAndResolve(sdk, logger)
            return
        }

        callSdkInit(sdk, configMap, context.applicationContext, logger)
    }

    private fun callSdkInit(
        sdk: MBridgeSDK,
        configMap: MutableMap<String, String>,
        appContext: android.content.Context,
        logger: io.cloudx.sdk.CloudXLogger
    ) {
        try {
            sdk.init(
                configMap,
                appContext,
                object : SDKInitStatusListener {
                    override fun onInitFail(error: String?) {
                        val msg = error ?: "Unknown initialization error"
                        logger.e("Mintegral SDK failed to initialize: $msg")
                        resolve(
                            success = false,
                            error = CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(msg)
                        )
                    }

                    override fun onInitSuccess() {
                        logger.d("Mintegral SDK v17.1.81 initialized successfully")
                        initialized.set(true)
                        resolve(success = true, error = null)
                    }
                }
            )
        } catch (t: Throwable) {
            logger.e("Mintegral SDK init threw: ${t.message}")
            resolve(
                success = false,
                error = CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                    t.message
                )
            )
        }
        // If init threw, resolve() has already marked the attempt completed,
        // so no backstop is armed. resolve() is idempotent (the CAS dedups),
        // so a backstop racing a completing init is a no-op.
        if (!completed.get()) {
            armReverseRaceBackstop(sdk, logger)
        }
    }

    /**
     * Bounded reverse-race backstop: polls every [pollIntervalMs] for up to
     * [awaitCapMs]; if our [SDKInitStatusListener] has not resolved the init
     * but Mintegral itself reports `COMPLETED`, resolve success. Stops as soon
     * as [completed] is set; nothing is resolved when the cap is reached.
     */
    private fun armReverseRaceBackstop(sdk: MBridgeSDK, logger: io.cloudx.sdk.CloudXLogger) {
        probeScope.launch {
            // Reaching the cap resolves nothing, so if neither our listener nor the status fires,
            // queued listeners keep waiting.
            withTimeoutOrNull(awaitCapMs) {
                while (!completed.get()) {
                    delay(pollIntervalMs)
                    // completed is checked again after the delay so a listener that resolved
                    // during the sleep is not followed by a redundant status probe.
                    if (!completed.get() && mbridgeStatusCompleted(sdk)) {
                        logger.i(
                            "Mintegral init resolved via status backstop " +
                                "(our listener was likely orphaned by a foreign mediator)"
                        )
                        initialized.set(true)
                        resolve(success = true, error = null)
                        break
                    }
                }
            }
        }
    }

    /**
     * Foreign-init wait: CloudX yielded to a foreign init, so poll
     * [MintegralForeignInitProbe] every [pollIntervalMs], bounded by [awaitCapMs],
     * until it reports the init is no longer in flight, then resolve without a
     * duplicate `init`. A probe that throws keeps the poll going; reaching the cap
     * resolves failure.
     */
    private fun pollForeignInitAndResolve(
        sdk: MBridgeSDK,
        logger: io.cloudx.sdk.CloudXLogger
    ) {
        probeScope.launch {
            // With the defaults this makes at most about 100 probes, one every 100 ms for 10 000
            // ms, before settled comes back null.
            val settled = withTimeoutOrNull(awaitCapMs) {
                // Only a concrete `false` counts as settled; `null` (probe threw)
                // and `true` keep polling until the cap.
                delay(pollIntervalMs)
                while (true) {
                    val inInitRaw = try {
                        foreignInitProbe.isInitInFlight(sdk)
                    } catch (t: Throwable) {
                        logger.w(
                            "Foreign-init probe threw mid-poll: ${t.message}; " +
                                "keep polling"
                        )
                        null // sentinel: probe-throw, keep polling under the cap
                    }
                    when (inInitRaw) {
                        // Only a concrete false ends the wait; the label returns true,
                        // distinguishing a settle from a timeout's null.
                        false -> return@withTimeoutOrNull true
                        null, true -> delay(pollIntervalMs)
                    }
                }
            }
            if (settled == true) {
                // Success if either the init status is COMPLETED or the probe
                // reports the SDK as inited.
                val statusCompleted = mbridgeStatusCompleted(sdk)
                // isSdkInited must equal true; a null answer counts as not inited and leads to the
                // failure branch.
                if (statusCompleted || foreignInitProbe.isSdkInited(sdk) == true) {
                    logger.i(
                        "Foreign Mintegral init settled successfully; CloudX resolving success"
                    )
                    initialized.set(true)
                    resolve(success = true, error = null)
                } else {
                    logger.e("Foreign Mintegral init settled without success")
                    resolve(
                        success = false,
                        error = CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                            "Mintegral SDK init settled by a foreign mediator without success"
                        )
                    )
                }
            } else {
                logger.e(
                    "CloudX yielded to a foreign Mintegral init but it did not settle " +
                        "within ${awaitCapMs}ms"
                )
                resolve(
                    success = false,
                    error = CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                        "Mintegral SDK init by a foreign mediator did not settle within ${awaitCapMs}ms"
                    )
                )
            }
        }
    }

    /**
     * Delivers the cached outcome of an already resolved init to [listener].
     */
    private fun replay(listener: CloudXAdapterInitListener) {
        // completedSuccess and completedError are volatile and written under the lock before
        // completed can be read true here, so the cached result is visible.
        if (completedSuccess) {
            listener.onInitialized()
        } else {
            listener.onInitializationFailed(
                completedError
                    ?: CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                        "Mintegral init failed (no detail)"
                    )
            )
        }
    }

    /**
     * Caches the outcome and delivers it to every pending listener.
     * Only the first call takes effect (gated by [completed]).
     */
    private fun resolve(success: Boolean, error: CloudXError?) {
        val pendingSnapshot: List<CloudXAdapterInitListener> = synchronized(pending) {
            // The compare-and-set inside the lock makes only the first resolve take effect; later
            // calls from the listener, the backstop or the poll return without touching the cache
            // or notifying anyone.
            if (!completed.compareAndSet(false, true)) return
            completedSuccess = success
            completedError = error
            // The snapshot is taken and the queue cleared under the lock, so a listener is
            // notified either here or by replay in initialize, never both and never twice.
            pending.toList().also { pending.clear() }
        }
        // Callbacks run outside the lock, so a listener that calls initialize again re-enters
        // synchronized(pending) without deadlock and sees completed already set.
        for (l in pendingSnapshot) {
            if (success) l.onInitialized()
            else l.onInitializationFailed(
                error
                    ?: CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                        "Mintegral init failed (no detail)"
                    )
            )
        }
    }

    /**
     * Sets Mintegral channel code via reflection, by invoking the static
     * `b(String)` method of [Aa_2].
     */
    private fun setChannelCode(logger: io.cloudx.sdk.CloudXLogger) {
        // Any reflection failure is logged and ignored, so init continues without the channel
        // code.
        try {
            val method = Aa_2::class.java
                .getDeclaredMethod("b", String::class.java)
            // The target method may not be public, so access checks are turned off before invoking
            // it.
            method.isAccessible = true
            // A null receiver works only because the target method is static.
            method.invoke(null, "Y+H6DFttYrPQYcIAicKwJQKQYrN=")
            logger.d("Channel code set successfully")
        } catch (t: Throwable) {
            logger.w("Failed to set channel code: ${t.message}")
        }
    }
}
