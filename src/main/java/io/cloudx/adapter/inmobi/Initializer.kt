/*
 * Runs the InMobi SDK start-up at most once per process and hands its result to every adapter that
 * asks. Each call to initialize either answers at once (SDK already up, or a cached result), joins
 * the queue of a start already under way, or becomes the one caller that starts the SDK. The
 * started and completed flags, the cached outcome and the pending queue are shared across calls
 * and are changed under the pending list's lock. When the SDK callback, a missing account ID or a
 * thrown exception ends the attempt, resolve stores the outcome and empties the queue.
 */
package io.cloudx.adapter.inmobi

import androidx.annotation.Keep
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer

@Keep
object Initializer : CloudXAdapterInitializer() {

    override fun initialize(params: CloudXAdapterInitParams) {
        val listener = params.listener
        val logger = params.logger
        val context = params.context
        val serverExtras = params.serverExtras
        val testMode = params.testMode
        // Each call overwrites the partner name before any early return, so getPartnerName
        // reflects the latest server extras, even for callers answered from cache.
        partnerName = serverExtras.getInMobiPartnerName()
        // SDK-level init is once-per-process. If already initialized or already resolved,
        // answer this listener now. Otherwise register this waiter and start init only
        // for the first concurrent caller.
        synchronized(pending) {
            if (InMobiSdk.isSDKInitialized()) {
                logger.d("InMobi SDK already initialized")
                listener.onInitialized()
                return
            }
            // A cached failure is replayed to later callers too, and init is not tried again
            // because started stays true.
            if (completed.get()) {
                logger.d("InMobi SDK init already resolved; replaying cached result")
                if (completedSuccess) listener.onInitialized()
                else listener.onInitializationFailed(
                    completedErr ?: CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                        "InMobi init failed (no detail)"
                    )
                )
                return
            }
            // Only the first caller flips started from false to true and goes on to call the SDK.
            // Each later caller is queued and waits for resolve.
            if (!started.compareAndSet(false, true)) {
                logger.d("InMobi SDK init in flight; queueing listener")
                pending.add(listener)
                return
            }
            pending.add(listener)
        }

        // The account ID is checked only after this caller is queued, so a missing ID fails this
        // caller and any callers queued behind it.
        val accountId = serverExtras.getInMobiAccountId()
        if (accountId.isNullOrEmpty()) {
            logger.e("InMobi account ID is null or empty")
            resolve(false, CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("InMobi account ID is null or empty"))
            return
        }
        val placementIds = serverExtras.getInMobiPlacementIds()
        logger.d("Initializing InMobi SDK with account id: $accountId")
        logger.d("Partner name (tp): ${partnerName ?: "nil"}")
        logger.d("Placement IDs: ${placementIds ?: "nil"}")

        // Test mode turns on DEBUG logging. Otherwise only errors are logged.
        val logLevel = if (testMode)
            InMobiSdk.LogLevel.DEBUG
        else
            InMobiSdk.LogLevel.ERROR

        // The SDK reports a null error on success. Either outcome goes through resolve so that
        // every queued listener is answered.
        val initListener = object : SdkInitializationListener {
            override fun onInitializationComplete(error: Error?) {
                if (error != null) {
                    logger.e("InMobi SDK init error: ${error.message}")
                    resolve(false, CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(error.message))
                } else {
                    logger.d("InMobi SDK init success")
                    resolve(true, null)
                }
            }
        }
        // A throw here still resolves with failure, so queued listeners are not left waiting for a
        // callback that may never come.
        try {
            InMobiSdk.setLogLevel(logLevel)
            InMobiSdk.init(
                context.applicationContext,
                accountId,
                null, // consentObject - consent is set separately through PrivacyHandler
                initListener
            )
        } catch (t: Throwable) {
            logger.e("InMobi SDK init threw: ${t.message}")
            resolve(false, CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(t.message))
            return
        }
    }

    /**
     * started marks that one caller owns the SDK start. completed marks that resolve has cached an
     * outcome for replay.
     */
    private val started = java.util.concurrent.atomic.AtomicBoolean(false)
    private val completed = java.util.concurrent.atomic.AtomicBoolean(false)

    @Volatile
    private var completedSuccess = false

    @Volatile
    private var completedErr: CloudXError? = null

    /**
     * Holds listeners waiting on the start in progress. It also serves as the lock for all of the
     * shared init state.
     */
    private val pending = mutableListOf<CloudXAdapterInitListener>()

    // Caches the init result and notifies every queued listener outside the lock.
    private fun resolve(success: Boolean, err: CloudXError?) {
        // The queue is copied and cleared inside the lock, so each listener is notified once.
        // Callbacks run after the lock is released, so other threads are not held up by listener
        // code.
        val waiters = synchronized(pending) {
            completedSuccess = success
            completedErr = err
            completed.set(true)
            val w = pending.toList()
            pending.clear()
            w
        }
        for (w in waiters) {
            if (success) w.onInitialized() else w.onInitializationFailed(
                err ?: CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError("InMobi init failed (no detail)")
            )
        }
    }

    @Volatile
    private var partnerName: String? = null

    /**
     * Returns null until initialize has run with extras that carry a partner name.
     */
    fun getPartnerName(): String? = partnerName
}
