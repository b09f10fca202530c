@file:JvmName("ThreadUtilsKt")

package io.cloudx.sdk.internal.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs a suspending intermediate switching operation on the IO dispatcher.
 *
 * Use for sugaring `withContext(IODispatcher)` operations.
 * It doesn't launch a coroutine, it executes the block directly on the IO thread
 * and suspends the coroutine, so the calling thread isn't blocked.
 */
internal suspend inline fun <T> withIOContext(noinline block: suspend CoroutineScope.() -> T): T =
    withContext(ThreadUtils.IODispatcher, block)

/**
 * Runs a suspending intermediate switching operation on the Main dispatcher.
 *
 * Use for sugaring `withContext(MainDispatcher)` operations.
 * It doesn't launch a coroutine, it executes the block directly on the Main thread
 * and suspends the coroutine, so the calling thread isn't blocked.
 */
internal suspend inline fun <T> withMainContext(noinline block: suspend CoroutineScope.() -> T): T =
    withContext(ThreadUtils.MainDispatcher, block)

/**
 * Runs a suspending intermediate switching operation on the Main dispatcher with immediate dispatch.
 *
 * Use for sugaring `withContext(MainImmediateDispatcher)` operations.
 * It doesn't launch a coroutine, it executes the block directly on the Main thread (if on Main,
 * execution continues synchronously) and suspends the coroutine, so the calling thread isn't blocked.
 */
internal suspend inline fun <T> withMainImmediateContext(noinline block: suspend CoroutineScope.() -> T): T =
    withContext(ThreadUtils.MainImmediateDispatcher, block)
