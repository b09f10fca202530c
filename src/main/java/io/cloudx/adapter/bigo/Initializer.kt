/*
 * Runs one Bigo SDK initialization at a time and hands its result to every caller that asked. The
 * first caller marks the run started and calls BigoAdSdk.initialize, while later callers queue
 * their listeners. resolve then notifies everyone queued. On success, completed is set so later
 * calls answer at once; on failure, started is cleared so the next call tries again.
 */
package io.cloudx.adapter.bigo

import androidx.annotation.Keep

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterInitListener
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.toCloudXError

import java.util.concurrent.atomic.AtomicBoolean

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

@Keep
object Initializer : CloudXAdapterInitializer() {

    /**
     * Read by isBigoSdkInitialized; set on success in resolve and on the already-initialized fast
     * path.
     */
    internal val initialized = AtomicBoolean(false)
    private val started = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)
    /**
     * Listeners waiting on the current run. Synchronizing on this list also serializes every check
     * and change of the flags.
     */
    private val pending = mutableListOf<CloudXAdapterInitListener>()

    override fun initialize(params: CloudXAdapterInitParams) {
        val listener = params.listener
        val logger = params.logger
        val serverExtras = params.serverExtras
        val testMode = params.testMode

        synchronized(pending) {
            if (completed.get() || bigoSdkReportsInitialized(logger)) {
                logger.d("Bigo Ads SDK already initialized")
                initialized.set(true)
                listener.onInitialized()
                return
            }

            // Only one caller wins this compareAndSet. Queued callers' own serverExtras, testMode
            // and context are never used, only the first caller's.
            if (!started.compareAndSet(false, true)) {
                logger.d("Bigo Ads SDK init in flight; queueing listener")
                pending.add(listener)
                return
            }

            // The starting caller queues itself too, so resolve notifies it together with everyone
            // else.
            pending.add(listener)
        }

        val bigoAppId = serverExtras.getBigoAppId()
        // Fails the run without calling the SDK; resolve resets started so a later call with a
        // valid appId can retry.
        if (bigoAppId.isNullOrEmpty()) {
            logger.e("Bigo Ads appId is null or empty")
            resolve(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Bigo Ads appId is null or empty"
                )
            )
            return
        }

        val adConfig = AdConfig.Builder()
            .setAppId(bigoAppId)
            .setDebug(testMode)
            .build()

        logger.d("Initializing Bigo Ads SDK v6.0.1 with appId: $bigoAppId, testMode: $testMode")
        try {
            BigoAdSdk.initialize(
                params.context.applicationContext,
                adConfig,
                createInitListener(logger)
            )
        } catch (t: Throwable) {
            // A synchronous throw from initialize is reported as ADAPTER_INITIALIZATION_ERROR to
            // all queued listeners.
            logger.e("Bigo Ads SDK init threw", t)
            resolve(
                CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                    t.message ?: "Bigo Ads SDK init threw",
                    t
                )
            )
        }
    }

    private fun createInitListener(logger: CloudXLogger): BigoAdSdk.InitListener =
        BigoAdSdk.InitListener {
            // Completion alone is not taken as success: the SDK is asked again, and a false answer
            // becomes an error.
            val initError = if (!bigoSdkReportsInitialized(logger)) {
                val message = "Bigo Ads SDK reported init completion but is not initialized"
                logger.e(message)
                CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(message)
            } else {
                logger.d("Bigo Ads SDK v6.0.1 initialized successfully")
                null
            }
            resolve(initError)
        }

    private fun resolve(error: CloudXError?) {
        // Flags update and the queue is copied and cleared in one locked step. A caller arriving
        // afterwards therefore sees completed or starts a fresh run, and never joins an already
        // drained list.
        val queued = synchronized(pending) {
            if (error == null) {
                initialized.set(true)
                completed.set(true)
            } else {
                started.set(false)
            }
            pending.toList().also { pending.clear() }
        }

        // Listeners run outside the lock, so their code does not hold up other threads calling
        // initialize.
        queued.forEach { listener ->
            if (error == null) {
                listener.onInitialized()
            } else {
                listener.onInitializationFailed(error)
            }
        }
    }
}
