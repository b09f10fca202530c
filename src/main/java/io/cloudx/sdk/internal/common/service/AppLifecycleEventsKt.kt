package io.cloudx.sdk.internal.common.service

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/** The real process [Lifecycle] (never eagerly takes [ProcessLifecycleOwner.get] at class-init). */
@VisibleForTesting
internal val defaultOwnerLifecycleProvider: () -> Lifecycle = { ProcessLifecycleOwner.get().lifecycle }

/**
 * Indirection over the process [Lifecycle] so [isProcessStarted] / [processLifecycleEvents] can be
 * exercised in unit tests without a real running lifecycle. Mirrors [AppBackgroundLatch]'s seam.
 */
@VisibleForTesting
internal var ownerLifecycleProvider: () -> Lifecycle = defaultOwnerLifecycleProvider

/**
 * Whether the process is currently foregrounded (any **Activity** is started), read from the process
 * lifecycle. [AppForeground.isStarted] is the fallback while the lifecycle is still INITIALIZED or
 * when it can't be obtained.
 */
internal fun isProcessStarted(): Boolean {
    val lifecycle = runCatching { ownerLifecycleProvider() }.getOrNull()
    // While INITIALIZED the process lifecycle hasn't delivered events yet, so its state would say
    // not started even when an Activity is.
    if (lifecycle == null || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
        return AppForeground.isStarted()
    }
    return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

/**
 * Live process-lifecycle events (ON_START / ON_STOP / …) as a [Flow]. When the process lifecycle is
 * reachable, collection registers a [LifecycleEventObserver] and removes it on cancel; the events are
 * buffered and observed on the main dispatcher. Otherwise (pre-attach / unreachable) it falls back to
 * [AppForeground.events].
 */
internal fun processLifecycleEvents(): Flow<Lifecycle.Event> {
    val lifecycle = runCatching { ownerLifecycleProvider() }.getOrNull()
    if (lifecycle == null || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
        // The fallback is returned as is, so its delivery and buffering rules apply instead of
        // those below.
        return AppForeground.events
    }
    return callbackFlow {
        // trySend never suspends inside the lifecycle callback; with the default buffer a full
        // channel drops the event instead of blocking.
        val observer = LifecycleEventObserver { _, event -> trySend(event) }
        lifecycle.addObserver(observer)
        // awaitClose keeps the flow open until the collector cancels, and only then removes the
        // observer, so no observer outlives its collector.
        awaitClose { lifecycle.removeObserver(observer) }
    }.buffer().flowOn(Dispatchers.Main.immediate)
}
