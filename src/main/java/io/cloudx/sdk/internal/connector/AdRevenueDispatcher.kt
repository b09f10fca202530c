package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.toAdNetwork
import io.cloudx.sdk.internal.withTestModeRevenue
import io.cloudx.sdk.internal.telemetry.TelemetryError
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.formatCauseChain
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Internal dispatcher for ad revenue callbacks. Delivers to three tiers:
 *
 * 1. **Per-ad** -- the listener passed to [dispatch] / [dispatchToAdListener].
 * 2. **Internal** -- [InternalAdRevenueObserver]s registered via [register].
 * 3. **Global** -- other listeners registered via [register], such as MMP connectors
 *    (typically registered by [AdRevenueConnectorResolver]).
 */
internal object AdRevenueDispatcher {

    private val logger = CXLogger.forComponent("AdRevenueDispatcher")
    /**
     * Copy-on-write lists let dispatch iterate a snapshot while other threads register or
     * unregister.
     */
    private val globalListeners = CopyOnWriteArrayList<CloudXAdRevenueListener>()
    private val internalObservers = CopyOnWriteArrayList<InternalAdRevenueObserver>()
    @Volatile
    private var testModeProvider: () -> Boolean = { false }

    /**
     * When non-empty, [dispatch] skips the global listeners for ads served by these bidders,
     * since they report revenue natively to measurement partners. Per-ad listeners and
     * internal observers still receive the callback.
     */
    @Volatile
    private var connectorDisabledBidders: Set<AdNetwork> = emptySet()

    /** Number of registered global listeners. */
    val size: Int get() = globalListeners.size

    fun setTestModeProvider(provider: () -> Boolean) {
        testModeProvider = provider
    }

    /**
     * Configures which bidders must not forward revenue to global listeners.
     * A copy of [networks] is stored to avoid aliasing the caller's set.
     */
    fun setConnectorDisabledBidders(networks: Set<AdNetwork>) {
        // Stored as an immutable snapshot; later changes to the caller's set have no effect.
        connectorDisabledBidders = networks.toSet()
        if (networks.isNotEmpty()) {
            logger.d(
                "Connector revenue disabled for: ${networks.joinToString { it.networkName }}"
            )
        }
    }

    /**
     * While [testModeProvider] returns true, returns the test-mode revenue variant of [cloudXAd].
     * Returns [cloudXAd] unchanged when not in test mode.
     */
    private fun forTestModeIfNeeded(cloudXAd: CloudXAd): CloudXAd {
        // Evaluated on every dispatch, so toggling test mode takes effect for the next callback.
        if (!testModeProvider()) return cloudXAd
        logger.w(
            "Test mode: revenue callbacks delivered with revenue=0 precision=undefined" +
                " (adUnitId=${cloudXAd.adUnitId}, placement=${cloudXAd.placement}, bidder=${cloudXAd.networkName})"
        )
        return cloudXAd.withTestModeRevenue()
    }

    /**
     * True if global listeners should not receive this [cloudXAd] because the serving bidder
     * reports revenue natively (see [connectorDisabledBidders]).
     */
    private fun connectorRevenueDisabledFor(cloudXAd: CloudXAd): Boolean {
        val disabled = connectorDisabledBidders
        // Reads the volatile field once into a local so one check uses a consistent set.
        if (disabled.isEmpty()) return false
        val bidderName = cloudXAd.networkName
        // A blank bidder name never matches, so such ads always reach global listeners.
        if (bidderName.isBlank()) return false
        val match = disabled.any {
            // Matches either by mapping the name to an AdNetwork or by case-insensitive name, e.g.
            // "ADMOB" matches a network named "AdMob".
            bidderName.toAdNetwork() == it || it.networkName.equals(bidderName, ignoreCase = true)
        }
        if (match) {
            logger.d(
                "Ad revenue not forwarded to connectors: bidder reports its own revenue to MMPs " +
                    "(adUnitId=${cloudXAd.adUnitId}, bidder=$bidderName)"
            )
        }
        return match
    }

    private fun notify(listener: CloudXAdRevenueListener, cloudXAd: CloudXAd) {
        try {
            listener.onAdRevenuePaid(cloudXAd)
        } catch (e: LinkageError) {
            val description = e.message ?: "link failure"
            reportFailure(listener, description, e)
        } catch (e: Exception) {
            // A throwing listener is reported and skipped, so the remaining listeners still get
            // the callback.
            reportFailure(listener, e.message ?: e.javaClass.simpleName, e)
        }
    }

