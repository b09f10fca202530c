/*
 * Wraps one app-open ad unit: a coroutine started at construction waits for the SDK to reach
 * Initialized, validates the ad unit against the config, and then either records a permanent error
 * or builds an AppOpenManager that load, show and isAdReady delegate to. Listener setters forward
 * to the manager once it exists, and the init coroutine copies whatever listeners were set before
 * then. A load issued while the manager is still missing is queued until init resolves, unless the
 * SDK is Uninitialized. Show in that state fails at once. destroy cancels all pending work and
 * releases the manager, and later load, show and destroy calls are turned away by guardDestroyed.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.app.Activity
import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXAppOpenAd
import io.cloudx.sdk.CloudXAppOpenListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.PubBidRequestExtras
import io.cloudx.sdk.internal.ads.resolveQueuedLoad
import io.cloudx.sdk.internal.config.validateAppOpenAdUnit
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.guardDestroyed
import org.json.JSONException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class CXAppOpenAd(private val adUnitId: String) : CloudXAppOpenAd {
    private val logger = CXLogger.forAdUnit("CXAppOpenAd", adUnitId)

    /**
     * The init wait, queued loads and every listener callback launched here run in this scope, so
     * cancelling it in destroy drops callbacks that have not yet run.
     */
    private val scope = ThreadUtils.createMainScope("CXAppOpenAd")

    // When not null, this ad unit is permanently broken for this instance.
    private var adUnitError: CloudXError? = null

    /**
     * Null until the init coroutine validates the ad unit, and null again after destroy.
     */
    private var appOpenManager: AppOpenManager? = null
    /**
     * The manager gets a reference to snapshot rather than a copy, so extras set after creation
     * are still read when a request is built.
     */
    private val pubBidRequestExtras = PubBidRequestExtras()

    /**
     * Volatile because the queued-load isCancelled lambda and callers on other threads read it.
     */
    @Volatile
    private var isDestroyed = false

    override var listener: CloudXAppOpenListener? = null
        set(value) {
            field = value
            appOpenManager?.listener = value
        }
    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            appOpenManager?.revenueListener = value
        }
    override var expirationListener: CloudXAdExpirationListener? = null
        set(value) {
            field = value
            appOpenManager?.expirationListener = value
        }

    /**
     * The cast always succeeds, because first returns only a state that matched the predicate.
     */
    private val initJob = scope.launch {
        // Wait until the whole SDK is ready before touching any manager.
        val initialized = CXSdk.instance.initState
            .first { it is InitializationState.Initialized } as InitializationState.Initialized
        val initContext = initialized.sdkContext
        when (val validated = initContext.config.validateAppOpenAdUnit(adUnitId)) {
            is CXResult.Failure -> {
                // Never cleared, so every later load or show reports this same error without
                // validating again.
                adUnitError = validated.error
                logger.e(validated.error.formattedMessage)
            }

            is CXResult.Success -> {
                // The manager is created only once the SDK has reached Initialized.
                val manager = initContext.appOpenManagerFactory.createAppOpenManager(
                    adUnit = validated.value,
                    pubBidRequestExtrasProvider = pubBidRequestExtras::snapshot,
                )
                manager.listener = listener
                manager.revenueListener = revenueListener
                manager.expirationListener = expirationListener
                appOpenManager = manager
            }
        }
    }

    @Throws(JSONException::class)
    override fun setExtraParameter(key: String, value: Any?) {
        pubBidRequestExtras[key] = value
    }

    override fun load() {
        logger.i("load()")

        if (guardDestroyed(isDestroyed, logger, "load")) return

        // Broken ad unit: fail fast without waiting on init.
        adUnitError?.let { error ->
            scope.launch { listener?.onAdLoadFailed(adUnitId, error) }
            return
        }

        val appOpenManager = appOpenManager
        if (appOpenManager == null) {
            // Manager not created yet: fail at once if the SDK is uninitialized,
            // otherwise queue the load until initialization finishes.
            if (CXSdk.instance.initState.value is InitializationState.Uninitialized) {
                val error = CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
                logger.e(error.formattedMessage)
                scope.launch { listener?.onAdLoadFailed(adUnitId, error) }
                return
            }

            scope.launch {
                // Lambdas are passed instead of values so that the manager, the error and the
                // destroyed flag are read when the queue resolves, which lets it see what initJob
                // set later.
                resolveQueuedLoad(
                    initState = CXSdk.instance.initState,
                    queue = initJob,
                    timeoutMs = CXSdk.instance.queuedLoadTimeoutMs(adUnitId),
                    result = { this@CXAppOpenAd.appOpenManager },
                    error = { this@CXAppOpenAd.adUnitError },
                    isCancelled = { this@CXAppOpenAd.isDestroyed },
                    onSuccess = { manager -> manager.load() },
                    onError = { error -> listener?.onAdLoadFailed(adUnitId, error) },
                    onEmpty = {
                        val error = CloudXErrorCode.INTERNAL_ERROR.toCloudXError(
                            "AppOpenManager unavailable after initialization"
                        )
                        logger.e(error.formattedMessage)
                        listener?.onAdLoadFailed(adUnitId, error)
                    },
                    logger = logger,
                )
            }
            return
        }

        appOpenManager.load()
    }

    override fun isAdReady(): Boolean {
        // False before init finishes, for a broken ad unit, and after destroy.
        return appOpenManager?.isAdReady() ?: false
    }

    override fun show(activity: Activity) {
        super.show(activity)
    }

    override fun show(activity: Activity, placement: String?) {
        super.show(activity, placement)
    }

    override fun show(activity: Activity, placement: String?, customData: String?) {
        logger.i("show(activity)")
        val adFormat = CloudXAdFormat.APP_OPEN

        if (guardDestroyed(isDestroyed, logger, "show")) return

        adUnitError?.let { error ->
            scope.launch {
                listener?.onAdDisplayFailed(UnloadedErrorCloudXAd(adFormat, adUnitId, placement), error)
            }
            return
        }

        val appOpenManager = appOpenManager
        if (appOpenManager == null) {
            // Manager not created yet: NOT_INITIALIZED before the SDK is initialized,
            // AD_NOT_READY afterwards.
            val initialized = CXSdk.instance.initState.value is InitializationState.Initialized
            // For example, if the state is already Initialized but initJob has not yet created the
            // manager, the result is AD_NOT_READY; while still initializing, it is
            // NOT_INITIALIZED.
            val error = if (initialized) {
                CloudXErrorCode.AD_NOT_READY.toCloudXError()
            } else {
                CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
            }
            logger.e(error.formattedMessage)
            scope.launch {
                listener?.onAdDisplayFailed(UnloadedErrorCloudXAd(adFormat, adUnitId, placement), error)
            }
            return
        }

        appOpenManager.show(activity, placement, customData)
    }

    override fun destroy() {
        logger.i("destroy()")
        if (guardDestroyed(isDestroyed, logger, "destroy")) return
        // Set before cancelling, so a queued load whose isCancelled check runs now sees the ad as
        // destroyed.
        isDestroyed = true

        // Stop the init wait and any pending launches of this wrapper.
        initJob.cancel()
        scope.cancel()

        // Detach listeners from this ad and its manager.
        listener = null
        revenueListener = null
        expirationListener = null

        appOpenManager?.destroy()
        // Cleared so that isAdReady, which has no destroyed guard, returns false.
        appOpenManager = null
    }
}
