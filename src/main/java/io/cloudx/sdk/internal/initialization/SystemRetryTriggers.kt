/*
 * Watches the default network and app foregrounding, calls the supplied callback when a filter
 * reports a trigger, and decides from process state whether a timed retry may run. start registers
 * the network callback at once and posts foreground registration to the main thread. stop
 * snapshots and clears every registration field under lock, then unregisters outside it. The
 * shared lock plus the identity check on lifecycleObserver let a stop that runs first cancel a
 * registration still waiting on the main thread.
 */
package io.cloudx.sdk.internal.initialization

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.AppForeground
import io.cloudx.sdk.internal.util.ThreadUtils

/**
 * Fires [onTrigger] on network recovery or app foregrounding. The foreground observer is
 * registered with the process lifecycle owner, or with AppForeground when the owner is not
 * available.
 */
internal class SystemRetryTriggers(
    context: Context,
    private val ownerLifecycle: () -> Lifecycle = { ProcessLifecycleOwner.get().lifecycle },
    private val processState: () -> State = { ownerLifecycle().currentState },
    private val isForeground: () -> Boolean = { AppForeground.isStarted() },
) : RetryTriggers {

    private val logger = CXLogger.forComponent("SystemRetryTriggers")
    private val appContext = context.applicationContext
    private val lock = Any()
    private var networkCallback: NetworkCallback? = null
    private var lifecycleObserver: LifecycleEventObserver? = null
    // Guarded by lock.
    private var registeredWithOwner = false

    private fun connectivityManager(): ConnectivityManager? =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    // Up, and the platform has confirmed it actually routes traffic.
    fun isValidated(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    // Returns null when the connectivity service is absent or any step throws; networkCallback
    // then stays null, so the next start tries again. The filter is seeded with the active network
    // and its validated flag, which is null when there is no network or no capabilities.
    private fun registerNetwork(onTrigger: () -> Unit): NetworkCallback? {
        val cm = connectivityManager() ?: return null
        return runCatching {
            val initial = cm.activeNetwork
            val initialValidated =
                initial?.let { cm.getNetworkCapabilities(it)?.let(::isValidated) }
            val filter = NetworkChangeFilter<Network>(initial, initialValidated)
            object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    if (filter.onAvailable(network)) onTrigger()
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    capabilities: NetworkCapabilities,
                ) {
                    // onTrigger runs only when the filter returns true for this network and
                    // validated flag.
                    if (filter.onCapabilitiesChanged(network, isValidated(capabilities))) {
                        onTrigger()
                    }
                }

                override fun onLost(network: Network) {
                    filter.onLost(network)
                }
            }.also(cm::registerDefaultNetworkCallback)
        }.onFailure { e ->
            logger.w("Could not observe connectivity: ${e.message}")
        }.getOrNull()
    }

    private fun registerForeground(onTrigger: () -> Unit) {
        val filter = ForegroundFilter()
        val observer = LifecycleEventObserver { _, event ->
            if (filter.isTrigger(event)) onTrigger()
        }
        // Set before posting, so start sees it as non-null and skips a second registration, and so
        // the posted block can tell whether stop has cleared it.
        lifecycleObserver = observer
        // The observer is registered on the main thread.
        ThreadUtils.runOnMain {
            runCatching {
                // An owner that can't be read or is still INITIALIZED is not used;
                // AppForeground takes the observer instead.
                val owner =
                    runCatching(ownerLifecycle).getOrNull()?.takeIf { it.currentState != State.INITIALIZED }
                synchronized(lock) {
                    // A stop() in the meantime already cancelled this registration.
                    if (lifecycleObserver != observer) return@runOnMain
                    // Records the target chosen, so stop removes the observer from the same place.
                    registeredWithOwner = owner != null
                }
                if (owner != null) filter.registering { owner.addObserver(observer) }
                else filter.registering { AppForeground.addObserver(observer) }
            }.onFailure { e -> logger.w("Could not observe foreground: ${e.message}") }
        }
    }

    // Process state decides unless it can't be read or is INITIALIZED; then isForeground decides,
    // and if that throws too, timed retries are allowed. Example: CREATED gives false; INITIALIZED
    // with isForeground true gives true.
    override fun allowsTimedRetry(): Boolean =
        runCatching(processState).getOrNull()
            ?.takeIf { it != State.INITIALIZED }
            ?.let { io.cloudx.sdk.internal.initialization.allowsTimedRetry(it) }
            ?: runCatching(isForeground).getOrElse { true }

    // Registers only the pieces whose field is still null, so calling it before each wait adds
    // nothing once both are in place.
    override fun start(onTrigger: () -> Unit): Unit = synchronized(lock) {
        if (networkCallback == null) networkCallback = registerNetwork(onTrigger)
        if (lifecycleObserver == null) registerForeground(onTrigger)
    }

    override fun stop() {
        val callback: NetworkCallback?
        val observer: LifecycleEventObserver?
        var ownerRegistered = false
        // Fields are cleared under the lock, so a pending registerForeground finds
        // lifecycleObserver changed and returns.
        synchronized(lock) {
            callback = networkCallback
            observer = lifecycleObserver
            ownerRegistered = registeredWithOwner
            networkCallback = null
            lifecycleObserver = null
            registeredWithOwner = false
        }
        // An unregister that throws is ignored.
        callback?.let { cb -> runCatching { connectivityManager()?.unregisterNetworkCallback(cb) } }
        // Observer removal runs on main, like its registration.
        observer?.let { obs ->
            ThreadUtils.runOnMain {
                runCatching {
                    // The owner lifecycle is fetched again here, not reused from registration.
                    if (ownerRegistered) ownerLifecycle().removeObserver(obs)
                    else AppForeground.removeObserver(obs)
                }
            }
        }
    }
}
