package io.cloudx.sdk.internal

import android.content.Context
import io.cloudx.sdk.internal.appinfo.AppInfoProvider
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.appsetid.AppSetIdProvider
import io.cloudx.sdk.internal.connectioninfo.ConnectionInfoProvider
import io.cloudx.sdk.internal.deviceinfo.DeviceMemoryInfoProvider
import io.cloudx.sdk.internal.deviceinfo.MobileCarrierProvider
import io.cloudx.sdk.internal.httpclient.UserAgentProvider
import io.cloudx.sdk.internal.httpclient.WebViewInfoProvider
import io.cloudx.sdk.internal.state.InstallIdProvider
import io.cloudx.sdk.internal.util.ThreadUtils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Owns the SDK's device-signal warm-up worker pool.
 *
 * [warmImmediate] / [warmForeground] launch warmers on a private daemon worker pool;
 * [cancelPending] cancels the warm-up that is still in flight.
 */
internal object CXDeviceSignalWarmUp {

    private const val KEEP_ALIVE_SECONDS = 10L
    private const val WARM_UP_THREADS = 4

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so at most four warmers run at
     * once and the rest wait in the queue. Core threads may time out, so the pool shrinks to zero
     * threads after 10 idle seconds.
     */
    private val warmUpDispatcher = ThreadPoolExecutor(
        /*corePoolSize*/ WARM_UP_THREADS,
        /*maximumPoolSize*/ WARM_UP_THREADS,
        /*keepAliveTime*/ KEEP_ALIVE_SECONDS,
        /*unit*/ TimeUnit.SECONDS,
        /*workQueue*/ LinkedBlockingQueue(),
        /*threadFactory*/ { runnable -> createWarmUpThread(runnable) },
    ).also { it.allowCoreThreadTimeOut(true) }
        .asCoroutineDispatcher()

    // Stored so that [cancelPending] can cancel pending warm-up.
    private val warmUpScope = ThreadUtils.createScope("CXSdkWarmUp", warmUpDispatcher)

    private fun createWarmUpThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "CXSdkWarmUp")
        // Daemon threads, so a warmer that is still running never keeps the JVM from exiting.
        thread.isDaemon = true
        return thread
    }

    fun cancelPending() {
        // If the scope holds a Job, cancelling it also affects later launches: once a Job is
        // cancelled it stays cancelled, so calls made after this point start out cancelled.
        warmUpScope.coroutineContext.cancel()
    }

    fun execute(block: () -> Unit) {
        warmUpScope.launch { block() }
    }

    fun resolveUserAgent(appContext: Context) {
        warmUpScope.launch {
            UserAgentProvider.instance(appContext).warmUp()
        }
    }

    /**
     * Launches the first tier of warmers, each in its own coroutine on the warm-up pool.
     */
    fun warmImmediate(appContext: Context) {
        // Each warmer gets its own coroutine, so a slow or failing provider does not hold up the
        // others beyond the four-thread limit.
        warmUpScope.launch { ConnectionInfoProvider.instance(appContext) } // creating the instance is the warm-up
        warmUpScope.launch { UserAgentProvider.instance(appContext).seedFromCache() }
        warmUpScope.launch { AdvertisingIdProvider.instance(appContext).warmUp() }
        warmUpScope.launch { AppSetIdProvider.instance(appContext).warmUp() }
        warmUpScope.launch { MobileCarrierProvider.instance(appContext).warmUp() }
        warmUpScope.launch { AppInfoProvider.instance(appContext).warmUp() }
        warmUpScope.launch { InstallIdProvider.instance(appContext).warmUp() }
    }

    /**
     * Warms the web view info and device memory providers on the warm-up pool.
     */
    fun warmForeground(appContext: Context) {
        // These share the same four-thread pool and queue with any immediate-tier warmers still
        // pending.
        warmUpScope.launch { WebViewInfoProvider.instance(appContext).warmUp() }
        warmUpScope.launch { DeviceMemoryInfoProvider.instance(appContext).warmUp() }
    }
}
