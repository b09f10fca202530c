/*
 * Presents the public rewarded-ad API and hands the actual loading and showing to a manager that
 * only exists after SDK initialization succeeds. At construction, a coroutine waits for the SDK to
 * reach Initialized, then validates the ad unit. On success it creates the manager. On failure it
 * records an error that later calls report. load() either forwards to the manager, reports the
 * stored or not-initialized error, or queues itself until initialization resolves. show() forwards
 * only when the manager exists. destroy() cancels the pending work and releases the manager, and
 * calls made after it return early.
 */
package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import android.app.Activity
import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXRewardedAd
import io.cloudx.sdk.CloudXRewardedListener
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.PubBidRequestExtras
import io.cloudx.sdk.internal.ads.resolveQueuedLoad
import io.cloudx.sdk.internal.config.validateRewardedAdUnit
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.guardDestroyed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException

public class CXRewardedAd(
    private val adUnitId: String
) : CloudXRewardedAd {

    private val logger: CloudXLogger = CXLogger.forAdUnit("CXRewardedAd", adUnitId)

    /**
     * Every listener callback from this facade is launched in this scope, so failures arrive after
     * load() or show() has returned rather than inside the call.
     */
    private val scope: CoroutineScope =
        ThreadUtils.createMainScope("CXRewardedAd")

    /**
     * Volatile so the flag written in destroy() is seen by later reads, including the isCancelled
     * lambda that resolveQueuedLoad may evaluate after suspending.
     */
    @Volatile
    private var isDestroyed: Boolean = false

    // Publisher extras; the manager reads a snapshot of them, so values set before
    // initialization finished are still included.
    private val pubBidRequestExtras = PubBidRequestExtras()

    /**
     * Written only by the init coroutine. Until it finishes both fields are null, and afterwards
     * at most one of them is set.
     */
    private var rewardedManager: CloudXRewardedAd? = null
    private var adUnitError: CloudXError? = null

    // SDK-init coroutine launched at construction; cancelled by destroy().
    private val initJob: Job

    /**
     * Forwards to the manager when it already exists. Values set earlier are copied when the
     * manager is created.
     */
    override var listener: CloudXRewardedListener? = null
        set(value) {
            field = value
            rewardedManager?.listener = value
        }

    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            rewardedManager?.revenueListener = value
        }

    override var expirationListener: CloudXAdExpirationListener? = null
        set(value) {
            field = value
            rewardedManager?.expirationListener = value
        }

    init {
        // Waits for SDK initialization, then validates the ad unit and creates the manager.
        initJob = scope.launch {
            // Suspends until initState emits Initialized. If that never happens, the job waits
            // until destroy() cancels it.
            val state = CXSdk.instance.initState.first { it is InitializationState.Initialized }
            // The cast holds because the predicate above accepts only Initialized.
            val sdkContext = (state as InitializationState.Initialized).sdkContext
            val result = sdkContext.config.validateRewardedAdUnit(adUnitId)
            when (result) {
                is CXResult.Success -> {
                    val adUnit = result.value
                    // The extras snapshot provider lets the manager pick up anything the publisher
                    // set on this facade via setExtraParameter(...).
                    val mgr = sdkContext.rewardedManagerFactory.createRewardedManager(
                        adUnit,
                        pubBidRequestExtras::snapshot
                    )
                    // Copies the listeners the publisher set before the manager existed. Later
                    // changes reach it through the property setters.
                    mgr.listener = listener
                    mgr.revenueListener = revenueListener
                    mgr.expirationListener = expirationListener
                    rewardedManager = mgr
                }
                is CXResult.Failure -> {
                    adUnitError = result.error
                    logger.e(result.error.formattedMessage)
                }
            }
        }
    }

    override fun load() {
        logger.i("load()")
        // Returns early once the guard reports the facade destroyed, so a destroyed ad never
        // loads.
        if (guardDestroyed(isDestroyed, logger, "load")) return

        // A validation failure is permanent, so every later load() reports the same error without
        // retrying.
        val err = adUnitError
        if (err != null) {
            scope.launch {
                listener?.onAdLoadFailed(adUnitId, err)
            }
            return
        }

        val mgr = rewardedManager
        if (mgr == null) {
            // Manager not created yet: fail fast if the SDK was never initialized,
            // otherwise queue the load until initialization resolves.
            if (CXSdk.instance.initState.value is InitializationState.Uninitialized) {
                val notYetInit = CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
                logger.e(notYetInit.formattedMessage)
                scope.launch {
                    listener?.onAdLoadFailed(adUnitId, notYetInit)
                }
                return
            }
            // The lambdas re-read the fields each time they are called. This lets
            // resolveQueuedLoad, after waiting on initJob within the per-unit timeout, see
            // whatever the init coroutine wrote: a manager goes to onSuccess, a stored error to
            // onError, and neither to onEmpty.
            scope.launch {
                resolveQueuedLoad(
                    initState = CXSdk.instance.initState,
                    queue = initJob,
                    timeoutMs = CXSdk.instance.queuedLoadTimeoutMs(adUnitId),
                    result = { rewardedManager },
                    error = { adUnitError },
                    isCancelled = { isDestroyed },
                    onSuccess = { manager -> manager.load() },
                    onError = { error -> listener?.onAdLoadFailed(adUnitId, error) },
                    onEmpty = {
                        val error = CloudXErrorCode.INTERNAL_ERROR.toCloudXError(
                            "RewardedManager unavailable after initialization"
                        )
                        logger.e(error.formattedMessage)
                        listener?.onAdLoadFailed(adUnitId, error)
                    },
                    logger = logger
                )
            }
            return
        }

        // Fast path once initialization has produced a manager.
        mgr.load()
    }

    /**
     * Store a publisher key/value pair for inclusion in the bid requests of subsequent
     * [load] calls. Safe to call before [load].
     */
    @Throws(JSONException::class)
    override fun setExtraParameter(key: String, value: Any?) {
        // Stored on the shared extras object whose snapshot function the manager was given, so
        // values set before or after the manager exists are both picked up.
        pubBidRequestExtras[key] = value
    }

    override fun isAdReady(): Boolean {
        // Returns false while the manager has not been created yet and after destroy() has cleared
        // it.
        return rewardedManager?.isAdReady() ?: false
    }

    override fun show(activity: Activity, placement: String?, customData: String?) {
        logger.i("show(activity)")
        if (guardDestroyed(isDestroyed, logger, "show")) return

        val unitErr = adUnitError
        if (unitErr != null) {
            scope.launch {
                listener?.onAdDisplayFailed(
                    UnloadedErrorCloudXAd(
                        CloudXAdFormat.REWARDED,
                        adUnitId,
                        placement
                    ),
                    unitErr
                )
            }
            return
        }

        val mgr = rewardedManager
        if (mgr == null) {
            // Picks the error from the SDK state. For example, when the state is already
            // Initialized but the init coroutine has not yet assigned the manager, the publisher
            // gets AD_NOT_READY; in every other state they get NOT_INITIALIZED.
            val err = if (CXSdk.instance.initState.value is InitializationState.Initialized) {
                CloudXErrorCode.AD_NOT_READY.toCloudXError()
            } else {
                CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
            }
            logger.e(err.formattedMessage)
            scope.launch {
                listener?.onAdDisplayFailed(
                    UnloadedErrorCloudXAd(
                        CloudXAdFormat.REWARDED,
                        adUnitId,
                        placement
                    ),
                    err
                )
            }
            return
        }

        mgr.show(activity, placement, customData)
    }

    override fun destroy() {
        logger.i("destroy()")
        // A repeated destroy() returns here, so the manager is destroyed at most once.
        if (guardDestroyed(isDestroyed, logger, "destroy")) return
        isDestroyed = true
        // Cancels the pending initialization so no manager is created afterwards. Cancelling the
        // scope also drops queued loads and callbacks not yet delivered.
        initJob.cancel()
        scope.cancel()
        // These go through the setters while the manager still exists, so the manager's listeners
        // are cleared too before it is destroyed.
        listener = null
        revenueListener = null
        expirationListener = null
        rewardedManager?.destroy()
        rewardedManager = null
    }
}
