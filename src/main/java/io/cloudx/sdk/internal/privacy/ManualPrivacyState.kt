package io.cloudx.sdk.internal.privacy

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Runtime holder for developer-supplied privacy overrides.
 *
 * Setting a value to `null` clears the override. Every write notifies
 * [onChanged], the registered listeners and the [changes] flow.
 *
 * Thread-safe: reads and writes use `@Volatile`.
 */
internal object ManualPrivacyState {

    /**
     * The setter notifies even when the new value equals the old one, so listeners may run without
     * an actual change.
     */
    @Volatile
    var hasUserConsent: Boolean? = null
        set(value) {
            field = value
            notifyChanged()
        }

    @Volatile
    var isDoNotSell: Boolean? = null
        set(value) {
            field = value
            notifyChanged()
        }

    /**
     * Optional callback invoked whenever any manual privacy value changes.
     */
    @Volatile
    var onChanged: (() -> Unit)? = null

    /**
     * Broadcast channel for privacy state changes.
     */
    private val _changes = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * With no replay, a collector that subscribes after a write never sees it; one slot plus
     * DROP_OLDEST keeps tryEmit from failing when collectors lag.
     */
    val changes: SharedFlow<Unit> = _changes.asSharedFlow()

    private val onChangedListeners = mutableListOf<() -> Unit>()

    /**
     * Called by the [hasUserConsent] / [isDoNotSell] setters after
     * a value is written. Notifies the single-consumer [onChanged],
     * the registered listeners and the multi-consumer [changes] SharedFlow.
     */
    private fun notifyChanged() {
        // Notification runs on the writer's thread, so callbacks must not block.
        _changes.tryEmit(Unit)
        onChanged?.invoke()
        // Iterating a snapshot lets a listener add or remove listeners without a
        // ConcurrentModificationException.
        synchronized(onChangedListeners) { onChangedListeners.toList() }.forEach { it() }
    }

    /**
     * Register a listener that is called whenever any manual privacy
     * value changes. Safe to call from any thread.
     */
    fun addOnChangedListener(listener: () -> Unit) {
        synchronized(onChangedListeners) {
            // Duplicate registration is ignored, so one remove call always unregisters a listener.
            if (listener !in onChangedListeners) {
                onChangedListeners.add(listener)
            }
        }
    }

    /**
     * Remove a listener previously registered with [addOnChangedListener].
     */
    fun removeOnChangedListener(listener: () -> Unit) {
        synchronized(onChangedListeners) {
            onChangedListeners.remove(listener)
        }
    }

    /**
     * Reset all state.
     */
    fun clear() {
        // Callbacks are dropped before the fields are reset, so clearing fires no notifications.
        onChanged = null
        synchronized(onChangedListeners) { onChangedListeners.clear() }
        hasUserConsent = null
        isDoNotSell = null
    }
}
