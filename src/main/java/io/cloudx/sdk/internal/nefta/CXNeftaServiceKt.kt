/*
 * Holds the session timeout and turns the process-wide lifecycle into a flow of events.
 */
package io.cloudx.sdk.internal.nefta

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlin.time.Duration.Companion.minutes

internal val SESSION_TIMEOUT_MS = 30.minutes.inWholeMilliseconds

/**
 * The flow runs on Dispatchers.Main.immediate because ProcessLifecycleOwner's lifecycle must be
 * observed on the main thread.
 */
internal fun processLifecycleEvents(): Flow<Lifecycle.Event> = callbackFlow {
    val lifecycle = ProcessLifecycleOwner.get().lifecycle
    // trySend never suspends; if the buffer is full, the event is dropped.
    val observer = LifecycleEventObserver { _, event -> trySend(event) }
    lifecycle.addObserver(observer)
    // Cancelling the collector, as cancel() does, removes the observer.
    awaitClose { lifecycle.removeObserver(observer) }
}.buffer(Channel.BUFFERED).flowOn(Dispatchers.Main.immediate)
