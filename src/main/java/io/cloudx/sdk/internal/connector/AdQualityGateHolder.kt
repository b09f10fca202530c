package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXAdQualityGate
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.AdWrapper
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide holder for the single ad-quality gate.
 *
 * The SDK does not know which vendor (if any) backs the gate — it just calls whatever
 * was registered via [register] or [registerIfAbsent].
 *
 * Per-ad correlation is taken from [AdWrapper.adQualityRequest]; when either the gate or
 * the request is missing, the lifecycle notifications are no-ops. Exceptions thrown by the
 * gate are logged and swallowed, except [CancellationException], which is rethrown.
 *
 * Thread-safety: [register] swaps the volatile reference; reads are lock-free.
 */
internal object AdQualityGateHolder {

    private val logger = CXLogger.forComponent("AdQualityGateHolder")

    /** Serializes the check-then-set sequence of [registerIfAbsent]. */
    private val slotLock = Any()

    /**
     * Builds a revoke function for [wrapper] that forwards to [AdWrapper.adQualityRevoker]
     * at most once: repeat calls short-circuit via [AtomicBoolean.compareAndSet]. Exceptions
     * from the revoker are logged and swallowed.
     */
    fun buildRevoke(wrapper: AdWrapper): (String) -> Unit {
        // One flag per returned function, so each wrapper's revoke fires once even if called from
        // several threads.
        val revoked = AtomicBoolean(false)
        return { offerId: String ->
            if (revoked.compareAndSet(false, true)) {
                // A null revoker makes the first call a no-op that still consumes the single
                // allowed invocation.
                runCatching { wrapper.adQualityRevoker?.invoke(offerId) }
                    .onFailure { exception -> logger.e("Ad-quality revoke threw", exception) }
            }
        }
    }

    /** Clears the registered gate. */
    fun clear() {
        register(null)
    }

    /** Returns the currently registered gate, or `null` when none is registered. */
    fun get(): CloudXAdQualityGate? = gate

    /** Forwards a click to the registered gate. */
    fun notifyClicked(wrapper: AdWrapper) {
        // Both the gate and the per-ad request are required; either being null skips the callback
        // silently.
        val g = gate ?: return
        val laundered = wrapper.adQualityRequest ?: return
        runCatching { g.onAdClicked(laundered) }
            .onFailure { e ->
                if (e is CancellationException) throw e
                // Gate failures must not break the ad lifecycle, so only cancellation propagates.
                logger.e("Ad-quality gate lifecycle callback threw", e)
            }
    }

    /** Forwards a close to the registered gate. */
    fun notifyClosed(wrapper: AdWrapper) {
        val g = gate ?: return
        val laundered = wrapper.adQualityRequest ?: return
        runCatching { g.onAdClosed(laundered) }
            .onFailure { e ->
                if (e is CancellationException) throw e
                logger.e("Ad-quality gate lifecycle callback threw", e)
            }
    }

    /**
     * Forwards a destroy to the registered gate, then clears
     * [AdWrapper.adQualityRequest] and [AdWrapper.adQualityRevoker]. The cleanup also
     * runs when no gate or request is present.
     */
    fun notifyDestroyed(wrapper: AdWrapper) {
        // The gate is read once through the volatile field, so a concurrent clear cannot null it
        // mid-call.
        gate?.let { g ->
            wrapper.adQualityRequest?.let { laundered ->
                runCatching { g.onAdDestroyed(laundered) }
                    .onFailure { e ->
                        if (e is CancellationException) throw e
                        logger.e("Ad-quality gate lifecycle callback threw", e)
                    }
            }
        }
        // Cleared even when no gate or request exists, so later lifecycle notifications for this
        // wrapper become no-ops and the wrapper no longer references request or revoker.
        wrapper.adQualityRequest = null
        wrapper.adQualityRevoker = null
    }

    /** Forwards an impression to the registered gate. */
    fun notifyDisplayed(wrapper: AdWrapper) {
        val g = gate ?: return
        val laundered = wrapper.adQualityRequest ?: return
        runCatching { g.onAdDisplayed(laundered) }
            .onFailure { e ->
                if (e is CancellationException) throw e
                logger.e("Ad-quality gate lifecycle callback threw", e)
            }
    }

    /**
     * Installs [newGate] into the process-wide slot. Pass `null` to clear the gate.
     *
     * This is an unconditional overwrite; use [registerIfAbsent] to install only when
     * the slot is empty.
     */
    fun register(newGate: CloudXAdQualityGate?) {
        // Identity check avoids a redundant write and log when the same gate, or null over an
        // empty slot, is passed again.
        if (newGate === gate) return
        // Not taken under slotLock, so an overwrite can land between another caller's check and
        // set in registerIfAbsent; the last write wins.
        gate = newGate
        if (newGate != null) {
            logger.d("Ad-quality gate registered: ${newGate::class.java.name}")
        } else {
            logger.d("Ad-quality gate cleared")
        }
    }

    /**
     * Installs [newGate] only if no gate is currently registered. The check-and-set is
     * synchronized so concurrent callers cannot overwrite each other.
     *
     * Returns `true` if the gate was installed; `false` if a gate was already present.
     */
    fun registerIfAbsent(newGate: CloudXAdQualityGate): Boolean {
        // Lock makes the null check and assignment atomic against other registerIfAbsent callers.
        synchronized(slotLock) {
            if (gate != null) return false
            gate = newGate
            logger.d("Ad-quality gate registered: ${newGate::class.java.name}")
            return true
        }
    }

    /**
     * Volatile so lifecycle readers on any thread see the latest registration without locking.
     */
    @Volatile
    private var gate: CloudXAdQualityGate? = null
}