    /**
     * Logs and reports a listener failure. [description] is used as the telemetry
     * error description.
     */
    private fun reportFailure(
        listener: CloudXAdRevenueListener,
        description: String,
        cause: Throwable,
    ) {
        val listenerClassName = listener.javaClass.name
        logger.e("Global ad-revenue listener threw, skipping: $listenerClassName", cause)
        TelemetryMetricsCollector.instance.track(
            TelemetryMetric.GlobalAdRevenueListenerError(
                listenerClassName,
                TelemetryError(
                    CloudXErrorCode.INTERNAL_ERROR.code,
                    description,
                    formatCauseChain(cause),
                ),
            ),
        )
    }

    /**
     * Removes all global listeners and internal observers, and resets the test-mode provider
     * and the connector-disabled bidders.
     */
    fun clear() {
        globalListeners.clear()
        internalObservers.clear()
        testModeProvider = { false }
        connectorDisabledBidders = emptySet()
    }

    /**
     * Dispatches [cloudXAd] to all three tiers of ad-revenue listeners: the per-ad
     * [perAdListener], internal observers, and the global list
     * (unless the bidder reports revenue to connectors).
     *
     * @param cloudXAd The ad revenue data.
     * @param perAdListener The per-ad [CloudXAdRevenueListener] to notify, or `null`.
     */
    fun dispatch(cloudXAd: CloudXAd, perAdListener: CloudXAdRevenueListener?) {
        // The test-mode variant is built once and the same instance is passed to every tier.
        val d = forTestModeIfNeeded(cloudXAd)
        perAdListener?.let { notify(it, d) }
        // Internal observers run before the disabled-bidder check, so they always see revenue.
        for (observer in internalObservers) notify(observer, d)
        // Only the global tier is suppressed for bidders that report revenue natively.
        if (connectorRevenueDisabledFor(d)) return
        for (listener in globalListeners) notify(listener, d)
    }

    /**
     * Dispatches [cloudXAd] only to a single [listener], bypassing internal and global listeners.
     *
     * @param cloudXAd The ad revenue data.
     * @param listener The listener to notify; `null` is a no-op.
     */
    fun dispatchToAdListener(cloudXAd: CloudXAd, listener: CloudXAdRevenueListener?) {
        // Test-mode rewriting still applies even though other tiers are bypassed.
        val d = forTestModeIfNeeded(cloudXAd)
        listener?.let { notify(it, d) }
    }

    /**
     * Registers [listener] for ad-revenue callbacks.
     *
     * Instances of [InternalAdRevenueObserver] are kept in a separate internal list;
     * all others go to the global list.
     *
     * **Threading:** safe to call from any thread; backed by [CopyOnWriteArrayList].
     * The same instance cannot be registered twice (identity-based check).
     *
     * @param listener The listener to register; strongly referenced until [unregister] is called.
     */
    fun register(listener: CloudXAdRevenueListener) {
        if (listener is InternalAdRevenueObserver) {
            // The lock makes the duplicate check and add atomic; the list alone only protects each
            // single operation.
            synchronized(internalObservers) {
                if (internalObservers.none { it === listener }) {
                    internalObservers.add(listener)
                    logger.d("Registered internal ad-revenue observer: ${listener::class.java.name}")
                }
            }
        } else {
            synchronized(globalListeners) {
                if (globalListeners.none { it === listener }) {
                    globalListeners.add(listener)
                    logger.d("Registered global ad-revenue listener: ${listener::class.java.name}")
                }
            }
        }
    }

    /**
     * Removes a previously registered listener or internal observer. No-op for instances
     * that were never registered.
     *
     * @param listener The listener to remove.
     */
    fun unregister(listener: CloudXAdRevenueListener) {
        if (listener is InternalAdRevenueObserver) {
            synchronized(internalObservers) {
                // Removal is by identity, matching the identity-based duplicate check in register.
                internalObservers.removeAll { it === listener }
            }
            return
        }
        synchronized(globalListeners) {
            globalListeners.removeAll { it === listener }
        }
    }
}
